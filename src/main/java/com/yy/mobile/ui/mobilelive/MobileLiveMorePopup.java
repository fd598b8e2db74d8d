/*
 * Builds a drop-down popup for a mobile live room that combines a brightness-style SeekBar with a
 * two-column grid of action items, each item being a map from the two key constants to a drawable
 * and a string resource. The private adapter keeps its own list, copied from the static defaults,
 * and the popup edits that list. Each time the popup is shown, the manage-danmaku item is added or
 * removed based on a core permission. Tapping the open-danmaku or close-danmaku item swaps it for
 * the other in the same slot. Grid taps and SeekBar changes are passed on to the listeners set by
 * the caller.
 */
package com.yy.mobile.ui.mobilelive;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.yy.mobile.ui.gamelive.Utils;
import com.yy.mobile.util.ResolutionUtils;
import com.garvato.core.CoreManager;
import com.garvato.core.mobilelive.IMobileLiveCore;
import com.garvato.core.statistic.IHiidoStatisticCore;
import com.garvato.yylive.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MobileLiveMorePopup extends PopupWindow implements View.OnClickListener, AdapterView.OnItemClickListener, SeekBar.OnSeekBarChangeListener{

    /**
     * Keys used in every item map: the image key holds a drawable id and the string key holds a
     * string id, and the adapter reads both when it binds a cell.
     */
    public static final String MAP_IMAGE_RESOURCE = "map_image-resource";
    public static final String MAP_STRING_RESOURCE = "map_string-resource";

    /**
     * Default grid items copied into each adapter; index 2 is the open-danmaku entry, which serves
     * as the identity of the danmaku toggle when maps are compared by content.
     */
    public final static List<Map<String, Integer>> DrawableAndStringList = new ArrayList<Map<String, Integer>>(){
        {
            add(new HashMap<String, Integer>() {{
                put(MAP_IMAGE_RESOURCE, R.drawable.mobile_live_report);
                put(MAP_STRING_RESOURCE,  R.string.mobile_live_report);
            }});
            add(new HashMap<String, Integer>() {{
                put(MAP_IMAGE_RESOURCE, R.drawable.mobile_live_screenshots);
                put(MAP_STRING_RESOURCE,  R.string.mobile_live_screenshot);
            }});
            add(new HashMap<String, Integer>() {{
                put(MAP_IMAGE_RESOURCE, R.drawable.ic_mobile_live_open_dankamu);
                put(MAP_STRING_RESOURCE,  R.string.mobile_live_open_danmaku);
            }});
        }
    };

    /**
     * Appended to the end of the grid only while the core reports that the user can manage
     * danmaku.
     */
    public final static HashMap<String, Integer> MANAGE_DANMAKU_MAP = new HashMap<String, Integer>() {
        {
            put(MAP_IMAGE_RESOURCE, R.drawable.icon_mobile_live_manage_danmaku);
            put(MAP_STRING_RESOURCE, R.string.mobile_live_manage_forbid_send_message_two_m);
        }
    };

    /**
     * Replaces the default open-danmaku entry at index 2 after that entry is tapped, and is
     * swapped back on the next tap.
     */
    public final static HashMap<String, Integer> CLOSE_DANMAKU = new HashMap<String, Integer>() {
        {
            put(MAP_IMAGE_RESOURCE, R.drawable.ic_mobile_live_close_dankamu);
            put(MAP_STRING_RESOURCE, R.string.mobile_live_close_danmaku);
        }
    };

    private GridView mGVMobileLiveMore;
    private MobileLiveMoreAdapter mMobileLiveMoreApater;
    /**
     * Receives the tapped item's map, or null when the call comes from onClick(View).
     */
    private OnClickListener mListener;
    private SeekBar mSeekBar;
    private OnSeekBarChangeListener mSeekBarChangeListener;
    private View mContentView;


    private Context mContext;

    public interface OnClickListener{
        public void onClick(View view, HashMap<String, Integer> map);
    }

    public interface OnSeekBarChangeListener{
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser);
        public void onStartTrackingTouch(SeekBar seekBar);
        public void onStopTrackingTouch(SeekBar seekBar);
    }

    public MobileLiveMorePopup(Context context) {
        super(context);
        CoreManager.addClient(this);
        mContext = context;
        mMobileLiveMoreApater = new MobileLiveMoreAdapter(context);
        init();
    }

    /* (non-Javadoc)
     * @see android.widget.PopupWindow#showAsDropDown(android.view.View, int, int)
     */
    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        super.showAsDropDown(anchor, xoff, yoff);

        // Re-checked on every show, so the item follows permission changes; add and remove both
        // skip duplicates or missing entries, so repeated shows leave one copy at most.
        if(CoreManager.getCore(IMobileLiveCore.class).getCanManageDanmaku()){
            CoreManager.getCore(IHiidoStatisticCore.class).sendEventStatistic(
                    CoreManager.getAuthCore().getUserId(),
                            "1902", "0024");
            mMobileLiveMoreApater.addDrawableAndStringMap(MANAGE_DANMAKU_MAP);
        }else {
            mMobileLiveMoreApater.removeDrawableAndStringMap(MANAGE_DANMAKU_MAP);
        }

        // Align the arrow with the horizontal center of the anchor
        Rect rectangle= new Rect();
        anchor.getGlobalVisibleRect(rectangle);
        // Horizontal centre of the anchor in screen coordinates; for example, left 900 and right
        // 1000 give 950.
        int positionX = (rectangle.right - rectangle.left) / 2 + rectangle.left;
        RelativeLayout.LayoutParams relLayout = (android.widget.RelativeLayout.LayoutParams) mContentView.findViewById(R.id.view_arrow_up).getLayoutParams();
        // Treats the popup's left edge as lying 234 dp inside the screen's right edge, so the
        // arrow margin is the anchor centre minus that edge; for example, width 1080 px with 234
        // dp = 702 px gives an edge at 378 and a margin of 950 - 378 = 572.
        relLayout.setMargins(positionX - (ResolutionUtils.getScreenWidth(mContext) - Utils.dip2px(mContext, 234.0F)), 0, 0, 0);
    }

    /**
     * 初始化pop
     */
    private void init(){
        mContentView= LayoutInflater.from(mContext).inflate(R.layout.layout_mobile_live_more_popup, null);
        mContentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Measures with unspecified specs so the content's natural size is computed before the
        // window uses it.
        mContentView.measure(0, 0);

        setContentView(mContentView);

        mSeekBar = (SeekBar)mContentView.findViewById(R.id.sb_light_change);
        mSeekBar.setOnSeekBarChangeListener(this);

        mGVMobileLiveMore = (GridView)mContentView.findViewById(R.id.gv_mobile_live_more);
        mGVMobileLiveMore.setAdapter(mMobileLiveMoreApater);
        mGVMobileLiveMore.setOnItemClickListener(this);

        // A transparent background, together with outside-touchable and focusable, lets a tap
        // outside the window dismiss it.
        setBackgroundDrawable(new ColorDrawable(0));
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        setTouchable(true);
        setOutsideTouchable(true);
        setFocusable(true);
    }

    public void setOnClickListener(OnClickListener listener){
        mListener = listener;
    }

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener){
        this.mSeekBarChangeListener = listener;
    }

    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View view) {
        if(mListener != null){
            mListener.onClick(view, null);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The size check ignores the blank padding cell that getCount adds for odd lists, because
        // getItem would fail on that index.
        if(mListener != null && mMobileLiveMoreApater.getDrawableAndStringList() != null &&
                mMobileLiveMoreApater.getDrawableAndStringList().size() > position){
            // The listener receives the map that was tapped before the toggle swap below, so it
            // sees open-danmaku when danmaku is being turned on, and close-danmaku otherwise.
            mListener.onClick(view, (HashMap)mMobileLiveMoreApater.getItem(position));

            // HashMap.equals compares contents, so the item matches the static toggle maps even
            // when it is a different instance.
            if(((HashMap)mMobileLiveMoreApater.getItem(position)).equals(CLOSE_DANMAKU)){
                mMobileLiveMoreApater.removeDrawableAndStringMap(CLOSE_DANMAKU);
                mMobileLiveMoreApater.addDrawableAndStringMap(DrawableAndStringList.get(2));
            }else if(((HashMap)mMobileLiveMoreApater.getItem(position)).equals(DrawableAndStringList.get(2))){
                mMobileLiveMoreApater.removeDrawableAndStringMap(DrawableAndStringList.get(2));
                mMobileLiveMoreApater.addDrawableAndStringMap(CLOSE_DANMAKU);
            }
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if(mSeekBarChangeListener != null){
            mSeekBarChangeListener.onProgressChanged(seekBar, progress, fromUser);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if(mSeekBarChangeListener != null){
            mSeekBarChangeListener.onStartTrackingTouch(seekBar);
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if(mSeekBarChangeListener != null){
            mSeekBarChangeListener.onStopTrackingTouch(seekBar);
        }
    }

    /**
     * SeekBar reports this change to onProgressChanged with fromUser false, and that call is
     * forwarded to the listener.
     */
    public void setProgress(int progress){
        mSeekBar.setProgress(progress);
    }

    private static class MobileLiveMoreAdapter extends BaseAdapter{

        /**
         * @return the drawableAndStringList
         */
        public List<Map<String, Integer>> getDrawableAndStringList() {
            return mDrawableAndStringList;
        }

        /**
         * @param drawableAndStringList the drawableAndStringList to set
         */
        public void setDrawableAndStringList(List<Map<String, Integer>> drawableAndStringList) {
            if(mDrawableAndStringList == null){
                mDrawableAndStringList = new ArrayList<Map<String, Integer>>();
            }
            mDrawableAndStringList.clear();
            mDrawableAndStringList.addAll(drawableAndStringList);

            notifyDataSetChanged();
        }

        /**
         * Inserting an item that is already present changes nothing, though the grid is still
         * refreshed.
         */
        public void addDrawableAndStringMap(Map<String, Integer> drawableAndString){
            if(mDrawableAndStringList == null){
                mDrawableAndStringList = new ArrayList<Map<String, Integer>>();
            }

            if(!mDrawableAndStringList.contains(drawableAndString)){
                // Either danmaku toggle goes back into slot 2, so the swap keeps its grid
                // position; this needs at least two entries already in the list, and every other
                // map is appended.
                if(drawableAndString.equals(DrawableAndStringList.get(2)) || drawableAndString.equals(CLOSE_DANMAKU)){
                    mDrawableAndStringList.add(2, drawableAndString);
                }else{
                    mDrawableAndStringList.add(drawableAndString);
                }
            }
            notifyDataSetChanged();
        }

        public void removeDrawableAndStringMap(Map<String, Integer> drawableAndString){
            if(mDrawableAndStringList == null){
                mDrawableAndStringList = new ArrayList<Map<String, Integer>>();
            }

            if(mDrawableAndStringList.contains(drawableAndString)){
                mDrawableAndStringList.remove(drawableAndString);
            }
            notifyDataSetChanged();
        }

        private Context mContext;
        private List<Map<String, Integer>> mDrawableAndStringList;


        public MobileLiveMoreAdapter(Context context) {
            this.mContext = context;
            mDrawableAndStringList = new ArrayList<Map<String, Integer>>();
            // Copies the references of the static default maps, so later add and remove calls
            // change only this adapter's list and not the shared static one.
            mDrawableAndStringList.addAll(DrawableAndStringList);

        }

        /* (non-Javadoc)
         * @see android.widget.Adapter#getCount()
         */
        @Override
        public int getCount() {
            // Pads an odd count by one so the two-column grid ends in a full row; for example, 3
            // items give 4 cells and 4 items give 4 cells.
            if(mDrawableAndStringList.size() == 0 || mDrawableAndStringList.size() % 2 == 0){
                return mDrawableAndStringList.size();
            }else{
                return mDrawableAndStringList.size() + 1;
            }
        }

        /* (non-Javadoc)
         * @see android.widget.Adapter#getItem(int)
         */
        @Override
        public Object getItem(int position) {
            return mDrawableAndStringList.get(position);
        }

        /* (non-Javadoc)
         * @see android.widget.Adapter#getItemId(int)
         */
        @Override
        public long getItemId(int position) {
            return position;
        }

        /* (non-Javadoc)
         * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View view= LayoutInflater.from(mContext).inflate(R.layout.item_mobile_live_more, parent, false);

            // Odd positions are the right column, so their view_right is hidden.
            if(position % 2 == 1){
                view.findViewById(R.id.view_right).setVisibility(View.GONE);
            }

            // The first two cells get the top-left and top-right corner backgrounds.
            if(position == 0){
                view.findViewById(R.id.rl_mobile_live_item_light_switch).setBackgroundResource(R.drawable.selector_mobile_live_light_change_left_top);
            }

            if(position == 1){
                view.findViewById(R.id.rl_mobile_live_item_light_switch).setBackgroundResource(R.drawable.selector_mobile_live_light_change_right_top);
            }

            // The padding cell past the end of the list keeps the inflated layout with no image or
            // text.
            if(mDrawableAndStringList.size() > position){
                ((ImageView)view.findViewById(R.id.iv_mobile_live_more_item_iamge)).setImageResource(mDrawableAndStringList.get(position).get(MAP_IMAGE_RESOURCE));
                ((TextView)view.findViewById(R.id.tv_mobile_live_more_item_string)).setText(mDrawableAndStringList.get(position).get(MAP_STRING_RESOURCE));
            }

            return view;
        }

    }
}
