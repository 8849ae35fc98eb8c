/*
 * Parcelable creator that rebuilds BatchData from a Parcel through BatchData's Parcel constructor
 * and allocates BatchData arrays; the untyped interface methods delegate to these typed helpers.
 */
package com.htc.sphere.upload;

import android.os.Parcel;
import android.os.Parcelable;

final class BatchDataCreator implements Parcelable.Creator {
    public BatchData createBatchData(Parcel in){
        return new BatchData(in);
    }
    
    public BatchData[] createBatchArray(int size){
        return new BatchData[size];
    };

    @Override
    public Object createFromParcel(Parcel source) {
        return createBatchData(source);
    }

    @Override
    public Object[] newArray(int size) {
        return createBatchArray(size);
    }
}
