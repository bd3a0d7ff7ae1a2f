/*
 * Installed once by the application. The SDK calls onReceived for each incoming message, with the
 * number still queued. The message is always posted first, so every subscriber sees it. Then, only
 * if a user is signed in and the message is a private TextMessage whose extra equals the invite
 * marker, the call screen is started.
 */
package com.welvivel.moyou.avsdk.activity;

import android.content.Context;
import android.content.Intent;

import com.welvivel.moyou.AULiveApplication;
import com.welvivel.moyou.avsdk.onetoone.MoYouOneToOneActivity;
import com.welvivel.moyou.avsdk.onetoone.MoYouOneToOneHelper;
import com.welvivel.moyou.entity.LoginUserEntity;

import de.greenrobot.event.EventBus;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

/**
 * The app's IM receive listener: every message this user receives goes on the EventBus as a
 * RongReceiveEvent (the open call screen takes its signals and gifts from there), and a one-to-one
 * invite (a private TextMessage with the extra "1v1:invite") opens the call screen on the anchor's side,
 * ringing, with the caller's user info.
 */
public class RongReceiveMessageListener implements RongIMClient.OnReceiveMessageListener {

    /**
     * The application context given by AULiveApplication, not a screen's context.
     */
    private final Context context;

    public RongReceiveMessageListener(Context context) {
        this.context = context;
    }

    @Override
    public boolean onReceived(Message message, int left) {
        // Posted before the invite check, so subscribers also receive invite messages.
        EventBus.getDefault().post(new RongReceiveEvent(message, left));
        LoginUserEntity me = AULiveApplication.getUserInfo();
        // A missing signed-in user, another conversation type, another content type, or a null or
        // different extra all skip the call screen.
        if (me != null && message.getConversationType() == Conversation.ConversationType.PRIVATE
                && message.getContent() instanceof TextMessage
                && MoYouOneToOneHelper.onetoone_invite.equals(((TextMessage) message.getContent()).getExtra())) {
            // The anchor's own uid names the call (both sides join the channel named after the caller).
            context.startActivity(new Intent(context, MoYouOneToOneActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .putExtra(MoYouOneToOneActivity.GET_UID_KEY, me.getUid())
                    .putExtra(MoYouOneToOneActivity.IS_CREATER_KEY, true)
                    .putExtra(MoYouOneToOneActivity.VIDEO_DIAMOND_KEY, me.video_diamond)
                    .putExtra(MoYouOneToOneActivity.EXTRA_IN_INVITE_UID, message.getContent().getUserInfo()));
        }
        // The listener always returns false, whatever the message.
        return false;
    }
}
