/*
 * Builds one tappable row per entry of FIELDS, tags each row with its title, and refreshes every
 * row's value from the app's user info in onResume. A row tap opens EditDataActivity with the
 * field's title and current value. The done button either just closes or, during sign-up, requires
 * a nickname before going on to MainActivity.
 */
package com.welvivel.moyou.register;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jack.utils.Utils;
import com.welvivel.moyou.AULiveApplication;
import com.welvivel.moyou.BaseFragmentActivity;
import com.welvivel.moyou.R;
import com.welvivel.moyou.entity.LoginUserEntity;
import com.welvivel.moyou.home.MainActivity;

/**
 * The user's profile: one row per field that EditDataActivity edits; a tap on a row edits that field.
 * Opened from the start (start_from_mainactivity_key) it is the last step of signing up: its done button
 * goes on through MainActivity to the home once there is a nickname. Opened from a screen of the app
 * (with INFO_MODIFY_KEY and back_home_key, or as RegisterMoyouActivity) it edits the profile, and done
 * returns there.
 */
public class RegisterActivity extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * Key of a boolean extra; when it is true, a note that phone binding succeeded is shown.
     */
    public static String bind_key = "bind_key";

    /** The fields, by the titles EditDataActivity knows them by. */
    static final String[] FIELDS = {"昵称", "职业", "个性标签", "微信号", "个性签名"};

    private boolean is_from_mainactivity;
    private ViewGroup rows;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_register);
    }

    @Override
    protected void initializeViews() {
        is_from_mainactivity = getIntent().getBooleanExtra(MainActivity.start_from_mainactivity_key, false);
        ((TextView) findViewById(R.id.title)).setText(is_from_mainactivity ? "填写资料" : "编辑资料");
        TextView done = (TextView) findViewById(R.id.topRightBtn);
        done.setText("完成");
        done.setOnClickListener(this);
        View back = findViewById(R.id.back);
        back.setOnClickListener(this);

        rows = (ViewGroup) findViewById(R.id.register_rows);
        LayoutInflater inflater = LayoutInflater.from(this);
        for (String field : FIELDS) {
            View row = inflater.inflate(R.layout.item_register_row, rows, false);
            ((TextView) row.findViewById(R.id.row_title)).setText(field);
            // The tag is the only link from a row back to its field; onResume and onClick both
            // read it.
            row.setTag(field);
            row.setOnClickListener(this);
            rows.addView(row);
        }
    }

    @Override
    protected void initializeData() {
        if (getIntent().getBooleanExtra(bind_key, false)) {
            Utils.showCroutonText(this, "手机绑定成功，请完善资料");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        LoginUserEntity user = AULiveApplication.getUserInfo();
        // Runs on every return, so the rows show the user info as it stands after an edit. A null
        // or empty value shows 未填写, and semicolons become spaces, so a;b shows as a b.
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView value = (TextView) rows.getChildAt(i).findViewById(R.id.row_value);
            String text = valueOf(user, (String) rows.getChildAt(i).getTag());
            value.setText(TextUtils.isEmpty(text) ? "未填写" : text.replace(";", " "));
        }
    }

    private static String valueOf(LoginUserEntity user, String field) {
        // The cases must match the FIELDS strings exactly; anything they do not match falls to the
        // signature.
        switch (field) {
            case "昵称":
                return user.getNickname();
            case "职业":
                return user.job;
            case "个性标签":
                return user.tag;
            case "微信号":
                return user.weixin;
            default:
                return user.signature;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.topRightBtn) {
            done();
        } else if (v.getId() == R.id.back) {
            finish();
        } else {
            // Every view other than done and back is taken as a row, so it must carry a field
            // title as its tag.
            LoginUserEntity user = AULiveApplication.getUserInfo();
            String field = (String) v.getTag();
            Intent intent = new Intent(this, EditDataActivity.class);
            intent.putExtra("EDIT_KEY", field);
            intent.putExtra("CONTENT_KAY", valueOf(user, field));
            // The extra keys must match what EditDataActivity reads; the tag text goes along
            // whichever field is edited.
            intent.putExtra("TAG_CONTENT", user.tag);
            startActivity(intent);
        }
    }

    private void done() {
        // Outside sign-up, done only closes; during sign-up an empty nickname keeps the user here.
        if (!is_from_mainactivity) {
            finish();
        } else if (TextUtils.isEmpty(AULiveApplication.getUserInfo().getNickname())) {
            Utils.showMessage("请填写昵称");
        } else {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }
}
