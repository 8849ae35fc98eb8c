/*
 * Holds a keyed attachment whose subclasses add public fields tagged with Column. writeToParcel
 * copies those fields into the inherited extras bundle by reflection and writes the bundle after
 * key and data. valueType names the class whose fields are scanned. One constructor takes it as an
 * argument, and the parcel constructor takes the runtime class.
 */
package com.htc.sphere.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Field;

public class Attachment extends ExtrasHolder implements Parcelable {

	private static final String TAG = Attachment.class.getSimpleName();

	/**
	 * Marks a public field for packExtras. name is the bundle key, and nullable only matters for
	 * field types outside the primitive, String and byte[] cases.
	 */
	@Retention(RetentionPolicy.RUNTIME)
	@Target( { ElementType.FIELD })
	public @interface Column {
		String name();

		boolean nullable() default false;
	}

	@AnnotatedExtras.FieldAnnotation
	public String key;

	public String data;

	Class<? extends Attachment> valueType;

	public static final Parcelable.Creator<Attachment> CREATOR = new AttachmentCreator();

	public Attachment(Parcel in) {
		valueType = getClass();
		key = in.readString();
		data = in.readString();
		setExtra(in.readBundle());
	}

	public Attachment(Class<? extends Attachment> valueType) {
		this.valueType = valueType;
	}

	// Copies every public field marked with Column into the extras bundle
	public void packExtras() {
		Field[] fieldArr = valueType.getFields();

		for (Field field : fieldArr) {
			Class<?> type = field.getType();
			Column column = field.getAnnotation(Column.class);

			if (null == column) {
				continue;
			}

			try {
				Log.d(TAG, "put " + field.getName() + field.get(this));
				// Each supported type goes to the matching Bundle put method under column.name().
				// For example, an int field tagged Column(name = "n") that holds 3 is stored as
				// putInt("n", 3).
				if (type == String.class) {
					getExtra().putString(column.name(), (String) (field.get(this)));
				} else if (type == boolean.class) {
					getExtra().putBoolean(column.name(), field.getBoolean(this));
				} else if (type == short.class) {
					getExtra().putShort(column.name(), field.getShort(this));
				} else if (type == int.class) {
					getExtra().putInt(column.name(), field.getInt(this));
				} else if (type == long.class) {
					getExtra().putLong(column.name(), field.getLong(this));
				} else if (type == float.class) {
					getExtra().putFloat(column.name(), field.getFloat(this));
				} else if (type == double.class) {
					getExtra().putDouble(column.name(), field.getDouble(this));
				} else if (type == byte[].class) {
					getExtra().putByteArray(column.name(), (byte[]) field.get(this));
				} else {
					Object v = field.get(this);
					if (!column.nullable() && v == null) {
						throw new NullPointerException(field.getName() + " cann't be null");
					}
					if (type == Profile.class) {
						getExtra().putParcelable(column.name(), (Profile) v);
					} else {
						throw new IllegalArgumentException("Unsupported field type for column: " + type.getName());
					}
				}
			} catch (IllegalAccessException e) {
				// An inaccessible field is logged and skipped, and the loop goes on to the next
				// field.
				e.printStackTrace();
			}
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(key);
		dest.writeString(data);
		packExtras();
		dest.writeBundle(getExtra());
	}

}
