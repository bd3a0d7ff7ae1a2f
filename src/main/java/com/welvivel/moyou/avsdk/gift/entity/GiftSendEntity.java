/*
 * The send answer: BaseEntity's status plus the sender's remaining diamonds and the gift.
 */
package com.welvivel.moyou.avsdk.gift.entity;

import com.welvivel.moyou.BaseEntity;

/**
 * The answer to sending a gift: the sender's diamonds left and the gift as sent.
 */
public class GiftSendEntity extends BaseEntity {

    public int diamond;
    public GiftEntity gift;
}
