/*
 * getList hands out the list field itself, not a copy, so changes to it change this entity.
 */
package com.welvivel.moyou.xiangmu.entity;

import com.welvivel.moyou.BaseEntity;

import java.util.ArrayList;

/**
 * A page of comments, latest first.
 */
public class CommentListEntity extends BaseEntity {

    public ArrayList<CommentEntity> list;

    public ArrayList<CommentEntity> getList() {
        return list;
    }
}
