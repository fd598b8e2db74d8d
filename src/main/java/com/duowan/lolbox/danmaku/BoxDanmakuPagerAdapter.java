/*
 * Supplies one page per emoticon packet, and each page is a GridView of the image files found in
 * that packet's unpacked folder. Each page's grid adapter is stored in map by position. Each grid
 * adapter gets a callback that, when a tap lands on a page other than currentPager, clears the
 * mark on the old page and records the new page. Tab titles are rebuilt from packet names on each
 * notifyDataSetChanged.
 */
package com.duowan.lolbox.danmaku;

import MDW.EmoticonPacket;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.duowan.lolbox.LolboxFileCacheUtil;
import com.duowan.lolbox.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BoxDanmakuPagerAdapter extends PagerAdapter {
	Context context;
	/**
	 * Packet names in order; unnamed packets are skipped, so there can be fewer titles than pages
	 * and later titles shift to earlier positions.
	 */
	List<String> titles = new ArrayList<String>();
    List<EmoticonPacket> lists;
	int currentPager;
	/**
	 * The grid adapter for each page position, replaced whenever that page is created again.
	 */
	Map<Integer, BoxDanmakuAdapter> map = new HashMap<Integer, BoxDanmakuAdapter>();
	int selectIndex = -1;
    public BoxDanmakuPagerAdapter(Context context, List<EmoticonPacket> lists, ISelectDanmaListener iDanmaListener) {
		this.context = context;
        this.lists = lists;
         titles =  getTitles(lists);
        onSelectDanmuListener = iDanmaListener;
	}

    public List<String> getTitles(List<EmoticonPacket> list){
        List<String> list1 = new ArrayList<String>();
        if(list != null && list.size() > 0){
            for(EmoticonPacket emoticonPacket : list){
                if(emoticonPacket != null && !TextUtils.isEmpty(emoticonPacket.sPacketName)){
                    list1.add(emoticonPacket.sPacketName);
                }
            }
        }
        return list1;
    }
    /**
     * 判断横竖屏
     */
    public boolean isLandscape(Context context) {
        // The context must be an Activity, or this cast throws.
        Activity activity = (Activity) context;
        int widht = activity.getWindowManager().getDefaultDisplay().getWidth();
        int height = activity.getWindowManager().getDefaultDisplay().getHeight();
        return widht > height;
    }
	@Override
	public int getCount() {
		return lists.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

    @Override
    public void notifyDataSetChanged() {
        // Titles are recomputed because packets are added to the shared list after this adapter is
        // built.
        titles =  getTitles(lists);
        super.notifyDataSetChanged();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Positions past the end of the title list fall back to the base class title.
        return   position < titles.size() ? titles.get(position) : super.getPageTitle(position);
    }

    public void clearSelectDataRefresh(){
        // Only the grid on the page that received the last tap is cleared.
        if(currentPager < getCount()){
            BoxDanmakuAdapter boxDanmakuAdapter = map.get(currentPager);
            if(boxDanmakuAdapter != null){
                boxDanmakuAdapter.setSelectIndex(-1);
            }
        }
    }
	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.box_danmaku_emoticon_gv_item,
				null);
		final GridView gv = (GridView) view.findViewById(R.id.danmaku_gv);
        if(isLandscape(context)){
            // Six columns in landscape and four in portrait, fixed when the page is created.
            gv.setNumColumns(6);
        }else{
            gv.setNumColumns(4);
        }

        final BoxDanmakuAdapter boxDanmakuAdapter = new BoxDanmakuAdapter(context, getPathList(lists.get(position)),onSelectDanmuListener,new IPagerChangerListener() {
            @Override
            public void onPagerChanger(int position) {
               // The mark on the previously tapped page is cleared before the new page is
               // recorded; a tap on the same page leaves the grid adapter to move its own mark.
               if(currentPager != position){
                  BoxDanmakuAdapter boxDanmakuAdapter = map.get(currentPager);
                   if(boxDanmakuAdapter != null){
                       boxDanmakuAdapter.setSelectIndex(-1);
                   }
               }
                currentPager = position;
            }
        },position);
        map.put(position,boxDanmakuAdapter);
		gv.setAdapter(boxDanmakuAdapter);
		// Only the GridView is added and returned, so the identity test in isViewFromObject
		// matches it.
		container.addView(gv);
		return gv;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getItemPosition(Object object) {
		// When the adapter has any pages, every page is reported as gone, so notifyDataSetChanged
		// destroys and rebuilds all pages, picking up new packets and the current orientation.
		int index = getCount();
		if (index > 0) {
			index -= 1;
			return POSITION_NONE;
		}
		return super.getItemPosition(object);
	}

    public List<String> getPathList(EmoticonPacket emoticonPacket){
        List<String> list = new ArrayList<String>();
        File dir = LolboxFileCacheUtil.getInstance().getDanmuUnZipPacket();
        // The packet's folder is the sEmocFlag name under the unzip cache directory; if that
        // folder is missing, the list stays empty.
        File file = new File(dir,emoticonPacket.sEmocFlag);
        if(file.exists() && file.isDirectory()){
            File[] files =  file.listFiles();
            for(int i = 0; i < files.length; i++){
                File f = files[i];
                // Empty files and the conf.json and .nomedia entries are skipped, matched ignoring
                // case; the rest keep the order that listFiles returns.
                if(f.exists() && f.length() > 0 && !(f.getName().equalsIgnoreCase("conf.json")) && !(f.getName().equalsIgnoreCase(".nomedia"))){
                    list.add(f.getAbsolutePath());
                }
            }
        }
        return list;
    }
    public interface IPagerChangerListener{
        public void onPagerChanger(int position);
    }
    public interface ISelectDanmaListener{
        public void onClickDanmu(String path);
    }
    ISelectDanmaListener onSelectDanmuListener;
    IPagerChangerListener onPagerChangerListener;
}
