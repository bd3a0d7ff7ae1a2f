/*
 * Base of fragment screens. onCreate adds the screen to ActivityStackManager and then calls the
 * three abstract hooks in a fixed order, so views exist before data fills them. A single reused
 * progress dialog is dismissed in onDestroy. finish plays the closing transition the subclass
 * chooses.
 */
package com.welvivel.moyou;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

/**
 * A screen built in three steps: its layout, its views, then its data.
 */
public abstract class BaseFragmentActivity extends FragmentActivity {

    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStackManager.getInstance().pushActivity(this);
        // The no-argument setContentView is this class's hook; a subclass implements it by calling
        // Activity's setContentView with its layout. initializeViews can find views only after
        // that has run.
        setContentView();
        initializeViews();
        initializeData();
    }

    protected abstract void setContentView();

    protected abstract void initializeViews();

    protected abstract void initializeData();

    /**
     * The screen's content does not reach under the status bar here, so the space a layout keeps for
     * it (status_bar_holder) is taken away.
     */
    public static void setFullScreenStatus(View root) {
        // Static, so it can be used on any view tree. A layout without the holder is left
        // unchanged.
        View holder = root.findViewById(R.id.status_bar_holder);
        if (holder != null) {
            holder.setVisibility(View.GONE);
        }
    }

    protected void showProgressDialog(String message) {
        // Created lazily, the first time it is needed, and then reused. It cannot be cancelled
        // with Back, so only cancelProgressDialog closes it.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(false);
        }
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    protected void cancelProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /** The transition a screen plays as it closes; none unless the screen sets one. */
    protected void exitAnim() {
    }

    @Override
    public void finish() {
        super.finish();
        // A transition set with overridePendingTransition applies only when called right after
        // finish, so exitAnim runs after super.finish.
        exitAnim();
    }

    @Override
    protected void onDestroy() {
        // A dialog still showing when the screen is destroyed would leak its window, so it is
        // dismissed first.
        cancelProgressDialog();
        ActivityStackManager.getInstance().popActivity(this);
        super.onDestroy();
    }
}
