/*
 * Lets the user pick preferred positions from five fixed options, kept as a bitmask in skill where
 * the bit with value 1<<i stands for GOOD_AT_STR_LIST[i]. The starting mask comes from the
 * editGoodAt long extra and skillCount is derived from its set bits. List taps flip both the row
 * checkbox and the mask through setSkill, refusing new checks once three are set, and the finish
 * button returns the mask in the same extra. The static getGoodAtBySkill turns a mask back into
 * display text.
 */
package com.duowan.lolbox.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.duowan.lolbox.R;
import com.duowan.lolbox.utils.DWLogPrint;
import com.duowan.lolbox.view.DuoWanToast;
import com.duowan.lolbox.view.TitleView;

public class BoxProfileEditGoodAtActivity extends Activity {
	/**
	 * Array order is the bit order used by setSkill, the adapter and getGoodAtBySkill, so index i
	 * must stay paired with value 1<<i.
	 */
	private static final String[] GOOD_AT_STR_LIST = new String[] { "上单", "中单", "ADC", "辅助", "打野" };
	ListView goodAtLv;
	TitleView titleView;
	long skill;
	int skillCount = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_edit_good_at);
		initView();
		initData();
		initListener();

	}

	private void initView() {
		titleView = (TitleView) findViewById(R.id.title_tv);
		goodAtLv = (ListView) findViewById(R.id.good_at_listview);

	}

	private void initData() {
		goodAtLv.setAdapter(new GoodAtAdapter());
		titleView.setTitle("设置擅长位置");
		skill = getIntent().getLongExtra("editGoodAt", 0L);
		// 已勾选数量为skill中置位的个数
		skillCount = Long.toBinaryString(skill).replace("0", "").length();
		DWLogPrint.debug("debug: " + skillCount);
	}

	private void initListener() {
		titleView.addLeftView(R.drawable.lolbox_titleview_return_selector, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titleView.addRightView(R.drawable.box_icon_finish, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("editGoodAt", skill);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
		goodAtLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The row's checkbox was synced with skill in getView, so its state tells whether
				// this position's bit is set.
				CheckBox cb = (CheckBox) view.findViewById(R.id.good_at_cb);
				if (cb.isChecked()) {
					cb.setChecked(false);
					setSkill(position, false);
				} else {
					// With three already checked the tap only shows a toast; neither the checkbox
					// nor the mask changes.
					if (skillCount < 3) {
						cb.setChecked(true);
						setSkill(position, true);
					} else {
						DuoWanToast.makeDuoWanToast(getApplicationContext(), "最多勾选3个!", Toast.LENGTH_SHORT).show();

					}
				}
			}
		});
	}

	public void setSkill(int index, boolean addOrCancel) {
		if (addOrCancel) {
			skillCount++;
			switch (index) {
			case 0:
				// Setting ORs in the row's bit, e.g. checking row 2 (ADC) on mask 1 gives 5.
				skill |= 0x00000001L;
				break;
			case 1:
				skill |= 0x00000002L;
				break;
			case 2:
				skill |= 0x00000004L;
				break;
			case 3:
				skill |= 0x00000008L;
				break;
			case 4:
				skill |= 0x00000010L;
				break;
			default:
				break;
			}
		} else {
			skillCount--;
			switch (index) {
			case 0:
				// Clearing ANDs with the bit's complement, e.g. unchecking row 0 on mask 5 leaves
				// 4.
				skill &= ~0x00000001L;
				break;
			case 1:
				skill &= ~0x00000002L;
				break;
			case 2:
				skill &= ~0x00000004L;
				break;
			case 3:
				skill &= ~0x00000008L;
				break;
			case 4:
				skill &= ~0x00000010L;
				break;
			default:
				break;
			}
		}
		DWLogPrint.debug("debug: " + skillCount);
	}

	/**
	 * E.g. mask 5 gives "上单" and "ADC" joined by two spaces, with the leading spaces removed by
	 * trim; 0 gives "未设置", and bits above 16 are ignored, so a mask holding only such bits yields
	 * an empty string.
	 */
	public static String getGoodAtBySkill(long skill) {
		String strSkill = "";
		if (skill == 0L) {
			return "未设置";
		}
		// Each test compares the masked value with that bit's own value, which is true only when
		// the bit is set.
		if ((skill & 0x00000001L) == 1L) {
			strSkill += "  " + GOOD_AT_STR_LIST[0];
		}
		if ((skill & 0x00000002L) == 2L) {
			strSkill += "  " + GOOD_AT_STR_LIST[1];
		}
		if ((skill & 0x00000004L) == 4L) {
			strSkill += "  " + GOOD_AT_STR_LIST[2];
		}
		if ((skill & 0x00000008L) == 8L) {
			strSkill += "  " + GOOD_AT_STR_LIST[3];
		}
		if ((skill & 0x00000010L) == 16L) {
			strSkill += "  " + GOOD_AT_STR_LIST[4];
		}
		return strSkill.trim();
	}

	class GoodAtAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return GOOD_AT_STR_LIST.length;
		}

		@Override
		public Object getItem(int position) {
			// Rows carry no model object beyond their index, so the position itself is returned.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.box_profile_edit_good_at_adapter_item, null);
			}
			TextView title = (TextView) convertView.findViewById(R.id.good_at_name);
			CheckBox cb = (CheckBox) convertView.findViewById(R.id.good_at_cb);
			// Cleared first because a recycled convertView may still be checked from the row it
			// showed before.
			cb.setChecked(false);
			if (position == 0 && (skill & 0x00000001L) == 1L) {
				cb.setChecked(true);
			} else if (position == 1 && (skill & 0x00000002L) == 2L) {
				cb.setChecked(true);
			} else if (position == 2 && (skill & 0x00000004L) == 4L) {
				cb.setChecked(true);
			} else if (position == 3 && (skill & 0x00000008L) == 8L) {
				cb.setChecked(true);
			} else if (position == 4 && (skill & 0x00000010L) == 16L) {
				cb.setChecked(true);
			}
			title.setText(GOOD_AT_STR_LIST[position]);
			return convertView;
		}

	}
}
