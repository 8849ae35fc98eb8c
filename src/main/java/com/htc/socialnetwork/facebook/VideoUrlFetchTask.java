/*
 * Fetches a playable URL for the activity's videoId in the background, then starts the video
 * intent, or shows a toast and finishes the activity when no URL is found. It reads fields and
 * calls helpers on FacebookUpdateVideoUrlActivity throughout, and checks isFinishing before
 * touching its UI.
 */
package com.htc.socialnetwork.facebook;

import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.htc.sense.socialnetwork.facebook.R;
import com.htc.socialnetwork.facebook.session.SessionManager;
import com.htc.socialnetwork.facebook.method.GetVideos;
import com.htc.sphere.error.SphereException;

class VideoUrlFetchTask extends AsyncTask<Void, Void, String> {
    final FacebookUpdateVideoUrlActivity activity;
    
    VideoUrlFetchTask(FacebookUpdateVideoUrlActivity activity) {
        this.activity = activity;
    }
    
    @Override
    protected void onPreExecute() {
        // Progress is shown only when the activity has a videoLoader and is not finishing; any
        // error here is logged and ignored.
        try {
            if(activity.videoLoader != null && !activity.isFinishing())
            activity.showLoadingProgress();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected String doInBackground(Void... params) {
        return fetchVideoUrl(params);
    }

    @Override
    protected void onPostExecute(String videoUrl) {
        playVideo(videoUrl);
    }

    /**
     * No request is made when videoId is empty or the user declined user_videos; otherwise the
     * first returned video's src is used, and a SphereException leaves the result null.
     */
    protected String fetchVideoUrl(Void... params) {
        // update videoUrl if possible
        String videoUrl = null;
        if (!TextUtils.isEmpty(activity.videoId) &&
                !FacebookUtils.hasDeclinedPermission(activity, "user_videos")) {
            try {
                GetVideos getVideos = new GetVideos(activity, SessionManager.getInstance(activity).getAuthCredentials());
                getVideos.fetchVideo(activity.videoId);
                if (getVideos.p_videos!=null && getVideos.p_videos.length > 0) {
                    videoUrl = getVideos.p_videos[0].src;
                }
            } catch (SphereException exception) {
                Log.e("FacebookUpdateVideoUrlActivity", "error when fetch video url");
                exception.printStackTrace();
            }
        }
        return videoUrl;
    }

    protected void playVideo(String videoUrl) {
        // Nothing happens if the activity is already finishing; an empty URL, or any exception
        // while launching, finishes the activity.
        if (!activity.isFinishing()) {
            try{
                if (!TextUtils.isEmpty(videoUrl)) {
                    Intent videoIntent = activity.buildVideoIntent(videoUrl);
                    activity.startActivity(videoIntent);
                } else {
                    Log.d("FacebookUpdateVideoUrlActivity","videoUrl is empty !");
                    Toast.makeText(activity.getApplicationContext(), R.string.facebook_service_not_available, Toast.LENGTH_SHORT).show();
                    activity.finish();
                }
                if(activity.videoLoader!=null) {
                    activity.videoLoader.setState(2);
                }
            }catch (Exception e) {
                e.printStackTrace();
                activity.finish();
            }
        }
    }
}
