/*
 * Renders one gift notification row with the sender name coloured by gift grade, the count, the
 * gift icon, an optional medal, a grade background and a combo counter built from digit images.
 * Construction inflates the layout once and caches its child views. Each updateInfo call then
 * resets and refills those views from a GiftItem, so one view can show successive gifts.
 * Backgrounds, icons and text colour come from the gift core's container, keyed by grade or type.
 * Combos above 2 switch the bitmaps handed to the mask view. The index and portrait fields are
 * stored properties that the drawing code never reads.
 */
package com.yy.mobile.ui.channeltemplate.template.mobilelive.component.gift.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yy.mobile.image.ImageConfig;
import com.yy.mobile.image.ImageManager;
import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.ui.utils.ImageViewPool;
import com.yy.mobile.util.StringUtils;
import com.garvato.core.CoreFactory;
import com.garvato.core.gift.GiftConfigParser;
import com.garvato.core.gift.GiftContainer;
import com.garvato.core.gift.IGiftCore;
import com.garvato.yylive.R;

/**
 * 
 *主播送礼动画
 */
public class MobileLiveGiftView extends LinearLayout {
	
	private RecycleImageView noble;
	private TextView name;
	private TextView count;
	private RecycleImageView giftImage;
	private RecycleImageView xunzhangImage;
	private MaskImageView layoutBg;
	private RecycleImageView ivFlowFace;
	private LinearLayout comboContainer;
	private LinearLayout.LayoutParams lps;
	private ImageViewPool _imageViewPool;
	/**
	 * Digit drawables indexed by digit value; updateInfo looks up comboArray[combo % 10], so
	 * position n must hold the image of digit n.
	 */
	private int[] comboArray = {R.drawable.combo_0, R.drawable.combo_1, R.drawable.combo_2, R.drawable.combo_3,R.drawable.combo_4,R.drawable.combo_5,R.drawable.combo_6,R.drawable.combo_7,R.drawable.combo_8,R.drawable.combo_9};
	
	private int index;
	private boolean portrait;
	
