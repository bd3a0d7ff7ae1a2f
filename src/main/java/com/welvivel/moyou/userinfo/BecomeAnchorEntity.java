package com.welvivel.moyou.userinfo;

import com.welvivel.moyou.BaseEntity;

/**
 * 成为主播实体类
 */
public class BecomeAnchorEntity extends BaseEntity{
	  /**
	   * Only these four values change the button text in BecomeAnchorActivity.
	   */
	  public int status;//审核状态  -1:驳回  0:申请  1:通过             2:审核中
      /**
       * This is a number, while minute_diamond comes as a string.
       */
      public int diamond;//兑换比例
      public String minute_diamond; //兑换比例(一分钟多少钻石)
      public String recv_diamond ;//收到的钻石
      public String url;//协议地址
      public String title;//协议标题
      public String video_id;//视频Id
      public String uid;//主播Id
      public String is_live;//是否在直播 1：是   0：否
      public String add_time;//上传时间
      public String login_time;//登录时间
      public String weixin;//微信号
      public String upmike_uid;//上麦人的uid

}
