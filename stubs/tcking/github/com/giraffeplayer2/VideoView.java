// Stand-in for giraffeplayer2's VideoView (tcking.github.com.giraffeplayer2), which no registry here serves: keeps the path, draws nothing.
package tcking.github.com.giraffeplayer2;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Each view owns one player and one VideoInfo; setVideoPath only stores the path.
 */
public class VideoView extends FrameLayout {
    private final GiraffePlayer player = new GiraffePlayer();
    private final VideoInfo videoInfo = new VideoInfo();
    private String videoPath;

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoView setVideoPath(String path) {
        videoPath = path;
        return this;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public GiraffePlayer getPlayer() {
        return player;
    }

    public VideoInfo getVideoInfo() {
        return videoInfo;
    }
}
