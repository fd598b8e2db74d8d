/*
 * Builds a title bar with a left slot and a right slot, each holding at most one child that is
 * replaced on every add, and a clickable title that opens a folder-picker dropdown. setPopupData
 * wraps the folder list in a BoxFolderSelectAdapter on a new ListView and makes it the popup's
 * content. A title click shows the popup only once content exists and switches the indicator to
 * the pull-down image. Picking a row dismisses the popup, which restores the pull-up image. The
 * pick then stores the position in the adapter, shows the folder name as the title and passes the
 * position and name to the listener.
 */
package com.duowan.lolbox.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.duowan.lolbox.R;
import com.duowan.lolbox.heziui.callback.Method;
import com.duowan.lolbox.videoeditor.adapter.BoxFolderSelectAdapter;
import com.duowan.lolbox.videoeditor.bean.FolderItem;

import java.util.ArrayList;

public class PhotoSelectPopupMenuTitleView extends RelativeLayout implements View.OnClickListener {
    private int currSelItem = 0;
    private TextView titleTv;
    private RelativeLayout leftView;
    private RelativeLayout rightView;
    private ImageView indicateImg;
    PopupWindow popupWindow;
    BoxFolderSelectAdapter folderSelectAdapter;
    Method.Func2<Integer, String, Void> onPopupMenuItemClickListener;

    public PhotoSelectPopupMenuTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(
                R.layout.layout_popup_menu_title_view, this);
        titleTv = (TextView) findViewById(R.id.popup_menu_title);
        leftView = (RelativeLayout) findViewById(R.id.popup_menu_left_view);
        rightView = (RelativeLayout) findViewById(R.id.popup_menu_right_view);
        indicateImg = (ImageView) findViewById(R.id.popup_menu_title_indicates);

