package com.welvivel.moyou.find.myvideo;

import com.welvivel.moyou.BaseFragmentActivity;
import com.welvivel.moyou.R;

/**
 * The signed-in user's own short videos.
 */
public class MyVideoListActivity extends BaseFragmentActivity {

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_fragment_container);
    }

    @Override
    protected void initializeViews() {
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_container) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, new MyVideoListFragment()).commit();
        }
    }

    @Override
    protected void initializeData() {
    }
}
