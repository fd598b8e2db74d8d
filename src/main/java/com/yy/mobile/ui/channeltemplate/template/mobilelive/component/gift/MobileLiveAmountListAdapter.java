/*
 * Supplies the rows of a gift-amount picker list, each an AmountInfo pairing a preset count with a
 * label, where amount -1 marks the "other" row that sits first in every list built here. One of
 * three setters replaces the visible list, for an ordinary gift grade, for a free gift with a
 * given stock, or for a bouquet gift with a given cap, and records the mode in the selected grade
 * and type fields. The picked amount is lowered to the new list's top preset by the grade setters,
 * highlighted by getView and saved by setCurrentAmount. getCurrentAmount reads it back, falls back
 * to the saved value, and limits it to the current mode's maximum.
 */
package com.yy.mobile.ui.channeltemplate.template.mobilelive.component.gift;

import android.content.Context;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yy.mobile.util.log.MLog;
import com.yy.mobile.util.pref.CommonPref;
import com.garvato.yylive.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Description:mobilelive礼物数量页选着适配器
 */
public class MobileLiveAmountListAdapter extends BaseAdapter {

    /**
     * Pseudo-grade that marks free-gift mode: setCurrentFreeGiftGrade stores it in
     * mSelecedGiftGrade and overwrites its entry in mGiftGradeToMaxAmount with the free-gift cap
     * on every call.
     */
    public static final int FREEGIFTGRADE = 10;

    //礼物默认选中grade
    private int mSelecedGiftGrade = 1;
    //礼物默认选择类型. 0:普通礼物，1: 花束礼物
    private int mSelecedGiftType = 0;

    /**
     * Amount the user has picked, 0 until set; getCurrentAmount treats any value of 1 or less as
     * unset and reloads the saved one, the grade setters lower it to the top preset, and the
     * bouquet setter sets it to the cap.
     */
    private int mCurrentAmount;

    /**
     * Largest amount allowed per ordinary grade, matching the top preset left by
     * setCurrentGiftGrade: 1314 for grades 1 to 3, 520 for 4, 188 for 5, 66 for 6, and 1 for grade
     * 0.
     */
    private HashMap<Integer, Integer> mGiftGradeToMaxAmount = new HashMap<>();

    /**
     * Preference key under which setCurrentAmount saves the last picked amount for
     * getCurrentAmount to restore.
     */
    private static final String LAST_SELECTED_GIFT_AMOUNT = "gift_last_amount";

    /**
     * Full preset list in descending order after the leading "other" row, so index 1 holds the
     * largest preset; setCurrentGiftGrade and the clamping code depend on that order.
     */
    private final List<AmountInfo> AMOUNT_INFOS;
    /**
     * Bouquet list of "other", a cap row and 1. setCurrentBowGiftGrade copies these element
     * references and rewrites the cap row's amount, so this list's own index-1 entry changes too,
     * and getCurrentAmount reads it as the bouquet cap.
     */
    private final List<AmountInfo> BOW_AMOUNT_INFOS;
    private final SparseArray<Integer> GRADE_START_TABLE;

    private LayoutInflater mInflater;
    /**
     * List currently shown, read by getCount, getItem and getView; the setters replace it with a
     * new list instead of editing it, and it starts as a copy of the full preset list.
     */
    private ArrayList<AmountInfo> mSelectedGiftAmountInfos = new ArrayList<>();
    private Context mContext;


