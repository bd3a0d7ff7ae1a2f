/*
 * Lets the user edit one profile field, chosen by the title passed in the "EDIT_KEY" extra. The
 * tags title gets a grid of selectable tags plus a row of chosen tags, and every other title gets
 * a single text box. initializeViews picks the mode; in tag mode requestData fetches the tag list,
 * and initGridView builds the grid and restores earlier tags from the "TAG_CONTENT" extra. Save
 * goes through checkData, which validates the input and hands a field key and value to doRegister.
 * A 200 reply copies the saved field into the shared user info and closes the screen.
 */
package com.welvivel.moyou.register;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jack.lib.AppException;
import com.jack.lib.net.RequestInformation;
import com.jack.lib.net.callback.JsonCallback;
import com.jack.utils.BtnClickUtils;
import com.jack.utils.Trace;
import com.jack.utils.UrlHelper;
import com.jack.utils.Utils;
import com.welvivel.moyou.AULiveApplication;
import com.welvivel.moyou.BaseEntity;
import com.welvivel.moyou.BaseFragmentActivity;
import com.welvivel.moyou.R;
import com.welvivel.moyou.avsdk.activity.AvActivity;
import com.welvivel.moyou.entity.LoginUserEntity;
import com.welvivel.moyou.views.NoScrollGridView;

import java.util.ArrayList;
import java.util.Collections;

