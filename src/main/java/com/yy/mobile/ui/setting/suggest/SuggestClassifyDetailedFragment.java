/*
 * Shows a feedback form for one category: a header with the category name, a list of sub-items
 * with one checkable box each, and a footer with date and hour fields, a text box and a submit
 * button. The category is read from ISuggestCore when the view is built, or pushed in later
 * through setSuggestClassifyDetailedData. The checked row index is kept both in the fragment (so
 * it can be saved and restored) and in the adapter, and every path that changes one also updates
 * the other. Submitting validates the text, builds a '#'-separated message, disables the button
 * and hands the message to the core. The button is re-enabled by onSendFeedback, onResume or
 * onDestroyView. Back-key handling is registered with SuggestActivity in onActivityCreated and
 * removed in onDestroyView.
 */
package com.yy.mobile.ui.setting.suggest;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.yy.mobile.ui.BaseFragment;
import com.yy.mobile.ui.widget.datetimepicker.DatePickerDialog;
import com.yy.mobile.ui.widget.dialog.DialogManager;
import com.yy.mobile.util.ImeUtil;
import com.yy.mobile.util.TimeUtils;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.util.valid.BlankUtil;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreFactory;
import com.garvato.core.Env;
import com.garvato.core.setting.ISuggestClient;
import com.garvato.core.setting.ISuggestCore;
import com.garvato.core.setting.SuggestClassify;
import com.garvato.core.setting.SuggestInfo;
import com.garvato.core.utils.TimePickerUtils;
import com.garvato.yylive.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class SuggestClassifyDetailedFragment extends BaseFragment implements DatePickerDialog.OnDateSetListener {
    /**
     * Bundle key for the checked row index. It is written in onSaveInstanceState and read back in
     * onCreate.
     */
    private static final String SUGGEST_CLASSIFYDETAILED_CHECKBOXPOSITION = "SUGGEST_CLASSIFYDETAILED_CHECKBOXPOSITION";
    private static final String SUGGEST_CLASSIFYDETAILED_FRAGMENT_BUNDLE = "SUGGEST_CLASSIFYDETAILED_FRAGMENT_BUNDLE";
    private static final String TAG = SuggestClassifyDetailedFragment.class.getSimpleName();
    private DatePickerDialog dpd;
    private TextView edit_start_date;
    private TextView edit_start_time;
    private EditText edt_suggest;
    private View mFootView;
    private View mHeadView;
    private View mHeadView_Rootview;
    private PullToRefreshListView mListView;
    /**
     * Back-key handler registered with the hosting SuggestActivity. It is built lazily and set
     * back to null once removed, so the next registration creates a new one.
     */
    private SuggestActivity.IKeyInterface mScreenPortraitKey;
    /**
     * Category currently shown. Null means plain feedback: no header, an empty list and the
     * generic input hint.
     */
    private SuggestClassify mSuggestClassify;
    private SuggestClassifyDetailedListAdapter suggestClassifyDetailedListAdapter;
    private TextView suggest_detailed_list_tips;
    private TextView tipsMessage;
    /**
     * Data index of the checked row, with header rows already subtracted, or -1 when nothing is
     * checked. It must match the adapter's own copy, which is updated through setCheckBoxPosition.
     */
    private int checkbox_postion = -1;
    private DialogManager mDialogManager = null;
    private TextView submitButton = null;
    private View rootView = null;

    /**
     * Takes no arguments. The category comes from ISuggestCore in onCreateView, or is pushed in
     * later through setSuggestClassifyDetailedData.
     */
    public static SuggestClassifyDetailedFragment newInstance() {
        SuggestClassifyDetailedFragment suggestClassifyDetailedFragment = new SuggestClassifyDetailedFragment();
        return suggestClassifyDetailedFragment;
    }

    /**
     * On recreation only the checked index is read from the bundle, because it is the only value
     * saved. The category is fetched again from the core.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            this.checkbox_postion = savedInstanceState.getInt(SUGGEST_CLASSIFYDETAILED_CHECKBOXPOSITION, -1);
            this.mSuggestClassify = CoreFactory.getCore(ISuggestCore.class).getCurrentSuggestClassify();
        }
    }

    /**
     * Holds one row's checkbox and title. It is stored as the row view's tag, so recycled rows and
     * the item-click listener can reach the checkbox directly.
     */
    public class ViewHolder {
        public CheckBox checkBox;
        public TextView tvMessage;
    }

    /**
     * Builds the list with a header for the category name and a footer holding the date, hour,
     * text and submit controls. Both are added before setAdapter, which older ListView versions
     * require.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.fragment_layout_suggest_classify_detailed, container, false);
        this.mListView = (PullToRefreshListView) this.rootView.findViewById(R.id.list_suggest_classify_detailed);
        // Pull-to-refresh is turned off, so the widget acts only as a plain list with a header and
        // a footer.
        this.mListView.setMode(PullToRefreshBase.Mode.DISABLED);
        this.mListView.setScrollingWhileRefreshingEnabled(true);
        this.mListView.setLongClickable(false);
        this.mHeadView = inflater.inflate(R.layout.layout_suggest_classifylist_detailed_head, null);
        this.suggest_detailed_list_tips = (TextView) this.mHeadView.findViewById(R.id.suggest_detailed_list_tips);
        this.mHeadView_Rootview = this.mHeadView.findViewById(R.id.suggest_detailed_list_head_rootview);
        this.mListView.getRefreshableView().addHeaderView(this.mHeadView);
        this.mListView.getRefreshableView().setHeaderDividersEnabled(false);
        this.mFootView = inflater.inflate(R.layout.layout_suggest_classifylist_detailed_foot, null);
        this.edit_start_date = (TextView) this.mFootView.findViewById(R.id.start_date);
        this.edit_start_time = (TextView) this.mFootView.findViewById(R.id.start_time);
        this.mFootView.findViewById(R.id.date_picker_view).setVisibility(View.VISIBLE);
        // The underline makes the date and time fields look like links. Anti-aliasing is set after
        // it because setFlags replaces all existing flags.
        this.edit_start_date.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        this.edit_start_date.getPaint().setAntiAlias(true);
        this.edit_start_time.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        this.edit_start_time.getPaint().setAntiAlias(true);
        // Both fields start at the current time. At submit their texts are joined as date + " " +
        // time + ":00:00", so the time field is expected to hold only an hour.
        this.edit_start_date.setText(TimeUtils.getFormatTimeString(System.currentTimeMillis(), "year-mon-day"));
        this.edit_start_time.setText(TimeUtils.getFormatTimeString(System.currentTimeMillis(), "hour"));
        this.dpd = new DatePickerDialog();
        // The dialog attaches its own click handling to the date field and reports the chosen date
        // back through onDateSet on this fragment.
        this.dpd.setDateOnClickListener(this, getActivity(), this.edit_start_date, 1970, 2020);
        this.mFootView.findViewById(R.id.timeView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The time picker writes its result into the time field and is also given the
                // current date text.
                TimePickerUtils.showTimePickerDialog(SuggestClassifyDetailedFragment.this.getActivity(), SuggestClassifyDetailedFragment.this.edit_start_time, SuggestClassifyDetailedFragment.this.edit_start_date.getText().toString());
            }
        });
        this.edt_suggest = (EditText) this.mFootView.findViewById(R.id.edt_suggest);
        this.submitButton = (TextView) this.mFootView.findViewById(R.id.txt_commit);
        this.tipsMessage = (TextView) this.mFootView.findViewById(R.id.txt_tips);
        this.mListView.getRefreshableView().addFooterView(this.mFootView);
        this.mListView.getRefreshableView().setFooterDividersEnabled(false);
        // Read again even if onCreate already set it, so the view matches the core's current
        // category.
        this.mSuggestClassify = CoreFactory.getCore(ISuggestCore.class).getCurrentSuggestClassify();
        // With no category the header is hidden and the generic hint is shown. The tips line keeps
        // whatever visibility the layout gives it.
        if (this.mSuggestClassify == null) {
            this.mHeadView_Rootview.setVisibility(View.GONE);
            this.edt_suggest.setHint(R.string.str_feedback_input_title);
        } else {
            if (!TextUtils.isEmpty(this.mSuggestClassify.getSuperMessageTips())) {
                setSuggestClassifyTipsMessage(this.mSuggestClassify.getSuperMessageTips());
            }
            if (!TextUtils.isEmpty(this.mSuggestClassify.getSuperClassify())) {
                this.suggest_detailed_list_tips.setText(this.mSuggestClassify.getSuperClassify());
            }
            this.edt_suggest.setHint(R.string.str_feedback_input_title_no_other);
            this.mHeadView_Rootview.setVisibility(View.VISIBLE);
        }
        this.suggestClassifyDetailedListAdapter = new SuggestClassifyDetailedListAdapter(getActivity());
        this.mListView.setAdapter(this.suggestClassifyDetailedListAdapter);
        // Without a category the adapter stays empty, so only the header and footer rows appear.
        if (this.mSuggestClassify != null) {
            this.suggestClassifyDetailedListAdapter.setSuggestClassifyDetailedData(this.mSuggestClassify);
        }
        // Must come after setSuggestClassifyDetailedData, because that call resets the adapter's
        // index to -1. This step restores the index from onCreate, or -1 on a fresh start.
        this.suggestClassifyDetailedListAdapter.setCheckBoxPosition(this.checkbox_postion);
        this.suggestClassifyDetailedListAdapter.notifyDataSetChanged();
        this.submitButton.setOnClickListener(this.mOnClickListener);
        this.mListView.setOnItemClickListener(this.listItemClickListener);
        return this.rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getActivity() instanceof SuggestActivity) {
            setScreenPortraitKey();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.mDialogManager != null && this.mDialogManager.isDialogShowing()) {
            this.mDialogManager.hideProgressDialog();
            this.mDialogManager.dismissDialog();
        }
        if (this.submitButton != null) {
            this.submitButton.setEnabled(true);
            this.submitButton.setClickable(true);
        }
    }

    /**
     * Shows the string-resource prefix followed by the tips text. An empty or null tips value
     * hides the line. For tips "X", the shown text is prefix + "X", with characters 0 to 4
     * coloured yellow.
     */
    public void setSuggestClassifyTipsMessage(String tips) {
        if (!TextUtils.isEmpty(tips)) {
            this.tipsMessage.setVisibility(View.VISIBLE);
            String str = getResources().getString(R.string.str_feedback_suggestion_description3) + tips;
            SpannableStringBuilder style = new SpannableStringBuilder(str);
            // Colours the first five characters, which are expected to be the description prefix
            // from the string resource. If the localized prefix is shorter than five characters,
            // the colour runs into the tips text.
            style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_yellow)), 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            this.tipsMessage.setText(style);
            return;
        }
        this.tipsMessage.setVisibility(View.GONE);
    }

    /**
     * Replaces the category at runtime. Views are updated only after onCreateView has created
     * them. Before that, only the field is stored, and onCreateView then reads it again from the
     * core. When views exist, the typed text is cleared and the hint changes to match whether a
     * category is present.
     */
    public void setSuggestClassifyDetailedData(SuggestClassify suggestClassify) {
        this.mSuggestClassify = suggestClassify;
        // tipsMessage is not part of this check, but it is created in the same onCreateView pass
        // as the views that are checked.
        if (this.mListView != null && this.suggestClassifyDetailedListAdapter != null && this.suggest_detailed_list_tips != null && this.mHeadView_Rootview != null) {
            if (this.mSuggestClassify == null) {
                this.mHeadView_Rootview.setVisibility(View.GONE);
                this.tipsMessage.setVisibility(View.GONE);
                if (this.edt_suggest != null) {
                    this.edt_suggest.setText(null);
                    this.edt_suggest.setHint(R.string.str_feedback_input_title);
                }
            } else {
                if (!TextUtils.isEmpty(this.mSuggestClassify.getSuperClassify())) {
                    this.suggest_detailed_list_tips.setText(this.mSuggestClassify.getSuperClassify());
                }
                setSuggestClassifyTipsMessage(suggestClassify.getSuperMessageTips());
                this.mHeadView_Rootview.setVisibility(View.VISIBLE);
                if (this.edt_suggest != null) {
                    this.edt_suggest.setText(null);
                    this.edt_suggest.setHint(R.string.str_feedback_input_title_no_other);
                }
            }
            // The old selection is dropped because its index referred to the previous category's
            // items.
            this.checkbox_postion = -1;
            if (this.mSuggestClassify != null) {
                // The adapter is refilled only for a non-null category. Its index is set after the
                // refill, because setSuggestClassifyDetailedData resets it.
                this.suggestClassifyDetailedListAdapter.setSuggestClassifyDetailedData(this.mSuggestClassify);
                this.suggestClassifyDetailedListAdapter.setCheckBoxPosition(this.checkbox_postion);
                this.suggestClassifyDetailedListAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Core event fired after a feedback send. It closes any showing dialog and re-enables the
     * submit button, but only while the activity is still valid.
     */
    @CoreEvent(coreClientClass = ISuggestClient.class)
    public void onSendFeedback() {
        if (checkActivityValid()) {
            if (this.mDialogManager != null && this.mDialogManager.isDialogShowing()) {
                this.mDialogManager.hideProgressDialog();
                this.mDialogManager.dismissDialog();
            }
            if (this.submitButton != null) {
                this.submitButton.setEnabled(true);
                this.submitButton.setClickable(true);
            }
        }
    }

    /**
     * onBack always hides the keyboard for the text box. If this fragment is visible, it asks
     * SuggestActivity to hide it and returns true, so the back press is consumed. If the fragment
     * is hidden, it returns false and the activity handles back itself.
     */
    private void setScreenPortraitKey() {
        if (this.mScreenPortraitKey == null) {
            this.mScreenPortraitKey = new SuggestActivity.IKeyInterface() {
                @Override
                public boolean onBack() {
                    boolean z = false;
                    if (SuggestClassifyDetailedFragment.this.edt_suggest != null) {
                        ImeUtil.hideIME(SuggestClassifyDetailedFragment.this.getActivity(), SuggestClassifyDetailedFragment.this.edt_suggest);
                    }
                    if (!SuggestClassifyDetailedFragment.this.isHidden()) {
                        MLog.debug(this, "SuggestClassifyDetailedFragment is not hideSuggestClassifyDetailed");
                        ((SuggestActivity) SuggestClassifyDetailedFragment.this.getActivity()).hideSuggestClassifyDetailed();
                        z = true;
                    } else {
                        MLog.debug(this, "SuggestClassifyDetailedFragment is hideSuggestClassifyDetailed");
                    }
                    return z;
                }
            };
        }
        // The handler is kept even when the activity is not valid, but it is registered only when
        // the activity is valid.
        if (checkActivityValid()) {
            ((SuggestActivity) getActivity()).setIKeyEvent(this.mScreenPortraitKey);
        }
    }

    /**
     * The handler is cleared only after it has been removed from a valid activity, so
     * onActivityCreated builds and registers a new one next time.
     */
    private void removeScreenPortraitKey() {
        if (this.mScreenPortraitKey != null && checkActivityValid()) {
            ((SuggestActivity) getActivity()).removeIKeyEvent(this.mScreenPortraitKey);
            this.mScreenPortraitKey = null;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(SUGGEST_CLASSIFYDETAILED_CHECKBOXPOSITION, this.checkbox_postion);
    }

    @Override
    public void onDestroyView() {
        if (getActivity() instanceof SuggestActivity) {
            removeScreenPortraitKey();
        }
        if (this.mDialogManager != null && this.mDialogManager.isDialogShowing()) {
            this.mDialogManager.hideProgressDialog();
            this.mDialogManager.dismissDialog();
        }
        if (this.submitButton != null) {
            this.submitButton.setEnabled(true);
            this.submitButton.setClickable(true);
        }
        super.onDestroyView();
    }

    /**
     * Lists the current category's SuggestInfo items as titled rows with checkboxes. Its
     * tempCheckBoxPosition is set by the fragment and also changed by the checkbox listeners.
     */
    public class SuggestClassifyDetailedListAdapter extends BaseAdapter {
        private Context mContext;
        private List<SuggestInfo> mSuggestClassifyArrayList = new ArrayList();
        /**
         * Data index of the checked row, or -1 for none.
         */
        private int tempCheckBoxPosition = -1;
        private SuggestClassify suggestClassify;

        public SuggestClassifyDetailedListAdapter(Context context) {
            this.mContext = context;
        }

        public void setCheckBoxPosition(int checkBoxPosition) {
            this.tempCheckBoxPosition = checkBoxPosition;
        }

        public int getCheckBoxPosition() {
            return this.tempCheckBoxPosition;
        }

        /**
         * Always resets the checked index to -1, so callers restoring a selection must call
         * setCheckBoxPosition afterwards. A null category or one with no items empties the list
         * and keeps the previously stored category.
         */
        public void setSuggestClassifyDetailedData(SuggestClassify suggestClassify) {
            this.tempCheckBoxPosition = -1;
            if (suggestClassify != null && suggestClassify.getmClassify() != null && suggestClassify.getmClassify().size() > 0) {
                this.suggestClassify = suggestClassify;
                this.mSuggestClassifyArrayList.clear();
                this.mSuggestClassifyArrayList.addAll(suggestClassify.getmClassify());
                return;
            }
            this.mSuggestClassifyArrayList.clear();
        }

        public SuggestClassify getSuggestClassifyDetailedData() {
            return this.suggestClassify;
        }

        public List<SuggestInfo> getSuggestClassifyArrayList() {
            return this.mSuggestClassifyArrayList;
        }

        @Override
        public int getCount() {
            // Returns 0 for an empty list, otherwise the item count.
            return (this.mSuggestClassifyArrayList == null || this.mSuggestClassifyArrayList.size() <= 0) ? 0 : this.mSuggestClassifyArrayList.size();
        }

        @Override
        public SuggestInfo getItem(int position) {
            // Returns null only for an empty list. Otherwise List.get throws for an index out of
            // range, so callers must keep the position below getCount.
            return (this.mSuggestClassifyArrayList == null || this.mSuggestClassifyArrayList.size() <= 0) ? null : this.mSuggestClassifyArrayList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(this.mContext).inflate(R.layout.layout_suggest_classify_detailed_item, null);
                holder.tvMessage = (TextView) convertView.findViewById(R.id.suggest_detailed_text);
                holder.checkBox = (CheckBox) convertView.findViewById(R.id.suggest_detailed_checkbox);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (this.mSuggestClassifyArrayList != null && this.mSuggestClassifyArrayList.size() > 0 && position < this.mSuggestClassifyArrayList.size()) {
                SuggestInfo suggestClassifyText = getItem(position);
                if (!TextUtils.isEmpty(suggestClassifyText.title)) {
                    holder.tvMessage.setText(suggestClassifyText.title);
                }
                // The row position doubles as the checkbox's view id so the previously checked one can be looked up
                holder.checkBox.setId(position);
                // A new listener replaces the old one on every bind. When a box becomes checked,
                // the box whose id equals the previous index is unchecked, and the index becomes
                // this box's id, which is its row position. So checking one row clears the row
                // checked before it.
                holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            if (SuggestClassifyDetailedListAdapter.this.tempCheckBoxPosition != -1) {
                                CheckBox tempCheckBox = (CheckBox) SuggestClassifyDetailedFragment.this.getActivity().findViewById(SuggestClassifyDetailedListAdapter.this.tempCheckBoxPosition);
                                if (tempCheckBox != null) {
                                    tempCheckBox.setChecked(false);
                                }
                            }
                            SuggestClassifyDetailedListAdapter.this.tempCheckBoxPosition = buttonView.getId();
                        }
                    }
                });
                // The checked state is redrawn from the stored index on every bind, so a recycled
                // view does not keep another row's check.
                if (position == this.tempCheckBoxPosition) {
                    holder.checkBox.setChecked(true);
                } else {
                    holder.checkBox.setChecked(false);
                }
            }
            return convertView;
        }
    }

    /**
     * Positions count header rows, so the data index is position minus the header count. With one
     * header and 4 items, a click at position 3 maps to item 2. The footer sits at position 5, and
     * 5 - 1 = 4 is not below 4, so the footer is ignored.
     */
    private AdapterView.OnItemClickListener listItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (SuggestClassifyDetailedFragment.this.checkActivityValid() && SuggestClassifyDetailedFragment.this.checkActivityValid() && position - SuggestClassifyDetailedFragment.this.mListView.getRefreshableView().getHeaderViewsCount() < SuggestClassifyDetailedFragment.this.suggestClassifyDetailedListAdapter.getCount()) {
                ViewHolder viewHolder = (ViewHolder) view.getTag();
                if (viewHolder != null) {
                    // A click on the checked row clears the selection to -1. A click on any other
                    // row selects it. The fragment's index and the adapter's index are changed
                    // together.
                    if (viewHolder.checkBox.isChecked()) {
                        viewHolder.checkBox.setChecked(false);
                        SuggestClassifyDetailedFragment.this.checkbox_postion = -1;
                        SuggestClassifyDetailedFragment.this.suggestClassifyDetailedListAdapter.setCheckBoxPosition(SuggestClassifyDetailedFragment.this.checkbox_postion);
                    } else {
                        viewHolder.checkBox.setChecked(true);
                        SuggestClassifyDetailedFragment.this.checkbox_postion = position - SuggestClassifyDetailedFragment.this.mListView.getRefreshableView().getHeaderViewsCount();
                        SuggestClassifyDetailedFragment.this.suggestClassifyDetailedListAdapter.setCheckBoxPosition(SuggestClassifyDetailedFragment.this.checkbox_postion);
                    }
                    // Every click clears the typed text and shows the clicked item's description
                    // as the hint. If there is no description, the generic hint is used. This also
                    // happens when the click removes the check.
                    if (SuggestClassifyDetailedFragment.this.edt_suggest != null) {
                        SuggestClassifyDetailedFragment.this.edt_suggest.setText(null);
                        int dataIndex = position - SuggestClassifyDetailedFragment.this.mListView.getRefreshableView().getHeaderViewsCount();
                        SuggestInfo info = SuggestClassifyDetailedFragment.this.suggestClassifyDetailedListAdapter.getItem(dataIndex);
                        MLog.debug(this, "dataIndex=" + dataIndex + " SuggestInfo=" + info.toString());
                        if (info != null && !TextUtils.isEmpty(info.description)) {
                            SuggestClassifyDetailedFragment.this.edt_suggest.setHint(info.description);
                        } else {
                            SuggestClassifyDetailedFragment.this.edt_suggest.setHint(R.string.str_feedback_input_title_no_other);
                        }
                    }
                    // Redraws the rows so each checkbox matches the new index.
                    SuggestClassifyDetailedFragment.this.suggestClassifyDetailedListAdapter.notifyDataSetChanged();
                }
            }
        }
    };
    /**
     * Runs only when there is network, the text box exists and the activity is valid. The message
     * is "#category#", then "title#", then the text. For category "A", title "B" and text "hi
     * there", it is "#A#B#hi there".
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (SuggestClassifyDetailedFragment.this.checkNetToast() && SuggestClassifyDetailedFragment.this.edt_suggest != null && SuggestClassifyDetailedFragment.this.checkActivityValid()) {
                // The feedback text is built as "#category#title#content"
                StringBuilder stringBuilder = new StringBuilder();
                // The category prefix is added only when the category name is non-empty.
                if (SuggestClassifyDetailedFragment.this.mSuggestClassify != null && SuggestClassifyDetailedFragment.this.mSuggestClassify.getSuperClassify() != null && SuggestClassifyDetailedFragment.this.mSuggestClassify.getSuperClassify().length() > 0) {
                    stringBuilder.append("#");
                    stringBuilder.append(SuggestClassifyDetailedFragment.this.mSuggestClassify.getSuperClassify());
                    stringBuilder.append("#");
                }
                // When the list has items, one must be checked. Otherwise a toast is shown and
                // nothing is sent.
                if (SuggestClassifyDetailedFragment.this.suggestClassifyDetailedListAdapter != null && SuggestClassifyDetailedFragment.this.suggestClassifyDetailedListAdapter.getSuggestClassifyArrayList().size() > 0 && SuggestClassifyDetailedFragment.this.suggestClassifyDetailedListAdapter.getCheckBoxPosition() == -1) {
                    SuggestClassifyDetailedFragment.this.toast("\u8bf7\u4ece\u5217\u8868\u4e2d\u9009\u62e9\u4e00\u4e2a\u95ee\u9898");
                    return;
                }
                // Appends the checked item's title and a '#' when the title is non-empty.
                if (SuggestClassifyDetailedFragment.this.suggestClassifyDetailedListAdapter != null && SuggestClassifyDetailedFragment.this.suggestClassifyDetailedListAdapter.getCheckBoxPosition() != -1 && SuggestClassifyDetailedFragment.this.suggestClassifyDetailedListAdapter.getSuggestClassifyArrayList() != null && SuggestClassifyDetailedFragment.this.suggestClassifyDetailedListAdapter.getSuggestClassifyArrayList().size() > 0) {
                    SuggestInfo suggestClassifyDetailed = SuggestClassifyDetailedFragment.this.suggestClassifyDetailedListAdapter.getSuggestClassifyArrayList().get(SuggestClassifyDetailedFragment.this.suggestClassifyDetailedListAdapter.getCheckBoxPosition());
                    if (!TextUtils.isEmpty(suggestClassifyDetailed.title)) {
                        stringBuilder.append(suggestClassifyDetailed.title);
                        stringBuilder.append("#");
                    }
                }
                // The text is trimmed, and CR and LF are replaced with spaces so the message stays
                // on one line.
                String txt = SuggestClassifyDetailedFragment.this.edt_suggest.getText().toString().trim();
                MLog.debug(SuggestClassifyDetailedFragment.this.getActivity(), "suggest_txt =" + (txt == null ? "null" : txt));
                if (!TextUtils.isEmpty(txt) && txt != null) {
                    txt = txt.replace('\r', ' ').replace('\n', ' ');
                }
                // Both branches require 5 to 200 characters after trimming. For example, "abcd" (4
                // characters) shows the minimum toast, and 201 characters show the maximum toast.
                // A '#' typed by the user becomes a space, so user text cannot add separators.
                if (!TextUtils.isEmpty(stringBuilder)) {
                    if (txt == null || txt.length() < 5) {
                        SuggestClassifyDetailedFragment.this.toast(SuggestClassifyDetailedFragment.this.getString(R.string.str_input_exceed_min, 5));
                        return;
                    }
                    if (txt != null && txt.length() > 200) {
                        SuggestClassifyDetailedFragment.this.toast(SuggestClassifyDetailedFragment.this.getString(R.string.str_input_exceed_max, 200));
                        return;
                    }
                    if (!TextUtils.isEmpty(txt) && txt != null) {
                        txt = txt.replace('#', ' ');
                        stringBuilder.append(txt);
                    }
                } else {
                    // An empty builder means no category prefix and no title were added. The
                    // message is then the plain text, with a category prefix added only when
                    // nothing is checked and the category has a non-empty name.
                    if (txt == null || txt.length() < 5) {
                        SuggestClassifyDetailedFragment.this.toast(SuggestClassifyDetailedFragment.this.getString(R.string.str_input_exceed_min, 5));
                        return;
                    }
                    if (txt != null && txt.length() > 200) {
                        SuggestClassifyDetailedFragment.this.toast(SuggestClassifyDetailedFragment.this.getString(R.string.str_input_exceed_max, 200));
                        return;
                    }
                    txt = txt.replace('#', ' ');
                    if (SuggestClassifyDetailedFragment.this.suggestClassifyDetailedListAdapter != null && SuggestClassifyDetailedFragment.this.suggestClassifyDetailedListAdapter.getCheckBoxPosition() == -1 && SuggestClassifyDetailedFragment.this.mSuggestClassify != null) {
                        String superClassify = SuggestClassifyDetailedFragment.this.mSuggestClassify.getSuperClassify();
                        if (!TextUtils.isEmpty(superClassify)) {
                            stringBuilder.append("#");
                            stringBuilder.append(superClassify);
                            stringBuilder.append("#");
                        }
                    }
                    stringBuilder.append(txt);
                }
                MLog.debug(SuggestClassifyDetailedFragment.this.getActivity(), "suggest_stringBuilder =" + stringBuilder.toString());
                // The button stays disabled until onSendFeedback, onResume or onDestroyView
                // enables it again, which prevents repeated sends while one is running.
                if (SuggestClassifyDetailedFragment.this.submitButton != null) {
                    SuggestClassifyDetailedFragment.this.submitButton.setEnabled(false);
                    SuggestClassifyDetailedFragment.this.submitButton.setClickable(false);
                }
                if (Env.instance().isUriDev()) {
                }
                // The timestamp is the date text, a space, the hour text and ":00:00". An hour
                // text of "14" gives "<date> 14:00:00".
                String timeFormat = SuggestClassifyDetailedFragment.this.edit_start_date.getText().toString() + " " + SuggestClassifyDetailedFragment.this.edit_start_time.getText().toString() + ":00:00";
                MLog.info(SuggestClassifyDetailedFragment.TAG, "jdoe-sendFeedback timeFormat = " + timeFormat);
                if (!BlankUtil.isBlank(timeFormat)) {
                    // The core receives the activity, the timestamp, an empty string, the built
                    // message and SuggestActivity.mAppId.
                    CoreFactory.getCore(ISuggestCore.class).sendNewLogUploadFeedback(SuggestClassifyDetailedFragment.this.getActivity(), timeFormat, "", stringBuilder.toString(), SuggestActivity.mAppId);
                }
            }
        }
    };

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        Date date = new Date();
        Calendar calendar = new GregorianCalendar();
        calendar.setTime(date);
        int ty = calendar.get(1);
        int tm = calendar.get(2) + 1;
        int td = calendar.get(5);
        if (year > ty || (year == ty && (monthOfYear > tm || (monthOfYear == tm && dayOfMonth > td)))) {
            toast(R.string.str_set_invalid_date);
            return;
        }
        // Month and day are zero-padded to two digits, so month 3 and day 7 give "-03-07" in the
        // date text.
        String month = "";
        if (monthOfYear < 10) {
            month = "0" + monthOfYear;
        } else {
            month = month + monthOfYear;
        }
        String day = "";
        if (dayOfMonth < 10) {
            day = "0" + dayOfMonth;
        } else {
            day = day + dayOfMonth;
        }
        this.edit_start_date.setText(year + "-" + month + "-" + day);
    }
}
