package com.welvivel.moyou.avsdk.activity.roomfliphelper;

/**
 * The sticky event that carries a list to flip through to the next screen.
 */
public class LiveListEvent {
}
