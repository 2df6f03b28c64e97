// Stand-in for YouTubeExtractor's YtFile (at.huber.youtubeExtractor), which no registry here serves.
package at.huber.youtubeExtractor;

public class YtFile {
    private final String url;

    public YtFile(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
