/*
 * Carries one event's times and text details as public fields with matching accessors, and moves
 * them across an Android Parcel. The Parcel constructor reads the fields in exactly the order
 * writeToParcel writes them, ending with the inherited extras bundle. Any added or reordered field
 * must change both methods together.
 */
package com.htc.sphere.data;

import android.os.Parcel;
import android.os.Parcelable;

public class Event extends ExtrasHolder implements Parcelable {
	@AnnotatedExtras.FieldAnnotation
	public String eventId;					// The event ID
	
	/**
	 * The time fields start at 0 and stay 0 unless they are set or read from a parcel.
	 */
	public long startTime = 0;			// The start time of the event
	
	public long endTime = 0;				// The end time of the event
	
	public String name;				// The name of the event
	
	public String location;			// The location where the event is taking place
	
	public String description;			// A description of the event
	
	public String organizer;		// The event organizer
	
	public long createdTime = 0;		// The time the event was created
	
	public String category;			// The event category
	
	public String url;
	
	public String picture;
	
	public String status;
	
	public String owner;
	
	/**
	 * A plain string carried in the parcel, separate from the inherited extras bundle that is
	 * written last.
	 */
	public String extra;
	
	public static final Parcelable.Creator<Event> CREATOR = new EventCreator();
	
	public Event() {}
	
	/**
	 * Every field is overwritten from the parcel, so the field initializers have no effect on a
	 * copy read from a parcel.
	 */
	public Event(Parcel in) {
		eventId = in.readString();
        startTime = in.readLong();
        endTime = in.readLong();
        name = in.readString();
        location = in.readString();
        description = in.readString();
        organizer = in.readString();
        createdTime = in.readLong();
        category = in.readString();
        url = in.readString();
        picture = in.readString();
        status = in.readString();
        owner = in.readString();
        extra = in.readString();
        // The bundle comes last, matching the final writeBundle call in writeToParcel.
        setExtra(in.readBundle());
	}
	
	/**
	 * Several fields, such as status, owner, picture and createdTime, have a setter but no getter,
	 * so they are read directly as public fields.
	 */
	public String getEventId() {
		return eventId;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}
	
	public void setEventId(String eventId){
		this.eventId = eventId;
	}
	
	public long getStartTime() {
		return startTime;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}
	
	public long getEndTime(){
		return endTime;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public void setCreatedTime(long createdTime) {
		this.createdTime = createdTime;
	}
	
	public String getName(){
		return this.name;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public String getLocation() {
		return location;
	}

	public void setOrganizer(String organizer) {
		this.organizer = organizer;
	}

	public String getDescription() {
		return description;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getOrganizer() {
		return organizer;
	}

	public void setUrl(String url) {
		this.url = url;
	}
	
	public String getCategory(){
		return category;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}
	
	public String getUrl(){
		return url;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Strings go through writeString, which records null itself, so no presence flag is needed
		// here, unlike the nested Profile and Album objects in Feed.
		dest.writeString(eventId);
		dest.writeLong(startTime);
        dest.writeLong(endTime);
        dest.writeString(name);
        dest.writeString(location);
        dest.writeString(description);
        dest.writeString(organizer);
        dest.writeLong(createdTime);
        dest.writeString(category);
        dest.writeString(url);
        dest.writeString(picture);
        dest.writeString(status);
        dest.writeString(owner);
        dest.writeString(extra);
        dest.writeBundle(getExtra());
	}

}
