/*
 * Shows the signed-in user's own profile, read from AULiveApplication.getUserInfo(): a header with
 * nickname, ID, a sex-dependent age badge and constellation, a looping photo pager, and five
 * labelled rows. initializeViews binds the header and builds the pager once, initializeData fixes
 * the row order in listItems, and onResume rereads the user info and refills the header and rows,
 * so changes to the shared user info appear whenever the screen returns to the front. The static
 * photo_array is shared with the pager adapter: it is filled from face_array split on ';' and
 * written back joined on ';' in onDestroy. The activity stays registered on the EventBus from
 * setContentView until onDestroy.
 */
package com.welvivel.moyou.avsdk.userinfo.homepage;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jack.utils.Trace;
import com.jack.utils.Utils;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.adapter.LoopPagerAdapter;
import com.jude.rollviewpager.hintview.ColorPointHintView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.welvivel.moyou.AULiveApplication;
import com.welvivel.moyou.BaseFragmentActivity;
import com.welvivel.moyou.R;
import com.welvivel.moyou.avsdk.chat.event.UnReadMsgCountEvent;
import com.welvivel.moyou.entity.LoginUserEntity;
import com.welvivel.moyou.register.RegisterMoyouActivity;

import dammu.utils.DpOrSp2PxUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;

public class MyHomePageActivity extends BaseFragmentActivity implements View.OnClickListener {

	private TextView homepage_nickname;
	private TextView homepage_uid;
	private TextView homepage_age;
	private TextView homepage_constellation;
	/**
	 * Row ids in display order, set by initializeData; setListItemValue and updateListItemValue
	 * compare against listItems[2] to spot the tag row, so both need it set first.
	 */
	private int[] listItems;
	/**
	 * Scratch field, overwritten by each row update with the container of the row being filled.
	 */
	private View viewGroup;
	/**
	 * Static, so the list outlives this activity and is shared by every instance; the pager
	 * adapter holds this same object, so clearing or filling it changes what the pager shows.
	 */
	public static ArrayList<String> photo_array = new ArrayList<String>();
	private RollPagerView photo_viewpager;
	private MyPhotoPageAdapter myPhotoPageAdapter;
	private LoginUserEntity userInfo;
	private View homepage_edit;


	@Override
	protected void setContentView() {
		setContentView(R.layout.my_homepage_layout);
		// Paired with the unregister in onDestroy, so each registration is matched by one
		// unregister.
		EventBus.getDefault().register(this);
	}
	
	/**
	 * The greenrobot EventBus in de.greenrobot.event dispatches to methods named onEvent; this one
	 * receives UnReadMsgCountEvent posts and takes no action.
	 */
	public void onEvent(UnReadMsgCountEvent unread_event){
		
	}
	
	@Override
	protected void initializeViews() {
		View backview = findViewById(R.id.back);
		backview.setVisibility(View.VISIBLE);
		backview.setOnClickListener(this);
		findViewById(R.id.title).setVisibility(View.INVISIBLE);
		View status_bar_holder = findViewById(R.id.status_bar_holder);
		View topLayout = findViewById(R.id.topLayout);
		status_bar_holder.setBackgroundResource(R.drawable.castle_rain_empty);
		topLayout.setBackgroundResource(R.drawable.castle_rain_empty);
		initHeadViews();
	}
	
	private void initHeadViews() {
		homepage_nickname = (TextView) findViewById(R.id.homepage_nickname);
		homepage_age = (TextView) findViewById(R.id.homepage_age);
		homepage_constellation = (TextView) findViewById(R.id.homepage_constellation);
		homepage_uid = (TextView) findViewById(R.id.homepage_uid);
		homepage_edit = findViewById(R.id.homepage_edit);
		homepage_edit.setOnClickListener(this);
		// Passes the static list itself, not a copy, so the adapter and photo_array remain one
		// object.
		initItemViewPager(photo_array);
	}

	@Override
	protected void initializeData() {
		listItems = new int[]{R.id.homepage_address, R.id.homepage_professional,
                R.id.homepage_label, R.id.homepage_weixin, R.id.homepage_signature};
	}
	

