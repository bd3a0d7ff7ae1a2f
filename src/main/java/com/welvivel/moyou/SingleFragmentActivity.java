/*
 * Hosts exactly one fragment in R.id.fragment_container. The fragment comes from newFragment, and
 * the screen has no data step of its own.
 */
package com.welvivel.moyou;

import android.support.v4.app.Fragment;

/**
 * A screen that holds one fragment in its container; a screen made again (e.g. turned) keeps the one it
 * holds.
 */
public abstract class SingleFragmentActivity extends BaseFragmentActivity {

    protected abstract Fragment newFragment();

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_fragment_container);
    }

    @Override
    protected void initializeViews() {
        // After a screen is made again, the FragmentManager has already restored the old fragment.
        // Adding another one would stack two, so newFragment is called only when the container is
        // empty.
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_container) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, newFragment()).commit();
        }
    }

    @Override
    protected void initializeData() {
    }
}
