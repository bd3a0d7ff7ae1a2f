/*
 * Each call to assistActivity adds a listener to the content view's first child; the listener
 * object stays alive as long as the listener is registered. After each layout it measures the part
 * of the window left visible. When that part has changed, it sets the child's height to match,
 * then asks for a new layout.
 */
package com.welvivel.moyou.avsdk.activity;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * A full-screen activity is not resized when the soft keyboard opens (Android issue 5497), so its
 * input would be hidden. This makes the activity's content as tall as the part of the window the
 * keyboard leaves free, and full height again when the keyboard closes.
 */
public class AndroidBug5497Workaround {

    private final View child;
    /**
     * Starts at 0, so the first layout with a positive visible height always sets the height.
     */
    private int usableHeightPrevious;

    /**
     * Call it after setContentView; before that the content view has no child and nothing is set
     * up.
     */
    public static void assistActivity(Activity activity) {
        new AndroidBug5497Workaround(activity);
    }

    private AndroidBug5497Workaround(Activity activity) {
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        child = content.getChildAt(0);
        if (child == null) {
            return;
        }
        child.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                resizeChild();
            }
        });
    }

    private void resizeChild() {
        Rect visible = new Rect();
        child.getWindowVisibleDisplayFrame(visible);
        int usableHeight = visible.bottom - visible.top;
        // Without this check, every requestLayout below would cause another global layout and
        // another resize. An empty visible frame is ignored.
        if (usableHeight == usableHeightPrevious || usableHeight <= 0) {
            return;
        }
        int fullHeight = child.getRootView().getHeight();
        ViewGroup.LayoutParams params = child.getLayoutParams();
        // A difference of more than a quarter of the screen is the keyboard.
        params.height = fullHeight - usableHeight > fullHeight / 4 ? usableHeight : ViewGroup.LayoutParams.MATCH_PARENT;
        child.requestLayout();
        usableHeightPrevious = usableHeight;
    }
}
