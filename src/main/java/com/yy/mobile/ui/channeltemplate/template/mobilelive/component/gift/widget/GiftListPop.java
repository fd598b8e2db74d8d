/*
 * Shows a popup above an anchor view where the user picks how many of a gift to send and how many
 * groups of that count, remembering both choices per user and gift type in CommonPref. show loads
 * the stored group and count, fills the group buttons from item_groups and the count buttons from
 * a price tier chosen in setItem_counts, checks the matching buttons and places the window. The
 * two RadioGroup listeners then update mSelectedCount or mSelectedGroup, persist the value, report
 * it through mOnGroupSelected and call updateText, which hides group choices that do not fit the
 * gift kind or count. The fifth count button passes the current count to mOnCountSelected, and
 * setSelectedCount stores a custom number.
 */
package com.yy.mobile.ui.channeltemplate.template.mobilelive.component.gift.widget;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.mobile.ui.chatroom.widget.TouchFrameLayout;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.util.pref.CommonPref;
import com.garvato.core.CoreManager;
import com.garvato.core.gift.GiftConfigItemBase;
import com.garvato.core.gift.GiftConfigParser;
import com.garvato.yylive.R;

import java.util.ArrayList;

public class GiftListPop {

    /*礼物组数*/
    static class GroupItem {
        /**
         * Label shown on a group button, and the group multiplier stored and reported when that
         * button is checked.
         */
        String text;
        long count;
        public GroupItem(String text, Integer count) {
            this.text = text;
            this.count = count;
        }
    }

    /**
     * One count option, set as the tag of a count button; a count of -1 marks the open-ended fifth
     * entry, which never overwrites the selected count.
     */
    static class CountItem {
        String text;
        long count;
        public CountItem(Integer count, String text) {
            this.text = text;
            this.count = count;
        }
    }

    /**
     * Fixed group choices, applied in order to the first five children of rg_group in show;
     * updateText hides indices 1 to 4 for free gifts and indices 3 and 4 (38 and 88 groups) for
     * paid counts above 66.
     */
    GroupItem [] item_groups = new GroupItem[] {
            new GroupItem("1组", 1),
            new GroupItem("8组", 8),
            new GroupItem("18组", 18),
            new GroupItem("38组", 38),
            new GroupItem("88组", 88)
    };

    /*礼物个数*/
    ArrayList<CountItem> item_counts= new ArrayList<>();

    PopupWindow mPopupWindow;
    Activity mContext;
    View mRootView;
    RadioGroup rg_count, rg_group;
    LinearLayout mLayout;
    GiftConfigItemBase mItem;
    TextView mTv_count;
    TextView mTv_group;
    /**
     * Gift type of the current item; it is appended to the user id with "_count" or "_group" to
     * form the preference keys, so each gift type keeps its own last choice.
     */
    int type ;
    /**
     * Both default to 1 and are reloaded from preferences on every show and updateSelectedItem.
     */
    long mSelectedGroup = 1, mSelectedCount = 1;

