/*
 * Drives a private chat from both screens: the user's home connects the IM client, a message from
 * the anchor is delivered, and the anchor's page opens the chat with the anchor's uid as the
 * intent extra. The chat screen must show that earlier message, send typed text to the anchor's
 * uid, and show only live messages from this conversation. Screen text is read through texts(...),
 * which, as the awaited patterns show, lists visible texts in order with a bar after each. The
 * last part checks that a failed send toasts and keeps the text.
 */
package com.welvivel.moyou.avsdk.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.welvivel.moyou.R;
import com.welvivel.moyou.avsdk.userinfo.homepage.HomePageActivity;
import com.welvivel.moyou.home.HomeTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

public class PrivateChatActivityTest extends HomeTestBase {

    @Test
    public void chatFromAUsersPageShowsTheConversationAndSends() {
        JsonObject anchor = server.home.addAnchor("小雪", 1);
        String uid = anchor.get("uid").getAsString();
        JsonObject me = server.addUser("阿杰", "13900000021");
        openHome(me.get("uid").getAsString()); // connects the IM client
        // Delivered before the chat screen exists, so the chat has to show it from the stored
        // conversation and not only from live arrivals.
        RongIMClient.getInstance().deliver(Conversation.ConversationType.PRIVATE, uid, TextMessage.obtain("在吗?"));

        HomePageActivity page = launch(HomePageActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                HomePageActivity.class).putExtra(HomePageActivity.HOMEPAGE_UID, uid));
        View pageRoot = page.findViewById(android.R.id.content);
        // Waits until the page shows the anchor's ID, so the chat button is tapped on a loaded
        // page.
        await(() -> texts(pageRoot).contains("ID:" + uid));
        pageRoot.findViewById(R.id.txt_chat).performClick();
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals(uid, intent.getStringExtra(PrivateChatActivity.STAR_PRIVATE_CHAT_BY_CODE_UID_KEY));

        PrivateChatActivity chat = launch(PrivateChatActivity.class, intent);
        View root = chat.findViewById(android.R.id.content);
        // The title reads the back label and then the anchor's name, and the earlier message is
        // already listed.
        await(() -> texts(root).startsWith("返回|小雪|") && texts(root).contains("在吗?|"));
        EditText input = (EditText) root.findViewById(R.id.private_chat_input);
        input.setText("你好呀");
        root.findViewById(R.id.private_chat_send).performClick();
        await(() -> texts(root).contains("在吗?|你好呀|"));
        // A send that goes through clears the input; the failed send at the end keeps it.
        assertEquals("", input.getText().toString());
        // The IM client's last sent message must be this text, addressed to the anchor's uid.
        List<Message> sent = RongIMClient.getInstance().getSentMessages();
        Message last = sent.get(sent.size() - 1);
        assertEquals(uid, last.getTargetId());
        assertEquals("你好呀", ((TextMessage) last.getContent()).getContent());

        // While open, a message from this user shows as it arrives; one from another user does not.
        RongIMClient.getInstance().deliver(Conversation.ConversationType.PRIVATE, "99999", TextMessage.obtain("别人的"));
        RongIMClient.getInstance().deliver(Conversation.ConversationType.PRIVATE, uid, TextMessage.obtain("在的"));
        // Waiting for the later message first gives the other user's message, delivered before it,
        // time to appear, so the check below is meaningful.
        await(() -> texts(root).contains("在吗?|你好呀|在的|"));
        assertFalse(texts(root).contains("别人的"));

        // Without the IM connection nothing goes and the text stays in the input.
        RongIM.connect("", new RongIMClient.ConnectCallback() {
            @Override
            public void onSuccess(String userId) {
            }

            @Override
            public void onTokenIncorrect() {
            }
        });
        input.setText("再见");
        root.findViewById(R.id.private_chat_send).performClick();
        await(() -> "发送失败, 请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("再见", input.getText().toString());
        // Only the message list is searched, because the input still holds the same text.
        assertFalse(texts(root.findViewById(R.id.private_chat_list)).contains("再见"));
    }
}
