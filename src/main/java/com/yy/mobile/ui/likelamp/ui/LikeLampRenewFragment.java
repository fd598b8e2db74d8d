/*
 * A bottom-sheet popup for arranging and renewing the user's like-lamp: a fixed row of quick slots
 * (the children of ll_quick) is backed by quickDataMap, keyed by slot index, and a horizontal list
 * is backed by otherDataList; both come from ILikeLampCore in onCreate. The current choice lives
 * in lastSelectedInfo as a flag (1 quick slot, 2 list, 0 none) plus a position, is stored per user
 * under SELECTED_ID_PREF_KEY and is broadcast as onSelectedIdChanged. A long press or the edit
 * button turns on the static EditStateHolder.isEditState: minus marks move slot items to the front
 * of the list, and plus marks move list items into the first empty slot. Leaving edit state saves
 * the slot ids. initData needs the lamp config to be loaded; until then a loading state shows, and
 * onLampConfig runs it again. Core events fill in the expiry text and the price, and the renew
 * button sends a buy or renew request that carries that price.
 */
package com.yy.mobile.ui.likelamp.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.hiidostatis.defs.obj.Property;
import com.yy.mobile.image.ImageConfig;
import com.yy.mobile.image.ImageManager;
import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.ui.basicchanneltemplate.component.BasePopupComponent;
import com.yy.mobile.ui.likelamp.core.ILikeLampClient;
import com.yy.mobile.ui.likelamp.core.ILikeLampCore;
import com.yy.mobile.ui.likelamp.core.LampConfigInfo;
import com.yy.mobile.ui.nobleSeat.ui.horizontallist.AdapterView;
import com.yy.mobile.ui.nobleSeat.ui.horizontallist.HListView;
import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.ui.utils.dialog.DialogLinkManager;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.pref.CommonPref;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.mobile.ylink.bridge.coreapi.BaseFragmentApi;
import com.garvato.core.CoreEvent;
import com.garvato.core.ICoreManager;
import com.garvato.core.auth.IAuthCore;
import com.garvato.core.basechannel.IChannelLinkClient;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.statistic.IHiidoStatisticCore;
import com.garvato.yylive.R;

import java.util.List;

/**
 * Handles its own edit and renew buttons, the list's item clicks and long clicks, and the
 * adapter's plus marks; the quick-slot listeners are anonymous classes made in onCreateView.
 */
