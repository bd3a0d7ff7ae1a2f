/*
 * Carries one page of a rank on top of the answer fields of BaseEntity; list stays null when the
 * answer holds none, since nothing here sets it.
 */
package com.welvivel.moyou.avsdk.userinfo.toprank;

import com.welvivel.moyou.BaseEntity;

import java.util.ArrayList;

/**
 * A page of a contribution rank, highest first, and what all the gifts came to (total).
 */
public class TopRankListEntity extends BaseEntity {

    public int total;
    public ArrayList<TopRankEntity> list;

    public ArrayList<TopRankEntity> getList() {
        return list;
    }
}
