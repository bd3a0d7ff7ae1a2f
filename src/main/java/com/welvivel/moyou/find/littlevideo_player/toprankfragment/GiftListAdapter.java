/*
 * Lays out received gifts four to a row. setEntities copies the input list and pads it with empty
 * entries up to a multiple of four, getCount reports the row count, and getView fills each row's
 * four slots from consecutive entries. Each slot's gift name, price and picture come from the gift
 * catalog stored in SharedPreferences, which is parsed once per adapter into global_giftEntities
 * and searched by id. Picture URLs carry the stored catalog version as a query value. Before
 * setEntities runs, entities is null and getCount reports no rows.
 */
package com.welvivel.moyou.find.littlevideo_player.toprankfragment;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jack.utils.SharedPreferenceTool;
import com.jack.utils.UrlHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.welvivel.moyou.R;
import com.welvivel.moyou.avsdk.gift.entity.GiftAllEntity;
import com.welvivel.moyou.avsdk.gift.entity.GiftEntity;

import java.util.ArrayList;

public class GiftListAdapter extends BaseAdapter {
    private Activity context;
    private ArrayList<ReciveGiftEntity> entities;
    private ReciveGiftEntity mChoseAdvEntity = null;
    /**
     * A single field reassigned on every getView call; it points at the holder of the row being
     * bound at that moment.
     */
    private ViewHolder holder;
    /**
     * The loading drawable stands in while a picture loads, when its URI is empty and when loading
     * fails; pictures are also cached on disk.
     */
    DisplayImageOptions options = new DisplayImageOptions.Builder().showStubImage(R.drawable.loading)
            .showImageForEmptyUri(R.drawable.loading).showImageOnFail(R.drawable.loading).cacheOnDisk(true).build();
    /**
     * Parsed gift catalog, filled on the first lookup and reused by every later lookup in this
     * adapter.
     */
    ArrayList<GiftEntity> global_giftEntities = null;

    public GiftListAdapter(Activity context) {
        this.context = context;
    }

    public void setEntities(ArrayList<ReciveGiftEntity> entities_temp) {
        // Copies into a new list, so padding never touches the caller's list and each call starts
        // from scratch.
        this.entities = new ArrayList<ReciveGiftEntity>();
        this.entities.addAll(entities_temp);

        // An empty input skips padding and leaves an empty list, so getCount then returns 0.
        if (entities.size() > 0) {
            entities.get(0).setHas_title("");
            // pad the list with empty entries so it fills whole rows of four
            int size = entities.size();
            // Example: 5 entries give add 1, so three empty entries follow and the list holds 8; 6
            // entries get two, 7 get one, and a multiple of four gets none.
            int add = size % 4;
            if (add == 1) {
                ReciveGiftEntity emptyEntity = new ReciveGiftEntity();

                emptyEntity.setEmpty(true);
                entities.add(emptyEntity);
                emptyEntity = new ReciveGiftEntity();

                emptyEntity.setEmpty(true);
                entities.add(emptyEntity);

                emptyEntity = new ReciveGiftEntity();

                emptyEntity.setEmpty(true);
                entities.add(emptyEntity);
            }

            if (add == 2) {
                ReciveGiftEntity emptyEntity = new ReciveGiftEntity();

                emptyEntity.setEmpty(true);
                entities.add(emptyEntity);
                emptyEntity = new ReciveGiftEntity();

                emptyEntity.setEmpty(true);
                entities.add(emptyEntity);
            }

            if (add == 3) {
                ReciveGiftEntity emptyEntity = new ReciveGiftEntity();

                emptyEntity.setEmpty(true);
                entities.add(emptyEntity);
            }
        }

    }

    @Override
    public int getCount() {
        // Counts rows, not entries: the size divided by four, rounded up. After the padding in
        // setEntities the division is exact, so 8 entries give 2 rows.
        if(entities!=null&&entities.size()>0){
            int rows= entities.size()/4;
            if(entities.size()%4!=0)
                rows++;
            return rows;
        }
        return 0;
    }

    @Override
    public Object getItem(final int position) {
        // Indexes the flat entry list directly with the given position.
        return entities.get(position);
    }

