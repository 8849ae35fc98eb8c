/* Stand-in for the phone maker's Common Controls alert dialog with the maker's look: a CommonAlertDialog. */
package com.htc.lib1.cc.widget;

import android.content.Context;

public class HtcAlertDialog extends CommonAlertDialog {

	protected HtcAlertDialog(Context context) {
		super(context);
	}

	public static class Builder extends CommonAlertDialog.Builder {
		public Builder(Context context) {
			super(context);
		}

		@Override
		protected CommonAlertDialog newDialog(Context context) {
			return new HtcAlertDialog(context);
		}

		@Override
		public HtcAlertDialog create() {
			return (HtcAlertDialog) super.create();
		}
	}
}
