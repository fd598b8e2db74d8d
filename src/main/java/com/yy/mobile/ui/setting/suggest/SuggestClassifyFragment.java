/*
 * Shows the feedback screen: a list of feedback categories, with a header holding the text box, a
 * date field, an hour field and a submit button, and a footer with a partly coloured description.
 * onCreate asks ISuggestCore for the categories, and the answer arrives later through the
 * onFeedbackClassify core event, which refills the adapter. Submitting checks the text, disables
 * the button and hands the text and a timestamp built from the two fields to
 * sendNewLogUploadFeedback. The onSendFeedback event, onResume and onDestroyView turn the button
 * back on. Tapping a category passes it to the host SuggestActivity.
 */
package com.yy.mobile.ui.setting.suggest;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.yy.mobile.ui.BaseFragment;
import com.yy.mobile.ui.widget.datetimepicker.DatePickerDialog;
import com.yy.mobile.ui.widget.dialog.DialogManager;
import com.yy.mobile.util.TimeUtils;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.util.valid.BlankUtil;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreFactory;
import com.garvato.core.Env;
import com.garvato.core.auth.IAuthCore;
import com.garvato.core.setting.ISuggestClient;
import com.garvato.core.setting.ISuggestCore;
import com.garvato.core.setting.SuggestClassify;
import com.garvato.core.statistic.IHiidoStatisticCore;
import com.garvato.core.utils.TimePickerUtils;
import com.garvato.yylive.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * @Description:反馈类型
 */
public class SuggestClassifyFragment extends BaseFragment implements DatePickerDialog.OnDateSetListener{
	private static final String TAG = SuggestClassifyFragment.class.getSimpleName();
	/**
	 * Created in onCreateView and bound to edit_start_date; the date the user picks comes back
	 * through onDateSet on this fragment.
	 */
	private DatePickerDialog dpd;
	private SuggestClassifyListAdapter classifyListAdapter;
	private PullToRefreshListView mListView;
	/**
	 * Checked for null before each use; whenever a dialog is showing, it is hidden and dismissed
	 * in onResume, onDestroyView and onSendFeedback.
	 */
	private DialogManager mDialogManager;
	private View rootView;
	private TextView edit_start_date;
	private TextView edit_start_time;
	private TextView submitButton;
	private EditText edt_suggest;
	private View mHeadView;
	private View mFootView;
	/**
	 * Latest category list held by the fragment; the adapter copies its items into its own list,
	 * so later changes to this list do not show until setSuggestClassifyData is called again.
	 */
	private ArrayList<SuggestClassify> mSuggestClassifies = new ArrayList<SuggestClassify>();

