/*
 * Handles gifts sent from the little-video player. A click on the gift icon opens a gift pager
 * popup. sendGiftMsg builds a SendGiftEntity addressed to the video's uploader, counts repeat
 * sends per gift id, shows the gift locally by type, and sends a rich chat message. Ordinary gifts
 * (type 1) are grouped by user and gift id and shown in one of two continue-gift views; red
 * packets (2) and luxury gifts (3) go to their own utilities. When a slot is busy, entities wait
 * in FIFO caches, and each hasAny... call takes one cached entity out. Gift name and price for the
 * message come from a catalog parsed once from shared preferences.
 */
package com.welvivel.moyou.find.littlevideo_player;

import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.jack.utils.JsonParser;
import com.jack.utils.SharedPreferenceTool;
import com.jack.utils.Trace;
import com.jack.utils.UrlHelper;
import com.welvivel.moyou.AULiveApplication;
import com.welvivel.moyou.R;
import com.welvivel.moyou.avsdk.activity.msgentity.SendGiftEntity;
import com.welvivel.moyou.avsdk.gift.GiftHost;
import com.welvivel.moyou.avsdk.gift.GiftPagerUtil;
import com.welvivel.moyou.avsdk.gift.RedPacketesUtil;
import com.welvivel.moyou.avsdk.gift.entity.GiftAllEntity;
import com.welvivel.moyou.avsdk.gift.entity.GiftEntity;
import com.welvivel.moyou.avsdk.gift.luxurygift.LuxuryGiftUtil;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.RichContentMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

import popwindow.PopupWindowUtil;

