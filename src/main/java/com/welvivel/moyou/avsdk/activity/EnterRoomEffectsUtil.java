package com.welvivel.moyou.avsdk.activity;

/**
 * The entrance effect a video room shows when someone comes in; a closing screen clears its flag.
 */
public class EnterRoomEffectsUtil {

    /** True while an entrance effect is on screen. */
    public static boolean is_showing_enter_room_effects = false;
}
