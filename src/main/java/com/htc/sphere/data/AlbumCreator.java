package com.htc.sphere.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reading is done entirely by Album(Parcel). This class only connects it to Parcelable.Creator.
 */
final class AlbumCreator implements Parcelable.Creator<Album> 
{
	@Override
	public Album createFromParcel(Parcel in) 
	{
		return createAlbum(in);
	}

	/**
	 * Creates an album from the input Parcel <code>in</code>
	 *
	 * @param in the input Parcel
	 * @return the album
	 */
	public Album createAlbum(Parcel in) 
	{
		return new Album(in);		
	}


	@Override
	public Album[] newArray(int size) 
	{
		return newAlbumArray(size);	
	}	

	/**
	 * Creates an array of album
	 * 
	 * @param size the size of the array 
	 * @return the new array
	 */
	public Album[] newAlbumArray(int size) 
	{
		// Elements start as null until filled.
		return new Album[size];
	}
}
