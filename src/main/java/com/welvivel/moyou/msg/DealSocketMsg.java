/*
 * Reacts to messages arriving on the app's socket connection and starts that connection.
 * onMsgReceived dispatches on the entity's type: it updates shared flags in Utils, shows a
 * blocking dialog on the current activity for kickout and multi-point login, and forwards the
 * random-video message types to EventBus subscribers. startSocket serializes the stored login user
 * as the login payload and opens the socket with this object as its listener, so every received
 * message comes back through onMsgReceived. notifyContext must be set first, because the socket
 * lookup, notifications and the kickout restart all use it.
 */
package com.welvivel.moyou.msg;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.RemoteViews;

import com.jack.utils.JsonParser;
import com.jack.utils.MobileConfig;
import com.jack.utils.SharedPreferenceTool;
import com.jack.utils.Trace;
import com.welvivel.moyou.AULiveApplication;
import com.welvivel.moyou.ActivityStackManager;
import com.welvivel.moyou.R;
import com.welvivel.moyou.avsdk.randonvideo.RandonVideoActivity;
import com.welvivel.moyou.avsdk.randonvideo.RandonVideoEvent;
import com.welvivel.moyou.entity.LoginUserEntity;
import com.welvivel.moyou.home.MainActivity;
import com.welvivel.moyou.login.LoginActivity;
import com.welvivel.moyou.msg.socket.EnumMsgType;
import com.welvivel.moyou.msg.socket.OnMsgReceiveListener;
import com.welvivel.moyou.msg.socket.SocketManager;
import com.welvivel.moyou.msg.socket.entity.BaseSocketEntity;
import com.welvivel.moyou.msg.socket.entity.SocketKickoutEntity;
import com.welvivel.moyou.msg.socket.entity.SocketReadEntity;
import com.welvivel.moyou.tool.Utils;
import com.welvivel.moyou.views.CustomDialog;
import com.welvivel.moyou.views.CustomDialogListener;

import de.greenrobot.event.EventBus;

public class DealSocketMsg implements OnMsgReceiveListener {
    /**
     * Used for the SocketManager lookup, the notification and alarm services and intent creation;
     * stays null until setNotifyContext is called.
     */
    private Context notifyContext;
    private boolean isNotification = true;
    /**
     * Count of offline messages being synced; while it is above zero each received message
     * increments count.
     */
    private int syncMsgSize;
    private int count;

    /**
     * Only stores the two values; a later onMsgReceived call reads syncMsgSize.
     */
    public void setNotification(boolean isNotification, int syncMsgSize) {
        this.isNotification = isNotification;
        this.syncMsgSize = syncMsgSize;
    }

    public void setNotifyContext(Context notifyContext) {
        this.notifyContext = notifyContext;
    }

    private final static int NOTICE_COUNT = 5;

