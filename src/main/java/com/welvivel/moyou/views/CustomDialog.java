/*
 * Keeps its text, title, colour, type and button labels in fields that onCreate copies onto the
 * custom_dialog layout when the box first shows, so those setters must run before show().
 * setCustomTitle and setContentTextSize also reach the views directly, which works only after
 * onCreate. Every way of closing ends in close(), which passes one code to the listener if there
 * is one.
 */
package com.welvivel.moyou.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.welvivel.moyou.R;

/**
 * The app's question box: an optional title, a message and one (type 1) or two (type 2) buttons. The
 * left button closes it with BUTTON_POSITIVE, the right one with BUTTON_NEUTRAL; backing out of it
 * closes it with BUTTON_NEGATIVE.
 */
public class CustomDialog extends Dialog implements View.OnClickListener {

    private final CustomDialogListener listener;
    private String message;
    private String title;
    private int titleColor;
    private int type = 2;
    private String leftText = "确定";
    private String rightText = "取消";

    public CustomDialog(Context context, CustomDialogListener listener) {
        super(context, R.style.Theme_dialog);
        this.listener = listener;
        // Cancelling covers the back key and, when enabled, a touch outside. The buttons dismiss
        // instead, so this fires only for those two.
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                close(CustomDialogListener.BUTTON_NEGATIVE);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_dialog);
        TextView titleView = (TextView) findViewById(R.id.custom_dialog_title);
        // With no title set, the title view keeps the visibility its layout gives it.
        if (title != null) {
            titleView.setText(title);
            titleView.setTextColor(titleColor);
            titleView.setVisibility(View.VISIBLE);
        }
        ((TextView) findViewById(R.id.custom_dialog_message)).setText(message);
        Button left = (Button) findViewById(R.id.custom_dialog_left);
        Button right = (Button) findViewById(R.id.custom_dialog_right);
        left.setText(leftText);
        right.setText(rightText);
        left.setOnClickListener(this);
        right.setOnClickListener(this);
        // Only type 1 hides the right button; 0, 2 or any other value shows both.
        right.setVisibility(type == 1 ? View.GONE : View.VISIBLE);
    }

    public void setCustomMessage(String message) {
        this.message = message;
    }

    /** 1: one button, to acknowledge; 2: two buttons, to choose. */
    public void setType(int type) {
        this.type = type;
    }

    public void setButtonText(String left, String right) {
        leftText = left;
        rightText = right;
    }

    /** Whether a touch outside the box closes it. */
    public void setCanceledOutside(boolean cancel) {
        setCanceledOnTouchOutside(cancel);
    }

    /** Shows a title over the message, in the given colour, when show is true. */
    public void setAndFormatTitle(String title, boolean show, int color) {
        // When show is false the title is dropped, but the colour is still stored.
        this.title = show ? title : null;
        titleColor = color;
    }

    @Override
    public void onClick(View v) {
        // Dismissed before the listener runs, so the box is already closing when the choice is
        // reported. dismiss never calls the cancel listener, so a click is reported once.
        dismiss();
        // Any view other than the left button counts as the right one.
        close(v.getId() == R.id.custom_dialog_left ? CustomDialogListener.BUTTON_POSITIVE
                : CustomDialogListener.BUTTON_NEUTRAL);
    }

    private void close(int closeType) {
        if (listener != null) {
            listener.onDialogClosed(closeType);
        }
    }

    /** A title over the message; it may be set while the box shows. */
    public void setCustomTitle(String title) {
        this.title = title;
        // Always the text_dark colour, replacing any colour set by setAndFormatTitle.
        titleColor = getContext().getResources().getColor(R.color.text_dark);
        TextView titleView = (TextView) findViewById(R.id.custom_dialog_title);
        // Before the first show the view is not there yet; the title is kept, and onCreate shows
        // it then.
        if (titleView != null) {
            titleView.setText(title);
            titleView.setTextColor(titleColor);
            titleView.setVisibility(View.VISIBLE);
        }
    }

    /** The message's text size in sp; it may be set while the box shows. */
    public void setContentTextSize(int sp) {
        TextView messageView = (TextView) findViewById(R.id.custom_dialog_message);
        // Before the first show nothing happens and the size is not kept, so call this after
        // show().
        if (messageView != null) {
            messageView.setTextSize(sp);
        }
    }
}
