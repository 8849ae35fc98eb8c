/*
 * Binds the manager service that resolves for ACTION_BIND and turns its callback-style answers
 * into futures. connect resolves and binds the service, and the connection keeps the live
 * SocialManager in service. Each request is a ServiceCallback whose response binder completes a
 * FutureTask, which get waits on with a timeout. When the answer arrives, fails or is cancelled,
 * the listener runs on the given Handler, or right away on the completing thread if there is none.
 * Requests started while unbound fail through their future instead of throwing.
 */
package com.htc.lib2.opensense.social;

import android.accounts.Account;
import android.accounts.OperationCanceledException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;

import java.io.IOException;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Client of the social framework's manager service: binds it, and sends it requests whose answers
 * come back through futures.
 */
public class SocialService {
    /** The action the framework's manager service answers to. */
    public static final String ACTION_BIND = "com.htc.lib2.opensense.social.ISocialManager";

    public interface ConnectionCallback {
        void onConnected(SocialService service);

        void onDisconnected();

        void onConnectionFailed();
    }

    private final Context context;
    private final ConnectionCallback callback;
    /**
     * Null until onServiceConnected and null again after disconnect or a lost connection. Every
     * request reads it when it starts.
     */
    SocialManager service;

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            // If asInterface gives null, the callback hears a failed connection instead of a
            // connected one.
            service = SocialManager.SocialManagerStub.asInterface(binder);
            if (service != null) {
                callback.onConnected(SocialService.this);
            } else {
                callback.onConnectionFailed();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // The system calls this when the service's process goes away. The binding itself
            // stays, so onServiceConnected may be called again later.
            service = null;
            callback.onDisconnected();
        }
    };

    private SocialService(Context context, ConnectionCallback callback) {
        // Binding runs on the application context, so it does not depend on the lifetime of the
        // context passed in.
        this.context = context.getApplicationContext();
        this.callback = callback;
    }

    /**
     * Binds the framework's manager service; the callback hears whether that worked.
     */
    public static SocialService connect(Context context, ConnectionCallback callback) {
        SocialService socialService = new SocialService(context, callback);
        Intent intent = new Intent(ACTION_BIND);
        // Resolves the action to one explicit component first, because the platform does not
        // accept implicit intents for bindService on newer versions.
        ResolveInfo info = context.getPackageManager().resolveService(intent, 0);
        boolean bound = false;
        if (info != null && info.serviceInfo != null) {
            intent.setClassName(info.serviceInfo.packageName, info.serviceInfo.name);
            bound = socialService.context.bindService(intent, socialService.connection, Context.BIND_AUTO_CREATE);
        }
        // A missing service and a refused bind both end here. The unbound object is still
        // returned, and its requests fail with "not connected".
        if (!bound) {
            callback.onConnectionFailed();
        }
        return socialService;
    }

    public void disconnect() {
        // Clearing service before unbinding makes a repeated call do nothing.
        if (service != null) {
            service = null;
            context.unbindService(connection);
        }
    }

    /**
     * Asks the framework to sync the accounts; the listener gets the future once the answer is in.
     */
    public TimeoutFuture<Bundle> requestSync(Account[] accounts, Bundle extras, ResultListener<Bundle> listener, Handler handler) {
        // AccountSyncRequest supplies execute and convertResult. start runs execute at once and
        // returns the request itself as the future.
        return new AccountSyncRequest(this, handler, listener, accounts, extras).start();
    }

    /**
     * A request to the manager service, answered through its response binder. The answer is held
     * by a task that is never run: only the response sets it.
     */
    abstract class ServiceCallback<V> implements TimeoutFuture<V> {
        final Handler handler;
        final ResultListener<V> listener;
        final SocialManagerResponse response;
        /**
         * Completed only through deliver or fail. FutureTask accepts one completion, so the first
         * one wins and later ones are ignored.
         */
        private final Answer answer = new Answer();

        private class Answer extends FutureTask<V> {
            @SuppressWarnings({"unchecked", "rawtypes"})
            Answer() {
                // The raw cast lets a Callable of another type satisfy the constructor's
                // Callable<V>. run is never called, so it never produces a value.
                super((Callable) new NeverCalledCallable(SocialService.this));
            }

            /**
             * set and setException are protected in FutureTask, so the response and start reach
             * them through these wrappers.
             */
            void deliver(V value) {
                set(value);
            }

            void fail(Throwable error) {
                setException(error);
            }

            @Override
            protected void done() {
                // FutureTask calls done after set, setException or cancel, on the thread that did
                // it, so the listener also hears cancellations made in get. With a Handler the
                // delivery is posted to that handler's thread. Without one it runs inline, on a
                // binder thread when onResult completed the answer.
                if (listener != null) {
                    Runnable delivery = new TaskRunnable(ServiceCallback.this);
                    if (handler != null) {
                        handler.post(delivery);
                    } else {
                        delivery.run();
                    }
                }
            }
        }

        ServiceCallback(Handler handler, ResultListener<V> listener) {
            this.handler = handler;
            this.listener = listener;
            // This response binder goes to the manager service. Its callbacks complete this
            // request's answer, with the Bundle converted by the subclass.
            this.response = new SocialManagerResponse.SocialManagerResponseStub() {
                @Override
                public void onResult(Bundle result) {
                    answer.deliver(convertResult(result));
                }

                @Override
                public void onError(int code, String message) {
                    // The error's text is the code and message joined by ": ", for example "3:
                    // denied".
                    answer.fail(new SocialException(code + ": " + message));
                }
            };
        }

        public abstract void execute() throws RemoteException;

        public abstract V convertResult(Bundle bundle);

        /**
         * Call once, right after construction. Failures are stored in the answer rather than
         * thrown, so the caller always gets a future and sees the error from get.
         */
        ServiceCallback<V> start() {
            try {
                if (service == null) {
                    throw new RemoteException("not connected");
                }
                execute();
            } catch (RemoteException | RuntimeException e) {
                answer.fail(e);
            }
            return this;
        }

        @Override
        public V get(long timeout, TimeUnit timeoutUnit) throws OperationCanceledException, SocialException, IOException {
            try {
                return answer.get(timeout, timeoutUnit);
            } catch (CancellationException | InterruptedException | TimeoutException e) {
                // Timeout, interruption and cancellation all cancel the answer, which triggers
                // done and the listener, and all three are reported as OperationCanceledException.
                answer.cancel(true);
                throw new OperationCanceledException(e);
            } catch (ExecutionException e) {
                // Unwraps the stored failure. SocialException, IOException and runtime exceptions
                // are rethrown as they are; anything else, such as the RemoteException start
                // stores, is wrapped in IOException.
                Throwable cause = e.getCause();
                if (cause instanceof SocialException) {
                    throw (SocialException) cause;
                } else if (cause instanceof IOException) {
                    throw (IOException) cause;
                } else if (cause instanceof RuntimeException) {
                    throw (RuntimeException) cause;
                }
                throw new IOException(cause);
            }
        }
    }
}
