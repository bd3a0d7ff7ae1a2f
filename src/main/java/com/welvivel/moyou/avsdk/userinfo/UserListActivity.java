/*
 * A template activity for user lists. Subclasses give the title and the address. initializeViews
 * builds the list over the users field, and initializeData makes one GET and refills that same
 * list. A tap opens the tapped user's home page with their uid and live state.
 */
package com.welvivel.moyou.avsdk.userinfo;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jack.lib.AppException;
import com.jack.lib.net.RequestInformation;
import com.jack.lib.net.callback.JsonCallback;
import com.jack.utils.Utils;
import com.welvivel.moyou.BaseFragmentActivity;
import com.welvivel.moyou.R;
import com.welvivel.moyou.commonadapter.RowAdapter;
import com.welvivel.moyou.avsdk.userinfo.homepage.HomePageActivity;
import com.welvivel.moyou.entity.LoginUserEntity;

import java.util.ArrayList;

/**
 * A titled list of users loaded from the server; a tap opens the user's home page.
 */
public abstract class UserListActivity extends BaseFragmentActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    /**
     * The adapter is handed this very list, so refilling it in place and notifying is all a
     * refresh needs.
     */
    private final ArrayList<LoginUserEntity> users = new ArrayList<LoginUserEntity>();
    private BaseAdapter adapter;
    private TextView msgInfoTv;

    /**
     * The text shown in the title bar.
     */
    protected abstract String titleText();

    /** The address of the list. */
    protected abstract String listUrl();

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_user_list);
    }

    @Override
    protected void initializeViews() {
        ((TextView) findViewById(R.id.title)).setText(titleText());
        // The back button is hidden by default in the shared layout's title bar; this screen shows
        // it and finishes on tap.
        View back = findViewById(R.id.back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);
        msgInfoTv = (TextView) findViewById(R.id.msgInfoTv);
        ListView list = (ListView) findViewById(R.id.user_listview);
        adapter = new RowAdapter<LoginUserEntity>(this, R.layout.user_list_item, users) {
            @Override
            protected void bind(View row, LoginUserEntity user, int position) {
                ((TextView) row.findViewById(R.id.user_nickname)).setText(user.getNickname());
                ((TextView) row.findViewById(R.id.user_signature)).setText(user.signature);
                showImage(row, R.id.user_face, user.getFace());
            }
        };
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
    }

    /**
     * The callback uses adapter and msgInfoTv, so initializeViews must have run before this.
     */
    @Override
    protected void initializeData() {
        RequestInformation request = new RequestInformation(listUrl(), "GET");
        request.setCallback(new JsonCallback<UserListEntity>() {
            @Override
            public void onCallback(UserListEntity callback) {
                // A missing answer shows the generic failure text, and an answer with a status
                // other than 200 shows the server's message. Either way the rows already shown are
                // kept.
                if (callback == null || callback.getStat() != 200) {
                    showMessage(callback == null ? Utils.trans(R.string.get_info_fail) : callback.getMsg());
                    return;
                }
                users.clear();
                // A null list from the server is treated as empty and shows the no-content
                // message.
                if (callback.list != null) {
                    users.addAll(callback.list);
                }
                adapter.notifyDataSetChanged();
                if (users.isEmpty()) {
                    showMessage(getString(R.string.no_content));
                } else {
                    msgInfoTv.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(AppException e) {
                // Network or parse failures show the same generic message as a missing answer.
                showMessage(Utils.trans(R.string.get_info_fail));
            }
        }.setReturnType(UserListEntity.class));
        request.execute();
    }

    private void showMessage(String msg) {
        msgInfoTv.setText(msg);
        msgInfoTv.setVisibility(View.VISIBLE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes straight into users, because the list has no header rows. is_live
        // is passed on as text through String.valueOf.
        startActivity(new Intent(this, HomePageActivity.class)
                .putExtra(HomePageActivity.HOMEPAGE_UID, users.get(position).getUid())
                .putExtra(HomePageActivity.USER_STATE, String.valueOf(users.get(position).is_live)));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        }
    }
}
