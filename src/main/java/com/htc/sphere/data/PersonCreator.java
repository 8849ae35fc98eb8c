/*
 * Lets Android rebuild Person objects from a Parcel through Person's Parcel constructor, and makes
 * typed Person arrays of a requested size.
 */
package com.htc.sphere.data;

import android.os.Parcel;
import android.os.Parcelable;

final class PersonCreator implements Parcelable.Creator<Person> 
{
	@Override
	public Person createFromParcel(Parcel in) 
	{
		return createPerson(in);
	}


	public Person createPerson(Parcel in) 
	{
		return new Person(in);		
	}
	@Override
	public Person[] newArray(int size) 
	{
		return newPersonArray(size);	
	}

	public Person[] newPersonArray(int size) 
	{
		return new Person[size];
	}
}
