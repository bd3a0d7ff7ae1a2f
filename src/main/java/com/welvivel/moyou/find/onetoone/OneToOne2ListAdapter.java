/*
 * Backs a two-column list of AVEntity users. setEntities copies and pads the data, getCount and
 * getView map each row to a pair of entities, and tapping a cell opens that user's home page. A
 * tap also stores the entity in mChoseAdvEntity, which OneToOneHandler and showCustomDialog later
 * read to check the anchor, start a one-to-one video call or offer a diamond purchase. The handler
 * and dialogs form a chain of message codes. Code 20 opens a confirm dialog whose confirm either
 * calls checkAnchorOhter with this handler or posts code 3, which offers the purchase screen.
 */
package com.welvivel.moyou.find.onetoone;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jack.utils.BtnClickUtils;
import com.jack.utils.DragViewUtils;
import com.jack.utils.Trace;
import com.jack.utils.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.welvivel.moyou.AULiveApplication;
import com.welvivel.moyou.R;
import com.welvivel.moyou.avsdk.activity.entity.AVEntity;
import com.welvivel.moyou.avsdk.onetoone.MoYouOneToOneActivity;
import com.welvivel.moyou.avsdk.userinfo.homepage.HomePageActivity;
import com.welvivel.moyou.avsdk.userinfo.homepage.MyHomePageActivity;
import com.welvivel.moyou.tool.SoloMgmtUtils;
import com.welvivel.moyou.userinfo.buydiamond.BuyDiamondActivity;
import com.welvivel.moyou.views.CustomDialog;
import com.welvivel.moyou.views.CustomDialogListener;

import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;

public class OneToOne2ListAdapter extends BaseAdapter {
	private ViewHolder holder;
	private Activity context;
	private ArrayList<AVEntity> entities;
	/**
	 * Last cell the user tapped. It is read by sendOneToOne and by dialog action 1, so a cell must
	 * be tapped before those paths run.
	 */
	private AVEntity mChoseAdvEntity = null;