    @Override
    public long getItemId(final int position) {
        return 0;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        View view = convertView;
        // A recycled view without a holder tag is treated like a missing view and inflated anew.
        if (view == null || view.getTag() == null) {
            holder = new ViewHolder();

            // The row layout holds four slots, item1 to item4, whose children share the same ids,
            // so each child is looked up inside its own slot container.
            view = LayoutInflater.from(this.context).inflate(R.layout.little_video_list_item, null);
            holder.item1 = (LinearLayout) view.findViewById(R.id.item1);
            holder.gift_img = (ImageView) holder.item1.findViewById(R.id.gift_img);
            holder.gift_diamond_tv = (TextView) holder.item1.findViewById(R.id.gift_diamond_tv);
            holder.gift_charm_tv = (TextView) holder.item1.findViewById(R.id.gift_charm_tv);
            holder.gift_name_tv = (TextView) holder.item1.findViewById(R.id.gift_name_tv);

            holder.item2 = (LinearLayout) view.findViewById(R.id.item2);
            holder.gift_img2 = (ImageView) holder.item2.findViewById(R.id.gift_img);
            holder.gift_diamond_tv2 = (TextView) holder.item2.findViewById(R.id.gift_diamond_tv);
            holder.gift_charm_tv2 = (TextView) holder.item2.findViewById(R.id.gift_charm_tv);
            holder.gift_name_tv2 = (TextView) holder.item2.findViewById(R.id.gift_name_tv);

            holder.item3 = (LinearLayout) view.findViewById(R.id.item3);
            holder.gift_img3 = (ImageView) holder.item3.findViewById(R.id.gift_img);
            holder.gift_diamond_tv3 = (TextView) holder.item3.findViewById(R.id.gift_diamond_tv);
            holder.gift_charm_tv3 = (TextView) holder.item3.findViewById(R.id.gift_charm_tv);
            holder.gift_name_tv3 = (TextView) holder.item3.findViewById(R.id.gift_name_tv);

            holder.item4 = (LinearLayout) view.findViewById(R.id.item4);
            holder.gift_img4 = (ImageView) holder.item4.findViewById(R.id.gift_img);
            holder.gift_diamond_tv4 = (TextView) holder.item4.findViewById(R.id.gift_diamond_tv);
            holder.gift_charm_tv4 = (TextView) holder.item4.findViewById(R.id.gift_charm_tv);
            holder.gift_name_tv4 = (TextView) holder.item4.findViewById(R.id.gift_name_tv);

            view.setTag(holder);

        } else
            holder = (ViewHolder) view.getTag();
        // Row position p covers entries 4p to 4p+3; for position 2 the slots read indices 8, 9, 10
        // and 11.
        int item1=position*4;
        int item2=item1+1;
        int item3=item2+1;
        int item4=item3+1;
        // The first slot is never hidden, because padding only fills the later slots of the last
        // row, so a row's first entry is always a real one.
        if(entities.size()>item1){
            ReciveGiftEntity entity = entities.get(item1);
            // A gift id missing from the catalog yields a blank GiftEntity, so the slot still
            // binds, using that entity's default id, name and price.
            GiftEntity giftEntity=this.getGiftData(entity.gift_id);
            ImageLoader.getInstance().displayImage(getGiftPicUrl(giftEntity.getId()), holder.gift_img,options);
            holder.gift_charm_tv.setText(entity.nickname);
            holder.gift_name_tv.setText(giftEntity.getName());
            holder.gift_diamond_tv.setText("钻石"+giftEntity.getPrice());
        }
        if(entities.size()>item2){
            ReciveGiftEntity entity = entities.get(item2);
            GiftEntity giftEntity=this.getGiftData(entity.gift_id);
            ImageLoader.getInstance().displayImage(getGiftPicUrl(giftEntity.getId()), holder.gift_img2,options);
            holder.gift_charm_tv2.setText(entity.nickname);
            holder.gift_name_tv2.setText(giftEntity.getName());
            holder.gift_diamond_tv2.setText("钻石"+giftEntity.getPrice());
            // Padding entries are bound like real ones and then hidden; INVISIBLE keeps their
            // space, so the visible slots keep their positions in the row.
            if(entity.isEmpty()){
                holder.item2.setVisibility(View.INVISIBLE);
            }else{
                holder.item2.setVisibility(View.VISIBLE);
            }
        }else{
            // An index past the end of the list hides the slot as well.
            holder.item2.setVisibility(View.INVISIBLE);
        }
        if(entities.size()>item3){
            ReciveGiftEntity entity = entities.get(item3);
            GiftEntity giftEntity=this.getGiftData(entity.gift_id);
            ImageLoader.getInstance().displayImage(getGiftPicUrl(giftEntity.getId()), holder.gift_img3,options);
            holder.gift_charm_tv3.setText(entity.nickname);
            holder.gift_name_tv3.setText(giftEntity.getName());
            holder.gift_diamond_tv3.setText("钻石"+giftEntity.getPrice());
            if(entity.isEmpty()){
                holder.item3.setVisibility(View.INVISIBLE);
            }else{
                holder.item3.setVisibility(View.VISIBLE);
            }
        }else{
            holder.item3.setVisibility(View.INVISIBLE);
        }
        if(entities.size()>item4){
            ReciveGiftEntity entity = entities.get(item4);
            GiftEntity giftEntity=this.getGiftData(entity.gift_id);
            ImageLoader.getInstance().displayImage(getGiftPicUrl(giftEntity.getId()), holder.gift_img4,options);
            holder.gift_charm_tv4.setText(entity.nickname);
            holder.gift_name_tv4.setText(giftEntity.getName());
            holder.gift_diamond_tv4.setText("钻石"+giftEntity.getPrice());
            if(entity.isEmpty()){
                holder.item4.setVisibility(View.INVISIBLE);
            }else{
                holder.item4.setVisibility(View.VISIBLE);
            }
        }else{
            holder.item4.setVisibility(View.INVISIBLE);
        }

        return view;
    }