    private void setListItemValue(int id, String label,String content){
        viewGroup = findViewById(id);
        TextView value = (TextView)viewGroup.findViewById(R.id.item_value);
        value.setText(label);
        // The tag row splits on ';' into three slots, and extra tags overwrite the third. Other
        // rows show the text only when it is non-empty; an empty value hides what showed before.
        viewGroup.findViewById(R.id.item_content).setVisibility(View.GONE);
        viewGroup.findViewById(R.id.item_tags_layout).setVisibility(View.GONE);
        if(id == listItems[2] && !TextUtils.isEmpty(content)){
            String[] tags = content.split(";");
            View item_tags_layout = viewGroup.findViewById(R.id.item_tags_layout);
            final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)item_tags_layout.getLayoutParams();
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
            layoutParams.leftMargin = (int) DpOrSp2PxUtil.dp2px(AULiveApplication.mContext, 80);
            item_tags_layout.setLayoutParams(layoutParams);
            item_tags_layout.setVisibility(View.VISIBLE);
            TextView tag_first = (TextView)viewGroup.findViewById(R.id.tag_first);
            tag_first.setVisibility(View.GONE);
            TextView tag_second = (TextView)viewGroup.findViewById(R.id.tag_second);
            tag_second.setVisibility(View.GONE);
            TextView tag_third = (TextView)viewGroup.findViewById(R.id.tag_third);
            tag_third.setVisibility(View.GONE);
            for (int i=0;i<tags.length;i++){
            	if (i==0){
            		tag_first.setText(tags[i]);
            		tag_first.setVisibility(View.VISIBLE);
            	}else if(i==1){
            		tag_second.setText(tags[i]);
            		tag_second.setVisibility(View.VISIBLE);
            	}else{
            		tag_third.setText(tags[i]);
            		tag_third.setVisibility(View.VISIBLE);
            	}
            }
        }else if (!TextUtils.isEmpty(content)) {
            TextView item_content = (TextView)viewGroup.findViewById(R.id.item_content);
            item_content.setText(content);
            item_content.setVisibility(View.VISIBLE);
        }
        View lineLayout = viewGroup.findViewById(R.id.lineLayout);
        if (id == R.id.homepage_signature){
        	lineLayout.setVisibility(View.GONE);
        }else{
        	lineLayout.setVisibility(View.VISIBLE);
        }
    }
    
    private void updateItemData(){
    	// Reads the userInfo field, so updateUserInfo must run first, as onResume does; a blank
    	// prov shows only the city, otherwise "prov city" with one space.
    	if (TextUtils.isEmpty(userInfo.prov)) {
			setListItemValue(listItems[0],"所在地",userInfo.city);
		}else {
			setListItemValue(listItems[0],"所在地",userInfo.prov +" "+userInfo.city);
		}
		setListItemValue(listItems[1],"职业",userInfo.job);
        setListItemValue(listItems[2],"个性特征",userInfo.tag);
        setListItemValue(listItems[3],"微信号",userInfo.weixin);
        setListItemValue(listItems[4],"个性签名",userInfo.signature);
    }
    
    /**
     * Refreshes only a row's content: unlike setListItemValue it leaves the label and separator as
     * they are, and empty content leaves both content views hidden.
     */
    private void updateListItemValue(int id ,String content){
        viewGroup = findViewById(id);
        viewGroup.findViewById(R.id.item_content).setVisibility(View.GONE);
        viewGroup.findViewById(R.id.item_tags_layout).setVisibility(View.GONE);
        if(id == listItems[2] && !TextUtils.isEmpty(content)){
            String[] tags = content.split(";");
            View item_tags_layout = viewGroup.findViewById(R.id.item_tags_layout);
            final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)item_tags_layout.getLayoutParams();
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
            layoutParams.leftMargin = (int) DpOrSp2PxUtil.dp2px(AULiveApplication.mContext, 80);
            item_tags_layout.setLayoutParams(layoutParams);
            item_tags_layout.setVisibility(View.VISIBLE);
            TextView tag_first = (TextView)viewGroup.findViewById(R.id.tag_first);
            tag_first.setVisibility(View.GONE);
            TextView tag_second = (TextView)viewGroup.findViewById(R.id.tag_second);
            tag_second.setVisibility(View.GONE);
            TextView tag_third = (TextView)viewGroup.findViewById(R.id.tag_third);
            tag_third.setVisibility(View.GONE);
            for (int i=0;i<tags.length;i++){
            	if (i==0){
            		tag_first.setText(tags[i]);
            		tag_first.setVisibility(View.VISIBLE);
            	}else if(i==1){
            		tag_second.setText(tags[i]);
            		tag_second.setVisibility(View.VISIBLE);
            	}else{
            		tag_third.setText(tags[i]);
            		tag_third.setVisibility(View.VISIBLE);
            	}
            }
        }else if (!TextUtils.isEmpty(content)) {
            TextView item_content = (TextView)viewGroup.findViewById(R.id.item_content);
            item_content.setText(content);
            item_content.setVisibility(View.VISIBLE);
        }
    }
    
	private void initItemViewPager(ArrayList<String> imgs) {
		// The pager and adapter are built only once; later calls just refill photo_array.
		if (photo_viewpager == null) {
			photo_viewpager = (RollPagerView) findViewById(R.id.homepage_photos);
			myPhotoPageAdapter = new MyPhotoPageAdapter(this, imgs,photo_viewpager);
			photo_viewpager.setAdapter(myPhotoPageAdapter);
			int color = AULiveApplication.mContext.getResources().getColor(R.color.userinfo_btn_edit);
			// Page dots use the userinfo_btn_edit color and white.
			photo_viewpager.setHintView(new ColorPointHintView(this, color, Color.WHITE));
		}
		// Refilled in place after the adapter exists; because the adapter holds this list, the new
		// items show once updateUserInfo calls notifyDataSetChanged. An empty or null face_array
		// leaves no pages, and String.split drops trailing empty strings, so "a;b;" yields two
		// photos.
		photo_array.clear();
		if (!TextUtils.isEmpty(AULiveApplication.getUserInfo().face_array)) {
			Collections.addAll(photo_array, AULiveApplication.getUserInfo().face_array.split(";"));
		}
	}
    
	private class MyPhotoPageAdapter extends LoopPagerAdapter {
		private ArrayList<String> photos = new ArrayList<>();
		private Context context;
		public MyPhotoPageAdapter(Context context, ArrayList<String> list,RollPagerView viewPager) {
			super(viewPager);
			photos = list;
			this.context = context;
		}
		@Override
		public View getView(ViewGroup container, final int position) {
			// Each page gets a new ImageView; ImageLoader loads the URL that Utils.getImgUrl
			// builds from the stored path and sets the image asynchronously.
			ImageView imgPage = new ImageView(context);
			imgPage.setScaleType(ImageView.ScaleType.CENTER_CROP);
			ImageLoader.getInstance().displayImage(Utils.getImgUrl(photos.get(position)), imgPage,
					AULiveApplication.getGlobalImgOptions());
			imgPage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
				}
			});
			return imgPage;
		}
		
		@Override
		public int getRealCount() {
			// Reports the photo count to LoopPagerAdapter; it is zero when photo_array is empty.
			return photos.size();
		}
		public void setPhotos(ArrayList<String> photos) {
			// Replaces only the list reference; the caller must still call notifyDataSetChanged,
			// as updateUserInfo does.
			this.photos = photos;
		};
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		// updateUserInfo assigns userInfo, which updateItemData reads, so this order must stay.
		updateUserInfo();
		updateItemData();
		super.onResume();
	}
	
	private void updateUserInfo() {
		userInfo = AULiveApplication.getUserInfo();
		homepage_nickname.setText(userInfo.getNickname());
		homepage_uid.setText("ID:"+userInfo.getUid());
		// Only sex 1 gets the mansmall badge; any other value, 0 included, gets womansmall.
		if (userInfo.getSex() == 1) {
			homepage_age.setBackgroundResource(R.drawable.mansmall);
		} else {
			homepage_age.setBackgroundResource(R.drawable.womansmall);
		}
		// Concatenating with "" makes a String, so the text overload of setText is used rather
		// than one that treats an int as a string resource id.
		homepage_age.setText(""+userInfo.getAge());
		homepage_constellation.setText(userInfo.xingzuo);
		// setPhotos passes the same static list, so notifyDataSetChanged is what makes the pager
		// pick up the refill.
		if (myPhotoPageAdapter != null) {
			myPhotoPageAdapter.setPhotos(photo_array);
			myPhotoPageAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		// Joins photo_array back into face_array, the reverse of the split in initItemViewPager:
		// ["a", "b"] becomes "a;b", and an empty list gives an empty string.
		String[] strs = photo_array.toArray(new String[photo_array.size()]);
        String join = TextUtils.join(";",strs);
        AULiveApplication.getUserInfo().face_array = join;
        Trace.d(">>>>join"+join);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onClick(View v) {
		// back closes the screen and homepage_edit opens RegisterMoyouActivity on top, after which
		// onResume refreshes this page on return; other ids are ignored.
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.homepage_edit:
			startActivity(new Intent(MyHomePageActivity.this,RegisterMoyouActivity.class));
			break;
		default:
			break;
		}
	}
	
}