	/**
	 * Status icons indexed by is_live: "0" uses index 3, "1" index 1, "2" index 2 and any other
	 * value index 0.
	 */
	private int[] drawables = { R.drawable.onetone_no_wait,
			R.drawable.onetone_wait, R.drawable.onetone_busy,
			R.drawable.onetone_no_lixian, };
	/**
	 * The loading drawable is shown while an image loads, for an empty URI and on failure; loaded
	 * images are cached on disk.
	 */
	DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.loading)
			.showImageForEmptyUri(R.drawable.loading)
			.showImageOnFail(R.drawable.loading).cacheOnDisk(true).build();

	public OneToOne2ListAdapter(Activity context) {
		super();
		this.context = context;
	}

	/**
	 * Copies the given list so that padding never touches the caller's list. The entity objects
	 * are shared, so clearing the title also changes the caller's first entity.
	 */
	public void setEntities(ArrayList<AVEntity> entities_temp) {
		entities = new ArrayList<AVEntity>();
		entities.addAll(entities_temp);
		if(entities.size()>0){
			// The first entity gets an empty title, so row 0 shows no title bar.
			entities.get(0).setHas_title("");
			// An odd count gets a placeholder flagged empty so every row has two entries; for
			// example, 5 entities become 6 and getView hides the sixth cell.
			if(entities.size()%2==1){
				AVEntity emptyEntity = new AVEntity();
				emptyEntity.setEmpty(true);
				entities.add(emptyEntity);
			}
		}
	}

	@Override
	public int getCount() {
		int count = 0;
		if (null != entities && entities.size() > 0) {
			// Rows hold two entries, rounding up: 6 entries give 3 rows, and a raw size of 5 gives
			// 5/2 = 2 plus 1 = 3. A null or empty list gives 0 rows.
			count = entities.size()/2;
			if(entities.size() % 2 !=0 ){
				count ++;
			}			
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		return entities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A view without a tag is inflated afresh rather than reused, so after this block the
		// holder is on the tag.
		if (null == convertView || null == convertView.getTag()) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.moyou_onetoone_list_item, null);
			holder.title_layout = (LinearLayout) convertView.findViewById(R.id.title_layout);
			holder.title_tv = (TextView) convertView.findViewById(R.id.title_tv);
			holder.layout_one = (LinearLayout) convertView.findViewById(R.id.layout_one);
			holder.layout_two = (LinearLayout) convertView.findViewById(R.id.layout_two);	
			
			holder.iv_deal_pic = (ImageView) convertView
					.findViewById(R.id.iv_deal_pic);			
			holder.iv_state1 = (ImageView) convertView.findViewById(R.id.iv_state1);
			holder.tv_nickname1 = (TextView) convertView
					.findViewById(R.id.tv_nickname1);
			holder.tv_age1 = (TextView) convertView
					.findViewById(R.id.tv_age1);
			holder.tv_signture1 = (TextView) convertView
					.findViewById(R.id.tv_signture1);		
			
			holder.iv_deal_pic_two = (ImageView) convertView
					.findViewById(R.id.iv_deal_pic_two);
			holder.iv_state2 = (ImageView) convertView.findViewById(R.id.iv_state2);
			holder.tv_nickname2 = (TextView) convertView
					.findViewById(R.id.tv_nickname2);
			holder.tv_age2 = (TextView) convertView
					.findViewById(R.id.tv_age2);
			holder.tv_signture2 = (TextView) convertView
					.findViewById(R.id.tv_signture2);	
			
			
			holder.rlayout_deal_image = (RelativeLayout) convertView
					.findViewById(R.id.rlayout_deal_image);
			holder.rlayout_deal_image_two = (RelativeLayout) convertView
					.findViewById(R.id.rlayout_deal_image_two);

			
			
			
			
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Maps the row position to a pair of entries: row 2 shows entries 4 and 5.
		int index = position*2;
		int netxt = index + 1;
		//当列表不为空时
		final AVEntity entity = entities.get(index);
		if(null != entities && entities.size() > index){
			// An empty title hides the title bar, which a recycled row may still show.
			if(!entity.getHas_title().equals("")){
				holder.title_layout.setVisibility(View.VISIBLE);
				holder.title_tv.setText(entity.getHas_title());
			} else {
				holder.title_layout.setVisibility(View.GONE);
			}
			
			ImageLoader.getInstance().displayImage(entity.face,
					holder.iv_deal_pic, options);
			holder.tv_nickname1.setText(entity.nickname);
			// Sex "1" gets the man badge; any other value, null included, gets the woman badge.
			if ("1".equals(entity.sex)) {
				holder.tv_age1
						.setBackgroundResource(R.drawable.mansmall);
			} else {
				holder.tv_age1
						.setBackgroundResource(R.drawable.womansmall);
			}

			holder.tv_age1.setText("" + entity.age);
			holder.tv_signture1.setText(entity.signature);
			if ("0".equals(entity.is_live)) {
				holder.iv_state1.setBackgroundResource(drawables[3]);
			} else if("1".equals(entity.is_live)){
				holder.iv_state1.setBackgroundResource(drawables[1]);
			}else if("2".equals(entity.is_live)){
				holder.iv_state1.setBackgroundResource(drawables[2]);
			}else {
				holder.iv_state1.setBackgroundResource(drawables[0]);
			}
			holder.layout_one.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// isFastDoubleClick drops rapid repeat taps.
					if(!BtnClickUtils.isFastDoubleClick()){
						mChoseAdvEntity = entity;
						// If the uid matches the signed-in user, MyHomePageActivity opens with no
						// extras. Any other uid opens HomePageActivity with that uid and its
						// is_live state.
						if (null != mChoseAdvEntity
								&& ((mChoseAdvEntity.uid.equals(AULiveApplication
										.getUserInfo().getUid())))) {
							Intent homepage_Intent = new Intent(context,
									MyHomePageActivity.class);
							context.startActivity(homepage_Intent);
						} else {
							Intent homepage_Intent = new Intent(context,
									HomePageActivity.class);
							homepage_Intent
									.putExtra(HomePageActivity.HOMEPAGE_UID,
											mChoseAdvEntity.uid)
									.putExtra(
											HomePageActivity.USER_STATE,
											mChoseAdvEntity.is_live);
							context.startActivity(homepage_Intent);
						}
					}
				}
			});
			
			
			
			
			
			int[] size = DragViewUtils.getScreenSize(context);
			
			ViewGroup.LayoutParams lp1 = holder.rlayout_deal_image.getLayoutParams();
			// Both picture containers get a height of size[0] divided by 1.7, truncated; for
			// example, 1080 gives 635.
			lp1.height = (int) (size[0]/1.7);
			holder.rlayout_deal_image.setLayoutParams(lp1);
			
			ViewGroup.LayoutParams lp2 = holder.rlayout_deal_image_two.getLayoutParams();
			lp2.height = (int) (size[0]/1.7);
			holder.rlayout_deal_image_two.setLayoutParams(lp2);
			
			
			
			
			/**
			 * 第二个
			 */
			if(null != entities && entities.size() > netxt){
				final AVEntity second_entity = entities.get(netxt);
				// The padding placeholder is hidden with INVISIBLE, which keeps its space in the
				// row, and it gets no click listener.
				if(second_entity.isEmpty()){
					holder.layout_two.setVisibility(View.INVISIBLE);
				}else{
					// Visibility is reset because a recycled row may have hidden this cell.
					holder.layout_two.setVisibility(View.VISIBLE);
					ImageLoader.getInstance().displayImage(second_entity.face,
							holder.iv_deal_pic_two, options);
					holder.tv_nickname2.setText(second_entity.nickname);
					if ("1".equals(second_entity.sex)) {
						holder.tv_age2
								.setBackgroundResource(R.drawable.mansmall);
					} else {
						holder.tv_age2
								.setBackgroundResource(R.drawable.womansmall);
					}

					holder.tv_age2.setText("" + second_entity.age);
					holder.tv_signture2.setText(second_entity.signature);
					if ("0".equals(second_entity.is_live)) {
						holder.iv_state2.setBackgroundResource(drawables[3]);
					} else if("1".equals(second_entity.is_live)){
						holder.iv_state2.setBackgroundResource(drawables[1]);
					}else if("2".equals(second_entity.is_live)){
						holder.iv_state2.setBackgroundResource(drawables[2]);
					}else {
						holder.iv_state2.setBackgroundResource(drawables[0]);
					}
					// Routes the tap like the first cell but stores the second entity in
					// mChoseAdvEntity.
					holder.layout_two.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if(!BtnClickUtils.isFastDoubleClick()){
								if(null != second_entity){
									mChoseAdvEntity = second_entity;
									if (null != mChoseAdvEntity
											&& ((mChoseAdvEntity.uid.equals(AULiveApplication
													.getUserInfo().getUid())))) {
										Intent homepage_Intent = new Intent(context,
												MyHomePageActivity.class);
										context.startActivity(homepage_Intent);
									} else {
										Intent homepage_Intent = new Intent(context,
												HomePageActivity.class);
										homepage_Intent
												.putExtra(HomePageActivity.HOMEPAGE_UID,
														mChoseAdvEntity.uid)
												.putExtra(
														HomePageActivity.USER_STATE,
														mChoseAdvEntity.is_live);
										context.startActivity(homepage_Intent);
									}
								}
							}
						}
					});
				}
			}else{
				// With no second entry at all, the cell is hidden in the same way as the
				// placeholder.
				holder.layout_two.setVisibility(View.INVISIBLE);
			}
		}		
		return convertView;
	}

	/**
	 * Views of one row: a title bar plus two cells, each with a picture container, picture, state
	 * icon, nickname, age and signature.
	 */
	class ViewHolder {
		LinearLayout title_layout;
		TextView title_tv;
		
		LinearLayout layout_one;
		RelativeLayout rlayout_deal_image;
		ImageView iv_deal_pic;
		ImageView iv_state1;
		TextView tv_nickname1;
		TextView tv_age1;
		TextView tv_signture1;
		
		LinearLayout layout_two;
		RelativeLayout rlayout_deal_image_two;
		ImageView iv_deal_pic_two;
		ImageView iv_state2;
		TextView tv_nickname2;
		TextView tv_age2;
		TextView tv_signture2;		
	}

	/**
	 * The handler is built with the no-argument Handler constructor, so it uses the Looper of the
	 * thread that creates the adapter. It is passed to checkAnchorOhter and is also used by dialog
	 * action 22.
	 */
	private OneToOneHandler handler = new OneToOneHandler();

	/**
	 * Turns message codes into dialogs, toasts or a call start. The title, content and button
	 * fields are scratch values that each case overwrites.
	 */
	public class OneToOneHandler extends Handler {
		private String title;
		private String content;
		private String leftButton;
		private String rightButton;
		private ViewGroup toastRoot;

		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 20:
				content = (String) msg.obj;
				title = "发送视频聊天";
				leftButton = "继续";
				rightButton = "取消";
				// Content "520" is replaced by a price prompt using SoloMgmtUtils.price, and its
				// confirm runs action 22. Any other content is shown as is, with action 1.
				if("520".equals(content)){
					content = "本次发起的 1 对 1 视频聊天将消耗您 "+SoloMgmtUtils.price+" 钻/分钟, 您确定继续发送视频聊天么?";
					showCustomDialog(title, content, leftButton, rightButton,
							22);
				}else{
					showCustomDialog(title, content, leftButton, rightButton,
							1);
				}
				break;
			case 200:
				// Starts the call with whichever entity was tapped last.
				sendOneToOne();
				break;
			case 3:
				// This prompt's confirm runs action 3, which opens BuyDiamondActivity.
				title = "钻石余额不足哦";
				content = "钻石余额不足以支持本次聊天哦, 您要前往充值吗? ";
				leftButton = "充值";
				rightButton = "取消";
				showCustomDialog(title, content, leftButton, rightButton, 3);
				break;
				
			case 10: //主播忙
				Trace.d("**>主播忙");
				   toastRoot = (ViewGroup) context
						.getLayoutInflater().inflate(R.layout.my_toast, null);
				// Text in msg.obj replaces the default toast message. Returning here instead of
				// breaking has the same effect, since the switch is the method's last statement.
				if (msg.obj != null) {
					Utils.setCustomViewToast(toastRoot, false, (String) msg.obj);
					return;
				}
				Utils.setCustomViewToast(toastRoot, false, "当前主播正在直播哦~");
				break;
				
			case 0: //主播没开通1v1功能
				Trace.d("**>主播没开通1v1");
				   // Uses the same toast pattern as code 10, with its own default text.
				   toastRoot = (ViewGroup) context
						.getLayoutInflater().inflate(R.layout.my_toast, null);
				if (msg.obj != null) {
					Utils.setCustomViewToast(toastRoot, false, (String) msg.obj);
					return;
				}
				Utils.setCustomViewToast(toastRoot, false, "当前主播还没有开通1v1功能~");
				break;
				

			}

		};
	}

	/**
	 * 基本视频聊天
	 */
	private void sendOneToOne() {
		// 对方的Id
		UserInfo userInfo = new UserInfo(mChoseAdvEntity.uid,
				mChoseAdvEntity.nickname, Uri.parse(mChoseAdvEntity.face));
		// Opens the call screen with IS_CREATER_KEY false, passing the uid and a UserInfo built
		// from mChoseAdvEntity's uid, nickname and face URI.
		context.startActivity(new Intent(context, MoYouOneToOneActivity.class)
				.putExtra("GET_UID_KEY", userInfo.getUserId())
				.putExtra("IS_CREATER_KEY", false)
				.putExtra("EXTRA_IN_INVITE_UID", userInfo));
	}

	/**
	 * Builds and shows a dialog whose confirm runs the given action code. Only close type 1 acts,
	 * so other close types do nothing here.
	 */
	private void showCustomDialog(String title, String content,
			String leftButton, String rightButton, final int action) {
		CustomDialog customDialog = new CustomDialog(context,
				new CustomDialogListener() {
					@Override
					public void onDialogClosed(int closeType) {
						switch (closeType) {
						// 确定按钮被点击
						case 1:
							switch (action) {
							case 1:
								// Hands the anchor check for the tapped uid to SoloMgmtUtils,
								// together with this adapter's handler.
								SoloMgmtUtils.checkAnchorOhter(
										mChoseAdvEntity.uid, handler);
								break;
							case 3:
								Intent moeny_intent = new Intent(context,
										BuyDiamondActivity.class);
								context.startActivity(moeny_intent);
								break;
							case 22:
								// Posts code 3, so the insufficient-diamond dialog follows the
								// price confirmation.
								Message message = Message.obtain();
								message.what = 3;
								handler.sendMessage(message);
								break;
								
							}
							break;
						}
					}

				});
		customDialog.setButtonText(leftButton, rightButton);
		customDialog.setCustomMessage(content);
		customDialog.setCancelable(true);
		customDialog.setAndFormatTitle(title, true, Color.parseColor("#FFFFFF"));
		customDialog.setType(2);
		if (!customDialog.isShowing())
			customDialog.show();
	}
}
