/*
 * One class reads both answers: pay/goods fills diamond and list, pay/order fills prepayid, and
 * each caller reads only its own fields.
 */
package com.welvivel.moyou.userinfo.buydiamond;

import com.welvivel.moyou.BaseEntity;

import java.util.ArrayList;

/**
 * The answer of pay/goods: the user's diamonds and the packages on sale; and of pay/order: the order
 * to pay (prepayid).
 */
public class BuyDiamondEntity extends BaseEntity {

    public int diamond;
    public ArrayList<Goods> list;
    public String prepayid;

    /** A package of diamonds and its price in yuan. */
    public static class Goods {
        public String id;
        public int diamond;
        /**
         * Text, not a number: it is shown after ¥ exactly as sent.
         */
        public String money;
    }
}
