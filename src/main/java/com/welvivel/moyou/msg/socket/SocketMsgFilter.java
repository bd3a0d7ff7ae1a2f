/*
 * Parses each text frame read from the socket, reads its "type" field and routes the message. Gift
 * messages go out as a RandonVideoEvent on the default EventBus. With a handler set, a server
 * heartbeat only signals the handler with what 100, an error frame goes no further, and every
 * other mapped type is parsed into its class from MsgTypeContainer and delivered on the handler's
 * thread. Without a handler, every type except gift is looked up, parsed and delivered on the
 * calling thread.
 */
package com.welvivel.moyou.msg.socket;

import android.os.Handler;

import com.jack.utils.JsonParser;
import com.jack.utils.Trace;
import com.welvivel.moyou.avsdk.randonvideo.RandonVideoEvent;
import com.welvivel.moyou.msg.socket.entity.BaseSocketEntity;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class SocketMsgFilter {

    private OnMsgReceiveListener onMsgReceiveListener;
    private Handler mHandler;

    public SocketMsgFilter(Handler mHanlder,
            OnMsgReceiveListener onMsgReceiveListener) {
        super();
        this.mHandler = mHanlder;
        this.onMsgReceiveListener = onMsgReceiveListener;
    }

    public void filterMsg(String content) {
        if (null != content && content.trim().length() > 0) {
            Trace.d("filterMsg content:" + content);
            try {
                JSONObject mJsonObject = new JSONObject(content);
                String flag = mJsonObject.optString("type");
                // The gift branch runs before the handler checks, so gifts are never parsed or
                // handed to the listener.
                if ("gift".equals(flag)) {
                    RandonVideoEvent en = new RandonVideoEvent();
                    en.socketEntity = new BaseSocketEntity();
                    en.socketEntity.setType(EnumMsgType.gift);
                    en.gift_json = content;
                    EventBus.getDefault().post(en);
                } else {
                    if (null == mHandler) {
                        deserializeSocket(MsgTypeContainer.getInstance()
                                .getTargetClass(flag), content);
                    } else if ("heart".equals(flag)) {
                        Trace.d("服务器 heart data");
                        // SocketService's handler treats what 100 as a heartbeat answer and resets
                        // its count of unanswered beats.
                        mHandler.sendEmptyMessage(100);
                    } else if ("error".equals(flag)) {
                        mJsonObject.optString("msg");
                    } else {
                        deserializeSocket(MsgTypeContainer.getInstance()
                                .getTargetClass(flag), content);
                    }
                }

            } catch (JSONException e) {
                // Text that is not a JSON object is logged and dropped.
                e.printStackTrace();
            }
        }
    }

    private void deserializeSocket(
            final Class<? extends BaseSocketEntity> clz, final String json) {

        // A null class, as for an unmapped type, drops the message; so does a null result from
        // JsonParser.
        if (null != clz) {
            final BaseSocketEntity entity = JsonParser.deserializeByJson(json, clz);
            if (null != entity) {
                postMsg(entity, json);
            }
        }
    }

    private void postMsg(final BaseSocketEntity entity, final String content) {
        if (null == mHandler) {
            onMsgReceiveListener.onMsgReceived(entity, content);
        } else {
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    onMsgReceiveListener.onMsgReceived(entity, content);
                }
            });

        }
    }

}
