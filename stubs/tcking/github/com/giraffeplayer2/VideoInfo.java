// Stand-in for giraffeplayer2's VideoInfo (tcking.github.com.giraffeplayer2), which no registry here serves.
package tcking.github.com.giraffeplayer2;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores added options and the portrait flag, which defaults to true.
 */
public class VideoInfo {
    private final List<Option> options = new ArrayList<>();
    private boolean portraitWhenFullScreen = true;

    public VideoInfo addOption(Option option) {
        options.add(option);
        return this;
    }

    public List<Option> getOptions() {
        return options;
    }

    public VideoInfo setPortraitWhenFullScreen(boolean portrait) {
        portraitWhenFullScreen = portrait;
        return this;
    }

    public boolean isPortraitWhenFullScreen() {
        return portraitWhenFullScreen;
    }
}
