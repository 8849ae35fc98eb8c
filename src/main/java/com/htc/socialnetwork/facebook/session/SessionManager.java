package com.htc.socialnetwork.facebook.session;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.htc.socialnetwork.facebook.FacebookAccount;
import com.htc.socialnetwork.facebook.model.SessionInfo;

import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Keeps the default Facebook account read from the accounts provider and
 * reads it again whenever the accounts change.
 */
public class SessionManager {

	/**
	 * Created lazily by getInstance and never reset.
	 */
	private static SessionManager instance = null;

	private ContentResolver resolver = null;
	private FacebookAccount account = null;
	/**
	 * Guards account: queryAccount writes under the write lock, getAccount reads under the read
	 * lock.
	 */
	private ReentrantReadWriteLock lock = new ReentrantReadWriteLock();

	private HandlerThread thread;
	private Handler handler;

	private SessionManager(Context context) {
		// initialize properties.
		this.resolver = context.getContentResolver();

		// background looper that handles the account queries
		thread = new HandlerThread("FacebookSession");
		// The thread must be started before getLooper below, otherwise there is no looper to give
		// the handler.
		thread.start();

		// query the account once on the handler thread
		this.handler = new SessionHandler(thread.getLooper());
		// The first query runs asynchronously, so getAccount may return null until it completes.
		this.handler.sendEmptyMessage(MSG_QUERY_ACCOUNT);
		Log.d("Facebook_Session", "MSG_QUERY_ACCOUNT");

		// Register a content observer to listen to accounts change event.
		resolver.registerContentObserver(FacebookAccount.ACCOUNTS_URI,
				true, new SessionObserver(this.handler));

		Thread.yield();
	}

	/**
	 * Synchronized so only one instance and one handler thread are created; context is needed only
	 * on the first call and ignored afterwards.
	 */
	public static final synchronized SessionManager getInstance(
			Context context) {

		if (instance == null) {

			if (context == null) {
				throw new NullPointerException(
						"Context could not be null");
			}

			// initialize singleton
			instance = new SessionManager(context);

			Log.d("Facebook_Session", "Facebook Session created");
		}

		return instance;
	}

	/**
	 * Called from the observer when the accounts provider reports a change.
	 */
	private void onAccountChanged() {
		lock.writeLock().lock();
		// The write lock is reentrant, so queryAccount takes it a second time; its unlock drops
		// the hold count from 2 to 1 and this finally releases the last hold.
		try {
			// query account and set
			queryAccount();
		} finally {
			// unlock
			if (lock.writeLock().isHeldByCurrentThread()) {
				lock.writeLock().unlock();
			}
		}
	}

	/**
	 * Replaces account with the first row whose defaultAccount is 1, or with null when there is no
	 * row or no cursor. Readers wait while it runs.
	 */
	public void queryAccount() {
		Log.d("Facebook_Session", "queryAccount");
		lock.writeLock().lock();

		Log.d("Facebook_Session", "queryAccount enter lock");

		try {
			Cursor c = resolver.query(FacebookAccount.ACCOUNTS_URI, null,
					"defaultAccount=1", null, null);

			if (c != null) {
				try {
					// Only the first matching row is used; further rows are ignored.
					if (c.moveToNext()) {
						this.account = FacebookAccount.fromCursor(c);
					} else {
						this.account = null;
					}
				} finally {
					c.close();
				}

				Log.d("Facebook_Session", "Query Facebook account complete");
			} else {
				this.account = null;
			}
		} finally {
			lock.writeLock().unlock();
		}
	}

	public FacebookAccount getAccount() {
		Log.d("Facebook_Session", "getAccount");
		lock.readLock().lock();

		Log.d("Facebook_Session", "getAccount enter lock");
		try {
			return this.account;
		} finally {
			lock.readLock().unlock();
		}
	}

	public SessionInfo getAuthCredentials() {
		SessionInfo session = new SessionInfo();

		// On a cached miss the provider is queried synchronously on the calling thread. The
		// account is read once under the lock, so a change on the handler thread cannot null it
		// between the check and its use.
		FacebookAccount account = getAccount();
		if (account == null) {
			queryAccount();
			account = getAccount();
			if (account == null) {
				return null;
			}
		}

		// Prefixed tokens become an access token with its expiry; any other token is passed on as
		// a session value.
		String token = account.sessionToken;
		if (token == null) {
			// A default account without a token yields null, the same as no account.
			session = null;
		} else if (token.startsWith(QSSOTokenPrefix)) {
			// For example, "QAUTHTOKEN:abc" gives accessToken "abc".
			session.accessToken = token
					.substring(QSSOTokenPrefix.length());
			session.expireTime = account.expireTime;
		} else {
			session.session = token;
		}
		return session;
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();

		thread.quit();
	}

	class SessionHandler extends Handler {

		public SessionHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// Only MSG_QUERY_ACCOUNT is handled; other codes are ignored.
			switch (msg.what) {
			case MSG_QUERY_ACCOUNT: {
				queryAccount();
				break;
			}
			default:
				break;
			}
		}
	}

	class SessionObserver extends ContentObserver {

		public SessionObserver(Handler handler) {
			super(handler);
		}

		@Override
		public void onChange(boolean selfChange) {
			// Dispatched on the handler's looper, the same thread as the initial query, so change
			// queries run one after another.
			onAccountChanged();
		}
	}

	/**Asynchronized message for session management*/
	private static final int MSG_QUERY_ACCOUNT = 600;

	private static final String QSSOTokenPrefix = "QAUTHTOKEN:";
}
