/*
 * Builds a dialog with an optional icon, title and message, plus a strip of text buttons added at
 * runtime. The constructor loads the layout and looks up its views, then converts the fixed button
 * height and a 10dp spacing to pixels once. addButton sizes each new button from those values and
 * from the strip's orientation at that moment. Buttons are stacked vertically by default, or
 * placed side by side after setBtnOrientation, with a thin divider between neighbours.
 */
package com.duowan.lolbox.ybstore.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.duowan.lolbox.R;

public class YbStoreDialog extends Dialog
{
    private Context mContext;
    private LinearLayout btnLayout;
    private TextView titleTv, messageTv;
    private ImageView iconIv;
    private final int DP10;
    private final int BTN_HEIGHT;

    public YbStoreDialog(Context context) 
    {
        // setContentView must run before the findViewById calls, which search this layout.
        super(context, R.style.box_bottom_dialog);
        
        setContentView(R.layout.dialog_yb_store);
        
        mContext = context;
        iconIv = (ImageView) findViewById(R.id.icon);
        titleTv = (TextView) findViewById(R.id.title);
        messageTv = (TextView) findViewById(R.id.message);
        btnLayout = (LinearLayout) findViewById(R.id.button_layout);
        
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        
        btnLayout.setOrientation(LinearLayout.VERTICAL);
        
        // Pixel sizes depend on screen density; at density 2.0 the button height is 80 px and DP10
        // is 20 px.
        BTN_HEIGHT = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, mContext.getResources().getDisplayMetrics());
        DP10 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, mContext.getResources().getDisplayMetrics());
    }
    
    /**
     * Overrides the Dialog title so the resource string lands in the layout's own title view
     * rather than in the window title.
     */
    @Override
    public void setTitle(int title) 
    {
        setTitle(mContext.getResources().getString(title));
    }
    
    /**
     * Setting the text also makes the view visible; setMessage and setIcon follow the same rule.
     */
    public void setTitle(String title) 
    {
        titleTv.setText(title);
        titleTv.setVisibility(View.VISIBLE);
    }
    
    public void setMessage(int msg) 
    {
        setMessage(mContext.getResources().getString(msg));
    }
    
    public void setMessage(String msg) 
    {
        messageTv.setText(msg);
        messageTv.setVisibility(View.VISIBLE);
    }
    
    public void setIcon(int resId) 
    {
        iconIv.setImageResource(resId);
        iconIv.setVisibility(View.VISIBLE);
    }
    
    /**
     * Call this before adding buttons. addButton reads the orientation as each button is added, so
     * earlier buttons keep the sizes they were given. The gravity centres buttons across the
     * strip's cross axis.
     */
    public void setBtnOrientation(int orientation) 
    {
        btnLayout.setOrientation(orientation);
        if (orientation == LinearLayout.HORIZONTAL) 
        {
            btnLayout.setGravity(Gravity.CENTER_VERTICAL);
        }
        else if (orientation == LinearLayout.VERTICAL) 
        {
            btnLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        }
    }
    
    /**
     * Fills all three views at once but, unlike the single setters, leaves their visibility
     * unchanged.
     */
    public void initDialog(int iconRes, String title, String msg) 
    {
        iconIv.setImageResource(iconRes);
        titleTv.setText(title);
        messageTv.setText(msg);
    }
    
    public void addButton(String btnDesc, int btnTextColor, android.view.View.OnClickListener listener) 
    {
        TextView button = new TextView(mContext);
        button.setText(btnDesc);
        button.setTextSize(16);
        button.setTextColor(btnTextColor);
        button.setOnClickListener(listener);
        button.setGravity(Gravity.CENTER);
        button.setBackgroundResource(R.drawable.ybstore_dialog_btn_selector);
        
        // Horizontal buttons get width 0 with weight 1, so n buttons split the width evenly; for
        // example, three buttons each take a third. Vertical buttons fill the width.
        int orientation = btnLayout.getOrientation();
        LinearLayout.LayoutParams llp = null;
        if (orientation == LinearLayout.HORIZONTAL) 
        {
            llp = new LinearLayout.LayoutParams(0, BTN_HEIGHT);
            llp.weight = 1;
        }
        else if (orientation == LinearLayout.VERTICAL) 
        {
            llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, BTN_HEIGHT);
        }
        
        // A divider goes before every button except the first, so n buttons get n - 1 dividers.
        // Horizontally it is 1 px wide and 10dp shorter than a button, e.g. 80 - 20 = 60 px at
        // density 2.0. Vertically it spans the full width at 1 px high.
        if (btnLayout.getChildCount() > 0) 
        {
            View line = new View(mContext);
            LinearLayout.LayoutParams lineLlp = null;
            if (orientation == LinearLayout.HORIZONTAL) 
            {
                lineLlp = new LinearLayout.LayoutParams(1, BTN_HEIGHT - DP10);
            }
            else if (orientation == LinearLayout.VERTICAL) 
            {
                lineLlp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
            }
            
            line.setBackgroundColor(0xffe6e6e6);

            btnLayout.addView(line, lineLlp);
        }
        
        button.setLayoutParams(llp);
        btnLayout.addView(button);
    }
}
