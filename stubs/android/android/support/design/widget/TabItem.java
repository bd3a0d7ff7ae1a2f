package android.support.design.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the support design library's TabItem: a tab written in a layout inside a TabLayout, with
 * its text (android:text). The TabLayout makes it a tab.
 */
public class TabItem extends View {

    final CharSequence text;

    public TabItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only the text is read, unlike the library's TabItem, which also reads an icon and a
        // custom layout.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        text = a.getText(0);
        a.recycle();
    }
}
