/*
 * Shows a dialog for one talent, found at index pos in the host activity's item array. It displays
 * the talent's icon, name, "current/max" level and every level description. The add and reduce
 * buttons pass the index to the activity's canPlus and canDec, then re-read the same GiftItem to
 * refresh the icon and level text. The dialog keeps no point state of its own. Its display stays
 * correct only while the activity changes that same item object.
 */
package com.duowan.lolbox.giftsimulator.widget;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.duowan.lolbox.R;
import com.duowan.lolbox.giftsimulator.GiftItem;
import com.duowan.lolbox.giftsimulator.LolBoxGiftFragmentActivity;
import com.calbero.universalimageloader.core.ImageLoader;

/**
 * @ClassName: GiftAdjustDialog
 * @Description:守望者天赋模拟器中使用到的天赋加减操作弹窗
 */
public class GiftAdjustDialog extends Dialog{
	private ImageView giftImageIv;
	private TextView giftNameTv;
	private TextView giftLevelTv;
	private TextView giftAddTv;
	private TextView giftReduceTv;
	private TextView giftDescriptionTv;
	
	private LolBoxGiftFragmentActivity context;
	private int mPos;
	private GiftItem mGi;//当前图标的数据实体
	public GiftAdjustDialog(LolBoxGiftFragmentActivity context,int pos) {
		// Passing the custom style here fixes the dialog's look before the content view is set.
		super(context,R.style.gift_simulator_adjust_dialog_theme);//定义这个dialog的style
		mPos = pos;
		this.context = context;
		// Tapping outside the dialog dismisses it.
		setCanceledOnTouchOutside(true);
		// The item reference is captured once. Every later refresh reads this object, so changes
		// show only if they are made on it rather than on a replacement.
		mGi = context.getGiftItem()[pos];
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gift_simulator_adjust_dialog);
        giftAddTv = (TextView) findViewById(R.id.gift_dg_add_tv);
        giftNameTv = (TextView) findViewById(R.id.gift_dg_name_tv);
        giftImageIv = (ImageView) findViewById(R.id.gift_dg_image_iv);
        giftLevelTv = (TextView) findViewById(R.id.gift_dg_level_tv);
        giftReduceTv = (TextView) findViewById(R.id.gift_dg_reduce_tv);
        giftDescriptionTv = (TextView) findViewById(R.id.gift_dg_description_tv);
        giftNameTv.setText(context.getGiftItem()[mPos].getName());
        // A talent with points shows the normal icon, and one at level 0 shows the gray version.
        if (mGi.getCurrentGiftValue() > 0) {
        			ImageLoader.getInstance().displayImage(mGi.getUrl(), giftImageIv, context.getDefImgOpt());
				}else {
					//未加点时显示灰色图标
					ImageLoader.getInstance().displayImage(mGi.getUrl(), giftImageIv, context.getGrayImgOpt());
				}
        setGiftLevelDisplay();
        giftAddTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The activity handles the change. Afterwards the icon and level are re-read,
				// since the level may or may not have moved.
				context.canPlus(mPos);
				if (mGi.getCurrentGiftValue() > 0) {
        			ImageLoader.getInstance().displayImage(mGi.getUrl(), giftImageIv, context.getDefImgOpt());
				}else {
					ImageLoader.getInstance().displayImage(mGi.getUrl(), giftImageIv, context.getGrayImgOpt());
				}
				// The text matches setGiftLevelDisplay. The description list is not rebuilt
				// because it does not depend on the current level.
				giftLevelTv.setText("等级:" + mGi.getCurrentGiftValue() + "/" + mGi.getMaxGiftValue());
			}
		});
        giftReduceTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				context.canDec(mPos);
				if (mGi.getCurrentGiftValue() > 0) {
        			ImageLoader.getInstance().displayImage(mGi.getUrl(), giftImageIv, context.getDefImgOpt());
				}else {
					ImageLoader.getInstance().displayImage(mGi.getUrl(), giftImageIv, context.getGrayImgOpt());
				}
				giftLevelTv.setText("等级:" + mGi.getCurrentGiftValue() + "/" + mGi.getMaxGiftValue());
			}
		});
	}
	
	private void setGiftLevelDisplay(){
		giftLevelTv.setText("等级:" + mGi.getCurrentGiftValue() + "/" + mGi.getMaxGiftValue());
		String[] levelInfo = context.getGiftItem()[mPos].getLevelMeans();
		// Builds one HTML line per level, ending each with <br>. Levels "A" and "B" give "等级1:
		// A<br>等级2: B<br>".
		StringBuffer s = new StringBuffer();
		for (int i = 0; i < levelInfo.length; i++) {
			s.append("等级" + (i + 1) + ": " + levelInfo[i] + "<br>");
		}
		// Html.fromHtml turns the <br> tags into line breaks. Any markup inside the level text is
		// interpreted as well.
		giftDescriptionTv.setText(Html.fromHtml(s.toString()));
	}
	
}
