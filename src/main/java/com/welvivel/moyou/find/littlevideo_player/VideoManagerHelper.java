/*
 * Runs the manage-video popup in the player. A single shared instance holds the popup, activity
 * and video id, and each getInstance call rebinds all three and rewires the buttons. Set price
 * closes this popup and opens a price popup through VideoMoneyHelper. Delete asks for
 * confirmation, then calls the delvideo endpoint and finishes the activity on stat 200. Cancel
 * just dismisses the popup.
 */
package com.welvivel.moyou.find.littlevideo_player;

import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jack.lib.AppException;
import com.jack.lib.net.RequestInformation;
import com.jack.lib.net.callback.JsonCallback;
import com.jack.utils.UrlHelper;
import com.jack.utils.Utils;
import com.welvivel.moyou.AULiveApplication;
import com.welvivel.moyou.R;
import com.welvivel.moyou.avsdk.activity.entity.UidListEntity;
import com.welvivel.moyou.views.CustomDialog;
import com.welvivel.moyou.views.CustomDialogListener;

import popwindow.PopupWindowUtil;

/**
 * 视频管理
 * */
public class VideoManagerHelper {
	private PopupWindowUtil popupWindow;
	private LittlePlayerActivity context;
	/**
	 * The static instance keeps a reference to the last activity passed in until the next
	 * getInstance call replaces it.
	 */
	private static VideoManagerHelper instance;
	private TextView txt_setmoney, txt_remove_video, txt_cancel;
	private String video_id;
	private VideoManagerHelper(PopupWindowUtil popupWindow, LittlePlayerActivity context, String video_id) {
		this.popupWindow = popupWindow;
		this.context = context;
		this.video_id = video_id;
		initViews();
	}
	/**
	 * On first creation, initViews runs twice, once in the constructor and once below; the second
	 * run looks up the same views again and replaces their listeners.
	 */
	public static VideoManagerHelper getInstance(PopupWindowUtil popupWindow, LittlePlayerActivity context, String video_id) {
		if (instance == null) {
			instance = new VideoManagerHelper(popupWindow, context, video_id);
		}
		// Because the fields are reassigned on every call, the listeners always use the latest
		// popup, activity and video id.
		instance.popupWindow = popupWindow;
		instance.context = context;
		instance.video_id = video_id;
		instance.initViews();
		return instance;
	}
	private void initViews() {
		txt_setmoney = (TextView) popupWindow.findId(R.id.txt_setmoney);
		// The price button is visible only when show_shortvideo_pay is exactly 1; any other value
		// hides it.
		if(AULiveApplication.show_shortvideo_pay==1){
			txt_setmoney.setVisibility(View.VISIBLE);
		}else{
			txt_setmoney.setVisibility(View.GONE);
		}
		txt_setmoney.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				// The price popup is anchored on the activity's background view. VideoMoneyHelper
				// binds to it before it is shown above the keyboard.
				PopupWindowUtil money_popupWindow = new PopupWindowUtil(context.bg_imageView);
				money_popupWindow.setContentView(R.layout.little_video_modify_money_layout);
				money_popupWindow.setOutsideTouchable(true);
				money_popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
					@Override
					public void onDismiss() {
					}
				});
				VideoMoneyHelper.getInstance(money_popupWindow, context, video_id);
				money_popupWindow.showKeyBoardBottom();
			}
		});
		txt_remove_video = (TextView) popupWindow.findId(R.id.txt_remove_video);
		txt_remove_video.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showPromptDialog(video_id);
			}
		});
		txt_cancel = (TextView) popupWindow.findId(R.id.txt_cancel);
		txt_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
	}
	private void showPromptDialog(final String videoid) {
		CustomDialog customDialog = new CustomDialog(context, new CustomDialogListener() {
			@Override
			public void onDialogClosed(int closeType) {
				switch (closeType) {
				// Only the positive button deletes the video; any other close type does nothing.
				case CustomDialogListener.BUTTON_POSITIVE:
					// 确定 ,删除此视频
					del_video(videoid);
					break;
				}
			}
		});
		customDialog.setCustomMessage("确认要删除此视频吗?");
		customDialog.setCancelable(true);
		customDialog.setType(2);
		customDialog.show();
	}
	
	public void del_video(String videoid) {
		// The video id is appended to the query string as given, with no encoding.
		RequestInformation request = new RequestInformation(UrlHelper.SERVER_URL + "shortvideo/delvideo?videoid=" + videoid, "GET");
		request.setCallback(new JsonCallback<UidListEntity>() {
			@Override
			public void onCallback(UidListEntity callback) {
				// A null response shows nothing. Stat 200 shows the server message and closes the
				// player; any other stat shows the message and keeps the player open.
				if (callback != null) {
					if (callback.getStat() == 200) {
						Utils.showMessage(callback.getMsg());
						context.finish();
					} else {
						Utils.showMessage(callback.getMsg());
					}
				}
			}
			@Override
			public void onFailure(AppException e) {
				// A network failure shows a fixed message and leaves the activity open.
				Utils.showMessage("获取网络数据失败");
			}
		}.setReturnType(UidListEntity.class));
		request.execute();
	}
}
