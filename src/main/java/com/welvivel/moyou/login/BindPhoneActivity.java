/*
 * Binds a phone number in two steps. The code button validates the phone, then sendCode posts it
 * to the auth-code URL. On stat 200, timeback runs on the handler as a one-second countdown that
 * keeps the button disabled. The top-right button runs checkField, then requestData posts phone
 * and code to reg/bindphone and, on success, stores the returned user info and opens
 * RegisterActivity. onDestroy drops any pending tick, and a back press also opens LoginActivity
 * when the screen was started with the MainActivity flag.
 */
package com.welvivel.moyou.login;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jack.lib.AppException;
import com.jack.lib.net.RequestInformation;
import com.jack.lib.net.callback.JsonCallback;
import com.jack.utils.MobileConfig;
import com.jack.utils.UrlHelper;
import com.jack.utils.Utils;
import com.welvivel.moyou.AULiveApplication;
import com.welvivel.moyou.BaseEntity;
import com.welvivel.moyou.BaseFragmentActivity;
import com.welvivel.moyou.R;
import com.welvivel.moyou.entity.UserInfo;
import com.welvivel.moyou.home.MainActivity;
import com.welvivel.moyou.register.RegisterActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 绑定手机号
 */
public class BindPhoneActivity extends BaseFragmentActivity implements OnClickListener {

	private EditText bindphoneEt;// 填写手机号
	private EditText authPhoneCodeEt;
	private Button getPhoneCodeBtn;

	/**
	 * Seconds left in the countdown; sendCode resets it to 60 and each timeback tick lowers it by
	 * one.
	 */
	private int handlerTime = 60;// 重发请求时间
	private Runnable timeback;
	private Handler handler = new Handler();

	/**
	 * Read from the launching intent; decides whether onBackPressed opens LoginActivity.
	 */
	private boolean is_from_mainactivity = false;

	@Override
	protected void initializeViews() {

	}

	@Override
	protected void initializeData() {

	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_bindphone);
		is_from_mainactivity = getIntent().getBooleanExtra(MainActivity.start_from_mainactivity_key, false);
		final TextView title = (TextView) findViewById(R.id.title);
		title.setOnClickListener(this);
		title.setText("绑定手机");
		final TextView topRightBtn = (TextView) findViewById(R.id.topRightBtn);
		topRightBtn.setText("下一步");
		topRightBtn.setOnClickListener(this);

		bindphoneEt = (EditText) findViewById(R.id.bindphoneEt);
		authPhoneCodeEt = (EditText) findViewById(R.id.authPhoneCodeEt);// 填写手机验证码
		getPhoneCodeBtn = (Button) findViewById(R.id.getPhoneCodeBtn);
		getPhoneCodeBtn.setOnClickListener(this);

