/*
 * Builds the gift panel once, in its constructor. The catalogue is loaded from a cached string
 * into GiftAllEntity and cut into pages of PAGE_SIZE, each page a grid with one indicator dot.
 * Tapping a gift records it in fields shared by all pages, and the send button posts that choice
 * to the server with the receiver uid taken from the host. A successful reply updates the stored
 * diamond balance, may dismiss the popup, and hands the gift to GiftHost.sendGiftMsg; other
 * replies only show a message. updateDiamond is public so the screen can refresh the balance.
 */
package com.welvivel.moyou.avsdk.gift;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jack.lib.AppException;
import com.jack.lib.net.RequestInformation;
import com.jack.lib.net.callback.JsonCallback;
import com.jack.utils.SharedPreferenceTool;
import com.jack.utils.UrlHelper;
import com.jack.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.welvivel.moyou.AULiveApplication;
import com.welvivel.moyou.R;
import com.welvivel.moyou.avsdk.gift.entity.GiftAllEntity;
import com.welvivel.moyou.avsdk.gift.entity.GiftEntity;
import com.welvivel.moyou.avsdk.gift.entity.GiftSendEntity;
import com.welvivel.moyou.entity.LoginUserEntity;

import java.util.ArrayList;
import java.util.List;

import popwindow.PopupWindowUtil;

/**
 * The gift panel (layout room_gift_pager): the catalogue in pages of eight, the user's diamonds and a
 * send button. The chosen gift is bought from the server for the host's receiver; the host then tells
 * the receiver and shows it (GiftHost.sendGiftMsg).
 */
public class GiftPagerUtil {

    /**
     * Gifts per page; with 19 gifts the loop starts pages at 0, 8 and 16, giving pages of 8, 8 and
     * 3 and three dots.
     */
    private static final int PAGE_SIZE = 8;
    /**
     * Columns per row; a page of 8 gives two full rows, a page of 3 one row with a quarter empty.
     */
    private static final int COLUMNS = 4;

    private final Activity mActivity;
    private final PopupWindowUtil popupWindow;
    private final TextView diamond_tv;
    private final LinearLayout indicator;
    /**
     * The choice spans all pages and is not cleared after a send, so pressing send again buys the
     * same gift.
     */
    private GiftEntity selectedGift;
    /**
     * The tapped item view, kept only to clear its selected state when another item is tapped.
     */
    private View selectedView;

