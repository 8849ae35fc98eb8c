/*
 * Parcelable user profile keyed by uid, with an extras Bundle held through ExtrasHolder.
 * writeToParcel writes the uid and then the extras, and the Parcel constructor reads them back in
 * that order. Because of this, another model can read it inline from its own parcel at the
 * position where it was written.
 */
package com.htc.sphere.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The profile of a user, known by its uid. It writes its own section inline in the parcel of the
 * model that holds it.
 */
public class Profile extends ExtrasHolder implements Parcelable {
	public String uid;

	public static final Parcelable.Creator<Profile> CREATOR = new Parcelable.Creator<Profile>() {
		@Override
		public Profile createFromParcel(Parcel in) {
			return new Profile(in);
		}

		@Override
		public Profile[] newArray(int size) {
			return new Profile[size];
		}
	};

	public Profile(String uid) {
		this.uid = uid;
	}

	public Profile(Parcel in) {
		uid = in.readString();
		setExtra(in.readBundle());
	}

	/**
	 * What tells two profiles apart: the uid.
	 */
	public String getIndicator() {
		// A null uid gives "", so callers can compare or key on the result without a null check;
		// profiles with null uids then share one indicator.
		return uid == null ? "" : uid;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(uid);
		// The extras follow the uid, the order the Parcel constructor reads them in.
		dest.writeBundle(getExtra());
	}
}
