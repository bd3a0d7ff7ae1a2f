/*
 * Binds contribution-rank rows. The adapter starts with its own empty list, and each row's place
 * is its position plus one, so the list's order is the rank: position 0 shows "1".
 */
package com.welvivel.moyou.avsdk.userinfo.toprank;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.welvivel.moyou.R;
import com.welvivel.moyou.commonadapter.RowAdapter;

import java.util.ArrayList;

/**
 * The rows of a contribution rank: place, face, nickname and what the sender's gifts came to.
 */
public class TopRankAdapter extends RowAdapter<TopRankEntity> {

    public TopRankAdapter(Activity context) {
        super(context, R.layout.top_rank_item, new ArrayList<TopRankEntity>());
    }

    @Override
    protected void bind(View row, TopRankEntity entity, int position) {
        ((TextView) row.findViewById(R.id.rank_num_tv)).setText(String.valueOf(position + 1));
        ((TextView) row.findViewById(R.id.rank_nickname_tv)).setText(entity.nickname);
        ((TextView) row.findViewById(R.id.rank_total_tv)).setText("贡献" + entity.total + "玩票");
        showImage(row, R.id.rank_face_iv, entity.face);
    }
}
