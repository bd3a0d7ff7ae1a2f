/*
 * Multiplies by the screen density: 10 dp at density 2.0 gives 20 px.
 */
package dammu.utils;

import android.content.Context;

/**
 * Converts sizes in dp to pixels of the screen.
 */
public class DpOrSp2PxUtil {

    public static float dp2px(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
