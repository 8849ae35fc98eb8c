/*
 * Stand-in for the phone's social framework: its manager service. It holds the plugin's binder,
 * bound when the framework starts, and on syncAccounts asks the plugin for the accounts' stream and
 * account data, keeps the stream rows in its provider, and answers through the response.
 */
package host.framework;

import android.accounts.Account;
import android.app.Service;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.htc.lib2.opensense.social.PluginDescription;
import com.htc.lib2.opensense.social.SocialContract;
import com.htc.lib2.opensense.social.SocialManager;
import com.htc.lib2.opensense.social.SocialManagerResponse;
import com.htc.lib2.opensense.social.SocialPluginStub;

import java.util.ArrayList;

public class SocialManagerService extends Service {
    /** The plugin's binder, as the framework bound it. */
    public static IBinder plugin;

    private final SocialManager.SocialManagerStub binder = new SocialManager.SocialManagerStub() {
        @Override
        public void syncAccounts(SocialManagerResponse response, Account[] accounts, Bundle extras) throws RemoteException {
            SocialPluginStub.Proxy proxy = new SocialPluginStub.Proxy(plugin);
            Bundle extra = extras == null ? new Bundle() : extras;
            Bundle streams = proxy.syncActivityStreams(null, accounts, extra);
            ArrayList<ContentValues> rows = streams == null ? null : streams.getParcelableArrayList("stream");
            if (rows != null) {
                for (ContentValues row : rows) {
                    getContentResolver().insert(SocialContract.StreamUris.buildStreamUri(accounts, true), row);
                }
            }
            Bundle data = proxy.syncAccountData(null, accounts, extra);
            Bundle result = new Bundle();
            result.putBoolean("booleanResult", streams != null && streams.getBoolean("booleanResult") && data != null && data.getBoolean("booleanResult"));
            result.putInt("stream_count", rows == null ? 0 : rows.size());
            if (response != null) {
                response.onResult(result);
            }
        }

        @Override
        public void fetchAccountData(SocialManagerResponse response, Account[] accounts, Bundle extras) throws RemoteException {
            response.onResult(new SocialPluginStub.Proxy(plugin).syncAccountData(null, accounts, extras));
        }

        @Override
        public void fetchPosts(SocialManagerResponse response, Account[] accounts, Bundle extras) throws RemoteException {
            response.onResult(new SocialPluginStub.Proxy(plugin).syncActivityStreams(null, accounts, extras));
        }

        @Override
        public void fetchFriends(SocialManagerResponse response, Account[] accounts, Bundle extras) throws RemoteException {
            response.onResult(new SocialPluginStub.Proxy(plugin).syncContacts(null, accounts, extras));
        }

        @Override
        public void hasFeatures(SocialManagerResponse response, String accountType, String[] features) throws RemoteException {
            response.onResult(new SocialPluginStub.Proxy(plugin).getSyncProperties(null, features));
        }

        @Override
        public void addAccounts(SocialManagerResponse response, Account[] accounts, Bundle extras) throws RemoteException {
            response.onResult(new Bundle());
        }

        @Override
        public void removeAccounts(SocialManagerResponse response, Account[] accounts, Bundle extras) throws RemoteException {
            response.onResult(new Bundle());
        }

        @Override
        public void updateAccounts(SocialManagerResponse response, Account[] accounts, Bundle extras) throws RemoteException {
            response.onResult(new Bundle());
        }

        @Override
        public PluginDescription[] getPlugins() {
            return new PluginDescription[0];
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
