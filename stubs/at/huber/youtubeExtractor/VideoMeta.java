// Stand-in for YouTubeExtractor's VideoMeta (at.huber.youtubeExtractor), which no registry here serves.
package at.huber.youtubeExtractor;

public class VideoMeta {
}
