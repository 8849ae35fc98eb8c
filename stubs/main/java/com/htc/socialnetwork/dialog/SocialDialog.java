/* Stand-in for the phone maker's social dialog library: alert and progress dialogs shown for an activity, reporting clicks to a callback. */
package com.htc.socialnetwork.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;

public class SocialDialog {
	/** The state that ends the dialog's work: the dialog is dismissed. */
	public static final int STATE_DONE = 2;

	public interface Callback {
		void onPositive(SocialDialog dialog);

		void onNegative(SocialDialog dialog);

		void onNeutral(SocialDialog dialog);

		void onCancel(SocialDialog dialog);
	}

	private final int id;
	protected Dialog dialog;

	protected SocialDialog(int id) {
		this.id = id;
	}

	public int getDialogId() {
		return id;
	}

	/** Builds an alert whose buttons are reported through the listener and whose cancel through the cancel listener. */
	protected static Dialog alert(Activity activity, String title, String message, String positive, String negative, boolean cancelable,
			DialogInterface.OnClickListener listener, DialogInterface.OnCancelListener cancelListener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(title).setMessage(message).setCancelable(cancelable)
				.setOnCancelListener(cancelListener);
		if (positive != null) {
			builder.setPositiveButton(positive, listener);
		}
		if (negative != null) {
			builder.setNegativeButton(negative, listener);
		}
		return builder.create();
	}

	public static class Controller {
		protected final Activity activity;
		private SocialDialog current;

		public Controller(Activity activity) {
			this.activity = activity;
		}

		/** Shows a dialog for the activity in place of the one shown before. */
		protected void show(final SocialDialog shown, Dialog dialog) {
			release();
			shown.dialog = dialog;
			current = shown;
			if (!activity.isFinishing()) {
				dialog.show();
			}
		}

		protected DialogInterface.OnClickListener clicks(final SocialDialog shown, final Callback callback) {
			return (d, which) -> {
				if (which == DialogInterface.BUTTON_POSITIVE) {
					callback.onPositive(shown);
				} else if (which == DialogInterface.BUTTON_NEGATIVE) {
					callback.onNegative(shown);
				} else {
					callback.onNeutral(shown);
				}
			};
		}

		public void showAlert(int id, String message, String title, String positive, String negative, Callback callback) {
			SocialDialog shown = new SocialDialog(id);
			show(shown, alert(activity, title, message, positive, negative, true, clicks(shown, callback), d -> callback.onCancel(shown)));
		}

		@SuppressWarnings("deprecation")
		public void showProgress(int id, boolean cancelable, String message, Callback callback) {
			SocialDialog shown = new SocialDialog(id);
			ProgressDialog progress = new ProgressDialog(activity);
			progress.setMessage(message);
			progress.setIndeterminate(true);
			progress.setCancelable(cancelable);
			progress.setOnCancelListener(d -> callback.onCancel(shown));
			show(shown, progress);
		}

		public void setState(int state) {
			if (state == STATE_DONE) {
				release();
			}
		}

		public void release() {
			if (current != null && current.dialog.isShowing()) {
				current.dialog.dismiss();
			}
			current = null;
		}
	}
}
