package com.welvivel.moyou.find.littlevideo_player.comment;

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
import com.welvivel.moyou.find.littlevideo_player.LittlePlayerActivity;
import com.welvivel.moyou.xiangmu.entity.CommentEntity;

import java.util.ArrayList;

/**
 * The comments of a short video: the writer's face and nickname, the comment and when it was written.
 */
public class LittleVideoCommentListAdapter extends BaseAdapter {

    private final LittlePlayerActivity context;
    private ArrayList<CommentEntity> entities = new ArrayList<CommentEntity>();

    public LittleVideoCommentListAdapter(LittlePlayerActivity context) {
        this.context = context;
    }

    public void setEntities(ArrayList<CommentEntity> entities) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.little_video_comment_item, parent, false);
        }
        CommentEntity entity = entities.get(position);
        ((TextView) convertView.findViewById(R.id.comment_nickname_tv)).setText(entity.nickname);
        ((TextView) convertView.findViewById(R.id.comment_content_tv)).setText(entity.cont);
        ((TextView) convertView.findViewById(R.id.comment_time_tv)).setText(entity.time);
        ImageLoader.getInstance().displayImage(Utils.getImgUrl(entity.face),
                (ImageView) convertView.findViewById(R.id.comment_face_iv), AULiveApplication.getGlobalImgOptions());
        return convertView;
    }
}
