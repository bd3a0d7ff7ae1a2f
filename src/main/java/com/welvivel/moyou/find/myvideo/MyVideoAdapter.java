/*
 * Shows a list of video entries as rows of two cells, each cell with a cover, an avatar, a
 * nickname, a city, a like count and a title. setEntities copies the caller's list and, when the
 * count is odd, appends an empty filler entry so that every row has two slots. getView maps row p
 * to entries 2p and 2p+1 and fills both cells. A tap on a cell, ignored when it comes as a fast
 * double tap, posts the whole list as a sticky EventBus event and opens LittlePlayerActivity with
 * the chosen entry. doZan sends a like request and reports the server's answer as a message.
 */
package com.welvivel.moyou.find.myvideo;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jack.lib.AppException;
import com.jack.lib.net.RequestInformation;
import com.jack.lib.net.callback.JsonCallback;
import com.jack.utils.BtnClickUtils;
import com.jack.utils.DragViewUtils;
import com.jack.utils.UrlHelper;
import com.jack.utils.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.welvivel.moyou.R;
import com.welvivel.moyou.avsdk.activity.entity.ShareCallBackEntity;
import com.welvivel.moyou.find.littlevideo_player.LittlePlayerActivity;
import com.welvivel.moyou.find.littlevideo_square.VideoSquareEntity;
import com.welvivel.moyou.find.littlevideo_square.VideoSquareListEntity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * Shows the videos two per row.
 */
public class MyVideoAdapter extends BaseAdapter {

	/**
	 * The adapter's own copy of the list, rebuilt by each setEntities call and padded to an even
	 * length. The entries themselves are the caller's objects, not copies.
	 */
	private ArrayList<VideoSquareEntity> entities;
	private Activity context;
	/**
	 * One holder shared by all getView calls; it always points at the views of the row most
	 * recently bound.
	 */
	private ViewHolder holder;
	/**
	 * The entry most recently tapped in either cell, passed on to doClick.
	 */
	private VideoSquareEntity mChoseAdvEntity = null;
	/**
	 * The loading drawable covers the pending, empty-URI and failed cases, and images are also
	 * cached on disk.
	 */
	DisplayImageOptions options = new DisplayImageOptions.Builder()
    .showStubImage(R.drawable.loading)
    .showImageForEmptyUri(R.drawable.loading)
    .showImageOnFail(R.drawable.loading)
    .cacheOnDisk(true)
    .build();
	public MyVideoAdapter(Activity activity) {
		this.context = activity;
	}

	/**
	 * Later changes to the caller's list do not show here until this is called again. The
	 * has_title change is written to the caller's first entry object itself. Example: 5 entries
	 * become 6 with an empty filler, giving 3 full rows.
	 */
	public void setEntities(final ArrayList<VideoSquareEntity> entities_temp) {
		entities = new ArrayList<VideoSquareEntity>();
		entities.addAll(entities_temp);
		if(entities.size()>0){
			entities.get(0).setHas_title("");
			//奇数个生成一个空的填满
			if(0 != (entities.size()%2)){
				VideoSquareEntity emptyEntity = new VideoSquareEntity();
				emptyEntity.setEmpty(true);
				entities.add(emptyEntity);
			}
		}
	}
	
	/**
	 * Row count is size/2 rounded up; for example, 6 entries give 3 rows and 5 give 2+1=3. A null
	 * or empty list gives 0 rows.
	 */
	@Override
	public int getCount() {
		int rows = 0;
		if(entities!=null && entities.size()>0){
			rows = entities.size()/2;

			int remainder = entities.size()%2;
			if(remainder!=0){
				rows++;
			}
		}
		return rows;
	}

