/*
 * Parcelable.Creator that passes each parcel to the Attachment(Parcel) constructor and makes
 * Attachment arrays of the requested size.
 */
package com.htc.sphere.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Used as Attachment.CREATOR; reading is done by Attachment(Parcel).
 */
final class AttachmentCreator implements Parcelable.Creator<Attachment> {
	@Override
	public Attachment createFromParcel(Parcel in) {
		return new Attachment(in);
	}

	@Override
	public Attachment[] newArray(int size) {
		return new Attachment[size];
	}
}
