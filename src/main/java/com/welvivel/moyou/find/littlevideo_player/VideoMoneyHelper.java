/*
 * Shows a popup that edits a short video's price and title. The input starts with the player
 * activity's current title, and a 0 to 5 seek bar starts at the video's diamond price. Saving
 * posts both to the server. Only a stat 200 reply writes the new values back into the activity's
 * videoSquareEntity, which the next opening reads, and closes the popup.
 */
package com.welvivel.moyou.find.littlevideo_player;

import android.content.Context;
import android.support.v7.widget.AppCompatSeekBar;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jack.lib.AppException;
import com.jack.lib.net.RequestInformation;
import com.jack.lib.net.callback.JsonCallback;
import com.jack.utils.UrlHelper;
import com.jack.utils.Utils;
import com.welvivel.moyou.R;
import com.welvivel.moyou.avsdk.activity.entity.UidListEntity;

import java.net.URLEncoder;

import popwindow.PopupWindowUtil;

/**
 * 弹出的窗口:设置价格 设置标题
 * 
 */
public class VideoMoneyHelper {
	private static VideoMoneyHelper instance;  
	 private LittlePlayerActivity context;  
     private PopupWindowUtil popupWindow;  
    private TextView video_range_title;
    private AppCompatSeekBar video_cover_seekbar;
    /**
     * Price chosen on the bar; the save button sends it.
     */
    private int diamond=0;
	private TextView txt_save;
	private EditText video_title_et;
	private String title;
	private String video_id;
     private VideoMoneyHelper(PopupWindowUtil popupWindow,LittlePlayerActivity context,String video_id){  
        this.popupWindow=popupWindow;  
        this.context=context;  
        this.video_id=video_id;
        initViews();  
     }  
     
     
     
     /**
      * One shared instance: it is created on first use, then each call overwrites popup, activity
      * and video id and re-runs initViews, so listeners and starting values come from the new
      * popup and the activity's current entity.
      */
     public static VideoMoneyHelper getInstance(PopupWindowUtil popupWindow,LittlePlayerActivity context,String video_id){  
        if(instance==null){  
        	instance = new VideoMoneyHelper(popupWindow,context,video_id);  
        }  
        instance.popupWindow=popupWindow;  
        instance.context=context; 
        instance.video_id=video_id;
        instance.initViews();
        return instance;  
     }  


	private void initViews() {
//		点击外层空白区域关闭弹窗
		View root_view=popupWindow.findId(R.id.root_view);
		// Taps outside the dialog close the popup; the empty listener on the dialog body below
		// consumes taps inside it so they do not reach this one.
		root_view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
//		跟布局的空白区域也要拦截点击事件
		View room_manager_dialog=popupWindow.findId(R.id.room_manager_dialog);
		room_manager_dialog.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
		        
			}
		});
		
		video_title_et = (EditText) popupWindow.findId(R.id.video_title);  //标题
		
		title = context.videoSquareEntity.title;
		video_title_et.setText(title);
        
        
        video_range_title = (TextView) popupWindow.findId(R.id.video_range_title);
		video_cover_seekbar = (AppCompatSeekBar) popupWindow.findId(R.id.video_cover_seekbar);
		// The price range is 0 to 5 diamonds. The listener is attached after setProgress, so the
		// starting price is copied into diamond directly: an entity price of 3 sets the bar to 3
		// and the label to 当前价格:3钻石.
		video_cover_seekbar.setMax(5);
		diamond = context.videoSquareEntity.diamond;
		video_cover_seekbar.setProgress(diamond);
		video_range_title.setText("当前价格:"+diamond+"钻石");
		video_cover_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            	diamond = progress;
            	video_range_title.setText("当前价格:"+diamond+"钻石");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
		video_range_title = (TextView) popupWindow.findId(R.id.video_range_title);  
		txt_save = (TextView) popupWindow.findId(R.id.txt_save);   //保存
		txt_save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sends the text as typed at click time, not the title loaded when the popup
				// opened.
				set_video_money(video_id, diamond , video_title_et.getText().toString());
			}
		});
	}
	
	/**
	 * Hides the soft keyboard through the save button's window token, which belongs to the popup's
	 * window.
	 */
	private void closeKeyBoard() {
		((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(txt_save.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}
	
	/* 设置视频价格 */
	public void set_video_money(String videoid, final int diamond ,final String title ) {
		RequestInformation request = null;
		try {
			// Each parameter is URL-encoded as UTF-8, so a diamond of 3 goes as "3" and a title "a
			// b" goes as "a+b".
			request = new RequestInformation(UrlHelper.SERVER_URL + "shortvideo/modify", "POST");
			request.addPostParams("title", URLEncoder.encode(title,"utf-8")); 
			
			request.addPostParams("videoid", URLEncoder.encode(videoid,"utf-8")); 
			request.addPostParams("diamond", URLEncoder.encode("" + diamond,"utf-8")); 
		} catch (Exception e) {
		}
		request.setCallback(new JsonCallback<UidListEntity>() {
			@Override
			public void onCallback(UidListEntity callback) {
				if (callback != null) {
					if (callback.getStat() == 200) {

						Utils.showMessage(callback.getMsg());
						// The entity changes only on success, so a rejected, empty or failed reply
						// leaves the popup open and the stored values as they were.
						context.videoSquareEntity.diamond = diamond;
						context.videoSquareEntity.title = title;
						closeKeyBoard();
						popupWindow.dismiss();
					} else {
						Utils.showMessage(callback.getMsg());
					}
				}
			}

			@Override
			public void onFailure(AppException exception) {
				Utils.showMessage("获取网络数据失败");
			}
		}.setReturnType(UidListEntity.class));
		request.execute();
	}

}
