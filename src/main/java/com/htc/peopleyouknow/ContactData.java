/*
 * Carries one contact's timestamp, emails and phones, and flattens them into an Android Parcel and
 * back.
 */
package com.htc.peopleyouknow;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ContactData implements Parcelable {

    public long timestamp;
    public List<String> emails = new ArrayList<>();
    public List<String> phones = new ArrayList<>();

    ContactData(Parcel parcel) {
        // Reads must follow writeToParcel's order, long then emails then phones, or fields are
        // misread.
        timestamp = parcel.readLong();
        emails = parcel.createStringArrayList();
        phones = parcel.createStringArrayList();
    }

    @Override
    public int describeContents() {
        // Zero flags no file descriptors in the contents.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int i) {
        out.writeLong(timestamp);
        out.writeStringList(emails);
        out.writeStringList(phones);
    }

    public static final Creator<ContactData> CREATOR = new ContactDataCreator();
}
