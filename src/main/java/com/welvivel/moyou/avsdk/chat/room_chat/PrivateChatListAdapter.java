/*
 * Serves a fixed list of fragments as pager pages and pairs each page with a title by index. The
 * list and the array are kept as passed, not copied, so the page count follows the list's size.
 */
package com.welvivel.moyou.avsdk.chat.room_chat;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Pages of fragments under a row of tabs, each page with its tab's title; a page past the titles has
 * none.
 */
public class PrivateChatListAdapter extends FragmentPagerAdapter {

    private final ArrayList<Fragment> fragments;
    private final String[] titles;

    public PrivateChatListAdapter(FragmentManager fm, ArrayList<Fragment> fragments, String[] titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // With three fragments and two titles, page 2 gets a null title.
        return position < titles.length ? titles[position] : null;
    }
}
