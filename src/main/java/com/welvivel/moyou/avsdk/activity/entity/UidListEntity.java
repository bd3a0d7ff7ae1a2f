/*
 * A server answer holding uids as a single comma-separated text.
 */
package com.welvivel.moyou.avsdk.activity.entity;

import com.welvivel.moyou.BaseEntity;

/**
 * A list of uids, comma separated.
 */
public class UidListEntity extends BaseEntity {

    public String uids;

    public String getUids() {
        return uids;
    }
}
