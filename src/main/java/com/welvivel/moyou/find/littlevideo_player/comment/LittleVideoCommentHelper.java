/*
 * Runs a popup listing a short video's comments, with pull-to-refresh paging and a box for posting
 * new ones. getInstance rebinds the shared instance to the passed root view, popup and player
 * activity, shows a progress dialog, wires the send button and input, and resets the list to a
 * fresh empty adapter. onRefresh fetches pages into entities, and the request callbacks dismiss
 * the dialog. Sending checks for a fast double click, login and length, posts the comment, reloads
 * page one and sends the video's owner a one-to-one text message. Tapping a comment prefills an
 * @-mention.
 */
package com.welvivel.moyou.find.littlevideo_player.comment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jack.lib.AppException;
import com.jack.lib.net.RequestInformation;
import com.jack.lib.net.callback.JsonCallback;
import com.jack.utils.BtnClickUtils;
import com.jack.utils.JsonParser;
import com.jack.utils.Trace;
import com.jack.utils.UrlHelper;
import com.jack.utils.Utils;
import com.welvivel.moyou.AULiveApplication;
import com.welvivel.moyou.BaseEntity;
import com.welvivel.moyou.R;
import com.welvivel.moyou.avsdk.onetoone.MoYouOneToOneHelper;
import com.welvivel.moyou.find.littlevideo_player.LittlePlayerActivity;
import com.welvivel.moyou.pull.widget.PullToRefreshView;
import com.welvivel.moyou.views.CustomProgressDialog;
import com.welvivel.moyou.xiangmu.entity.CommentEntity;
import com.welvivel.moyou.xiangmu.entity.CommentListEntity;

import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

import java.util.ArrayList;

import popwindow.PopupWindowUtil;

/**
 * 弹出的评论窗   评论列表
 * 
 */
@SuppressLint("NewApi")
public class LittleVideoCommentHelper implements View.OnClickListener,android.widget.AdapterView.OnItemClickListener,PullToRefreshView.OnRefreshListener {
	private static LittleVideoCommentHelper instance=null;  
	 private LittlePlayerActivity mContext;  
     public PopupWindowUtil popupWindow;  
     private LittleVideoCommentListAdapter listAdapter;
     public static final String REPLY_ENTITY_KEY = "Reply_entity";
	 private CustomProgressDialog progressDialog = null;
	 private Button send_button;
	 private EditText etSendMsg;
	 private View root_view;
	 private PullToRefreshView listView;
	 private ArrayList<CommentEntity> entities;//数据列表
	 /**
	  * Last page requested. It is 1 after a reload, goes up by one for each load-more, and goes
	  * back down when that page cannot be loaded. It lives on the shared instance, so it carries
	  * over between openings until the next reload.
	  */
	 private int currPage = 1;
     
     
     
     /**
      * Fields are set before the setup methods run, because those methods read root_view and
      * mContext; the progress dialog also needs mContext.
      */
     public static LittleVideoCommentHelper getInstance(View root_view,PopupWindowUtil popupWindow,LittlePlayerActivity mContext){  
        if(instance==null){  
            instance=new LittleVideoCommentHelper();  
        }  
        instance.popupWindow=popupWindow;  
        instance.mContext=mContext;  
        instance.root_view=root_view;
        popupWindow.showKeyBoardBottom();
        instance.startProgressDialog();
        instance.setContentView();
        instance.initializeViews();
        instance.initializeData();
        return instance;  
     }  

	protected void setContentView() {
		 send_button=(Button) root_view.findViewById(R.id.btnSendMsg);
		 send_button.setOnClickListener(this);
		 etSendMsg=(EditText) root_view.findViewById(R.id.etSendMsg);
	}
	
