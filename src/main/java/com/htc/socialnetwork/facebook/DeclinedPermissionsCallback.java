/*
 * Graph request callback that walks a permissions listing and appends the name of every entry
 * whose status is declined to a list supplied by the caller. The caller reads that list once the
 * request completes. When the response carries no data, only the error message, if any, is logged.
 */
package com.htc.socialnetwork.facebook;

import android.util.Log;

import com.facebook.FacebookRequestError;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.model.GraphMultiResult;
import com.facebook.model.GraphObject;

import java.util.ArrayList;

final class DeclinedPermissionsCallback implements Request.Callback {

    /**
     * Shared with the caller and filled in place. It is never cleared here, so reusing one list
     * across requests accumulates entries, duplicates included.
     */
    final ArrayList declinedPermissions;

    DeclinedPermissionsCallback(ArrayList declinedList) {
        this.declinedPermissions = declinedList;
    }

    public void onCompleted(Response response) {
        GraphMultiResult mr = response.getGraphObjectAs(GraphMultiResult.class);
        FacebookRequestError err = response.getError();
        if (mr != null && mr.getData() != null && mr.getData().size() > 0){
            for (int i =0; i<mr.getData().size(); i++){
                GraphObject item = mr.getData().get(i);
                if ("declined".equals(item.getProperty("status"))){
                    // Calling toString on the permission property throws if an entry marked
                    // declined has no such property.
                    this.declinedPermissions.add(item.getProperty("permission").toString());
                }
            }
        }else {
            if (err != null){
                Log.w("FacebookUtils", "getDeclinePermissionList error" + err.getErrorMessage());
            }
        }

    }
}
