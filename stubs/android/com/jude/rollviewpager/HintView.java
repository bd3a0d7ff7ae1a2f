package com.jude.rollviewpager;

/**
 * Stand-in for the RollViewPager library's page indicator: told the page count, then the page shown.
 */
public interface HintView {

    void initView(int length, int gravity);

    void setCurrent(int current);
}