    public MobileLiveAmountListAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);

        AMOUNT_INFOS = new ArrayList<AmountInfo>() {{
            add(new AmountInfo(-1, context.getString(R.string.str_gift_amount_other)));
            add(new AmountInfo(1314, context.getString(R.string.str_gift_amount_1314)));
            add(new AmountInfo(520, context.getString(R.string.str_gift_amount_520)));
            add(new AmountInfo(188, context.getString(R.string.str_gift_amount_188)));
            add(new AmountInfo(66, context.getString(R.string.str_gift_amount_66)));
            add(new AmountInfo(30, context.getString(R.string.str_gift_amount_30)));
            add(new AmountInfo(10, context.getString(R.string.str_gift_amount_10)));
            add(new AmountInfo(1, context.getString(R.string.str_gift_amount_1)));
        }};


        BOW_AMOUNT_INFOS = new ArrayList<AmountInfo>() {
            {
                add(new AmountInfo(-1, context.getString(R.string.str_gift_amount_other)));
                add(new AmountInfo(10, context.getString(R.string.str_gift_amount_max)));
                add(new AmountInfo(1, context.getString(R.string.str_gift_amount_1)));
            }
        };

        GRADE_START_TABLE = new SparseArray<Integer>() {{
            put(1, 0);
            put(2, 0);
            put(3, 0);
            put(4, 1);
            put(5, 2);
            put(6, 3);
        }};


        mGiftGradeToMaxAmount.put(1, 1314);
        mGiftGradeToMaxAmount.put(2, 1314);
        mGiftGradeToMaxAmount.put(3, 1314);
        mGiftGradeToMaxAmount.put(4, 520);
        mGiftGradeToMaxAmount.put(5, 188);
        mGiftGradeToMaxAmount.put(6, 66);
        mGiftGradeToMaxAmount.put(0, 1);
        mGiftGradeToMaxAmount.put(FREEGIFTGRADE, 10);


        mSelectedGiftAmountInfos.addAll(AMOUNT_INFOS);
    }


    @Override
    public int getCount() {
        return mSelectedGiftAmountInfos.size();
    }

    /**
     * 设置当前礼物 数量选单 等级
     *
     * @param grade
     */
    public void setCurrentGiftGrade(int grade) {

        ArrayList<AmountInfo> amountInfoTmps = new ArrayList<AmountInfo>();

        amountInfoTmps.addAll(AMOUNT_INFOS);

        // The cases have no break, so they fall through: grade 6 removes index 1 three times
        // (1314, 520, 188) and leaves 66 on top, grade 5 removes it twice and leaves 188, grade 4
        // removes it once and leaves 520, and any other grade keeps the full list.
        switch (grade) {
            case 6:
                amountInfoTmps.remove(1);
            case 5:
                amountInfoTmps.remove(1);
            case 4:
                amountInfoTmps.remove(1);
        }
        mSelectedGiftAmountInfos = amountInfoTmps;
        mSelecedGiftGrade = grade;
        mSelecedGiftType = 0;
        // Lowers the picked amount to the new top preset at index 1 so the highlight and the
        // returned amount stay in range; for example, 520 picked and then grade 6 gives 66.
        if (mSelectedGiftAmountInfos != null && mSelectedGiftAmountInfos.size() > 1) {
            int maxAmount = mSelectedGiftAmountInfos.get(1).amount;
            if (mCurrentAmount > maxAmount) {
                mCurrentAmount = maxAmount;
            }

            notifyDataSetChanged();
        }
    }

    /**
     * 设置当前免费礼物 数量选单 等级
     *
     * @param num
     */
    public void setCurrentFreeGiftGrade(int num) {
        MLog.debug(this, "setCurrentFreeGiftGrade num=%d", num);
        ArrayList<AmountInfo> amountInfoTmps = new ArrayList<AmountInfo>();
        int maxCanSelecAmout;
        // The stock picks the largest preset not above it as both the top row and the cap: num 45
        // gives "other", 30, 10 and 1 with a cap of 30, while a stock below 30, including 0 or a
        // negative value, still offers 10.
        if (num < 30) {
            maxCanSelecAmout = 10;
            amountInfoTmps.add(new AmountInfo(-1, mContext.getString(R.string.str_gift_amount_other)));
            amountInfoTmps.add(new AmountInfo(10, mContext.getString(R.string.str_gift_amount_10)));
            amountInfoTmps.add(new AmountInfo(1, mContext.getString(R.string.str_gift_amount_1)));
        } else if (num >= 30 && num < 66) {
            maxCanSelecAmout = 30;
            amountInfoTmps.add(new AmountInfo(-1, mContext.getString(R.string.str_gift_amount_other)));
            amountInfoTmps.add(new AmountInfo(30, mContext.getString(R.string.str_gift_amount_30)));
            amountInfoTmps.add(new AmountInfo(10, mContext.getString(R.string.str_gift_amount_10)));
            amountInfoTmps.add(new AmountInfo(1, mContext.getString(R.string.str_gift_amount_1)));
        } else if (num >= 66 && num < 188) {
            maxCanSelecAmout = 66;
            amountInfoTmps.add(new AmountInfo(-1, mContext.getString(R.string.str_gift_amount_other)));
            amountInfoTmps.add(new AmountInfo(66, mContext.getString(R.string.str_gift_amount_66)));
            amountInfoTmps.add(new AmountInfo(30, mContext.getString(R.string.str_gift_amount_30)));
            amountInfoTmps.add(new AmountInfo(10, mContext.getString(R.string.str_gift_amount_10)));
            amountInfoTmps.add(new AmountInfo(1, mContext.getString(R.string.str_gift_amount_1)));
        } else if (num >= 188 && num < 520) {
            maxCanSelecAmout = 188;
            amountInfoTmps.add(new AmountInfo(-1, mContext.getString(R.string.str_gift_amount_other)));
            amountInfoTmps.add(new AmountInfo(188, mContext.getString(R.string.str_gift_amount_188)));
            amountInfoTmps.add(new AmountInfo(66, mContext.getString(R.string.str_gift_amount_66)));
            amountInfoTmps.add(new AmountInfo(30, mContext.getString(R.string.str_gift_amount_30)));
            amountInfoTmps.add(new AmountInfo(10, mContext.getString(R.string.str_gift_amount_10)));
            amountInfoTmps.add(new AmountInfo(1, mContext.getString(R.string.str_gift_amount_1)));
        } else if (num >= 520 && num < 1314) {
            maxCanSelecAmout = 520;
            amountInfoTmps.add(new AmountInfo(-1, mContext.getString(R.string.str_gift_amount_other)));
            amountInfoTmps.add(new AmountInfo(520, mContext.getString(R.string.str_gift_amount_520)));
            amountInfoTmps.add(new AmountInfo(188, mContext.getString(R.string.str_gift_amount_188)));
            amountInfoTmps.add(new AmountInfo(66, mContext.getString(R.string.str_gift_amount_66)));
            amountInfoTmps.add(new AmountInfo(30, mContext.getString(R.string.str_gift_amount_30)));
            amountInfoTmps.add(new AmountInfo(10, mContext.getString(R.string.str_gift_amount_10)));
            amountInfoTmps.add(new AmountInfo(1, mContext.getString(R.string.str_gift_amount_1)));
        } else if (num >= 1314) {
            // From 1314 up the full preset list is shown, but the cap recorded for free gifts is
            // the stock itself rather than 1314.
            maxCanSelecAmout = num;
            amountInfoTmps.addAll(AMOUNT_INFOS);
        } else {
            maxCanSelecAmout = 1;
        }
        mSelectedGiftAmountInfos = amountInfoTmps;
        MLog.debug(this, "mSelectedGiftAmountInfos " + mSelectedGiftAmountInfos);
        mSelecedGiftGrade = FREEGIFTGRADE;
        mSelecedGiftType = 0;
        // The picked amount is lowered to index 1's preset, as in setCurrentGiftGrade, and the
        // free-gift cap is stored under FREEGIFTGRADE in mGiftGradeToMaxAmount.
        if (mSelectedGiftAmountInfos != null && mSelectedGiftAmountInfos.size() > 1) {
            int maxAmount = mSelectedGiftAmountInfos.get(1).amount;
            if (mCurrentAmount > maxAmount) {
                mCurrentAmount = maxAmount;
            }
            mGiftGradeToMaxAmount.put(FREEGIFTGRADE, maxCanSelecAmout);
            notifyDataSetChanged();
        }
    }


    /**
     * True while free-gift mode is active, until a grade setter stores a grade other than
     * FREEGIFTGRADE.
     */
    public boolean isFreeGiftCanSelected() {
        return mSelecedGiftGrade == FREEGIFTGRADE;
    }


    /**
     * 设置当前花束礼物数量数据
     *
     * @param grade
     */
    public void setCurrentBowGiftGrade(int grade, int max) {
        ArrayList<AmountInfo> amountInfoTmps = new ArrayList<AmountInfo>();

        amountInfoTmps.addAll(BOW_AMOUNT_INFOS);
        // Index 1 is the cap row: its amount becomes max, and the picked amount is also set to max
        // so that this row is the highlighted one.
        AmountInfo maxAmountInfo = amountInfoTmps.get(1);
        maxAmountInfo.amount = max;
        mSelectedGiftAmountInfos = amountInfoTmps;
        mSelecedGiftGrade = grade;
        mSelecedGiftType = 1;
        mCurrentAmount = max;
        notifyDataSetChanged();
    }


    @Override
    public Object getItem(int position) {
        // An out-of-range position gives null instead of throwing; getAmount and getView both
        // check for that null.
        if (position >= 0 && position < mSelectedGiftAmountInfos.size()) {
            return mSelectedGiftAmountInfos.get(position);
        }
        return null;
    }

    /**
     * Returns the preset count at a position, -1 for the "other" row, or null when the position is
     * out of range.
     */
    public Integer getAmount(int position) {
        AmountInfo amountInfo = (AmountInfo) getItem(position);
        return amountInfo != null ? amountInfo.amount : null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AmountItemViewHolder viewHolder = null;
        // Rows are recycled: a new view caches its two TextViews in a holder stored as its tag,
        // and a reused view reads them back from that tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.view_gift_amount_list_item, parent, false);
            viewHolder = new AmountItemViewHolder();
            viewHolder.amountTextView = (TextView) convertView.findViewById(R.id.tv_amount);
            viewHolder.descriptionTextView = (TextView) convertView.findViewById(R.id.tv_description);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (AmountItemViewHolder) convertView.getTag();
        }

        Object itemObject = getItem(position);

        if (itemObject != null) {
            AmountInfo amountInfo = (AmountInfo) itemObject;
            viewHolder.descriptionTextView.setText(amountInfo.description);
            // The "other" row hides the number and centres its label in the larger text size,
            // while preset rows show the number with a left-aligned label; both branches set every
            // property because a recycled view keeps the previous row's state.
            if (amountInfo.amount == -1) {
                viewHolder.amountTextView.setVisibility(View.GONE);
                viewHolder.amountTextView.setText("");
                viewHolder.descriptionTextView.setGravity(Gravity.CENTER);
                viewHolder.descriptionTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(R.dimen.long_text_tips_fnt));
            } else {
                viewHolder.amountTextView.setVisibility(View.VISIBLE);
                viewHolder.amountTextView.setText(String.valueOf(amountInfo.amount));
                viewHolder.descriptionTextView.setGravity(Gravity.LEFT);
                viewHolder.descriptionTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(R.dimen.short_text_navigation_fnt));
            }

            // The row whose amount equals the picked amount gets inverted colours; the "other" row
            // is highlighted only when the picked amount is -1.
            if (amountInfo.amount == mCurrentAmount) {
                convertView.setBackgroundResource(R.color.common_color_1);
                viewHolder.amountTextView.setTextColor(mContext.getResources().getColor(R.color.common_color_11));
                viewHolder.descriptionTextView.setTextColor(mContext.getResources().getColor(R.color.common_color_11));
            } else {
                convertView.setBackgroundResource(R.color.common_color_11);
                viewHolder.amountTextView.setTextColor(mContext.getResources().getColor(R.color.common_color_1));
                if (amountInfo.amount == -1) {
                    viewHolder.descriptionTextView.setTextColor(mContext.getResources().getColor(R.color.common_color_1));
                } else {
                    viewHolder.descriptionTextView.setTextColor(mContext.getResources().getColor(R.color.common_color_9));
                }
            }
        }

        return convertView;
    }

    /**
     * 设置当前礼物数量
     *
     * @param amount
     */
    public void setCurrentAmount(int amount) {
        // Besides redrawing the highlight, the value is saved so that getCurrentAmount can restore
        // it whenever mCurrentAmount is 1 or less.
        this.mCurrentAmount = amount;
        notifyDataSetChanged();
        CommonPref.instance().putInt(LAST_SELECTED_GIFT_AMOUNT, amount);
        MLog.debug("mCurrentAmount", "mCurrentAmount, %d", mCurrentAmount);
    }

    public int getCurrentAmount() {
        //数量未设置时取上次保存的礼物数量
        MLog.debug(this, "getCurrentAmount mCurrentAmount, %d", mCurrentAmount);
        // Any value of 1 or less, including negatives, is replaced, so a deliberately picked 1 is
        // also swapped for the saved amount.
        if (mCurrentAmount <= 1) {
            mCurrentAmount = CommonPref.instance().getInt(LAST_SELECTED_GIFT_AMOUNT, 1);
        }
        MLog.debug(this, "getCurrentAmount mSaveAmount, %d", CommonPref.instance().getInt(LAST_SELECTED_GIFT_AMOUNT, 1));

        int maxAmount;
        //免费礼物不判断
        if (mSelecedGiftGrade == FREEGIFTGRADE) {
            maxAmount = mCurrentAmount;
        } else {
            // For ordinary gifts the cap comes from the per-grade table, or in bouquet mode from
            // the bouquet list's cap row. The result is the smaller of cap and picked amount, with
            // 0 turned into 1; for example, grade 5 with 520 picked returns 188 while
            // mCurrentAmount stays 520.
            maxAmount = mGiftGradeToMaxAmount.get(mSelecedGiftGrade);
            if (mSelecedGiftType == 1) {
                maxAmount = BOW_AMOUNT_INFOS.get(1).amount;
            }

            if (maxAmount < mCurrentAmount) {
                return maxAmount;
            }
            return mCurrentAmount == 0 ? 1 : mCurrentAmount;
        }
        return mCurrentAmount;
    }

    private static class AmountItemViewHolder {
        TextView amountTextView;
        TextView descriptionTextView;
    }


    /**
     * One list row: a count, or -1 for the "other" row, plus its label; amount is not final, so
     * the bouquet cap row can be rewritten.
     */
    private class AmountInfo {
        public AmountInfo(int amount, String description) {
            this.amount = amount;
            this.description = description;
        }

        int amount;
        String description;

        @Override
        public String toString() {
            return "AmountInfo{" +
                    "amount=" + amount +
                    ", description='" + description + '\'' +
                    '}';
        }
    }


}
