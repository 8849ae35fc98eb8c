package com.htc.sphere.data;

import android.os.Parcelable;

/**
 * Reading is done entirely by Album(Parcel). This class only connects it to Parcelable.Creator.
 */
final class AlbumCreator implements Parcelable.Creator<com.htc.sphere.data.Album> 
{
	@Override
	public com.htc.sphere.data.Album createFromParcel(android.os.Parcel in) 
	{
		return createAlbum(in);
	}

	/**
	 * Creates an album from the input Parcel <code>in</code>
	 *
	 * @param in the input Parcel
	 * @return the album
	 */
	public com.htc.sphere.data.Album createAlbum(android.os.Parcel in) 
	{
		com.htc.sphere.data.Album album = new com.htc.sphere.data.Album(in);
		return album;		
	}


	@Override
	public com.htc.sphere.data.Album[] newArray(int size) 
	{
		return newAlbumArray(size);	
	}	

	/**
	 * Creates an array of album
	 * 
	 * @param size the size of the array 
	 * @return the new array
	 */
	public com.htc.sphere.data.Album[] newAlbumArray(int size) 
	{
		// Elements start as null until filled.
		return new Album[size];
	}
}
