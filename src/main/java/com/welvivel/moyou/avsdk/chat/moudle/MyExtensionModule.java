/*
 * Empty class with no fields, methods or behaviour of its own.
 */
package com.welvivel.moyou.avsdk.chat.moudle;

public class MyExtensionModule {
}