	protected void initializeViews() {
		listView = (PullToRefreshView) root_view.findViewById(R.id.pull_refresh_list);
		listView.setOnItemClickListener(this);
		listView.setOnRefreshListener(this);
//		去掉分割线
		listView.setHeaderDividersEnabled(false);
		// A new adapter and list are built on every getInstance call, so comments from an earlier
		// opening are dropped and the list starts empty.
		listAdapter = new LittleVideoCommentListAdapter(mContext);
		entities = new ArrayList<CommentEntity>();
		listAdapter.setEntities(entities);
		listView.setAdapter(listAdapter);
		
		listView.initRefresh(0);
		ImageView comment_shutdown=(ImageView) root_view.findViewById(R.id.comment_shutdown);
		comment_shutdown.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closeKeyBoard();
				popupWindow.dismiss();
				
			}
		});
		TextView pinglun_count=(TextView) root_view.findViewById(R.id.pinglun_count);
		// The header count comes from the activity's loaded video info and is left unchanged when
		// that info has not been loaded.
		if(mContext.callback!=null){
		pinglun_count.setText("评论("+mContext.callback.info.comm_total+")");
		}
		
	}

	protected void initializeData() {
	
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnSendMsg:
			// The checks short-circuit left to right, so verify's messages appear only for a click
			// that is not a fast repeat and that passes the login check.
			if (!BtnClickUtils.isFastDoubleClick() && Utils.isLogin(mContext) && verify()) {
				doSendReply(etSendMsg.getText().toString());
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * 验证
	 */
	private boolean verify() {
		// Accepts 2 to 40 characters inclusive: "a" is rejected as too short, "ab" passes and 41
		// characters are rejected; an empty box shows the empty-input message.
		boolean flag = false;
		if (etSendMsg.getText() != null && !etSendMsg.getText().toString().equals("")) {
			if (etSendMsg.getText().toString().length() < 2) {
				Utils.showMessage("请输入2个字符以上");
			} else if (etSendMsg.getText().toString().length() > 40) {
				Utils.showMessage("请输入40个字符以内");
			} else {
				flag = true;
			}
		} else {
			Utils.showMessage("你输入的内容为空");
		}
		return flag;
	}

	/**
	 * 发布评论接口
	 * 
	 * @param content
	 *        内容
	 */
	private void doSendReply(final String content) {
		// Posts the comment with type "0" for the activity's current video and its owner; the
		// content is added as typed.
		RequestInformation request = new RequestInformation(UrlHelper.SERVER_URL + "shortvideo/addcomm", "POST");
		request.addPostParams("videoid", mContext.video_id);
		request.addPostParams("videouid", mContext.video_uid);
		request.addPostParams("cont", content);
		request.addPostParams("type", "0");
		request.setCallback(new JsonCallback<BaseEntity>() {
			@Override
			public void onCallback(BaseEntity callback) {
				// stopProgressDialog does nothing when the dialog is already gone, so it can be
				// called here whether or not one is showing.
				stopProgressDialog();
				if (callback != null) {
					if (callback.getStat() == 200) {
						Utils.showMessage(callback.getMsg());
						etSendMsg.setText("");
						closeKeyBoard();
						// 更新列表
						listView.initRefresh(0);
						
						// After a successful post, the video's owner gets the text
						// "<nickname>评论了你的视频:<content>" carrying the sender's uid, nickname and
						// avatar URI, with the serialized video entity as extra data.
						TextMessage comment_msg = TextMessage.obtain(AULiveApplication.getUserInfo().getNickname()+"评论了你的视频:"+content);
						UserInfo userInfo = new UserInfo(AULiveApplication.getUserInfo().getUid(),AULiveApplication.getUserInfo().getNickname(),
								Uri.parse(AULiveApplication.getUserInfo().getFace()));
						comment_msg.setUserInfo(userInfo);
						comment_msg.setExtra(JsonParser.serializeToJson(mContext.videoSquareEntity));
						MoYouOneToOneHelper.doSendRTCMsg(comment_msg,mContext.video_uid);
					} else {
						Utils.showMessage(callback.getMsg());
					}
				}
			}

			@Override
			public void onFailure(AppException exception) {
				stopProgressDialog();
				Utils.showMessage(Utils.trans(R.string.get_info_fail));
			}
		}.setReturnType(BaseEntity.class));
		request.execute();
	}

	

	private void closeKeyBoard() {
		((InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(etSendMsg.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	private void toTheEndOfListView() {
		if (entities.size() > 0) {
			this.listView.setSelection(listView.getBottom());
		}
	}
	
	
	/** 开始显示进度框 */
	private void startProgressDialog() {
		// Created lazily and set back to null by stopProgressDialog, so each start after a stop
		// builds a new dialog.
		if (progressDialog == null) {
			progressDialog = CustomProgressDialog.createDialog(mContext);
			progressDialog.setMessage("正在加载中...");
		}
		progressDialog.show();
	}

	/** 弹框消失 */
	private void stopProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
	
	
	/**
	 * 进行收藏
	 * 
	 * @param id
	 */
	private void doSaveFav(final String id) {
		// Sends the id as a plain query parameter on URL_HEAD. Success shows a fixed confirmation,
		// any other stat shows the server's message, and a null response only closes the dialog.
		RequestInformation request = new RequestInformation(UrlHelper.URL_HEAD + "?id=" + id, "GET");
		request.setCallback(new JsonCallback<BaseEntity>() {
			@Override
			public void onCallback(BaseEntity callback) {
				stopProgressDialog();
				if (callback != null) {
					if (callback.getStat() == 200) {
						Utils.showMessage("收藏成功");
					} else {
						Utils.showMessage(callback.getMsg());
					}
				}
			}

			@Override
			public void onFailure(AppException exception) {
				stopProgressDialog();
				Utils.showMessage(Utils.trans(R.string.get_info_fail));
			}
		}.setReturnType(BaseEntity.class));
		request.execute();
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		 CommentEntity entity = (CommentEntity) parent.getAdapter().getItem(position);//评论
		 // Only comments with a non-empty id prefill the box: nickname "abc" gives "@abc " (5
		 // characters), and the cursor goes to index 5, after the trailing space.
		 if(entity!=null&&entity.getId()!=null&&!entity.getId().equals("")){
			 String name = "@"+entity.getNickname()+" ";
			 etSendMsg.setText(name);
			 etSendMsg.setSelection(name.length());
			
		 }
	}

	@Override
	public void onRefresh(int mode) {
		// Mode 0 reloads from page 1; any other mode loads the next page, so from page 2 a
		// load-more requests page 3.
		if (mode == 0) {
			currPage = 1;
		} else {
			currPage++;
		}
		
		
		String url = UrlHelper.SERVER_URL + "shortvideo/comm?videoid="+mContext.video_id+"&videouid="+mContext.video_uid+"&page=" + currPage;
		Trace.d(url);
		RequestInformation request = new RequestInformation(url, "GET");
		request.setCallback(new JsonCallback<CommentListEntity>() {
			@Override
			public void onCallback(CommentListEntity callback) {
				// A null response undoes the page step: on page 3, a failed load-more sets
				// currPage back to 2, and the next load-more asks for page 3 again.
				if(callback==null){
					currPage--;
					listView.onRefreshComplete(mode, true);
					stopProgressDialog();
				}else{
				if (callback.getStat() == 200) {
					if (mode == 0) {
						// Only a reload clears existing comments; a load-more appends, and a null
						// page list adds nothing.
						entities.clear();
					}
					ArrayList<CommentEntity> list = callback.getList();
					if (list != null) {
						entities.addAll(list);
					}
					listAdapter.setEntities(entities);
					listView.onRefreshComplete(mode, true);
					listAdapter.notifyDataSetChanged();
					// The empty-state view replaces the list only when a reload returns no
					// comments; an empty load-more page keeps the list shown.
					if (mode == 0 && (callback.getList() == null || callback.getList().size() == 0)) {
						root_view.findViewById(R.id.ll_fav_nocontent).setVisibility(View.VISIBLE);
						listView.setVisibility(View.GONE);
					} else {
						root_view.findViewById(R.id.ll_fav_nocontent).setVisibility(View.GONE);
						listView.setVisibility(View.VISIBLE);
					}
				} else {
					// A non-200 stat also undoes the page step but leaves the list and its
					// visibility as they were.
					currPage--;
					listView.onRefreshComplete(mode, true);
				}
				stopProgressDialog();
				}
			}

			@Override
			public void onFailure(AppException e) {
				// Failure also undoes the page step. A failed reload leaves currPage at 0, so the
				// next load-more asks for page 1, and it empties the list; a failed load-more keeps
				// the comments shown.
				currPage--;
				if (mode == 0) {
					entities.clear();
					listAdapter.notifyDataSetChanged();
				}
				listView.onRefreshComplete(mode, true);
				stopProgressDialog();
			}
		}.setReturnType(CommentListEntity.class));
		request.execute();
		
	}
	
}
