/*
 * Turns Facebook event queries into FB_Event objects for callers. getUserEvents first checks,
 * through a blocking permissions request, whether user_events was declined, and returns an empty
 * list if so. Otherwise getEvents maps status names to numeric codes, configures a GetEvents query
 * from the SessionManager's credentials, and fetches by user id or event ids. It then copies each
 * result, scaling times from seconds to milliseconds. The static HTTP client and its lock are
 * shared by all instances, and resetHttpClient clears the client under that lock.
 */
package com.htc.socialnetwork.facebook;

import android.content.Context;
import android.util.Log;

import com.htc.plugin.facebook.FB_Event;
import com.htc.socialnetwork.facebook.method.GetEvents;
import com.htc.socialnetwork.facebook.session.SessionManager;
import com.htc.sphere.error.SphereException;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.client.HttpClient;

public class SimpleFacebookInterface implements FacebookConstants {

	/**
	 * Context
	 */
	public Context context;
	/**
	 * Session Manager
	 */
	private SessionManager sessionManager = null;
	private static HttpClient httpClient;
	private static Object syncLock = new Object();


    /**
     * Maps RSVP status names to the numeric codes passed to GetEvents. getEvents turns any name
     * missing from the map into 0.
     */
    public static final HashMap<String, Integer> RSVP_STATUS_CODES = new HashMap<String, Integer>(5);

    static {
        RSVP_STATUS_CODES.put("attending", 1);
        RSVP_STATUS_CODES.put("declined", 5);

        RSVP_STATUS_CODES.put("not_replied", 2);
        RSVP_STATUS_CODES.put("maybe", 4);
        RSVP_STATUS_CODES.put("invited", 3);
    }


	/**
	 * Constructor
	 *
	 * @param context
	 */
	private SimpleFacebookInterface(Context context) {
		sessionManager = SessionManager.getInstance(context);
		this.context= context;
	}

	/**
	 * Create a simple Facebook API interface
	 *
	 * @param context
	 * @return
	 */
	public static  SimpleFacebookInterface create(Context context) {
		return new SimpleFacebookInterface(context);
	}


	/**
	 * Reset the http client
	 */
	public static void resetHttpClient() {
		synchronized (syncLock) {
			httpClient = null;
		}
	}

	/*------------------------------------------------------------------
	 * Event APIs
	 *-----------------------------------------------------------------*/

	/**
	 * Get the events the user is attending
	 *
	 * @param uid
	 * @param since
     * @return events
	 */
    public ArrayList<FB_Event> getUserEvents(String uid, long since) throws SphereException {
        ArrayList<FB_Event> retEvents = null;
		// A declined user_events permission gives an empty list instead of a query. The check
		// itself also posts the not-authorized notification in that case.
		if (!FacebookUtils.hasDeclinedPermission(context, "user_events")){
	        retEvents = getEvents(uid, new String[]{"attending"}, since, null);
		}else {
	        retEvents= new ArrayList<FB_Event>();  // return empty result
		}
		return retEvents;
	}


	/**
	 * Get requested events for the user
	 *
	 * @param uid
	 * @param statuses
	 * @param since
     * @param eids
	 * @return events
	 */
    public ArrayList<FB_Event> getEvents(String uid, String[] statuses, long since, String[] eids) throws SphereException{
		int[] int_rsvp_statuses = null;

        com.htc.socialnetwork.facebook.model.Event2[] mEvents = null;
        ArrayList<FB_Event> retEvents = null;
        // With neither uid nor eids the method skips the query and returns null, not an empty
        // list.
        if(uid != null || eids != null ){
            GetEvents getEvents = new GetEvents(context, sessionManager.getAuthCredentials());
            getEvents.setPaged(false);

            if( statuses != null ){
                // Positions line up with statuses, e.g. {"attending", "bogus"} becomes {1, 0}.
                // With null statuses the query gets a null array.
                int_rsvp_statuses = new int [statuses.length];
                for (int i = 0; i< statuses.length; i++){
                    final Integer status = RSVP_STATUS_CODES.get(statuses[i]);
                    if(status != null){
                        int_rsvp_statuses[i] = status.intValue();
                    }else{
                        int_rsvp_statuses[i] = 0;
                    }
                }
            } else if (DEBUG_ENABLED) {
                Log.d("SimpleFacebookInterface", " getEvents int_rsvp_statuses = null");
            }

            // since is in milliseconds and the query expects seconds, e.g. 1500000000000 becomes
            // 1500000000. It is passed as the end-time bound.
            getEvents.setEndTime(since/1000);
            getEvents.setRsvpStatuses(int_rsvp_statuses);

            // uid takes precedence; eids are used only when uid is null.
            if( uid != null ){
                getEvents.fetchByUid(uid);
            }else if ( eids != null ){
                getEvents.fetchByEids(eids);
            }
            mEvents = getEvents.events;

            if( DEBUG_ENABLED ) Log.d("SimpleFacebookInterface", "getEvents.mEvents.length = "+getEvents.events.length);

            retEvents = new ArrayList<FB_Event>();
            for( com.htc.socialnetwork.facebook.model.Event2 aEvent : mEvents){

                FB_Event picaEvent = new FB_Event();
                picaEvent.setEventId(aEvent.eid);
                // Event times arrive in seconds and are multiplied by 1000 to give milliseconds,
                // the reverse of the division applied to since.
                picaEvent.setStartTime(1000*aEvent.startTime);
                picaEvent.setEndTime(1000*aEvent.endTime);
                picaEvent.setName(aEvent.name);
                picaEvent.setDescription(aEvent.description);
                picaEvent.setLocation(aEvent.location);
                picaEvent.setCreator(aEvent.creator);
                picaEvent.setUpdateTime(1000*aEvent.updateTime);
                picaEvent.setPicSmall(aEvent.picSmall);
                picaEvent.setPicBig(aEvent.picBig);
                picaEvent.setPicSquare(aEvent.picSquare);
                picaEvent.setPic(aEvent.pic);
                picaEvent.setHost(aEvent.host);
                retEvents.add(picaEvent);
            }
        }
		return retEvents;
	}
}