public class LikeLampRenewFragment extends BasePopupComponent implements OtherLampAdapter.OnPlusClickListener,
        View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    /**
     * The key is this prefix plus the user id; saveQuickDatatoPref stores the slot ids under it,
     * joined by commas.
     */
    public static final String QUICK_ID_PREF_KEY = "QUICK_ID_PREF_KEY";
    /**
     * The key is this prefix plus the user id; it holds the id of the selected lamp, and initData
     * reads it back to restore the selection.
     */
    public static final String SELECTED_ID_PREF_KEY = "SELECTED_ID_PREF_KEY";

    private HListView mHListView;
    private Button btn_edit_ok;
    private View mRoot;
    private Button btn_renew;
    private RecycleImageView iv_blank_default;

    private LinearLayout ll_quick_container;
    /**
     * Keys are child indexes in ll_quick_container; a slot with no key counts as empty, which
     * hides its icon and lets a plus mark fill it.
     */
    private ArrayMap<Integer, LampConfigInfo> quickDataMap;
    /**
     * The list index equals the adapter position; the selected and isEditable flags on each item
     * tell the adapter how to draw it.
     */
    private List<LampConfigInfo> otherDataList;
    private OtherLampAdapter adapter;

    /**
     * Stays empty until a successful price reply or a "-1" renew result sets it; it is sent as the
     * price in every buy and renew request.
     */
    private String previousPrice = "";
    /**
     * Set from the core in onViewCreated; it picks the buy path over the renew path and the trial
     * texts, and it is cleared after a successful purchase.
     */
    private boolean isMonthLampTry = false;
    /**
     * When true, slot 0 holds the hot lamp: it keeps the hot corner icon and is skipped by every
     * edit action.
     */
    private boolean hasHot;
    private DialogLinkManager mDialogLinkManager;

    /**
     * Shows the trial notice, the days left or the expiry date, depending on onLampMonthState and
     * onLikeLampRenew.
     */
    private TextView tv_renew_info;
    // flag: 1 = 快捷栏, 2 = 其他列表, 0 = 无选中
    private LampSelectedInfo lastSelectedInfo;
    private LinearLayout ll_root;

    /**
     * Static, so all instances share it; "key1" holds the current top channel sid, set in onCreate
     * and onJoinChannelSuccess, and it is attached to most statistics events sent here.
     */
    public static final Property HIIDO_CHANNEL_PROPERTY = new Property();

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Builds a full-width, content-height window pinned to the bottom, with a transparent
        // background, that closes on an outside touch.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCanceledOnTouchOutside(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setWindowAnimations(R.style.DialogAnimation);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style has to be set before the dialog is built, which is why it is set here rather
        // than in onCreateDialog.
        setStyle(STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        // Only a logged-in user asks for state and price; the replies arrive later as
        // onLampMonthState and onLikeLampRenewPrice.
        if (isLogined()) {
            ICoreManager.getCore(ILikeLampCore.class).requestUserLampState(ICoreManager.getAuthCore().getUserId());
            ICoreManager.getCore(ILikeLampCore.class).reqRenewPrice(ICoreManager.getAuthCore().getUserId());
        }

        HIIDO_CHANNEL_PROPERTY.putString("key1",
                String.valueOf(ICoreManager.getChannelLinkCore().getCurrentChannelInfo().topSid));

        mDialogLinkManager = new DialogLinkManager(getActivity());
        // Both collections are read once here; every later edit and selection change works on
        // these two references.
        quickDataMap = ICoreManager.getCore(ILikeLampCore.class).getQuickDataMap();
        otherDataList = ICoreManager.getCore(ILikeLampCore.class).getOtherDataList();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.fragment_likelamp_renew, container, false);
        // The edit flag is static, so it is reset each time a view is made; otherwise a new popup
        // could open in edit state.
        EditStateHolder.isEditState = false;
        btn_renew = (Button) mRoot.findViewById(R.id.btn_renew);
        btn_renew.setOnClickListener(this);
        tv_renew_info = (TextView) mRoot.findViewById(R.id.tv_renew_info);
        iv_blank_default = (RecycleImageView) mRoot.findViewById(R.id.iv_blank_default);

        ll_quick_container = (LinearLayout) mRoot.findViewById(R.id.ll_quick);

        // Each slot child is cast to RelativeLayout, with child 0 as the lamp icon and child 1 as
        // the corner mark; every slot handler relies on this layout.
        for (int i = 0; i < ll_quick_container.getChildCount(); i++) {
            final RelativeLayout rl_lamp = (RelativeLayout) ll_quick_container.getChildAt(i);
            rl_lamp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap selects a slot only outside edit state, only if the slot is filled,
                    // and only if it differs from the current choice. With a choice of (1,2),
                    // tapping slot 2 does nothing, while tapping slot 0 calls updateSelectedState
                    // with (1,0).
                    if (!EditStateHolder.isEditState) {
                        int pos = ll_quick_container.indexOfChild(v);
                        if (quickDataMap.containsKey(pos)) {
                            LampSelectedInfo nowSelectedInfo = new LampSelectedInfo(1, pos);
                            if (nowSelectedInfo.pos != lastSelectedInfo.pos
                                    || nowSelectedInfo.flag != lastSelectedInfo.flag) {
                                updateSelectedState(nowSelectedInfo);
                            }
                        }
                    }
                }
            });
            rl_lamp.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    RelativeLayout rl_lamp = (RelativeLayout) v;
                    if (!EditStateHolder.isEditState) {
                        // Returning false leaves the long press unconsumed, so the slot's click
                        // handler may still run on release; by then toggleToEdit has set the edit
                        // flag, so that handler does nothing.
                        if (hasHot && ll_quick_container.indexOfChild(rl_lamp) == 0) {
                            // 热门个性点赞不可进入编辑态
                            return false;
                        }
                        // Only a filled slot, whose icon is not GONE, can start edit state.
                        if (rl_lamp.getChildAt(0).getVisibility() != View.GONE) {
                            toggleToEdit();
                        }
                    }
                    return false;
                }
            });
            // The tag holds the slot index, so the click handler can find its slot again without
            // capturing the loop variable.
            final RecycleImageView iv_corner_mark = (RecycleImageView) rl_lamp.getChildAt(1);
            iv_corner_mark.setTag(i);
            iv_corner_mark.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In edit state the corner mark is a minus: the slot's item moves to the head
                    // of the list and the slot becomes empty.
                    if (EditStateHolder.isEditState) {
                        int pos = (int) v.getTag();
                        RelativeLayout rl_lamp = (RelativeLayout) ll_quick_container.getChildAt(pos);
                        if (hasHot && pos == 0) {
                            return;
                        }

                        RecycleImageView iv_lamp_icon = (RecycleImageView) rl_lamp.getChildAt(0);
                        //此处是减号
                        iv_lamp_icon.setVisibility(View.GONE);
                        rl_lamp.setBackgroundResource(R.drawable.likelamp_none_bg);
                        LampConfigInfo info = quickDataMap.get(pos);
                        // If the moved item was the choice, its selected flag goes with it, so the
                        // list shows it as chosen, and its id is saved again.
                        if (lastSelectedInfo.flag == 1 && lastSelectedInfo.pos == pos) {
                            // 选中项移到其他列表后仍保持选中
                            info.selected = true;
                            saveSelectedDatatoPref(info.id);
                        }

                        // Inserting at index 0 moves every existing list item up by one, which is
                        // why the choice's position is recomputed below.
                        otherDataList.add(0, info);

                        if (otherDataList.size() > 0) {
                            iv_blank_default.setVisibility(View.GONE);
                        }

                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        // Removing the key makes the slot read as empty to onPlusClick,
                        // updateEditMark and hideEditMark.
                        quickDataMap.remove(pos);

                        // 重新同步选中项位置
                        for (int i = 0; i < otherDataList.size(); i++) {
                            if (otherDataList.get(i).selected) {
                                lastSelectedInfo = new LampSelectedInfo(2, i);
                                break;
                            }
                        }

                        //更新编辑态
                        updateEditMark();
                    }
                }
            });
        }

        mHListView = (HListView) mRoot.findViewById(R.id.hlv_other);
        // 添加尾部空白缓冲view
        mHListView.addFooterView(new View(getContext()));

        btn_edit_ok = (Button) mRoot.findViewById(R.id.btn_edit_ok);
        btn_edit_ok.setOnClickListener(this);

        ll_root = (LinearLayout) mRoot.findViewById(R.id.ll_root);
        return mRoot;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initData runs here because it needs the views inflated in onCreateView.
        initData();
        isMonthLampTry = ICoreManager.getCore(ILikeLampCore.class).isUserLampTry();
        if (isMonthLampTry) {
            ICoreManager.getCore(IHiidoStatisticCore.class).sendEventStatistic(ICoreManager
                    .getAuthCore().getUserId(), "51016", "0014");
        } else {
            ICoreManager.getCore(IHiidoStatisticCore.class)
                    .sendEventStatistic(ICoreManager.getCore(IAuthCore.class).getUserId(), "51016", "0001",
                            HIIDO_CHANNEL_PROPERTY);
        }
    }

    private void initData() {
        // No config yet: the content is hidden behind a loading state, and onLampConfig calls
        // initData again when the list arrives.
        if (ICoreManager.getCore(ILikeLampCore.class).getLampConfigInfos() == null) {
            showLoading();
            ll_root.setVisibility(View.GONE);
        } else {
            hasHot = ICoreManager.getCore(ILikeLampCore.class).getHasHot();

            // With a saved id, the search checks the slots first, then the list. If neither has
            // it, the choice falls back to the map's first entry, then the first list item, then
            // none.
            if (CommonPref.instance().get(SELECTED_ID_PREF_KEY + ICoreManager.getAuthCore().getUserId()) != null) {
                String selectedId = CommonPref.instance().get(SELECTED_ID_PREF_KEY + ICoreManager.getAuthCore().getUserId());
                // 同步信息到lastSelectedInfo
                for (Integer pos : quickDataMap.keySet()) {
                    if (selectedId.equals(quickDataMap.get(pos).id)) {
                        lastSelectedInfo = new LampSelectedInfo(1, pos);
                        for (LampConfigInfo info : otherDataList) {
                            info.selected = false;//为了保持不出现两个selected
                        }
                        break;
                    }
                }

                // No slot matched, so the list is searched, and the match is marked selected for
                // the adapter.
                if (lastSelectedInfo == null) {
                    for (int i = 0; i < otherDataList.size(); i++) {
                        if (selectedId.equals(otherDataList.get(i).id)) {
                            lastSelectedInfo = new LampSelectedInfo(2, i);
                            otherDataList.get(i).selected = true;//为了保持不出现两个selected
                            break;
                        }
                    }
                }

                if (lastSelectedInfo == null) {
                    // quick优先级要大于other
                    if (quickDataMap.size() > 0) {
                        // Slots take priority over the list in the fallback: the first entry of
                        // the ArrayMap gives both the slot index and the id to store.
                        lastSelectedInfo = new LampSelectedInfo(1, quickDataMap.keyAt(0));
                        selectedId = quickDataMap.valueAt(0).id;
                    } else if (otherDataList.size() > 0) {
                        lastSelectedInfo = new LampSelectedInfo(2, 0);
                        selectedId = otherDataList.get(0).id;
                        otherDataList.get(0).selected = true;//为了保持不出现两个selected
                    } else {
                        lastSelectedInfo = new LampSelectedInfo(0, 0);
                    }
                    // The saved id matched nothing and a new choice was made, so other clients are
                    // told and the new id is saved.
                    ICoreManager.notifyClients(ILikeLampClient.class, "onSelectedIdChanged", selectedId);
                    saveSelectedDatatoPref(selectedId);
                }
            } else {
                // 没有保存的选中项时使用默认配置
                LampConfigInfo defaultInfo = ICoreManager.getCore(ILikeLampCore.class).getDefaultPayConfigInfo();
                // Unlike the saved-id path, the default-config path neither broadcasts nor saves
                // the choice it finds.
                if (defaultInfo != null) {
                    String defaultSelId = defaultInfo.id;

                    for (Integer pos : quickDataMap.keySet()) {
                        if (defaultSelId.equals(quickDataMap.get(pos).id)) {
                            lastSelectedInfo = new LampSelectedInfo(1, pos);
                            for (LampConfigInfo info : otherDataList) {
                                info.selected = false;//为了保持不出现两个selected
                            }
                            break;
                        }
                    }
                    // If the default id is found nowhere, nothing is selected (flag 0).
                    if (lastSelectedInfo == null) {
                        for (int i = 0; i < otherDataList.size(); i++) {
                            if (defaultSelId.equals(otherDataList.get(i).id)) {
                                lastSelectedInfo = new LampSelectedInfo(2, i);
                                otherDataList.get(i).selected = true;//为了保持不出现两个selected
                                break;
                            }
                        }
                    }
                    if (lastSelectedInfo == null) {
                        lastSelectedInfo = new LampSelectedInfo(0, 0);
                    }
                } else {
                    lastSelectedInfo = new LampSelectedInfo(0, 0);
                }
            }

            // The placeholder image replaces the list when it has no items.
            if (otherDataList.size() == 0) {
                iv_blank_default.setVisibility(View.VISIBLE);
            } else {
                iv_blank_default.setVisibility(View.GONE);
            }

            // Redraws every slot: the normal background and image if filled, or the empty
            // background with the icon hidden; then the hot icon on slot 0, and finally the
            // selected background and icon, which win over both.
            for (int i = 0; i < ll_quick_container.getChildCount(); i++) {
                RelativeLayout rl_lamp = (RelativeLayout) ll_quick_container.getChildAt(i);
                RecycleImageView iv_lamp_icon = (RecycleImageView) rl_lamp.getChildAt(0);
                RecycleImageView iv_corner_mark = (RecycleImageView) rl_lamp.getChildAt(1);
                // init view
                rl_lamp.setBackgroundResource(R.drawable.likelamp_normal_bg);
                if (quickDataMap.containsKey(i)) {
                    ImageManager.instance().loadImage(quickDataMap.get(i).imgurl, iv_lamp_icon, ImageConfig.defaultImageConfig(), 0);
                } else {
                    rl_lamp.setBackgroundResource(R.drawable.likelamp_none_bg);
                    iv_lamp_icon.setVisibility(View.GONE);
                }
                // The mark is cleared first, so a slot that is both hot and chosen ends up with
                // the selected icon.
                iv_corner_mark.setImageDrawable(null);
                if (hasHot && i == 0) {
                    iv_corner_mark.setImageResource(R.drawable.likelamp_hot_icon);
                }
                if (lastSelectedInfo.flag == 1 && lastSelectedInfo.pos == i) {
                    // 选中标记
                    rl_lamp.setBackgroundResource(R.drawable.likelamp_selected_bg);
                    iv_corner_mark.setImageResource(R.drawable.likelamp_selected_icon);
                }
            }

            // A new adapter is made on each initData run, so a rerun from onLampConfig binds the
            // list again.
            adapter = new OtherLampAdapter(otherDataList, getContext());
            adapter.setOnPlusClickListener(this);
            mHListView.setOnItemClickListener(this);
            mHListView.setOnItemLongClickListener(this);
            mHListView.setAdapter(adapter);
        }
    }

    @Override
    public void onPlusClick(int position, View v) {
        // 点击加号
        if (EditStateHolder.isEditState && position < otherDataList.size()) {
            // The item fills the lowest slot index that has no key.
            for (int i = 0; i < ll_quick_container.getChildCount(); i++) {
                RelativeLayout rl_lamp = (RelativeLayout) ll_quick_container.getChildAt(i);
                if (!quickDataMap.containsKey(i)) {
                    RecycleImageView iv_lamp_icon = (RecycleImageView) rl_lamp.getChildAt(0);
                    LampConfigInfo info = otherDataList.get(position);
                    quickDataMap.put(i, info);
                    ImageManager.instance().loadImage(quickDataMap.get(i).imgurl, iv_lamp_icon, ImageConfig.defaultImageConfig(), 0);
                    iv_lamp_icon.setVisibility(View.VISIBLE);
                    // If the moved item was the list's choice, the choice moves to the slot: the
                    // list flag is cleared, the slot shows selected, and the id is saved.
                    if (lastSelectedInfo.flag == 2 && lastSelectedInfo.pos == position) {
                        info.selected = false;
                        rl_lamp.setBackgroundResource(R.drawable.likelamp_selected_bg);
                        lastSelectedInfo = new LampSelectedInfo(1, i);
                        saveSelectedDatatoPref(info.id);
                    } else {
                        rl_lamp.setBackgroundResource(R.drawable.likelamp_normal_bg);
                    }
                    break;
                }
            }
            // Removing the item moves every later list item down by one.
            otherDataList.remove(position);
            if (otherDataList.size() == 0) {
                iv_blank_default.setVisibility(View.VISIBLE);
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }

            // 重新同步选中项位置
            if (lastSelectedInfo.flag == 2) {
                for (int i = 0; i < otherDataList.size(); i++) {
                    if (otherDataList.get(i).selected) {
                        lastSelectedInfo = new LampSelectedInfo(2, i);
                        break;
                    }
                }
            }

            //更新编辑态
            updateEditMark();
        }

    }

    /**
     * Clears the old choice's marks, draws the new one, then stores it, broadcasts its id and
     * saves it. The id stays "" when the new flag is 0 or the list position is out of range.
     */
    private void updateSelectedState(LampSelectedInfo selectedInfo) {
        String selectedId = "";
        if (lastSelectedInfo.flag == 1) {
            RelativeLayout rl_lamp = (RelativeLayout) ll_quick_container.getChildAt(lastSelectedInfo.pos);
            rl_lamp.setBackgroundResource(R.drawable.likelamp_normal_bg);
            RecycleImageView iv_corner_mark = (RecycleImageView) rl_lamp.getChildAt(1);
            // 取消选中的时候，如果是hot则仍显示，其他不显示
            if (hasHot && lastSelectedInfo.pos == 0) {
                iv_corner_mark.setImageResource(R.drawable.likelamp_hot_icon);
            } else {
                iv_corner_mark.setVisibility(View.GONE);
            }
        } else if (lastSelectedInfo.flag == 2) {
            // Positions are checked against the list size because list edits can shift or shrink
            // it.
            if (lastSelectedInfo.pos < otherDataList.size()) {
                otherDataList.get(lastSelectedInfo.pos).selected = false;
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }

        if (selectedInfo.flag == 1) {
            RelativeLayout rl_lamp = (RelativeLayout) ll_quick_container.getChildAt(selectedInfo.pos);
            rl_lamp.setBackgroundResource(R.drawable.likelamp_selected_bg);
            RecycleImageView iv_corner_mark = (RecycleImageView) rl_lamp.getChildAt(1);
            iv_corner_mark.setVisibility(View.VISIBLE);
            iv_corner_mark.setImageResource(R.drawable.likelamp_selected_icon);
            selectedId = quickDataMap.get(selectedInfo.pos).id;
        } else if (selectedInfo.flag == 2) {
            if (selectedInfo.pos < otherDataList.size()) {
                otherDataList.get(selectedInfo.pos).selected = true;
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            if (selectedInfo.pos < otherDataList.size()) {
                selectedId = otherDataList.get(selectedInfo.pos).id;
            }
        }

        lastSelectedInfo = selectedInfo;
        // 广播选中事件
        ICoreManager.notifyClients(ILikeLampClient.class, "onSelectedIdChanged", selectedId);
        // 存储选中信息
        saveSelectedDatatoPref(selectedId);
    }

    /**
     * Puts a minus mark on every filled slot except the hot one and hides the mark on empty slots.
     * If any editable slot is empty, every list item gets a plus. For example, with hasHot and
     * slots 1 to 3 all filled, no list item is editable.
     */
    private void updateEditMark() {
        // 显示编辑标记，有空位时其他列表可添加
        boolean hasBlankPlace = false;
        for (int i = 0; i < ll_quick_container.getChildCount(); i++) {
            RelativeLayout rl_lamp = (RelativeLayout) ll_quick_container.getChildAt(i);
            if (hasHot && i == 0) {
                // do nothing
            } else {
                RecycleImageView iv_corner_mark = (RecycleImageView) rl_lamp.getChildAt(1);
                if (!quickDataMap.containsKey(i)) {
                    hasBlankPlace = true;
                    iv_corner_mark.setVisibility(View.GONE);
                } else {
                    iv_corner_mark.setImageResource(R.drawable.likelamp_minus_icon);
                    iv_corner_mark.setVisibility(View.VISIBLE);
                }
            }
        }
        //加状态
        for (LampConfigInfo info : otherDataList) {
            if (hasBlankPlace) {
                info.isEditable = true;
            } else {
                info.isEditable = false;
            }
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Restores the marks used outside edit state: the chosen slot shows the selected icon, other
     * filled slots hide their mark, and the hot and empty slots are left as they are.
     */
    private void hideEditMark() {
        //不显示标记逻辑
        for (int i = 0; i < ll_quick_container.getChildCount(); i++) {
            RelativeLayout rl_lamp = (RelativeLayout) ll_quick_container.getChildAt(i);
            if ((hasHot && i == 0) || !quickDataMap.containsKey(i)) {// 如果是热门 或 空缺
                // do nothing
            } else {
                RecycleImageView iv_corner_mark = (RecycleImageView) rl_lamp.getChildAt(1);
                if (lastSelectedInfo.flag == 1 && i == lastSelectedInfo.pos) {
                    iv_corner_mark.setImageResource(R.drawable.likelamp_selected_icon);
                } else {
                    iv_corner_mark.setVisibility(View.GONE);
                }
            }
        }
        //加状态
        for (LampConfigInfo info : otherDataList) {
            info.isEditable = false;
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        // The edit button toggles: first press enters edit state; second press removes the marks,
        // saves the slot ids, resets the button and clears the flag.
        if (v.getId() == R.id.btn_edit_ok) {
            if (!EditStateHolder.isEditState) {
                toggleToEdit();
                ICoreManager.getCore(IHiidoStatisticCore.class)
                        .sendEventStatistic(ICoreManager.getCore(IAuthCore.class).getUserId(), "51016", "0006",
                                HIIDO_CHANNEL_PROPERTY);
            } else {
                hideEditMark();
                saveQuickDatatoPref();
                btn_edit_ok.setBackgroundResource(R.drawable.likelamp_sel_edit_btn_bg);
                EditStateHolder.isEditState = false;
                ICoreManager.getCore(IHiidoStatisticCore.class)
                        .sendEventStatistic(ICoreManager.getCore(IAuthCore.class).getUserId(), "51016", "0007",
                                HIIDO_CHANNEL_PROPERTY);
            }
        } else if (v.getId() == R.id.btn_renew && checkNetToast()) {
            if (isLogined()) {
                if (isMonthLampTry) {
                    ICoreManager.getCore(ILikeLampCore.class).requestLampBuy(ICoreManager.getCore(IAuthCore.class).getUserId(), previousPrice);
                    ICoreManager.getCore(IHiidoStatisticCore.class).sendEventStatistic(ICoreManager.getCore(IAuthCore.class).getUserId(), "51016", "0015",
                            HIIDO_CHANNEL_PROPERTY);
                } else {
                    ICoreManager.getCore(ILikeLampCore.class).reqRenew(ICoreManager.getCore(IAuthCore.class).getUserId(), previousPrice);
                    ICoreManager.getCore(IHiidoStatisticCore.class).sendEventStatistic(ICoreManager.getCore(IAuthCore.class).getUserId(), "51016", "0002",
                            HIIDO_CHANNEL_PROPERTY);
                }
            } else {
                if (CoreApiManager.getInstance() != null && CoreApiManager.getInstance().getApi(BaseFragmentApi.class)
                        != null) {
                    CoreApiManager.getInstance().getApi(BaseFragmentApi.class).showLoginDialogWithText(getActivity(), "请先登录");
                }
            }
        }
    }

    /**
     * The marks are drawn before the flag is set; the flag then blocks selection taps until edit
     * state ends.
     */
    private void toggleToEdit() {
        updateEditMark();
        btn_edit_ok.setBackgroundResource(R.drawable.likelamp_sel_ok_btn_bg);

        EditStateHolder.isEditState = true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 点击选择个性点赞
        if (!EditStateHolder.isEditState) {
            // List selection follows the same rule as the slots: only outside edit state, and only
            // when the flag or position differs.
            LampSelectedInfo nowSelectedInfo = new LampSelectedInfo(2, position);
            if (nowSelectedInfo.pos != lastSelectedInfo.pos
                    || nowSelectedInfo.flag != lastSelectedInfo.flag) {
                updateSelectedState(nowSelectedInfo);
            }
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (!EditStateHolder.isEditState) {
            toggleToEdit();
        }
        return false;
    }

    /**
     * Only a non-null config reveals the content and reruns initData; a null list leaves the
     * loading state in place.
     */
    @CoreEvent(coreClientClass = ILikeLampCore.class)
    public void onLampConfig(List<LampConfigInfo> lampConfigInfos, String code, String version) {
        if (lampConfigInfos != null) {
            hideStatus();
            ll_root.setVisibility(View.VISIBLE);
            initData();
        }
    }

    /**
     * Joins the slot ids in the map's iteration order, with a comma after all but the last; three
     * entries give "a,b,c".
     */
    private void saveQuickDatatoPref() {
        StringBuilder sb = new StringBuilder();
        int count = 0;
        for (LampConfigInfo info : quickDataMap.values()) {
            if (count < quickDataMap.size() - 1) {
                sb.append(info.id + ",");
            } else {
                sb.append(info.id);
            }
            count++;
        }
        CommonPref.instance().putString(QUICK_ID_PREF_KEY + ICoreManager.getAuthCore().getUserId(), sb.toString());
    }

    private void saveSelectedDatatoPref(String selectedId) {
        CommonPref.instance().putString(SELECTED_ID_PREF_KEY + ICoreManager.getAuthCore().getUserId(), selectedId);
    }


    /**
     * In trial the notice is shown in red. Otherwise, 1 to 3 days left shows a countdown, 0 shows
     * expiry today, and any other value shows the expiry date; for example 2 gives the countdown
     * and 5 gives the date.
     */
    @CoreEvent(coreClientClass = ILikeLampClient.class)
    public void onLampMonthState(String expireTime, String remainDays) {
        if (isMonthLampTry) {
            tv_renew_info.setText("当前为免费体验时间");
            tv_renew_info.setTextColor(getResources().getColor(R.color.color_lamp_dialog_red));
        } else {
            int remain = StringUtils.safeParseInt(remainDays);
            if (remain <= 3 && remain > 0) {
                tv_renew_info.setText(remain + "天后过期");
            } else if (remain == 0) {
                tv_renew_info.setText("今天将过期");
            } else {
                tv_renew_info.setText("有效期至: " + expireTime);
            }
        }
    }

    /**
     * Only a "0" code updates the price: trial keeps curPrice for buying, and otherwise
     * curRenewPrice for renewing.
     */
    @CoreEvent(coreClientClass = ILikeLampClient.class)
    public void onLikeLampRenewPrice(String code, String curPrice, String curRenewPrice) {
        if (code.equals("0")) {
            if (isMonthLampTry) {
                previousPrice = curPrice;
                btn_renew.setText("10元宝开通包月");
            } else {
                previousPrice = curRenewPrice;
                btn_renew.setText("10元宝马上续费");
            }
        }
    }

    /**
     * Keeps the shared statistics property on the new top channel after a channel switch.
     */
    @CoreEvent(coreClientClass = IChannelLinkClient.class)
    public void onJoinChannelSuccess(ChannelInfo channelInfo) {
        HIIDO_CHANNEL_PROPERTY.putString("key1", String.valueOf(channelInfo.topSid));
    }

    /**
     * Handles a renew or buy result. "0" shows the new expiry; "-1" stores the returned price and
     * asks to confirm, and OK sends reqRenew with it. The result values 103002 and 103168 open a
     * recharge dialog, and "-2" with any other result opens a failure dialog. code and result are
     * checked separately, so one reply can open more than one dialog.
     */
    @CoreEvent(coreClientClass = ILikeLampClient.class)
    public void onLikeLampRenew(String code, String result, String renewPrice, String expireTime) {

        if ("0".equals(code)) {
            // 续费成功
            tv_renew_info.setText("有效期至: " + expireTime);
            tv_renew_info.setTextColor(getResources().getColor(R.color.color_lamp_dialog_gray));
            // A finished trial purchase clears the trial flag in memory and in prefs, then asks
            // for trial, state and price again, so the texts move to the renew path.
            if (isMonthLampTry) {
                toast("开通成功！");
                isMonthLampTry = false;
                CommonPref.instance().putBoolean("LIKE_LAMP_TRY", false);
                ICoreManager.getCore(ILikeLampCore.class).requestLampTry(ICoreManager.getAuthCore().getUserId());
                ICoreManager.getCore(ILikeLampCore.class).requestUserLampState(ICoreManager.getAuthCore().getUserId());
                ICoreManager.getCore(ILikeLampCore.class).reqRenewPrice(ICoreManager.getAuthCore().getUserId());
            } else {
                toast("续费成功！");
            }
        } else if (code.equals("-1")) {
            previousPrice = renewPrice;
            if (isMonthLampTry) {
                mDialogLinkManager.showOkCancelDialog("抱歉，个性点赞现价 10元宝/月，是否开通？", "开通",
                        "取消", true, false, new DialogLinkManager.OkCancelDialogListener() {
                            @Override
                            public void onCancel() {

                            }

                            @Override
                            public void onOk() {
                                ICoreManager.getCore(ILikeLampCore.class).reqRenew(ICoreManager
                                        .getCore(IAuthCore.class).getUserId(), previousPrice);
                            }
                        });
                btn_renew.setText("10元宝马上开通");
            } else {
                mDialogLinkManager.showOkCancelDialog("抱歉，个性点赞现价 10元宝/月，是否续费？", "续费",
                        "取消", true, false, new DialogLinkManager.OkCancelDialogListener() {
                            @Override
                            public void onCancel() {

                            }

                            @Override
                            public void onOk() {
                                ICoreManager.getCore(ILikeLampCore.class).reqRenew(ICoreManager
                                        .getCore(IAuthCore.class).getUserId(), previousPrice);
                            }
                        });
                btn_renew.setText("10元宝马上续费");
            }
        }

        if ("103002".equals(result) || "103168".equals(result)) {
            //余额不足
            mDialogLinkManager.showTitleMessageClickableOkCancelDialog("开通个性点赞", true, "您账户的余额不足，请充值后再赠送", false, "充值", "取消", true
                    , true, new DialogLinkManager.OkCancelDialogListener() {
                @Override
                public void onCancel() {

                }

                @Override
                public void onOk() {
                    NavigationUtils.toEvterexRechargeActivity(getActivity());
                }
            });
        }

        if ("-2".equals(code) && !"103002".equals(result)
                && !"103168".equals(result)) {
            mDialogLinkManager.showOkDialog("续费失败", new DialogLinkManager.OkDialogListener() {
                @Override
                public void onOk() {

                }
            });
        }
    }

    /**
     * Clears the editable flags so the next view does not start with edit marks. If edit state is
     * still on, clicking the edit button runs its leave path, which saves the slot ids and clears
     * the static flag.
     */
    @Override
    public void onDestroyView() {
        // 退出时重置编辑态，避免下次进入仍停留在编辑态
        if (otherDataList != null) {
            for (LampConfigInfo info : otherDataList) {
                if (info != null) {
                    info.isEditable = false;
                }
            }
        }
        if (quickDataMap != null) {
            for (LampConfigInfo info : quickDataMap.values()) {
                if (info != null) {
                    info.isEditable = false;
                }
            }
        }
        if (EditStateHolder.isEditState) {
            btn_edit_ok.performClick();
        }
        super.onDestroyView();
    }

    /**
     * Closes the popup if it is showing.
     */
    @CoreEvent(coreClientClass = ILikeLampClient.class)
    public void hideLampLikeEdit() {
        if (isShowing()) {
            hide();
        }
    }
}
