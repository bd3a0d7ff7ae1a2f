/*
 * Holds a list of danmu strings on top of the base entity fields.
 */
package com.welvivel.moyou.find.littlevideo_player;

import com.welvivel.moyou.BaseEntity;

import java.util.ArrayList;

public class VideoDanmuEntity extends BaseEntity {
	public ArrayList<String> list;
}
