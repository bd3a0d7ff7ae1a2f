/*
 * list stays null when the answer has none; TopRankMainFragment then treats it as an empty list.
 */
package com.welvivel.moyou.find.littlevideo_player.toprankfragment;

import com.welvivel.moyou.BaseEntity;

import java.util.ArrayList;

/**
 * The gifts a user received, latest first.
 */
public class ReciveGiftListEntity extends BaseEntity {

    public ArrayList<ReciveGiftEntity> list;
}
