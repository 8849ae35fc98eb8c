/*
 * Collects events for one user or for a list of event ids from the Graph API, keeps those whose
 * rsvp_status is in a requested set, and returns them as maps. execute turns numeric status codes
 * into names with rsvpStatusNames, then repeats fetchEventsPage while the reply's paging block
 * offers a next page and an after cursor. Each page call picks its path from the params, sends one
 * GET and passes each event through matchesStatus. addMatchingEvent then converts the event into
 * an Event2 map appended to the shared output list. Errors are returned as Messages rather than
 * thrown.
 */
package com.htc.engine.facebook.operation;

import android.os.Message;
import android.text.TextUtils;

import com.htc.engine.facebook.operation.base.BasicConnection;
import com.htc.socialnetwork.facebook.FacebookUtils;
import com.htc.socialnetwork.facebook.method.GetEvents;
import com.htc.socialnetwork.facebook.model.Event2;
import com.htc.socialnetwork.facebook.model.FacebookException2;
import com.htc.sphere.error.SphereException;
import com.htc.sphere.json2.JsonArray;
import com.htc.sphere.json2.JsonObject;
import com.htc.sphere.json2.JsonValue;
import com.htc.sphere.operation.StringParams;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Fetches a list of events for a given user or for given event ids.
 */
public class EventsRequest extends AbstractOperation {

    /**
     * Joined with commas into the fields parameter of each page request; picture.type(large) asks
     * for the large picture nested under picture.data.
     */
    public static final String[] eventFields = new String[] {
            "id", "name", "owner", "description", "start_time", "end_time",
            "updated_time", "location", "rsvp_status", "picture.type(large)"
    };
    /**
     * Numeric RSVP codes 1–5 mapped to the status names found in rsvp_status and used as edge
     * names by EventMembersRequest.
     */
    public static final HashMap<Integer, String> rsvpStatusNames = new HashMap<Integer, String>(5);

    static {
        rsvpStatusNames.put(1, "attending");
        rsvpStatusNames.put(5, "declined");
        rsvpStatusNames.put(2, "noreply");
        rsvpStatusNames.put(4, "maybe");
        rsvpStatusNames.put(3, "invited");
    }

    public EventsRequest() {
    }

    /**
     * Appends this page's matching events to out and returns the raw reply so the caller can read
     * its paging block. A non-empty uid takes precedence over eids; with neither, it throws.
     */
    private JsonObject fetchEventsPage(BasicConnection connection, StringParams session, GetEvents.EventsParams params, final String cursor, String[] statuses, ArrayList<Map<String, Object>> out) throws SphereException {
        String path;
        HashMap<String, String> qParams = new HashMap<String, String>();
        qParams.put("fields", TextUtils.join(",", eventFields));
        if (!TextUtils.isEmpty(params.uid)) {
            path = "/" + params.uid + "/events";
        } else if (params.eids != null) {
            path = "/";
            // Fetches several events by id in one call at the root path.
            qParams.put("ids", TextUtils.join(",", params.eids));
        } else {
            throw new SphereException(0, "Invalid arguments (both uid and eid are null)");
        }

        // With no cursor the first page is requested.
        if (!TextUtils.isEmpty(cursor)) {
            qParams.put("after", cursor);
        }

        JsonObject obj = JsonValue.asObject(connection.requestPath("GET", path, qParams, session));
        if (obj == null) {
            throw new SphereException(0, "Get obj is null");
        }

        if (!TextUtils.isEmpty(params.uid)) {
            // Only the uid path has a data array; a missing one adds nothing.
            addMatchingEvents(obj.getArray("data"), out, statuses);
        } else {
            // The ids reply holds each event under its id.
            for (String eid : params.eids) {
                addMatchingEvent(obj.getObject(eid), out, statuses);
            }
        }

        return obj;
    }

    private void addMatchingEvents(final JsonArray data, ArrayList<Map<String, Object>> out, String[] statuses) {
        if (data == null) {
            return;
        }

        for (int i = 0; i < data.size(); i++) {
            addMatchingEvent(data.getObject(i), out, statuses);
        }
    }

