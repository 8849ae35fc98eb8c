/*
 * Lets Android rebuild Medium objects from a Parcel through Medium's Parcel constructor, and makes
 * typed Medium arrays of whatever size is requested.
 */
package com.htc.sphere.data;

import android.os.Parcel;
import android.os.Parcelable;

final class MediumCreator implements Parcelable.Creator<Medium> 
{
	@Override
	public Medium createFromParcel(Parcel in) 
	{
		return createMedium(in);
	}


	public Medium createMedium(Parcel in) 
	{
		Medium model = new Medium(in);
		return model;		
	}
	@Override
	public Medium[] newArray(int size) 
	{
		return newMediumArray(size);	
	}

	public Medium[] newMediumArray(int size) 
	{
		return new Medium[size];
	}
}
