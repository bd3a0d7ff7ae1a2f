package com.welvivel.moyou.avsdk.activity.msgentity;

/**
 * The data of a room's leave message ("exit"); the one-to-one call reads none of it.
 */
public class LeaveEntity {
}