    private void addMatchingEvent(final JsonObject event, ArrayList<Map<String, Object>> out, String[] statuses) {
        // Checked first, so events with a non-matching status are skipped before any parsing.
        String rsvpStatus = event.getString("rsvp_status");
        if (!matchesStatus(rsvpStatus, statuses)) {
            return;
        }
        Event2 newEvent = new Event2();

        Date startTime = FacebookUtils.parseDate(FacebookUtils.DATE_FORMATS, event.getString("start_time"));
        if (startTime != null) {
            // All times are stored in seconds since the epoch.
            newEvent.startTime = startTime.getTime() / 1000;
        }

        Date endTime = FacebookUtils.parseDate(FacebookUtils.DATE_FORMATS, event.getString("end_time"));

        // The default is 10800 seconds after startTime: start 1000 gives end 11800.
        if (endTime != null) {
            newEvent.endTime = endTime.getTime() / 1000;
        } else {
            // set 3 hours default end time
            newEvent.endTime = newEvent.startTime + (3 * 3600);
        }

        Date updateTime = FacebookUtils.parseDate(FacebookUtils.DATE_FORMATS, event.getString("updated_time"));
        if (updateTime != null) {
            newEvent.updateTime = updateTime.getTime() / 1000;
        }

        JsonObject owner = event.getObject("owner");
        if (owner != null) {
            newEvent.host = newEvent.creator = owner.getString("name");
        }
        JsonObject picture = event.getObject("picture");
        if (picture != null) {
            JsonObject pictureData = picture.getObject("data");
            if (pictureData != null) {
                // One URL, from the large picture, fills all four picture fields.
                newEvent.picBig = newEvent.picSquare = newEvent.pic = newEvent.picSmall = pictureData.getString("url");
            }
        }
        newEvent.name = event.getString("name");
        newEvent.eid = event.getString("id");
        newEvent.location = event.getString("location");
        newEvent.description = event.getString("description");
        out.add(newEvent.toMap());
    }

    private boolean matchesStatus(final String rsvpStatus, final String[] statuses) {
        // No filter accepts every event; with a filter, an event without rsvp_status is rejected.
        if (statuses == null || statuses.length == 0) {
            return true;
        }
        if (TextUtils.isEmpty(rsvpStatus)) {
            return false;
        }

        for (int i = 0; i < statuses.length; i++) {
            // A null entry, from a code missing in rsvpStatusNames, never equals a status, so it
            // matches nothing.
            if (rsvpStatus.equals(statuses[i])) {
                return true;
            }
        }
        return false;
    }

    @Override
    public Message execute(BasicConnection connection, HashMap<String, Object> params, StringParams session) {
        final GetEvents.EventsParams eventsParams = new GetEvents.EventsParams(params);

        String[] statuses = null;
        if (eventsParams.rsvpStatuses != null) {
            final int size = eventsParams.rsvpStatuses.length;
            statuses = new String[size];
            for (int i = 0; i < size; i++) {
                // A code not in the table leaves null here.
                statuses[i] = rsvpStatusNames.get(eventsParams.rsvpStatuses[i]);
            }
        }

        try {
            final ArrayList<Map<String, Object>> events = new ArrayList<Map<String, Object>>();
            // page counts the first fetch as 1 and is raised before each further fetch, so the
            // loop adds at most 10 pages, 11 in total.
            final int MAX_PAGES = 10;
            String cursor = null;
            int page = 1;

            JsonObject obj = fetchEventsPage(connection, session, eventsParams, cursor, statuses, events);

            // A next page counts only when paging.next is non-empty; its cursor is read separately
            // from paging.cursors.after.
            boolean hasNext = obj.getObject("paging") != null && !TextUtils.isEmpty(obj.getObject("paging").getString("next"));
            while (hasNext && (page <= MAX_PAGES)) {
                page++;
                JsonObject pagingCursors = (obj.getObject("paging") == null) ? null : obj.getObject(
                        "paging").getObject("cursors");
                cursor = (pagingCursors == null) ? null : pagingCursors.getString("after");
                if (!TextUtils.isEmpty(cursor)) {
                    obj = fetchEventsPage(connection, session, eventsParams, cursor, statuses, events);
                    hasNext = obj.getObject("paging") != null && !TextUtils.isEmpty(obj.getObject("paging").getString("next"));
                } else {
                    // Without an after cursor paging stops, even if next was present.
                    hasNext = false;
                }
            }

            // Returns the collected maps as an array, in the order they were added across pages.
            return createResult((Object[])events.toArray(new Map[0]));
        } catch (FacebookException2 e) {
            e.printStackTrace();
            return e.toMessage();
        } catch (SphereException e) {
            e.printStackTrace();
            return e.toMessage();
        } catch (Exception e) {
            e.printStackTrace();
            // Any other failure gives a Message whose what is -1.
            return Message.obtain(null, -1);
        }
    }

}
