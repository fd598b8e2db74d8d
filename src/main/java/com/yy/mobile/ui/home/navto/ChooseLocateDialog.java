/*
 * Presents a two-column location picker as a removable fragment: the left list shows each key of
 * an area map, headed by a default entry, and the right list shows the values for the chosen key.
 * When either list comes to rest, it snaps to a row, stores the centred text in prvOpt or cityOpt
 * and reports the pair to ILiveCore as the local choice. Confirm writes the pair as the chosen
 * location and removes the fragment. Every core call is keyed by TAG, so setTag must run before
 * the view is created unless the tag comes back from saved state.
 */
package com.yy.mobile.ui.home.navto;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.mobile.util.DimenConverter;
import com.yy.mobile.util.FP;
import com.garvato.core.CoreFactory;
import com.garvato.core.live.LiveCore.ILiveCore;
import com.garvato.core.live.livedata.NearTabInfo;
import com.garvato.yylive.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ChooseLocateDialog extends Fragment {

    private TextView confirm, leftTxt, rightTxt;
    private View shadow;
    private ListView leftListView, rightListView;
    private LeftListAdapter leftListAdapter;
    private RightListAdapter rightListAdapter;
    private RelativeLayout rlListTitle;
    /**
     * Rows for the left list, built in initChooseLocateDialog as two blank pads, the map keys,
     * then two more pads.
     */
    private List<String> leftList = new ArrayList<String>();
    /**
     * Maps each left-list entry to its right-list entries; insertion order fixes the order of the
     * left list.
     */
    private LinkedHashMap<String, List<String>> rightMap = new LinkedHashMap<String, List<String>>();
    /**
     * Pixel distance, half of a 35dp row, past which a resting list snaps forward to the next row
     * instead of back.
     */
    private int scrollBoundary;
    private String TAG;
    /**
     * Current left and right choices; both start at the default entry, and they are what confirm
     * writes to the core.
     */
    private String prvOpt = "附近";
    private String cityOpt = "附近";

    public static ChooseLocateDialog newInstance() {
        ChooseLocateDialog dialog = new ChooseLocateDialog();

        return dialog;
    }

    public void setTag(String tag) {
        TAG = tag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A tag set through setTag wins over the saved one; the saved copy only fills in when the
        // fragment is recreated without it.
        if (savedInstanceState != null && TAG == null) {
            TAG = savedInstanceState.getString("TAG");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // TAG is kept across recreation because every NearTabInfo lookup and core update is keyed
        // by it.
        outState.putString("TAG", TAG);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = LayoutInflater.from(getActivity()).inflate(R.layout.choose_locate_dialog, container, false);
        initChooseLocateDialog(root);
        return root;
    }

    /**
     * Shared by the shadow and the title row, so tapping outside the lists dismisses without going
     * through the confirm path.
     */
    View.OnClickListener cancelDialog = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            cancelChooseLocateDialog();
        }

    };

    void initChooseLocateDialog(View view) {
        shadow = view.findViewById(R.id.near_locate_dialog_shadow);
        confirm = (TextView) view.findViewById(R.id.near_locate_dialog_confirm);
        leftTxt = (TextView) view.findViewById(R.id.txt_above_near_locate_dialog_left);
        rightTxt = (TextView) view.findViewById(R.id.txt_above_near_locate_dialog_right);
        leftListView = (ListView) view.findViewById(R.id.near_locate_dialog_left_list);
        rightListView = (ListView) view.findViewById(R.id.near_locate_dialog_right_list);
        rlListTitle = (RelativeLayout) view.findViewById(R.id.rl_near_locate_dialog_title);
        leftListAdapter = new LeftListAdapter(getActivity());
        leftListView.setAdapter(leftListAdapter);
        rightListAdapter = new RightListAdapter(getActivity());
        rightListView.setAdapter(rightListAdapter);
        leftListView.setSelected(true);
        rightListView.setSelected(true);
        // For example, if dip2px gives 70px for 35dp, the boundary is 35px.
        scrollBoundary = DimenConverter.dip2px(getContext(), 35) / 2;
        rightMap = new LinkedHashMap<String, List<String>>();

        // The default entry is put in first so it heads the left list; a same-named key from the
        // area map would replace its values but keep this first position.
        List<String> defaultList = new ArrayList<String>();
        defaultList.add("附近");
        rightMap.put("附近", defaultList);
        if(CoreFactory.getCore(ILiveCore.class).getAreaMap()!=null)
            rightMap.putAll(CoreFactory.getCore(ILiveCore.class).getAreaMap());
        // Saved local choices, when present, override the defaults.
        NearTabInfo nearInfo = CoreFactory.getCore(ILiveCore.class).getNearTabInfo(TAG);
        if (nearInfo != null) {
            if (nearInfo.localChoosePrv != null) {
                prvOpt = nearInfo.localChoosePrv;
            }
            if (nearInfo.localChooseCity != null) {
                cityOpt = nearInfo.localChooseCity;
            }
        }
        // two blank rows pad each end of the list, so item positions are offset by 2
        leftList.add("");
        leftList.add("");
        // Keys are copied in map order, so left-list index i+2 holds the i-th key.
        Iterator iter = rightMap.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            leftList.add(entry.getKey().toString());
        }
        leftList.add("");
        leftList.add("");
        // The left adapter also sets the header text, while the right adapter picks its rows from
        // the core's saved localChoosePrv rather than from prvOpt.
        leftListAdapter.setData(leftList, nearInfo);
        rightListAdapter.setData(false);
        if (nearInfo != null) {
            // Subtracting the two pads puts the saved entry in the centre slot, two below the
            // first visible row. A missing entry gives -1-2=-3, clamped to 0, which centres the
            // first real key.
            int infoIndex = leftList.indexOf(nearInfo.localChoosePrv) - 2;
            if (infoIndex < 0) {
                infoIndex = 0;
            }
            leftListView.setSelection(infoIndex);
        }
        shadow.setOnClickListener(cancelDialog);
        rlListTitle.setOnClickListener(cancelDialog);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (leftListView != null && rightListView != null) {
                    // Both at the default means no specific location, so the chosen-location flag
                    // is cleared, otherwise it is set; the pair itself is stored either way.
                    if ("附近".equals(prvOpt) && "附近".equals(cityOpt)) {
                        CoreFactory.getCore(ILiveCore.class).setNearInfoIsChooseLoc(false, TAG);
                    } else {
                        CoreFactory.getCore(ILiveCore.class).setNearInfoIsChooseLoc(true, TAG);
                    }
                    CoreFactory.getCore(ILiveCore.class).setNearInfoChooseLoc(prvOpt, cityOpt, TAG);
                    cancelChooseLocateDialog();
                }
            }
        });

        leftListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // At rest, getChildAt(firstPos - thisPos) is always child 0, the partly hidden top
                // row, and -getTop() is how far it has scrolled out of view.
                if (scrollState == SCROLL_STATE_IDLE) {
                    int firstPos = leftListView.getFirstVisiblePosition();
                    int thisPos = firstPos;
                    View firstItemView = leftListView.getChildAt(firstPos - thisPos);
                    if (firstItemView != null) {
                        int top = -firstItemView.getTop();
                        leftTxt.setVisibility(View.VISIBLE);
                        if (top != 0) {
                            // More than scrollBoundary hidden snaps to the next row, less snaps
                            // back. Example: with a 35px boundary, first visible 3 and top -40,
                            // top is 40, so thisPos becomes 4 and the centred row is leftList
                            // index 6, the fifth map key.
                            if (top > scrollBoundary) {
                                thisPos++;
                            }
                            leftListView.setSelection(thisPos);
                        }
                        // The centred row sits two below the first visible one because of the
                        // blank pads.
                        prvOpt = leftListAdapter.getItem(thisPos + 2);
                        leftTxt.setText(prvOpt);
                        // The key's first value becomes the city and is reported before the right
                        // list is rebuilt, since setData reads localChoosePrv from the core. If
                        // the list is empty or absent, nothing is reported and the right list is
                        // rebuilt from whatever key the core already held.
                        List<String> list = rightMap.get(leftListAdapter.getItem(thisPos + 2));
                        if (!FP.empty(list)) {
                            cityOpt = list.get(0);
                            CoreFactory.getCore(ILiveCore.class).setNearInfoLocalChooseLoc(prvOpt, cityOpt, TAG);
                        }
                        // true resets the right list to its top and its first value.
                        rightListAdapter.setData(true);
                    }
                } else if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                    // The header text is hidden while the finger drags and shown again once the
                    // list rests.
                    leftTxt.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

        rightListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    int firstPos = rightListView.getFirstVisiblePosition();
                    int thisPos = firstPos;
                    View firstItemView = rightListView.getChildAt(firstPos - thisPos);
                    if (firstItemView != null) {
                        int top = -firstItemView.getTop();
                        rightTxt.setVisibility(View.VISIBLE);
                        if (top != 0) {
                            if (top > scrollBoundary) {
                                thisPos++;
                            }
                            // Same snap rule as the left list; the new city is reported at once
                            // together with the current prvOpt.
                            rightListView.setSelection(thisPos);
                        }
                        cityOpt = rightListAdapter.getItem(thisPos + 2);
                        rightTxt.setText(cityOpt);
                        CoreFactory.getCore(ILiveCore.class).setNearInfoLocalChooseLoc(prvOpt, cityOpt, TAG);
                    }
                } else if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                    rightTxt.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    public void cancelChooseLocateDialog() {
        // commitAllowingStateLoss lets the removal go through even after the activity has saved
        // its state, where commit would throw.
        getActivity().getSupportFragmentManager().beginTransaction()
            .remove(this).commitAllowingStateLoss();
    }

    private class LeftListAdapter extends BaseAdapter {

        private Context mContext;

        public LeftListAdapter(Context context) {
            mContext = context;
        }

        /**
         * Holds a copy of the rows passed to setData, padding included.
         */
        List<String> mData = new ArrayList<String>();


        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public String getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView txt = null;
            // Recycled rows keep their TextView in the view tag, so only newly inflated rows call
            // findViewById.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.near_dialog_left_list_item, parent, false);
                txt = (TextView) convertView.findViewById(R.id.txt_left_list_item);
                convertView.setTag(txt);
            } else {
                txt = (TextView) convertView.getTag();
            }
            if (txt != null) {
                txt.setText(getItem(position));
            }
            return convertView;
        }

        public void setData(List<String> data, NearTabInfo nearInfo) {
            // A null list keeps the current rows and header. Otherwise the header shows the saved
            // left choice, or the default entry when there is no NearTabInfo.
            if (data != null) {
                mData.clear();
                mData.addAll(data);
                this.notifyDataSetChanged();
                if(nearInfo != null) {
                    leftTxt.setText(nearInfo.localChoosePrv);
                } else {
                    leftTxt.setText("附近");
                }
            }
        }
    }

    private class RightListAdapter extends BaseAdapter {

        private Context mContext;

        public RightListAdapter(Context context) {
            mContext = context;
        }

        List<String> mData = new ArrayList<String>();


        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public String getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView txt = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.near_dialog_right_list_item, parent, false);
                txt = (TextView) convertView.findViewById(R.id.txt_right_list_item);
                convertView.setTag(txt);
            } else {
                txt = (TextView) convertView.getTag();
            }
            if (txt != null) {
                txt.setText(getItem(position));
            }
            return convertView;
        }

        /**
         * Takes the values for the core's saved localChoosePrv, or the default entry's values when
         * there is no NearTabInfo, and pads them with two blanks at each end to match the left
         * list. fromScroll true scrolls to the top and takes the first value at index 2. false
         * restores the saved city and centres it, clamping to 0 when it is absent. A key with no
         * map entry leaves everything unchanged; otherwise the header and the core's local choice
         * are updated.
         */
        public void setData(boolean fromScroll) {
            List<String> data = null;
            NearTabInfo nearInfo = CoreFactory.getCore(ILiveCore.class).getNearTabInfo(TAG);
            if (nearInfo == null) {
                data = rightMap.get("附近");
            } else {
                data = rightMap.get(nearInfo.localChoosePrv);
            }
            if (data != null) {
                mData.clear();
                mData.add("");
                mData.add("");
                mData.addAll(data);
                mData.add("");
                mData.add("");
                this.notifyDataSetChanged();
                if (fromScroll) {
                    rightListView.setSelection(0);
                    cityOpt = mData.get(2);
                } else {
                    if(nearInfo != null) {
                        cityOpt = nearInfo.localChooseCity;
                    } else {
                        cityOpt = "附近";
                    }
                    if (nearInfo != null) {
                        int infoIndex = mData.indexOf(cityOpt) - 2;
                        if (infoIndex < 0) {
                            infoIndex = 0;
                        }
                        rightListView.setSelection(infoIndex);
                    }
                }
                rightTxt.setText(cityOpt);
                CoreFactory.getCore(ILiveCore.class).setNearInfoLocalChooseLoc(prvOpt, cityOpt, TAG);
            }
        }
    }
}
