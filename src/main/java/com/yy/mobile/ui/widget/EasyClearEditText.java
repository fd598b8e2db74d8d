/*
 * An EditText that shows a clickable icon at its right edge while it holds text and hides it when
 * empty, reporting icon taps to an OnSmartIconClickListener together with an integer tag. init
 * reads the XML attributes and builds a TextWatcher; onAttachedToWindow registers that watcher and
 * sets the starting icon state, and each text change then calls handleSmartIconVisibility, which
 * shows or hides the icon through the compound drawable setters. Those setters also keep
 * isSmartIconShow in step when the right drawable is cleared, and onTouchEvent relies on that flag
 * to decide whether a finger lift counts as an icon tap.
 */
package com.yy.mobile.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.garvato.yylive.R;

/**
 * 带有回调功能的EditText
 */
public class EasyClearEditText extends EditText {

    /**
     * 日志标签
     */
    private static final String TAG = "EasyClearEditText";

    /**
     * 自定义事件回调
     */
    private OnSmartIconClickListener smartIconClickListener;

    /**
     * Built in init and added or removed as the view attaches to and detaches from its window; it
     * stays null in layout-editor mode.
     */
    private TextWatcher textWatcher;

    /**
     * 是否已经添加listener事件
     */
    private boolean isAttached = false;

    /**
     * 事件是否可以生效
     */
    private boolean allowInteractive = true;

    /**
     * 智能元素是否显示
     */
    private boolean isSmartIconShow = false;

    /**
     * 自定义的图标
     */
    private Drawable smartIcon = null;

    /**
     * 自定义tag,当多个EasyClearEditText存在公用一个OnSmartIconClickListener时，来确定哪个editText点击
     */
    private int smartIconTag = -1;

    /**
     * 是否需要选中全部
     */
    private boolean isSelectAll = false;

    public EasyClearEditText(Context context) {
        super(context);
        init(null);
    }

    public EasyClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public EasyClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    /**
     * 是否是点击全选部分
     */
    public boolean isSelectAll() {
        return isSelectAll;
    }

    /**
     * 设置是否是点击全选部分
     */
    public void setSelectAll(boolean selectAll) {
        isSelectAll = selectAll;
    }

    /**
     * 获取当前事件的回调
     */
    public OnSmartIconClickListener getSmartIconClickListener() {
        return smartIconClickListener;
    }

    /**
     * 设置当前event的回调事件
     */
    public void setSmartIconClickListener(OnSmartIconClickListener smartIconClickListener) {
        this.smartIconClickListener = smartIconClickListener;
    }

    /**
     * 事件是否可以触发
     *
     * @return 默认为true
     */
    public boolean isAllowInteractive() {
        return allowInteractive;
    }

    /**
     * 设置事件是否可以触发
     */
    public void setAllowInteractive(boolean allowInteractive) {
        this.allowInteractive = allowInteractive;
    }

    /**
     * 获取当前editText自定义的tag，可以来区分不同的editText
     *
     * @return 当前的tag id。
     */
    public int getSmartIconTag() {
        return smartIconTag;
    }

    /**
     * 自定义此控件识别tag
     *
     * @param smartIconTag 自定义tag
     */
    public void setSmartIconTag(int smartIconTag) {
        this.smartIconTag = smartIconTag;
    }


    /**
     * * 获取当前自定义图标
     *
     * @return 返回当前自定义图标
     */
    public Drawable getSmartIcon() {
        return smartIcon;
    }

    /**
     * 设置图标
     *
     * @param resId 当前图标的资源id
     */
    public void setSmartIcon(int resId) {
        // Only replaces the stored icon; an icon already on screen is not swapped until the text
        // becomes empty and then non-empty again.
        this.smartIcon = getResources().getDrawable(resId);
    }

