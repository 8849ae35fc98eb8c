/*
 * Presents the Facebook SDK share dialog from a transparent, untitled window, and passes each
 * lifecycle call on to a UiLifecycleHelper. onCreate first checks SessionManager for stored
 * credentials. Without them it starts the "com.htc.socialnetwork.facebook.sso" action and
 * finishes. With them, it calls uiHelper.onCreate and then checkNetworkConnected. Only when online
 * is the share dialog presented, with its pending call tracked so that onActivityResult can pass
 * the result to the helper. When offline, an unable-to-connect dialog is shown instead.
 */
package com.htc.socialnetwork.facebook;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;

import com.facebook.UiLifecycleHelper;
import com.facebook.widget.FacebookDialog;
import com.htc.lib1.cc.widget.CommonAlertDialog;
import com.htc.socialnetwork.facebook.session.SessionManager;

public class FacebookInput extends FacebookBaseActivity {

	static final String TAG = FacebookInput.class.getSimpleName();
	private UiLifecycleHelper uiHelper;
	private CommonAlertDialog loadingDialog = null;

	/**
	 * Returns true only when the network is connected. Otherwise it builds the unable-to-connect
	 * dialog once, reuses it on later calls, shows it, and returns false.
	 */
	public boolean checkNetworkConnected() {
		boolean retValue = false;
		if (FacebookUtils.isNetworkConnected(this)) {
			retValue = true;
		} else {
			if (null == loadingDialog) {
				loadingDialog = (CommonAlertDialog) FacebookConnectionDialogs
						.createUnableToConnectDialog(this, this);
				loadingDialog.setOnCancelListener(new FacebookInputCancelListener(this));
				loadingDialog.setOnDismissListener(new FacebookInputDismissListener(this));
			}

			// Skipping when the activity is finishing or the dialog is already showing keeps
			// repeated calls from stacking dialogs.
			if (null != loadingDialog && !this.isFinishing()
					&& !loadingDialog.isShowing()) {
				try {
					loadingDialog.show();
				} catch (Exception e) {
					// A failure to show is logged only, and the method still returns false.
					Log.e(TAG, "Dialog show meet Exception");
				}
			}
		}
		return retValue;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// uiHelper stays null when hspSupported is false, so results are then ignored.
		if (null != uiHelper) {
			uiHelper.onActivityResult(requestCode, resultCode, data,
					new FacebookInputPostCallback(this));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		if (hspSupported) {
			getWindow().setBackgroundDrawable(
					new ColorDrawable(Color.TRANSPARENT));
			// check token
			uiHelper = new UiLifecycleHelper(this, new FacebookInputSessionCallback(this));
			SessionManager sm = SessionManager
					.getInstance(getApplicationContext());
			// Without a session manager or credentials, the sign-in flow is started and this
			// activity finishes without the steps below.
			if (sm == null
					|| (sm != null && sm.getAuthCredentials() == null)) {
				Log.w(TAG, "Token is null!");
				startActivity(new Intent(
						"com.htc.socialnetwork.facebook.sso"));
				finish();
				return;
			}

			if (null != uiHelper) {
				// uiHelper.onCreate must run before presenting, so that the helper can track the
				// pending dialog call.
				uiHelper.onCreate(savedInstanceState);
				// network check & dialog stuff
				if (checkNetworkConnected()) {
					try {
						// If building or presenting the share dialog throws, the activity finishes
						// and logs the error.
						FacebookDialog shareDialog = new FacebookDialog.ShareDialogBuilder(
								this).build();
						uiHelper.trackPendingDialogCall(shareDialog.present());
					} catch (Exception e) {
						finish();
						Log.e(TAG, "Launch Facebook input shareDialog fail :", e);
					}
				}
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (null != uiHelper) {
			uiHelper.onDestroy();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (null != uiHelper) {
			uiHelper.onPause();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// When needRecreate is set, the helper's onResume is skipped.
		if (!needRecreate) {
			if (null != uiHelper) {
				uiHelper.onResume();
			}
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (null != uiHelper) {
			uiHelper.onSaveInstanceState(outState);
		}
	}
}
