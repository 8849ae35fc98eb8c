/* Stand-in for the phone maker's Common Controls plain alert dialog; its builder makes a CommonAlertDialog, as callers cast to it. */
package com.htc.lib1.cc.widget;

import android.content.Context;

public class AlertDialog {

	public static class Builder extends CommonAlertDialog.Builder {
		public Builder(Context context) {
			super(context);
		}
	}
}
