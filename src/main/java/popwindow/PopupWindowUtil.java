package popwindow;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A pop-up over a screen, anchored to one of its views: a panel along the bottom of the screen, or a
 * menu at the right edge below the anchor.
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
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setFocusable(true);
    }

    public void setContentView(int layoutRes) {
        contentView = LayoutInflater.from(anchor.getContext()).inflate(layoutRes, null);
        popupWindow.setContentView(contentView);
    }

    public void setOutsideTouchable(boolean touchable) {
        popupWindow.setOutsideTouchable(touchable);
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        popupWindow.setOnDismissListener(listener);
    }

    /** Shows the pop-up along the bottom of the anchor's screen. */
    public void showBottom() {
        popupWindow.showAtLocation(anchor.getRootView(), Gravity.BOTTOM, 0, 0);
    }

    /** Shows the pop-up at the right edge of the screen, below the anchor, moved by the offsets. */
    public void showAlignParentRight(int xOff, int yOff) {
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        popupWindow.showAtLocation(anchor.getRootView(), Gravity.TOP | Gravity.RIGHT, xOff,
                location[1] + anchor.getHeight() + yOff);
    }

    /** A view of the pop-up's content. */
    public View findId(int id) {
        return contentView.findViewById(id);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }
}
