/*
 * Plays a YouTube video through the YouTube Android Player API, whose player view needs a
 * YouTubeBaseActivity host, so this screen declares its own mContext. The video comes from the
 * "sahativideo_url" extra and the API key from resources.
 */
package com.telvano.www;

import android.content.Context;
import android.os.Bundle;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.telvano.www.helper.Debuger;
import com.telvano.www.helper.Helper;

public class PlayYoutubeVideoActivity extends YouTubeBaseActivity {

    Context mContext;
    String videoUri;
    private String TAG = "PlayYoutubeVideoActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_youtube_video);
        mContext = this;

        videoUri = getIntent().getExtras().getString("sahativideo_url");
        Debuger.e(TAG, "videoUri: " + videoUri);

        if(videoUri == null) {
            super.onBackPressed();
            finish();
            return;
        }

        YouTubePlayerView youTubePlayerView = (YouTubePlayerView) findViewById(R.id.player);
        youTubePlayerView.initialize(getString(R.string.youtube_api_key), new YouTubePlayer.OnInitializedListener() {
            @Override
            public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean b) {
                // cueVideo loads the video without starting playback and takes a bare video id, so
                // the extra must hold an id rather than a full link.
                youTubePlayer.cueVideo(videoUri);
                youTubePlayer.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT);
            }

            @Override
            public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {
                // The failure reason is shown in a toast as its enum name, and the screen stays
                // open.
                Helper.showToast(mContext, youTubeInitializationResult.toString());
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
