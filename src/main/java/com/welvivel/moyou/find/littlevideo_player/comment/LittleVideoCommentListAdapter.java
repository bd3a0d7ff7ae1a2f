/*
 * Binds one comment per row through RowAdapter: three text fields and the writer's face loaded by
 * showImage. It starts on an empty list.
 */
package com.welvivel.moyou.find.littlevideo_player.comment;

import android.view.View;
import android.widget.TextView;

import com.welvivel.moyou.R;
import com.welvivel.moyou.commonadapter.RowAdapter;
import com.welvivel.moyou.find.littlevideo_player.LittlePlayerActivity;
import com.welvivel.moyou.xiangmu.entity.CommentEntity;

import java.util.ArrayList;

/**
 * The comments of a short video: the writer's face and nickname, the comment and when it was written.
 */
public class LittleVideoCommentListAdapter extends RowAdapter<CommentEntity> {

    public LittleVideoCommentListAdapter(LittlePlayerActivity context) {
        // Starts empty, so comments appear only after setEntities and notifyDataSetChanged.
        super(context, R.layout.little_video_comment_item, new ArrayList<CommentEntity>());
    }

    @Override
    protected void bind(View row, CommentEntity entity, int position) {
        ((TextView) row.findViewById(R.id.comment_nickname_tv)).setText(entity.nickname);
        ((TextView) row.findViewById(R.id.comment_content_tv)).setText(entity.cont);
        ((TextView) row.findViewById(R.id.comment_time_tv)).setText(entity.time);
        showImage(row, R.id.comment_face_iv, entity.face);
    }
}
