/*
 * Base activity that applies the HTC font scale and theme, checks HSP compatibility, and paints a
 * two-layer window background behind a transparent or translucent status bar. onCreate applies
 * font scale and registers theme observers before super.onCreate. Then, if the HSP check passes,
 * it marks the primary view to fit system windows and builds the background, and every
 * setContentView repeats that step. The top strip of the background, one status bar high, shows
 * the theme drawable in portrait and a theme colour otherwise, and is switched again on
 * configuration changes. On resume, a changed font scale or a pending flag posts a recreate task.
 */
package com.htc.socialnetwork.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.htc.lib1.cc.util.ThemeUtils;
import com.htc.lib2.FontScaleUtils;
import com.htc.lib2.HspCompatibility;
import com.htc.sense.socialnetwork.facebook.R;

public class FacebookBaseActivity extends Activity {
    private static final String TAG = FacebookBaseActivity.class.getSimpleName();
    
    // Id given to the bottom (color) layer of the theme background
    private final int mode = 1;
    private LayerDrawable themeLayer = null;
    private ColorDrawable colorBackground = null;
    private Drawable backgroundDrawable = null;
    
    /**
     * Integer.MIN_VALUE marks the height as not yet computed; once computed it is cached for the
     * whole process and shared by every activity.
     */
    private static int statusBarHeight = Integer.MIN_VALUE;

    /**
     * Returns the height of the status bar in pixels.
     * @return Size in pixel of the status bar
     */
    public static int getStatusBarHeight(Context con) {
        // Only the first call's context is used; later calls return the cached height whatever
        // context they pass.
        if (statusBarHeight < 0) {
            statusBarHeight = computeStatusBarHeight(con);
        }
        
        return statusBarHeight;
    }
    
    private void switchThemeBackground(final int ori){
        Log.i(TAG, "switchThemeBkg, ori="+ori);
        if (themeLayer != null) {
            
            // Sets layer 0's bottom inset to screen height minus status bar height, so that layer
            // only covers the top strip; e.g. heightPixels 1920 and a 75 px bar give a bottom
            // inset of 1845. It is recomputed on each call because heightPixels changes with
            // orientation.
            themeLayer.setLayerInset(0, 0, 0, 0, getResources().getDisplayMetrics().heightPixels - getStatusBarHeight(FacebookBaseActivity.this));
            // Layer id 1 was given to layer 0 in setupWindowBackground, so this swaps the drawable
            // of the top strip; the theme background is used only in portrait and only when one
            // was found.
            if(ori == Configuration.ORIENTATION_PORTRAIT && backgroundDrawable != null){
                themeLayer.setDrawableByLayerId(1, backgroundDrawable);
            }else{
                themeLayer.setDrawableByLayerId(1, colorBackground);
            }
        }
    }
    
    private static int computeStatusBarHeight(Context context) {
        // Returned unchanged when no context or resources are available.
        int returnValue = 75;//default value

        if (context == null) {
            Log.w(TAG, "context is null");
            return returnValue;
        }
        
        // Get resources
        Resources res = context.getResources();
        if (res == null) {
            Log.w(TAG, "res is null");
            return returnValue;
        }
        
        int resourceId = res.getIdentifier("status_bar_height", "dimen",
                "android");
        // getIdentifier returns 0 when the platform has no such dimension, which selects the
        // fallback.
        if (resourceId > 0) {
            returnValue = res.getDimensionPixelSize(resourceId);
            Log.i(TAG, "status_bar_height is :" + returnValue);
        } else {
            float density = res.getDisplayMetrics().density;
            // Fallback of 25 dp rounded to pixels; at density 3.0 this gives (int)(75 + 0.5) = 75.
            returnValue = (int) (25 * density + 0.5f);
            Log.i(TAG, "returnValue is :" + returnValue);
        }
        return returnValue;
    }
    
    public FacebookBaseActivity() {
    }
    
    /**
     * Runs from onCreate and from every setContentView override, so the background is rebuilt each
     * time content is set.
     */
    private void applyFitsSystemWindows() {
        View primaryView = findViewById(android.R.id.primary);
        if (primaryView != null) {
            primaryView.setFitsSystemWindows(true);
        }
        setupWindowBackground();
    }

    public void setupWindowBackground() {
        final Window window = getWindow();
        int bkgColor = ThemeUtils.getThemeColor(this, 8);
        this.colorBackground = new ColorDrawable(bkgColor);
        // Layer 0 is the solid theme colour and layer 1 the app background drawable.
        Drawable[] layers = {colorBackground, getResources().getDrawable(R.drawable.common_app_bkg)};
        
        themeLayer = new LayerDrawable(layers);
        // Pushes the app background down by the status bar height, leaving the area under the
        // status bar to layer 0.
        themeLayer.setLayerInset(1, 0, getStatusBarHeight(FacebookBaseActivity.this),0,0);
        // For M above version 
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            // Both branches let the window background show through the status bar area.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(android.graphics.Color.TRANSPARENT);
        }else{
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        
        window.setBackgroundDrawable(themeLayer);
        // Read before switchThemeBackground runs, because that method falls back to the colour
        // drawable while this is null.
        this.backgroundDrawable = ThemeUtils.getThemeBackground(this, 0);
        // Must come before switchThemeBackground, because setDrawableByLayerId(1, ...) only finds
        // the layer once it carries id 1.
        themeLayer.setId(0, mode);
        switchThemeBackground(getResources().getConfiguration().orientation);
    }
    
    

