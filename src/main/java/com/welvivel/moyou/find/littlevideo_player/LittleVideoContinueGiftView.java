/*
 * Adds nothing to ContinueGiftView; the two constructors let it be created in code and inflated
 * from layout XML under its own class name.
 */
package com.welvivel.moyou.find.littlevideo_player;

import android.content.Context;
import android.util.AttributeSet;

import com.welvivel.moyou.avsdk.gift.ContinueGiftView;

/**
 * A combo-gift slot of the short-video player.
 */
public class LittleVideoContinueGiftView extends ContinueGiftView {

    public LittleVideoContinueGiftView(Context context) {
        super(context);
    }

    public LittleVideoContinueGiftView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
