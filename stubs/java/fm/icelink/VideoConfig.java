// Stand-in for the unserved IceLink SDK: the capture size and frame rate VideoCallActivity sets.
package fm.icelink;

public class VideoConfig {

    private final int width;
    private final int height;
    private final int frameRate;

    public VideoConfig(int width, int height, int frameRate) {
        this.width = width;
        this.height = height;
        this.frameRate = frameRate;
    }
}
