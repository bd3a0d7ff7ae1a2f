/*
 * Plays full-screen luxury gift effects inside one activity through a lazily created singleton.
 * showLuxuryGift reads the gift id and, on first use, inflates that gift's overlay layout into the
 * activity's fullscreen_layout container. It keeps the overlay in a field for reuse and hands it
 * to a per-gift animation object whose startAnimation runs the effect. Ids with no branch, and
 * custom gifts without paint data, go to doNextAnimation, which clears the shared
 * is_showing_luxury_gift flag and calls hasAnyLuxuryGift on the host activity. cleanLuxuryGiftUtil
 * must run before the singleton can be bound to a different activity.
 */
package com.welvivel.moyou.avsdk.gift.luxurygift;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvivel.moyou.R;
import com.welvivel.moyou.avsdk.activity.AvActivity;
import com.welvivel.moyou.avsdk.activity.msgentity.SendGiftEntity;
import com.welvivel.moyou.avsdk.gift.customized.SketchHelper;
import com.welvivel.moyou.avsdk.gift.customized.SketchPadView;
import com.welvivel.moyou.avsdk.onetoone.MoYouOneToOneActivity;
import com.welvivel.moyou.avsdk.randonvideo.RandonVideoActivity;
import com.welvivel.moyou.find.littlevideo_player.LittlePlayerActivity;

public class LuxuryGiftUtil {
	/**
	 * Created by the first getInstance call and kept until cleanLuxuryGiftUtil; while it exists,
	 * the activity passed to later calls is ignored.
	 */
	private static LuxuryGiftUtil luxuryGiftUtil = null;
	/**
	 * Static, so it outlives instances: set true once showLuxuryGift passes its null check, and
	 * set false by doNextAnimation and cleanLuxuryGiftUtil.
	 */
	public static boolean is_showing_luxury_gift = false;
	private Activity mContext = null;
	private LayoutInflater inflater;
	/**
	 * Looked up once in the activity by R.id.fullscreen_layout; each overlay that showLuxuryGift
	 * inflates is added here at full width and height.
	 */
	private RelativeLayout full_screen_gift_layout;
	/**
	 * The overlay fields that showLuxuryGift fills stay null until their gift first plays and are
	 * then reused, so a second ring gift adds no second view.
	 */
	private View fullscreen_car3_down = null;
	private View fullscreen_car3_up = null;
	private View fullscreen_ship = null;
	private View fullscreen_plane = null;
	private View fullscreen_firework = null;
	private View fullscreen_propose = null;
	private View fullscreen_glass_shoes = null;
	private View fullscreen_crown = null;
	private View fullscreen_frame;
	private View fullscreen_ring;
	private View fullscreen_ferriswheel;
	private View fullscreen_chestnut;
	private View fullscreen_clawsugar;
	private View fullscreen_perfume;
	private View fullscreen_necklace;
	private View fullscreen_521 = null;
	private View fullscreen_wedding_dress = null;
	private View fullscreen_moon = null;
	private View fullscreen_island = null;
	private View fullscreen_custom = null;
	private View fullscreen_newyear = null;
	private View fullscreen_spring = null;
	private View fullscreen_birthday = null;
	private View fullscreen_sea = null;

	/**
	 * Example: getInstance(a) then getInstance(b) both return the instance bound to a; after
	 * cleanLuxuryGiftUtil, getInstance(b) builds a new one bound to b, with no overlays inflated
	 * yet.
	 */
	public static LuxuryGiftUtil getInstance(Activity avActivity) {
		if (luxuryGiftUtil == null) {
			luxuryGiftUtil = new LuxuryGiftUtil(avActivity);
		}
		return luxuryGiftUtil;
	}

	/**
	 * No view is removed here, so overlays already added stay in the old activity's container, and
	 * the next instance inflates its own.
	 */
	public static void cleanLuxuryGiftUtil() {
		if (luxuryGiftUtil != null) {
			luxuryGiftUtil.fullscreen_car3_down = null;
			luxuryGiftUtil.fullscreen_car3_up = null;
			luxuryGiftUtil.fullscreen_ship = null;
			luxuryGiftUtil.fullscreen_plane = null;
			luxuryGiftUtil.fullscreen_firework = null;
			luxuryGiftUtil.fullscreen_frame = null;
			luxuryGiftUtil.fullscreen_ring = null;
			luxuryGiftUtil.fullscreen_ferriswheel = null;
			luxuryGiftUtil.fullscreen_chestnut = null;
			luxuryGiftUtil.fullscreen_clawsugar = null;
			luxuryGiftUtil.fullscreen_perfume = null;
			luxuryGiftUtil.fullscreen_necklace = null;
			luxuryGiftUtil.mContext = null;
		}
		luxuryGiftUtil = null;
		is_showing_luxury_gift = false;
	}

