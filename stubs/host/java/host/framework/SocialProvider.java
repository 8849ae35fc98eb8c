/*
 * Stand-in for the phone's social framework: its content provider, which keeps in memory what it is
 * given, a list of rows a table (stream, synctype, ...), and answers queries with simple
 * "column=? AND column=?" selections.
 */
package host.framework;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SocialProvider extends ContentProvider {
    private final Map<String, List<ContentValues>> tables = new HashMap<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    private synchronized List<ContentValues> table(Uri uri) {
        return tables.computeIfAbsent(uri.getPathSegments().get(0), t -> new ArrayList<>());
    }

    private static boolean matches(ContentValues row, String selection, String[] args) {
        if (selection == null || selection.trim().isEmpty()) {
            return true;
        }
        // Only "column=?" terms joined by AND are understood, each compared as a string with its
        // argument in order, whereas a ContentProvider selection is normally an SQL WHERE clause.
        String[] terms = selection.split("(?i)\\s+AND\\s+");
        for (int i = 0; i < terms.length; i++) {
            String column = terms[i].replace("=?", "").trim();
            if (!String.valueOf(args[i]).equals(String.valueOf(row.get(column)))) {
                return false;
            }
        }
        return true;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        // sortOrder is ignored, so rows come back in the order they were inserted, though the
        // ContentProvider contract has a provider sort by a non-null sortOrder.
        List<ContentValues> rows = new ArrayList<>();
        for (ContentValues row : table(uri)) {
            if (matches(row, selection, args)) {
                rows.add(row);
            }
        }
        Set<String> columns = new LinkedHashSet<>();
        if (projection != null) {
            columns.addAll(java.util.Arrays.asList(projection));
        } else {
            rows.forEach(row -> columns.addAll(row.keySet()));
        }
        MatrixCursor cursor = new MatrixCursor(columns.toArray(new String[0]));
        for (ContentValues row : rows) {
            Object[] values = new Object[columns.size()];
            int i = 0;
            for (String column : columns) {
                values[i++] = row.get(column);
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    /** A row goes in with the account its URI names, where the row has none. */
    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        ContentValues row = new ContentValues(values);
        for (String key : new String[] {"account_type", "account_name"}) {
            if (!row.containsKey(key) && uri.getQueryParameter(key) != null) {
                row.put(key, uri.getQueryParameter(key));
            }
        }
        List<ContentValues> table = table(uri);
        // A stream row for a post already held replaces it.
        if (row.containsKey("stream_post_id")) {
            table.removeIf(old -> row.getAsString("stream_post_id").equals(old.getAsString("stream_post_id")));
        }
        row.put("_id", table.size() + 1);
        table.add(row);
        getContext().getContentResolver().notifyChange(uri, null);
        return Uri.withAppendedPath(uri.buildUpon().clearQuery().build(), String.valueOf(table.size()));
    }

    @Override
    public synchronized int delete(Uri uri, String selection, String[] args) {
        int count = 0;
        for (Iterator<ContentValues> it = table(uri).iterator(); it.hasNext(); ) {
            if (matches(it.next(), selection, args)) {
                it.remove();
                count++;
            }
        }
        return count;
    }

    @Override
    public synchronized int update(Uri uri, ContentValues values, String selection, String[] args) {
        int count = 0;
        for (ContentValues row : table(uri)) {
            if (matches(row, selection, args)) {
                row.putAll(values);
                count++;
            }
        }
        return count;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