	public MobileLiveGiftView(Context context) {
		super(context);
		initialize();
		// Weight-1 wrap-content params shared by every image that updateInfo inserts into
		// comboContainer; they are set after initialize, which does not need them.
		lps = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
	}
	public MobileLiveGiftView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize();
		lps = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
	}

	/**
	 * Inflates the layout with this view as its root and caches the children. Both constructors
	 * call it, so updateInfo can rely on these fields being filled.
	 */
	private void initialize() {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		inflater.inflate(R.layout.mobile_live_kn_gift_animation_view, this);
		noble = (RecycleImageView) this.findViewById(R.id.iv_from_noble);
		name = (TextView) this.findViewById(R.id.from_person);
		count = (TextView) this.findViewById(R.id.gift_count);
		giftImage = (RecycleImageView) this.findViewById(R.id.gift_image);
		layoutBg = (MaskImageView) this.findViewById(R.id.layout_bg);
		xunzhangImage = (RecycleImageView) this.findViewById(R.id.iv_from_noble_xunzhang);
		ivFlowFace = (RecycleImageView) this.findViewById(R.id.iv_flow_face);
		comboContainer = (LinearLayout) this.findViewById(R.id.container_flash_combo);
		_imageViewPool = ImageViewPool.getImageViewPool(getContext());
	}
	
	/**
	 * The noble icon and the flow face are hidden on every call. The combo row is emptied before
	 * any digits are added, so digits from the previous gift never remain.
	 */
	public void updateInfo(GiftContainer.GiftItem info) {
		noble.setVisibility(View.GONE);
		name.setText(info.from_name);
		count.setText(String.valueOf(info.num));
		ImageManager.instance().loadImage(GiftConfigParser.getInstance().getGiftIconPath(info.type), giftImage, ImageConfig.defaultImageConfig(), R.drawable.ic_default_gift);
		IGiftCore giftCore = CoreFactory.getCore(IGiftCore.class);
		ImageManager.instance().loadImageResource(giftCore.getGiftContainer().getGiftBgByGrade(info.grade), layoutBg, ImageConfig.fullImageConfig());
		// For combos above 2 the background bitmap is the grade's combo-special resource;
		// otherwise it is the ordinary grade background, the same resource just loaded into
		// layoutBg.
		BitmapDrawable bitmap = info.combo > 2 ?
				ImageManager.instance().getBitmapDrawableFromResource(giftCore.getGiftContainer().getGiftComboSpecialBgByGrade(info.grade), ImageConfig.fullImageConfig()) :
				ImageManager.instance().getBitmapDrawableFromResource(giftCore.getGiftContainer().getGiftBgByGrade(info.grade), ImageConfig.fullImageConfig());
		// A mask is supplied only for combos above 2; otherwise null is passed on, and init
		// receives no mask bitmap.
		BitmapDrawable maskBitmap = info.combo > 2 ?
				ImageManager.instance().getBitmapDrawableFromResource(giftCore.getGiftContainer().getGiftComboSpecialBgByGrade(info.grade), ImageConfig.fullImageConfig()) :
				null;
		// The sweep bitmap also depends on the combo: one drawable above 2 and another for 2 or
		// less.
		BitmapDrawable flashBitmap = info.combo > 2 ? 
				ImageManager.instance().getBitmapDrawableFromResource(R.drawable.gift_floatspider, ImageConfig.fullImageConfig()) : 
				ImageManager.instance().getBitmapDrawableFromResource(R.drawable.kn_flash, ImageConfig.fullImageConfig());
		// Any of the three drawables may be null, so each is unwrapped to its Bitmap only when
		// present.
		layoutBg.init(bitmap == null ? null : bitmap.getBitmap(), maskBitmap == null ? null : maskBitmap.getBitmap(), flashBitmap == null ? null : flashBitmap.getBitmap());
		name.setTextColor(giftCore.getGiftContainer().getGiftTextColorByGrade(info.grade));
		// A medal URL shows and loads the medal view, with a default bitmap as placeholder; an
		// empty or null URL hides it.
		if (!StringUtils.isNullOrEmpty(info.medalUrl)) {
			xunzhangImage.setVisibility(View.VISIBLE);
			ImageManager.instance().loadImage(info.medalUrl, xunzhangImage, ImageConfig.fullImageConfig(), R.drawable.xunzhang_default_bitmap);
		} else {
			xunzhangImage.setVisibility(View.GONE);
		}
		ivFlowFace.setVisibility(View.GONE);
		comboContainer.removeAllViews();
		// A combo of 0 or 1 adds no counter, and the container stays empty after removeAllViews;
		// its visibility is not changed here.
		if (info.combo > 1) {
			RecycleImageView imageText = new RecycleImageView(getContext());
			ImageManager.instance().loadImageResource(R.drawable.combo_text, imageText, ImageConfig.fullImageConfig());
			int combo = info.combo;
			int index = 0;
			// Worked example: combo 125 yields the offsets 5, 2, 1 in turn. Each image goes in at
			// position 0, so the row reads 1 2 5.
			int offset = combo % 10;
			// 从个位开始逐位插到最前面，使数字按高位在前显示
			while (combo > 0) {
				// Digit images come from the shared pool, whereas the combo label above is created
				// fresh on each call.
				RecycleImageView image = _imageViewPool.getImageViewFromPool();
				ImageManager.instance().loadImageResource(comboArray[offset], image, ImageConfig.fullImageConfig());
				comboContainer.addView(image, 0, lps);
				combo /= 10;
				offset = combo % 10;
				index += 1;
			}
			// The label is inserted last at position 0, so it ends up left of all the digits.
			comboContainer.addView(imageText, 0, lps);
			comboContainer.setVisibility(View.VISIBLE);
		}
	}
	
	public boolean isPortrait() {
		return portrait;
	}
	public void setPortrait(boolean portrait) {
		this.portrait = portrait;
	}
	public int getIndex() {
		return index;
	}
	public void setIndex(int index) {
		this.index = index;
	}
}
