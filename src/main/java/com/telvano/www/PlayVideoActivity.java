/*
 * Plays a YouTube video whose link arrives in the "sahativideo_url" extra. YouTubeExtractor
 * resolves the link to stream files in the background. Its callback picks the file with key 22 and
 * plays that URL in the player library's VideoView, hiding the progress bar only at that point.
 * enableExtraOptions wires buttons for full screen and floating display, plus a radio group that
 * sets the aspect ratio. aspectRatio keeps the last value chosen there.
 */
package com.telvano.www;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RadioGroup;

import at.huber.youtubeExtractor.VideoMeta;
import at.huber.youtubeExtractor.YouTubeExtractor;
import at.huber.youtubeExtractor.YtFile;

import com.telvano.www.helper.Debuger;

import tcking.github.com.giraffeplayer2.Option;
import tcking.github.com.giraffeplayer2.PlayerManager;
import tcking.github.com.giraffeplayer2.VideoView;

public class PlayVideoActivity extends BaseActivity {

    VideoView videoView;
    ProgressBar pbChart;
    /**
     * Last aspect-ratio code chosen in the radio group; it starts at 0, the value the fit-parent
     * button selects.
     */
    private int aspectRatio = 0;
    private String TAG = "PlayVideoActivity";
    String videoUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);

        mContext = this;

        // The launching intent must carry an extras bundle; a missing URL just closes the screen
        // below.
        videoUri = getIntent().getExtras().getString("sahativideo_url");

        if(videoUri == null) {
            super.onBackPressed();
            finish();
            return;
        }

        // This option goes into the default video info of the PlayerManager singleton, which is
        // shared state, and the call repeats on every onCreate.
        PlayerManager.getInstance().getDefaultVideoInfo().addOption(Option.create(1, "multiple_requests", 1L));

        pbChart = (ProgressBar) findViewById(R.id.pbChart);
        videoView = (VideoView) findViewById(R.id.video_view);

        pbChart.setVisibility(View.VISIBLE);
        YouTubeExtractor youTubeExtractor = new YouTubeExtractor(this) {
            @Override
            public void onExtractionComplete(SparseArray<YtFile> ytFiles, VideoMeta vMeta) {
                // When extraction yields nothing, or no file under key 22, the progress bar stays
                // visible and nothing plays.
                if (ytFiles != null && ytFiles.get(22) != null) {
                    pbChart.setVisibility(View.GONE);

                    // 22 is the itag of the stream that gets played
                    String downloadUrl = ytFiles.get(22).getUrl();
                    Debuger.e(TAG, "downloadUrl: " + downloadUrl);

                    videoView.setVideoPath(downloadUrl).getPlayer().start();
                    videoView.getVideoInfo().setPortraitWhenFullScreen(false);
                    // 4 is the same code the 16:9 radio button applies.
                    videoView.getPlayer().aspectRatio(4);
                }
            }
        };
        youTubeExtractor.extract(videoUri, true, true);
    }

    private void enableExtraOptions() {
        findViewById(R.id.btn_full).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                videoView.getPlayer().toggleFullScreen();
            }
        });

        findViewById(R.id.btn_play_float).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                videoView.getPlayer().setDisplayModel(2);
            }
        });

        RadioGroup radioGroup = (RadioGroup) findViewById(R.id.rg_ra);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each button maps to a fixed code, for example rb_4_3 to 5 and rb_match_parent to
                // 3. An unmatched id keeps the previous value and applies it again.
                if (checkedId == R.id.rb_4_3) {
                    aspectRatio = 5;
                } else if (checkedId == R.id.rb_16_9) {
                    aspectRatio = 4;
                } else if (checkedId == R.id.rb_fill_parent) {
                    aspectRatio = 1;
                } else if (checkedId == R.id.rb_fit_parent) {
                    aspectRatio = 0;
                } else if (checkedId == R.id.rb_wrap_content) {
                    aspectRatio = 2;
                } else if (checkedId == R.id.rb_match_parent) {
                    aspectRatio = 3;
                }
                videoView.getPlayer().aspectRatio(aspectRatio);
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
