/*
 * Lets Android rebuild Feed objects from a Parcel through Feed's Parcel constructor, and makes
 * typed Feed arrays of a requested size.
 */
package com.htc.sphere.data;

import android.os.Parcel;
import android.os.Parcelable;

final class FeedCreator implements Parcelable.Creator<Feed> 
{
	@Override
	public Feed createFromParcel(Parcel in) 
	{
		return createFeed(in);
	}


	public Feed createFeed(Parcel in) 
	{
		return new Feed(in);		
	}
	@Override
	public Feed[] newArray(int size) 
	{
		return newFeedArray(size);	
	}

	public Feed[] newFeedArray(int size) 
	{
		return new Feed[size];
	}
}
