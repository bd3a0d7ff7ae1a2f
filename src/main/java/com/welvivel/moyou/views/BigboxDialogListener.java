/*
 * Callback that receives the reason string when the dialog's submit button is pressed.
 */
package com.welvivel.moyou.views;

public interface BigboxDialogListener {
     void onClosed(String reason);
}
