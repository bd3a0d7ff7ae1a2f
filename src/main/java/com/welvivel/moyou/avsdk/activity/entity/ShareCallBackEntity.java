/*
 * A server answer with the page and the title, text and picture to share.
 */
package com.welvivel.moyou.avsdk.activity.entity;

import com.welvivel.moyou.BaseEntity;

/**
 * The answer of a share request: the page to share and how it shows (title, text, picture).
 */
public class ShareCallBackEntity extends BaseEntity {

    public String url;
    public String title;
    public String desc;
    public String img;
}
