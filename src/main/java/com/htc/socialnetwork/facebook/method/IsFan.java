package com.htc.socialnetwork.facebook.method;

import com.htc.engine.facebook.params.FacebookParams;

import java.util.HashMap;

public class IsFan extends FacebookOperationAdapter {
    public static class IsFanParams extends FacebookParams {
        // Fans's ID, usually self user
        public String userId;
        // Page's id, which the fan is interested in
        public String pageId;

        public IsFanParams() {
            super(null);
        }

        /**
         * Reads "page_id" and "uid"; an absent key leaves its field null.
         */
        public IsFanParams(HashMap<String, Object> hashMap) {
            super(hashMap);

            Object page_id = hashMap.get("page_id");
            if(page_id != null) {
                pageId = (String)page_id;
            }

            Object id = hashMap.get("uid");
            if(id != null) {
                userId = (String)id;
            }
        }

        @Override
        protected void fillMap(HashMap<String, Object> hashMap) {
            hashMap.put("page_id", pageId);
            hashMap.put("uid", userId);
        }
    }

    // true if the user is a fan of the page,
    // false if not.
    public boolean fan;

    protected IsFan() {
        super(null, null, null);
    }

    @Override
    protected void handleResult(Object r) {
        // r must be a non-null Boolean. A null result throws NullPointerException on unboxing, and
        // any other type throws ClassCastException.
        fan = (Boolean)r;
    }
}