public class SendGiftHelper implements GiftHost {
	/**
	 * These are two display slots for ordinary gift combos; showGiftNotify fills whichever one is
	 * not doingGiftShow, trying slot 1 first.
	 */
	private LittleVideoContinueGiftView continue_gift1,continue_gift2;
	private LittlePlayerActivity mActivity;
	/**
	 * Holds one counter entry per gift id with its running send count. Nothing here removes
	 * entries, so counts keep growing for the helper's lifetime.
	 */
	private LinkedList<SendGiftEntity> sendgiftList=new LinkedList<SendGiftEntity>();
	/**
	 * Ordinary gifts are keyed by uid, then by gift id as a string. Each list keeps send order and
	 * is handed as a whole to a continue-gift view; entries are only ever added here.
	 */
	private HashMap<String,HashMap<String, LinkedList<SendGiftEntity>>> recive_gift_List=new HashMap<String, HashMap<String,LinkedList<SendGiftEntity>>>();//key1:用户 key2:礼物id
	public LinkedList<SendGiftEntity> cache_luxury_gift_List=new LinkedList<SendGiftEntity>();
	private LinkedList<SendGiftEntity> cache_redbag_List=new LinkedList<SendGiftEntity>();
	private LinkedList<SendGiftEntity> cache_giftList=new LinkedList<SendGiftEntity>();
	/**
	 * The activity must already have its layout set, because init looks up the gift views and icon
	 * by id.
	 */
	public SendGiftHelper(LittlePlayerActivity activity){
		this.mActivity=activity;
		init();
	}
	private void init(){
		continue_gift1=(LittleVideoContinueGiftView) mActivity.findViewById(R.id.continue_gift1);
		continue_gift2=(LittleVideoContinueGiftView) mActivity.findViewById(R.id.continue_gift2);
		ImageView img_gift=(ImageView) mActivity.findViewById(R.id.img_gift);
		img_gift.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//点击
				if(giftPagerUtil==null){
					giftpager_popupWindow =new PopupWindowUtil(mActivity.bg_imageView);
					giftpager_popupWindow.setContentView(R.layout.room_gift_pager);
					giftpager_popupWindow.setOutsideTouchable(true);
					giftpager_popupWindow.showBottom();
					giftpager_popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
						@Override
						public void onDismiss() {
							
						}
					});
					// GiftPagerUtil takes the popup's root view, so setContentView has to run
					// before this line.
					giftPagerUtil = new GiftPagerUtil(mActivity, giftpager_popupWindow.findId(R.id.root_view),giftpager_popupWindow);
				}
				else
				{
					giftpager_popupWindow.showBottom();
				}
			}
		});
	}
	/** Gifts sent from the player go to the uploader of the video it shows. */
	@Override
	public String getGiftReceiverUid() {
		// This reads a static field, so it returns whatever video uid the player stored most
		// recently.
		return LittlePlayerActivity.video_uid;
	}
	private GiftPagerUtil giftPagerUtil;
	public PopupWindowUtil giftpager_popupWindow;
	
	
	//==============================================================以下是发送礼物========================================================
	/**
	 * 发送礼物给主播
	 * @param giftEntity=礼物
	 * */
	public void sendGiftMsg(GiftEntity giftEntity){
		SendGiftEntity sendGiftEntity = new SendGiftEntity();
		if (giftEntity != null) {
			// The gold counter is updated before the entity is built, and only for a non-null
			// gift.
			mActivity.txt_gold_count.setText(""+giftEntity.gift_total);
			// parseInt throws if video_uid is not numeric, which stops the send before any display
			// or message.
			sendGiftEntity.recv_uid = Integer.parseInt(LittlePlayerActivity.video_uid);//主播uid
			sendGiftEntity.send_uid = AULiveApplication.getUserInfo().getUid();//送礼物UID 即当前用户uid
			sendGiftEntity.chat_time = giftEntity.time;//本地时间
			sendGiftEntity.face = AULiveApplication.getUserInfo().getFace();//送礼人头像
			sendGiftEntity.gift_id = giftEntity.getId();//送的什么礼物
			sendGiftEntity.nickname = AULiveApplication.getUserInfo().getNickname();//送礼人昵称
			sendGiftEntity.gift_type = giftEntity.getType();//礼物类型
			sendGiftEntity.type = "gift";
			sendGiftEntity.gift_name = giftEntity.getName();//礼物名称
			sendGiftEntity.uid = LittlePlayerActivity.video_uid;
			sendGiftEntity.grade = "" + giftEntity.getGrade();//等级
			sendGiftEntity.packetid = giftEntity.getPacketid();//红包id
			sendGiftEntity.recv_diamond=giftEntity.recv_diamond;//送出去得玩票
			sendGiftEntity.price=giftEntity.getPrice();//礼物价格
			sendGiftEntity.offical = 0;
			sendGiftEntity.wanjia_medal = null;//勋章
			boolean is_contians=false;//表示列表中有没有改礼物
			// Example: sending gift 5 three times. The first call finds no match, sets the count
			// to 1 and stores a copy. The second call finds the copy, raises it to 2 and stamps 2
			// on the new entity. The third call gives 3. Ids stay unique in the list because a
			// copy is added only when there is no match.
			for(SendGiftEntity entity:sendgiftList){
				if(entity.gift_id==sendGiftEntity.gift_id){//列表中有该礼物了   累加 相同id的礼物 礼物数
					entity.gift_nums++;
					sendGiftEntity.gift_nums=entity.gift_nums;
					is_contians=true;
				}
			}
			if(!is_contians){
				sendGiftEntity.gift_nums =1 ;// 初次出现礼物  数量需要为1
				// A separate copy is stored, so later changes to sendGiftEntity, such as the
				// packet-id swap below, do not touch the counter.
				SendGiftEntity counted = new SendGiftEntity();
				counted.gift_id = sendGiftEntity.gift_id;
				counted.gift_nums = 1;
				sendgiftList.add(counted);
			}
			// This swap happens after the count lookup, so counts are keyed by the catalog gift
			// id, not the packet id; the list keeps a copy, whose id the swap leaves alone.
			if(sendGiftEntity.gift_type==2){//获取是否是红包 如果是红包  赋值为红包id
				sendGiftEntity.gift_id=giftEntity.getPacketid();//获取红包id
			}
			
			// From here the entity drives both the local display and the chat message. Both use
			// the possibly swapped gift_id for the record key, the image URL and the catalog
			// lookup.
			doSendGiftContent(sendGiftEntity);
		}
	}
	private void doSendGiftContent(SendGiftEntity sendGiftEntity) {
		addReciveGiftEntity(sendGiftEntity);
		// The stored version, or "0" if none is saved, is added to the image URL as a query
		// parameter.
		String oldVersion =SharedPreferenceTool.getInstance().getString("GIF_MALL_VERSION_KEY", "0");//礼物本次在本地保存的默认版本号
		sendGiftPicture(LittlePlayerActivity.video_uid, UrlHelper.GIFT_ROOT_URL+sendGiftEntity.gift_id+".png?v="+oldVersion, sendGiftEntity.gift_id);
	}
	
	/**添加收到的礼物----发送礼物方法
	 * 记录收到每笔礼物（按先后送顺序添加）  gift_type=1 代表普通礼物 2红包 3奢侈品礼物
	 * */
	public void addReciveGiftEntity(SendGiftEntity sendGiftEntity){
		// Types other than 1, 2 and 3 get no local display, although doSendGiftContent still sends
		// the chat message for them.
		if(sendGiftEntity.gift_type==1){
			// The nested map and list are created the first time a user or gift id is seen.
			// addLast keeps the list in send order.
			if(recive_gift_List.get(sendGiftEntity.uid)==null){//key1:user Key2:gift_id
				HashMap<String, LinkedList<SendGiftEntity>> tem_hashmpa=new HashMap<String, LinkedList<SendGiftEntity>>();
				recive_gift_List.put(sendGiftEntity.uid, tem_hashmpa);
				LinkedList<SendGiftEntity> tem_linkedList=new LinkedList<SendGiftEntity>();
				tem_hashmpa.put(sendGiftEntity.gift_id+"", tem_linkedList);
				tem_linkedList.addLast(sendGiftEntity);
			}else{
				if(recive_gift_List.get(sendGiftEntity.uid).get(sendGiftEntity.gift_id+"")==null){
					LinkedList<SendGiftEntity> tem_linkedList=new LinkedList<SendGiftEntity>();
					tem_linkedList.addLast(sendGiftEntity);
					recive_gift_List.get(sendGiftEntity.uid).put(sendGiftEntity.gift_id+"", tem_linkedList);
				}else{
					recive_gift_List.get(sendGiftEntity.uid).get(sendGiftEntity.gift_id+"").addLast(sendGiftEntity);
				}
			}
			// showGiftNotify reads back the list this entity was just appended to, so on this path
			// it never finds an empty list.
			showGiftNotify(sendGiftEntity);
		}else if(sendGiftEntity.gift_type==2){//收到红包
			showRedBagNotify(sendGiftEntity);
		}else if(sendGiftEntity.gift_type==3){
			showLuxuryGiftNotify(sendGiftEntity);
		}
	}

	/**
	 * 奢侈品礼物展示
	 * */
	public synchronized void showLuxuryGiftNotify(SendGiftEntity sendGiftEntity){
		// The flag is static in LuxuryGiftUtil. While one luxury animation plays, later ones are
		// queued in arrival order with no duplicate check.
		if(!LuxuryGiftUtil.is_showing_luxury_gift){
			LuxuryGiftUtil.getInstance(mActivity).showLuxuryGift(sendGiftEntity);
		}else{
			//缓存起来
			Trace.d("addCacheLuxuryGift:"+sendGiftEntity.gift_name);
			addCacheLuxuryGift(sendGiftEntity);
		}
	}
	/**
	 * 获取到底还有没有缓存的奢侈品礼物，有的话，回调此方法去显示
	 * */
	public void hasAnyLuxuryGift(){
		if(cache_luxury_gift_List.size()>0){
			// If a luxury gift is still showing, the removed entity is cached again at the back of
			// the queue.
			showLuxuryGiftNotify(cache_luxury_gift_List.removeFirst());
		}
	}
	public void addCacheLuxuryGift(SendGiftEntity giftEntity){
		cache_luxury_gift_List.addLast(giftEntity);//缓存这次的礼物
	}
	
	
	/**
	 * 红包展示
	 * @param sendGiftEntity=红包
	 * */
	public synchronized void showRedBagNotify(SendGiftEntity sendGiftEntity){
		// RedPacketesUtil is given the sender's uid, nickname and face plus the activity's
		// background view. The packet id selects which red packet to grab.
		if(!RedPacketesUtil.is_show_redbag){
			RedPacketesUtil.getInstance(mActivity, sendGiftEntity.uid, sendGiftEntity.nickname, sendGiftEntity.face, mActivity.bg_imageView).grabRedBagPopUpWindows(sendGiftEntity.packetid);
		}else{
			//缓存起来
			addCacheRedBag(sendGiftEntity);
		}
	}
	/**
	 * 获取到底还有没有缓存的红包，有的话，回调此方法去显示
	 * */
	public void hasAnyRedBagGift(){
		if(cache_redbag_List.size()>0){
			showRedBagNotify(cache_redbag_List.removeFirst());
		}
	}
	public void addCacheRedBag(SendGiftEntity giftEntity){
		// At most one cached red packet is kept per packetid; a repeat is dropped.
		for(SendGiftEntity tem:cache_redbag_List){
			if(giftEntity.packetid==tem.packetid){//已经有缓存的红包
				return;
			}
		}
		cache_redbag_List.addLast(giftEntity);//缓存这次的礼物
	}
	
	/**
	 * 礼物展示
	 * @param sendGiftEntity=礼物
	 * */
	public void showGiftNotify(SendGiftEntity sendGiftEntity){//只要收到一笔礼物就发送
		if(sendGiftEntity==null){
			return;
		}
		// Precondition: the entity was already recorded under its uid and gift id by
		// addReciveGiftEntity, which is true for both direct and cached entities.
		LinkedList<SendGiftEntity> now_SendGiftList=recive_gift_List.get(sendGiftEntity.uid).get(sendGiftEntity.gift_id+"");//这笔礼物之前的记录 包括自己
		if(now_SendGiftList.size()==0){
			return ;
		}
		// Combo keys join uid and gift id as strings; for example, uid "100" and gift 5 give
		// "1005". If both views are idle but both keys match, both are cleared so neither slot
		// blocks the new gift.
		if(!continue_gift1.doingGiftShow&&!continue_gift2.doingGiftShow){//两个控件都没有在显示动画
			if(playingGifID1!=null&&!playingGifID1.equals("")&&playingGifID1.equals(playingGifID2)){
				//两个控件记录的是同一个礼物，重置
				playingGifID2=null;
				playingGifID1=null;
			}
		}
		// Slot 1's key comes from the first entry in the list. If slot 2 already shows that combo,
		// slot 1 is marked "" and the call returns without showing or caching anything.
		if(!continue_gift1.doingGiftShow){
			SendGiftEntity tem=now_SendGiftList.getFirst();
			playingGifID1=tem.uid+tem.gift_id;
			if(playingGifID1.equals(playingGifID2)){
				playingGifID1="";
				return;
			}else{
				continue_gift1.setmGiftID(1);
				continue_gift1.setSendGiftEntity(now_SendGiftList, mActivity);
				continue_gift1.showGiftView();
			}
		}else if(!continue_gift2.doingGiftShow){
			SendGiftEntity tem=now_SendGiftList.getFirst();
			playingGifID2=tem.uid+tem.gift_id;
			if(playingGifID1.equals(playingGifID2)){
				playingGifID2="";
				return;
			}else{
				continue_gift2.setmGiftID(2);
				continue_gift2.setSendGiftEntity(now_SendGiftList, mActivity);
				continue_gift2.showGiftView();		
			}
		}else{
			// With both slots busy, the gift is cached only if neither slot shows its combo;
			// otherwise nothing is queued.
			String tem_id=sendGiftEntity.uid+sendGiftEntity.gift_id;
			if(!tem_id.equals(playingGifID1)&&!tem_id.equals(playingGifID2)){//两个控件都在显示别的礼物，缓存起来
				addCacheGift(sendGiftEntity);
			}
		}
	}
	/**
	 * 获取到底还有没有缓存的礼物，有的话，回调此方法去显示
	 * */
	public void hasAnyCacheGift(){
		if(cache_giftList.size()>0){
			// Each call takes out and shows at most one cached gift.
			showGiftNotify(cache_giftList.removeFirst());
		}
	}
	public void addCacheGift(SendGiftEntity giftEntity){
		for(SendGiftEntity tem:cache_giftList){
			// The cache holds at most one entry per uid and gift id pair.
			if(giftEntity.gift_id==tem.gift_id&&giftEntity.uid.equals(tem.uid)){//已经有缓存的礼物
				return;
			}
		}
		cache_giftList.addLast(giftEntity);//缓存这次的礼物
	}
	/**
	 * These are the combo keys each slot shows. null means reset, and "" marks a slot that
	 * declined a combo already shown in the other slot.
	 */
	public String playingGifID1,playingGifID2;
	
	
	/**
	 * 发送礼物图片 以聊天消息方式发送
	 * @param targetId 收信人的ID
	 * @param pic_url=礼物图片地址
	 * */
	public void sendGiftPicture(String targetId,final String pic_url,int gift_id){
		// If the catalog lookup or its getters throw, the message falls back to an empty name and
		// a price of 0.
		GiftEntity gift_entity=getGiftData(gift_id);
		String gift_name="";
		int gift_price=0;
		try {
			gift_name=gift_entity.getName();
			gift_price=gift_entity.getPrice();
		} catch (Exception e) {}
		RichContentMessage mRichContentMessage = new RichContentMessage("赠送礼物", "送你一个"+gift_name+",增加"+gift_price+"玩票", pic_url);
		UserInfo userInfo=new UserInfo(AULiveApplication.getUserInfo().getUid(), AULiveApplication.getUserInfo().getNickname(),Uri.parse(AULiveApplication.getUserInfo().getFace()));
		mRichContentMessage.setUserInfo(userInfo);
		// The message extra carries the activity's videoSquareEntity serialized to JSON, along
		// with the sender's uid, nickname and face as user info.
		mRichContentMessage.setExtra(JsonParser.serializeToJson(mActivity.videoSquareEntity));
		// The message goes to a private conversation with the video uid. All callbacks are empty,
		// so the result of the send never reaches this class.
		RongIMClient.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, targetId, mRichContentMessage, "赠送礼物", "送你一个"+gift_name, new RongIMClient.SendImageMessageCallback() {
			@Override
			public void onAttached(Message message) {
			}
			@Override
			public void onError(Message message, RongIMClient.ErrorCode code) {
			}
			@Override
			public void onSuccess(Message message) {
			}
			@Override
			public void onProgress(Message message, int progress) {
			}
		}, new RongIMClient.ResultCallback<Message>() {
			@Override
			public void onSuccess(Message message) {
			}
			@Override
			public void onError(RongIMClient.ErrorCode errorCode) {
			}
		});
	}
	/**
	 * The catalog is filled on the first lookup and then reused; later changes to the stored data
	 * are not re-read.
	 */
	ArrayList<GiftEntity> global_giftEntities=null;//全局礼物list
	public GiftEntity getGiftData(int id) {
		String callback=SharedPreferenceTool.getInstance().getString("GIFT_MALL_LOCALE_DATA_KEY", "");
		return doGiftCallback(callback,id);
	}

	/**
	 * On the first call, this resets isLoaded on the GiftAllEntity singleton and parses the stored
	 * string into it. An unknown id yields a blank GiftEntity, never null.
	 */
	public GiftEntity doGiftCallback(String callback, int id) {
		if (global_giftEntities == null) {
			GiftAllEntity.getInstance().isLoaded = false;
			GiftAllEntity.getInstance().initializeGifts(callback);
			global_giftEntities = GiftAllEntity.getInstance().getAllGifts();
		}
		for (GiftEntity giftEntity : global_giftEntities) {
			if (giftEntity.getId() == id) {
				return giftEntity;
			}
		}
		return new GiftEntity();
	}
}