        // The popup has no content until setPopupData supplies a list; focusable true lets a back
        // press dismiss it.
        popupWindow = new PopupWindow(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        // A non-null background drawable lets outside touches dismiss the popup.
        popupWindow.setBackgroundDrawable(new ColorDrawable());

        titleTv.setOnClickListener(this);
        // Runs on every dismissal, whether from a row pick, the back key or an outside touch.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                indicateImg.setImageResource(R.drawable.pull_up_icon);
            }
        });

    }

    public void setOnPopupMenuItemClickListener(Method.Func2<Integer, String, Void> listener) {
        onPopupMenuItemClickListener = listener;
    }

    public void setPopupData(ArrayList<FolderItem> folderList) {
        // The adapter is replaced for any input, but the content view changes only for a non-empty
        // list. A null or empty list leaves the earlier list view, or no content at all, in place.
        folderSelectAdapter = new BoxFolderSelectAdapter(getContext(), folderList, 0);
        if (folderList != null && folderList.size() > 0) {
            ListView listView = new ListView(getContext());
            listView.setDividerHeight(0);
            listView.setDivider(null);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Dismissing first triggers the indicator reset before the title changes.
                    popupWindow.dismiss();
                    Object obj = parent.getItemAtPosition(position);
                    if (obj != null && obj instanceof FolderItem) {
                        FolderItem item = (FolderItem) obj;
                        // Records the picked row in the adapter's selectPosition field.
                        folderSelectAdapter.selectPosition = position;
                        // A null or empty dirName shows an empty title, but the listener still
                        // receives the raw value, which may be null.
                        titleTv.setText(!TextUtils.isEmpty(item.dirName) ? item.dirName
                                : "");
                        if (onPopupMenuItemClickListener != null) {
                            onPopupMenuItemClickListener.invoke(position, item.dirName);
                        }
                    }

                }
            });
            listView.setAdapter(folderSelectAdapter);
            ViewGroup.LayoutParams vlp = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            listView.setLayoutParams(vlp);
            popupWindow.setContentView(listView);
        }
    }

    public void setTitle(String title) {
        // A null title is ignored, so the current text stays.
        if (titleTv != null && title != null) {
            titleTv.setText(title);
        }
    }

    public View getTitleView() {
        return titleTv;
    }

    public void setIndicateDrawable(int drawable) {
        // Sets the background, whereas opening and closing the popup change the image drawn on top
        // of it.
        indicateImg.setBackgroundResource(drawable);
    }

    public View getLeftView() {
        // Returns null when the slot is empty.
        return leftView.getChildAt(0);
    }

    public View getRightView() {
        return rightView.getChildAt(0);
    }

    public void removeLeftView() {
        leftView.removeAllViews();
    }

    public void removeRightView() {
        rightView.removeAllViews();
    }

    public void addLeftView(View view, OnClickListener listenser) {
        // Any earlier child is cleared first. The caller's view gets the listener and a fixed
        // button height from resources.
        leftView.removeAllViews();
        view.setOnClickListener(listenser);
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                getResources().getDimensionPixelSize(R.dimen.lolbox_titleview_btn_height));
        leftView.addView(view, rlp);
    }

    public void addLeftView(String text, OnClickListener listenser) {
        leftView.removeAllViews();
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                getResources().getDimensionPixelSize(R.dimen.lolbox_titleview_btn_height));
        leftView.addView(createTextView(text, listenser), rlp);
    }

    public void addLeftView(int drawable, OnClickListener listenser) {
        leftView.removeAllViews();
        ImageView iv = new ImageView(getContext());
        iv.setImageResource(drawable);
        iv.setBackgroundResource(R.drawable.box_actionbar_btn_bg_selector);
        iv.setOnClickListener(listenser);
        // Padding is in raw pixels, not dp.
        iv.setPadding(3, 3, 3, 3);
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                getResources().getDimensionPixelSize(R.dimen.lolbox_titleview_btn_height));
        leftView.addView(iv, rlp);
    }

    public void addRightView(View view, OnClickListener listenser) {
        rightView.removeAllViews();
        view.setOnClickListener(listenser);
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                getResources().getDimensionPixelSize(R.dimen.lolbox_titleview_btn_height));
        rightView.addView(view, rlp);
    }

    public void addRightView(String text, OnClickListener listenser) {
        rightView.removeAllViews();
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                getResources().getDimensionPixelSize(R.dimen.lolbox_titleview_btn_height));
        rightView.addView(createTextView(text, listenser), rlp);
    }

    public void addRightView(int drawable, OnClickListener listenser) {
        rightView.removeAllViews();
        ImageView iv = new ImageView(getContext());
        iv.setImageResource(drawable);
        iv.setBackgroundResource(R.drawable.btn_area);
        iv.setOnClickListener(listenser);
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                getResources().getDimensionPixelSize(R.dimen.lolbox_titleview_btn_height));
        rightView.addView(iv, rlp);
    }

    private TextView createTextView(String text, OnClickListener listenser) {
        TextView tv = new TextView(getContext(), null);
        tv.setText(text);
        // Sets the size on the paint directly in pixels from the dimension resource, skipping the
        // sp scaling that setTextSize would apply.
        tv.getPaint().setTextSize(getResources().getDimensionPixelSize(R.dimen.lolbox_titleview_btnsize));
        tv.setTextColor(getResources().getColor(R.color.box_primary_color));

        int horizontalPadding = getResources().getDimensionPixelSize(R.dimen.lolbox_titleview_padding_horizontal);
        int verticalPadding = getResources().getDimensionPixelSize(R.dimen.lolbox_titleview_padding_vertical);
        tv.setBackgroundResource(R.drawable.box_actionbar_btn_bg_selector);
        tv.setPadding(horizontalPadding, verticalPadding, horizontalPadding,
                verticalPadding);
        tv.setOnClickListener(listenser);
        return tv;
    }

    @Override
    public void onClick(View v) {
        // Does nothing until setPopupData has set content from a non-empty list.
        if (v == titleTv && popupWindow.getContentView() != null) {
            indicateImg.setImageResource(R.drawable.pull_down_icon);
            final int WIDTH = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 150, getResources().getDisplayMetrics());
            // Offset is half of the screen width minus 150 dp: on a 1080 px wide screen at density
            // 3, (1080 - 450) / 2 = 315 px from the anchor's left edge.
            int x = (getResources().getDisplayMetrics().widthPixels - WIDTH) / 2;
            popupWindow.showAsDropDown(this, x, 0);
        }
    }
}
