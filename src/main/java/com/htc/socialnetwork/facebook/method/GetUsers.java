package com.htc.socialnetwork.facebook.method;

import android.content.Context;

import com.htc.engine.facebook.params.FacebookParams;
import com.htc.socialnetwork.facebook.model.User;
import com.htc.socialnetwork.facebook.model.User2;
import com.htc.sphere.error.SphereException;
import com.htc.sphere.operation.StringParams;

import java.util.HashMap;
import java.util.Map;

/**
 * Fetches users by id; when profileOnly is false the result also carries a second array that is
 * built into users.
 */
public class GetUsers extends FacebookOperationAdapter {
    public static class GetUsersParams extends FacebookParams {
        public String[] userIds;
        public boolean profileOnly;
        public GetUsersParams() {
            super(null);
        }

        /**
         * Keys missing from the map leave the defaults: null ids and profileOnly false. A value of
         * the wrong type throws ClassCastException.
         */
        public GetUsersParams(HashMap<String, Object> hashMap) {
            super(hashMap);
            Object ids = hashMap.get("ids");
            if(ids != null) {
                userIds = (String[])ids;
            }
            
            Object profile = hashMap.get("profile_only");
            if(profile != null) {
                profileOnly = (Boolean)profile;
            }
        }

        @Override
        protected void fillMap(HashMap<String, Object> hashMap) {
            hashMap.put("ids", userIds);
            hashMap.put("profile_only", profileOnly);
        }
    }


    public GetUsersParams request;
    public User[] profiles;
    public User2[] users;

    public GetUsers(Context context, StringParams property) {
        super(context, property, new GetUsersParams());
        request = (GetUsersParams)getParams();
    }

    @Override
    protected void handleResult(Object r) {

        // Expects an Object array. Index 0 holds user maps and index 1 profile maps, and index 1
        // is read only when profileOnly is false; otherwise users keeps whatever it held
        // before.
        Object[] result = (Object[])r;
        int count = 0;

        // Construct user
        Map[] infos = (Map[]) result[0];
        count = infos.length;
        profiles = new User[count];
        for (int i = 0; i < count; i++) {
            profiles[i] = new User(infos[i]);
        }

        // Creates users if profile_only is false
        if (!request.profileOnly) {
            infos = (Map[]) result[1];
            count = infos.length;
            users = new User2[count];
            for (int i = 0; i < count; i++) {
                users[i] = new User2(infos[i]);
            }
        }
    }

    /**
     * Replaces any earlier userIds with the single id "me"; profileOnly keeps its current value.
     */
    public void fetchSelf() throws SphereException {
        request.userIds = new String[] { "me" };
        super.execute();
    }

}