    public boolean isFontScaleChanged(Context context, float InitscaleValue) {
        boolean changed = false;
        // Compares the current scale against the value captured by applyHtcFontScale.
        changed = FontScaleUtils.isFontScaleChanged(context, InitscaleValue);
        if (changed) {
            Log.d(TAG, "isHtcFontSizeChanged, font scale changed! original is :"
                    + InitscaleValue);
        }
        return changed;
    }

    private float fontScale = 0;

    protected void applyHtcFontScale() {
        try {
            FontScaleUtils.applyFontScale(this);
            // Saved as the baseline that checkFontScaleChanged compares against on each resume.
            fontScale = getResources().getConfiguration().fontScale;            
        } catch (Exception e) {
            Log.d(TAG, "applyHtcFontscale failed", e);
        }
    }

    private int counter = 0;

    private boolean checkFontScaleChanged() {
        boolean changedNeedReCreate = false;
        try {
            Log.d(TAG, "checkActivityNeedReCreated");
            // pendingRecreate forces a recreate even when the font scale is unchanged;
            // needRecreate keeps the outcome for subclasses.
            changedNeedReCreate = isFontScaleChanged(this, fontScale) || pendingRecreate;
            needRecreate = changedNeedReCreate;
            if (changedNeedReCreate) {                                                                                   
                // Recreation is deferred to the next animation frame through the decor view rather
                // than done inside onResume.
                getWindow().getDecorView().postOnAnimation(new ActivityRecreateTask(this));
                // Cleared once a recreate is scheduled, so it does not fire again on the next
                // resume.
                pendingRecreate = false;
                Log.d(TAG, "checkActivityNeedReCreated, recreate");
            }
        } catch (Exception e) {
            Log.d(TAG, "checkHtcFontscaleChanged failed", e);
        }
        return needRecreate;
    }

    protected void setThemeSettings() {
        try {
            ThemeUtils.initTheme(this, 0);
            // Both observers share themeCallback and are removed again in onDestroy.
            ThemeUtils.registerThemeChangeObserver(this, 0, themeCallback);
            ThemeUtils.registerThemeChangeObserver(this, 1, themeCallback);
        } catch (Exception e) {
            Log.d(TAG, "setThemeSettings failed", e);
        }
    }
    
    protected boolean needRecreate;

    ThemeUtils.ThemeChangeObserver themeCallback = new FacebookBaseActivityCallback(this);

    boolean pendingRecreate = false; // for checking if current activity need
                                     // re-create
    protected boolean hspSupported = true;

    /**
     * Subclasses may override this to skip the HSP check.
     */
    protected boolean isHspCheckEnabled() {
        return true;
    }

    private boolean checkHspVersion() {
        hspSupported = true;
        try {
            HspCompatibility.Result result = HspCompatibility.check(this);
            // Both the unsupported and the update-required results open HMSUpdateActivity, each
            // with its own action, and finish this activity.
            if (result == HspCompatibility.Result.ERROR_HSP_NOT_SUPPORTED) {
                hspSupported = false;
                Intent intent = new Intent("com.htc.sense.hms.intent.NOT_COMPATIBLE_DEVICE");
                intent.setClassName(FacebookBaseActivity.this, HMSUpdateActivity.class.getName());
                startActivity(intent);
                finish();
            } else if (result == HspCompatibility.Result.HSP_UPDATE_REQUIRED) {
                hspSupported = false;
                Intent intent = new Intent("com.htc.sense.hms.intent.NOTIFY_UPDATE_HSP");
                intent.setClassName(FacebookBaseActivity.this, HMSUpdateActivity.class.getName());
                startActivity(intent);
                finish();
            }
        } catch (IllegalArgumentException iae) {
            // Any failure of the check counts as unsupported, which keeps onCreate from setting up
            // the window.
            hspSupported = false;
            iae.printStackTrace();
        } catch (HspCompatibility.HspCheckException hce) {
            hspSupported = false;
            hce.printStackTrace();
        } catch (Exception e) {
            hspSupported = false;
            e.printStackTrace();
        }

        return hspSupported;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Font scale and theme are re-applied on every configuration change before the background
        // is switched.
        FontScaleUtils.applyFontScale(this);
        ThemeUtils.reloadTheme(this);

        // Re-evaluates the top strip for the new orientation and screen height.
        switchThemeBackground(newConfig.orientation);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Simple method to support HTC Font Scale.
        applyHtcFontScale();
        // Simple method to support HTC Theme.
        setThemeSettings();
        // Font scale and theme are both applied before super.onCreate runs.
        super.onCreate(savedInstanceState);

        // When the check fails the activity is already finishing, so the window setup is skipped.
        if(!isHspCheckEnabled() || checkHspVersion()) {
            applyFitsSystemWindows();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Matches the two registrations in setThemeSettings.
        ThemeUtils.unregisterThemeChangeObserver(0, themeCallback);
        ThemeUtils.unregisterThemeChangeObserver(1, themeCallback);
    }

    @Override
    protected void onResume() {
        // do not do re-create on resume if activity is to be finished
        super.onResume();

        // Skipped while finishing, so a closing activity is not recreated.
        if (!isFinishing()) {
            // Simple method to call check Activity is need recreate or not
            // related with FontScale changed.
            if (checkFontScaleChanged()) {
                // Do nothing by deriveClass
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Drop the saved fragment state
        if (outState.getParcelable("android:fragments") != null) {
            // Without this entry, a recreated activity starts with no restored fragments and must
            // add them again.
            outState.remove("android:fragments");
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        applyFitsSystemWindows();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        applyFitsSystemWindows();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        applyFitsSystemWindows();
    }

}
