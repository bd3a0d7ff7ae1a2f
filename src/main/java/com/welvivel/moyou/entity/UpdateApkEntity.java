/*
 * A plain serializable holder; UserInfo carries one as fixpatch and one as upnew, and nothing here
 * checks their fields.
 */
package com.welvivel.moyou.entity;

import java.io.Serializable;

/**
 * A newer build of the app, or a patch for this one.
 */
public class UpdateApkEntity implements Serializable {

    public int versonCode;
    public String updateUrl;
    public int upType;
    public String updateMessage;
}
