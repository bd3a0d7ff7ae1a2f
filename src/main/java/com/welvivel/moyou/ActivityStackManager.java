/*
 * Keeps a single process-wide list of the app's open screens, oldest first. Base screens add
 * themselves in onCreate and remove themselves in onDestroy, so the last item is the newest open
 * screen. exitActivity closes them all at once.
 */
package com.welvivel.moyou;

import android.app.Activity;

import java.util.ArrayList;

/**
 * The open screens, newest last.
 */
public class ActivityStackManager {

    private static final ActivityStackManager INSTANCE = new ActivityStackManager();
    private final ArrayList<Activity> activities = new ArrayList<>();

    public static ActivityStackManager getInstance() {
        return INSTANCE;
    }

    public void pushActivity(Activity activity) {
        // Removing first keeps each screen in the list at most once, and moves a screen that is
        // pushed again to the newest place.
        activities.remove(activity);
        activities.add(activity);
    }

    public void popActivity(Activity activity) {
        activities.remove(activity);
    }

    /** The newest open screen, or null. */
    public Activity getCurrentActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    /** Closes every open screen. */
    public void exitActivity() {
        // The loop runs over a copy, so the list cannot change under it if a finish leads to
        // popActivity. The list is then cleared at once, without waiting for each onDestroy.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        activities.clear();
    }
}
