/*
 * A custom title bar that builds one of four centre layouts (a title with optional subtitle, a row
 * of tabs, a tappable spinner title, or nothing) from an XML type attribute, with one replaceable
 * view on each side. The constructor reads the theme, the side views and the centre layout from
 * XML; the setters later swap side views, each one replacing whatever sat on that side and
 * reporting clicks to one shared title-click listener. Menus come from a MenuFactory that fills a
 * fresh MenuBuilder each time buildMenu runs. The result becomes a drop-down PopupWindow, and in
 * the normal type also a row of text buttons at the right edge. Tab mode mirrors a ViewPager
 * adapter's pages as badge buttons and keeps the selected one in step through a page-change
 * listener.
 */
package com.duowan.boxbase.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.duowan.boxbase.R;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BoxActionBar extends RelativeLayout {

    /**
     * Most menu entries the normal type shows in its top row; when there are more, the last slot
     * becomes the overflow button.
     */
    protected static final int TOP_MENU_MAX_NUM = 4;
    /**
     * Values of the XML type attribute; mType holds one of them, and it decides which centre views
     * exist and which setters do anything.
     */
    protected static int TYPE_TITLE = 0;
    protected static int TYPE_TAB = 1;
    protected static int TYPE_SPINNER = 2;
    protected static int TYPE_NORMAL = 3;

    /**
     * Current drop-down menu; buildMenu replaces it on every call and leaves it null when there
     * are no items or, in the normal type, when every item fits in the top row.
     */
    protected PopupWindow mMenu;
    protected View mRightView;
    protected View mLeftView;
    /**
     * Filled by setMenu; when null, buildMenu creates no menu and right icons do not open one.
     */
    protected MenuFactory mMemuFactory;
    protected OnMenuItemClickListener mMenuItemClickListener;
    protected OnTabChangeListener mTabChangeListener;
    protected ViewPager mViewPager;
    /**
     * One button per adapter page, indexed by page position; rebuilt by setViewPager and
     * notifyDataSetChanged.
     */
    protected BoxBadgeTextView[] mTabBtns;
    protected LinearLayout mTabLayout;
    /**
     * Shared layout params for every tab button: fixed tabWidth from XML or the default dimension,
     * full height.
     */
    protected LinearLayout.LayoutParams mTabBtnLp;
    protected Drawable mSpinnerUpIcon, mSpinnerDownIcon;
    protected TextView mTitleTv, mSubTitleTv;
    /**
     * True only while the left view is the automatic return icon; a tap on that icon then finishes
     * the hosting Activity.
     */
    protected boolean mReturn = false;
    protected int mType = TYPE_TITLE;
    /**
     * Theme-dependent resource ids and colours, chosen in the constructor and reused by the icon
     * and text factories below.
     */
    protected int mReturnIcon, mMoreIcon;
    protected int mTitleTextColor, mBackgroudColor, mIconBackgroud;
    protected LinearLayout mTopMenuLayout;
    /**
     * Receives clicks from the side views and buttons that have no built-in action.
     */
    protected View.OnClickListener mTitleClickListener;
    /**
     * The overflow button of the normal-type top row, kept so the deferred show in its click
     * handler can anchor the popup to the current row's view.
     */
    private TextView mMoreMenutItemTv;

    public BoxActionBar(Context context) {
        this(context, null);
    }

    public BoxActionBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Reads all XML attributes first, then builds the centre for the chosen type, then the left
     * and right views, so the side views are added after the centre view.
     */
    public BoxActionBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.boxActionBar);
        String leftBtn = ta.getString(R.styleable.boxActionBar_leftBtn);
        String righBtn = ta.getString(R.styleable.boxActionBar_rightBtn);
        String leftText = ta.getString(R.styleable.boxActionBar_leftText);
        String rightText = ta.getString(R.styleable.boxActionBar_rightText);
        Drawable leftIcon = ta.getDrawable(R.styleable.boxActionBar_leftIcon);
        Drawable rightIcon = ta.getDrawable(R.styleable.boxActionBar_rightIcon);
        boolean autoReturn = ta.getBoolean(R.styleable.boxActionBar_autoReturn, true);
        String title = ta.getString(R.styleable.boxActionBar_box_title);
        String subTitle = ta.getString(R.styleable.boxActionBar_subTitle);
        int tabWidth = ta.getDimensionPixelOffset(R.styleable.boxActionBar_tabWidth,
                getResources().getDimensionPixelOffset(R.dimen.box_actionbar_tab_width));
        mType = ta.getInt(R.styleable.boxActionBar_type, TYPE_TITLE);
        int theme = ta.getInt(R.styleable.boxActionBar_box_theme, 0);
        // Theme 0 uses the default resources; any other value picks the light set.
        if(theme == 0){
            mReturnIcon = R.drawable.box_actionbar_return_icon;
            mMoreIcon = R.drawable.box_actionbar_more_icon;
            mTitleTextColor = getResources().getColor(R.color.box_actionbar_text_color);
            mBackgroudColor = 0xFFFBAD3E;
            mIconBackgroud = R.drawable.box_actionbar_icon_bg_selector;
        }else{
            mReturnIcon = R.drawable.box_actionbar_return_icon_light;
            mMoreIcon = R.drawable.box_actionbar_more_icon_light;
            mTitleTextColor = getResources().getColor(R.color.box_primary_color);
            mBackgroudColor = 0xFFF8F8F8;
            mIconBackgroud = R.drawable.box_actionbar_icon_bg_selector_light;
        }
        // An android:background in XML, colour or drawable, overrides the theme's default background.
        // The theme still decides the icons, text colour and icon background.
        Drawable backgroundDrawable = ta.getDrawable(R.styleable.boxActionBar_android_background);
        ta.recycle();

        setBackgroundColor(mBackgroudColor);
        if (backgroundDrawable != null) {
            setBackgroundDrawable(backgroundDrawable);
        }
        // Title type: a vertical pair of title and subtitle. The title is 18sp alone or 15sp when
        // a subtitle is shown, so both fit in the fixed bar height.
        if(mType == TYPE_TITLE){
            mTitleTv = new TextView(context);
            mTitleTv.setTextColor(mTitleTextColor);
            mTitleTv.setText(title);
            mTitleTv.setLines(1);
            mTitleTv.setGravity(Gravity.CENTER);

            mSubTitleTv = new TextView(context);
            mSubTitleTv.setTextSize(10);
            mSubTitleTv.setTextColor(mTitleTextColor);
            mSubTitleTv.setLines(1);
            mSubTitleTv.setGravity(Gravity.CENTER);
            if (TextUtils.isEmpty(subTitle)) {
                mSubTitleTv.setVisibility(View.GONE);
                mTitleTv.setTextSize(18);
            } else {
                mSubTitleTv.setText(subTitle);
                mTitleTv.setTextSize(15);
            }

            LinearLayout titleLayout = new LinearLayout(getContext());
            titleLayout.setGravity(Gravity.CENTER);
            titleLayout.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            titleLayout.addView(mTitleTv, lp1);
            titleLayout.addView(mSubTitleTv, lp1);

            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            // The side margins equal the bar height, which is also the width of a side icon, so a
            // centred title keeps clear of an icon on either side.
            int margin = getResources().getDimensionPixelOffset(R.dimen.box_actionbar_height);
            lp.setMargins(margin, 0, margin, 0);
            addView(titleLayout, lp);
        }else if(mType == TYPE_TAB){
            mTabLayout = new LinearLayout(getContext());
            RelativeLayout.LayoutParams tabLayoutLp = new LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.MATCH_PARENT);
            tabLayoutLp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            mTabBtnLp = new LinearLayout.LayoutParams(tabWidth, LayoutParams.MATCH_PARENT);
            addView(mTabLayout, tabLayoutLp);
        }else if(mType == TYPE_SPINNER){
            RelativeLayout spinnerLayout = new RelativeLayout(getContext());
            int witth = getResources().getDimensionPixelOffset(R.dimen.box_actionbar_menu_width);
            RelativeLayout.LayoutParams spinnerLayoutLp = new RelativeLayout.LayoutParams(
                witth,
                RelativeLayout.LayoutParams.MATCH_PARENT);
            spinnerLayoutLp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
           
            mTitleTv = new TextView(getContext());
            mTitleTv.setText(title);
            
            // Bounds must be set explicitly because setCompoundDrawables, unlike the
            // intrinsic-bounds variant, draws the drawable with the bounds it already has.
            mSpinnerDownIcon = getResources().getDrawable(R.drawable.box_actionbar_spinner_down_icon);
            mSpinnerDownIcon.setBounds(0, 0, mSpinnerDownIcon.getMinimumWidth(), mSpinnerDownIcon.getMinimumHeight());
            
            mSpinnerUpIcon = getResources().getDrawable(R.drawable.box_actionbar_spinner_up_icon);
            mSpinnerUpIcon.setBounds(0, 0, mSpinnerUpIcon.getMinimumWidth(), mSpinnerUpIcon.getMinimumHeight());
            
            mTitleTv.setCompoundDrawables(null, null, mSpinnerDownIcon, null);
            mTitleTv.setCompoundDrawablePadding(getResources().getDimensionPixelOffset(R.dimen.box_actionbar_menu_text_margin_left));
            mTitleTv.setTextSize(18);
            mTitleTv.setTextColor(getResources().getColor(R.color.box_actionbar_text_color));
            mTitleTv.setLines(1);
            mTitleTv.setGravity(Gravity.CENTER);
           
            RelativeLayout.LayoutParams titleLp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            titleLp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            spinnerLayout.addView(mTitleTv ,titleLp);

            // Rebuilds the menu on each tap so that factory changes show up, and switches the
            // arrow up only when a menu exists; the dismiss listener set in buildMenu switches it
            // back.
            spinnerLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    buildMenu();
                    if (mMenu != null) {
                        mMenu.showAsDropDown(v, 0, 0);
                        mTitleTv.setCompoundDrawables(null, null, mSpinnerUpIcon, null);
                    }
                }
            });
            addView(spinnerLayout, spinnerLayoutLp);
        }

        // Left side priority: icon, then text, then button text, then the automatic return icon.
        // Only the first one that is present is used.
        if(leftIcon != null){
            setLeftIcon(leftIcon);
        }else if(!TextUtils.isEmpty(leftText)){
            setLeftText(leftText);
        }else if(!TextUtils.isEmpty(leftBtn)){
            setLeftBtn(leftBtn);
        }else if(autoReturn){
            setLeftIcon(mReturnIcon);
            mReturn = true;
        }

        // Right side uses the same priority but has no automatic default; all three setters do
        // nothing in the normal type.
        if(rightIcon != null){
            setRightIcon(rightIcon);
        }else if(!TextUtils.isEmpty(rightText)){
            setRightText(rightText);
        }else if(!TextUtils.isEmpty(righBtn)){
            setRightBtn(righBtn);
        }
    }

    /**
     * In the title and tab types, a "more" icon is added only if the right side is still empty,
     * and tapping it builds and shows the menu. The normal type builds at once so its top row of
     * buttons appears right away. The spinner type waits for a tap on the title. A null factory
     * only clears the factory and listener fields; it does not remove views already built.
     */
    public void setMenu(MenuFactory factory, OnMenuItemClickListener listener){
        mMenuItemClickListener = listener;
        mMemuFactory = factory;
        if(mMemuFactory != null){
            if(mRightView == null && (mType == TYPE_TITLE || mType == TYPE_TAB)){
                setRightIcon(mMoreIcon);
            }

            if(mType == TYPE_NORMAL){
                buildMenu();
            }
        }
    }

    /**
     * Anchors a freshly built menu below the given view; nothing is shown when the factory yields
     * no popup.
     */
    public void showMemu(View view){
        buildMenu();
        if(mMenu != null){
            mMenu.showAsDropDown(view, 0, 0);
        }
    }

    /**
     * The tab index is captured by the listener; a tap on the already selected tab is ignored, and
     * so is any tap before a pager is attached.
     */
    private BoxBadgeTextView buildTabBtn(final int tab){
        BoxBadgeTextView btn = new BoxBadgeTextView(getContext());
        btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!v.isSelected() && mViewPager != null){
                    mViewPager.setCurrentItem(tab);
                }
            }
        });
        return btn;
    }

    /**
     * The height spec is replaced by an exact bar-height value, so XML heights are ignored while
     * the width spec passes through unchanged.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(getResources().getDimensionPixelOffset(R.dimen.box_actionbar_height), MeasureSpec.EXACTLY));
    }

    /**
     * Ignored when the current type has no title view (tab and normal). Tabs, CRs and newlines are
     * removed and the text is trimmed; over 20 chars it is cut to 18 plus two dots. For example, a
     * 25-char title becomes 18 chars + ".." = 20. The subtitle's visibility and the title size are
     * then recomputed from the subtitle's current text.
     */
    public void setTitle(String title) {
        if (title != null && mTitleTv != null) {
            Pattern p = Pattern.compile("\t|\r|\n");
            Matcher m = p.matcher(title);// 获取matcher对象
            String s = m.replaceAll("");
            s = s.trim();
            if (s.length() > 20) {
                s = s.substring(0, 18) + "..";
            }
            mTitleTv.setText(s);
            if (mSubTitleTv != null) {
                if (TextUtils.isEmpty(mSubTitleTv.getText())) {
                    mSubTitleTv.setVisibility(View.GONE);
                    mTitleTv.setTextSize(18);
                } else {
                    mSubTitleTv.setVisibility(View.VISIBLE);
                    mTitleTv.setTextSize(15);
                }
            }
        }
    }
    public void setTitle(int titleId) {
        setTitle(getResources().getString(titleId));
    }

    /**
     * Works only in the title type, the one type that creates a subtitle view. The same cleanup as
     * the title is applied with a 16-char limit: a 20-char subtitle becomes 14 chars + "..". The
     * subtitle is then forced visible and the title shrunk to 15sp.
     */
    public void setSubTitle(String subTitle){
        if (subTitle != null && mSubTitleTv != null) {
            Pattern p = Pattern.compile("\t|\r|\n");
            Matcher m = p.matcher(subTitle);// 获取matcher对象
            String s = m.replaceAll("");
            s = s.trim();
            if (s.length() > 16) {
                s = s.substring(0, 14) + "..";
            }
            mSubTitleTv.setText(s);
            mSubTitleTv.setVisibility(View.VISIBLE);
            if (mTitleTv != null) {
                mTitleTv.setTextSize(15);
            }
        }
    }

    public void setSubTitle(int subTitleId){
        setSubTitle(getResources().getString(subTitleId));
    }

    public View getLeftView(){
        return mLeftView;
    }

    public View getRightView(){
        return mRightView;
    }

    public TextView getTitleView(){
        return mTitleTv;
    }


    /**
     * Also clears the field, so later checks such as setMenu's empty-right test see the side as
     * free.
     */
    public void removeLeftView(){
        if(mLeftView != null){
            removeView(mLeftView);
            mLeftView = null;
        }
    }

    public void removeRightView(){
        if(mRightView != null){
            removeView(mRightView);
            mRightView = null;
        }
    }

    /**
     * Only stored, so it applies to side views that already exist as well, because their handlers
     * read the field when clicked.
     */
    public void setOnTitleClickListener(View.OnClickListener listener){
        mTitleClickListener = listener;
    }

    /**
     * Any previous left view is removed first. The given view's own click listener is replaced by
     * one that forwards to the title-click listener.
     */
    public void setLeftView(View view){
        if(view != null) {
            LayoutParams lp = new LayoutParams(android.widget.FrameLayout.LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            lp.addRule(ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
            lp.addRule(CENTER_VERTICAL, RelativeLayout.TRUE);
            removeLeftView();
            mLeftView = view;
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mTitleClickListener != null) {
                        mTitleClickListener.onClick(v);
                    }
                }
            });
            addView(view, lp);
        }
    }

    /**
     * Same as setLeftView on the right edge; unlike the other right-side setters it also works in
     * the normal type.
     */
    public void setRightView(View view){
        if(view != null) {
            LayoutParams lp = new LayoutParams(android.widget.FrameLayout.LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            lp.addRule(ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            lp.addRule(CENTER_VERTICAL, RelativeLayout.TRUE);
            removeRightView();
            mRightView = view;
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mTitleClickListener != null) {
                        mTitleClickListener.onClick(v);
                    }
                }
            });
            addView(view, lp);
        }
    }

    public void setLeftBtn(String text){
        createBtnView(text, true);
    }

    public void setLeftBtn(int textId){
        setLeftBtn(getResources().getString(textId));
    }

    /**
     * Builds a bordered text button with margins on every side and puts it on the chosen side,
     * replacing the old view there. Empty or null text changes nothing, and any existing view
     * stays.
     */
    private void createBtnView(String text, boolean left){
        if(!TextUtils.isEmpty(text)){
            TextView tv = new TextView(getContext());
            tv.setText(text);
            tv.setTextSize(13);
            tv.setTextColor(getResources().getColorStateList(R.color.box_actionbar_btn_text_color_selector));
            int padding = getResources().getDimensionPixelOffset(R.dimen.box_actionbar_btn_padding);
            tv.setBackgroundResource(R.drawable.box_actionbar_btn_bg_selector);
            tv.setPadding(padding, 0, padding, 0);
            tv.setGravity(Gravity.CENTER);
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mTitleClickListener != null){
                        mTitleClickListener.onClick(v);
                    }
                }
            });
            int margin = getResources().getDimensionPixelOffset(R.dimen.box_actionbar_btn_margin);
            LayoutParams lp = new LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            lp.leftMargin = margin;
            lp.rightMargin = margin;
            lp.topMargin = margin;
            lp.bottomMargin = margin;
            lp.addRule(CENTER_VERTICAL, RelativeLayout.TRUE);
            if(left){
                lp.addRule(ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                removeLeftView();
                mLeftView = tv;
            }else{
                lp.addRule(ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                removeRightView();
                mRightView = tv;
            }
                
            addView(tv, lp);
        }
    }

    /**
     * No right button in the normal type, where the top menu row takes the right edge.
     */
    public void setRightBtn(String text){
        if(mType != TYPE_NORMAL){
            createBtnView(text, false);
        }
    }

    public void setRightBtn(int textId){
        setRightBtn(getResources().getString(textId));
    }

    public void setLeftText(String text){
        createTextView(text, true);
    }

    public void setLeftText(int textId){
        setLeftText(getResources().getString(textId));
    }

    /**
     * Also blocked in the normal type for the same reason as setRightBtn.
     */
    public void setRightText(String text){
        if(mType != TYPE_NORMAL) {
            createTextView(text, false);
        }
    }
    public void setRightText(int textId){
        setRightText(getResources().getString(textId));
    }

    /**
     * Builds plain text in the theme's title colour and icon background, without margins, so it
     * fills the bar height like an icon. Empty text changes nothing.
     */
    private void createTextView(String text, boolean left){
        if(!TextUtils.isEmpty(text)){
            TextView tv = new TextView(getContext());
            tv.setText(text);
            tv.setTextSize(14);
            tv.setTextColor(mTitleTextColor);
            int padding = getResources().getDimensionPixelOffset(R.dimen.box_actionbar_btn_padding);
            tv.setBackgroundResource(mIconBackgroud);
            tv.setPadding(padding, 0, padding, 0);
            tv.setGravity(Gravity.CENTER);
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mTitleClickListener != null){
                        mTitleClickListener.onClick(v);
                    }
                }
            });
            LayoutParams lp = new LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            lp.addRule(CENTER_VERTICAL, RelativeLayout.TRUE);

            if(left){
                lp.addRule(ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                removeLeftView();
                mLeftView = tv;
            }else{
                lp.addRule(ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                removeRightView();
                mRightView = tv;
            }
            addView(tv, lp);
        }
    }

    /**
     * Goes through setLeftIcon(Drawable), so an icon set this way never acts as a return button,
     * even when it is the return drawable.
     */
    public void setLeftIcon(int iconId){
        setLeftIcon(getResources().getDrawable(iconId));
    }

    /**
     * Builds a square-ish icon (its width equals the bar height) and replaces the view on the
     * chosen side. A null drawable changes nothing.
     */
    private void createIcon(Drawable icon, final boolean left){
        if(icon != null){
            ImageView iconIv = new ImageView(getContext());
            iconIv.setClickable(true);
            iconIv.setImageDrawable(icon);
            int padding = getResources().getDimensionPixelOffset(R.dimen.box_actionbar_icon_padding);
            int width = getResources().getDimensionPixelOffset(R.dimen.box_actionbar_height);
            iconIv.setBackgroundResource(mIconBackgroud);
            iconIv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Click order: a left return icon finishes the Activity; a right icon opens
                    // the menu when a factory exists in the title or tab type; any other icon
                    // forwards to the title-click listener.
                    if(left && mReturn && getContext() instanceof Activity){
                        ((Activity)getContext()).finish();
                    }else if(!left && mMemuFactory != null && (mType == TYPE_TITLE || mType == TYPE_TAB)){//右边的图标作为菜单功能
                        buildMenu();
                        if(mMenu != null){
                            mMenu.showAsDropDown(v, 0, 0);
                        }
                    }else if(mTitleClickListener != null){
                        mTitleClickListener.onClick(v);
                    }
                }
            });
            LayoutParams lp = new LayoutParams(width,
                    LayoutParams.MATCH_PARENT);
            lp.addRule(CENTER_VERTICAL, RelativeLayout.TRUE);
            iconIv.setPadding(padding, padding, padding, padding);
            if(left){
                lp.addRule(ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                removeLeftView();
                mLeftView = iconIv;
            }else{
                lp.addRule(ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                removeRightView();
                mRightView = iconIv;
            }
            addView(iconIv, lp);
        }
    }

    /**
     * Clears mReturn, so an icon set by callers forwards its clicks rather than finishing the
     * Activity.
     */
    public void setLeftIcon(Drawable icon){
        mReturn = false;
        createIcon(icon, true);
    }

    public void setRightIcon(int iconId){
        setRightIcon(getResources().getDrawable(iconId));
    }

    /**
     * Does nothing in the normal type, so setMenu's "more" icon never appears there.
     */
    public void setRightIcon(Drawable icon){
        if(mType != TYPE_NORMAL){
            createIcon(icon, false);
        }
    }

    /**
     * Public entry point for refreshing menus after the factory's data changes. It dismisses an
     * open menu, and in the normal type it rebuilds the top row.
     */
    public void rebuildMenu(){
        buildMenu();
    }

    /**
     * Rebuilds everything from the factory each time; the factory is called with this bar and an
     * empty builder.
     */
    private void buildMenu(){
        // Cleared first so a pending overflow show finds nothing to anchor to if this rebuild
        // produces no overflow button.
        mMoreMenutItemTv = null;
        if(mMenu != null && mMenu.isShowing()){
            mMenu.dismiss();
        }
        mMenu = null;
        if(mMemuFactory != null){
            MenuBuilder builder = new MenuBuilder(getContext());
            mMemuFactory.buildMenu(BoxActionBar.this, builder);
            List<MenuItem> menuItems = builder.getAll();
            // No items leaves mMenu null; in the normal type this return comes before the top row
            // is touched, so any previous row stays.
            if(menuItems.size() == 0){
                return;
            }
            // Starts true so that the title, tab and spinner types always get a popup holding
            // every item from index 0; only the normal type recomputes it below.
            boolean isMore = true;
            int len;
            int startIndex = 0;
            // Shared by top-row buttons and popup rows; each view carries its MenuItem as a tag
            // under the menu-item id, and untagged views are ignored.
            OnClickListener menuItemClickListener = new OnClickListener() {
                @Override
                public void onClick(View v) {
                    MenuItem menuItem = (MenuItem) v.getTag(R.id.box_actionbar_menu_item);
                    if (menuItem != null) {
                        if (mMenu != null && mMenu.isShowing()) {
                            mMenu.dismiss();
                        }
                        // In the spinner type the chosen item's text becomes the title, so the
                        // title shows the current selection.
                        if(mTitleTv != null && mType == TYPE_SPINNER){//下拉菜单
                            mTitleTv.setText(menuItem.text);
                        }
                        if (mMenuItemClickListener != null) {
                            mMenuItemClickListener.onMenuItemClick(BoxActionBar.this, menuItem);
                        }
                    }
                }
            };

            if(mType == TYPE_NORMAL){//普通类型时，顶部显示一排菜单按钮
                // The old row is removed so repeated builds do not stack rows at the right edge.
                if(mTopMenuLayout != null){
                    removeView(mTopMenuLayout);
                }
                mTopMenuLayout = new LinearLayout(getContext());
                RelativeLayout.LayoutParams topMenuLayoutLp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                topMenuLayoutLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                // For example, with 6 items isMore is true, len is 4 and startIndex 3: the row
                // shows items 0, 1 and 2 plus the overflow button, and the popup holds items 3, 4
                // and 5. With 4 or fewer items, all of them go in the row and no popup is made.
                isMore = menuItems.size() > TOP_MENU_MAX_NUM;
                len = isMore ? TOP_MENU_MAX_NUM : menuItems.size();
                startIndex = isMore ? TOP_MENU_MAX_NUM - 1 : 0;
                LinearLayout.LayoutParams menuItemLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
                int padding = getResources().getDimensionPixelOffset(R.dimen.box_actionbar_top_menu_padding);
                int textColor = getResources().getColor(R.color.box_actionbar_text_color);
                for(int i = 0; i < len; i++){
                    TextView menuItemTv = new TextView(getContext());
                    menuItemTv.setGravity(Gravity.CENTER);
                    menuItemTv.setPadding(padding, 0, padding, 0);
                    menuItemTv.setBackgroundResource(R.drawable.box_actionbar_menu_bg_selector);
                    menuItemTv.setTextColor(textColor);
                    menuItemTv.setTextSize(18);
                    mTopMenuLayout.addView(menuItemTv, menuItemLp);
                    // The last slot becomes the overflow button only when items overflow;
                    // otherwise it shows item i like the other slots.
                    if(i == len - 1 && isMore){
                        mMoreMenutItemTv = menuItemTv;
                        menuItemTv.setText("更多");
                        menuItemTv.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The handler rebuilds the row and menu, which replaces this very
                                // button, then defers the show so it runs after the rebuild and
                                // anchors to the new overflow view held in mMoreMenutItemTv.
                                buildMenu();
                                post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if(mMenu != null && !mMenu.isShowing()){
                                            if(mMoreMenutItemTv != null){
                                                mMenu.showAsDropDown(mMoreMenutItemTv, 0, 0);
                                            }
                                        }
                                    }
                                });

                            }
                        });
                    }else{
                        MenuItem menuItem = menuItems.get(i);
                        menuItemTv.setText(menuItem.text);
                        menuItemTv.setTag(R.id.box_actionbar_menu_item, menuItem);
                        menuItemTv.setOnClickListener(menuItemClickListener);
                    }
                }
                addView(mTopMenuLayout, topMenuLayoutLp);
            }


            // Popup rows start at startIndex: 0 for the non-normal types, 3 for an overflowing
            // normal type.
            if(isMore){//弹出菜单（普通类型下仅在选项超过顶部最大个数时才需要）
                LinearLayout contentLayout = new LinearLayout(getContext());
                contentLayout.setOrientation(LinearLayout.VERTICAL);
                int itemHeight = getResources().getDimensionPixelOffset(R.dimen.box_actionbar_menu_item_height);
                int driverHeight = getResources().getDimensionPixelOffset(R.dimen.box_actionbar_menu_driver_height);

                LinearLayout.LayoutParams itemLp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        itemHeight
                );
                LinearLayout.LayoutParams driverLp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        driverHeight
                );
                len = menuItems.size();
                for (int i = startIndex; i < len; i++) {
                    MenuItem menuItem = menuItems.get(i);
                    View menuItemView = buildMenuItem(menuItem);
                    menuItemView.setOnClickListener(menuItemClickListener);
                    contentLayout.addView(menuItemView, itemLp);
                    // A divider follows every row but the last; the last row gets its own
                    // background selector.
                    if (i != len - 1) {
                        View driver = new View(getContext());
                        driver.setBackgroundResource(R.color.box_actionbar_menu_driver_color);
                        contentLayout.addView(driver, driverLp);
                        menuItemView.setBackgroundResource(R.drawable.box_actionbar_menu_bg_selector);
                    } else {
                        menuItemView.setBackgroundResource(R.drawable.box_actionbar_menu_last_bg_selector);
                    }
                }

                // The shadow strip is a third of the item height (integer division, e.g. 45 px
                // gives 15) and sits at the top-left of the container over the first row. The
                // content keeps a right margin inside the popup.
                RelativeLayout layout = new RelativeLayout(getContext());
                int outRight = getResources().getDimensionPixelOffset(R.dimen.box_actionbar_menu_margin_right);
                int outWidth = getResources().getDimensionPixelOffset(R.dimen.box_actionbar_menu_width);
                RelativeLayout.LayoutParams contentLP = new RelativeLayout.LayoutParams(outWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
                contentLP.setMargins(0, 0, outRight, 0);
                layout.addView(contentLayout, contentLP);

                View spaceView = new View(getContext());
                RelativeLayout.LayoutParams spaceLP = new RelativeLayout.LayoutParams(outWidth, itemHeight / 3);
                spaceView.setBackgroundResource(R.drawable.box_actionbar_menu_shadow);
                layout.addView(spaceView, spaceLP);

                // Focusable, outside-touchable and with a background drawable, so a touch outside
                // or the back key dismisses it.
                mMenu = new PopupWindow(layout, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                mMenu.setBackgroundDrawable(getResources().getDrawable(R.color.box_actionbar_menu_bg));
                mMenu.setFocusable(true);
                mMenu.setOutsideTouchable(true);
                // Restores the down arrow however the spinner menu closes: item tap, outside touch
                // or back.
                if(mType == TYPE_SPINNER){
                    mMenu.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            mTitleTv.setCompoundDrawables(null, null, mSpinnerDownIcon, null);
                        }
                    });
                }
            }
        }
    }
    
    /**
     * Needs the spinner type, the only type that sets mTitleTv together with both arrow drawables.
     */
    public void setSpinnerIcon(boolean show){
        if(show){
            mTitleTv.setCompoundDrawables(null, null, mSpinnerUpIcon, null);
        }else{
            mTitleTv.setCompoundDrawables(null, null, mSpinnerDownIcon, null);
        }
    }

    /**
     * Icon id 0 means no icon, and the text is centred. Otherwise the icon is drawn square at the
     * icon-width dimension to the left of left-aligned text.
     */
    private View buildMenuItem(MenuItem item){
        TextView text = new TextView(getContext());
        text.setText(item.text);
        text.setTextSize(14);
        text.setTextColor(getResources().getColor(R.color.box_actionbar_text_color));
        text.setTag(R.id.box_actionbar_menu_item, item);
        
        if(item.icon == 0){
            text.setGravity(Gravity.CENTER);
        }else{
            int iconWidth = getResources().getDimensionPixelOffset(R.dimen.box_actionbar_menu_icon_width);
            int paddingLeft = getResources().getDimensionPixelOffset(R.dimen.box_actionbar_menu_icon_margin_left);
            Drawable drawable = getResources().getDrawable(item.icon);
            drawable.setBounds(0, 0, iconWidth, iconWidth);
            
            text.setCompoundDrawablePadding(getResources().getDimensionPixelOffset(R.dimen.box_actionbar_menu_text_margin_left));
            text.setPadding(paddingLeft, 0, 0, 0);
            text.setCompoundDrawables(drawable, null, null, null);
            text.setGravity(Gravity.CENTER_VERTICAL);
        }
        
        
        return text;
    }

    /**
     * An index at or past the array length is ignored. A negative index passes the check and
     * deselects every tab. The loop stops at the first null entry.
     */
    private void selectTab(int tab){
        if(mTabBtns != null && tab < mTabBtns.length){
            int len = mTabBtns.length;
            for(int i = 0; i < len; i++){
                if(mTabBtns[i] == null){
                    break;
                }
                if(tab == i){
                    mTabBtns[i].setSelected(true);
                    mTabBtns[i].setTextSize(18);
                }else{
                    mTabBtns[i].setSelected(false);
                    mTabBtns[i].setTextSize(16);
                }
            }
        }
    }
    
    /**
     * Only the upper bound of index is checked against the tab array.
     */
    public void switchTabBadge(int index, boolean on){
        if(mTabBtns != null && index < mTabBtns.length){
            mTabBtns[index].switchBadge(on);
        }
    }
    
    /**
     * Returns false when no tabs exist or the index is at or past their count.
     */
    public boolean isTabBadgeShowing(int index){
        return mTabBtns != null && index < mTabBtns.length ? mTabBtns[index].isBadgeShowing() : false;
    }

    public void setOnTabChangeListener(OnTabChangeListener onTabChangeListener){
        mTabChangeListener = onTabChangeListener;
    }

    /**
     * Rebuilds the tab buttons from the attached adapter's current count and titles, then selects
     * page 0. With a count of 0 the buttons are removed but the old array is kept.
     */
    public void notifyDataSetChanged(){
        if(mType == TYPE_TAB && mViewPager != null && mViewPager.getAdapter() != null){
            PagerAdapter adapter = mViewPager.getAdapter();
            int count = adapter.getCount();
            mTabLayout.removeAllViews();
            if(count > 0){
                mTabBtns = new BoxBadgeTextView[count];
                for(int i = 0; i < count; i++){
                    mTabBtns[i] = buildTabBtn(i);
                    mTabBtns[i].setText(adapter.getPageTitle(i));
                    mTabLayout.addView(mTabBtns[i], mTabBtnLp);
                }
                selectTab(0);
                mViewPager.setCurrentItem(0);
            }
        }
    }

    /**
     * Acts only in the tab type, for a non-null pager that differs from the current one, so
     * passing the same pager again changes nothing. A pager without an adapter throws a
     * RuntimeException before any state changes.
     */
    public void setViewPager(ViewPager viewPager, OnTabChangeListener listener){
        if(mType == TYPE_TAB && viewPager != null && viewPager != mViewPager){
            PagerAdapter adapter = viewPager.getAdapter();
            if(adapter == null){
                throw new RuntimeException("\u9700\u8bbe\u7f6eviewpager\u7684\u9002\u914d\u5668\u4e0d\u80fd\u4e3a\u7a7a");
            }
            // Tab buttons are rebuilt and page 0 selected before the page listener and tab-change
            // listener are installed, so this initial move notifies neither.
            mViewPager = viewPager;
            int count = adapter.getCount();
            mTabLayout.removeAllViews();
            if(count > 0){
                mTabBtns = new BoxBadgeTextView[count];
                for(int i = 0; i < count; i++){
                    mTabBtns[i] = buildTabBtn(i);
                    mTabBtns[i].setText(adapter.getPageTitle(i));
                    mTabLayout.addView(mTabBtns[i], mTabBtnLp);
                }
                selectTab(0);
                mViewPager.setCurrentItem(0);
            }
            // Replaces any page-change listener already on the pager; from here on, page swipes
            // and tab taps both reach selectTab and the tab-change listener.
            viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i2) {

                }

                @Override
                public void onPageSelected(int i) {
                    selectTab(i);
                    if(mTabChangeListener != null){
                        mTabChangeListener.onTabChange(BoxActionBar.this, i);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });
            mTabChangeListener = listener;
        }
    }

    /**
     * Called on every menu build and must add items to the builder; the builder's order is the
     * display order.
     */
    public interface MenuFactory{
        void buildMenu(BoxActionBar actionBar, MenuBuilder menuBuilder);
    }

    /**
     * Called after the menu is dismissed with the item whose tagged view was tapped.
     */
    public interface OnMenuItemClickListener{
        void onMenuItemClick(BoxActionBar actionBar, MenuItem item);
    }

    /**
     * Receives the new page index after the matching tab is selected.
     */
    public interface OnTabChangeListener{
        public void onTabChange(BoxActionBar actionBar, int tab);
    }

    /**
     * Collects menu items in insertion order; buildMenu reads the list directly through getAll.
     */
    public static class MenuBuilder{
        private List<MenuItem> mMnuItems;
        private Context mContext;

        public MenuBuilder(Context context){
            mMnuItems = new ArrayList<MenuItem>();
            mContext = context;
        }

        public MenuBuilder clear(){
            mMnuItems.clear();
            return this;
        }

        public MenuBuilder add(int id, int icon, String text){
            mMnuItems.add(new MenuItem(id, icon, text));
            return this;
        }

        /**
         * Resolves the string resource through the stored context, then adds the item the same way
         * as the text overload.
         */
        public MenuBuilder add(int id, int icon, int textId){
            String text = mContext.getResources().getString(textId);
            return add(id, icon, text);
        }

        /**
         * Returns the live list, not a copy, so later add or clear calls change what the caller
         * holds.
         */
        protected List<MenuItem> getAll(){
            return mMnuItems;
        }
    }
}
