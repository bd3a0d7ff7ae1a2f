/*
 * Built only through createDialog. The layout is set in the constructor, so setMessage works
 * before the dialog shows.
 */
package com.welvivel.moyou.views;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.welvivel.moyou.R;

/**
 * A spinner with a line of text, shown while something loads.
 */
public class CustomProgressDialog extends Dialog {

    private CustomProgressDialog(Context context) {
        super(context, R.style.Theme_dialog);
        setContentView(R.layout.custom_progress_dialog);
        // Cancelable, so the back key closes it.
        setCancelable(true);
    }

    public static CustomProgressDialog createDialog(Context context) {
        return new CustomProgressDialog(context);
    }

    /**
     * May be called again while the dialog shows to change the line.
     */
    public void setMessage(String message) {
        ((TextView) findViewById(R.id.progress_message)).setText(message);
    }
}
