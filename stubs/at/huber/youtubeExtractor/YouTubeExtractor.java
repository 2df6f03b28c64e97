// Stand-in for YouTubeExtractor (at.huber.youtubeExtractor), which no registry here serves: no YouTube service is reachable, so the link itself is returned as stream 22.
package at.huber.youtubeExtractor;

import android.content.Context;
import android.util.SparseArray;

public abstract class YouTubeExtractor {
    public YouTubeExtractor(Context context) {
    }

    public void extract(String youtubeLink, boolean parseDashManifest, boolean includeWebM) {
        SparseArray<YtFile> files = new SparseArray<>();
        files.put(22, new YtFile(youtubeLink));
        onExtractionComplete(files, new VideoMeta());
    }

    protected abstract void onExtractionComplete(SparseArray<YtFile> ytFiles, VideoMeta videoMeta);
}
