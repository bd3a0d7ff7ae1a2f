/*
 * Holds diamond and experience counts for a one-to-one call, nested per anchor and user.
 */
package com.welvivel.moyou.avsdk.onetoone;

import com.welvivel.moyou.BaseEntity;

public class OneToOneDiamondEntity extends BaseEntity {

    int diamond;
    int exp_value;
    int recv_diamond;
    OneToOneDiamondEntity anchor;
    OneToOneDiamondEntity user;

}
