/*
 * Fills in the paged list base for the square: its layout, list address, answer class and adapter.
 * Loading, paging and the empty message all come from the base.
 */
package com.welvivel.moyou.home;

import com.jack.utils.UrlHelper;
import com.welvivel.moyou.R;
import com.welvivel.moyou.find.littlevideo_square.VideoSquareEntity;
import com.welvivel.moyou.find.littlevideo_square.VideoSquareListEntity;
import com.welvivel.moyou.find.littlevideo_square.VideoSquareListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The home's square: the users' short videos, two a row, page by page, newest first.
 */
public class VideoSquareFragment extends PagedListFragment<VideoSquareEntity, VideoSquareListEntity, VideoSquareListAdapter> {

    public VideoSquareFragment() {
        super(R.layout.fragment_video_square, UrlHelper.VIDEO_SQUARE_LIST_URL, VideoSquareListEntity.class);
    }

    @Override
    VideoSquareListAdapter newAdapter() {
        return new VideoSquareListAdapter(getActivity());
    }

    @Override
    void setEntities(VideoSquareListAdapter adapter, ArrayList<VideoSquareEntity> entities) {
        adapter.setEntities(entities);
    }

    @Override
    List<VideoSquareEntity> listOf(VideoSquareListEntity answer) {
        // The items come from the answer's getList; the base takes a null list as an empty page
        // that ends paging.
        return answer.getList();
    }
}
