/*
 * Content provider over a local SQLite database of Facebook account, person, profile and group
 * tables, plus URIs answered without a table. URI_MATCHER maps each path to a code, and buildQuery
 * turns most codes into a table name. query itself handles group search, the access-key lookup and
 * deep-link requests before falling back to a plain table query. key_get writes land in the
 * accounts table with the token stored under a prefix in the session column, and the key lookup
 * strips it. DbOpenHelper creates the tables and rebuilds them on upgrade, keeping the default
 * account row.
 */
package com.htc.socialnetwork.facebook;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.MatrixCursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.Binder;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import com.htc.plugin.facebook.FacebookGroup;
import com.htc.sense.socialnetwork.facebook.R;
import com.htc.socialnetwork.facebook.method.GetDeepLink;
import com.htc.socialnetwork.facebook.session.SessionManager;
import com.htc.sphere.error.SphereException;

import java.util.ArrayList;

public class FacebookDB extends ContentProvider implements FacebookConstants {
    private static String TAG = "FacebookDB";
    /**
     * users/group (14) and deeplink (20) have no case in buildQuery, so only query can serve them;
     * insert, update and delete throw IllegalArgumentException for them.
     */
    private static final UriMatcher URI_MATCHER = new UriMatcher(
            UriMatcher.NO_MATCH);

    /**
     * Column order of the cursor built by queryKeyCursor.
     */
    private static final String[] ACCOUNT_COLUMNS = { "api_key", "secret",
            "token", "expire_time" };
    private static final String[] DEEPLINK_COLUMNS = { "deeplink", "error_msg" };

    static {
        URI_MATCHER.addURI("com.htc.sense.socialnetwork.facebook", "accounts", 0);
        URI_MATCHER.addURI("com.htc.sense.socialnetwork.facebook", "person", 3);
        URI_MATCHER.addURI("com.htc.sense.socialnetwork.facebook", "profile", 6);
        URI_MATCHER.addURI("com.htc.sense.socialnetwork.facebook", "users/friend", 13);
        URI_MATCHER.addURI("com.htc.sense.socialnetwork.facebook", "users/group", 14);
        URI_MATCHER.addURI("com.htc.sense.socialnetwork.facebook", "rawquery", 7);
        URI_MATCHER.addURI("com.htc.sense.socialnetwork.facebook", "group0", 16);
        URI_MATCHER.addURI("com.htc.sense.socialnetwork.facebook", "key_get", 18);
        URI_MATCHER.addURI("com.htc.sense.socialnetwork.facebook", "deeplink", 20);

    }

    /**
     * Returns null when no account is active; otherwise a cursor with _id, user_name and
     * user_avatar columns, which gets rows only for query_type 1.
     */
    private Cursor buildUserCursor(int query_type, String name_filter) {
        MatrixCursor mcur = null;
        FacebookAccount activeaccount = SessionManager.getInstance(getContext())
                .getAccount();
        FacebookDbUtil dbUtil = new FacebookDbUtil(getContext());

        if (activeaccount != null) {
            mcur = new MatrixCursor(new String[] { "_id", "user_name",
                    "user_avatar" });
            switch (query_type) {
                // groups
                case 1: {
                    ArrayList<FacebookGroup> result = dbUtil.getGroups();
                    // The filter is a case-insensitive substring match on the group name, e.g.
                    // "Run" matches "Morning runners"; a null or empty filter lists every group.
                    if (name_filter != null && !name_filter.equals("")) {
                        for (FacebookGroup group : result) {
                            if (group.name.toLowerCase().contains(
                                    name_filter.toLowerCase()))
                                mcur.addRow(new String[] { group.id, group.name,
                                        group.avatar });
                        }
                    } else {
                        for (FacebookGroup group : result) {
                            mcur.addRow(new String[] { group.id, group.name,
                                    group.avatar });
                        }
                    }
                }
                    break;
                default:
                    break;

            }

        }
        return mcur;
    }

    /**
     * Non-static inner class, so each instance holds a reference to the provider.
     */
    public class UriQueryBuilder {

        String table;
        StringBuilder selection = new StringBuilder();

        String getTable() {
            return table;
        }

        void setTable(String table) {
            this.table = table;
        }

        void appendSelection(String s) {
            selection.append(s);
        }
    }