		// Tick trace from 60: it shows (60) and reposts, down to (1), which leaves handlerTime at
		// 0. The next tick, a second later, shows the resend text, re-enables the button and does
		// not repost.
		timeback = new Runnable() {
			public void run() {
				if (handlerTime > 0) {
					getPhoneCodeBtn.setText("验证码" + "(" + handlerTime + ")");
					handler.postDelayed(this, 1000); // 一秒后再次执行
					handlerTime--;
				} else {
					getPhoneCodeBtn.setText("重新发送");
					getPhoneCodeBtn.setEnabled(true);
				}
			}
		};

	}

	/**
	 * On stat 200 it stores any returned user info, opens RegisterActivity with the bind and
	 * MainActivity flags set, and closes this screen. Other stats show the server message, a null
	 * result shows nothing, and a failed request shows the generic failure text.
	 */
	private void requestData(String phone, String code) {
		RequestInformation request = null;
		try {
			request = new RequestInformation(UrlHelper.SERVER_URL + "reg/bindphone", "POST");
			request.addPostParams("phone", phone);
			request.addPostParams("code", code);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		request.setCallback(new JsonCallback<UserInfo>() {

			@Override
			public void onCallback(UserInfo callback) {
				if (callback != null) {
					if (callback.getStat() == 200) {
						if (callback != null && callback.getUserinfo() != null) {
							AULiveApplication.setUserInfo(callback.getUserinfo());
						}
						Intent intent = new Intent(BindPhoneActivity.this, RegisterActivity.class);
						intent.putExtra(RegisterActivity.bind_key, true);
						intent.putExtra(MainActivity.start_from_mainactivity_key, true);
						startActivity(intent);
						finish();
					} else {
						Utils.showMessage(callback.getMsg());
					}
				}

			}

			@Override
			public void onFailure(AppException exception) {
				Utils.showMessage(Utils.trans(R.string.get_info_fail));
			}

		}.setReturnType(UserInfo.class));
		request.execute();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops a pending countdown tick so it cannot run after the activity is destroyed.
		handler.removeCallbacks(timeback);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.getPhoneCodeBtn:
			if (checkSendCode()) {
				sendCode();
				// Focus moves to the code field as soon as the request is issued, before any
				// reply.
				authPhoneCodeEt.requestFocus();
			}
			break;

		case R.id.topRightBtn:
			checkField();
			break;

		default:
			break;
		}
	}

	private void sendCode() {
		// The phone is trimmed here, while the checks before it test the untrimmed text.
		RequestInformation request = new RequestInformation(UrlHelper.GET_AUTH_CODE, "POST");
		request.addPostParams("phone", bindphoneEt.getText().toString().trim());
		request.addPostParams("udid", MobileConfig.getMobileConfig(this).getIemi());
		request.addPostParams("type", "1");
		request.setCallback(new JsonCallback<BaseEntity>() {

			@Override
			public void onCallback(BaseEntity callback) {
				// The button stays enabled on a null result or a failure, so the user can retry at
				// once.
				if (callback == null) {
					getPhoneCodeBtn.setEnabled(true);
					Utils.showMessage(Utils.trans(R.string.get_info_fail));
				} else if (callback.getStat() == 200) {
					// Reset so that each successful send restarts the full 60-second countdown.
					handlerTime = 60;
					handler.removeCallbacks(timeback); // one countdown, even after a second tap
					handler.post(timeback);
					// Stays disabled until timeback counts down to 0 and re-enables it.
					getPhoneCodeBtn.setEnabled(false);
					Utils.showMessage(callback.getMsg());
				} else {
					getPhoneCodeBtn.setEnabled(true);
					Utils.showMessage(callback.getMsg());
				}
			}

			@Override
			public void onFailure(AppException exception) {
				getPhoneCodeBtn.setEnabled(true);
				Utils.showMessage(Utils.trans(R.string.get_info_fail));
			}

		}.setReturnType(BaseEntity.class));
		request.execute();
	}

	/**
	 * Returns true only for non-empty text that passes matchPhone; otherwise it shows a message
	 * and focuses the phone field.
	 */
	private boolean checkSendCode() {
		boolean flag = false;
		if (bindphoneEt.getText() != null && !bindphoneEt.getText().toString().equals("")) {
			if (!matchPhone(bindphoneEt.getText().toString())) {
				Utils.showMessage("请输入正确的手机号");
				bindphoneEt.requestFocus();
			} else {
				flag = true;
			}
		} else {
			Utils.showMessage("请输入手机号");
			bindphoneEt.requestFocus();
		}

		return flag;
	}

	/**
	 * 检测手机正确性
	 */

	protected boolean matchPhone(String phone) {
		// matches() needs the whole string to fit: exactly 11 digits, e.g. 12345678901, or '+'
		// followed by 3 or more digits, e.g. +123; spaces or dashes fail.
		Pattern pattern = Pattern.compile("(\\d{11})|(\\+\\d{3,})");
		Matcher matcher = pattern.matcher(phone);
		if (matcher.matches()) {
			return true;
		}

		return false;
	}

	/**
	 * Checks run in order: phone present, phone format, code non-empty; the first failure shows a
	 * message and focuses its field. The code is only checked for being non-empty.
	 */
	private void checkField() {
		if (bindphoneEt.getText() != null && !bindphoneEt.getText().toString().equals("")) {
			if (!matchPhone(bindphoneEt.getText().toString())) {
				Utils.showMessage("请输入正确的手机号");
				bindphoneEt.requestFocus();
			} else if (TextUtils.isEmpty(authPhoneCodeEt.getText())) {
				Utils.showMessage("请输入正确的验证码");
				authPhoneCodeEt.requestFocus();
			} else {

				requestData(bindphoneEt.getText().toString(), authPhoneCodeEt.getText().toString());
			}

		} else {
			Utils.showMessage("请输入手机号");
			bindphoneEt.requestFocus();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// 从首页进入时，返回后打开登录页
		if (is_from_mainactivity) {
			Intent login_intent = new Intent(this, LoginActivity.class);
			login_intent.putExtra(LoginActivity.back_home_key, false);
			startActivity(login_intent);
		}
		finish();
	}

}
