/*
 * Stand-in for the phone that the app runs on, over Robolectric: it installs what the app expects
 * (the platform package, the social network's account, the granted permissions), starts the server
 * stand-in, and does the hosts' part in the app's flows: it starts the components the app asks
 * for, shows the sign-in dialog's page as a browser would, and waits for the app's background work.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.webkit.WebView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import org.robolectric.shadows.ShadowActivity;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

public final class Device {
    public static final String ACCOUNT_TYPE = "com.facebook.auth.login";
    public static final String PLATFORM_PACKAGE = "com.htc.sense.hsp";

    public final Application app;
    public final FacebookServer server;
    /** Where the device reports what a person would see, and what the hosts did. */
    private final Consumer<String> out;

    /** The app's process-wide singletons, which a new process starts without. */
    private static final String[] SINGLETONS = {"com.htc.socialnetwork.facebook.DMHelper#instance",
        "com.htc.socialnetwork.facebook.session.SessionManager#instance", "com.htc.plugin.facebook.FacebookStreamConverter#instance",
        "com.htc.socialnetwork.facebook.method.FacebookOperationAdapter#dispatcherRef", "com.htc.lib2.opensense.social.SocialDataManager#instance",
        "com.htc.socialnetwork.facebook.remote.FacebookSyncService#syncAdapter", "com.htc.socialnetwork.facebook.remote.FacebookSyncEventService#syncAdapter",
        "com.htc.lib1.dm.device.ClientVersion#instance", "com.htc.lib1.dm.device.DeviceInfo#instance"};

    public Device(String seed, Consumer<String> out) {
        this.app = RuntimeEnvironment.getApplication();
        // Each device is a new process of the app: none of the last one's singletons remain.
        for (String singleton : SINGLETONS) {
            try {
                java.lang.reflect.Field field = Class.forName(singleton.split("#")[0]).getDeclaredField(singleton.split("#")[1]);
                field.setAccessible(true);
                field.set(null, null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        com.facebook.Session.setActiveSession(null);
        this.out = out;
        this.server = FacebookServer.start(seed);
        installPlatform(com.htc.lib2.HspCompatibility.MIN_HSP_VERSION);
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.GET_ACCOUNTS, Manifest.permission.READ_CONTACTS,
                Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR, Manifest.permission.POST_NOTIFICATIONS);
        String name = server.db.has("account") ? server.db.get("account").getAsString() : "user@example.com";
        shadowOf(AccountManager.get(app)).addAccount(new Account(name, ACCOUNT_TYPE));
        // The phone's settings: contacts sync is on for the account; its contacts and calendar
        // providers run.
        android.content.ContentResolver.setSyncAutomatically(account(), android.provider.ContactsContract.AUTHORITY, true);
        installProvider(ContactsProvider.class, android.provider.ContactsContract.AUTHORITY);
        installProvider(CalendarProvider.class, android.provider.CalendarContract.AUTHORITY);
        installFramework();
    }

    /** Turns the phone's network on or off. */
    public void network(boolean on) {
        android.net.ConnectivityManager cm = app.getSystemService(android.net.ConnectivityManager.class);
        // Turning the network on always gives a connected Wi-Fi network. Turning it off clears the
        // active network, so the app then gets no network info at all.
        shadowOf(cm).setActiveNetworkInfo(on ? org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED,
                android.net.ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED) : null);
    }

    /**
     * Starts the phone's social framework stand-in: its provider, and its manager service, which
     * binds the app's plugin and answers the framework client's binds.
     */
    private void installFramework() {
        installProvider(host.framework.SocialProvider.class, com.htc.lib2.opensense.social.SocialContract.AUTHORITY);
        Intent bind = new Intent().setClassName(app, "com.htc.plugin.facebook.FacebookSocialPluginService");
        host.framework.SocialManagerService.plugin = Robolectric.buildService(com.htc.plugin.facebook.FacebookSocialPluginService.class, bind)
                .create().get().onBind(bind);
        ComponentName manager = new ComponentName("com.htc.opensense.social", host.framework.SocialManagerService.class.getName());
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(manager);
        shadowOf(app.getPackageManager()).addIntentFilterForService(manager,
                new android.content.IntentFilter(com.htc.lib2.opensense.social.SocialService.ACTION_BIND));
        Intent managerIntent = new Intent(com.htc.lib2.opensense.social.SocialService.ACTION_BIND).setComponent(manager);
        shadowOf(app).setComponentNameAndServiceForBindService(manager,
                Robolectric.buildService(host.framework.SocialManagerService.class, managerIntent).create().get().onBind(managerIntent));
    }

    private static void installProvider(Class<? extends android.content.ContentProvider> type, String authority) {
        android.content.pm.ProviderInfo info = new android.content.pm.ProviderInfo();
        info.authority = authority;
        Robolectric.buildContentProvider(type).create(info);
    }

    /** Installs the platform package in a version, or removes it for a negative one. */
    public void installPlatform(int versionCode) {
        shadowOf(app.getPackageManager()).removePackage(PLATFORM_PACKAGE);
        if (versionCode >= 0) {
            PackageInfo info = new PackageInfo();
            info.packageName = PLATFORM_PACKAGE;
            info.versionCode = versionCode;
            shadowOf(app.getPackageManager()).installPackage(info);
        }
    }

    public Account account() {
        return AccountManager.get(app).getAccountsByType(ACCOUNT_TYPE)[0];
    }

    void print(String line) {
        out.accept(line);
    }

    private int toastsSeen;
    private final java.util.Set<Dialog> dialogsSeen = java.util.Collections.newSetFromMap(new java.util.IdentityHashMap<>());
    private final java.util.Set<String> notificationsSeen = new java.util.HashSet<>();
    private int broadcastsSeen;

    /**
     * Does the phone's part after an action: starts the app's own activities and services it
     * asked for, and prints what a person would see: dialogs, toasts, notifications, and the
     * intents meant for other apps.
     */
    public void report() {
        settle();
        // On a phone, chains of starts run until they end. Here they stop after ten rounds, and
        // whatever is started in the last round stays queued for the next report.
        for (int round = 0; round < 10; round++) {
            idle();
            boolean more = false;
            for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
                more = true;
                ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
                if (info != null && app.getPackageName().equals(info.activityInfo.packageName)) {
                    print("activity: " + info.activityInfo.name.replaceFirst(".*\\.", "") + (intent.getAction() != null ? " " + intent.getAction() : ""));
                    startOwnActivity(info.activityInfo.name, intent);
                } else {
                    // An intent that resolves to another app, or to nothing, is only printed. No
                    // other app's component ever runs, unlike on a phone, which would open it.
                    print("started: " + describe(intent));
                }
            }
            if (shadowOf(app).peekNextStartedService() != null) {
                more = true;
                runStartedServices();
            }
            if (!more) {
                break;
            }
        }
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialogsSeen.add(dialog) && dialog.isShowing()) {
                print("dialog: " + describe(dialog));
            }
        }
        if (org.robolectric.shadows.ShadowToast.shownToastCount() > toastsSeen) {
            toastsSeen = org.robolectric.shadows.ShadowToast.shownToastCount();
            print("toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        }
        android.app.NotificationManager nm = app.getSystemService(android.app.NotificationManager.class);
        for (android.service.notification.StatusBarNotification n : nm.getActiveNotifications()) {
            android.os.Bundle extras = n.getNotification().extras;
            String text = "notification " + n.getTag() + "/" + n.getId() + ": " + extras.getCharSequence(android.app.Notification.EXTRA_TITLE)
                    + " | " + extras.getCharSequence(android.app.Notification.EXTRA_TEXT);
            if (notificationsSeen.add(text)) {
                print(text);
            }
        }
        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        for (; broadcastsSeen < broadcasts.size(); broadcastsSeen++) {
            print("broadcast: " + describe(broadcasts.get(broadcastsSeen)));
        }
    }

    @SuppressWarnings("unchecked")
    private void startOwnActivity(String name, Intent intent) {
        try {
            startActivity((Class<? extends Activity>) Class.forName(name), intent);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    static String describe(Intent intent) {
        StringBuilder text = new StringBuilder(intent.getAction() == null ? "" : intent.getAction());
        if (intent.getComponent() != null) {
            text.append(" ").append(intent.getComponent().flattenToShortString());
        }
        if (intent.getData() != null) {
            text.append(" ").append(intent.getData());
        }
        if (intent.getExtras() != null && !intent.getExtras().isEmpty()) {
            text.append(" ").append(Json.of(intent.getExtras()));
        }
        return text.toString().trim();
    }

    static String describe(Dialog dialog) {
        if (dialog instanceof android.app.AlertDialog) {
            android.app.AlertDialog alert = (android.app.AlertDialog) dialog;
            org.robolectric.shadows.ShadowAlertDialog shadow = shadowOf(alert);
            StringBuilder text = new StringBuilder();
            text.append(shadow.getTitle()).append(" | ").append(shadow.getMessage());
            for (int button : new int[] {android.content.DialogInterface.BUTTON_POSITIVE, android.content.DialogInterface.BUTTON_NEGATIVE}) {
                if (alert.getButton(button) != null && alert.getButton(button).getVisibility() == android.view.View.VISIBLE) {
                    text.append(" [").append(alert.getButton(button).getText()).append("]");
                }
            }
            return text.toString();
        }
        return dialog.getClass().getSimpleName();
    }

    /** Runs the main looper until the condition holds, letting background threads work meanwhile. */
    public void waitUntil(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                if (Boolean.getBoolean("device.debug")) {
                    for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
                        print("thread " + t.getKey().getName() + " " + java.util.Arrays.toString(t.getValue()));
                    }
                }
                throw new IllegalStateException("timed out waiting for the app");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** Waits until the app's background tasks are done and its main thread has nothing left to do. */
    public void settle() {
        java.util.concurrent.ThreadPoolExecutor pool = (java.util.concurrent.ThreadPoolExecutor) android.os.AsyncTask.THREAD_POOL_EXECUTOR;
        int[] quiet = {0};
        waitUntil(() -> {
            quiet[0] = pool.getActiveCount() == 0 && pool.getQueue().isEmpty() && shadowOf(Looper.getMainLooper()).isIdle() ? quiet[0] + 1 : 0;
            return quiet[0] >= 5;
        }, 30000);
    }

    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts an activity of the app as the phone would, with a person's view of it printed. */
    public <T extends Activity> ActivityController<T> startActivity(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        shadowOf(controller.get()).setCallingPackage(app.getPackageName());
        controller.setup();
        idle();
        return controller;
    }

    /**
     * Does the phone's part in the sign-in: the SDK's login activity, its dialog page fetched as a
     * browser would from the sign-in service, the result handed back, and the service it starts.
     */
    public void completeLogin(Activity caller) throws IOException {
        ShadowActivity.IntentForResult login = shadowOf(caller).getNextStartedActivityForResult();
        if (login == null) {
            throw new IllegalStateException("the app asked for no login");
        }
        // The phone starts it here, so it is not started again with the others.
        shadowOf(app).getNextStartedActivity();
        print("started for result: " + login.intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = startActivity(com.facebook.LoginActivity.class, login.intent);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof com.facebook.widget.WebDialog) {
            browse((com.facebook.widget.WebDialog) dialog);
        }
        waitUntil(() -> controller.get().isFinishing(), 10000);
        shadowOf(caller).receiveResult(login.intent, shadowOf(controller.get()).getResultCode(), shadowOf(controller.get()).getResultIntent());
        idle();
    }

    /** Shows a web dialog's page: follows the service's redirects and hands the last one to the dialog. */
    public void browse(com.facebook.widget.WebDialog dialog) throws IOException {
        browse(dialog, "");
    }

    /** Shows a web dialog's page, and submits it with what the person filled in, as query text. */
    public void browse(com.facebook.widget.WebDialog dialog, String form) throws IOException {
        WebView view;
        try {
            java.lang.reflect.Field field = com.facebook.widget.WebDialog.class.getDeclaredField("webView");
            field.setAccessible(true);
            view = (WebView) field.get(dialog);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        String url = shadowOf(view).getLastLoadedUrl();
        print("web dialog: " + url.replaceFirst("\\?.*", ""));
        url = form.isEmpty() ? url : url + "&" + form;
        // The SDK escapes a port in the dialog's host; a browser here reads it as a port.
        url = url.replaceFirst("^(https://[^/]*)%3A(\\d+)", "$1:$2");
        // A browser would render the page. Here the page is never shown: at most five redirects
        // are followed, and a reply without a Location header fails with IOException.
        for (int hops = 0; hops < 5 && url.startsWith("http"); hops++) {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setInstanceFollowRedirects(false);
            String location = conn.getHeaderField("Location");
            conn.disconnect();
            if (location == null) {
                throw new IOException("the page at " + url + " answered " + conn.getResponseCode());
            }
            url = location;
        }
        print("web dialog returned: " + url);
        if (!shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, url)) {
            view.loadUrl(url);
        }
        idle();
    }

    /** Runs every service the app started, each to its end, and gives them. */
    public List<Service> runStartedServices() {
        List<Service> ran = new ArrayList<>();
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            ran.add(runService(intent));
        }
        return ran;
    }

    /** Runs a service for an intent as the phone would, and waits until it stops itself. */
    @SuppressWarnings("unchecked")
    public Service runService(Intent intent) {
        ComponentName component = intent.getComponent();
        if (component == null) {
            ResolveInfo info = app.getPackageManager().resolveService(intent, 0);
            if (info == null) {
                print("no service for " + intent);
                return null;
            }
            component = new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name);
        }
        // A phone would run a service that belongs to another package. Here such a service is
        // skipped, and null is returned.
        if (!app.getPackageName().equals(component.getPackageName())) {
            return null;
        }
        print("service: " + component.getShortClassName() + (intent.getAction() != null ? " " + intent.getAction() : ""));
        try {
            Class<? extends Service> type = (Class<? extends Service>) Class.forName(component.getClassName());
            // On Android, each start of a running service gets a new, rising start id. Here every
            // run builds a new service, always passes flags 0 and start id 1, and waits only for
            // the service to stop itself.
            ServiceController<? extends Service> controller = Robolectric.buildService(type, intent).create().startCommand(0, 1);
            waitUntil(() -> shadowOf(controller.get()).isStoppedBySelf(), 20000);
            controller.destroy();
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
