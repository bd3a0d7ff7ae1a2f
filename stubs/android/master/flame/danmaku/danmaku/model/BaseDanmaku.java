package master.flame.danmaku.danmaku.model;

/**
 * Stand-in for DanmakuFlameMaster's danmaku item: what it shows (text, whose spans may be pictures),
 * and a tag of its sender's choosing.
 */
public class BaseDanmaku {

    public CharSequence text;
    public Object tag;
}
