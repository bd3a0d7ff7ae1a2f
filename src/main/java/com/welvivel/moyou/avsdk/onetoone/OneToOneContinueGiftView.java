/*
 * Adds nothing to ContinueGiftView. The two constructors pass straight through, the one with
 * attributes allowing it to be inflated from a layout.
 */
package com.welvivel.moyou.avsdk.onetoone;

import android.content.Context;
import android.util.AttributeSet;

import com.welvivel.moyou.avsdk.gift.ContinueGiftView;

/**
 * A combo-gift slot of the one-to-one call screen.
 */
public class OneToOneContinueGiftView extends ContinueGiftView {

    public OneToOneContinueGiftView(Context context) {
        super(context);
    }

    public OneToOneContinueGiftView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
