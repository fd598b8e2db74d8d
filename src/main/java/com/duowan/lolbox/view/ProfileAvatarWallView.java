/*
 * Shows a single row of user avatars in a grid, or a text message when the list of avatar URLs is
 * empty. The empty text, column count and text padding come from styled attributes. On the first
 * layout with a non-zero size, the view works out a square avatar size from its width and height
 * and refreshes the adapter. setAvatarUrlList switches between the message and the grid, and an
 * optional callback receives this view and the tapped position.
 */
package com.duowan.lolbox.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.duowan.lolbox.R;
import com.duowan.lolbox.heziui.callback.Method;
import com.duowan.lolbox.utils.DWLogPrint;

import java.util.ArrayList;

public class ProfileAvatarWallView extends RelativeLayout {

	/**
	 * Defaults used until the first layout replaces itemWidth and avatarLength; the constructor
	 * replaces numColumns with the styled attribute.
	 */
	int itemWidth =80;
	int numColumns =5;
	int avatarLength =80;
	int textLeftPadding = 0;
	String emptyText = "";
	GridView avatarWall;
    TextView emptyView;;
	ArrayList<String> avatarUrlList;
	public ProfileAvatarWallView(Context cont, AttributeSet attr) {
		super(cont, attr);
		avatarWall = new GridView(cont);
		emptyView = new TextView(cont);
		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		addView(emptyView, rlp);
		// Both children fill this view. The grid is added second, so it lies above the message,
		// and it starts hidden.
		addView(avatarWall, rlp);
		// Attribute index 0 is the empty message, index 1 the column count (default 5) and index 2
		// the message's left padding.
		TypedArray ta = cont.obtainStyledAttributes(attr, R.styleable.BoxProfileAvatarWallStyleable);
		emptyText = ta.getString(0);
		numColumns = ta.getInt(1, 5);
		textLeftPadding = (int) ta.getDimension(2, 0);
		ta.recycle();
		DWLogPrint.debug("numColumns " + numColumns +"; emptyText "+ emptyText);
        emptyView.setText(emptyText);
        emptyView.setTextColor(getResources().getColor(R.color.lolbox_font_3));
        emptyView.setGravity(Gravity.CENTER_VERTICAL);
        emptyView.setPadding(textLeftPadding, 0, 0, 0);
		avatarWall.setNumColumns(numColumns);
		avatarWall.setGravity(Gravity.CENTER);
		avatarWall.setVisibility(GridView.GONE);
        avatarWall.setSelector(R.drawable.transparent);
		// 拦截移动事件，头像墙不可滚动
		avatarWall.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Consuming only ACTION_MOVE stops scrolling, while down and up still reach the
				// grid, so item clicks still fire.
				return event.getAction() == MotionEvent.ACTION_MOVE;
			}
		});
		
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
            @SuppressWarnings("deprecation")
            @SuppressLint("NewApi")
			public void onGlobalLayout() {
				int VH = getMeasuredHeight();
                int VW = getMeasuredWidth();
				// Skips layouts with a zero size; the listener stays registered until a measured
				// size arrives.
				if (!(VH == 0 || VW == 0)) {
					// Each cell is width/numColumns, and avatars take the smaller of that and the
					// height: a width of 500 with 5 columns and a height of 80 give itemWidth 100
					// and avatarLength 80.
					itemWidth = VW / numColumns;
					avatarLength = itemWidth < VH? itemWidth: VH;
					avatarAdapter.notifyDataSetChanged();
					// removeOnGlobalLayoutListener exists from API 16, and older versions use the
					// earlier name. Once the listener is removed, the size is not computed again.
					if(Build.VERSION.SDK_INT > 15){
						getViewTreeObserver().removeOnGlobalLayoutListener(this);
					}else{
						getViewTreeObserver().removeGlobalOnLayoutListener(this);
					}
				}
			}
		});
		
        // Assigned after the listener is registered but within the constructor, before any layout
        // pass can run it, so the listener always finds it set.
        avatarAdapter = new AvatarAdapter();
		avatarWall.setAdapter(avatarAdapter);
	}
	
	public void setAvatarUrlList(ArrayList<String> avatarList){
		avatarUrlList = avatarList;
		// Stores the list by reference. A null or empty list shows the message and hides the grid.
		if(avatarUrlList == null || avatarUrlList.size() <= 0){
			emptyView.setVisibility(TextView.VISIBLE);
			avatarWall.setVisibility(GridView.GONE);
		} else {
			avatarAdapter.notifyDataSetChanged();
			avatarWall.setVisibility(GridView.VISIBLE);
			emptyView.setVisibility(TextView.GONE);
		}
	}


    public void setOnAvatarClickListener(final Method.Func2<ProfileAvatarWallView, Integer, Void> onAvatarClickListener) {
        // A null callback leaves any existing item click listener in place.
        if(onAvatarClickListener != null){
            avatarWall.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
                    onAvatarClickListener.invoke(ProfileAvatarWallView.this, position);
                }
            });
        }
    }

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// With no avatar click listener the wall takes the touch, so a tap on its avatars is the wall's own click.
		return avatarWall.getOnItemClickListener() == null;
	}
	
	
	AvatarAdapter avatarAdapter;
	class AvatarAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			int count = avatarUrlList == null? 0: avatarUrlList.size();
			// Caps the count at numColumns so the wall never goes past one row: 7 URLs in 5
			// columns show 5.
			return count > numColumns ? numColumns : count;
		}

		@Override
		public Object getItem(int arg0) {
			return arg0; 
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int position, View contentView, ViewGroup parent) {
			// Builds a new AvatarView for every position, square at avatarLength on both the
			// layout and the icon.
			AvatarView iv = new AvatarView(getContext());
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(avatarLength, avatarLength);
			iv.setLayoutParams(lp);
			iv.setUserIconWidthAndHeight(avatarLength);
			iv.setUserIcon(avatarUrlList.get(position));
			return iv;
		}
		
	}
	
}