    /**
     * Returns null when no system account of the Facebook type exists or the accounts query
     * throws. It returns an empty cursor when the default account has no token, and otherwise one
     * row.
     */
    private Cursor queryKeyCursor(SQLiteDatabase db) {
        AccountManager am = AccountManager.get(getContext());
        Account[] acl = am.getAccountsByType("com.facebook.auth.login");
        String token = "";
        String expire = "";
        String appId = "";
        final String SECRET = "";
        MatrixCursor cursor = null;

        if (acl != null && acl.length > 0) {

            SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
            qb.setTables("accounts");

            cursor = new MatrixCursor(ACCOUNT_COLUMNS);
            Cursor c = null;
            try {
                // Reads only the row flagged as the default account; if several match, the first
                // is used.
                c = qb.query(db, null, "defaultAccount=1", null, null, null,
                        null);
            } catch (SQLException e) {
                e.printStackTrace();
                return null;
            }
            if (c != null) {
                try {
                    if (c.getCount() > 0) {
                        c.moveToFirst();
                        token = c.getString(c.getColumnIndexOrThrow("session"));
                        expire = c.getString(c.getColumnIndexOrThrow("expire_time"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    c.close();
                }
            }

            if (getContext() != null
                    && getContext().getResources() != null) {
                // The application id comes from app resources, not the database.
                appId = getContext().getResources().getString(R.string.facebook_applicationId);
            }
            if (TextUtils.isEmpty(token)) {
                Log.d(TAG, "[getKey]token is null");

            } else {
                final String prefix = "QAUTHTOKEN:";
                // Undoes the prefix added by insert and update for key_get, e.g. a stored
                // "QAUTHTOKEN:abc" is returned as "abc".
                if (token.startsWith(prefix)) {
                    token = token.substring(prefix.length());
                }
                cursor.addRow(new Object[] { appId, SECRET, token, expire });
                Log.d(TAG, "[getKey]size:" + cursor.getCount());
            }
        } else {
            Log.d(TAG, "You are not login Facebook");
        }
        return cursor;
    }

    DbOpenHelper dbHelper;

    UriQueryBuilder buildQuery(Uri uri, ContentValues values){

        String key = null;
        // Maps the URI code to a table and, for tables with a known key column, to that column
        // name.
        int which = URI_MATCHER.match(uri);
        UriQueryBuilder qb = new UriQueryBuilder();

        switch (which) {

            case 0:
                qb.setTable("accounts");
                key = "loginId";
                break;

            case 6:
                qb.setTable("profile");
                key ="_id";
                break;

            case 3:
                qb.setTable("person");
                // The key column name is taken from PersonEntry.primaryKey.
                key = PersonEntry.primaryKey.name;
                break;

            case 7:
                qb.setTable("rawquery");
                break;

            case 13:
                // users/friend reads the profile table.
                qb.setTable("profile");
                key = "_id";
                break;

            case 16:
                qb.setTable("group0");
                key = "_id";
                break;

             case 18:
                 qb.setTable("key_get");
                 break;

            default:
                // Reached for unknown URIs and for users/group and deeplink.
                throw new IllegalArgumentException("Uri not found " + uri);
        }

        // Adds a selection of the form key='value' using that key's entry in values, e.g. loginId
        // "42" on accounts gives loginId='42'. rawquery and key_get have no key and get no
        // selection.
        if (values != null && key != null) {
            qb.appendSelection(key);
            qb.appendSelection("='");
            qb.appendSelection(values.getAsString(key));
            qb.appendSelection("'");
        }
        return qb;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {

        int count = 0;
        SQLiteDatabase db;

        try {
            db = dbHelper.getWritableDatabase();
        }catch(SQLException e) {
            Log.e(TAG, "mOpenHelper delete SQLException");
            e.printStackTrace();
            // Errors opening the database and SQL errors are logged and reported as a count of 0.
            return count;
        }

        if(db==null) {
            Log.e(TAG, "db == null");
            return count;
        }
        // With null values only the table is resolved, and the caller's selection is used as
        // given.
        UriQueryBuilder qb = buildQuery(uri,null);
        
        try{
            count = db.delete(qb.getTable(), selection, selectionArgs);
            // Observers are notified only when the delete did not throw.
            getContext().getContentResolver().notifyChange(uri, null);
        }catch(SQLException e) {
            e.printStackTrace();
        }
        return count;
    }

    @Override
    public String getType(Uri uri) {
        // No MIME type is reported for any URI.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Uri result = null;
        SQLiteDatabase db=null;

        try {
            db = dbHelper.getWritableDatabase();
        }catch(SQLException e) {
            Log.e(TAG, "mOpenHelper insert SQLException");
            e.printStackTrace();
            return result;
        }

        if (db==null) {
            Log.e(TAG, "db == null");
            return result;
        }

        long nUserId = 0;
        // Resolves the table and rejects unknown URIs with IllegalArgumentException before
        // anything is written.
        UriQueryBuilder qb = buildQuery(uri,values);

        switch (URI_MATCHER.match(uri)) {

            case 18:
                if(values.containsKey("token")) {
                    // Stores the token under session with the prefix that queryKeyCursor strips,
                    // e.g. token "abc" becomes session "QAUTHTOKEN:abc".
                    values.put("session","QAUTHTOKEN:"+values.getAsString("token"));
                    values.remove("token");
                }
                // replace inserts, or overwrites the existing row on a conflicting unique key;
                // key_get writes go to the accounts table.
                nUserId = db.replace("accounts", null, values);
                break;
            default:
                nUserId = db.replace(qb.getTable(), null, values);
                break;
        }

        // replace returns -1 on failure, in which case null is returned and nothing is notified.
        if (nUserId != -1) {
            result = ContentUris.withAppendedId(uri, nUserId);
            getContext().getContentResolver().notifyChange(result, null);
        }
        return result;
    }

    @Override
    public boolean onCreate() {
        // Only constructs the helper; the database file is opened on the first getReadableDatabase
        // or getWritableDatabase call.
        dbHelper = new DbOpenHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {

        Cursor result = null;

        // A uid can map to several packages when they share a user id; one package with a matching
        // prefix is enough.
        String[] packages = getContext().getPackageManager().getPackagesForUid(
                Binder.getCallingUid());
        boolean isValid = false;
        if (packages != null && packages.length > 0) {
            for (String packageName : packages) {
                if (packageName.startsWith("com.htc")
                        || packageName.startsWith("com.android")) {
                    isValid = true;
                    break;
                }
            }
        }

        // A package name can be taken by any app, so the caller must also be signed with this
        // app's key.
        if (!isValid || getContext().getPackageManager().checkSignatures(Binder.getCallingUid(),
                Process.myUid()) != PackageManager.SIGNATURE_MATCH) {
            // A caller failing either check gets a null cursor, and the database is never opened.
            Log.d(TAG, "You have no permission to query data");
            return result;
        }

        SQLiteDatabase db;
        try {
            db = dbHelper.getReadableDatabase();
        }catch(SQLException e) {
            Log.e(TAG, "mOpenHelper query SQLException");
            e.printStackTrace();
            return result;
        }

        if (db==null) {
            Log.e(TAG, "db == null");
            return result;
        }

        UriQueryBuilder qb;

        switch (URI_MATCHER.match(uri)) {

        case 14:
            // The selection argument is used here as a plain name filter, not as SQL.
            return buildUserCursor(1, selection);

        case 13:
            qb = buildQuery(uri,null);

            if (selection != null && !selection.isEmpty()) {
                // Turns the search text into an escaped LIKE pattern, e.g. "bob" becomes user_name
                // like '%bob%'.
                selection = "user_name like "
                        + DatabaseUtils.sqlEscapeString("%" + selection + "%");

            }
            // Any sort order from the caller is replaced by a case-insensitive sort on user_name.
            sortOrder = "lower(user_name)";
            break;
            case 18:
                // The key row is read from the already open database and returned without a
                // notification URI.
                return queryKeyCursor(db);

        case 20:
            SessionManager cred = SessionManager.getInstance(getContext());
            GetDeepLink deepLink;
            if(cred != null) {
                deepLink = new GetDeepLink(getContext(), cred.getAuthCredentials());
            } else {
                deepLink = null;
            }
            
            // Each outcome adds at most one row: the link with a null error, or a null link with
            // the error text. With no account the cursor stays empty.
            MatrixCursor result_cursor = 
                    new MatrixCursor(DEEPLINK_COLUMNS);
            
            try {
                if((deepLink != null)&& (cred!=null) ){
                    
                    if(cred.getAccount() != null  && getContext() != null && 
                            getContext().getResources() != null){
                        // Requests the link for the active account's loginId with the application
                        // id from resources.
                        deepLink.requestDeepLink("http://m.facebook.com", 
                                cred.getAccount().loginId, getContext().getResources().getString(R.string.facebook_applicationId));                       
                        result_cursor.addRow(new Object[] {deepLink.deepLink, null});
                    }
                }
            } catch (SphereException sEx) {
                result_cursor.addRow(new Object[] {null,  sEx.getDetail()});
            } catch(NullPointerException nEx) {
                result_cursor.addRow(new Object[] {null,  nEx.getMessage()});
            }
            
            return result_cursor;

        default:

            qb =  buildQuery(uri, null);

            String table =qb.getTable();
            // The caller's selection is run as a complete SQL statement with selectionArgs bound
            // into it, and the cursor gets no notification URI.
            if (table.equals("rawquery"))
                return db.rawQuery(selection, selectionArgs);
            break;
        }

        try {
            // Projection, selection and arguments come straight from the caller; grouping is never
            // used.
            result = db.query(qb.getTable(), projection, selection, selectionArgs,null, null, sortOrder);
        }catch(SQLException e) {
            e.printStackTrace();
        }

        if (result != null) {
            // Lets observers of this URI re-query when insert, update or delete notify it.
            result.setNotificationUri(getContext().getContentResolver(), uri);
        }
        return result;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
            String[] selectionArgs) {

        int count = 0;
        SQLiteDatabase db;

        try {
            db = dbHelper.getWritableDatabase();
        }catch(SQLException e) {
            Log.e(TAG, "mOpenHelper update SQLException");
            e.printStackTrace();
            return count;
        }

        if (db==null) {
            Log.e(TAG, "db == null");
            return count;
        }
        // Resolved before the switch, so unknown URIs throw before any write.
        UriQueryBuilder qb = buildQuery(uri,null);

        try {
            int updated;
            switch (URI_MATCHER.match(uri)) {

                // For key_get, " AND defaultAccount=1" is appended to the caller's selection, e.g.
                // loginId=? becomes loginId=? AND defaultAccount=1. A null or empty selection
                // becomes defaultAccount=1 alone.
                case 18:
                    if(values.containsKey("token")) {
                        // Same prefixing as in insert, so queryKeyCursor can strip it on read.
                        values.put("session","QAUTHTOKEN:"+values.getAsString("token"));
                        values.remove("token");
                    }
                    // the key is stored on the default account
                    updated = db.update("accounts", values,
                            selection != null && selection.length() != 0
                                    ? selection + " AND defaultAccount=1"
                                    : "defaultAccount=1", selectionArgs);
                    // Account observers are notified as well as the key_get URI, since the row
                    // lives in the accounts table.
                    getContext().getContentResolver().notifyChange(FacebookAccount.ACCOUNTS_URI, null);
                    break;
                default:
                    updated = db.update(qb.getTable(), values, selection, selectionArgs);
                    break;
            }
            getContext().getContentResolver().notifyChange(uri, null);
            // count stays 0 if the update threw.
            count = updated;
        }catch(SQLException e) {
            e.printStackTrace();
        }
        return count;
    }

    public static class DbOpenHelper extends SQLiteOpenHelper {

        /**
         * Copies every column of the first default-account row as strings, or returns null when
         * there is none; onUpgrade uses it to carry the account across the rebuild.
         */
        private static ContentValues readAccountValues(SQLiteDatabase db){
            ContentValues values = null;
            Cursor ac = db.query("accounts", 
                    null, 
                    "defaultaccount=1", 
                    null, null, null,null);

            if (ac != null) {
                try {
                    if (ac.moveToNext()) {
                        values = new ContentValues();
                        for (int i = 0; i < ac.getColumnCount(); ++i) {
                            values.put(ac.getColumnName(i), ac.getString(i));
                        }
                    }

                } finally {
                    ac.close();
                }
            }
            return values;
        }
        private void createTables(SQLiteDatabase db) {
            createTable(db, "accounts",
                    FacebookAccount.TABLE_SCHEMA);
            createTable(db, "person", PersonEntry.createSql);
            createTable(db, "profile",
                    ProfileTable.PROFILE_TABLE_SCHEMA);

            createTable(db, "group0",
                    GroupTable.GROUP_TABLE_SCHEMA);

        }

        public DbOpenHelper(Context context) {
            // Version 500; a database stored with a lower version goes through onUpgrade when
            // opened.
            super(context, "facebook.db", null,
                    500);
        }

        public void createTable(SQLiteDatabase db, String tablename,
                String tableValue) {
            StringBuilder sql = new StringBuilder();
            // Produces "CREATE TABLE name(schema);" with no IF NOT EXISTS, so it throws if the
            // table already exists; this is why onUpgrade drops the tables first.
            sql.append("CREATE TABLE ").append(tablename).append("(")
                    .append(tableValue).append(");");
            Log.d(TAG, "create " + sql.toString());
            db.execSQL(sql.toString());
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            createTables(db);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

            // keep the default account across the upgrade
            ContentValues accountValues = readAccountValues(db);

            // The tables are dropped on the open handle; deleting the file would leave them there.
            for (String table : new String[] {"accounts", "person", "profile", "group0"}) {
                db.execSQL("DROP TABLE IF EXISTS " + table);
            }

            // Recreates every table with the current schemas, so all rows are lost except the
            // account restored below.
            createTables(db);
            
            // Column names come from the old accounts table, so a column missing from the new
            // schema makes insert fail and return -1.
            if(accountValues != null)
                db.insert("accounts", null, accountValues);
        }
    }
}