    public GiftPagerUtil(Activity activity, View root, PopupWindowUtil popupWindow) {
        this.mActivity = activity;
        this.popupWindow = popupWindow;
        diamond_tv = (TextView) root.findViewById(R.id.gift_diamond_tv);
        indicator = (LinearLayout) root.findViewById(R.id.gift_indicator);
        ViewPager viewPager = (ViewPager) root.findViewById(R.id.gift_viewpager);

        // Reloads the catalogue from the cached string under GIFT_MALL_LOCALE_DATA_KEY each time a
        // panel is built.
        GiftAllEntity.getInstance().initializeGifts(
                SharedPreferenceTool.getInstance().getString("GIFT_MALL_LOCALE_DATA_KEY", ""));
        ArrayList<GiftEntity> gifts = GiftAllEntity.getInstance().getAllGifts();
        final ArrayList<View> pages = new ArrayList<View>();
        for (int i = 0; i < gifts.size(); i += PAGE_SIZE) {
            // Math.min keeps the last page's end within the list; an empty catalogue makes no
            // pages and no dots.
            pages.add(makePage(gifts.subList(i, Math.min(i + PAGE_SIZE, gifts.size()))));
            View dot = new View(activity);
            dot.setBackgroundResource(R.drawable.gift_indicator_dot);
            // Dots are 6 dp square: at density 3 that is 18 px, with 9 px margins on each side.
            int size = (int) (6 * activity.getResources().getDisplayMetrics().density);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(size / 2, 0, size / 2, 0);
            indicator.addView(dot, params);
        }
        // Pages are built up front, so the adapter only attaches and detaches the same views and
        // uses each view as its own key.
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(pages.get(position));
                return pages.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPage(position);
            }
        });
        // The listener is not called for the page shown first, so the first dot is marked here.
        showPage(0);

        root.findViewById(R.id.gift_send_bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendGift();
            }
        });
        updateDiamond();
    }

    /** Shows the user's diamonds as the app holds them. */
    public void updateDiamond() {
        LoginUserEntity user = AULiveApplication.getUserInfo();
        // Without a logged-in user the balance reads 0.
        diamond_tv.setText("钻石: " + (user == null ? 0 : user.diamond));
    }

    private void showPage(int position) {
        for (int i = 0; i < indicator.getChildCount(); i++) {
            // Only the dot at the pager's position stays selected.
            indicator.getChildAt(i).setSelected(i == position);
        }
    }

    /** One page: rows of four gifts, each showing its picture, name and price. */
    private View makePage(List<GiftEntity> gifts) {
        LayoutInflater inflater = LayoutInflater.from(mActivity);
        LinearLayout page = new LinearLayout(mActivity);
        page.setOrientation(LinearLayout.VERTICAL);
        LinearLayout row = null;
        for (int i = 0; i < gifts.size(); i++) {
            // A new row starts at every fourth gift, so row is set before its first use.
            if (i % COLUMNS == 0) {
                row = new LinearLayout(mActivity);
                // Weight sum 4, with each item at width 0 and weight 1, gives every cell a quarter
                // of the row, even in a short last row.
                row.setWeightSum(COLUMNS);
                page.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            final GiftEntity gift = gifts.get(i);
            final View item = inflater.inflate(R.layout.gift_pager_item, row, false);
            ((TextView) item.findViewById(R.id.gift_item_name)).setText(gift.getName());
            ((TextView) item.findViewById(R.id.gift_item_price)).setText(gift.getPrice() + "钻石");
            ImageLoader.getInstance().displayImage(UrlHelper.giftImgUrl(gift.getId()),
                    (ImageView) item.findViewById(R.id.gift_item_img), AULiveApplication.getGlobalImgOptions());
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unselects the previous item, on any page, before selecting this one.
                    if (selectedView != null) {
                        selectedView.setSelected(false);
                    }
                    selectedView = item;
                    selectedGift = gift;
                    item.setSelected(true);
                }
            });
            row.addView(item, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        return page;
    }

    /**
     * Buys the chosen gift for the host's receiver. The server takes the price from the user's
     * diamonds, or refuses (520 when they do not reach) with a message that is shown.
     */
    private void sendGift() {
        if (selectedGift == null) {
            Utils.showMessage("请先选择礼物");
            return;
        }
        final GiftHost host = GiftHosts.of(mActivity);
        // A screen that hosts no gifts sends nothing.
        if (host == null) {
            return;
        }
        // The receiver uid and gift id go in the query string of a POST.
        RequestInformation request = new RequestInformation(UrlHelper.SERVER_URL + "gift/send?liveuid="
                + host.getGiftReceiverUid() + "&giftid=" + selectedGift.getId(), "POST");
        request.setCallback(new JsonCallback<GiftSendEntity>() {
            @Override
            public void onCallback(GiftSendEntity result) {
                if (result == null) {
                    Utils.showMessage(Utils.trans(R.string.get_info_fail));
                } else if (result.getStat() == 200) {
                    if (AULiveApplication.getUserInfo() != null) {
                        // The balance is replaced by the server's figure, not reduced by the price
                        // locally.
                        AULiveApplication.getUserInfo().diamond = result.diamond;
                    }
                    updateDiamond();
                    // A luxury gift fills the screen and a red bag opens over it: the panel steps
                    // aside for them, and stays for combo gifts.
                    if (result.gift != null && result.gift.getType() != 1) {
                        popupWindow.dismiss();
                    }
                    host.sendGiftMsg(result.gift);
                } else {
                    Utils.showMessage(result.getMsg());
                }
            }

            @Override
            public void onFailure(AppException e) {
                // A network failure shows the same message as an unreadable reply.
                Utils.showMessage(Utils.trans(R.string.get_info_fail));
            }
        }.setReturnType(GiftSendEntity.class));
        request.execute();
    }
}
