/*
 * Feeds a ViewPager with gift panel fragments, one page per entry of a map keyed by the page index
 * as a string. Created fragments are cached in fgMap and get fresh params when reused.
 * notifyDataSetChanged arms a counter so getItemPosition reports every page as changed for one
 * pass, forcing the pager to rebuild them.
 */
package com.duowan.lolbox.ybstore.giftsys;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.HashMap;

public class BoxYbstoreGiftPanelPagerAdapter extends FragmentStatePagerAdapter {

    private HashMap<String, Fragment> fgMap = new HashMap<String, Fragment>();

    private HashMap<String, BoxGiftPanelParam> mBoxGiftDescMap = new HashMap<String, BoxGiftPanelParam>();

    /**
     * Number of upcoming getItemPosition calls that must still answer POSITION_NONE; set from
     * getCount in notifyDataSetChanged and counted down to 0.
     */
    private int mChildCount = 0;

    public BoxYbstoreGiftPanelPagerAdapter(FragmentManager fm,
                                           HashMap<String, BoxGiftPanelParam> boxGiftDescMap) {
        super(fm);
        mBoxGiftDescMap = boxGiftDescMap;
    }

    @Override
    public Fragment getItem(int position) {
        // Position 2 looks up the key "2" in both maps, so the param map must be keyed by decimal
        // index strings.
        String type = String.valueOf(position);
        Fragment fg = fgMap.get(type);
        BoxGiftPanelParam param = mBoxGiftDescMap.get(type);
        if (fg == null) {
            fg = BoxYbstoreGiftPanelFragment.newInstance(param);
            fgMap.put(type, fg);
        } else {
            if (fg instanceof BoxYbstoreGiftPanelFragment) {
                ((BoxYbstoreGiftPanelFragment)fg).setBoxGiftPanelParam(param);
            }
        }
        return fg;
    }

    @Override
    public int getCount() {
        return mBoxGiftDescMap != null && mBoxGiftDescMap.size() > 0 ? mBoxGiftDescMap.size()
                : 0;
    }

    @Override
    public int getItemPosition(Object object) {
        int result = POSITION_NONE;
        // With 3 pages, the three calls after a data change return POSITION_NONE so each page is
        // rebuilt; later calls fall through to the base result, which keeps pages where they are.
        if (mChildCount > 0) {
            mChildCount--;
        } else {
            result = super.getItemPosition(object);
        }
        return result;
    }

    @Override
    public void notifyDataSetChanged() {
        mChildCount = getCount();
        super.notifyDataSetChanged();
    }
}
