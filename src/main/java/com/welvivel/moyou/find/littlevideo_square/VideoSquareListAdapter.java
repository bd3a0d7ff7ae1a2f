/*
 * Shows video entries two per row in a list, with each row holding a left and right card.
 * setEntities copies the data and pads it to an even count, and getView binds row p to entries 2p
 * and 2p+1. A tap records the chosen entry and its flat index in shared fields. Paid videos
 * (diamond non-zero and not the current user's own) go through a confirm dialog and a pay request
 * before doClick opens the player. Others go straight to doClick. updateEntity later changes the
 * entry at the last tapped index.
 */
package com.welvivel.moyou.find.littlevideo_square;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jack.lib.AppException;
import com.jack.lib.net.RequestInformation;
import com.jack.lib.net.callback.JsonCallback;
import com.jack.utils.BtnClickUtils;
import com.jack.utils.DragViewUtils;
import com.jack.utils.UrlHelper;
import com.jack.utils.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.welvivel.moyou.AULiveApplication;
import com.welvivel.moyou.R;
import com.welvivel.moyou.avsdk.activity.entity.UidListEntity;
import com.welvivel.moyou.find.littlevideo_player.LittlePlayerActivity;
import com.welvivel.moyou.views.CustomDialog;
import com.welvivel.moyou.views.CustomDialogListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class VideoSquareListAdapter extends BaseAdapter {
    private Activity context;
    /**
     * Entry of the last accepted tap, shared by both click listeners and the pay_video callback,
     * which zeroes its diamond and hands it to doClick.
     */
    private VideoSquareEntity mChoseAdvEntity = null;
    /**
     * Flat index into entities of the last tapped card (2p for a left card, 2p+1 for a right one),
     * read by updateEntity; stays 0 until the first tap.
     */
    private int currentPosition = 0;
    /**
     * One option set for both cover and face images: the loading drawable is shown while loading,
     * for an empty URI and on failure, images are cached on disk, and RGB_565 decodes at two bytes
     * per pixel.
     */
    DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showStubImage(R.drawable.loading)
            .showImageForEmptyUri(R.drawable.loading)
            .showImageOnFail(R.drawable.loading).cacheOnDisk(true)
            .imageScaleType(ImageScaleType.EXACTLY)
            .bitmapConfig(Bitmap.Config.RGB_565).build();
    /**
     * Holder of the row bound most recently; getView overwrites it on every call, so the click
     * listeners must not read it later.
     */
    private ViewHolder holder;
    private ArrayList<VideoSquareEntity> entities;

    public VideoSquareListAdapter(Activity context) {
        this.context = context;
    }

    /**
     * Builds a new list so padding does not grow the caller's list, though the entry objects
     * themselves are shared. For example, 5 entries become 6 with an empty last entry, while 4
     * stay 4. An empty input stays empty.
     */
    public void setEntities(ArrayList<VideoSquareEntity> entities_temp) {
        entities = new ArrayList<>();
        entities.addAll(entities_temp);
        if (entities.size() > 0) {
            entities.get(0).setHas_title("");
        }
        //如果为单数则添加一个空的对象(解决条目为单数的问题,为了保证可以使用双列展示)
        int size = entities.size();
        int add = size % 2;
        if (add == 1) {
            VideoSquareEntity emptyEntity = new VideoSquareEntity();
            emptyEntity.setEmpty(true);
            entities.add(emptyEntity);
        }
    }

    @Override
    public int getCount() {
        // Row count is the list size divided by two, rounded up: 6 entries give 3 rows. After
        // setEntities the size is always even, so the remainder branch adds nothing. Returns 0
        // before setEntities is called or for an empty list.
        int size = 0;
        if (entities != null && entities.size() > 0) {

            size = entities.size() / 2;
            if (entities.size() % 2 != 0) {
                size = size + 1;
            }
        }
        return size;
    }

    @Override
    public Object getItem(int position) {
        return entities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row only if it carries a holder tag; otherwise it inflates the
        // two-card layout and looks up the views of both halves once.
        if (convertView != null && convertView.getTag() != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.little_list_item, null);

            holder.layout_one = (RelativeLayout) convertView.findViewById(R.id.layout_one);
            holder.layout_two = (RelativeLayout) convertView.findViewById(R.id.layout_two);

            holder.iv_deal_pic = (ImageView) convertView.findViewById(R.id.iv_deal_pic);
            holder.face = (ImageView) convertView.findViewById(R.id.face_iv);
            holder.tv_nickname1 = (TextView) convertView.findViewById(R.id.tv_nickname1);
            holder.title_tv = (TextView) convertView.findViewById(R.id.title_tv);
            // The view with id tv_city1 is kept as tv_play_time, and getView writes zan_total into
            // it.
            holder.tv_play_time = (TextView) convertView.findViewById(R.id.tv_city1);
            holder.city_name1 = (TextView) convertView.findViewById(R.id.city_name1);
            holder.is_fufei_iv = (ImageView) convertView.findViewById(R.id.is_fufei_iv);

            holder.image_btn_viewer_logo = (ImageView) convertView.findViewById(R.id.image_btn_viewer_logo);

            holder.iv_deal_pic_two = (ImageView) convertView.findViewById(R.id.iv_deal_pic_two);
            holder.face2 = (ImageView) convertView.findViewById(R.id.face_iv2);
            holder.tv_nickname2 = (TextView) convertView.findViewById(R.id.tv_nickname2);
            holder.title_tv2 = (TextView) convertView.findViewById(R.id.title_tv2);
            holder.tv_play_time2 = (TextView) convertView.findViewById(R.id.tv_city2);
            holder.city_name2 = (TextView) convertView.findViewById(R.id.city_name2);
            holder.is_fufei_iv2 = (ImageView) convertView.findViewById(R.id.is_fufei_iv2);
            holder.image_btn_viewer_logo2 = (ImageView) convertView.findViewById(R.id.image_btn_viewer_logo2);


            holder.rlayout_deal_image = (RelativeLayout) convertView.findViewById(R.id.rlayout_deal_image);
            holder.rlayout_deal_image_two = (RelativeLayout) convertView.findViewById(R.id.rlayout_deal_image_two);
            convertView.setTag(holder);
        }


        // Row p shows entries 2p and 2p+1: row 2 shows indexes 4 and 5.
        final int index = position * 2;
        final int netxt = index + 1;//下一个

        final VideoSquareEntity entity = entities.get(index);

        if (entities.size() > index) {
            ImageLoader.getInstance().displayImage(entity.cover, holder.iv_deal_pic, options);
            ImageLoader.getInstance().displayImage(entity.face, holder.face, options);

            holder.tv_nickname1.setText(entity.nickname);
            holder.tv_play_time.setText(entity.zan_total + "");
            holder.title_tv.setText(entity.title);
            // A null or empty city falls back to a fixed label.
            if (entity.city != null && !entity.city.equals("")) {
                holder.city_name1.setText(entity.city);
            } else {
                holder.city_name1.setText("火星");

            }
            // is_zan above 0 picks the like2 drawable, otherwise like1; both branches set it, so a
            // recycled row never keeps the old state.
            if (entity.is_zan > 0) {
                holder.image_btn_viewer_logo.setBackgroundResource(R.drawable.little_video_like2);
            } else {
                holder.image_btn_viewer_logo.setBackgroundResource(R.drawable.little_video_like1);
            }

            String uid = AULiveApplication.getUserInfo().getUid();
            // The paid badge appears only when the entry has a diamond price and was not uploaded
            // by the logged-in user. INVISIBLE keeps its space in the layout.
            if (entity.diamond != 0 && !uid.equals(entity.uid)) {
                holder.is_fufei_iv.setVisibility(View.VISIBLE);
            } else {
                holder.is_fufei_iv.setVisibility(View.INVISIBLE);

            }


            // The listener is set again on every bind so a recycled view captures this row's index
            // and entity; isFastDoubleClick drops repeated taps.
            holder.layout_one.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!BtnClickUtils.isFastDoubleClick()) {
                        currentPosition = index;
                        mChoseAdvEntity = entity;
                        String uid = AULiveApplication.getUserInfo().getUid();
                        if (mChoseAdvEntity.diamond != 0 && !uid.equals(mChoseAdvEntity.uid)) {
                            showPromptDialog(mChoseAdvEntity.id, mChoseAdvEntity.uid, mChoseAdvEntity.diamond);
                        } else {
                            doClick(mChoseAdvEntity);
                        }
                    }
                }
            });

            // Both image containers get the same height from the second element of the returned
            // array. The integer division runs before the 0.9 multiply: 1921 / 2 = 960, and 960 *
            // 0.9 gives 864.
            int[] size = DragViewUtils.getScreenSize(context);
            ViewGroup.LayoutParams lp1 = holder.rlayout_deal_image.getLayoutParams();
            lp1.height = (int) (size[1] / 2 * 0.9);
            holder.rlayout_deal_image.setLayoutParams(lp1);


            ViewGroup.LayoutParams lp2 = holder.rlayout_deal_image_two.getLayoutParams();
            lp2.height = (int) (size[1] / 2 * 0.9);
            holder.rlayout_deal_image_two.setLayoutParams(lp2);


            // The right card is hidden but keeps its space when the paired entry is the padding
            // entry, so the left card stays at column width.
            if (entities.size() > netxt) {
                final VideoSquareEntity second_entity = entities.get(netxt);
                if (second_entity.isEmpty()) {
                    holder.layout_two.setVisibility(View.INVISIBLE);
                } else {
                    holder.layout_two.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImage(
                            second_entity.face, holder.face2, options);
                    ImageLoader.getInstance().displayImage(
                            second_entity.cover, holder.iv_deal_pic_two,
                            options);
                    holder.tv_nickname2.setText(second_entity.nickname);

                    holder.tv_play_time2.setText(second_entity.zan_total + "");
                    holder.title_tv2.setText(second_entity.title);

                    if (second_entity.city != null
                            && !second_entity.city.equals("")) {
                        holder.city_name2.setText(second_entity.city);
                    } else {
                        holder.city_name2.setText("火星");
                    }
                    if (second_entity.is_zan > 0) {
                        holder.image_btn_viewer_logo2.setBackgroundResource(R.drawable.little_video_like2);
                    } else {
                        holder.image_btn_viewer_logo2.setBackgroundResource(R.drawable.little_video_like1);
                    }
                    // Uses the uid read for the left card, since both cards are checked against
                    // the same logged-in user.
                    if (second_entity.diamond != 0 && !uid.equals(second_entity.uid)) {
                        holder.is_fufei_iv2.setVisibility(View.VISIBLE);
                    } else {
                        holder.is_fufei_iv2.setVisibility(View.INVISIBLE);

                    }

                    //第二个条目的点击事件
                    holder.layout_two
                            .setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (!BtnClickUtils.isFastDoubleClick()) {
                                        if (second_entity != null) {
                                            // Records the right card's flat index, so updateEntity
                                            // later changes entry 2p+1 rather than 2p.
                                            currentPosition = netxt;
                                            mChoseAdvEntity = second_entity;
                                            String uid = AULiveApplication.getUserInfo().getUid();
                                            if (mChoseAdvEntity.diamond != 0 && !uid.equals(mChoseAdvEntity.uid)) {
                                                showPromptDialog(mChoseAdvEntity.id, mChoseAdvEntity.uid, mChoseAdvEntity.diamond);
                                            } else {
                                                doClick(mChoseAdvEntity);
                                            }
                                        }
                                    }
                                }
                            });
                }

            } else {
                holder.layout_two.setVisibility(View.INVISIBLE);
            }
        }
        return convertView;
    }

    /**
     * Close type 1 starts the payment for this video; any other close type does nothing, so the
     * video does not open.
     */
    private void showPromptDialog(final String videoid, final String videouid, int diamond) {
        final CustomDialog customDialog = new CustomDialog(context, new CustomDialogListener() {
            @Override
            public void onDialogClosed(int closeType) {
                switch (closeType) {
                    case 1:
                        pay_video(videoid, videouid);
                        break;

                    default:
                        break;
                }
            }
        });
        customDialog.setCustomMessage("播放此视频将扣钻:" + diamond + "个");
        customDialog.setCancelable(true);
        customDialog.setType(2);
        customDialog.show();
    }

    public void pay_video(String videoid, String videouid) {
        // The video id and uploader uid are appended to the query string as given, without
        // encoding.
        RequestInformation request = new RequestInformation(UrlHelper.SERVER_URL + "shortvideo/pay" + "?videoid=" + videoid + "&videouid=" + videouid,
                "GET");
        request.setCallback(new JsonCallback<UidListEntity>() {
            @Override
            public void onCallback(UidListEntity entity) {
                // Status 200 zeroes the price on the chosen entry, so later taps treat it as free
                // without asking again, then opens the player. Any other status only shows the
                // server message, and a null result is ignored.
                if (entity != null) {
                    if (entity.getStat() == 200) {
                        Utils.showMessage(entity.getMsg());
                        // Works on mChoseAdvEntity as it is when the response arrives, so a tap on
                        // another card in the meantime changes which entry is unlocked and opened.
                        mChoseAdvEntity.diamond = 0;
                        doClick(mChoseAdvEntity);
                    } else {
                        Utils.showMessage(entity.getMsg());
                    }
                }
            }

            @Override
            public void onFailure(final AppException error) {
                Utils.showMessage(
                        "获取网络数据失败");
            }
        }.setReturnType(UidListEntity.class));
        request.execute();
    }

    /**
     * The whole padded list, including any empty padding entry, is posted as a sticky event before
     * the activity starts, so the player can still receive it after it subscribes. The tapped
     * entry travels separately as an intent extra.
     */
    public void doClick(VideoSquareEntity mChoseAdvEntity) {
        VideoSquareListEntity videoListEvent = new VideoSquareListEntity();
        videoListEvent.setList(entities);
        EventBus.getDefault().postSticky(videoListEvent);

        context.startActivity(new Intent(context,
                LittlePlayerActivity.class).putExtra(
                LittlePlayerActivity.video_entity_key, mChoseAdvEntity));
    }

    /**
     * Holds the views of the left card (unsuffixed names) and the right card (names ending in 2 or
     * _two) of one row.
     */
    class ViewHolder {

        RelativeLayout layout_one, layout_two;
        TextView title_tv, tv_play_time, tv_nickname1, city_name1;
        ImageView iv_deal_pic;
        ImageView face;
        ImageView is_fufei_iv, image_btn_viewer_logo;
        ImageView is_fufei_iv2, image_btn_viewer_logo2;
        TextView title_tv2, tv_play_time2, tv_nickname2, city_name2;
        ImageView face2;
        ImageView iv_deal_pic_two;
        RelativeLayout rlayout_deal_image, rlayout_deal_image_two;
    }

    /**
     * Applies a like state to the entry at the last tapped index. Only iszan == 1 increments
     * zan_total, and no value decrements it. notifyDataSetChanged rebinds the visible rows so the
     * like icon and count refresh.
     */
    public void updateEntity(int iszan) {
        VideoSquareEntity videoSquareEntity = entities.get(currentPosition);
        videoSquareEntity.is_zan = iszan;
        if (iszan == 1) {
            videoSquareEntity.zan_total++;
        }

        notifyDataSetChanged();
    }
}
