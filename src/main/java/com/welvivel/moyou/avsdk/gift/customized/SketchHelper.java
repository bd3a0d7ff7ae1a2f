/*
 * Holds the points parsed from a paint string and a count of how many are revealed. SketchPadView
 * advances the count with drawNext and reads both in onDraw, and each change asks the listener to
 * redraw.
 */
package com.welvivel.moyou.avsdk.gift.customized;

import com.jack.utils.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The strokes of a painted gift, drawn back one point after the other as they were painted.
 */
public class SketchHelper {

    /** Asks the pad to draw again after a point was added. */
    public RefleshInterface refleshInterface;

    final ArrayList<PaintPoint> points = new ArrayList<PaintPoint>();
    /** How many of the points show so far. */
    int shown;

    public interface RefleshInterface {
        void onreflsesh();
    }

    /** Reads the paint ([{"id":gift id,"x":0..1,"y":0..1}, ...]); none shows yet. */
    void setPaint(String paint) {
        points.clear();
        shown = 0;
        // A string that does not parse leaves the list empty, so drawNext returns false at once.
        PaintPoint[] read = JsonParser.deserializeByJson(paint, PaintPoint[].class);
        if (read != null) {
            points.addAll(Arrays.asList(read));
        }
    }

    /** Shows one more point; false when all show. */
    boolean drawNext() {
        // Once shown equals the point count it stops growing, so it never exceeds the list.
        if (shown >= points.size()) {
            return false;
        }
        shown++;
        reflesh();
        return true;
    }

    void clear() {
        points.clear();
        shown = 0;
        reflesh();
    }

    private void reflesh() {
        if (refleshInterface != null) {
            refleshInterface.onreflsesh();
        }
    }

    /** One gift placed on the pad, its place a fraction of the pad's width and height. */
    static class PaintPoint {
        int id;
        float x;
        float y;
    }
}
