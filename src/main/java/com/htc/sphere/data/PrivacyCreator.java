/*
 * Lets Android rebuild Privacy objects from a Parcel through Privacy's Parcel constructor, and
 * makes typed Privacy arrays of whatever size is requested.
 */
package com.htc.sphere.data;

import android.os.Parcel;
import android.os.Parcelable;

final class PrivacyCreator implements Parcelable.Creator<Privacy> 
{
	@Override
	public Privacy createFromParcel(Parcel in) 
	{
		return createPrivacy(in);
	}


	public Privacy createPrivacy(Parcel in) 
	{
		Privacy model = new Privacy(in);
		return model;		
	}
	@Override
	public Privacy[] newArray(int size) 
	{
		return newPrivacyArray(size);	
	}

	public Privacy[] newPrivacyArray(int size) 
	{
		return new Privacy[size];
	}
}
