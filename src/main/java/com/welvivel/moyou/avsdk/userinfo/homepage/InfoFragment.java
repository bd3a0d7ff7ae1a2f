/*
 * Fills five labelled profile rows from a user entity passed in through the fragment arguments.
 * newInstance stores the entity as a Serializable under HomePageActivity.HOMEPAGE_UID, and
 * onCreateView inflates the layout, reads the entity back and fills each row through
 * setListItemValue. The tag row is split on semicolons into up to three chips, and every other row
 * gets plain text.
 */
package com.welvivel.moyou.avsdk.userinfo.homepage;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvivel.moyou.AULiveApplication;
import com.welvivel.moyou.BaseFragment;
import com.welvivel.moyou.R;
import com.welvivel.moyou.entity.LoginUserEntity;

import dammu.utils.DpOrSp2PxUtil;

public class InfoFragment extends BaseFragment {
	private LoginUserEntity userinfo;
	private View root_view;
	private View viewGroup;
	private int[] listItems;

	/**
	 * 返回一个InfoFragment类的实例
	 * @return InfoFragment对象
	 */
	public static InfoFragment newInstance(LoginUserEntity userinfo) {
		// onCreateView reads these arguments without a null check, so the fragment must be created
		// here rather than with the bare constructor.
		Bundle args = new Bundle();
		args.putSerializable(HomePageActivity.HOMEPAGE_UID, userinfo);
		InfoFragment fragment = new InfoFragment();
		fragment.setArguments(args);
		return fragment;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with no parent, so the view is not attached here; the fragment framework
		// attaches the returned root_view.
		root_view = inflater.inflate(R.layout.info_layout, null);
		userinfo = (LoginUserEntity) getArguments().getSerializable(HomePageActivity.HOMEPAGE_UID); 
		// initViews reads both root_view and userinfo, so it must follow the two lines above.
		initViews();
		initializeData();
		return root_view;
	}
	
	private void initViews() {
		// Order matters: setListItemValue treats listItems[2] as the tag row, and
		// homepage_signature, at index 4, is the only row without a separator.
		listItems = new int[]{R.id.homepage_address, R.id.homepage_professional,
                R.id.homepage_label, R.id.homepage_weixin, R.id.homepage_signature};
		// With an empty prov only the city shows; otherwise both are joined with one space, so
		// prov "P" and city "C" give "P C".
		if (TextUtils.isEmpty(userinfo.prov)) {
			setListItemValue(listItems[0],"所在地",userinfo.city);
		}else {
			setListItemValue(listItems[0],"所在地",userinfo.prov +" "+userinfo.city);
		}
		setListItemValue(listItems[1],"职业",userinfo.job);
        setListItemValue(listItems[2],"个性特征",userinfo.tag);
        setListItemValue(listItems[3],"微信号",userinfo.weixin);
        setListItemValue(listItems[4],"个性签名",userinfo.signature);
	}
	
    private void setListItemValue(int id, String label,String content){
        viewGroup = root_view.findViewById(id);
        TextView value = (TextView)viewGroup.findViewById(R.id.item_value);
        // The view with id item_value receives the label, not the content.
        value.setText(label);
        // Only a non-empty tag string takes the chip path; any empty content skips both branches
        // and leaves the row's content views as inflated.
        if(id == listItems[2] && !TextUtils.isEmpty(content)){
            String[] tags = content.split(";");
            View item_tags_layout = viewGroup.findViewById(R.id.item_tags_layout);
            final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)item_tags_layout.getLayoutParams();
            // The tag block is left-aligned and shifted 80 dp,
            // converted to pixels for this screen.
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
            // Chips fill in order and the else branch reuses the third chip, so "a;b;c;d" ends
            // with chips a, b and d.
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

	 private void initializeData() {
		
	}

}
