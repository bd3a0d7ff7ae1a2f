/*
 * Adds nothing to ContinueGiftView. Both constructors pass through, so the view can be built in
 * code or inflated from a layout with attributes.
 */
package com.welvivel.moyou.avsdk.randonvideo;

import android.content.Context;
import android.util.AttributeSet;

import com.welvivel.moyou.avsdk.gift.ContinueGiftView;

/**
 * A combo-gift slot of the random video screen.
 */
public class RandonVideoContinueGiftView extends ContinueGiftView {

    public RandonVideoContinueGiftView(Context context) {
        super(context);
    }

    public RandonVideoContinueGiftView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
