/*
 * A plain ScrollView. Its one constructor is the form layout inflation calls, so it is used from
 * XML.
 */
package com.welvivel.moyou.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A page that scrolls up and down.
 */
public class VerticalScrollView extends ScrollView {

    public VerticalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