	/**
	 * Private, so instances come only from getInstance; the activity's layout must hold a
	 * RelativeLayout with id fullscreen_layout, since every branch of showLuxuryGift adds its
	 * overlay to it.
	 */
	private LuxuryGiftUtil(Activity mContext) {
		super();
		this.mContext = mContext;
		inflater = LayoutInflater.from(mContext);
		full_screen_gift_layout = (RelativeLayout) mContext.findViewById(R.id.fullscreen_layout);
	}

	public void showLuxuryGift(SendGiftEntity sendGiftEntity) {
		// mContext becomes null when cleanLuxuryGiftUtil clears this object; returning here leaves
		// is_showing_luxury_gift unchanged.
		if (mContext == null) {
			return;
		}

		// Set before dispatch; branches with nothing to play clear it again through
		// doNextAnimation.
		is_showing_luxury_gift = true;
		if (sendGiftEntity.gift_id == 8) {
			if (fullscreen_ring == null) {
				// Inflated without a parent and then added with MATCH_PARENT in both directions,
				// once per instance; later gifts with this id go straight to the animation.
				fullscreen_ring = inflater.inflate(R.layout.fullscreen_ring, null);
				full_screen_gift_layout.addView(fullscreen_ring, ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT);
			}
			// Looks up ring_root in the whole activity rather than in the inflated view, which
			// works only because the overlay was added to the container just before.
			RingAnimation ringAnimation = new RingAnimation(mContext, mContext.findViewById(R.id.ring_root),
					sendGiftEntity);
			ringAnimation.startAnimation();
		} else if (sendGiftEntity.gift_id == 7) {
			if (fullscreen_chestnut == null) {
				fullscreen_chestnut = inflater.inflate(R.layout.fullscreen_chestnut, null);
				full_screen_gift_layout.addView(fullscreen_chestnut, ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT);
			}
			// Unlike the other branches, the chestnut animation gets the inflated overlay itself
			// as its root.
			ChesnutAnimation chesnutAnimation = new ChesnutAnimation(mContext, fullscreen_chestnut, sendGiftEntity);
			chesnutAnimation.startAnimation();
		} else if (sendGiftEntity.gift_id == 5) {
			// Ids 5 and 11 share one frame overlay, and MyFrameAnimation picks the drawable by id;
			// whichever of the two plays first inflates the overlay, and the other reuses it.
			if (fullscreen_frame == null) {
				fullscreen_frame = inflater.inflate(R.layout.fullscreen_frame, null);
				full_screen_gift_layout.addView(fullscreen_frame, ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT);
			}
			MyFrameAnimation myFrameAnimation = new MyFrameAnimation(mContext,
					mContext.findViewById(R.id.rl_frame), sendGiftEntity);
			myFrameAnimation.startAnimation();
		} else if (sendGiftEntity.gift_id == 10) {
			if (fullscreen_clawsugar == null) {
				fullscreen_clawsugar = inflater.inflate(R.layout.fullscreen_clawsugar, null);
				full_screen_gift_layout.addView(fullscreen_clawsugar, ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT);
			}
			ClawsugarAnimation clawsugarAnimation = new ClawsugarAnimation(mContext,
					mContext.findViewById(R.id.claw_root), sendGiftEntity);
			clawsugarAnimation.startAnimation();
		} else if (sendGiftEntity.gift_id == 3) {
			if (fullscreen_ferriswheel == null) {
				fullscreen_ferriswheel = inflater.inflate(R.layout.fullscreen_ferriswheel, null);
				full_screen_gift_layout.addView(fullscreen_ferriswheel, ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT);
			}
			FerrisWheelAnimation ferrisWheelAnimation = new FerrisWheelAnimation(mContext,
					mContext.findViewById(R.id.ferriswheel_root), sendGiftEntity);
			ferrisWheelAnimation.startAnimation();
		} else if (sendGiftEntity.gift_id == 12) {
			if (fullscreen_necklace == null) {
				fullscreen_necklace = inflater.inflate(R.layout.fullscreen_necklace, null);
				full_screen_gift_layout.addView(fullscreen_necklace, ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT);
			}
			NecklaceAnimation necklaceAnimation = new NecklaceAnimation(mContext,
					mContext.findViewById(R.id.necklace_root), sendGiftEntity);
			necklaceAnimation.startAnimation();
		} else if (sendGiftEntity.gift_id == 11) {
			if (fullscreen_frame == null) {
				fullscreen_frame = inflater.inflate(R.layout.fullscreen_frame, null);
				full_screen_gift_layout.addView(fullscreen_frame, ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT);
			}
			MyFrameAnimation myFrameAnimation = new MyFrameAnimation(mContext,
					mContext.findViewById(R.id.rl_frame), sendGiftEntity);
			myFrameAnimation.startAnimation();
		} else if (sendGiftEntity.gift_id == 6) {
			if (fullscreen_perfume == null) {
				fullscreen_perfume = inflater.inflate(R.layout.fullscreen_perfume, null);
				full_screen_gift_layout.addView(fullscreen_perfume, ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT);
			}
			PerfumeAnimation perfumeAnimation = new PerfumeAnimation(mContext,
					mContext.findViewById(R.id.perfume_root), sendGiftEntity);
			perfumeAnimation.startAnimation();
		} else if (sendGiftEntity.gift_id == 1000 || sendGiftEntity.gift_id == 1001) {
			if (sendGiftEntity.paint != null) {
				if (fullscreen_custom == null) {
					fullscreen_custom = inflater.inflate(R.layout.custom_gift_show_view_layout, null);
					full_screen_gift_layout.addView(fullscreen_custom, ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.MATCH_PARENT);
				}
				// Set visible on every play because the same overlay is reused across custom
				// gifts.
				fullscreen_custom.setVisibility(View.VISIBLE);
				final TextView room_gift_car_one_send_person = (TextView) fullscreen_custom.
						findViewById(R.id.room_gift_car_one_send_person);
				// String concatenation shows the text "null" when nickname is null, rather than
				// throwing.
				room_gift_car_one_send_person.setText(sendGiftEntity.nickname + "");
				final SketchPadView sketchPadGiftView = (SketchPadView) fullscreen_custom.
						findViewById(R.id.sketchpadview_show);
				// The sketch helper calls this back to make the pad view redraw itself.
				sketchPadGiftView.sketchHelper.refleshInterface = new SketchHelper.RefleshInterface() {
					@Override
					public void onreflsesh() {
						sketchPadGiftView.invalidate();
					}
				};
				// The path taken depends on whether the pad's gift_bitmap_map already has entries;
				// both calls get the same paint data, overlay and activity.
				if (sketchPadGiftView.gift_bitmap_map.size() > 0) {
					sketchPadGiftView.getPathPointsAndDraw(sendGiftEntity.paint, fullscreen_custom, mContext);
				} else {
					sketchPadGiftView.getGiftDataAndShow(sendGiftEntity.paint, fullscreen_custom, mContext);
				}
			} else {
				doNextAnimation();
			}
		} else {
			// Example: gift_id 9 matches no branch, so the flag set above is cleared here at once.
			doNextAnimation();
		}
	}

	/**
	 * Finds the host by type; an activity of none of the four types gets only the flag reset.
	 */
	private void doNextAnimation() {
		is_showing_luxury_gift = false;
		if (mContext instanceof AvActivity) {
			((AvActivity) mContext).hasAnyLuxuryGift();
		}
		if (mContext instanceof MoYouOneToOneActivity) {
			((MoYouOneToOneActivity) mContext).hasAnyLuxuryGift();
		}
		if (mContext instanceof RandonVideoActivity) {
			((RandonVideoActivity) mContext).hasAnyLuxuryGift();
		}
		// This host is reached through its sendGiftHelper field rather than directly.
		if (mContext instanceof LittlePlayerActivity) {
			((LittlePlayerActivity) mContext).sendGiftHelper.hasAnyLuxuryGift();
		}
	}

}
