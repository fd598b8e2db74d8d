/*
 * Shows a full-screen, dimmed dialog where the user picks up to four impression tags for an
 * anchor, either from a grid of suggestions or by typing their own, and then submits them.
 * onCreateDialog inflates the layout, wires every listener, reads the anchor uid from the
 * arguments or saved state, and requests the anchor's tags and user detail. Results arrive through
 * the @CoreEvent callbacks; onAnchorTag stores the AnchorTagInfo and builds the UI from it. The
 * chosen tags exist only as child views of mViewGroupMe, so every selection check reads their
 * tv_text labels. The complete button compares those labels with the server's utags and submits
 * only when they differ, and onAnchorTagInput then hides the dialog.
 */
package com.yy.mobile.ui.anchortag;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yy.mobile.statistic.StatisticService;
import com.yy.mobile.ui.basicchanneltemplate.component.BasePopupComponent;
import com.yy.mobile.util.ImeUtil;
import com.yy.mobile.util.ResolutionUtils;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.CoreError;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreFactory;
import com.garvato.core.ICoreManager;
import com.garvato.core.anchortag.AnchorTagInfo;
import com.garvato.core.anchortag.IAnchorTagClient;
import com.garvato.core.anchortag.IAnchorTagCore;
import com.garvato.core.auth.IAuthCore;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.sensitivewords.ISensitiveWordsCore;
import com.garvato.core.statistic.IHiidoStatisticCore;
import com.garvato.core.statistic.TagPageLoadSampling;
import com.garvato.core.user.IUserClient;
import com.garvato.core.user.UserInfo;
import com.garvato.yylive.R;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AnchorImpressionComponent extends BasePopupComponent {

    public static final String TAG = AnchorImpressionComponent.class.getSimpleName();

    /**
     * Key for the anchor uid in both the arguments bundle written by newInstance and the bundle
     * written by onSaveInstanceState.
     */
    public static final String ANCHOR_UID = "Anchor_Uid";

    /**
     * Size in dp; initWindowSize converts both values to pixels for the current display.
     */
    public static final int DIALOG_WIDTH = 300;
    public static final int DIALOG_HEIGHT = 310;

    /**
     * Stays 0 until onCreateDialog reads it; while it is 0 the complete button never submits, and
     * onRequestDetailUserInfo ignores every result.
     */
    private long mAnchorUid = 0;//主播uid

    /**
     * Taken from the current channel's topSid, or from topASid when topSid is 0.
     */
    private long mChannelId = 0;

    /**
     * Row holding the user's chosen tags as inflated item views, at most four of them; the tv_text
     * label of each child is the only record of the current selection.
     */
    private ViewGroup mViewGroupMe;

    /**
     * Grid adapter of suggested tags, each marked selected when its text is among the chosen
     * labels passed to setDataList.
     */
    private AnchorImpressionGridAdapter mGridAdapterTa;

    private GridView mGridViewTa;

    private View mAnchorImpressionNew;

    /**
     * True while the custom-tag edit row is open; only the new button flips it.
     */
    private boolean mNewBtnSelected = false;

    private View mAnchorImpressionTip;

    private View mEditTextAddLayout;

    private EditText mEditTextAdd;

    private View mAnchorImpressionAdd;

    private IAnchorTagCore mAnchorTagCore;
    /**
     * Replaced by the server result in onAnchorTag; its utags are the baseline that
     * isUserTagsChanged compares against on completion.
     */
    private AnchorTagInfo mAnchorTagInfo = new AnchorTagInfo();

    //名称
    private TextView mAnchorImpressionTipText;

    /**
     * The uid goes into the arguments so it is still there when the fragment is recreated;
     * onCreateDialog reads it from there.
     */
    public static AnchorImpressionComponent newInstance(long anchorUid) {
        AnchorImpressionComponent component = new AnchorImpressionComponent();
        Bundle bundle = new Bundle();
        bundle.putLong(ANCHOR_UID, anchorUid);
        component.setArguments(bundle);
        return component;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog mDialog = super.onCreateDialog(savedInstanceState);
        mDialog.setCanceledOnTouchOutside(true);
        // The no-title feature is requested before setContentView, which runs further down.
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.getWindow().setBackgroundDrawableResource(R.color.yylive_transparent);
        mDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        // Page-load sampling starts here and ends in onAnchorTag when the tag result arrives.
        StatisticService.instance().get(TagPageLoadSampling.class).begin();
        View mRootView;
        try {
            mRootView = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.fragment_anchor_impression, null);

            mViewGroupMe = (ViewGroup) mRootView.findViewById(R.id.anchor_impression_me_layout);

            mGridViewTa = (GridView) mRootView.findViewById(R.id.anchor_impression_fans_gridview);

            mGridAdapterTa = new AnchorImpressionGridAdapter(getActivity());
            mGridViewTa.setAdapter(mGridAdapterTa);
            mGridViewTa.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Toggles a suggestion: if its text is already a chosen tag, isUserTagExisted
                    // with isDelete true removes that view from the row and the item is unmarked;
                    // otherwise it is added, and marked selected only when the add succeeded,
                    // which fails once four tags are chosen.
                    AnchorImpressionGridAdapter.GridItem item = (AnchorImpressionGridAdapter.GridItem) mGridAdapterTa.getItem(position);
                    if (item != null) {
                        //判断是否已经标记过，已经标记过，则去掉
                        if (isUserTagExisted(item.getText(), true)) {
                            item.setSelected(false);
                            mGridAdapterTa.notifyDataSetChanged();
                        } else {
                            boolean result = addImpressionToAnchor(item.getText());
                            if (result) {
                                item.setSelected(true);
                                mGridAdapterTa.notifyDataSetChanged();
                            }
                        }
                    }
                    hideImeKeyboard();
                    CoreFactory.getCore(IHiidoStatisticCore.class)
                            .sendEventStatistic(CoreFactory.getCore(IAuthCore.class).getUserId(), "51004", "0012");
                }
            });

            //换一换
            mRootView.findViewById(R.id.anchor_impression_exchange).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mAnchorTagCore != null) {
                        // Reloads the grid from the core's current tag list, re-marking the tags
                        // already in the row so the selection survives the swap.
                        List<String> remoteAllTags = mAnchorTagCore.getAnchorTags();
                        if (remoteAllTags != null) {
                            mGridAdapterTa.setDataList(
                                    remoteAllTags,
                                    getUserSelectList());
                            mGridAdapterTa.notifyDataSetChanged();
                        }
                    }
                    hideImeKeyboard();

                    CoreFactory.getCore(IHiidoStatisticCore.class)
                            .sendEventStatistic(CoreFactory.getCore(IAuthCore.class).getUserId(), "51004", "0013");
                }
            });

            //新建状态
            mAnchorImpressionNew = mRootView.findViewById(R.id.anchor_impression_new);
            mAnchorImpressionNew.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closing the open edit row: the chosen-tag row is shown when it has children,
                    // otherwise the tip takes its place.
                    if (mNewBtnSelected) {

                        if (mViewGroupMe.getChildCount() == 0) {
                            mViewGroupMe.setVisibility(View.INVISIBLE);
                            mAnchorImpressionTip.setVisibility(View.VISIBLE);
                        } else {
                            mViewGroupMe.setVisibility(View.VISIBLE);
                            mAnchorImpressionTip.setVisibility(View.INVISIBLE);
                        }
                        mEditTextAddLayout.setVisibility(View.INVISIBLE);
                        mNewBtnSelected = !mNewBtnSelected;
                        hideImeKeyboard();

                    } else {
                        // Opening the edit row is allowed only with fewer than four chosen tags;
                        // at four the flag stays false and a capacity toast is shown.
                        if (mViewGroupMe.getChildCount() < 4) {
                            mNewBtnSelected = !mNewBtnSelected;
                            mEditTextAddLayout.setVisibility(View.VISIBLE);
                            mEditTextAdd.requestFocus();
                            ImeUtil.showIME(getActivity(), mEditTextAdd);
                        } else {
                            mEditTextAddLayout.setVisibility(View.INVISIBLE);
                            toast(getString(R.string.anchor_impression_custom_add_tip));
                        }
                        // The chosen-tag row is made visible on this path even if it is empty,
                        // hiding the tip.
                        mViewGroupMe.setVisibility(View.VISIBLE);
                        mAnchorImpressionTip.setVisibility(View.INVISIBLE);

                        CoreFactory.getCore(IHiidoStatisticCore.class)
                                .sendEventStatistic(CoreFactory.getCore(IAuthCore.class).getUserId(), "51004", "0014");
                    }
                }
            });

            // cancel.
            View mAnchorImpressionCancel = mRootView.findViewById(R.id.anchor_impression_cancel);
            mAnchorImpressionCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CoreFactory.getCore(IHiidoStatisticCore.class)
                            .sendEventStatistic(CoreFactory.getCore(IAuthCore.class).getUserId(), "51004", "0015");

                    hideImeKeyboard();
                    // Closes without submitting anything.
                    hide();
                }
            });

            //complete.
            View anchorImpressionComplete = mRootView.findViewById(R.id.anchor_impression_complete);
            anchorImpressionComplete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CoreFactory.getCore(IHiidoStatisticCore.class)
                            .sendEventStatistic(CoreFactory.getCore(IAuthCore.class).getUserId(), "51004", "0016");

                    hideImeKeyboard();
                    // Collects the non-empty labels in display order; the order matters because
                    // isUserTagsChanged compares position by position.
                    List<String> myTags = new ArrayList<>();
                    if (mViewGroupMe != null && mViewGroupMe.getChildCount() > 0) {
                        for (int i = 0; i < mViewGroupMe.getChildCount(); i++) {
                            View view1 = mViewGroupMe.getChildAt(i);
                            TextView textView = (TextView) view1.findViewById(R.id.tv_text);
                            if (textView != null && textView.getText() != null) {
                                String text = textView.getText().toString();
                                if (!text.isEmpty()) {
                                    myTags.add(text);
                                }
                            }
                        }
                    }

                    // Submits only when the core is present and the uid is known and the list
                    // differs from the server's; in that case the dialog stays open until
                    // onAnchorTagInput or onAnchorTagInputError hides it.
                    if (mAnchorTagCore != null && mAnchorUid > 0 && myTags != null) {
                        boolean userChanged = isUserTagsChanged(myTags);
                        if (userChanged) {
                            mAnchorTagCore.questAnchorTagInput(mAnchorUid, false, myTags);
                        } else {
                            hide();
                        }
                    } else {
                        hide();
                    }
                }
            });

            //TIP值
            mAnchorImpressionTip = mRootView.findViewById(R.id.anchor_impression_tip_layout);
            //名称
            mAnchorImpressionTipText = (TextView) mRootView.findViewById(R.id.anchor_impression_tip_text);

            //A Me视图
            mEditTextAddLayout = mRootView.findViewById(R.id.anchor_impression_edit_layout);
            mEditTextAdd = (EditText) mRootView.findViewById(R.id.anchor_impression_edit);
            mEditTextAdd.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if(s!=null){
                        String sendText = s.toString();
                        int beforeStringLength = sendText.length();
                        if (sendText != null && ! sendText.isEmpty()) {
                            try {
                                // replaceAll takes a regex, but a single space matches only
                                // U+0020, so tabs and other whitespace are left to filterEmojis.
                                sendText = sendText.replaceAll(" ", "");
                                sendText = filterEmojis(sendText);
                                if (beforeStringLength > sendText.length()) {
                                    mEditTextAdd.setText(sendText);
                                }
                            } catch (Exception e) {
                                MLog.error(this, "afterTextChanged strText filter err = " + e.getMessage());
                            }
                            // Runs on the filtered text; when a high-sensitive word is found, the
                            // shielded text replaces the field and a toast explains why.
                            boolean isHighSensitive = ICoreManager.getCore(ISensitiveWordsCore.class).containHighSensitiveWord(sendText);
                            if (isHighSensitive) {
                                sendText = ICoreManager.getCore(ISensitiveWordsCore.class).shieldWord(sendText);
                                toast(getString(R.string.str_forbid_send_with_sensitive_word));
                                mEditTextAdd.setText(sendText);
                            }
                        }
                    }
                }
            });
            mAnchorImpressionAdd = mRootView.findViewById(R.id.anchor_impression_edit_add);
            // Adds the typed text as a chosen tag. A duplicate of an existing label is rejected
            // with a toast and nothing is removed. Empty text passes to addImpressionToAnchor,
            // which only logs it. The field is cleared even when the row was full, and the
            // keyboard is hidden once the fourth tag fills the row.
            mAnchorImpressionAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mEditTextAdd != null && mEditTextAdd.getText() != null) {
                        String text = mEditTextAdd.getText().toString();
                        if (isUserTagExisted(text, false)) {
                            toast(getString(R.string.anchor_impression_custom_add_exist_tip));
                        } else {
                            addImpressionToAnchor(text);
                            mEditTextAdd.setText("");
                            if (mViewGroupMe != null && mViewGroupMe.getChildCount() == 4) {
                                hideImeKeyboard();
                            }
                        }
                    }
                }
            });
        } catch (InflateException e) {
            // On inflation failure or out-of-memory no dialog is returned, so none of the fields
            // set above are usable afterwards.
            MLog.error(TAG, "onCreateView ", e, new Object[0]);
            return null;
        } catch (OutOfMemoryError e) {
            MLog.error(TAG, "onCreateView ", e, new Object[0]);
            return null;
        }

        mDialog.setContentView(mRootView);

        // The core is fetched after the views exist, because its callbacks update those views.
        mAnchorTagCore = ICoreManager.getCore(IAnchorTagCore.class);

        if (mAnchorTagCore != null) {

            // Saved state is read only when there are no arguments; without either source the uid
            // stays 0.
            if (getArguments() != null) {
                mAnchorUid = getArguments().getLong(ANCHOR_UID, mAnchorUid);
            } else if (savedInstanceState != null) {
                mAnchorUid = savedInstanceState.getLong(ANCHOR_UID, mAnchorUid);
            }


            // The tag request is sent only when checkNetToast returns true; its result comes back
            // through onAnchorTag or onAnchorTagError.
            if (checkNetToast()) {
                mAnchorTagCore.questAnchorTag(mAnchorUid);
            }
        }

        if (ICoreManager.getUserCore() != null && checkNetToast()) {
            // The detail result comes back through onRequestDetailUserInfo, which sets the tip
            // label.
            ICoreManager.getUserCore().requestDetailUserInfo(mAnchorUid, true);
        }


        if (ICoreManager.getChannelLinkCore() != null) {
            ChannelInfo channelInfo = ICoreManager.getChannelLinkCore().getCurrentChannelInfo();
            if (channelInfo != null) {
                mChannelId = channelInfo.topSid;
                if (mChannelId == 0) {
                    mChannelId = channelInfo.topASid;
                }
            }
        }

        return mDialog;
    }

    /**
     * 计算dialog size
     */
    private void initWindowSize() {
        //初始化窗口的size
        try {
            // Converts the dp size to pixels, for example 300 x 310 dp at density 2 gives 600 x
            // 620 px, and resizes and centers the window only when its attributes differ. Runs on
            // every onResume, and any Throwable is logged instead of propagated.
            Window window = getDialog().getWindow();
            int width = (int) ResolutionUtils.convertDpToPixel(DIALOG_WIDTH, getActivity());
            int height = (int) ResolutionUtils.convertDpToPixel(DIALOG_HEIGHT, getActivity());
            if (window.getAttributes().width != width
                    || window.getAttributes().height != height) {
                window.setLayout(width, height);
                window.setGravity(Gravity.CENTER);
            }
        } catch (Throwable e) {
            MLog.error(this, "initWindowSize error! " + e);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        initWindowSize();
    }

    /**
     * Returns null rather than an empty list when no tag is chosen, so setDataList and the dismiss
     * notification can receive null. Unlike the complete handler, it keeps empty labels.
     */
    private List<String> getUserSelectList() {
        List<String> userTags = null;
        if (mViewGroupMe != null && mViewGroupMe.getChildCount() > 0) {
            userTags = new ArrayList<>();
            for (int i = 0; i < mViewGroupMe.getChildCount(); i++) {
                View view = mViewGroupMe.getChildAt(i);
                if (view != null) {
                    TextView textView = (TextView) view.findViewById(R.id.tv_text);
                    if (textView != null && textView.getText() != null) {
                        userTags.add(textView.getText().toString());
                    }
                }
            }
        }
        return userTags;
    }

    /**
     * Uses mEditTextAdd, which is set in onCreateDialog, so it assumes the dialog was built.
     */
    private void hideImeKeyboard() {
        mEditTextAdd.clearFocus();
        ImeUtil.hideIME(getActivity(), mEditTextAdd);
    }

    /**
     * Fills the chosen-tag row from utags before filling the grid from atags, because the grid
     * marks selections by reading that row through getUserSelectList. Afterwards either the row or
     * the tip is visible, never both, and the edit row is closed.
     */
    private void updateAnchorImpressionUI() {
        if (mAnchorTagInfo != null) {
            boolean showUserTags = false;
            if (mAnchorTagInfo.utags != null && mAnchorTagInfo.utags.size() > 0) {
                for (int i = 0 ; i < mAnchorTagInfo.utags.size() ; i ++) {
                    // Loading only the first four tags keeps addImpressionToAnchor from showing
                    // its capacity toast while the row is being filled on load.
                    if (i < 4) {
                        addImpressionToAnchor(mAnchorTagInfo.utags.get(i));
                    }
                }
                showUserTags = true;
            }

            if (mAnchorTagInfo.atags != null && mAnchorTagInfo.atags.size() > 0) {
                mGridAdapterTa.setDataList(
                        mAnchorTagInfo.atags,
                        getUserSelectList());
                mGridAdapterTa.notifyDataSetChanged();
            }

            mViewGroupMe.setVisibility(showUserTags ? View.VISIBLE : View.INVISIBLE);
            mEditTextAddLayout.setVisibility(View.INVISIBLE);
            mAnchorImpressionTip.setVisibility(showUserTags ? View.INVISIBLE : View.VISIBLE);
        } else {
            mViewGroupMe.setVisibility(View.INVISIBLE);
            mEditTextAddLayout.setVisibility(View.INVISIBLE);
            mAnchorImpressionTip.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Appends a tag view to the chosen row and returns true when the row had fewer than four
     * children. Returns false with a toast when it is full, and false with only a log line for
     * null or empty text. Each item is 60 x 28 dp with an 8 dp right margin.
     */
    private boolean addImpressionToAnchor(String strText) {
        boolean added = false;
        if (strText != null && !strText.isEmpty()) {
            if (mViewGroupMe != null) {
                if (mViewGroupMe.getChildCount() < 4) {
                    View newView = LayoutInflater.from(getActivity()).inflate(R.layout.item_anchor_impression_view, null);
                    if (newView != null) {
                        View tvView = newView.findViewById(R.id.tv_text);
                        TextView textView = (TextView) tvView;
                        textView.setText(strText);
                        textView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Removes v.getParent(), which is the item view added to the row
                                // only when tv_text is a direct child of the item layout's root.
                                // notifyGridViewChanged receives the label before the removal.
                                if (v.getParent() != null) {
                                    TextView textView = (TextView) v;
                                    if (textView != null && textView.getText() != null) {
                                        mGridAdapterTa.notifyGridViewChanged(textView.getText().toString());
                                    }
                                    mViewGroupMe.removeView((View) v.getParent());
                                }
                                // The tip returns only when the row is empty and the edit row is
                                // closed, so an open editor keeps the empty row on screen.
                                if (mViewGroupMe.getChildCount() == 0 && mEditTextAddLayout.getVisibility() == View.INVISIBLE) {
                                    mViewGroupMe.setVisibility(View.INVISIBLE);
                                    mAnchorImpressionTip.setVisibility(View.VISIBLE);
                                }
                                hideImeKeyboard();
                            }
                        });
                        ImageView imageView = (ImageView) newView.findViewById(R.id.iv_close);
                        imageView.setVisibility(View.VISIBLE);
                        int width = (int) ResolutionUtils.convertDpToPixel(60, getContext());
                        int height = (int) ResolutionUtils.convertDpToPixel(28, getContext());
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
                        int rightPadding = (int) ResolutionUtils.convertDpToPixel(8, getContext());
                        layoutParams.setMargins(0, 0, rightPadding, 0);
                        mViewGroupMe.addView(newView, layoutParams);
                    }
                    mViewGroupMe.setVisibility(View.VISIBLE);
                    mAnchorImpressionTip.setVisibility(View.INVISIBLE);
                    added = true;
                } else {
                    toast(getString(R.string.anchor_impression_custom_add_tip));
                }
            }

        } else {
            MLog.info(TAG, "strText = " + strText);
        }
        return added;
    }

    /**
     * Case-sensitive exact match against the chosen labels; it stops at the first match, and when
     * isDelete is true removes only that view.
     */
    private boolean isUserTagExisted(String strText, boolean isDelete) {
        if (strText != null && !strText.isEmpty()) {
            if (mViewGroupMe != null && mViewGroupMe.getChildCount() > 0) {
                for (int i = 0; i < mViewGroupMe.getChildCount(); i++) {
                    View view = mViewGroupMe.getChildAt(i);
                    if (view != null) {
                        TextView textView = (TextView) view.findViewById(R.id.tv_text);
                        if (textView != null && textView.getText() != null && strText.equals(textView.getText().toString())) {
                            if (isDelete) {
                                mViewGroupMe.removeView(view);
                            }
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Order-sensitive comparison of the submitted labels with the server's utags. Example: [A, B]
     * against [B, A] is a change, [A] against [A] is not, and [] against a null utags list is not.
     */
    private boolean isUserTagsChanged(List<String> myTags) {
        boolean changed = false;
        if (myTags == null) {
            changed = false;
        } else {
            if (mAnchorTagInfo != null && mAnchorTagInfo.utags != null) {
                if (myTags.size() == 0 && mAnchorTagInfo.utags.size() == 0) {
                    return false;
                }

                if (myTags.size() == mAnchorTagInfo.utags.size()) {
                    for (int i = 0 ; i < myTags.size() ; i ++) {
                        if (! myTags.get(i).equals(mAnchorTagInfo.utags.get(i))) {
                            return true;
                        }
                    }
                    return false;
                } else {
                    return true;
                }
            } else {
                if (myTags.size() == 0) {
                    return false;
                }
                return true;
            }
        }
        return changed;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Guarded by checkActivityValid so the keyboard call is skipped when the activity is not
        // valid.
        if (checkActivityValid()) {
            hideImeKeyboard();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (checkActivityValid()) {
            hideImeKeyboard();
        }
    }

    @Override
    public void dismiss() {
        // Listeners get the current selection, possibly null, before the dialog is torn down.
        ICoreManager.notifyClients(IAnchorTagClient.class, "onAnchorImpressionComponentDismiss", getUserSelectList());
        super.dismiss();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets onCreateDialog restore the uid when no arguments are present.
        outState.putLong(ANCHOR_UID, mAnchorUid);
    }

    @CoreEvent(coreClientClass = IAnchorTagClient.class)
    public void onAnchorTag(int resultCode, AnchorTagInfo tagInfo) {
        // Sampling ends on every result code, not only on success.
        StatisticService.instance().get(TagPageLoadSampling.class).end();
        // Code 0 means success; a null tagInfo on success leaves the previous info and UI
        // unchanged.
        if (resultCode == 0) {
            if (tagInfo != null) {
                mAnchorTagInfo = tagInfo;
                updateAnchorImpressionUI();
            }
        } else {
            toast(getString(R.string.anchor_impression_anchor_tag_error, resultCode));
        }
    }

    @CoreEvent(coreClientClass = IAnchorTagClient.class)
    public void onAnchorTagError(int resultCode) {
        toast(getString(R.string.anchor_impression_anchor_tag_error, resultCode));
    }

    @CoreEvent(coreClientClass = IAnchorTagClient.class)
    public void onAnchorTagInput(int resultCode) {
        // The dialog is hidden before the toast on both success and failure.
        hide();
        if (resultCode == 0) {
            toast(getString(R.string.anchor_impression_anchor_tag_rsp));
        } else {
            toast(getString(R.string.anchor_impression_anchor_tag_error, resultCode));
        }
    }

    @CoreEvent(coreClientClass = IAnchorTagClient.class)
    public void onAnchorTagInputError(int resultCode) {
        hide();
        toast(getString(R.string.anchor_impression_anchor_tag_error, resultCode));
    }

    @CoreEvent(coreClientClass = IUserClient.class)
    public void onRequestDetailUserInfo(long uid, UserInfo info, boolean fromCache, CoreError error) {
        // Results for any other uid, or while the uid is still 0, are ignored; a non-empty
        // reserve1 replaces the tip label, and otherwise a fixed label is used.
        if (mAnchorUid == uid && mAnchorUid != 0) {
            if (info != null && error == null) {
                if (info.reserve1 != null && !info.reserve1.isEmpty()) {
                    if (mAnchorImpressionTipText != null) {
                        mAnchorImpressionTipText.setText(info.reserve1);
                    }
                } else {
                    if (mAnchorImpressionTipText != null) {
                        mAnchorImpressionTipText.setText("主播");
                    }
                }
            }
        }
    }

    /**
     * Matches any character that is not an ASCII digit, an ASCII Latin letter, a CJK ideograph
     * from U+4E00 to U+9FA5, CR or LF.
     */
    private static final String EMOJI_RANGE_REGEX = "[^\\u0030-\\u0039\\u0061-\\u007a\\u0041-\\u005a\\u4e00-\\u9fa5\\r\\n]";

    private Pattern PATTERN = Pattern.compile(EMOJI_RANGE_REGEX);

    /**
     * Deletes every match of PATTERN by appending an empty replacement; null or empty input is
     * returned unchanged. Example: "Hi 你好!" becomes "Hi你好", because the space and "!" fall outside
     * the kept ranges.
     */
    public String filterEmojis(String strText) {
        if (StringUtils.isNullOrEmpty(strText)) {
            return strText;
        }
        Matcher matcher = PATTERN.matcher(strText);
        StringBuffer sb = new StringBuffer();
        while (matcher.find()) {
            matcher.appendReplacement(sb, "");
        }
        matcher.appendTail(sb);
        strText = sb.toString();
        return strText;
    }
}
