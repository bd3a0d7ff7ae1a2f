package com.welvivel.moyou.avsdk.activity;

/**
 * Asks the open video screen to close.
 */
public class CloseAvActivityEvent {
}
