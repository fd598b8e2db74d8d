/*
 * Turns a caller's EditText into a search box: a text watcher shows the clear icon beside the left
 * search icon only while there is text and passes every edit to the filter listener, a touch
 * listener empties the box when a release lands in its right-hand strip, and a focus listener
 * hides the soft keyboard when focus leaves. The constructor loads both icons, the display metrics
 * and the input method service, and a handleSearchBar overload then binds the view and an optional
 * button. The click listener is read only while binding, so set it first; the filter listener is
 * read on every edit.
 */
package com.duowan.lolbox.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.duowan.lolbox.R;

/**
 * 全APP通用的搜索控制器类,支持按钮控件<br/>
 * <br/>
 * 使用时需注意,如入参无按钮控件,则在对输入文字的修改需要布局中按钮事件里自行写方法处理
 * <br/>
 * 可支持写接口 {SearchViewController.TextChangedForFilterListener} 更新放入数据
 * <br/>
 * 作用:根据搜索框输入信息进行筛选
 * 
 */
public class SearchViewController {

    /**
     * Filter callbacks driven by the text watcher: for each edit doFilter receives the whole
     * current text first, and doFilterFinish follows once the edit has been applied.
     */
    public interface TextChangedForFilterListener {
        void doFilterFinish();

        void doFilter(String str);
    }

    protected EditText mSearchView;
    protected View mSearchGoBtn;
    protected Drawable mIconSearchLeft;
    protected Drawable mIconSearchClear;
    protected InputMethodManager mInputMethodManager;
    private Context mContext;
    private View.OnClickListener onClickListener;
    
    private TextChangedForFilterListener onTextChangedForFilterListener;

    public EditText getSearchView() {
        return mSearchView;
    }

    public void setSearchView(EditText mSearchView) {
        this.mSearchView = mSearchView;
    }

    public Drawable getIconSearchLeft() {
        return mIconSearchLeft;
    }

    public void setIconSearchLeft(Drawable mIconSearchLeft) {
        this.mIconSearchLeft = mIconSearchLeft;
    }

    public Drawable getIconSearchClear() {
        return mIconSearchClear;
    }

    public void setIconSearchClear(Drawable mIconSearchClear) {
        this.mIconSearchClear = mIconSearchClear;
    }

