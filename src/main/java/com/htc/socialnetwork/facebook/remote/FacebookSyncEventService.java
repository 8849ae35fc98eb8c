/*
 * Hosts a sync adapter that may first write friends' birthdays into contacts and then writes the
 * account's events into the calendar. One adapter is kept in a static field, created on the first
 * onCreate and shared by later service instances. Binds with the "android.content.SyncAdapter"
 * action get the adapter's binder; any other bind gets a SyncEventBinder. Failures are caught and
 * marked on SyncResult, and SimpleFacebookInterface's HTTP client is reset after every run.
 */
package com.htc.socialnetwork.facebook.remote;

import android.accounts.Account;
import android.app.Service;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SyncResult;
import android.database.Cursor;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.CalendarContract.Events;
import android.provider.ContactsContract;
import android.text.format.Time;
import android.util.Log;

import com.htc.plugin.facebook.FB_Event;
import com.htc.socialnetwork.facebook.FacebookConstants;
import com.htc.socialnetwork.facebook.FacebookContactDbWriter;
import com.htc.socialnetwork.facebook.FacebookContactDbWriter.BirthdayContact;
import com.htc.socialnetwork.facebook.FacebookDbUtil;
import com.htc.socialnetwork.facebook.FacebookUtils;
import com.htc.socialnetwork.facebook.SimpleFacebookInterface;
import com.htc.socialnetwork.facebook.method.GetFriends;
import com.htc.socialnetwork.facebook.model.User;
import com.htc.socialnetwork.facebook.model.User2;
import com.htc.socialnetwork.facebook.session.SessionManager;
import com.htc.sphere.error.SphereException;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Sync adapter service for Facebook friends' birthdays and events.
 */
public class FacebookSyncEventService extends Service implements FacebookConstants {

	/**
	 * Static, so it outlives each service instance. onBind reads it without a null check and
	 * relies on onCreate having set it.
	 */
	public static EventSyncAdapter syncAdapter = null;
	private final IBinder binder = new SyncEventBinder(this);
	private Object lock = new Object();

