/*
 * Looks up contacts by e-mail addresses and phone numbers. PhonebookLookUpParams moves the two
 * arrays, a country code and two flags through a HashMap, and handleResult turns each returned map
 * into a Contact in the package-visible contacts array. Every key that fillMap writes matches the
 * key the map constructor reads, so a params object survives a round trip through the map.
 */
package com.htc.socialnetwork.facebook.method;

import com.htc.engine.facebook.params.FacebookParams;
import com.htc.socialnetwork.facebook.model.Contact;

import java.util.HashMap;
import java.util.Map;

public class PhonebookLookUp extends FacebookOperationAdapter {

    public static class PhonebookLookUpParams extends FacebookParams {
        // an array of strings containing e-mail addresses of the Facebook-unregistered contacts.
        public String[] emails;
        // an array of strings containing phone numbers of the Facebook-unregistered contacts
        public String[] phones;
        public boolean includeNonFb;
        public String countryCode;
        public boolean notForSync;

        public PhonebookLookUpParams() {
        }

        /**
         * Every field is optional. A missing key leaves the arrays and countryCode null and both
         * flags false, and each array is the same object that the map holds, not a copy.
         */
        public PhonebookLookUpParams(HashMap<String, Object> hashMap) {
            super(hashMap);

            Object phones = hashMap.get("phones");
            if(phones != null) {
                this.phones = (String[]) phones;
            }

            Object emails = hashMap.get("emails");
            if(emails != null) {
                this.emails = (String[]) emails;
            }

            Object countryCode = hashMap.get("country_code");
            if(countryCode != null) {
                this.countryCode = (String)countryCode;
            }

            Object nonFb = hashMap.get("include_non_fb");
            if(nonFb != null) {
                this.includeNonFb = (Boolean) nonFb;
            }

            Object sync = hashMap.get("not_for_sync");
            if(sync != null) {
                this.notForSync = (Boolean)sync;
            }

        }

        @Override
        protected void fillMap(HashMap<String, Object> hashMap) {
            hashMap.put("emails", emails);
            hashMap.put("phones", phones);
            hashMap.put("include_non_fb", includeNonFb);
            hashMap.put("country_code", countryCode);
            hashMap.put("not_for_sync", notForSync);
        }

    }

    Contact[] contacts;

    protected PhonebookLookUp() {
        super(null, null, null);
    }

    @Override
    protected void handleResult(Object r) {
        // An empty result array leaves contacts empty rather than null, and a result that is not a
        // Map array throws ClassCastException.
        Map[] result = (Map[])r;
        int len = result.length;
        contacts = new Contact[len];
        for (int i = 0; i < len; i++) {
            contacts[i] = new Contact(result[i]);
        }

    }

}