    @Override
    public void onMsgReceived(BaseSocketEntity entity, String content) {
        // count rises for every message type, not only chat messages, as long as syncMsgSize is
        // positive.
        if (this.syncMsgSize > 0) {//判断是不是离线消息
            count++;
        }
        switch (entity.getType()) {
            case login://登录
                // The server's login reply is what marks the socket as both connected and logged
                // in for the rest of the app.
                Utils.isSocketConnected = true;
                Utils.isSocketLogin = true;
                Trace.d("登录" + " content:" + content);
                break;
            case quit://退出
                Trace.d("退出 " + " content:" + content);
                break;
            case enter://进入
                Trace.d("进入 " + " content:" + content);
                break;
            case out://退出
                Trace.d("退出 " + " content:" + content);
                break;
            case kickout://被挤下线
                // The cast assumes a kickout-type entity is always built as a SocketKickoutEntity;
                // any other class would throw ClassCastException here.
                SocketKickoutEntity kickoutEntity = (SocketKickoutEntity) entity;
                showKickoutDialog(kickoutEntity.getMsg());
                break;
            case reconn://多点登录
                // The flag is set before the dialog is attempted, so it is recorded even when no
                // activity is available to show the dialog.
                Utils.isAgainLogin = true;
                Trace.d("多点登录 " + " content:" + content);
                showAgainLoginDialog();
                break;
            case priv://私聊
                // The preference defaults to false, so messages are logged unless the user has
                // turned message receiving off.
                if (!SharedPreferenceTool.getInstance()
                        .getBoolean(SharedPreferenceTool.NO_MSG_RECIEVED_KEY, false)) {
                    Trace.d("priv content:" + content);
                }
                break;
            case group://群聊
                if (!SharedPreferenceTool.getInstance()
                        .getBoolean(SharedPreferenceTool.NO_MSG_RECIEVED_KEY, false)) {
                    Trace.d("group content:" + content);
                }

                break;
            case read://消息已读
                Trace.d("read content:" + content);
                SocketReadEntity readEntity = (SocketReadEntity) entity;
                // Concatenating with an empty string turns the numeric ids into strings, e.g. recv
                // 5 and uid 7 become "5" and "7".
                Utils.getChatMid(
                        "" + readEntity.getRecv(), "" + readEntity.getUid());
                break;

            case visit://提醒
                Utils.isShowNewVistor = true;
                if (notifyContext != null) {

                }
                break;
            case addtime:
            case accept:
            case match:
            case wait:
            case living:
            case onetone:
            case over:
            // Each of these types is wrapped unchanged in a RandonVideoEvent, leaving its handling
            // to EventBus subscribers.
            case broadcast: {
                RandonVideoEvent randonVideoEvent = new RandonVideoEvent();
                randonVideoEvent.socketEntity = entity;
                EventBus.getDefault().post(randonVideoEvent);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Does nothing unless the new-message preference is on, which it is by default; it needs
     * notifyContext to be non-null.
     */
    private void startNotification(DBChatLstEntity entity, String mid) {
        if (SharedPreferenceTool.getInstance().getBoolean(
                SharedPreferenceTool.NEW_MSG_NOTICE_KEY, true)) {
            Trace.d("socket isapponforeground:"
                    + Utils.isAppOnForeground(notifyContext)
                    + " activity:" + "");
            NotificationManager mNotifMan = (NotificationManager) notifyContext
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            Intent intent = null;
            // With or without a tracked activity, the intent targets the same activity and carries
            // the message id and chat entity as extras.
            if (ActivityStackManager.getInstance().getCurrentActivity() == null) {
                intent = new Intent(notifyContext, RandonVideoActivity.class);
                intent.putExtra("INTENT_MSG_ID_KEY", mid);
                intent.putExtra("INTENT_FRIEND_USERINFO_KEY", entity);
                Trace.d("ActivityStackManager is null");
            } else {
                Trace.d("ActivityStackManager is not null");

                if (entity.getChatType() == 1) {//群聊
                    intent = new Intent(notifyContext, RandonVideoActivity.class);
                } else {
                    intent = new Intent(notifyContext, RandonVideoActivity.class);
                }
                intent.putExtra("INTENT_MSG_ID_KEY", mid);
                intent.putExtra("INTENT_FRIEND_USERINFO_KEY", entity);
            }
            // Request code 0 with FLAG_UPDATE_CURRENT means each new notification overwrites the
            // extras of the previous pending intent instead of creating a separate one.
            PendingIntent pendingIntent = PendingIntent
                    .getActivity(notifyContext, 0, intent,
                            PendingIntent.FLAG_UPDATE_CURRENT);
            Notification notification = new Notification();
            // 点击消除
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            // 闪灯
            notification.flags |= Notification.FLAG_SHOW_LIGHTS;
            // Vibration and sound are each on unless their preference has been set to false.
            if (SharedPreferenceTool.getInstance().getBoolean(
                    "VIBRATE_NOTIFY_KEY", true)) {
                notification.defaults |= Notification.DEFAULT_VIBRATE;
            }
            if (SharedPreferenceTool.getInstance().getBoolean(
                    "VOICE_NOTIFY_KEY", true)) {
                notification.sound = Uri.parse("android.resource://"
                        + MobileConfig.getMobileConfig(notifyContext)
                        .getPackageName() + "/2131034115");
                Trace.d("msg play sound");
            }
            // A sender uid of exactly "10000" gets the custom layout with the app name as title;
            // any other sender gets a plain ticker text.
            if ("10000".equals(entity.getSendUid())) {
                notification.icon = R.drawable.ic_launcher;
                notification.when = System.currentTimeMillis();
                RemoteViews remoteView = new RemoteViews(
                        notifyContext.getPackageName(),
                        R.layout.city_love_nofication);
                remoteView.setImageViewResource(R.id.notificationIcon,
                        R.drawable.ic_launcher);
                remoteView.setTextViewText(R.id.systemTitleTv,
                        Utils.trans(R.string.app_name));
                remoteView
                        .setTextViewText(R.id.systemContentNotifiTv, entity.getMsg());
                notification.contentView = remoteView;
                notification.contentIntent = pendingIntent;

            } else {
                notification.icon = R.drawable.ic_launcher;
                notification.when = System.currentTimeMillis();
                String content = entity
                        .getNickname() + "发来消息：" + entity.getMsg();
                // Chat type 1 replaces the nickname-based text with a group form that uses the
                // user name and puts the message in parentheses.
                if (entity.getChatType() == 1) {
                    content = "群聊:" + entity
                            .getUserName() + "发来消息(" + entity.getMsg() + ")";
                }
                notification.tickerText = content;
                notification.contentIntent = pendingIntent;
            }
            // The fixed id 100 makes each new notification replace the one already shown, so they
            // never stack.
            mNotifMan.notify(100, notification);
        }
    }

    /**
     * Returns without connecting when no user is stored or when isExitLogin has been set after a
     * multi-point login.
     */
    public void startSocket() {
        LoginUserEntity entity = AULiveApplication.getUserInfo();
        if (entity == null || Utils.isExitLogin) {
            Trace.d("entity is null isExitLogin:" + Utils.isExitLogin);
            return;
        }
        // The type is set before serialization so the JSON payload is sent as a login message.
        entity.setType("" + EnumMsgType.login);
        String loginValidate = JsonParser.serializeToJson(entity);
        Trace.d("loginValidate:" + loginValidate);
        // Uses the server address from the user entity only when both host and port are present; a
        // non-numeric port makes Integer.parseInt throw NumberFormatException.
        if (!(entity.getSport() == null || entity.getSip() == null)) {
            SocketManager.getInstance(notifyContext).startSocket(this,
                    entity.getSip(), Integer.parseInt(entity.getSport()), loginValidate);
        } else {
            // Falls back to a fixed host and port when either value is missing.
            SocketManager.getInstance(notifyContext).startSocket(this,
                    "203.0.113.10", 8008, loginValidate);
        }
    }

    private void showKickoutDialog(String msg) {
        // A dialog needs a live activity; when none exists or it is finishing, the kickout message
        // is dropped.
        if (ActivityStackManager.getInstance().getCurrentActivity() == null || ActivityStackManager
                .getInstance().getCurrentActivity().isFinishing()) {
            return;
        }
        CustomDialog customDialog = new CustomDialog(ActivityStackManager.getInstance()
                .getCurrentActivity(), new CustomDialogListener() {
            @Override
            public void onDialogClosed(int closeType) {
                switch (closeType) {
                    case CustomDialogListener.BUTTON_POSITIVE:

                        // 把本地缓存给清掉
                        AULiveApplication.removeAllCookie();
                        SharedPreferenceTool.getInstance().saveString(
                                "phone.app100646015.twsapp.com", "");
                        // Clearing cookies and the stored string comes first, so the restarted
                        // MainActivity starts without the old session data.
                        Intent mStartActivity = new Intent(notifyContext, MainActivity.class);
                        int mPendingIntentId = 0;
                        PendingIntent mPendingIntent;
                        mPendingIntent = PendingIntent.getActivity(notifyContext,
                                mPendingIntentId, mStartActivity, PendingIntent.FLAG_CANCEL_CURRENT);
                        AlarmManager mgr = (AlarmManager) notifyContext
                                .getSystemService(Context.ALARM_SERVICE);
                        // The RTC alarm is set for the current time, so MainActivity is launched
                        // again just after exitActivity closes the activity stack.
                        mgr.set(AlarmManager.RTC, System.currentTimeMillis(), mPendingIntent);
                        ActivityStackManager.getInstance().exitActivity();
                        break;
                }
            }
        });
        customDialog.setCustomMessage(msg);
        // The dialog can't be cancelled, so only the confirm button closes it, and that button is
        // what triggers the restart.
        customDialog.setCancelable(false);
        customDialog.setType(1);// 1 确定按钮
        customDialog.show();
    }

    private void showAgainLoginDialog() {
        if (ActivityStackManager.getInstance().getCurrentActivity() == null
                || ActivityStackManager.getInstance().getCurrentActivity().isFinishing()) {
            return;
        }
        CustomDialog customDialog = new CustomDialog(ActivityStackManager.getInstance()
                .getCurrentActivity(), new CustomDialogListener() {
            @Override
            public void onDialogClosed(int closeType) {
                switch (closeType) {
                    case CustomDialogListener.BUTTON_POSITIVE:
                        AULiveApplication.removeAllCookie();
                        SharedPreferenceTool.getInstance().saveString(
                                "phone.app100646015.twsapp.com", "");
                        // Setting isExitLogin makes later startSocket calls return early, and
                        // shutdown stops the current connection before the login screen opens.
                        Utils.isExitLogin = true;
                        SocketManager.getInstance(AULiveApplication.mContext).shutdown();
                        ActivityStackManager.getInstance().getCurrentActivity()
                                .startActivity(new Intent(ActivityStackManager.getInstance()
                                        .getCurrentActivity(), LoginActivity.class));
                        break;
                }
            }
        });
        // Unlike the kickout dialog, which shows the server's text, this one always shows a fixed
        // message saying the account has logged in elsewhere.
        customDialog.setCustomMessage("您帐号在其它地方登录");
        customDialog.setCancelable(false);
        customDialog.setType(1);// 1 确定按钮
        customDialog.show();
    }

}
