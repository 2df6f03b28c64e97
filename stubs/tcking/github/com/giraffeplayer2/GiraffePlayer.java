// Stand-in for giraffeplayer2's GiraffePlayer (tcking.github.com.giraffeplayer2), which no registry here serves: keeps state, plays nothing.
package tcking.github.com.giraffeplayer2;

/**
 * start only flips the flag isPlaying returns; setters just store values for getters.
 */
public class GiraffePlayer {
    private boolean playing;
    private boolean fullScreen;
    private int aspectRatio;
    private int displayModel;

    public void start() {
        playing = true;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void aspectRatio(int ratio) {
        aspectRatio = ratio;
    }

    public int getAspectRatio() {
        return aspectRatio;
    }

    public void toggleFullScreen() {
        fullScreen = !fullScreen;
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    public void setDisplayModel(int model) {
        displayModel = model;
    }

    public int getDisplayModel() {
        return displayModel;
    }
}
