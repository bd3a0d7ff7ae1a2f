/*
 * Holds only the listener interface; owners of a title bar implement it to get both button events.
 */
package com.welvivel.moyou.home;

/**
 * A screen's title bar; its listener hears the bar's right-hand button and its back button.
 */
public class TitleNavView {

    public interface TitleListener {

        void onTopRightEvent();

        void onBack();
    }
}
