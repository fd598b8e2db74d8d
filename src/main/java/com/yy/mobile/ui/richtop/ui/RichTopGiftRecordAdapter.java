/*
 * Renders a mixed list of three row kinds: gift records, noble-purchase commission notices and a
 * divider. getItemViewType maps each item's runtime class to 0, 1 or 2, and both onCreateView and
 * onBindView branch on that number to pick a layout and fill it. Gift rows show a clock time, the
 * nick with a noble-level icon, the gift icon and a count. Notice rows build one styled sentence
 * from the nick, the noble name and the commission. Inflation, dp conversion and string lookup all
 * read mContext, so it must be supplied through the two-argument constructor.
 */
package com.yy.mobile.ui.richtop.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yy.mobile.image.ImageConfig;
import com.yy.mobile.image.ImageManager;
import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.ui.richtop.core.RichTopLiveGiftInfo;
import com.yy.mobile.ui.streamlight.EntIdentityIconSet;
import com.yy.mobile.ui.utils.DensityUtil;
import com.yy.mobile.ui.widget.ViewHolderAdapterCompatV2;
import com.yy.mobile.util.CommonUtils;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.gift.GiftConfigItemBase;
import com.garvato.core.gift.GiftConfigParser;
import com.garvato.core.noble.EntIdentity;
import com.garvato.yylive.R;

import java.util.Date;
import java.util.List;

public class RichTopGiftRecordAdapter extends ViewHolderAdapterCompatV2 {
    Context mContext;
    /**
     * With the one-argument constructor this stays 20 raw pixels; the two-argument constructor
     * replaces it with 20dp converted to pixels.
     */
    int iconSize = 20;

    /**
     * Leaves mContext unset, so only the other constructor supplies what inflation and string
     * lookup need.
     */
    public RichTopGiftRecordAdapter(List dataList) {
        super(dataList);
    }

    public RichTopGiftRecordAdapter(List dataList, Context context) {
        this(dataList);
        mContext = context;
        iconSize = DensityUtil.dip2px(mContext, 20);
    }

    /**
     * Any item that is neither a gift info nor a DividerEntity falls through to type 1 and is
     * bound as a commission notice.
     */
    @Override
    public int getItemViewType(int position) {
        if (getItem(position) instanceof RichTopLiveGiftInfo) {
            return 0;
        } else if (getItem(position) instanceof RichTopGiftRecordComponent.DividerEntity) {
            return 2;
        } else {
            return 1;
        }
    }

    @Override
    public int getViewTypeCount() {
        // Must cover the three types 0, 1 and 2 returned by getItemViewType.
        return 3;
    }

    @Override
    public View onCreateView(ViewGroup parent, int position) {
        // Type 0 inflates the gift row, type 1 the notice row, and any other type the divider.
        return getItemViewType(position) == 0 ? LayoutInflater.from(mContext).inflate(R.layout.layout_richtop_gift_record_item, parent, false)
                : getItemViewType(position) == 1 ? LayoutInflater.from(mContext).inflate(R.layout.layout_richtop_nobal_record_item, parent, false) : LayoutInflater.from(mContext).inflate(R.layout.divider, parent, false);

    }