	/**
	 * Indexes entries directly, not rows, so callers holding a row position must convert it to
	 * 2*row or 2*row+1 themselves.
	 */
	@Override
	public Object getItem(int position) {
		return entities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A view is inflated and looked up again whenever the recycled view is null or carries no
		// holder tag; otherwise the holder stored in the tag is reused.
		if (convertView == null || convertView.getTag() == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.little_list_item, null);
			holder.layout_one= (RelativeLayout) convertView.findViewById(R.id.layout_one);
			holder.layout_two= (RelativeLayout) convertView.findViewById(R.id.layout_two);
			// A long press on either cell is the list's long press, with the cell as its view.
			holder.layout_one.setLongClickable(true);
			holder.layout_two.setLongClickable(true);
			holder.iv_check = (ImageView) convertView.findViewById(R.id.iv_check);
			holder.iv_check2 = (ImageView) convertView.findViewById(R.id.iv_check2);
			holder.iv_deal_pic = (ImageView) convertView.findViewById(R.id.iv_deal_pic);
			holder.face_iv = (ImageView) convertView.findViewById(R.id.face_iv);
			holder.tv_nickname1 = (TextView) convertView.findViewById(R.id.tv_nickname1);
			holder.title_tv = (TextView) convertView.findViewById(R.id.title_tv);
			holder.tv_city1 = (TextView) convertView.findViewById(R.id.tv_city1);
			holder.image_btn_viewer_logo = (ImageView) convertView.findViewById(R.id.image_btn_viewer_logo);
			holder.city_name1 = (TextView) convertView.findViewById(R.id.city_name1);
			holder.city_ly = convertView.findViewById(R.id.city_ly);
			holder.city_ly2 = convertView.findViewById(R.id.city_ly2);

			holder.iv_deal_pic_two = (ImageView) convertView.findViewById(R.id.iv_deal_pic_two);
			holder.face_iv2 = (ImageView) convertView.findViewById(R.id.face_iv2);
			holder.tv_nickname2 = (TextView) convertView.findViewById(R.id.tv_nickname2);
			holder.title_tv2 = (TextView) convertView.findViewById(R.id.title_tv2);
			holder.tv_city2 = (TextView) convertView.findViewById(R.id.tv_city2);
			
			holder.image_btn_viewer_logo2 = (ImageView) convertView.findViewById(R.id.image_btn_viewer_logo2);
			holder.city_name2 = (TextView) convertView.findViewById(R.id.city_name2);
			holder.rlayout_deal_image = (RelativeLayout) convertView.findViewById(R.id.rlayout_deal_image);
			holder.rlayout_deal_image_two = (RelativeLayout) convertView.findViewById(R.id.rlayout_deal_image_two);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Row 2, for example, shows entries 4 and 5.
		int index = position*2;
		int netxt = index +1;
		final VideoSquareEntity entity = entities.get(index);
		if (entities.size() > index) {
			holder.face_iv.setVisibility(View.VISIBLE);
			holder.image_btn_viewer_logo.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(entity.cover, holder.iv_deal_pic, options);
			ImageLoader.getInstance().displayImage(entity.face, holder.face_iv, options);
			holder.tv_nickname1.setText(entity.nickname);
			if(entity.city!=null && !entity.city.equals("")){
				holder.city_name1.setText(entity.city);
			}else {
				holder.city_name1.setText("火星");
			}
			
			// The city row is hidden on every bind, even though the city text is set just above.
			holder.city_ly.setVisibility(View.GONE);
			// The like count is turned into text by string concatenation, so a value of 12 shows
			// as "12".
			holder.tv_city1.setText(""+entity.zan_total);
			holder.title_tv.setText(entity.title);
			holder.layout_one.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!BtnClickUtils.isFastDoubleClick()) {	
			            mChoseAdvEntity = entity;
			            doClick(mChoseAdvEntity);
					}
				}
			});
			// A status of -1 shows the check mark; any other status uses INVISIBLE, which keeps
			// the mark's space in the layout.
			if(entity.status==-1){
				holder.iv_check.setVisibility(View.VISIBLE);
			}else{
				holder.iv_check.setVisibility(View.INVISIBLE);
			}
       
            // Both image boxes get the same height, taken from the second value returned by
            // getScreenSize. Integer halving comes before the 0.9 factor, so 1921 gives 960 and
            // then 864.
            int [] size  = DragViewUtils.getScreenSize(context);
            ViewGroup.LayoutParams lp1 = holder.rlayout_deal_image.getLayoutParams();
            lp1.height = (int) (size[1]/2 * 0.9);
            holder.rlayout_deal_image.setLayoutParams(lp1);
            
            ViewGroup.LayoutParams lp2 = holder.rlayout_deal_image_two.getLayoutParams();
            lp2.height = (int) (size[1]/2 * 0.9);
            holder.rlayout_deal_image_two.setLayoutParams(lp2);
            
			// 第二个
            if(entities.size()>netxt){
            	final VideoSquareEntity second_entity = entities.get(netxt);
            	// The filler entry appended by setEntities lands here, and INVISIBLE keeps the
            	// first cell at its half-row width.
            	if(second_entity.isEmpty()){
            		holder.layout_two.setVisibility(View.INVISIBLE);
            	}else{
            		holder.face_iv2.setVisibility(View.VISIBLE);
            		holder.image_btn_viewer_logo2.setVisibility(View.VISIBLE);
            		ImageLoader.getInstance().displayImage(second_entity.face, holder.face_iv2, options);
            		ImageLoader.getInstance().displayImage(second_entity.cover, holder.iv_deal_pic_two, options);
            		holder.tv_nickname2.setText(second_entity.nickname);
            		holder.tv_city2.setText(""+second_entity.zan_total);
            		if(second_entity.city!=null && !second_entity.city.equals("")){
            			holder.city_name2.setText(second_entity.city);
        			}else {
        				holder.city_name2.setText("火星");
        			}
            		holder.city_ly2.setVisibility(View.GONE);
            		holder.title_tv2.setText(second_entity.title);
            		// The listener captures this row's second entry, so a tap opens the entry that
            		// was bound when the listener was set.
            		holder.layout_two.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (!BtnClickUtils.isFastDoubleClick()) {
								if(second_entity!=null){
									mChoseAdvEntity = second_entity;
					                doClick(mChoseAdvEntity);
								}
							
							}
						}
					});
            		 if(second_entity.status==-1){
         				holder.iv_check2.setVisibility(View.VISIBLE);
         			}else{
         				holder.iv_check2.setVisibility(View.INVISIBLE);
         			}
            	}
            	
            }else{
            	// No entry exists at 2p+1, so the second slot is hidden while keeping its width.
            	holder.layout_two.setVisibility(View.INVISIBLE);
            }
		}
		
		return convertView;
	}
	/**
	 * The sticky post keeps the list available to the player, which starts right after it. The
	 * list posted is the padded copy, so it can include the empty filler entry.
	 */
	public void doClick(VideoSquareEntity mChoseAdvEntity){
		VideoSquareListEntity videoListEvent = new VideoSquareListEntity();
		videoListEvent.list = entities;
		EventBus.getDefault().postSticky(videoListEvent);
		context.startActivity(new Intent(context, LittlePlayerActivity.class).putExtra(LittlePlayerActivity.video_entity_key, mChoseAdvEntity));
	}
	/**
	 * Likes the entry with the given id through a GET request. Status 200 shows a fixed message
	 * and any other status shows the server's message; a null response or a failed request shows
	 * nothing.
	 */
	public void doZan(String id){
		String url = UrlHelper.SERVER_URL+ "shipin/zan?id="+id+"&pf=android";
		RequestInformation request = new RequestInformation(url,"GET");
		JsonCallback<ShareCallBackEntity> callback = new JsonCallback<ShareCallBackEntity>() {
			@Override
			public void onCallback(ShareCallBackEntity callback) {
				if (callback != null) {
					if(callback.getStat() == 200){
						Utils.showMessage("你点赞了");
					}else{
						Utils.showMessage(callback.getMsg());
					}
				}
			}

			@Override
			public void onFailure(AppException ex) {
			}
		};
		// 设置类型
		callback.setReturnType(ShareCallBackEntity.class);
		// The return type must be set before execute so that the callback can parse the JSON into
		// ShareCallBackEntity.
		request.setCallback(callback);
		request.execute();
	}
	/**
	 * Holds the looked-up views for both cells of one row, so a recycled row can be filled without
	 * new findViewById calls.
	 */
	class ViewHolder {
		TextView city_name1;
		ImageView image_btn_viewer_logo;
		TextView city_name2;
		ImageView image_btn_viewer_logo2;
		ImageView iv_check2;
		TextView tv_city2;
		ImageView face_iv2;
		TextView tv_nickname2;
		TextView title_tv2;
		ImageView iv_deal_pic_two;
		ImageView iv_deal_pic;
		ImageView iv_check;
		TextView tv_nickname1;
		RelativeLayout rlayout_deal_image_two;
		ImageView face_iv;
		TextView title_tv;
		TextView tv_city1;
		RelativeLayout layout_one;
		RelativeLayout layout_two;
		View city_ly;
		View city_ly2;
    	RelativeLayout rlayout_deal_image;

	}
}
