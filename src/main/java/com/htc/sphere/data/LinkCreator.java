/*
 * Lets Android rebuild Link objects from a Parcel through Link's Parcel constructor, and makes
 * typed Link arrays of a requested size on request.
 */
package com.htc.sphere.data;

import android.os.Parcel;
import android.os.Parcelable;

final class LinkCreator implements Parcelable.Creator<Link> 
{
	@Override
	public Link createFromParcel(Parcel in) 
	{
		return createLink(in);
	}


	public Link createLink(Parcel in) 
	{
		Link model = new Link(in);
		return model;		
	}
	@Override
	public Link[] newArray(int size) 
	{
		return newLinkArray(size);	
	}

	public Link[] newLinkArray(int size) 
	{
		return new Link[size];
	}
}
