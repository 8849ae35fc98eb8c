/*
 * Parcelable creator that rebuilds a PluginDescription through its Parcel constructor and
 * allocates empty typed arrays for unparceling.
 */
package com.htc.lib2.opensense.social;

import android.os.Parcel;
import android.os.Parcelable;

// package private
final class PluginDescriptionCreator implements Parcelable.Creator<PluginDescription> {
    PluginDescriptionCreator() {
    }

    @Override
    public PluginDescription createFromParcel(Parcel source) {
        return new PluginDescription(source);
    }

    @Override
    public PluginDescription[] newArray(int size) {
        return new PluginDescription[size];
    }
}
