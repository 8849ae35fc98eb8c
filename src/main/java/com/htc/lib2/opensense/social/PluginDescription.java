/*
 * Parcels a plugin's account type and service component. The Parcel constructor reads them in the
 * order writeToParcel writes them: the string first, then the component through ComponentName's
 * static helpers, which also carry a null component.
 */
package com.htc.lib2.opensense.social;

import android.content.ComponentName;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * A plugin the social framework knows: the account type it serves and its service.
 */
public class PluginDescription implements Parcelable {
    public static final Parcelable.Creator<PluginDescription> CREATOR = new PluginDescriptionCreator();

    public final String accountType;
    public final ComponentName service;

    /**
     * Reads fields in exactly the order writeToParcel writes them. Changing one side without the
     * other shifts every later read in the parcel.
     */
    PluginDescription(Parcel in) {
        accountType = in.readString();
        service = ComponentName.readFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(accountType);
        ComponentName.writeToParcel(service, dest);
    }
}
