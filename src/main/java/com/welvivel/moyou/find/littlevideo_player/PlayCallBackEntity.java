/*
 * Data holder pairing a video-square entry with a user record on top of the base entity fields.
 */
package com.welvivel.moyou.find.littlevideo_player;

import com.welvivel.moyou.BaseEntity;
import com.welvivel.moyou.entity.LoginUserEntity;
import com.welvivel.moyou.find.littlevideo_square.VideoSquareEntity;

import java.io.Serializable;

public class PlayCallBackEntity extends BaseEntity implements Serializable {

	public VideoSquareEntity info;
	public LoginUserEntity userinfo;
}
