// Stand-in for the YouTube Android Player API's YouTubePlayer (com.google.android.youtube.player), which no registry here serves: keeps state, plays nothing.
package com.google.android.youtube.player;

public class YouTubePlayer {
    private String videoId;
    private PlayerStyle playerStyle;

    public enum PlayerStyle { DEFAULT }

    public interface Provider {
    }

    public interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }

    public void cueVideo(String videoId) {
        this.videoId = videoId;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setPlayerStyle(PlayerStyle style) {
        playerStyle = style;
    }

    public PlayerStyle getPlayerStyle() {
        return playerStyle;
    }
}