	public static SuggestClassifyFragment newInstance() {
		SuggestClassifyFragment fragment = new SuggestClassifyFragment();
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// On re-creation, starts from the list the core already holds; a fresh request is sent
		// either way just below, and its result comes back through onFeedbackClassify.
		if (savedInstanceState != null) {
			mSuggestClassifies = CoreFactory.getCore(ISuggestCore.class).getOnFeedbackClassify();
		}

		CoreFactory.getCore(ISuggestCore.class).getFeedbackClassify(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_layout_suggest_classify, container, false);

		mListView = (PullToRefreshListView) rootView.findViewById(R.id.list_suggest_classify);
		// Pull gestures are off, so the widget acts as a plain list that carries the header and
		// the footer.
		mListView.setMode(PullToRefreshBase.Mode.DISABLED);
		mListView.setScrollingWhileRefreshingEnabled(true);
		mListView.setLongClickable(false);
		mListView.getRefreshableView().setDivider(null);

		mHeadView = inflater.inflate(R.layout.layout_suggest_classifylist_head, null);
		mFootView = inflater.inflate(R.layout.layout_suggest_classifylist_foot, null);

		// Header and footer are attached before setAdapter. Because of the header, item click
		// positions are shifted by one row, and onItemClickListener corrects for that.
		mListView.getRefreshableView().addHeaderView(mHeadView);
		mListView.getRefreshableView().addFooterView(mFootView);
		mListView.getRefreshableView().setFooterDividersEnabled(false);

		TextView featureInfo = (TextView) mFootView.findViewById(R.id.feedback_suggestion_description2);
		String str = getResources().getString(R.string.str_feedback_suggestion_description2);
		SpannableStringBuilder ssb = new SpannableStringBuilder(str);
		// Tints the first five characters in the highlight colour; the string resource must be at
		// least five characters long, or setSpan throws.
		ssb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.bg_high_light)), 0, 5,
		        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		featureInfo.setText(ssb);

		// May still be empty if the core has no answer yet; in that case the adapter is cleared
		// and filled later by onFeedbackClassify.
		mSuggestClassifies = CoreFactory.getCore(ISuggestCore.class).getOnFeedbackClassify();

		classifyListAdapter = new SuggestClassifyListAdapter(getActivity());
		mListView.setAdapter(classifyListAdapter);
		classifyListAdapter.setSuggestClassifyData(mSuggestClassifies);

		edt_suggest = (EditText) mHeadView.findViewById(R.id.edt_suggest);
		submitButton = (TextView) mHeadView.findViewById(R.id.txt_commit);
		edit_start_date = (TextView) mHeadView.findViewById(R.id.start_date);
		edit_start_time = (TextView) mHeadView.findViewById(R.id.start_time);

		mHeadView.findViewById(R.id.date_picker_view).setVisibility(View.VISIBLE);
		edit_start_date.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		edit_start_date.getPaint().setAntiAlias(true);
		edit_start_time.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		edit_start_time.getPaint().setAntiAlias(true);

		// Both fields start at the current time; onDateSet later overwrites the date with the same
		// zero-padded year-month-day form.
		edit_start_date.setText(TimeUtils.getFormatTimeString(System.currentTimeMillis(), "year-mon-day"));
		edit_start_time.setText(TimeUtils.getFormatTimeString(System.currentTimeMillis(), "hour"));

		dpd = new DatePickerDialog();
		// The date picker is limited to the years 1970 to the current year. onDateSet applies the further rule
		// that the date cannot be in the future.
		dpd.setDateOnClickListener(this, getActivity(), edit_start_date, 1970, Calendar.getInstance().get(Calendar.YEAR));
		// The hour picker writes into edit_start_time and is also given the current date text.
		mHeadView.findViewById(R.id.timeView).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				TimePickerUtils.showTimePickerDialog(getActivity(), edit_start_time, edit_start_date.getText().toString());
			}
		});

		submitButton.setOnClickListener(mOnClickListener);
		mListView.setOnItemClickListener(onItemClickListener);

		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();

		// Clears any leftover progress dialog and enables the button again, so a send whose result
		// event did not arrive before the screen was left does not keep the button locked.
		if (mDialogManager != null && mDialogManager.isDialogShowing()) {
			mDialogManager.hideProgressDialog();
			mDialogManager.dismissDialog();
		}

		if (submitButton != null) {
			submitButton.setEnabled(true);
			submitButton.setClickable(true);
		}
	}

	@Override
	public void onDestroyView() {
		// Same cleanup as onResume, done before the views are released.
		if (mDialogManager != null && mDialogManager.isDialogShowing()) {
			mDialogManager.hideProgressDialog();
			mDialogManager.dismissDialog();
		}

		if (submitButton != null) {
			submitButton.setEnabled(true);
			submitButton.setClickable(true);
		}

		super.onDestroyView();
	}

	@CoreEvent(coreClientClass = ISuggestClient.class)
	public void onFeedbackClassify(ArrayList<SuggestClassify> suggests) {
		// An empty result is ignored, so the categories already on screen stay in place.
		if (suggests.size() > 0) {
			mSuggestClassifies = suggests;
			classifyListAdapter.setSuggestClassifyData(mSuggestClassifies);
			classifyListAdapter.notifyDataSetChanged();
		}
	}

	@CoreEvent(coreClientClass = ISuggestClient.class)
	public void onSendFeedback() {
		// The event can arrive after the host activity has gone; in that case nothing is touched.
		if (!checkActivityValid()) {
			return;
		}

		if (mDialogManager != null && mDialogManager.isDialogShowing()) {
			mDialogManager.hideProgressDialog();
			mDialogManager.dismissDialog();
		}

		if (submitButton != null) {
			submitButton.setEnabled(true);
			submitButton.setClickable(true);
		}
	}

	/**
	 * Saves nothing extra; after re-creation, onCreate takes the categories from the core instead.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			if (view.getId() == R.id.txt_commit) {
				// Stops here without a network; the check shows its own toast.
				if (!checkNetToast()) {
					return;
				}
				if (edt_suggest != null && checkActivityValid()) {
					String suggest_txt = edt_suggest.getText().toString().trim();
					MLog.debug(getActivity(), "suggest_txt =" + (suggest_txt == null ? "null" : suggest_txt));
					if (!TextUtils.isEmpty(suggest_txt)) {
						// Line breaks become spaces before the length check, so "ab\ncd" counts as
						// the five characters "ab cd".
						suggest_txt = suggest_txt.replace('\r', ' ').replace('\n', ' ');
					}
					// The length must be from 5 to 200 after trimming: 4 characters gets the
					// minimum toast, and 201 gets the maximum toast.
					if (suggest_txt == null || suggest_txt.length() < 5) {
						toast(getString(R.string.str_input_exceed_min, 5));
					} else if (suggest_txt != null && suggest_txt.length() > 200) {
						toast(getString(R.string.str_input_exceed_max, 200));
					} else if (suggest_txt != null) {
						// Done after the length check; swapping one character for another does not
						// change the length.
						suggest_txt = suggest_txt.replace('#', ' ');

						if (submitButton != null) {
							// Stays disabled until onSendFeedback, onResume or onDestroyView
							// enables it again, which blocks double submission.
							submitButton.setEnabled(false);
							submitButton.setClickable(false);
						}

						if (Env.instance().isUriDev()) {
						}

						// selected date plus hour, as "yyyy-MM-dd HH:00:00"
						String timeFormat = edit_start_date.getText().toString() + " " + edit_start_time.getText().toString() + ":00:00";
						MLog.info(TAG, "qiyun-sendFeedback timeFormat = " + timeFormat);
						if (!BlankUtil.isBlank(timeFormat)) {
							// The timestamp and the cleaned text are sent together with an empty
							// second argument and the host activity's static mAppId.
							CoreFactory.getCore(ISuggestCore.class).sendNewLogUploadFeedback(getActivity(), timeFormat, "", suggest_txt, SuggestActivity.mAppId);
						}
					}
				}
			}
		}
	};

	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int postion, long longId) {
			if (!checkActivityValid()) {
				return;
			}
			if (checkActivityValid()) {
				// List positions include the header row. With one header, the first category is at
				// position 1, giving pos 0; the header gives -1 and the footer gives getCount(),
				// and the range check rejects both.
				int pos = postion - mListView.getRefreshableView().getHeaderViewsCount();

				if (pos < classifyListAdapter.getCount() && pos >= 0) {
					if (classifyListAdapter.getetSuggestClassifyData().size() > 0) {
						SuggestClassify curData = classifyListAdapter.getSuggestClassifyDataInPosition(pos);
						// A category with no sub-classify list fires a statistics event first; the
						// detail screen is opened in both cases. The cast requires the host to be
						// SuggestActivity.
						if (curData == null || curData.getmClassify() == null || curData.getmClassify().size() == 0) {
							CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(CoreFactory.getCore(IAuthCore.class).getUserId(), "50206", "0001");
						}
						((SuggestActivity) getActivity()).showSuggestClassifyDetailed(classifyListAdapter.getSuggestClassifyDataInPosition(pos));
					}
				}
			}
		}
	};

	/**
	 * Owns its own list; setSuggestClassifyData replaces that list's contents instead of keeping
	 * the caller's list.
	 */
	public class SuggestClassifyListAdapter extends BaseAdapter {
		public Context mContext;
		public List<SuggestClassify> mSuggestClassifyArrayList = new ArrayList<SuggestClassify>();

		public SuggestClassifyListAdapter(Context context) {
			mContext = context;
		}

		public void setSuggestClassifyData(List<SuggestClassify> arrayList) {
			// A null or empty input clears the rows; notifyDataSetChanged runs on both paths.
			if (arrayList != null && arrayList.size() > 0) {
				mSuggestClassifyArrayList.clear();
				mSuggestClassifyArrayList.addAll(arrayList);
			} else {
				mSuggestClassifyArrayList.clear();
			}
			notifyDataSetChanged();
		}

		public List<SuggestClassify> getetSuggestClassifyData() {
			return mSuggestClassifyArrayList;
		}

		public SuggestClassify getSuggestClassifyDataInPosition(int position) {
			// Returns null only when the list is empty; an index outside a non-empty list throws.
			return mSuggestClassifyArrayList != null && mSuggestClassifyArrayList.size() > 0 ? mSuggestClassifyArrayList.get(position) : null;
		}

		@Override
		public int getCount() {
			return mSuggestClassifyArrayList != null && mSuggestClassifyArrayList.size() > 0 ? mSuggestClassifyArrayList.size() : 0;
		}

		@Override
		public SuggestClassify getItem(int position) {
			return mSuggestClassifyArrayList != null && mSuggestClassifyArrayList.size() > 0 ? mSuggestClassifyArrayList.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				LayoutInflater inflater = LayoutInflater.from(mContext);
				convertView = inflater.inflate(R.layout.layout_suggest_classify_item, null);
				viewHolder.tvMessage = (TextView) convertView.findViewById(R.id.suggest_text);
				viewHolder.suggest_placeholder_text = (TextView) convertView.findViewById(R.id.suggest_placeholder_text);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			// Rows are numbered from one, so position 0 is shown as "1. " followed by the category
			// name.
			if (mSuggestClassifyArrayList != null && mSuggestClassifyArrayList.size() > 0) {
				if (position < mSuggestClassifyArrayList.size()) {
					SuggestClassify curData = getItem(position);
					if (!TextUtils.isEmpty(curData.getSuperClassify())) {
						viewHolder.tvMessage.setText((position + 1) + ". " + curData.getSuperClassify());
					}
					if (!TextUtils.isEmpty(curData.getPlaceholder())) {

						viewHolder.suggest_placeholder_text.setText(curData.getPlaceholder());
					}
				}
			}

			// The divider is hidden on the last category row so that it does not sit against the
			// footer.
			if (position == getCount() - 1) {
				convertView.findViewById(R.id.divider).setVisibility(View.GONE);
			}
			return convertView;
		}
	}

	@Override
	public void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day) {
		Date date = new Date();
		Calendar calendar = new GregorianCalendar();
		calendar.setTime(date);

		int tYear = calendar.get(Calendar.YEAR);
		int tMonth = calendar.get(Calendar.MONTH);
		int tDay = calendar.get(Calendar.DAY_OF_MONTH);

		tMonth = tMonth + 1;
		if (year > tYear
		        || (year == tYear && month > tMonth)
		        || (year == tYear && month == tMonth && day > tDay)) {
			toast(R.string.str_set_invalid_date);
		} else {
			String tempMonth = "";
			if (month < 10) {
				tempMonth = "0" + month;
			} else {
				tempMonth = "" + month;
			}

			String tempDay = "";
			if (day < 10) {
				tempDay = "0" + day;
			} else {
				tempDay = day + "";
			}
			edit_start_date.setText(year + "-" + tempMonth + "-" + tempDay);
		}
	}

	/**
	 * Cached on each row view through setTag, so recycled rows skip findViewById.
	 */
	public class ViewHolder {
		public TextView tvMessage;
		public TextView suggest_placeholder_text;
	}
}