    public GiftEntity getGiftData(int gift_id) {
        // Reads the catalog text cached under GIFT_MALL_LOCALE_DATA_KEY, or an empty string when
        // none is stored; the text is only parsed on this adapter's first lookup.
        String callback = SharedPreferenceTool.getInstance().getString("GIFT_MALL_LOCALE_DATA_KEY", "");
        return doGiftCallback(callback, gift_id);
    }

    public GiftEntity doGiftCallback(String callback, int gift_id) {
        // Runs only while no catalog is held, so once the list is stored, later catalog changes in
        // SharedPreferences are not seen by this adapter.
        if (global_giftEntities == null) {
            GiftAllEntity.getInstance().isLoaded = false;
            GiftAllEntity.getInstance().initializeGifts(callback);
            global_giftEntities = GiftAllEntity.getInstance().getAllGifts();
        }
        // Linear search by id in which the first match wins; no match falls back to a fresh
        // GiftEntity rather than null.
        for (GiftEntity gift : global_giftEntities) {
            if (gift.getId() == gift_id)
                return gift;
        }
        return new GiftEntity();
    }

    public String getGiftPicUrl(int id) {
        // Example: id 12 with stored version "3" gives GIFT_ROOT_URL + "12.png?v=3", and with no
        // stored version the suffix is v=0. A new catalog version therefore gives each picture a
        // new URL.
        String GIF_MALL_OLDVERSION = SharedPreferenceTool.getInstance().getString("GIF_MALL_VERSION_KEY", "0");
        StringBuilder gif_mall_urlString = new StringBuilder();
        gif_mall_urlString.append(UrlHelper.GIFT_ROOT_URL).append(id).append(".png?v=");
        gif_mall_urlString.append(GIF_MALL_OLDVERSION);
        return gif_mall_urlString.toString();
    }

    /**
     * Holds one row's four slot containers and, for each slot, its picture, price, sender nickname
     * and gift name views; it is kept as the row view's tag.
     */
    class ViewHolder {
        LinearLayout item1;
        ImageView gift_img;
        TextView gift_diamond_tv;
        TextView gift_charm_tv;
        TextView gift_name_tv;

        LinearLayout item2;
        ImageView gift_img2;
        TextView gift_diamond_tv2;
        TextView gift_charm_tv2;
        TextView gift_name_tv2;

        LinearLayout item3;
        ImageView gift_img3;
        TextView gift_diamond_tv3;
        TextView gift_charm_tv3;
        TextView gift_name_tv3;

        LinearLayout item4;
        ImageView gift_img4;
        TextView gift_diamond_tv4;
        TextView gift_charm_tv4;
        TextView gift_name_tv4;

    }
}
