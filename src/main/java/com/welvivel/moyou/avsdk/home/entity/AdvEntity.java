/*
 * A Serializable banner record with public fields.
 */
package com.welvivel.moyou.avsdk.home.entity;

import java.io.Serializable;

/**
 * A banner: its picture and the page it links to.
 */
public class AdvEntity implements Serializable {

    public String pic;
    public String url;
    public String title;
}