public class EditDataActivity extends BaseFragmentActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private String title;
	private EditText data_content;
	private String content;
	/**
	 * Tags are separated by "、". requestData replaces this with the server's message before
	 * initGridView splits it on that same separator.
	 */
	private String taglist = "制服诱惑、角色扮演、性感妖娆、清纯可爱、天生媚骨、性感火辣、妩媚动人";
	private NoScrollGridView edit_tag_gridview;
	private GridAdapter myTagsAdapter;
	private LinearLayout tag_layout;
	/**
	 * Earlier tags joined by ";", as read from the "TAG_CONTENT" extra; initTagLayout splits them
	 * back apart.
	 */
	private String tag_content = "";
	private LinearLayout edit_tag_layout;
	private TextView edit_tag_title;

	@Override
	protected void setContentView() {
		setContentView(R.layout.editdata_layout);
	}

	@Override
	protected void initializeViews() {
		title = getIntent().getStringExtra("EDIT_KEY");
		content = getIntent().getStringExtra("CONTENT_KAY");

		View backview = findViewById(R.id.back);
		backview.setVisibility(View.VISIBLE);
		backview.setOnClickListener(this);

		TextView tv_title = (TextView) findViewById(R.id.title);
		tv_title.setText(title);

		TextView right = (TextView) findViewById(R.id.topRightBtn);
		right.setText("保存");
		right.setOnClickListener(this);

		data_content = (EditText) findViewById(R.id.data_content);

		tag_layout = (LinearLayout) findViewById(R.id.tag_layout);
		edit_tag_title = (TextView) findViewById(R.id.edit_tag_title);
		edit_tag_layout = (LinearLayout) findViewById(R.id.edit_tag_layout);
		edit_tag_gridview = (NoScrollGridView) findViewById(R.id.edit_tag_gridview);

		// The title both labels the screen and selects the mode, and checkData and nextModifyStep
		// compare against the same literal titles, so callers must pass exactly these strings in
		// "EDIT_KEY".
		if ("个性标签".equals(title)) {
			data_content.setVisibility(View.GONE);
			tag_layout.setVisibility(View.VISIBLE);
			requestData();
		} else {
			tag_layout.setVisibility(View.GONE);
			data_content.setVisibility(View.VISIBLE);
		}
		// This runs in both modes, so in tag mode the hidden text box still receives a hint or the
		// passed content.
		if (TextUtils.isEmpty(content)) {
			data_content.setHint("请输入您的" + title);
		} else {
			data_content.setText(content);
		}
	}

	/**
	 * 请求后台数据
	 */
	private void requestData() {
		RequestInformation request = null;
		try {
			StringBuilder sb = new StringBuilder(UrlHelper.SERVER_URL+"profile/tag");
			Trace.d(">>>>sb" + sb + "<><>>><");
			request = new RequestInformation(sb.toString(), "GET");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The grid is built only when the reply is non-null with stat 200, and its msg field holds
		// the "、"-separated tag list. On failure the grid stays empty and only a message is shown.
		request.setCallback(new JsonCallback<BaseEntity>(){
			@Override
			public void onCallback(BaseEntity baseEntity) {
				if(baseEntity != null && baseEntity.getStat() == 200){
					taglist = baseEntity.getMsg();
					initGridView();
				}

			}

			@Override
			public void onFailure(AppException error) {
				Utils.showMessage(Utils.trans(R.string.get_info_fail));
			}
		}.setReturnType(BaseEntity.class));
		request.execute();
	}

	/**
	 * 初始化 gridview
	 */
	private void initGridView() {
		ArrayList<String> tags = new ArrayList<>();
		Collections.addAll(tags, taglist.split("、"));
		myTagsAdapter = new GridAdapter(this, tags);
		edit_tag_gridview.setAdapter(myTagsAdapter);
		edit_tag_gridview.setOnItemClickListener(this);
		// Clearing first keeps a repeated call from stacking the restored tags twice.
		edit_tag_layout.removeAllViews();
		// 把已有的标签添加到布局中
		tag_content = getIntent().getStringExtra("TAG_CONTENT");
		if (!TextUtils.isEmpty(tag_content)) {
			initTagLayout();
		}
	}

	/**
	 *
	 * 往布局中添加标签的方法，用来显示已经有的标签
	 */
	private void initTagLayout() {
		// For example, "A;B" gives two chips, A and B, each styled like the chips added from the
		// grid and removable by tapping.
		final String data[] = tag_content.split(";");
		for (int i = 0; i < data.length; i++) {
			final TextView tv = new TextView(this);
			tv.setTextColor(AULiveApplication.mContext.getResources().getColor(R.color.white));
			tv.setPadding(6, 6, 6, 6);
			tv.setBackgroundResource(R.drawable.shape_rec_tag_bluebg);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			layoutParams.leftMargin = 10;
			tv.setText(data[i]);
			tv.setLayoutParams(layoutParams);

			edit_tag_layout.addView(tv);

			tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					edit_tag_layout.removeView(tv);
				}
			});
		}
	}

	@Override
	protected void initializeData() {

	}

	@Override
	public void finish() {
		super.finish();
	}
	/**
	 * Hides the soft keyboard attached to the window that holds the given view.
	 */
	private void doCloseKeyBoard(View v){
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(),0);
	}

	@Override
	public void onClick(View v) {
		// Taps that arrive too soon after a previous one, as judged by BtnClickUtils, are dropped,
		// so Save cannot send two requests from a double tap.
		if (!BtnClickUtils.isFastDoubleClick()) {
			switch (v.getId()) {
				case R.id.topRightBtn:
					checkData();
					break;
				case R.id.back:
					finish();
					break;
			}
		}
	}

	private void checkData() {
		// The visible widget, set in initializeViews, tells which mode is active: the text box for
		// plain fields, the tag row otherwise.
		if (data_content.getVisibility() == View.VISIBLE) {
			String value = data_content.getText().toString();
			// Blank or whitespace-only input is rejected, but non-blank input is sent untrimmed.
			if (value.trim().length() <= 0) {
				Utils.showMessage(title + "不能为空！");
			}else if("微信号".equals(title)){
				// For the WeChat ID title, the value goes on only when AvActivity.isAdv returns
				// true for it.
				if(AvActivity.isAdv(value)){
					nextModifyStep(value);
				}else{
					Utils.showMessage("请填写正确的微信号");
				}
			} else {
				nextModifyStep(value);
			}
		} else {
			if ("个性标签".equals(title)) {
				String tagsValue = getTagsValue();
				if (TextUtils.isEmpty(tagsValue)) {
					Utils.showMessage("请至少选择一个标签");
				} else {
					// Position 4 tells doRegister to copy the tag field from the reply.
					doRegister(4, "tag", tagsValue);
				}
			}
		}
	}

	/**
	 * 根据 不同的标题 来执行不同的修改过程
	 * @param value
	 */
	private void nextModifyStep(String value) {
		// Each title maps to a server key and a position code for doRegister: 0 nickname, 3 job, 5
		// weixin, 6 signature. A title not listed here does nothing on Save.
		if("昵称".equals(title)){
			doRegister(0, "nickname", value);
		}else if("职业".equals(title)){
			doRegister(3, "job", value);
		}else if("微信号".equals(title)){
			doRegister(5, "weixin", value);
		}else if("个性签名".equals(title)){
			doRegister(6, "signature", value);
		}
	}

	/**
	 * 获得标签的值
	 * @return tagsValue
	 */
	private String getTagsValue() {
		// Joins the chip texts in display order with ";". For example, chips A, B and C give
		// "A;B;C", the same form initTagLayout reads back.
		String result = "";
		for (int i = 0; i < edit_tag_layout.getChildCount(); i++) {
			TextView tv = (TextView) edit_tag_layout.getChildAt(i);
			if (i != 0) {
				result += ";";
			}
			result += tv.getText().toString();
		}
		return result;
	}

	/**
	 * pos selects which single field of the reply is copied into the global user info; any other
	 * value of pos just finishes without copying. The progress dialog is cancelled on every reply
	 * path before any message is shown.
	 */
	private void doRegister(final int pos, String key, String value) {
		showProgressDialog("正在处理，请稍候...");
		final RequestInformation request = new RequestInformation(UrlHelper.SERVER_URL + "profile/save", "POST");
		request.addPostParams(key, value);
		request.setCallback(new JsonCallback<LoginUserEntity>() {
			@Override
			public void onCallback(LoginUserEntity loginUserEntity) {
				cancelProgressDialog();
				if (loginUserEntity == null) {
					Utils.showMessage(Utils.trans(R.string.get_info_fail));
				} else if (loginUserEntity.getStat() == 200) {
					switch (pos){
						case 0:
							AULiveApplication.getUserInfo().setNickname(loginUserEntity.getNickname());
							break;
						case 3:
							AULiveApplication.getUserInfo().job = loginUserEntity.job;
							break;
						case 4:
							AULiveApplication.getUserInfo().tag = loginUserEntity.tag;
							break;
						case 5:
							AULiveApplication.getUserInfo().weixin = loginUserEntity.weixin;
							break;
						case 6:
							AULiveApplication.getUserInfo().signature = loginUserEntity.signature;
							break;
					}
					// The screen closes only after a 200 reply; any other stat keeps it open and
					// shows the server message.
					finish();
				} else {
					Utils.showMessage(loginUserEntity.getMsg());
				}
			}

			@Override
			public void onFailure(AppException error) {
				cancelProgressDialog();
				Utils.showMessage(Utils.trans(R.string.net_error));
			}

		}.setReturnType(LoginUserEntity.class));
		request.execute();
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int positon, long l) {
		// Reads the tag text from the tapped grid cell, the same item_tag view that
		// GridAdapter.getView fills.
		TextView tv = (TextView) view.findViewById(R.id.item_tag);
		addTextViewInLayout(tv);
	}

	/**
	 * 点击了某个标签,根据内容来创建新的标签,添加到 父容器 然后让父容器显示
	 *
	 * @param tv
	 */
	private void addTextViewInLayout(final TextView tv) {
		boolean isAdd = true;

		// Scans all chips for one with the same text; a match blocks the add.
		for (int i = 0; i < edit_tag_layout.getChildCount(); i++) {
			TextView v = (TextView) edit_tag_layout.getChildAt(i);
			if (v.getText().equals(tv.getText())) {
				isAdd = false;
			}
		}
		if (isAdd) {
			// Holds the selection at three chips. With three present, a fourth tap only shows a
			// message, while a duplicate is ignored silently.
			if (edit_tag_layout.getChildCount()==3) {
				Utils.showMessage("最多三个");
			} else {
				TextView tv_add = new TextView(this);
				tv_add.setText(tv.getText());
				tv_add.setBackgroundResource(R.drawable.shape_rec_tag_bluebg);
				tv_add.setTextColor(AULiveApplication.mContext.getResources().getColor(R.color.white));
				tv_add.setPadding(6, 6, 6, 6);
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				layoutParams.leftMargin = 10;
				tv_add.setLayoutParams(layoutParams);

				edit_tag_layout.addView(tv_add);
				// Listeners are re-attached to every chip, so each one, old or new, removes itself
				// when tapped.
				onclickTagLayout();
			}
		}

	}

	/**
	 * 为 父容器 中的每个标签加监听,点击时移除该标签
	 */
	private void onclickTagLayout() {
		for (int i = 0; i < edit_tag_layout.getChildCount(); i++) {
			final TextView tv = (TextView) edit_tag_layout.getChildAt(i);
			tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					edit_tag_layout.removeView(tv);
				}
			});
		}
	}

	/**
	 * Feeds the tag strings to the grid, one item_tag cell per string; getItemId simply returns
	 * the position.
	 */
	private class GridAdapter extends BaseAdapter {

		private Context mContext;
		private ArrayList<String> tags = new ArrayList<String>();

		public void setTags(ArrayList<String> tags) {
			this.tags = tags;
		}

		public GridAdapter(Context context, ArrayList<String> lists) {
			this.mContext = context;
			this.tags = lists;
		}

		@Override
		public int getCount() {
			return tags.size();
		}

		@Override
		public String getItem(int positon) {
			return tags.get(positon);
		}

		@Override
		public long getItemId(int positon) {
			return positon;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {

			// A recycled cell is reused and only its text is replaced.
			if (view == null) {
				view = LayoutInflater.from(mContext).inflate(R.layout.item_gridview_tag, null);
			}
			TextView item_tag = (TextView) view.findViewById(R.id.item_tag);
			String tag = tags.get(position);
			item_tag.setText(tag);

			return view;
		}
	}

}
