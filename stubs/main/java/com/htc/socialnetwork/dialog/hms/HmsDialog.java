/* Stand-in for the phone maker's platform-update dialog library: alert and update dialogs shown for an activity, reporting clicks to a callback. */
package com.htc.socialnetwork.dialog.hms;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.htc.socialnetwork.dialog.SocialDialog;

public class HmsDialog extends SocialDialog {
	public static final String TYPE_UPDATE = "update";

	public interface Callback {
		void onPositive(HmsDialog dialog);

		void onNegative(HmsDialog dialog);

		void onNeutral(HmsDialog dialog);

		void onCancel(HmsDialog dialog);
	}

	private HmsDialog(int id) {
		super(id);
	}

	public static class Controller {
		private final Activity activity;
		private HmsDialog current;

		public Controller(Activity activity) {
			this.activity = activity;
		}

		private void show(int id, String title, String message, String positive, boolean cancelable, final Callback callback) {
			release();
			final HmsDialog shown = new HmsDialog(id);
			DialogInterface.OnClickListener clicks = (d, which) -> {
				if (which == DialogInterface.BUTTON_POSITIVE) {
					callback.onPositive(shown);
				} else if (which == DialogInterface.BUTTON_NEGATIVE) {
					callback.onNegative(shown);
				} else {
					callback.onNeutral(shown);
				}
			};
			Dialog dialog = alert(activity, title, message, positive, null, cancelable, clicks, d -> callback.onCancel(shown));
			shown.dialog = dialog;
			current = shown;
			if (!activity.isFinishing()) {
				dialog.show();
			}
		}

		public void showAlert(int id, String message, String title, int positiveTextResId, Callback callback) {
			show(id, title, message, activity.getString(positiveTextResId), true, callback);
		}

		/** Shows the dialog a Bundle describes: "id", "type", "title", "message", "positive_text", "cancelable". */
		public void show(Bundle args, Callback callback) {
			show(args.getInt("id"), args.getString("title"), args.getString("message"), args.getString("positive_text"),
					args.getBoolean("cancelable", true), callback);
		}

		public void release() {
			if (current != null && current.dialog.isShowing()) {
				current.dialog.dismiss();
			}
			current = null;
		}
	}
}
