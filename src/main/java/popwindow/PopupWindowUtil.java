/*
 * Wraps one PopupWindow tied to an anchor view, which supplies its context and window.
 * setContentView must run before any show or findId, because findId reads the inflated content and
 * throws before it exists. The popup spans the full width until showAlignParentRight narrows it,
 * and the narrower width stays for later shows.
 */
package popwindow;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * A popup over a screen: its content is a layout, shown along the bottom of the screen (above the soft
 * keyboard, for an input box) or below the anchor at its right.
 */
public class PopupWindowUtil {

    private final View anchor;
    private final PopupWindow popupWindow;
    private View contentView;

    public PopupWindowUtil(View anchor) {
        this.anchor = anchor;
        popupWindow = new PopupWindow(anchor.getContext());
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focus lets an input box in the content take typing.
        popupWindow.setFocusable(true);
        // A background lets a touch outside or the back key close the popup.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setContentView(int layoutRes) {
        // Inflated with no parent, so the root's own layout size is ignored and the popup's width
        // and height decide it.
        contentView = LayoutInflater.from(anchor.getContext()).inflate(layoutRes, null);
        popupWindow.setContentView(contentView);
    }

    public void setOutsideTouchable(boolean touchable) {
        popupWindow.setOutsideTouchable(touchable);
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        popupWindow.setOnDismissListener(listener);
    }

    public void showBottom() {
        // Placed at the bottom of the anchor's window with no offset; the anchor only names the
        // window.
        popupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    /** Along the bottom, above the soft keyboard while it is up (for popups with an input box). */
    public void showKeyBoardBottom() {
        // Both modes are set before showing, because they take effect when the popup opens.
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        showBottom();
    }

    public void showAlignParentRight(int xOff, int yOff) {
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        // The popup's right edge lines up with the anchor's right edge, and xOff and yOff then
        // shift it.
        popupWindow.showAsDropDown(anchor, xOff, yOff, Gravity.RIGHT);
    }

    /** A view of the content. */
    public View findId(int id) {
        return contentView.findViewById(id);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }
}