	@Override
	public IBinder onBind(final Intent intent) {
		String action = intent.getAction();
		Log.d("FacebookSyncEventService", "try to bind "+action);
		if( action.equals("android.content.SyncAdapter") ){
			return syncAdapter.getSyncAdapterBinder();
		}else{
			return binder;
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		synchronized(lock){
			// Creation happens only while the field is null; later service instances reuse the
			// existing adapter.
			if(syncAdapter == null){
				syncAdapter = new EventSyncAdapter(getBaseContext());
			}
		}
	}

	private static class EventSyncAdapter extends AbstractThreadedSyncAdapter {
		private static final DateFormat timestampFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		private Context context;

		public EventSyncAdapter(Context context) {
			super(context, /* autoInitialize */true);
			this.context = context;
		}

		@Override
		public void onPerformSync(Account account, Bundle extras,
				String authority, ContentProviderClient provider,
				SyncResult syncResult)  {

			FacebookDbUtil dbUtil =
					new FacebookDbUtil(account, context);
			FacebookContactDbWriter writer = new FacebookContactDbWriter(context, account.name);


			try {

				// Birthdays are only synced on non-periodic syncs with contacts auto-sync on and user_friends granted
				if (!extras.getBoolean("key_periodic_sync", false) &&
					ContentResolver.getSyncAutomatically(account, ContactsContract.AUTHORITY) &&
					!FacebookUtils.hasDeclinedPermission(context, "user_friends")) {
					// update friend's birth day with calendar
					GetFriends getFriends = new GetFriends(context, SessionManager.getInstance(context).getAuthCredentials());
					// execute() fills friends and friendProfiles. The birthday step needs a
					// non-empty friends array and non-null profiles; otherwise it is skipped and
					// event sync still runs.
					getFriends.execute();
					if(getFriends.friends != null && getFriends.friends.length != 0)
					{
						 if(getFriends.friendProfiles != null)
						{
							// get facebook friends with name, pic
							HashMap<String,User> friendProfileMap = new HashMap<String,User>();

							for(User profile : getFriends.friendProfiles)
							{
								// Profiles are indexed by id so each friend can pick up a display
								// name and large avatar. If an id appears twice, the later profile
								// wins. A friend with no profile keeps those fields null but is
								// still written.
								friendProfileMap.put(profile.id, profile);
							}
							//for contact list
							ArrayList<BirthdayContact> birthdays = new ArrayList<BirthdayContact>();
							for( User2 u : getFriends.friends) {


								// Only friends whose birthday day and month are both above zero
								// are written. A missing year falls back to 1972, a leap year, so
								// day 29 and month 2 become Time.set(29, 1, 1972) and stay valid.
								if(u.birthDay > 0 && u.birthMonth > 0) {
								    BirthdayContact birth = new BirthdayContact();
								    birth.contactId = u.userId;
									User sProfile = friendProfileMap.get(u.userId);
					                if(sProfile != null){
										birth.displayName = sProfile.name;
										birth.largeAvatarUrl = sProfile.picBig;
						            }
									birth.smallAvatarUrl = u.picSquare;
								    Time t = new Time();
								    // Time months are 0-based, hence birthMonth - 1. Clearing to
								    // UTC first makes toMillis return midnight UTC, so 15 March
								    // 1990 gives 1990-03-15T00:00Z.
								    t.clear("UTC");
								    if(u.birthYear > 0){
									    t.set(u.birthDay, u.birthMonth - 1, u.birthYear);
								    }else{
									    t.set(u.birthDay, u.birthMonth - 1, 1972);
								    }
								    birth.birthdayMillis = t.toMillis(true);
									birthdays.add(birth);

								}
							}
							// The whole list is passed in one call and may be empty when no friend
							// has a usable day and month.
							writer.syncBirthdays(birthdays);
						}
					}
				}

				SimpleFacebookInterface fbInterface = dbUtil.getDatabase();

				ContentResolver resolver = context.getContentResolver();

				long now = System.currentTimeMillis();
				// Fetching and writing use the same now value, so both steps share one reference
				// time.
				ArrayList<FB_Event> events = fbInterface.getUserEvents(dbUtil.getAccountName(), now);
			    writer.syncEvents(dbUtil.getAccountName(), now, events);
				long eventId;
				String fbEventId;
				HashMap<String, Long> fbEidToEventId = new HashMap<String, Long>();
				String colId;
				// Facebook events are marked by the value 2 in SYNC_DATA2 when the calendar
				// supports sync columns, and in a "facebook_type" column otherwise.
				if (FacebookContactDbWriter.supportsCalendarSyncColumns())
					colId = Events.SYNC_DATA2;
				else
					colId = "facebook_type";
				Cursor eventCursor = resolver.query(
						Events.CONTENT_URI,
						/*projection*/ new String[] { Events._ID, Events._SYNC_ID },
						colId + "=2",
						null,
						null);
				if (eventCursor != null) {
					try {
						if (eventCursor.getCount() > 0) {
							String[] synIds = new String[eventCursor.getCount()];
							int i = 0;
							// Maps each Facebook event id (_SYNC_ID) to its calendar row _ID; for
							// a repeated sync id, the last row wins. The finally block closes the
							// cursor even if a column lookup throws.
							while (eventCursor.moveToNext()) {
								fbEventId = eventCursor.getString(eventCursor
										.getColumnIndexOrThrow(Events._SYNC_ID));
								eventId = eventCursor.getLong(eventCursor.getColumnIndexOrThrow(Events._ID));
								fbEidToEventId.put(fbEventId, eventId);
								synIds[i] = fbEventId;
								i++;
							}
						}
					} finally {
						eventCursor.close();
					}
				}
			} catch (SphereException e) {
				Log.e("FacebookSyncEventService", "Contact sync failed with exception!", e);
				// tooManyRetries asks the sync manager not to retry this run. A SphereException
				// with error code 2 also posts the not-authorized notification.
				syncResult.tooManyRetries = true;
				if(e.getErrorCode() == 2){
					FacebookUtils.notifyNotAuthorized(getContext());
				}
				e.printStackTrace();
			} catch (Exception e) {
				Log.e("FacebookSyncEventService", "Contact sync failed with exception!", e);
				syncResult.tooManyRetries = true;
			} finally {
				// Runs after success and after every caught failure.
				SimpleFacebookInterface.resetHttpClient();
			}
		}
	}
}
