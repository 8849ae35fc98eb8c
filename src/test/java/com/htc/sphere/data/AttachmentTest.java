/*
 * Checks that an Attachment keeps its key through two parcel round trips, and that packExtras
 * records a nullable column even when its field is null.
 */
package com.htc.sphere.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AttachmentTest {

	/**
	 * A subclass with one nullable Profile column, which passes its own class to the Attachment
	 * constructor.
	 */
	public static class Tagged extends Attachment {
		@Column(name = "profile", nullable = true)
		public Profile profile;

		Tagged() {
			super(Tagged.class);
		}
	}

	@Test
	public void readBackAttachmentParcelsAgainAndNullableColumnsMayBeNull() {
		Attachment attachment = new Attachment(Attachment.class);
		attachment.key = "k";
		Parcel first = Parcel.obtain();
		attachment.writeToParcel(first, 0);
		// The data position has to be rewound to 0 before the parcel is read back; otherwise
		// reading would start from the end of what was written.
		first.setDataPosition(0);
		Parcel second = Parcel.obtain();
		Attachment.CREATOR.createFromParcel(first).writeToParcel(second, 0);
		second.setDataPosition(0);
		assertEquals("k", Attachment.CREATOR.createFromParcel(second).key);

		Tagged tagged = new Tagged();
		// The profile field is never set, so the extra must hold the key profile even for a null
		// value.
		tagged.packExtras();
		assertTrue(tagged.getExtra().containsKey("profile"));
	}
}
