/*
 * A server answer holding one page of AVEntity users.
 */
package com.welvivel.moyou.avsdk.activity.entity;

import com.welvivel.moyou.BaseEntity;

import java.util.ArrayList;

/**
 * A page of the one-to-one users.
 */
public class AVListEntity extends BaseEntity {

    public ArrayList<AVEntity> list;
}