    public View.OnClickListener getOnClickListener() {
        return onClickListener;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    // 此类未传对象，会报空
    public SearchViewController(Activity context) {
        mContext = context;
        // dm lets the touch listener turn its 20 mm clear strip into pixels; the two icons are
        // loaded once and reused by the text watcher each time the text switches between empty and
        // non-empty.
        dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        mIconSearchLeft = mContext.getResources().getDrawable(R.drawable.lolbox_search_icon);
        mIconSearchClear = mContext.getResources().getDrawable(R.drawable.lolbox_search_txt_clear);
        mInputMethodManager = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
    }

    public TextChangedForFilterListener getOnTextChangedForFilterListener() {
        return onTextChangedForFilterListener;
    }

    public void setOnTextChangedForFilterListener(TextChangedForFilterListener onTextChangedForFilterListener) {
        this.onTextChangedForFilterListener = onTextChangedForFilterListener;
    }

    private View.OnTouchListener txtSearch_OnTouch = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            boolean isClear = false;
            // Only a release is examined; down and move events return false and go to the
            // EditText's own handling unchanged.
            switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                // 如果是 float x ,y的时候，会不适合每个分辨率，所以乘以像素点
                int curX = (int) event.getX();
                // The strip is measured in millimetres from the right edge, e.g. at a horizontal
                // density of 320 dpi 20 mm is about 252 px, so on a 1080 px wide box a release at
                // x > 828 clears it; an empty box never counts as a clear tap.
                if(curX > v.getWidth()-TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, 20,getDm()) 
                		&& !TextUtils.isEmpty(mSearchView.getText())){
					mSearchView.setText("");
					int inputType = mSearchView.getInputType(); // backup the input type
					mSearchView.setInputType(InputType.TYPE_NULL); // disable soft input
					mSearchView.onTouchEvent(event); // call native handler
					mSearchView.setInputType(inputType); // restore input type
					// Returning true keeps the EditText from handling this release a second time
					// after the replay above.
					isClear = true;
				}
                break;
            }
            return isClear;
        }
    };
    
    private DisplayMetrics dm;
    
    private TextWatcher tbxSearch_TextChanged = new TextWatcher() {
        // Tracks whether only the left icon is showing; starting at true means the first non-empty
        // text adds the clear icon, and drawables are reset only when the text crosses between
        // empty and non-empty.
        private boolean isnull = true;

        @Override
        public void afterTextChanged(Editable s) {
            if (TextUtils.isEmpty(s)) {
                if (!isnull) {
                    mSearchView.setCompoundDrawablesWithIntrinsicBounds(mIconSearchLeft, null, null, null);
                    isnull = true;
                }
            } else {
                if (isnull) {
                    mSearchView.setCompoundDrawablesWithIntrinsicBounds(mIconSearchLeft, null, mIconSearchClear, null);
                    isnull = false;
                }
            }
            if(onTextChangedForFilterListener!=null){
            	onTextChangedForFilterListener.doFilterFinish();
            }
            
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        	
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if(onTextChangedForFilterListener!=null){
            	// The listener gets the full text, not just the changed range, and a listener set
            	// after binding still takes effect because the field is read here each time.
            	onTextChangedForFilterListener.doFilter(s.toString());
            }
        }
    };

    private View.OnFocusChangeListener tbxSearch_FocusChanged = new View.OnFocusChangeListener() {

        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            // The keyboard is hidden only on focus loss; gaining focus leaves it to the system.
            if (!hasFocus) {
                mInputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    };


    public void handleSearchBar(EditText editText) {
        // Passing no button means this form always installs the focus handling.
        handleSearchBar(editText, null);
    }

    public void handleSearchBar(EditText editText, boolean isSetFocusChanged) {
        handleSearchBar(editText, null, isSetFocusChanged);
    }

    public void handleSearchBar(EditText editText, Button btn_go) {
        mSearchView = editText;
        mSearchGoBtn = btn_go;
        // Each call adds another watcher, so binding the same EditText twice delivers every edit
        // to the filter listener twice.
        mSearchView.addTextChangedListener(tbxSearch_TextChanged);
        mSearchView.setOnTouchListener(txtSearch_OnTouch);
        mSearchView.setOnFocusChangeListener(tbxSearch_FocusChanged);
        // setFocusableInTouchMode(true) makes the view focusable again, so after these two calls
        // it takes focus by touch, and the requests below give it focus at once.
        mSearchView.setFocusable(false);
        mSearchView.setFocusableInTouchMode(true);
        mSearchView.requestFocus();
        mSearchView.requestFocusFromTouch();

        // The button gets no listener if setOnClickListener was not called before binding.
        if (mSearchGoBtn != null && onClickListener != null) {
            mSearchGoBtn.setOnClickListener(onClickListener);
        }
    }

    /**
     * 绑定输入框,isSetFocusChanged为true时才处理焦点与键盘隐藏
     * 
     * @param editText
     * @param btn_go
     * @param isSetFocusChanged
     */
    public void handleSearchBar(EditText editText, Button btn_go, boolean isSetFocusChanged) {
        mSearchView = editText;
        mSearchGoBtn = btn_go;
        mSearchView.addTextChangedListener(tbxSearch_TextChanged);
        mSearchView.setOnTouchListener(txtSearch_OnTouch);
        // When false, no focus listener is set and no focus is requested, so the keyboard is not
        // hidden on focus loss.
        if(isSetFocusChanged){
        	mSearchView.setOnFocusChangeListener(tbxSearch_FocusChanged);
            mSearchView.setFocusable(false);
            mSearchView.setFocusableInTouchMode(true);
            mSearchView.requestFocus();
            mSearchView.requestFocusFromTouch();
        }

        if (mSearchGoBtn != null && onClickListener != null) {
            mSearchGoBtn.setOnClickListener(onClickListener);
        }
    }

    /**
     * 清除输入 框的焦点
     */
    public void clearSearchViewFocus() {
        // The null check lets this run before any handleSearchBar call, in which case it does
        // nothing.
        if (mSearchView != null) {
            mSearchView.clearFocus();
        }
    }

    /**
     * 隐藏键盘
     */
    public void hideSoftInputFromWindow() {
        // Needs a prior handleSearchBar call, since mSearchView is used here without a check.
        mInputMethodManager.hideSoftInputFromWindow(mSearchView.getWindowToken(), 0);
    }

	public synchronized DisplayMetrics getDm() {
		return dm;
	}

	/**
	 * New metrics change the clear strip width from the next release on.
	 */
	public synchronized void setDm(DisplayMetrics dm) {
		this.dm = dm;
	}
    
}