    OnCountSelected mOnCountSelected;
    OnTouchListener mOnTouchListener;
    public OnTouchListener getOnTouchListener() {
        return mOnTouchListener;
    }
    /**
     * Installs a touch interceptor on the window built by the constructor; returning false when no
     * listener is set leaves the event to the popup's own handling.
     */
    public void setOnTouchListener(final  OnTouchListener onTouchListener) {
        this.mOnTouchListener = onTouchListener;
        mPopupWindow.setTouchInterceptor(new TouchFrameLayout.OnInterceptTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                MLog.debug("ly","ly--onTouch--x="+event.getRawX()+",y="+event.getRawY());
                if (onTouchListener != null) {
                      return  onTouchListener.onTouch(v, event);
                }
                return false;
            }
        });
    }
    /**
     * Width given to the popup in show: the display's heightPixels in landscape, widthPixels
     * otherwise.
     */
    int mScreenWidth;
    public  interface OnCountSelected {
        void onCountSelected(long selected);
    }

    public  interface OnClosedListener {
        void onClosed();
    }

    public interface OnTouchListener {
        boolean onTouch(View v, MotionEvent event);
    }

    public  interface OnGroupSelected {
        void onGroupSelected(long selected);
    }
    /**
     * Gift price divided by 100; free gifts get 0.1 in updateSelectedItem, and setItem_counts
     * derives it from the int price it receives.
     */
    float price;
    OnGroupSelected mOnGroupSelected;
    /**
     * The layout is inflated and wired before the window is built, so initViews can measure the
     * root view that show later uses for placement.
     */
    public GiftListPop(Activity context, OnCountSelected countSelected, OnGroupSelected gselected) {
        mContext = context;
        mRootView = View.inflate(context, R.layout.mobile_live_gift_list_pop_layout, null);
        mOnCountSelected = countSelected;
        mOnGroupSelected = gselected;
        initViews();
        mPopupWindow = new PopupWindow(mRootView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable together with outside-touchable and focusable lets a tap outside
        // the window dismiss it, which fires any OnClosedListener.
        mPopupWindow.setBackgroundDrawable( new ColorDrawable());
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);

    }
    private void initViews() {
        mLayout = (LinearLayout) mRootView.findViewById(R.id.gift_list_pop_bg);
        rg_count = (RadioGroup) mRootView.findViewById(R.id.gift_list_rb);
        rg_group = (RadioGroup) mRootView.findViewById(R.id.gift_list_rb2);
        mTv_count = (TextView) mRootView.findViewById(R.id.gift_list_tv1);
        mTv_group = (TextView) mRootView.findViewById(R.id.gift_list_tv2);
        // Child count of rg_group, captured once and used as the loop bound in both checked-change
        // listeners.
        final int length = rg_group.getChildCount();
        rg_count.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Finds the checked child by id; its tag, set in setItem_counts, carries the
                // CountItem.
                for (int i = 0; i < length; i++) {
                    RadioButton rb = (RadioButton) group.getChildAt(i);
                    if (rb.getId() == checkedId) {
                        MLog.debug(this,"ly--i="+i);
                        Object tag = rb.getTag();
                        if (tag != null && tag instanceof CountItem) {
                            CountItem countItem = (CountItem) tag;
                            MLog.debug(this,"ly--item.text="+countItem.text);
                            if (countItem.count != -1) {
                                mSelectedCount = countItem.count;
                            }
                            // Free gifts are capped by num: choosing more shows a toast, checks
                            // the previous button (index 0 when already first) and returns without
                            // persisting. Checking that button runs this listener again for the
                            // lower count.
                            if (mItem instanceof GiftConfigParser.FreeGiftConfigItem) {
                                int needNum = ((GiftConfigParser.FreeGiftConfigItem) mItem).num;
                                if (needNum < countItem.count) {
                                    Toast.makeText(mContext, "您当前免费礼物数量不够,请重选", Toast.LENGTH_SHORT).show();
                                    ((RadioButton)rg_count.getChildAt(i-1 < 0 ? 0 : i-1)).setChecked(true);
                                    return;
                                }
                            }
                            // Read back by show and updateSelectedItem under the same userId +
                            // "_count" + type key.
                            CommonPref.instance().putLong(CoreManager.getAuthCore().getUserId()+"_count" + type, mSelectedCount);
                            mTv_count.setText(countItem.text);
                            updateText();
                            // The new count is reported through mOnGroupSelected; mOnCountSelected
                            // is called only by the fifth button's click listener.
                            if (mOnGroupSelected != null)
                                mOnGroupSelected.onGroupSelected(mSelectedCount);
                        }
                        break;
                    }
                }
            }
        });
       // The fifth count button also gets a click listener, which fires on every tap, even when it
       // is already checked, and passes the current count to mOnCountSelected.
       rg_count.getChildAt(4).setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               RadioButton rb = (RadioButton) v;
               MLog.debug(this,"ly--qita:"+rb.isChecked());
               //弹出输入框
               if (mOnCountSelected != null) {
                   mOnCountSelected.onCountSelected(mSelectedCount);
               }
           }
       });

        rg_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                for (int i = 0; i < length; i++) {
                    RadioButton rb = (RadioButton) rg_group.getChildAt(i);
                    if (rb.getId() == checkedId) {
                        Object tag = rb.getTag();
                        if (tag != null && tag instanceof GroupItem) {
                            GroupItem item = (GroupItem) tag;
                            // Every group entry sets mSelectedGroup, unlike counts where -1 is
                            // skipped; the value is persisted under userId + "_group" + type.
                            mSelectedGroup = item.count;
                            CommonPref.instance().putLong(CoreManager.getAuthCore().getUserId()+"_group" + type, mSelectedGroup);
                            if (mOnGroupSelected != null)
                                mOnGroupSelected.onGroupSelected(mSelectedGroup);
                            updateText();
                        }
                        break;
                    }
                }
            }
        });
        // Measuring with unspecified specs makes getMeasuredWidth and getMeasuredHeight available
        // in show before the popup has ever been laid out.
        mRootView.measure(0,0);
    }

    /**
     * Adjusts which group buttons are visible for the current item and count. Free gifts keep only
     * the first (1 group) and hide the group label. Paid gifts show the 38 and 88 options only for
     * a count of 66 or less; for a larger count, e.g. 1314 with 88 checked, both are hidden and
     * the 1-group button is checked, which runs the group listener and persists 1.
     */
    public String updateText() {
        mTv_group.setVisibility(View.VISIBLE);
        if (mItem instanceof GiftConfigParser.FreeGiftConfigItem) {
            mTv_group.setVisibility(View.INVISIBLE);
            rg_group.getChildAt(1).setVisibility(View.INVISIBLE);
            rg_group.getChildAt(2).setVisibility(View.INVISIBLE);
            rg_group.getChildAt(3).setVisibility(View.INVISIBLE);
            rg_group.getChildAt(4).setVisibility(View.INVISIBLE);
        } else if (mItem instanceof GiftConfigParser.PaidGiftConfigItem) {
            if (mSelectedCount<=66){
                rg_group.getChildAt(3).setVisibility(View.VISIBLE);
                rg_group.getChildAt(4).setVisibility(View.VISIBLE);
            } else {
                rg_group.getChildAt(3).setVisibility(View.INVISIBLE);
                rg_group.getChildAt(4).setVisibility(View.INVISIBLE);
                int checkedGroupId = rg_group.getCheckedRadioButtonId();
                if (checkedGroupId == rg_group.getChildAt(3).getId() || checkedGroupId == rg_group.getChildAt(4).getId()) {
                    ((RadioButton) rg_group.getChildAt(0)).setChecked(true);
                }
            }
        }
        StringBuffer sb = new StringBuffer();
        mTv_group.setText(sb.toString());
        return sb.toString();
    }


    /**
     * Switches to another gift without touching the buttons: sets type, item and price, then
     * reloads that type's stored group and count, defaulting to 1.
     */
    public void updateSelectedItem(GiftConfigItemBase selectedGift){
        type = selectedGift.type;
        mItem = selectedGift;
        if (selectedGift instanceof GiftConfigParser.FreeGiftConfigItem) {
            price = 0.1f ;
            MLog.debug("ly","ly--updateSelectedItem--FreeGiftConfigItem:"+price);
        } else if (selectedGift instanceof GiftConfigParser.PaidGiftConfigItem) {
            GiftConfigParser.PaidGiftConfigItem paidGiftConfigItem = (GiftConfigParser.PaidGiftConfigItem) selectedGift;
            // Example: a paid price of 250 gives 2.5.
            price = paidGiftConfigItem.price / 100.f ;
            MLog.debug("ly","ly--updateSelectedItem:"+price);
        }
        mSelectedGroup = CommonPref.instance().getLong(CoreManager.getAuthCore().getUserId()+"_group" + type, 1);
        mSelectedCount = CommonPref.instance().getLong(CoreManager.getAuthCore().getUserId()+"_count" + type, 1);
    }

    /**
     * Replaces the window's dismiss listener; dismissals from hide, from show reopening, and from
     * outside touches all reach it.
     */
    public void setOnCloseListener(final OnClosedListener listener) {
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (listener != null) {
                    listener.onClosed();
                }
            }
        });
    }

    /**
     * Persists the count under the current type's key; the buttons are refreshed only on the next
     * show.
     */
    public void setSelectedCount(long count) {
        mSelectedCount = count;
        CommonPref.instance().putLong(CoreManager.getAuthCore().getUserId()+"_count" + type, mSelectedCount);
    }

    public long getSelectedCount() {
        return mSelectedCount;
    }

    public long getSelectedGroup() {
        return mSelectedGroup;
    }

    /**
     * Example: count 10 and group 8 give "10x8组".
     */
    public String getSelectText() {
        return mSelectedCount + "x"+mSelectedGroup+"组";
    }

    /**
     * Needs a non-null anchor attached to the screen, because the Rect from locateView is
     * dereferenced for placement. Any open window is dismissed first, then the stored choices for
     * the gift's type are loaded before the buttons are filled, so the matching ones can be
     * checked.
     */
    public void show(GiftConfigItemBase selectedGift, View anchor, boolean landscape){
        if (mPopupWindow != null) {

        if (mPopupWindow != null && mPopupWindow.isShowing())
            mPopupWindow.dismiss();

        MLog.debug("ly","ly--show:isFullScreen="+landscape);

        mItem = selectedGift;
        type = selectedGift.type;

        mSelectedGroup = CommonPref.instance().getLong(CoreManager.getAuthCore().getUserId()+"_group" + type, 1);
        mSelectedCount = CommonPref.instance().getLong(CoreManager.getAuthCore().getUserId()+"_count" + type, 1);
        MLog.debug("ly", "show last count=%d", mSelectedCount);
        Rect rect = locateView(anchor);
        int gravity = Gravity.NO_GRAVITY;
        int xPopupOffset = 0;
        if (landscape) {
            MLog.debug("ly","rootView.width="+mRootView.getMeasuredWidth());
            // Shifts the popup left so the anchor's centre lands at nine tenths of the popup
            // width; in portrait the offset stays 0.
            xPopupOffset = rect.centerX()- mRootView.getMeasuredWidth()*9/10;
            mScreenWidth = mContext.getResources().getDisplayMetrics().heightPixels;
            mLayout.setBackgroundResource(R.drawable.gift_list_pop_bg_landscape);
        } else {
            mScreenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
            mLayout.setBackgroundResource(R.drawable.gift_list_pop_bg);
        }

        // Needs at least five RadioButton children in rg_group. If no entry equals the stored
        // group, the earlier checked button stays checked; checking one runs the group listener,
        // which persists the value again.
        for (int i = 0; i < item_groups.length; i++) {
            RadioButton rb = (RadioButton)rg_group.getChildAt(i);
            rb.setText(item_groups[i].text);
            rb.setTag(item_groups[i]);
            if (mSelectedGroup == item_groups[i].count)
                rb.setChecked(true);
        }

            // Free gifts pass a price of 10, the lowest tier, and keep only the 1-group choice
            // visible; paid gifts restore all five.
            if (selectedGift instanceof GiftConfigParser.FreeGiftConfigItem) {
                setItem_counts(10);
                rg_group.getChildAt(1).setVisibility(View.INVISIBLE);
                rg_group.getChildAt(2).setVisibility(View.INVISIBLE);
                rg_group.getChildAt(3).setVisibility(View.INVISIBLE);
                rg_group.getChildAt(4).setVisibility(View.INVISIBLE);
            } else if (selectedGift instanceof GiftConfigParser.PaidGiftConfigItem) {
                GiftConfigParser.PaidGiftConfigItem paidGiftConfigItem = (GiftConfigParser.PaidGiftConfigItem) selectedGift;
                setItem_counts(paidGiftConfigItem.price);
                rg_group.getChildAt(1).setVisibility(View.VISIBLE);
                rg_group.getChildAt(2).setVisibility(View.VISIBLE);
                rg_group.getChildAt(3).setVisibility(View.VISIBLE);
                rg_group.getChildAt(4).setVisibility(View.VISIBLE);
            }

        MLog.debug(this, "ly--show--rect.top:" + rect.top);

        if (mPopupWindow != null) {
            mPopupWindow.setWidth(mScreenWidth);
            // Y is the anchor's top minus the measured popup height, placing the popup directly
            // above the anchor.
            mPopupWindow.showAtLocation(anchor, gravity, xPopupOffset, rect.top-mRootView.getMeasuredHeight());
        }
        // Runs last so the visibility rules for the now-checked count override the show-all of the
        // paid branch.
        updateText();
        }
    }
    /**
     * 获取View在当前屏幕的位置坐标
     */
    private Rect locateView(View v) {
        // Null for a null view or when getLocationOnScreen throws NullPointerException; otherwise
        // the view's bounds in screen pixels.
        Rect loc = null;
        int[]location=new int[2];
        if (v == null)
            return loc;
        try {
            v.getLocationOnScreen(location);
        } catch (NullPointerException npe) {
            return loc;
        }
        loc = new Rect();
        loc.left = location[0];
        loc.top = location[1];
        loc.right = loc.left + v.getWidth();
        loc.bottom = loc.top + v.getHeight();
        return loc;
    }

    public void hide(){
        if (mPopupWindow != null && mPopupWindow.isShowing())
            mPopupWindow.dismiss();
    }

    /**
     * Chooses five count options from the price divided by 100 and writes them to the first five
     * children of rg_count. Below 2 the fourth option is 1314; from 2 to 2.5 it is 520; from 5 to
     * 6.9 it is 188; above 6.9 up to 19.9 the third and fourth are 30 and 66. A price in no tier,
     * such as 3 or 25, leaves the list empty, so the buttons keep their earlier texts and tags.
     */
    private void setItem_counts(int currentPrice) {
        MLog.debug(this,"ly--price="+currentPrice);
        price = currentPrice / 100.f ;
        item_counts.clear();
        if (price < 2) {
            item_counts.add(new CountItem(1,mContext.getString(R.string.str_gift_amount_1)));
            item_counts.add(new CountItem(10,mContext.getString(R.string.str_gift_amount_10)));
            item_counts.add(new CountItem(66,mContext.getString(R.string.str_gift_amount_66)));
            item_counts.add(new CountItem(1314,mContext.getString(R.string.str_gift_amount_1314)));
            item_counts.add(new CountItem(-1,"其他"));
        } else if (price <= 2.5f && price >= 2) {
            item_counts.add(new CountItem(1,mContext.getString(R.string.str_gift_amount_1)));
            item_counts.add(new CountItem(10,mContext.getString(R.string.str_gift_amount_10)));
            item_counts.add(new CountItem(66,mContext.getString(R.string.str_gift_amount_66)));
            item_counts.add(new CountItem(520,mContext.getString(R.string.str_gift_amount_520)));
            item_counts.add(new CountItem(-1,"其他"));
        } else if (price <= 6.9f && price >= 5) {
            item_counts.add(new CountItem(1,mContext.getString(R.string.str_gift_amount_1)));
            item_counts.add(new CountItem(10,mContext.getString(R.string.str_gift_amount_10)));
            item_counts.add(new CountItem(66,mContext.getString(R.string.str_gift_amount_66)));
            item_counts.add(new CountItem(188,mContext.getString(R.string.str_gift_amount_188)));
            item_counts.add(new CountItem(-1,"其他"));
        } else if (price<=19.9f && price > 6.9f){
            item_counts.add(new CountItem(1,mContext.getString(R.string.str_gift_amount_1)));
            item_counts.add(new CountItem(10,mContext.getString(R.string.str_gift_amount_10)));
            item_counts.add(new CountItem(30,mContext.getString(R.string.str_gift_amount_30)));
            item_counts.add(new CountItem(66,mContext.getString(R.string.str_gift_amount_66)));
            item_counts.add(new CountItem(-1,"其他"));
        }
        MLog.debug(this,"ly--item_counts.size()="+item_counts.size());
        MLog.debug(this,"ly--setItem_counts--count:"+ mSelectedCount);
        for (int i = 0; i< item_counts.size(); i++) {
            RadioButton rb = (RadioButton) rg_count.getChildAt(i);
            MLog.debug(this,"ly--setItem_counts--:"+ item_counts.get(i).count);
            // Buttons show the bare number, except the fifth, which shows its entry's own text.
            rb.setText("" + item_counts.get(i).count);
            rb.setTag(item_counts.get(i));
            if (i == 4)
                rb.setText(item_counts.get(i).text);
        }

        // Checks the button equal to the stored count. With no match the loop reaches the fifth,
        // -1 entry, checks it and labels it with the stored number: a stored 99 in the below-2
        // tier shows "99" there. Checking a button runs the count listener, which persists the
        // count again.
        for (int i=0; i< item_counts.size(); i++) {
            RadioButton rb = (RadioButton)rg_count.getChildAt(i);
            if (mSelectedCount == item_counts.get(i).count) {
                MLog.debug(this,"ly--setItem_counts--111:"+item_counts.get(i).count);
                rb.setChecked(true);
                break;
            } else if (mSelectedCount != item_counts.get(i).count){
                MLog.debug(this,"ly--setItem_counts--222:"+item_counts.get(i).count);
                if (i == 4) {
                    rb.setChecked(true);
                    rb.setText(""+mSelectedCount);
                }
            }
        }
    }
}
