package com.welvivel.moyou.avsdk.chat.event;

/**
 * 系统空事件，用来触发某些无参数事件执行时
 * **/
public class EmptyEvent {

}
