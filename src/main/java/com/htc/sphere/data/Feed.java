/*
 * Holds one feed post with its author and target profiles, an optional album, counters, permission
 * flags and tag lists, and moves it across a Parcel. The reader and the writer walk the same
 * sequence. Each nested Profile or Album is preceded by an int flag of 1 or 0, so the reader knows
 * whether its fields follow in the same stream.
 */
package com.htc.sphere.data;

import android.os.Parcel;
import android.os.Parcelable;

public class Feed extends ExtrasHolder implements Parcelable {
	@AnnotatedExtras.FieldAnnotation
	public String feedId;

	public Profile author;
	
	public String message;

	public String link;

	public String picture;

	public long createdTime = 0;
	
	public long updatedTime = 0;

	public String caption;
	
	public String summary;

	public String type;

	public Profile target;

	/**
	 * Permission and visibility flags default to true, and pinned defaults to false, for an
	 * instance built with the no-argument constructor.
	 */
	public boolean allowComment = true;

	public boolean allowLike = true;

	public int likeCount = 0;

	public boolean allowShare = true;

	public boolean visible = true;

	public int commentCount = 0;

	public boolean pinned = false;

	public Album album;

	public String title;

	public String place;

	public String status;

	public String privacy;

	/**
	 * These arrays are empty by default, but a null array written to the parcel comes back as null
	 * from createStringArray.
	 */
	public String[] tags = new String[0];

	public String[] mentions = new String[0];

	public static final Parcelable.Creator<Feed> CREATOR = new FeedCreator();

	public Feed() {
	}

	public Feed(Parcel in) {
		feedId = in.readString();
		if (1 == in.readInt()) {
			author = new Profile(in);
		}
		message = in.readString();
		link = in.readString();
		picture = in.readString();
		createdTime = in.readLong();
		updatedTime = in.readLong();
		caption = in.readString();
		summary = in.readString();
		type = in.readString();
		if (1 == in.readInt()) {
			target = new Profile(in);
		}
		allowComment = in.readInt() == 1;
		allowLike = in.readInt() == 1;
		likeCount = in.readInt();
		allowShare = in.readInt() == 1;
		visible = in.readInt() == 1;
		commentCount = in.readInt();
		pinned = in.readInt() == 1;
		if (1 == in.readInt()) {
			// The album's own constructor reads its fields from this same parcel. Album's reader
			// and writer must therefore stay in step for the rest of this read to line up.
			album = new Album(in);
		}
		title = in.readString();
		place = in.readString();
		status = in.readString();
		privacy = in.readString();
		tags = in.createStringArray();
		mentions = in.createStringArray();
		setExtra(in.readBundle());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(feedId);
		dest.writeInt(author != null ? 1 : 0);
		if (author != null) {
			author.writeToParcel(dest, flags);
		}
		dest.writeString(message);
		dest.writeString(link);
		dest.writeString(picture);
		dest.writeLong(createdTime);
		dest.writeLong(updatedTime);
		dest.writeString(caption);
		dest.writeString(summary);
		dest.writeString(type);
		dest.writeInt(target != null ? 1 : 0);
		if (target != null) {
			target.writeToParcel(dest, flags);
		}
		// Booleans go out as 1 or 0, and the reader treats only 1 as true.
		dest.writeInt(this.allowComment ? 1 : 0);
		dest.writeInt(this.allowLike ? 1 : 0);
		dest.writeInt(this.likeCount);
		dest.writeInt(this.allowShare ? 1 : 0);
		dest.writeInt(this.visible ? 1 : 0);
		dest.writeInt(this.commentCount);
		dest.writeInt(this.pinned ? 1 : 0);
		dest.writeInt(album == null ? 0 : 1);
		if (album != null) {
			album.writeToParcel(dest, flags);
		}
		dest.writeString(title);
		dest.writeString(place);
		dest.writeString(status);
		dest.writeString(privacy);
		dest.writeStringArray(tags);
		dest.writeStringArray(mentions);
		dest.writeBundle(getExtra());
	}

}
