/*
 * Lets Android rebuild Event objects from a Parcel through Event's Parcel constructor, and makes
 * typed Event arrays of a requested size.
 */
package com.htc.sphere.data;

import android.os.Parcel;
import android.os.Parcelable;

final class EventCreator implements Parcelable.Creator<Event> 
{
	@Override
	public Event createFromParcel(Parcel in) 
	{
		return createEvent(in);
	}

	public Event createEvent(Parcel in) 
	{
		return new Event(in);		
	}

	@Override
	public Event[] newArray(int size) 
	{
		return newEventArray(size);	
	}

	public Event[] newEventArray(int size) 
	{
		return new Event[size];
	}
}
