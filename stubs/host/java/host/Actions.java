/* Part of the device shell: carries out one host action of a script and prints its result. */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.app.Activity;
import android.app.Service;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.ISyncAdapter;
import android.content.ISyncContext;
import android.content.Intent;
import android.content.SyncResult;
import android.content.pm.ResolveInfo;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Actions {
    private final Device device;

    public Actions(Device device) {
        this.device = device;
    }

    void run(String line) throws Exception {
        List<String> words = new ArrayList<>(Arrays.asList(line.split("\\s+")));
        String verb = words.remove(0);
        String first = words.isEmpty() ? null : words.remove(0);
        ContentResolver resolver = device.app.getContentResolver();
        switch (verb) {
            case "signin":
                signIn();
                break;
            case "query":
                String[] columns = !words.isEmpty() && words.get(0).startsWith("columns=") ? words.remove(0).substring(8).split(",") : null;
                device.print(Json.of(Json.rows(resolver.query(Uri.parse(first), columns, words.isEmpty() ? null : String.join(" ", words), null, null))));
                break;
            case "insert":
                device.print("inserted: " + resolver.insert(Uri.parse(first), DeviceShell.values(words)));
                break;
            case "update":
                device.print("updated: " + resolver.update(Uri.parse(first), DeviceShell.values(words), null, null));
                break;
            case "delete":
                device.print("deleted: " + resolver.delete(Uri.parse(first), words.isEmpty() ? null : String.join(" ", words), null));
                break;
            case "activity":
                startActivity(first, DeviceShell.intent(null, words));
                break;
            case "service":
                Intent service = isClass(first) ? DeviceShell.intent(null, words).setClassName(device.app, first)
                        : DeviceShell.intent(first, words).setPackage(device.app.getPackageName());
                device.runService(service);
                break;
            case "broadcast":
                device.app.sendBroadcast(DeviceShell.intent(first, words));
                break;
            case "sync":
                sync(first, DeviceShell.extras(words));
                break;
            case "plugin":
                device.print(Json.of(plugin(first, DeviceShell.extras(words))));
                break;
            case "engine":
                device.print(engine(first, words.isEmpty() ? "{}" : line.substring(line.indexOf('{'))));
                break;
            case "fire":
                fire(first, words.get(0), words.size() > 1 ? Integer.parseInt(words.get(1)) : 0);
                break;
            case "decline":
                device.server.decline(first);
                device.print("declined: " + first);
                break;
            case "network":
                device.network("on".equals(first));
                device.print("network " + first);
                break;
            case "change":
                device.server.set(first, words.get(0), words.get(1), String.join(" ", words.subList(2, words.size())));
                break;
            case "unfriend":
                device.server.unfriend(first);
                break;
            case "revoke":
                device.server.revokeTokens();
                device.print("tokens revoked");
                break;
            case "account":
                account(first, words.isEmpty() ? null : words.get(0));
                break;
            case "platform":
                device.installPlatform("none".equals(first) ? -1 : Integer.parseInt(first));
                device.print("platform " + first);
                break;
            case "click":
                click(first);
                break;
            case "post":
                post(String.join(" ", prepend(first, words)));
                break;
            case "expire":
                ContentValues expiry = new ContentValues();
                expiry.put("expire_time", String.valueOf(System.currentTimeMillis() + Long.parseLong(first) * 24 * 3600 * 1000));
                resolver.update(Uri.parse("content://com.htc.sense.socialnetwork.facebook/key_get"), expiry, null, null);
                device.waitUntil(() -> expiry.getAsString("expire_time").equals(
                        com.htc.socialnetwork.facebook.session.SessionManager.getInstance(device.app).getAuthCredentials().expireTime), 10000);
                device.print("token expires in " + first + " days");
                break;
            case "requests":
                device.server.requests().forEach(request -> device.print("server got: " + request));
                break;
            case "server":
                JsonElement held = device.server.state().get(first);
                device.print(String.valueOf(words.isEmpty() || held == null ? held : held.getAsJsonObject().get(words.get(0))));
                break;
            default:
                device.print("unknown action " + verb);
        }
    }

    private static List<String> prepend(String first, List<String> rest) {
        List<String> all = new ArrayList<>(rest);
        all.add(0, first);
        return all;
    }

    /**
     * The phone gains the social network's account, loses it, or has it replaced by another
     * person's, and tells its apps.
     */
    public void account(String change, String name) {
        android.accounts.AccountManager manager = android.accounts.AccountManager.get(device.app);
        if (!"add".equals(change)) {
            for (Account account : manager.getAccountsByType(Device.ACCOUNT_TYPE)) {
                manager.removeAccountExplicitly(account);
            }
        }
        if (name != null) {
            shadowOf(manager).addAccount(new Account(name, Device.ACCOUNT_TYPE));
        }
        device.print("account " + change + (name == null ? "" : " " + name));
        // This broadcast is sent here by hand, once, even when no account changed; the platform's
        // account manager sends it itself whenever an account is added or removed.
        device.app.sendBroadcast(new Intent(android.accounts.AccountManager.LOGIN_ACCOUNTS_CHANGED_ACTION));
    }

    /** A person taps a button of the dialog shown last. */
    public void click(String which) {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        int button = "positive".equals(which) ? android.content.DialogInterface.BUTTON_POSITIVE : android.content.DialogInterface.BUTTON_NEGATIVE;
        if (!(dialog instanceof android.app.AlertDialog) || !dialog.isShowing()) {
            device.print("no dialog to click");
            return;
        }
        device.print("click " + ((android.app.AlertDialog) dialog).getButton(button).getText());
        ((android.app.AlertDialog) dialog).getButton(button).performClick();
    }

    /** A person writes a message in the open web dialog and posts it. */
    public void post(String message) throws java.io.IOException {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (!(dialog instanceof com.facebook.widget.WebDialog) || !dialog.isShowing()) {
            device.print("no web dialog to post in");
            return;
        }
        device.browse((com.facebook.widget.WebDialog) dialog, "message=" + java.net.URLEncoder.encode(message, "UTF-8"));
    }

    private static boolean isClass(String name) {
        try {
            Class.forName(name);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /** Signs in through the app's sign-in activity, as the framework's add-account entry starts it. */
    public void signIn() throws Exception {
        Activity activity = device.startActivity(com.htc.socialnetwork.facebook.SingleSignOnActivity.class, new Intent()).get();
        device.completeLogin(activity);
        device.print("sign-in result: " + (shadowOf(activity).getResultCode() == Activity.RESULT_OK ? "ok" : "not ok"));
        device.report();
    }

    @SuppressWarnings("unchecked")
    private void startActivity(String name, Intent intent) throws ClassNotFoundException {
        intent.setClassName(device.app, name);
        Activity activity = device.startActivity((Class<? extends Activity>) Class.forName(name), intent).get();
        device.settle();
        if (activity.isFinishing()) {
            device.print(name.replaceFirst(".*\\.", "") + " finished");
        }
    }

    /**
     * Fires an action of a stream row that the framework holds, as the framework does when a
     * person taps it: the click, attachment or context action (by index), with the intent sent to
     * the item's package, as a service for invoke method 1 and as an activity otherwise.
     */
    public void fire(String postId, String which, int index) {
        String column = "stream_" + ("attachment".equals(which) ? "attachment_click" : which) + "_action_str";
        String json = null;
        try (Cursor row = device.app.getContentResolver().query(com.htc.lib2.opensense.social.SocialContract.StreamUris.STREAM_URI,
                null, "stream_post_id=?", new String[] {postId}, null)) {
            if (row != null && row.moveToFirst()) {
                json = row.getString(row.getColumnIndexOrThrow(column));
            }
        }
        if (json == null) {
            device.print("no " + which + " action for " + postId);
            return;
        }
        com.htc.sphere.json.MenuItemHolder.IntentMenuItem item = json.startsWith("[")
                ? com.htc.sphere.json.GsonProvider.getGson().fromJson(json, com.htc.sphere.json.MenuItemHolder.IntentMenuItem[].class)[index]
                : com.htc.sphere.json.GsonProvider.getGson().fromJson(json, com.htc.sphere.json.MenuItemHolder.IntentMenuItem.class);
        Intent intent = item.intent;
        if (intent.getComponent() == null && item.packageName != null) {
            intent.setPackage(item.packageName);
        }
        device.print("fire " + which + (item.titleRes != 0 ? " " + device.app.getString(item.titleRes) : "") + ": " + Device.describe(intent));
        if (item.invokeMethod == 1) {
            device.app.startService(intent);
        } else {
            device.app.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    /** Binds the social plugin as the framework does and calls one of its methods. */
    public Bundle plugin(String method, Bundle extras) throws Exception {
        com.htc.lib2.opensense.social.SocialPluginStub.Proxy plugin = new com.htc.lib2.opensense.social.SocialPluginStub.Proxy(host.framework.SocialManagerService.plugin);
        Account[] accounts = {device.account()};
        switch (method) {
            case "getSyncProperties":
                return plugin.getSyncProperties(null, extras.getStringArray("filters"));
            case "syncActivityStreams":
                return plugin.syncActivityStreams(null, accounts, extras);
            case "syncContacts":
                return plugin.syncContacts(null, accounts, extras);
            case "syncAccountData":
                return plugin.syncAccountData(null, accounts, extras);
            default:
                throw new IllegalArgumentException("no plugin method " + method);
        }
    }

    /**
     * Runs the app's sync adapter for an authority as the phone's sync manager does: the service
     * that names the authority in its sync-adapter meta-data, bound and asked to sync the account.
     */
    public SyncResult sync(String authority, Bundle extras) throws Exception {
        Intent intent = new Intent("android.content.SyncAdapter").setPackage(device.app.getPackageName());
        for (ResolveInfo info : device.app.getPackageManager().queryIntentServices(intent, android.content.pm.PackageManager.GET_META_DATA)) {
            XmlResourceParser xml = info.serviceInfo.loadXmlMetaData(device.app.getPackageManager(), "android.content.SyncAdapter");
            while (xml.next() != XmlResourceParser.START_TAG) {
                continue;
            }
            if (!authority.equals(xml.getAttributeValue("http://schemas.android.com/apk/res/android", "contentAuthority"))) {
                continue;
            }
            intent.setClassName(info.serviceInfo.packageName, info.serviceInfo.name);
            @SuppressWarnings("unchecked")
            Class<? extends Service> type = (Class<? extends Service>) Class.forName(info.serviceInfo.name);
            IBinder binder = Robolectric.buildService(type, intent).create().get().onBind(intent);
            final SyncResult[] result = new SyncResult[1];
            ISyncContext context = new ISyncContext.Stub() {
                @Override
                public void sendHeartbeat() {
                }

                @Override
                public void onFinished(SyncResult syncResult) {
                    result[0] = syncResult;
                }
            };
            // The sync manager calls as the system, and the adapter checks that.
            org.robolectric.shadows.ShadowBinder.setCallingUid(android.os.Process.SYSTEM_UID);
            try {
                ISyncAdapter.Stub.asInterface(binder).startSync(context, authority, device.account(), extras);
            } finally {
                org.robolectric.shadows.ShadowBinder.setCallingUid(android.os.Process.myUid());
            }
            device.waitUntil(() -> result[0] != null, 60000);
            device.print("sync " + authority + ": " + result[0]);
            return result[0];
        }
        throw new IllegalArgumentException("no sync adapter for " + authority);
    }

    /**
     * Runs an engine operation as another app would: loads the app's engine through a package
     * context, gives it the params and the session that the app's token provider hands out.
     */
    public String engine(String operation, String json) throws Exception {
        HashMap<String, Object> params = new HashMap<>();
        for (Map.Entry<String, JsonElement> entry : JsonParser.parseString(json).getAsJsonObject().entrySet()) {
            params.put(entry.getKey(), value(entry.getValue()));
        }
        params.putIfAbsent("version", 1);
        params.putIfAbsent("debug", false);
        HashMap<String, String> session = new HashMap<>();
        try (Cursor key = device.app.getContentResolver().query(Uri.parse("content://com.htc.sense.socialnetwork.facebook/key_get"), null, null, null, null)) {
            if (key != null && key.moveToFirst()) {
                session.put("access_token", key.getString(key.getColumnIndexOrThrow("token")));
                session.put("expire_time", key.getString(key.getColumnIndexOrThrow("expire_time")));
            }
        }
        Context engine = device.app.createPackageContext(device.app.getPackageName(), Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY);
        Object dispatcher = engine.getClassLoader().loadClass("com.htc.engine.facebook.FacebookDispatcher").getConstructor().newInstance();
        Message message = (Message) dispatcher.getClass().getMethod("runOperation", String.class, Object.class)
                .invoke(dispatcher, operation, new HashMap[] {params, session});
        Object result = message.obj instanceof Object[] && ((Object[]) message.obj).length == 2 ? ((Object[]) message.obj)[0] : message.obj;
        if (message.what != 1) {
            return "error " + message.what + (message.arg1 != 0 ? " code " + message.arg1 : "") + ": " + result;
        }
        return Json.of(result);
    }

    /**
     * A JSON value as the engine's params hold it: a string ending in L is a Long, a number with a
     * point a Float, an array a String[] or int[], an object with a latitude a Location, "file:PATH" a File.
     */
    static Object value(JsonElement element) {
        if (element.isJsonArray() && element.getAsJsonArray().size() > 0 && element.getAsJsonArray().get(0).getAsJsonPrimitive().isNumber()) {
            int[] values = new int[element.getAsJsonArray().size()];
            for (int i = 0; i < values.length; i++) {
                values[i] = element.getAsJsonArray().get(i).getAsInt();
            }
            return values;
        } else if (element.isJsonArray()) {
            String[] values = new String[element.getAsJsonArray().size()];
            for (int i = 0; i < values.length; i++) {
                values[i] = element.getAsJsonArray().get(i).getAsString();
            }
            return values;
        } else if (element.isJsonObject() && ((JsonObject) element).has("latitude")) {
            android.location.Location location = new android.location.Location("script");
            location.setLatitude(((JsonObject) element).get("latitude").getAsDouble());
            location.setLongitude(((JsonObject) element).get("longitude").getAsDouble());
            return location;
        } else if (element.isJsonObject()) {
            HashMap<String, Object> map = new HashMap<>();
            for (Map.Entry<String, JsonElement> entry : ((JsonObject) element).entrySet()) {
                map.put(entry.getKey(), value(entry.getValue()));
            }
            return map;
        } else if (element.isJsonNull()) {
            return null;
        } else if (element.getAsJsonPrimitive().isBoolean()) {
            return element.getAsBoolean();
        } else if (element.getAsJsonPrimitive().isNumber()) {
            return element.getAsString().contains(".") ? (Object) element.getAsFloat() : (Object) element.getAsInt();
        }
        String text = element.getAsString();
        if (text.startsWith("file:")) {
            return new java.io.File(text.substring(5));
        }
        return text.matches("-?\\d+L") ? (Object) Long.valueOf(text.substring(0, text.length() - 1)) : text;
    }
}
