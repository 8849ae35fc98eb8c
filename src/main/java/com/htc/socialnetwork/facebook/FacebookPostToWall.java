/*
 * Opens a Facebook feed web dialog, optionally addressed to one user, from a transparent window.
 * onCreate takes the user id from the "com.facebook.theuserid" extra, or looks it up from the
 * intent's data URI when the extra is empty. It creates the handler used for error messages and
 * calls postToWall only if the network check passes. postToWall builds an access token from stored
 * data and opens a session with it. A missing token starts the sign-in action, and a missing
 * session posts an error and finishes.
 */
package com.htc.socialnetwork.facebook;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;

import com.facebook.AccessToken;
import com.facebook.Session;
import com.facebook.widget.WebDialog;
import com.htc.lib1.cc.widget.CommonAlertDialog;
import com.htc.sense.socialnetwork.facebook.R;

public class FacebookPostToWall extends FacebookBaseActivity implements
		FacebookDialogProvider {

	static final String TAG = FacebookPostToWall.class.getSimpleName();
	private Handler handler = null;
	private CommonAlertDialog loadingDialog = null;

	/**
	 * The "to" parameter is added only for a non-empty id. For a null or empty id, the feed dialog
	 * gets an empty parameter bundle.
	 */
	private void postToWall(String userId) {
		Session session = null;
		Bundle params = new Bundle();
		if (!TextUtils.isEmpty(userId))
			params.putString("to", userId);
		AccessToken accToken = FacebookUtils.createAccessToken(getApplicationContext());

		// check token
		if (accToken == null) {
			Log.w(TAG, "Token is null!");
			startActivity(new Intent(
					"com.htc.socialnetwork.facebook.sso"));
			finish();
		} else {
			// open session
			try {
				// An exception here is logged and leaves session null, which the next check
				// handles.
				session = Session.openActiveSessionWithAccessToken(
						getApplicationContext(), accToken, null);
			} catch (Exception e) {
				Log.e(TAG, "Open session meets exception : ", e);
				e.printStackTrace();
			}
			// check session object
			if (null == session) {
				Log.w(TAG, "Session is null!");
				// The error goes through the handler that onCreate created before calling
				// postToWall.
				showErrorOnUiThread(getString(R.string.facebook_service_not_available));
				finish();
			} else {
				WebDialog f2fDialog = new WebDialog.FeedDialogBuilder(this,
						session, params)
						.setOnCompleteListener(
								new FacebookPostToWallCompleteListener(this)).build();
				try {
					// force session to close before showing the dialog
					if (null != session)
						session.closeAndClearTokenInformation();
					f2fDialog.show();
				} catch (Exception e) {
					// A failure to show the feed dialog finishes the activity.
					finish();
					Log.w(TAG, "Show feed dialog meets exception : ", e);
				}
			}
		}
	}

	/**
	 * Show error message on UI thread
	 * 
	 * @param strErrMsg
	 */
	final void showErrorOnUiThread(final String strErrMsg) {
		// With no handler the message is dropped without notice.
		if (null != handler)
			handler.post(new FacebookPostToWallToastRunnable(this, strErrMsg));
	}

	/**
	 * Returns true when online. Otherwise it lazily creates the unable-to-connect dialog once,
	 * reuses it, and shows it unless the activity is finishing or the dialog is already up.
	 */
	public boolean checkNetworkConnected() {
		boolean retValue = false;
		if (FacebookUtils.isNetworkConnected(this)) {
			retValue = true;
		} else {
			if (null == loadingDialog) {
				loadingDialog = (CommonAlertDialog) FacebookConnectionDialogs
						.createUnableToConnectDialog(this, this);
				loadingDialog.setOnCancelListener(new FacebookPostToWallCancelListener(this));
				loadingDialog.setOnDismissListener(new FacebookPostToWallDismissListener(this));
			}

			if (null != loadingDialog && !this.isFinishing()
					&& !loadingDialog.isShowing()) {
				try {
					loadingDialog.show();
				} catch (Exception e) {
					Log.e(TAG, "Dialog show meet Exception");
				}
			}
		}
		return retValue;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		if (hspSupported) {
			getWindow().setBackgroundDrawable(
					new ColorDrawable(Color.TRANSPARENT));
			/*
			 * Get user's ID from the intent passed in, or from the data uri.
			 */
			Intent intent = getIntent();
			String userId = intent
					.getStringExtra("com.facebook.theuserid");
			// Created on the thread that runs onCreate, so posted runnables execute on the UI
			// thread.
			handler = new Handler();
			Uri target = intent.getData();
			/*
			 * Check if the user id can be found locally
			 */
			if (TextUtils.isEmpty(userId) && null != target) {
				userId = FacebookUtils.getUserIdFromRawContactId(this, target);
			}
			// network check & dialog stuff
			if (checkNetworkConnected()) {
				postToWall(userId);
			}
		}
	}
}
