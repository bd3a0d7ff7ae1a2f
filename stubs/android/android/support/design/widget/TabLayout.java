package android.support.design.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Stand-in for the support design library's TabLayout (the design library is not served): a row of
 * tabs (its strip, mTabStrip, of tab views each showing its text in mTextView, as the library lays them
 * out), one for each TabItem the layout puts inside it; a tap selects a tab, the selected one is drawn
 * in colour. The two listeners tie the tabs to a ViewPager both ways.
 */
public class TabLayout extends LinearLayout {

    /**
     * Both colours are fixed here, while the library's TabLayout takes them from its tabTextColor
     * and tabSelectedTextColor attributes.
     */
    private static final int SELECTED_COLOR = Color.parseColor("#ff4f8b");
    private static final int NORMAL_COLOR = Color.parseColor("#888888");

    public interface OnTabSelectedListener {

        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }

    /** A tab's view in the strip: its text. */
    static final class TabView extends LinearLayout {

        private final TextView mTextView;

        TabView(Context context, CharSequence text) {
            super(context);
            setGravity(Gravity.CENTER);
            mTextView = new TextView(context);
            mTextView.setText(text);
            mTextView.setTextColor(NORMAL_COLOR);
            addView(mTextView);
        }
    }

    /** One tab: its place in the row. */
    public static final class Tab {

        private final int position;
        final TabView view;

        Tab(int position, TabView view) {
            this.position = position;
            this.view = view;
        }

        public int getPosition() {
            return position;
        }
    }

    private final ArrayList<Tab> tabs = new ArrayList<Tab>();
    private final LinearLayout mTabStrip;
    private Tab selected;
    private OnTabSelectedListener listener;

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTabStrip = new LinearLayout(context);
        mTabStrip.setOrientation(HORIZONTAL);
        mTabStrip.setGravity(Gravity.CENTER);
        super.addView(mTabStrip, -1, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** A TabItem of the layout becomes a tab; the first tab starts selected. */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // A child that is not a TabItem is added here as a plain view, whereas the library's
        // TabLayout throws IllegalArgumentException for it.
        if (!(child instanceof TabItem)) {
            super.addView(child, index, params);
            return;
        }
        TabView view = new TabView(getContext(), ((TabItem) child).text);
        final Tab tab = new Tab(tabs.size(), view);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(tab.getPosition());
            }
        });
        tabs.add(tab);
        mTabStrip.addView(view, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        if (selected == null) {
            selectTab(0);
        }
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.listener = listener;
    }

    void selectTab(int position) {
        if (position < 0 || position >= tabs.size()) {
            return;
        }
        Tab tab = tabs.get(position);
        if (tab == selected) {
            if (listener != null) {
                listener.onTabReselected(tab);
            }
            return;
        }
        Tab old = selected;
        selected = tab;
        if (old != null) {
            old.view.setSelected(false);
            old.view.mTextView.setTextColor(NORMAL_COLOR);
            if (listener != null) {
                listener.onTabUnselected(old);
            }
        }
        tab.view.setSelected(true);
        tab.view.mTextView.setTextColor(SELECTED_COLOR);
        if (listener != null) {
            listener.onTabSelected(tab);
        }
    }

    /** Selects the tab of the page the pager turned to. */
    public static class TabLayoutOnPageChangeListener implements ViewPager.OnPageChangeListener {

        private final TabLayout tabLayout;

        public TabLayoutOnPageChangeListener(TabLayout tabLayout) {
            this.tabLayout = tabLayout;
        }

        /**
         * This does nothing here, while the library's TabLayout slides its selection indicator
         * along as the page scrolls; this stub draws no indicator at all.
         */
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            tabLayout.selectTab(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    /** Turns the pager to the page of the selected tab. */
    public static class ViewPagerOnTabSelectedListener implements OnTabSelectedListener {

        private final ViewPager viewPager;

        public ViewPagerOnTabSelectedListener(ViewPager viewPager) {
            this.viewPager = viewPager;
        }

        @Override
        public void onTabSelected(Tab tab) {
            viewPager.setCurrentItem(tab.getPosition());
        }

        @Override
        public void onTabUnselected(Tab tab) {
        }

        @Override
        public void onTabReselected(Tab tab) {
        }
    }
}
