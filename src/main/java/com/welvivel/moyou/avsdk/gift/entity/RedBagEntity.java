/*
 * The red-bag answer: BaseEntity's status plus the two diamond counts.
 */
package com.welvivel.moyou.avsdk.gift.entity;

import com.welvivel.moyou.BaseEntity;

/**
 * The answer to opening a red bag: the diamonds it held and the user's diamonds now.
 */
public class RedBagEntity extends BaseEntity {

    public int diamond;
    public int total;
}