    @Override
    public void onBindView(ViewHolder holder, int position) {
        if (holder.getViewType() == 0) {
            RichTopLiveGiftInfo info = (RichTopLiveGiftInfo) getItem(position);
            TextView nickNameTxt = (TextView) holder.get(R.id.tv_nickname);
            RecycleImageView iconView = (RecycleImageView) holder.get(R.id.iv_gift_icon);
            TextView giftNumberTxt = (TextView) holder.get(R.id.tv_gift_number);
            TextView timeTxt = (TextView) holder.get(R.id.tv_time);
            if (info != null) {
                // timeSpan is in seconds; the 1000L literal makes the product a long in
                // milliseconds, e.g. 1,500,000,000 s becomes 1,500,000,000,000 ms.
                timeTxt.setText(timeToFormat(info.timeSpan * 1000L));
                nickNameTxt.setText(info.nick != null ? info.nick : "");
                BitmapDrawable bd = ImageManager.instance().getBitmapDrawableFromResource(EntIdentityIconSet.getIconResId(info.nobleLevel), ImageConfig.defaultImageConfig());
                if (bd != null) {
                    // setCompoundDrawables draws with the drawable's own bounds, so the icon is
                    // sized to iconSize square first.
                    bd.setBounds(0, 0, iconSize, iconSize);
                    nickNameTxt.setCompoundDrawables(bd, null, null, null);
                } else {
                    // Rows are recycled, so the icon is cleared explicitly or a previous row's
                    // noble icon would remain.
                    nickNameTxt.setCompoundDrawables(null, null, null, null);
                }
                GiftConfigItemBase itemBase = GiftConfigParser.getInstance().getGiftConfigItemByType(info.giftId);
                if (itemBase != null) {
                    // ic_default_gift is the fallback resource handed to the loader for this view.
                    ImageManager.instance().loadImage(itemBase.iconPath, iconView, ImageConfig.defaultImageConfig(), R.drawable.ic_default_gift);
                }
                giftNumberTxt.setText(mContext.getString(R.string.channel_contribution_send_gift_number, info.giftNumber));
            }
        } else if (holder.getViewType() == 1) {
            // The cast is wrapped so that an item of another class is logged and leaves info null,
            // which skips the binding below.
            EntIdentity.SaleNobelCommissionWarn info = null;
            try {
                info = (EntIdentity.SaleNobelCommissionWarn) getItem(position);
            } catch (Exception e) {
                MLog.error(this, e.getMessage());
            }
            TextView timeTxt = (TextView) holder.get(R.id.tv_time);
            TextView contextTxt = (TextView) holder.get(R.id.tv_context);

            if (info != null) {
                timeTxt.setText(info.time);
                int maxLength = 80;
                //昵称
                String nickName = info.nick == null ? "" : (info.nick.length() > maxLength ? info.nick.substring(0, maxLength) + "..." : info.nick);
                SpannableStringBuilder builder = new SpannableStringBuilder(nickName);
                builder.setSpan(new ForegroundColorSpan(Color.parseColor("#000000")), 0, nickName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(new StyleSpan(Typeface.BOLD), 0, nickName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                //文本描述
                builder.append("为您开通了");
                //贵族等级
                String nobalName = EntIdentity.getNobleName(info.uNobleType);
                // start is taken before the append so the spans cover exactly the noble name; with
                // nick "Ann" and the five-character phrase, start is 8.
                int start = builder.length();
                int end = start + nobalName.length();
                builder.append(nobalName);
                builder.setSpan(new ForegroundColorSpan(Color.parseColor("#ff4f4f")), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                //文本描述
                builder.append("，您获得");
                // The commission number gets the red colour span but, unlike the noble name, no
                // bold span.
                String comminsNum = String.valueOf(info.uCommissions);
                start = builder.length();
                end = start + comminsNum.length();
                builder.append(comminsNum);
                builder.setSpan(new ForegroundColorSpan(Color.parseColor("#ff4f4f")), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                //文本描述
                builder.append("佣金");
                contextTxt.setText(builder);


                // 支持rtl语句显示
                if (android.os.Build.VERSION.SDK_INT >= 17) {
                    // setTextDirection exists from API 17, so older versions skip it; forcing
                    // left-to-right keeps the sentence order in right-to-left locales.
                    contextTxt.setTextDirection(View.TEXT_DIRECTION_LTR);
                }
            }
        }
    }


    /**
     * Takes milliseconds; zero or negative gives an empty string, otherwise a 24-hour HH:mm:ss
     * clock time.
     */
    public String timeToFormat(long time) {
        return time > 0 ? CommonUtils.getSimpleDateFormat("HH:mm:ss").format(new Date(time)) : "";
    }
}
