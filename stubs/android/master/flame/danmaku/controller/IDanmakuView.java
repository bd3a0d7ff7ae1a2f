package master.flame.danmaku.controller;

import java.util.List;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

/**
 * Stand-in for DanmakuFlameMaster's danmaku view interface: a view over the video that comments
 * (danmaku) scroll across.
 */
public interface IDanmakuView {

    void setVisibility(int visibility);

    /** Adds a danmaku; it enters at the right edge and scrolls across. Callable from any thread. */
    void addDanmaku(BaseDanmaku item);

    /** Removes every danmaku on the screen now. */
    void clearDanmakusOnScreen();

    /** The danmakus scrolling across now. */
    List<BaseDanmaku> getCurrentVisibleDanmakus();
}
