/*
 * Looks up one or more users in a single Graph API request and returns their profiles and, unless
 * only profiles are wanted, fuller user records. A request for exactly "me" goes to /me. Any other
 * list is sent as an ids parameter to "/", and the reply is read as an object keyed by each
 * requested id. buildUsersResult returns a two-element array of profile maps and user maps.
 * parseUser adds month, day and year split out by parseBirthday.
 */
package com.htc.engine.facebook.operation;

import android.os.Message;
import android.text.TextUtils;

import com.htc.engine.facebook.operation.base.BasicConnection;
import com.htc.socialnetwork.facebook.method.GetUsers;
import com.htc.socialnetwork.facebook.model.User2;
import com.htc.sphere.error.SphereException;
import com.htc.sphere.json2.JsonObject;
import com.htc.sphere.json2.JsonValue;
import com.htc.sphere.operation.StringParams;

import java.util.HashMap;
import java.util.Map;

public class UsersMethod extends AbstractOperation {
    public static final String[] USER_FIELDS = {"id", "first_name", "last_name", "name", "email",
        "birthday",
    };

    @Override
    public Message execute(BasicConnection conn, HashMap<String, Object> params, StringParams headers) {
        GetUsers.GetUsersParams uParams = new GetUsers.GetUsersParams(params);

        boolean myself = false;
        // Only a single-element list equal to "me" counts as the user's own lookup. "me" alongside
        // other ids goes through the ids path.
        if (uParams.userIds.length == 1 && "me".equals(uParams.userIds[0])) {
            myself = true;
        }

        HashMap<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("fields", TextUtils.join(",", USER_FIELDS));

        Message msg = null;
        Object requestResult = "{}";
        String queryPath = "/";
        if (myself) {
            queryPath = "/me";
        } else {
            paramsMap.put("ids", TextUtils.join(",", uParams.userIds));
        }
        try {
            requestResult = conn.requestPath("GET", queryPath , paramsMap, headers);
            // The forMe flag decides whether the reply is read as one user object or as an object
            // keyed by id.
            msg = createResult(buildUsersResult(JsonValue.asObject(requestResult), uParams.userIds, uParams.profileOnly, myself));
        } catch (SphereException sErr) {
            sErr.printStackTrace();
            msg = sErr.toMessage();
        } catch (Exception e) {
            e.printStackTrace();
            msg = Message.obtain(null, -1);
        }

        return msg;
    }

    /**
     * A null result gives two empty arrays. Otherwise, on the ids path both arrays follow userIds
     * order with one entry per requested id. With profileOnly the users slot is an empty array,
     * never null.
     */
    public static Object buildUsersResult(JsonObject result, String[] userIds, boolean profileOnly, boolean forMe) {
        Map<String, Object>[] profiles = null;
        Map<String, Object>[] users = null;

        if (result == null) {
            profiles = new Map[] {};
            users = new Map[] {};
            return new Object[] { profiles, users };
        }

        if (forMe) {
            profiles = new Map[] {
                ProfilesHandler.parseProfile(result).toMap()
            };

            if (!profileOnly) {
                users = new Map[] {
                    parseUser(result)
                };
            } else {
                users = new Map[] {};
            }
        } else {
            int userNum = userIds.length;
            profiles = new Map[userNum];

            for (int i = 0; i < userNum; i++) {
                profiles[i] = ProfilesHandler.parseProfile(result.getObject(userIds[i])).toMap();
            }

            if (!profileOnly) {
                users = new Map[userNum];
                for (int i = 0; i < userNum; i++) {
                    users[i] = parseUser(result.getObject(userIds[i]));
                }
            } else {
                users = new Map[] {};
            }
        }

        return new Object[] { profiles, users };
    }

    public static Map<String, Object> parseUser(JsonObject rawData) {
        User2 user = new User2();

        user.name = rawData.getString("name");
        user.firstName = rawData.getString("first_name");
        user.lastName = rawData.getString("last_name");
        user.userId = rawData.getString("id");
        // The square picture URL is built from the id by ProfilesHandler, not read from the reply.
        user.picSquare = ProfilesHandler.getPictureUrl(user.userId, ProfilesHandler.PictureSize.SQUARE);
        user.contactEmail = rawData.getString("email");
        user.birthdayDate = rawData.getString("birthday");

        // With a missing or empty birthday, the month, day and year fields keep User2's defaults.
        if (!TextUtils.isEmpty(user.birthdayDate)) {
            int[] birth = parseBirthday(user.birthdayDate);
            user.birthMonth = birth[0];
            user.birthDay = birth[1];
            user.birthYear = birth[2];
        }

        return user.toMap();
    }

    /**
     * Splits on "/" into month, day and year positions. "07/14/1990" gives {7, 14, 1990}. "07/14"
     * gives {7, 14, 0}, a year alone, "1990", gives {0, 0, 1990}, and any part that does not parse
     * stays 0.
     */
    public static int[] parseBirthday(String birthday) {
        String[] nums = birthday.split("/");
        int[] result = new int[] {0, 0, 0};
        // Starting at index 2 makes a single part land in the year slot. Two or three parts fill
        // month, day and year from index 0.
        int first = nums.length == 1 ? 2 : 0;
        for (int i = 0; i < nums.length; i++) {
            try {
                result[first + i] = Integer.parseInt(nums[i]);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

}
