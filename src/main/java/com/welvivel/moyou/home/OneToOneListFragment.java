/*
 * Supplies the paged list base with this tab's layout, address, answer class and adapter. Once the
 * base has built the list and started loading page 1, it adds the anchor's availability switch.
 * The base owns the one item list and hands it to the adapter through setEntities, and listOf
 * picks each page's items out of its answer.
 */
package com.welvivel.moyou.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.jack.utils.UrlHelper;
import com.welvivel.moyou.AULiveApplication;
import com.welvivel.moyou.R;
import com.welvivel.moyou.avsdk.activity.entity.AVEntity;
import com.welvivel.moyou.avsdk.activity.entity.AVListEntity;
import com.welvivel.moyou.find.onetoone.OneToOne2ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The home's one-to-one tab: the users who take one-to-one video calls, two a row, page by page. An
 * anchor also gets the switch that says whether they take calls now.
 */
public class OneToOneListFragment extends PagedListFragment<AVEntity, AVListEntity, OneToOne2ListAdapter> {

    public OneToOneListFragment() {
        super(R.layout.fragment_onetoone_list, UrlHelper.ONETOONE_LIST_URL, AVListEntity.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        Switch userStatus = (Switch) view.findViewById(R.id.user_status);
        // The switch is set up only while the one-to-one feature is open; otherwise it stays as
        // the layout sets it.
        if (MainActivity.OPEN_ONETOONE) {
            // The state is set before the listener is attached, so showing the current state does
            // not call the activity's listener. The host activity must implement
            // OnCheckedChangeListener, or the cast fails.
            userStatus.setChecked(AULiveApplication.getUserInfo().is_live == 1);
            userStatus.setOnCheckedChangeListener((CompoundButton.OnCheckedChangeListener) getActivity());
            userStatus.setVisibility(View.VISIBLE);
        }
        return view;
    }

    @Override
    OneToOne2ListAdapter newAdapter() {
        return new OneToOne2ListAdapter(getActivity());
    }

    @Override
    void setEntities(OneToOne2ListAdapter adapter, ArrayList<AVEntity> entities) {
        adapter.setEntities(entities);
    }

    @Override
    List<AVEntity> listOf(AVListEntity answer) {
        return answer.list;
    }
}
