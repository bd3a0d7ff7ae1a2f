/*
 * Opens a one-to-one chat with the user whose uid arrives in the launching intent. The title is
 * fetched from that user's home page, and the list is filled with the conversation's latest
 * messages from the IM client. Every change reloads the whole list rather than appending, so the
 * shared messages list always mirrors the last fetch; a change is either a send the IM client
 * accepts or a matching receive event from EventBus. The activity registers for events when its
 * data initializes and unregisters in onDestroy, and the send and back buttons both go through
 * onClick.
 */
package com.welvivel.moyou.avsdk.chat;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jack.lib.AppException;
import com.jack.lib.net.RequestInformation;
import com.jack.lib.net.callback.JsonCallback;
import com.jack.utils.UrlHelper;
import com.jack.utils.Utils;
import com.welvivel.moyou.BaseFragmentActivity;
import com.welvivel.moyou.R;
import com.welvivel.moyou.avsdk.activity.RongReceiveEvent;
import com.welvivel.moyou.commonadapter.RowAdapter;
import com.welvivel.moyou.entity.UserInfo;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;

/**
 * A private conversation with one user (STAR_PRIVATE_CHAT_BY_CODE_UID_KEY) over the IM client: the
 * messages it holds with that user, an input and a send button. A message sent shows once the IM client
 * has taken it, and one received from that user while the chat is open shows as it arrives.
 */
public class PrivateChatActivity extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * Intent extra key under which callers pass the other user's uid; initializeViews reads it
     * before anything else uses uid.
     */
    public static String STAR_PRIVATE_CHAT_BY_CODE_UID_KEY = "STAR_PRIVATE_CHAT_BY_CODE_UID_KEY";
    /**
     * Each load asks the IM client for at most this many of the conversation's latest messages, so
     * older ones never show here.
     */
    private static final int SHOWN_MESSAGES = 100;

    private String uid;
    /**
     * Backing list handed to the adapter by reference; each load clears and refills it, then tells
     * the adapter to redraw.
     */
    private final List<Message> messages = new ArrayList<Message>();
    private MessageAdapter adapter;
    private ListView list;
    private EditText input;

    @Override
    protected void setContentView() {
        setContentView(R.layout.private_chat_layout);
    }

    @Override
    protected void initializeViews() {
        uid = getIntent().getStringExtra(STAR_PRIVATE_CHAT_BY_CODE_UID_KEY);
        View back = findViewById(R.id.back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);
        list = (ListView) findViewById(R.id.private_chat_list);
        adapter = new MessageAdapter();
        list.setAdapter(adapter);
        input = (EditText) findViewById(R.id.private_chat_input);
        findViewById(R.id.private_chat_send).setOnClickListener(this);
    }

    @Override
    protected void initializeData() {
        // Pairs with the unregister in onDestroy; while registered, EventBus delivers
        // RongReceiveEvent to the onEvent method below.
        EventBus.getDefault().register(this);
        loadTitle();
        loadMessages();
    }

    /** The title is the other user's nickname. */
    private void loadTitle() {
        RequestInformation request = new RequestInformation(UrlHelper.user_home_Url + "?u=" + uid, "GET");
        request.setCallback(new JsonCallback<UserInfo>() {
            @Override
            public void onCallback(UserInfo callback) {
                // Only a stat of 200 with user info present sets the title; any other reply, or a
                // failure, leaves whatever the layout shows.
                if (callback != null && callback.getStat() == 200 && callback.getUserinfo() != null) {
                    ((TextView) findViewById(R.id.title)).setText(callback.getUserinfo().getNickname());
                }
            }

            @Override
            public void onFailure(AppException e) {
            }
        }.setReturnType(UserInfo.class));
        request.execute();
    }

    private void loadMessages() {
        RongIMClient.getInstance().getLatestMessages(Conversation.ConversationType.PRIVATE, uid, SHOWN_MESSAGES,
                new RongIMClient.ResultCallback<List<Message>>() {
                    @Override
                    public void onSuccess(List<Message> latest) {
                        // Replacing instead of appending keeps reloads triggered by sends and
                        // receives from duplicating rows.
                        messages.clear();
                        messages.addAll(latest);
                        adapter.notifyDataSetChanged();
                        // Scrolls to the last row of the loaded list.
                        list.setSelection(messages.size() - 1);
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                    }
                });
    }

    /** A private message received from the user shown reloads the list. */
    public void onEvent(RongReceiveEvent event) {
        // Events for group chats or for other users are ignored, so only this conversation
        // triggers a reload.
        if (event.message.getConversationType() == Conversation.ConversationType.PRIVATE
                && uid.equals(event.message.getTargetId())) {
            loadMessages();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void send() {
        String text = input.getText().toString().trim();
        // Because of the trim() above, whitespace-only input counts as empty and nothing is sent.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        RongIMClient.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, uid, TextMessage.obtain(text),
                text, null, new RongIMClient.SendMessageCallback() {
                    @Override
                    public void onError(Integer messageId, RongIMClient.ErrorCode e) {
                    }

                    @Override
                    public void onSuccess(Integer messageId) {
                    }
                }, new RongIMClient.ResultCallback<Message>() {
                    @Override
                    public void onSuccess(Message message) {
                        // Input is cleared only here, so a failed send leaves the typed text in
                        // place for another try.
                        input.setText("");
                        loadMessages();
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        Utils.showMessage("发送失败, 请稍后再试");
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Both buttons share this listener; ids other than these two do nothing.
        if (v.getId() == R.id.back) {
            finish();
        } else if (v.getId() == R.id.private_chat_send) {
            send();
        }
    }

    /** One row a message: the user's own on the right, the other user's on the left. */
    private class MessageAdapter extends RowAdapter<Message> {

        MessageAdapter() {
            super(PrivateChatActivity.this, R.layout.private_chat_item, messages);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are the IM client's message ids, not list positions.
            return messages.get(position).getMessageId();
        }

        @Override
        protected void bind(View row, Message message, int position) {
            // Anything not marked RECEIVED counts as the user's own, including messages still
            // sending or that failed.
            boolean mine = message.getSentStatus() != Message.SentStatus.RECEIVED;
            TextView text = (TextView) row.findViewById(R.id.private_chat_text);
            text.setText(textOf(message));
            text.setBackgroundResource(mine ? R.drawable.private_chat_mine : R.drawable.private_chat_theirs);
            ((LinearLayout) row).setGravity(mine ? Gravity.RIGHT : Gravity.LEFT);
        }

        private String textOf(Message message) {
            if (message.getContent() instanceof TextMessage) {
                return ((TextMessage) message.getContent()).getContent();
            }
            if (message.getContent() instanceof RichContentMessage) {
                return ((RichContentMessage) message.getContent()).getContent();
            }
            // Content types other than text and rich content show as an empty bubble.
            return "";
        }
    }
}
