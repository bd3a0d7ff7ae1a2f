/*
 * Callback that receives each parsed socket entity together with its raw JSON text.
 */
package com.welvivel.moyou.msg.socket;

import com.welvivel.moyou.msg.socket.entity.BaseSocketEntity;

public interface OnMsgReceiveListener {
	
	public void onMsgReceived(BaseSocketEntity entity,String json);

}
