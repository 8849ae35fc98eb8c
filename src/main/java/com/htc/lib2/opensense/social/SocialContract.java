/*
 * Builds the social provider's content URIs from one authority: fixed cursors, stream and synctype
 * paths, plus helpers that add account query parameters.
 */
package com.htc.lib2.opensense.social;

import android.accounts.Account;
import android.net.Uri;

import com.htc.lib2.opensense.internal.ProviderAuthority;

/**
 * Content URIs of the social provider.
 */
public class SocialContract {

    /**
     * Read once when the class loads; every URI below derives from it.
     */
    public static final String AUTHORITY = ProviderAuthority.getAuthority();

    private static final Uri BASE_URI = Uri.parse("content://" + AUTHORITY);

    public static class CursorUris {
        public static final Uri CURSORS_URI =
                BASE_URI.buildUpon().appendPath("cursors").build();
    }

    public static class StreamUris {
        public static final Uri STREAM_URI =
                BASE_URI.buildUpon().appendPath("stream").build();

        /**
         * Appends one account_type and account_name pair per account, in array order, so both keys
         * repeat for several accounts. An empty array yields only latest. A null array throws
         * NullPointerException in the loop. One account with latest false gives
         * stream?account_type=T&account_name=N&latest=false.
         */
        public static Uri buildStreamUri(Account[] accounts, boolean latest) {
            Uri.Builder builder = STREAM_URI.buildUpon();
            for (Account account : accounts) {
                builder.appendQueryParameter("account_type",
                        account.type);
                builder.appendQueryParameter("account_name",
                        account.name);
            }
            builder.appendQueryParameter("latest", String.valueOf(latest));
            return builder.build();
        }
    }

    public static class SyncTypeUris {
        public static final Uri SYNC_TYPE_URI =
                BASE_URI.buildUpon().appendPath("synctype").build();

        /**
         * Appends the name before the type, the reverse of the stream helper's order.
         */
        public static Uri buildSyncTypeUri(String accountName,
                String accountType) {
            Uri.Builder builder = SYNC_TYPE_URI.buildUpon();
            builder.appendQueryParameter("account_name", accountName);
            builder.appendQueryParameter("account_type", accountType);
            return builder.build();
        }
    }
}
