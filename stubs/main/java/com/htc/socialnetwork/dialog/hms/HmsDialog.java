/* Stand-in for the phone maker's platform-update dialog library: alert and update dialogs shown for an activity, reporting clicks to a callback. */
package com.htc.socialnetwork.dialog.hms;

import android.app.Activity;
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

	public static class Controller extends SocialDialog.Controller {
		public Controller(Activity activity) {
			super(activity);
		}

		private void show(int id, String title, String message, String positive, boolean cancelable, final Callback callback) {
			final HmsDialog shown = new HmsDialog(id);
			SocialDialog.Callback calls = new SocialDialog.Callback() {
				@Override
				public void onPositive(SocialDialog dialog) {
					callback.onPositive(shown);
				}

				@Override
				public void onNegative(SocialDialog dialog) {
					callback.onNegative(shown);
				}

				@Override
				public void onNeutral(SocialDialog dialog) {
					callback.onNeutral(shown);
				}

				@Override
				public void onCancel(SocialDialog dialog) {
					callback.onCancel(shown);
				}
			};
			show(shown, alert(activity, title, message, positive, null, cancelable, clicks(shown, calls), d -> calls.onCancel(shown)));
		}

		public void showAlert(int id, String message, String title, int positiveTextResId, Callback callback) {
			show(id, title, message, activity.getString(positiveTextResId), true, callback);
		}

		/** Shows the dialog a Bundle describes: "id", "type", "title", "message", "positive_text", "cancelable". */
		public void show(Bundle args, Callback callback) {
			show(args.getInt("id"), args.getString("title"), args.getString("message"), args.getString("positive_text"),
					args.getBoolean("cancelable", true), callback);
		}
	}
}
