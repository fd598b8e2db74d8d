/*
 * Binds a list of tasks, each showing a reached or unreached icon, a description, the points it
 * adds, and an optional explain link. setData copies the tasks into the adapter's own list.
 * getView colours the points and stores the task's jump URL in the explain view's tag. onClick
 * passes that tag to the navigation helper.
 */
package com.duowan.lolbox.user;

import MDW.TaskItem;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.duowan.lolbox.R;
import com.duowan.lolbox.utils.ActivityNavigationUtil;

import java.util.ArrayList;
import java.util.List;

public class BoxUserLevelAdapter extends BaseAdapter implements View.OnClickListener {
	private List<TaskItem> tasks = new ArrayList<TaskItem>();
	private LayoutInflater inflater;
	private Activity context;

	public BoxUserLevelAdapter(Activity context) {
		super();
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * A null argument leaves the list empty rather than failing.
	 */
	public void setData(List<TaskItem> tasks) {
		this.tasks.clear();
		if (tasks != null) {
			this.tasks.addAll(tasks);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return tasks.size();
	}

	@Override
	public TaskItem getItem(int position) {
		return tasks.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.box_user_level_list_item, null);
			holder = new ViewHolder();
			holder.iconIv = (ImageView) convertView.findViewById(R.id.award_task_icon_iv);
			holder.infoTv = (TextView) convertView.findViewById(R.id.award_task_info_tv);
			holder.expTv = (TextView) convertView.findViewById(R.id.awrad_task_exp);
			holder.explainTv = (TextView) convertView.findViewById(R.id.award_task_explain_tv);
			holder.explainTv.setOnClickListener(this);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		TaskItem item = getItem(position);
		// iHasGot == 1 shows the reached icon with orange points; any other value shows the
		// unreached icon with gray points.
		if (item.iHasGot == 1) {
			holder.iconIv.setImageResource(R.drawable.user_award_task_reach_icon);
			holder.expTv.setTextColor(Color.parseColor("#ff672b"));
		} else {
			holder.iconIv.setImageResource(R.drawable.user_award_task_unreach_icon);
			holder.expTv.setTextColor(Color.parseColor("#cccccc"));
		}
		holder.infoTv.setText(item.sDesc);
		// Points are prefixed with a plus sign, e.g. 20 shows "+20".
		holder.expTv.setText("+" + item.iAddPoints);
		// For a task without a URL the view is hidden and its tag reset to an empty string, so a
		// recycled row never keeps the previous task's URL.
		if (TextUtils.isEmpty(item.sJumpUrl)) {
			holder.explainTv.setVisibility(View.GONE);
			holder.explainTv.setTag("");
		} else {
			holder.explainTv.setVisibility(View.VISIBLE);
			holder.explainTv.setTag(item.sJumpUrl);
		}
		return convertView;
	}

	private class ViewHolder {
		ImageView iconIv;
		TextView infoTv;
		TextView expTv;
		TextView explainTv;
	}

	@Override
	public void onClick(View v) {
		// The cast holds because getView always sets a String tag; only visible views, which carry
		// a non-empty URL, can be clicked.
		String url = (String) v.getTag();
		ActivityNavigationUtil.toDestinationByUrl(context, url);
	}
}