    /**
     * 设置图标
     */
    public void setSmartIcon(Drawable smartIcon) {
        this.smartIcon = smartIcon;
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // isAttached pairs the add with the remove in onDetachedFromWindow, so the watcher is
        // registered at most once per attachment; the current text length then sets the icon, so
        // text filled in before attachment shows the icon at once.
        if (!isAttached) {
            isAttached = true;
            this.addTextChangedListener(textWatcher);
            handleSmartIconVisibility(getEditableText().length());
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (isAttached) {
            isAttached = false;
            this.removeTextChangedListener(textWatcher);
        }
    }

    @Override
    public void setCompoundDrawablesWithIntrinsicBounds(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        // Clearing the right drawable through either setter marks the icon as hidden;
        // hideSmartIcon relies on this to reset the flag, since it never sets the flag itself.
        if (isSmartIconShow && right == null) {
            this.isSmartIconShow = false;
        }
        super.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
    }

    @Override
    public void setCompoundDrawablesWithIntrinsicBounds(int left, int top, int right, int bottom) {
        if (isSmartIconShow && right == 0) {
            this.isSmartIconShow = false;
        }
        super.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
    }

    /**
     * 自定义点击事件，当点击此控件的自定义选项时，会触发微件的点击事件
     *
     * @param event 事件
     * @return 是否触发默认事件行为
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // An icon tap needs interaction enabled, the icon shown and a finger lift; presses and
        // moves still reach the normal EditText handling below.
        if (allowInteractive && isSmartIconShow && event.getAction() == MotionEvent.ACTION_UP) {
            Drawable[] drawables = getCompoundDrawables();
            if (drawables != null && drawables.length == 4) {
                Drawable dr = drawables[2];
                // Hit area example: with a 300 px wide view, a 40 px wide right drawable and 10 px
                // right padding, a lift at x >= 250 counts as a tap.
                int fitWidth = (dr == null ? 0 : dr.getBounds().width());
                // The view-relative X is compared with the view's own width, so the hit area
                // covers the icon wherever the view sits on screen.
                if (event.getX() >= (getWidth() - fitWidth - getPaddingRight())) {
                    // 注意这里要根据增加图标左右位置，找不到更好的办法了。
                    if (smartIconClickListener != null) {
                        smartIconClickListener.onClick(smartIconTag, this);
                    }
                }
            }
        } else if (isSelectAll) {
            if (smartIconClickListener != null && event.getAction() == MotionEvent.ACTION_UP)
                smartIconClickListener.onClick(smartIconTag,this);
        }
        // The default handling runs after any callback as well, so the field keeps its normal
        // focus and cursor behaviour.
        return super.onTouchEvent(event);
    }

    /**
     * 初始化editText
     */
    private void init(AttributeSet attrs) {
        createTextWatcher();
        handleAttrs(attrs);
    }

    /**
     * 获取属性
     */
    private void handleAttrs(AttributeSet attrs) {
        if (!isInEditMode()) {
            TypedArray typeArray = getContext().obtainStyledAttributes(attrs, R.styleable.EasyClearEditText);
            int attrsCount = typeArray.getIndexCount();
            int attr;
            // Only attributes actually set in XML are visited, so unset ones keep the field
            // defaults: interactive true, no icon, tag -1.
            for (int i = 0; i < attrsCount; i++) {
                attr = typeArray.getIndex(i);
                if (attr == R.styleable.EasyClearEditText_yylive_allowInteractive) {
                    allowInteractive = typeArray.getBoolean(R.styleable.EasyClearEditText_yylive_allowInteractive, true);
                } else if (attr == R.styleable.EasyClearEditText_yylive_tipsIcon) {
                    int resouceId = typeArray.getResourceId(R.styleable.EasyClearEditText_yylive_tipsIcon, 0);
                    // A missing or zero resource id leaves no icon, and showSmartIcon then never
                    // shows one.
                    this.smartIcon = resouceId > 0 ? typeArray.getResources().getDrawable(resouceId) : null;
                } else if (attr == R.styleable.EasyClearEditText_yylive_tag) {
                    int resouceId = typeArray.getResourceId(R.styleable.EasyClearEditText_yylive_tag, 0);
                    // The tag may be an integer resource reference, resolved through getInteger,
                    // or a literal number; a literal 5 yields 5, and a missing value falls back to
                    // -1.
                    this.smartIconTag = resouceId > 0 ? typeArray.getResources().getInteger(resouceId) : typeArray.getInt(R.styleable.EasyClearEditText_yylive_tag, -1);
                }
            }
            typeArray.recycle();
        }
    }

    /**
     * 文本改变事件
     */
    private void createTextWatcher() {
        if (!isInEditMode()) {
            this.textWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Runs after every edit, setText included, so the icon follows the text
                    // length.
                    handleSmartIconVisibility(editable.length());
                }
            };
        }
    }

    /**
     * 处理显示或者隐藏这个图标
     *
     * @param editableLength 编辑的txt长度
     */
    private void handleSmartIconVisibility(int editableLength) {
        // The icon is shown only on the change to non-empty text; at length 0 hide runs whether or
        // not the icon is currently up.
        if (editableLength > 0 && !isSmartIconShow) {
            showSmartIcon();
        } else if (editableLength == 0) {
            hideSmartIcon();
        }
    }

    /**
     * 展示智能图标
     */
    private void showSmartIcon() {
        if (smartIcon != null) {
            // With a null smartIcon nothing is shown and the flag stays false, so onTouchEvent
            // never treats lifts as icon taps.
            this.isSmartIconShow = true;
            Drawable[] drawables = getCompoundDrawables();
            // Keeps the left, top and bottom drawables in place and puts the icon only in the
            // right slot.
            if (drawables != null && drawables.length == 4)
                setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[1], smartIcon, drawables[3]);
            else
                setCompoundDrawablesWithIntrinsicBounds(null, null, smartIcon, null);
        }
    }

    /**
     * 隐藏智能图标
     */
    private void hideSmartIcon() {
        Drawable[] drawables = getCompoundDrawables();
        if (drawables != null && drawables.length == 4) {
            // Passing null for the right drawable makes the overriding setter clear
            // isSmartIconShow.
            setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[1], null, drawables[3]);
        } else {
            setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }

    /**
     * 定义智能图标点击事件
     */
    public static interface OnSmartIconClickListener {
        /**
         * 点击自定义图标
         *
         * @param tag  editText的标记符，多个editText可以根据这个id来区分区别。
         * @param sets 自定义的EditText，可以在里面设置当前的文字内容
         */
        void onClick(int tag, EasyClearEditText sets);
    }

    /**
     * Ready-made listener that empties the field, which turns the icon into a clear button.
     */
    public static OnSmartIconClickListener getDefaultSmartIconClickListener(){
        return new OnSmartIconClickListener() {
            @Override
            public void onClick(int tag, EasyClearEditText sets) {
                // Clearing the text triggers afterTextChanged with length 0, which hides the icon.
                sets.setText("");
            }
        };
    }
}
