package com.htc.sphere.data;

import android.os.Parcel;
import android.os.Parcelable;

public class Album extends ExtrasHolder implements Parcelable {
	@AnnotatedExtras.FieldAnnotation
	public String albumId;// The album ID

	public Profile owner;// Information about the user who created the album

	public int count;// The total number of photos in the album

	public String type = "normal";// The album type

	public String title;// The title of the album

	public String description;// The description of the album

	public String coverUrl;// The URL to the cover photo

	public String location;// The location of the album

	public String cover;// The ID of the album's cover photo

	public String link;// A link to this album

	public long createdTime;// The time the album was initially created

	public long updatedTime;// The time the album was last updated

	public static final Parcelable.Creator<Album> CREATOR = new AlbumCreator();

	public Album() {
	}

	/**
	 * Reads must follow writeToParcel exactly; type comes last here even though it is declared
	 * earlier.
	 */
	public Album(Parcel in) {
		albumId = in.readString();
		// A leading int of 1 means a Profile follows inline; 0 leaves owner null.
		if (1 == in.readInt()) {
			owner = new Profile(in);
		}
		count = in.readInt();
		title = in.readString();
		description = in.readString();
		coverUrl = in.readString();
		location = in.readString();
		// cover carries the same 1/0 presence flag, while the other strings are written even when
		// null.
		if (1 == in.readInt()) {
			cover = in.readString();
		}
		link = in.readString();
		createdTime = in.readLong();
		updatedTime = in.readLong();
		type = in.readString();
		setExtra(in.readBundle());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(albumId);
		dest.writeInt(owner != null ? 1 : 0);
		if (owner != null) {
			owner.writeToParcel(dest, flags);
		}
		dest.writeInt(count);
		dest.writeString(title);
		dest.writeString(description);
		dest.writeString(coverUrl);
		dest.writeString(location);
		dest.writeInt(cover == null ? 0 : 1);
		if (cover != null) {
			dest.writeString(cover);
		}
		dest.writeString(link);
		dest.writeLong(createdTime);
		dest.writeLong(updatedTime);
		dest.writeString(type);
		// The extras bundle is always the final item, after type.
		dest.writeBundle(getExtra());
	}
}
