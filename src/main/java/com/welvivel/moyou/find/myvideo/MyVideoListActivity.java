/*
 * Lets SingleFragmentActivity host a new MyVideoListFragment, which does the work; this class only
 * chooses that fragment.
 */
package com.welvivel.moyou.find.myvideo;

import android.support.v4.app.Fragment;

import com.welvivel.moyou.SingleFragmentActivity;

/**
 * The signed-in user's own short videos.
 */
public class MyVideoListActivity extends SingleFragmentActivity {

    @Override
    protected Fragment newFragment() {
        return new MyVideoListFragment();
    }
}
