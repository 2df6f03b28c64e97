// Stand-in for the YouTube Android Player API's YouTubeInitializationResult (com.google.android.youtube.player), which no registry here serves.
package com.google.android.youtube.player;

public class YouTubeInitializationResult {
}
