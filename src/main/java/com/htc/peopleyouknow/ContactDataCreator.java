/*
 * Parcelable.Creator that passes each parcel to the ContactData(Parcel) constructor and makes
 * ContactData arrays of the requested size.
 */
package com.htc.peopleyouknow;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Used as ContactData.CREATOR; reading is done by ContactData(Parcel).
 */
final class ContactDataCreator implements Parcelable.Creator<ContactData> {
	@Override
	public ContactData createFromParcel(Parcel in) {
		return new ContactData(in);
	}

	@Override
	public ContactData[] newArray(int size) {
		return new ContactData[size];
	}
}
