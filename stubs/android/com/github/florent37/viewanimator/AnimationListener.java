// Stand-in for the viewanimator library (com.github.florent37.viewanimator), which no registry serves:
// the listeners its builder calls when an animation starts and when it stops.
package com.github.florent37.viewanimator;

public interface AnimationListener {

    interface Start {
        void onStart();
    }

    interface Stop {
        void onStop();
    }
}
