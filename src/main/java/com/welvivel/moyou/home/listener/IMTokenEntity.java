/*
 * BaseEntity subclass that adds one public string field, im_token, and no behavior.
 */
package com.welvivel.moyou.home.listener;

import com.welvivel.moyou.BaseEntity;

public class IMTokenEntity extends BaseEntity {
	public String im_token;
}
