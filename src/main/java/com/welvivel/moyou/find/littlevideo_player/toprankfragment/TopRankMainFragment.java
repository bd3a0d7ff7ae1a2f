/*
 * Shows a panel over the player with two tabs. The day tab holds a child DayTopRankFragment for
 * the uploader's uid. The gift tab lists the gifts received, fetched fresh each time it is tapped.
 * showManagersList adds the panel to the host's content view and closeTopRankMainFragment removes
 * it. The open flag records this, and the player can ask for it. The uid travels as a fragment
 * argument, which the day rank and every gift request read.
 */
package com.welvivel.moyou.find.littlevideo_player.toprankfragment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.jack.lib.AppException;
import com.jack.lib.net.RequestInformation;
import com.jack.lib.net.callback.JsonCallback;
import com.jack.utils.UrlHelper;
import com.jack.utils.Utils;
import com.welvivel.moyou.BaseFragment;
import com.welvivel.moyou.R;
import com.welvivel.moyou.find.littlevideo_player.LittlePlayerActivity;

import java.util.ArrayList;

/**
 * The gift panel over the player, for the uploader of the video shown: the day's contribution rank of
 * the senders (DayTopRankFragment) and, on its other tab, the gifts the uploader received. It lies over
 * the whole screen until it is closed.
 */
public class TopRankMainFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Argument key for the uploader's uid, read when the day rank is added and for each gift
     * request.
     */
    private static final String LIVE_UID_KEY = "liveuid";

    private FragmentActivity host;
    /**
     * True from showManagersList until closeTopRankMainFragment; only those two calls change it,
     * not the fragment lifecycle.
     */
    private boolean open;
    private TextView dayTab;
    private TextView giftTab;
    private View dayContainer;
    private ListView giftList;
    private TextView giftMsg;
    private GiftListAdapter giftListAdapter;

    /** The panel of the video now playing: the ranks are its uploader's, the one the player shows. */
    public static TopRankMainFragment newInstance(String videoid) {
        TopRankMainFragment fragment = new TopRankMainFragment();
        Bundle args = new Bundle();
        // The uid is read from LittlePlayerActivity.video_uid at the moment of this call, so that
        // field must already hold the playing video's uploader.
        args.putString(LIVE_UID_KEY, LittlePlayerActivity.video_uid);
        fragment.setArguments(args);
        return fragment;
    }

    /** Lays the panel over the activity's screen. */
    public void showManagersList(FragmentActivity activity) {
        host = activity;
        // commit runs later, so the panel's views do not exist yet when this returns.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, this).commit();
        open = true;
    }

    public boolean getTopRankIsOpen() {
        return open;
    }

    public void closeTopRankMainFragment() {
        // Removes the panel only when it was opened here and the host is known; a second call does
        // nothing, since open is then false.
        if (open && host != null) {
            host.getSupportFragmentManager().beginTransaction().remove(this).commit();
        }
        open = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.top_rank_main_layout, container, false);
        // Taps on the panel stay in it, not on the player below.
        view.setClickable(true);
        view.findViewById(R.id.rank_close).setOnClickListener(this);
        dayTab = (TextView) view.findViewById(R.id.rank_tab_day);
        giftTab = (TextView) view.findViewById(R.id.rank_tab_gift);
        dayTab.setOnClickListener(this);
        giftTab.setOnClickListener(this);
        dayContainer = view.findViewById(R.id.rank_day_container);
        giftList = (ListView) view.findViewById(R.id.rank_gift_list);
        giftMsg = (TextView) view.findViewById(R.id.rank_gift_msg);
        giftListAdapter = new GiftListAdapter(getActivity());
        // An empty list at first, so the gift tab shows no rows until loadGifts answers.
        giftListAdapter.setEntities(new ArrayList<ReciveGiftEntity>());
        giftList.setAdapter(giftListAdapter);
        // On re-creation the child fragment manager restores the day rank itself, and adding it
        // again would stack a second one.
        if (savedInstanceState == null) {
            getChildFragmentManager().beginTransaction()
                    .add(R.id.rank_day_container, new DayTopRankFragment(getArguments().getString(LIVE_UID_KEY)))
                    .commit();
        }
        // The panel opens on the day tab each time its view is made.
        showTab(true);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rank_close:
                closeTopRankMainFragment();
                break;
            case R.id.rank_tab_day:
                showTab(true);
                break;
            case R.id.rank_tab_gift:
                showTab(false);
                // Every tap on the gift tab requests the list again; nothing is cached between
                // taps.
                loadGifts();
                break;
            default:
                break;
        }
    }

    private void showTab(boolean day) {
        dayTab.setSelected(day);
        giftTab.setSelected(!day);
        dayContainer.setVisibility(day ? View.VISIBLE : View.GONE);
        giftList.setVisibility(day ? View.GONE : View.VISIBLE);
        // Switching tabs hides any message left from an earlier gift request.
        giftMsg.setVisibility(View.GONE);
    }

    /** The gifts the uploader received, latest first. */
    private void loadGifts() {
        // The uid goes into the query string as it is, without encoding.
        String url = UrlHelper.SERVER_URL + "live/giftlist?liveuid=" + getArguments().getString(LIVE_UID_KEY);
        RequestInformation request = new RequestInformation(url, "GET");
        request.setCallback(new JsonCallback<ReciveGiftListEntity>() {
            @Override
            public void onCallback(ReciveGiftListEntity callback) {
                // The answer can arrive after the panel's view is gone, for example after it was
                // closed, and it is then dropped.
                if (getView() == null) {
                    return;
                }
                if (callback != null && callback.getStat() == 200) {
                    // A null list counts as empty and ends in the no_content message.
                    ArrayList<ReciveGiftEntity> gifts = callback.list == null
                            ? new ArrayList<ReciveGiftEntity>() : callback.list;
                    giftListAdapter.setEntities(gifts);
                    giftListAdapter.notifyDataSetChanged();
                    if (gifts.isEmpty()) {
                        giftMsg.setText(R.string.no_content);
                        giftMsg.setVisibility(View.VISIBLE);
                    }
                } else {
                    // A non-200 answer shows the server's own message, and no answer at all shows
                    // get_info_fail.
                    giftMsg.setText(callback == null ? Utils.trans(R.string.get_info_fail) : callback.getMsg());
                    giftMsg.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(AppException e) {
                // A network failure shows the same get_info_fail message, but only while the view
                // still exists.
                if (getView() != null) {
                    giftMsg.setText(R.string.get_info_fail);
                    giftMsg.setVisibility(View.VISIBLE);
                }
            }
        }.setReturnType(ReciveGiftListEntity.class));
        request.execute();
    }
}
