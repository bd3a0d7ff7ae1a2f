/*
 * Screen where a user applies to become an anchor and sees how the review is going. Each time the
 * screen resumes, it asks the profile/applyanchor endpoint for the review status and restyles the
 * upload button and agreement link to match. The static IS_REVIEW flag records whether materials
 * still have to be submitted. A passed review also sets MainActivity.OPEN_ONETOONE and stores the
 * agreement URL and title, which a tap on the agreement link opens in a web view.
 */
package com.welvivel.moyou.userinfo;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jack.lib.AppException;
import com.jack.lib.net.RequestInformation;
import com.jack.lib.net.callback.JsonCallback;
import com.jack.utils.Trace;
import com.jack.utils.UrlHelper;
import com.jack.utils.Utils;
import com.welvivel.moyou.AULiveApplication;
import com.welvivel.moyou.BaseFragmentActivity;
import com.welvivel.moyou.R;
import com.welvivel.moyou.find.editevideo.RecordActivity;
import com.welvivel.moyou.home.MainActivity;
import com.welvivel.moyou.views.UpLoadFileWebViewActivity;

/**
 * 申请成为主播
 * 
 */
public class BecomeAnchorActivity extends BaseFragmentActivity implements View.OnClickListener {
	private TextView upload_video,anchor_agreement;
	private String agreement_title;
	/**
	 * Static, so the value is shared across instances. It is true for status 0 and -1, false for 1
	 * and 2, and any other status leaves it as it was.
	 */
	public static boolean IS_REVIEW = false;//用户是否需要提交审核资料
	private String agreement_url;

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_becomeanchor);
	
		Button rl_back = (Button) findViewById(R.id.back);
		rl_back.setVisibility(View.VISIBLE);
		rl_back.setOnClickListener(this);
		TextView title= (TextView) findViewById(R.id.title);
		title.setOnClickListener(this);
		title.setText("成为主播");
		upload_video = (TextView) findViewById(R.id.upload_video);
		upload_video.setOnClickListener(this);
		anchor_agreement =  (TextView) findViewById(R.id.anchor_agreement);
		anchor_agreement.setOnClickListener(this);
		
	}

	@Override
	protected void initializeViews() {

	}

	@Override
	protected void initializeData() {

	}
	/**
	 * 请求网络数据
	 */
	private void requestData() {
		// The button is disabled before each request, and only status 0 or -1 enables it again.
		// For status 1 or 2, a non-200 stat, or a failed request, it stays disabled.
		upload_video.setEnabled(false);
		RequestInformation request = null;
		try {
			StringBuilder sb = new StringBuilder(UrlHelper.SERVER_URL + "profile/applyanchor");
			Trace.d(">>>>sb" + sb + "<><>>><");
			request = new RequestInformation(sb.toString(), "GET");
		} catch (Exception e) {
			e.printStackTrace();
		}
		request.setCallback(new JsonCallback<BecomeAnchorEntity>() {

			@Override
			public void onCallback(BecomeAnchorEntity callback) {
				if (callback != null) {
					if(callback.getStat()==200){
					// Example: stat 200 with status 2 shows the pink "waiting" text and keeps the
					// button disabled. A status outside -1..2 changes nothing on screen.
					switch (callback.status) {
					case 0:
						IS_REVIEW = true;
						upload_video.setBackgroundResource(R.drawable.main_btn_style);
						upload_video.setTextColor(AULiveApplication.mContext.getResources().getColor(R.color.white));
						upload_video.setText("上传视频");
						 upload_video.setEnabled(true);
						break;
					case 1:
					    IS_REVIEW = false;
					    MainActivity.OPEN_ONETOONE=true;;
						upload_video.setBackgroundResource(0);
						upload_video.setTextColor(AULiveApplication.mContext.getResources().getColor(R.color.pink));
						upload_video
								.setText("恭喜您审核通过了, 开启躺着赚钱的日子啦! ");
						 // agreement_url is set only here, so the agreement link does nothing
						 // until a review has passed.
						 agreement_url = callback.url;
					    agreement_title = callback.title;
					    anchor_agreement.setVisibility(View.VISIBLE);
						break;
					case 2:
						IS_REVIEW = false;
						upload_video.setBackgroundResource(0);
						upload_video.setTextColor(AULiveApplication.mContext.getResources().getColor(R.color.pink));
						upload_video.setText("正等待审核...");
						break;
					case -1:
						IS_REVIEW = true;
						upload_video.setBackgroundResource(R.drawable.main_btn_style);
						upload_video.setTextColor(AULiveApplication.mContext.getResources().getColor(R.color.white));
						upload_video.setText("审核未通过,请重新提交!");
						upload_video.setEnabled(true);
						break;
					}
					}else {
						// A non-200 stat shows the server's message as pink text, styled like the
						// waiting state.
						upload_video.setBackgroundResource(0);
						upload_video.setTextColor(AULiveApplication.mContext.getResources().getColor(R.color.pink));
						upload_video.setText(callback.getMsg());
					}

				}
			}

			@Override
			public void onFailure(AppException error) {
				// A failed request only shows a toast, so the button remains disabled.
				Utils.showMessage(Utils.trans(R.string.get_info_fail));
			}
		}
		.setReturnType(BecomeAnchorEntity.class));
		request.execute();
	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// The request runs on every resume, so the status is refreshed when the user returns from
		// recording or from the agreement page.
		requestData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.upload_video:     //上传视频
			RecordActivity.startActivity(AULiveApplication.mContext, 20,
					1000, 64,
					3, 1, 3, 2, true);
			break;
		case R.id.anchor_agreement:
			// An empty or null URL, meaning no approved response yet, makes the tap a no-op.
			if (!TextUtils.isEmpty(agreement_url)) {
	    		Intent intent = new Intent(this,
	    				UpLoadFileWebViewActivity.class);
	    		intent.putExtra("input_url", agreement_url);
	    		intent.putExtra("back_home",false);
	    		intent.putExtra("is_from_list", true);
	    		intent.putExtra("actity_name", agreement_title);
	    		startActivity(intent);
			}
			break;
		case R.id.back:
			finish();
			break;
		}
	}
}
