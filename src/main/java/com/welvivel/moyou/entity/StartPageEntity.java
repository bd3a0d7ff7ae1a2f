/*
 * A plain serializable holder of three strings, so it can travel in an Intent's extras; nothing
 * here checks them.
 */
package com.welvivel.moyou.entity;

import java.io.Serializable;

/**
 * The picture shown on the splash screen while the app starts, and the page it links to.
 */
public class StartPageEntity implements Serializable {

    public String pic;
    public String url;
    public String title;
}
