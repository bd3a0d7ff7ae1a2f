package com.welvivel.moyou.avsdk.userinfo.toprank;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jack.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.welvivel.moyou.AULiveApplication;
import com.welvivel.moyou.R;

import java.util.ArrayList;

/**
 * The rows of a contribution rank: place, face, nickname and what the sender's gifts came to.
 */
public class TopRankAdapter extends BaseAdapter {

    private final Activity context;
    private ArrayList<TopRankEntity> entities = new ArrayList<TopRankEntity>();

    public TopRankAdapter(Activity context) {
        this.context = context;
    }

    public void setEntities(ArrayList<TopRankEntity> entities) {
        this.entities = entities;
    }

    @Override
    public int getCount() {
        return entities == null ? 0 : entities.size();
    }

    @Override
    public Object getItem(int position) {
        return entities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.top_rank_item, parent, false);
        }
        TopRankEntity entity = entities.get(position);
        ((TextView) convertView.findViewById(R.id.rank_num_tv)).setText(String.valueOf(position + 1));
        ((TextView) convertView.findViewById(R.id.rank_nickname_tv)).setText(entity.nickname);
        ((TextView) convertView.findViewById(R.id.rank_total_tv)).setText("贡献" + entity.total + "玩票");
        ImageLoader.getInstance().displayImage(Utils.getImgUrl(entity.face),
                (ImageView) convertView.findViewById(R.id.rank_face_iv), AULiveApplication.getGlobalImgOptions());
        return convertView;
    }
}
