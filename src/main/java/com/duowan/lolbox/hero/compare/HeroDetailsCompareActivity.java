/*
 * Shows two heroes side by side, with their attributes in one list and their abilities in another,
 * and a ViewFlipper with tab buttons switches between the two lists. Tapping the left or right
 * icon opens a chooser whose result names the side and the hero. loadData fetches that hero's JSON
 * on a worker thread and hands it to a Handler, which stores it in jsonObj (left) or jsonObj2
 * (right) and sets that side's flag. It then refreshes the headers and rebuilds both lists through
 * HeroCompareManager. The swap button exchanges the two JSON objects, and the seek bar rebuilds
 * only the attribute list at the chosen level.
 */
package com.duowan.lolbox.hero.compare;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.duowan.lolbox.R;
import com.duowan.lolbox.hero.HeroChooseActivity;
import com.duowan.lolbox.utils.CommonUtil;
import com.duowan.lolbox.view.DuoWanToast;
import com.duowan.lolbox.view.TitleView;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONObject;

public class HeroDetailsCompareActivity extends Activity {

	private ViewFlipper heroCompareFlipper;
	private HeroCompareAttrAdapter attrAdapter;
	private HeroCompareAbilityAdapter abilityAdapter;

	private ImageView hLeftIcon, hRightIcon, hLeftDelIcon, hRightDelIcon;
	private TextView hLeftName, hRightName, listHLeftName, listHRightName, hOursideName, hEnemyName;
	private Button hSwapBtn, heroAttrBtn, heroAbilityBtn;

	private SeekBar levelSeekBar;
	private ListView heroAttrList, heroAbilityList;
	private File cache;
	/**
	 * heroImagePath and flag are never read in this class; the hero names are copied from the
	 * intent extras and from the chooser result.
	 */
	private String heroEnName, heroEnName2, heroImagePath, imageHost, apiHost, flag;
	/**
	 * Parsed hero detail for each side; the left and right header views, labels and list columns
	 * are all filled from these.
	 */
	protected JSONObject jsonObj, jsonObj2;

	/**
	 * Index of the flipper child that is shown; switchLayoutStateTo keeps it in step with each
	 * showNext or showPrevious call it makes.
	 */
	private int mCurrentLayoutState;
	private TextView heroLevelLabel, abilityListHLeftName, abilityListHRightName;
	private HeroCompareManager mHeroCompareManager;
	/**
	 * Set only when a side's fetch succeeds. Together these decide which sides HeroCompareManager
	 * is told to fill, and swapping needs both to be set.
	 */
	private boolean isHasLeftComp = false, isHasRightComp = false;
	private boolean isOurside = true;
	private TitleView titleTv;
	private ArrayList<Button> btnTabBtns = new ArrayList<Button>();
	/**
	 * Last side requested, 1 for left and 2 for right. loadData takes its own copy as a parameter,
	 * so a later request cannot change the side of a fetch already running.
	 */
	private int inLeftOrRight;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hero_compare_main_layout);

		imageHost = getResources().getString(R.string.host_image);
		apiHost = getResources().getString(R.string.host_api);

		titleTv = (TitleView) findViewById(R.id.title_tv);
		titleTv.setTitle("英雄对比");
		// The back arrow shares onClickListener, which closes the activity when the title's left
		// view is tapped.
		titleTv.addLeftView(R.drawable.lolbox_titleview_return_selector, onClickListener);
		
		initMainHeaderView();

		Intent intent = this.getIntent();
		heroEnName = intent.getStringExtra("heroEnName1");
		heroEnName2 = intent.getStringExtra("heroEnName2");
		heroImagePath = intent.getStringExtra("heroImagePath");
		cache = CommonUtil.getCacheFile(HeroDetailsCompareActivity.this);
		
		mHeroCompareManager = new HeroCompareManager();
		heroCompareFlipper = (ViewFlipper) this.findViewById(R.id.hero_compareFlipper);
		heroAttrList = (ListView) this.findViewById(R.id.hero_attr_compare_lv);
		// Both list headers are added here, before loadData can set an adapter on either list, and
		// they also create the label and seek bar fields the callbacks write to.
		heroAttrList.addHeaderView(initAttrListHeaderView(getLayoutInflater()));

		heroAbilityList = (ListView) this.findViewById(R.id.hero_ability_compare_lv);
		heroAbilityList.addHeaderView(initAbilityListHeaderView(getLayoutInflater()));

		heroAttrBtn = (Button) this.findViewById(R.id.btn_attr);
		heroAbilityBtn = (Button) this.findViewById(R.id.btn_ability);

		btnTabBtns.add(heroAttrBtn);
		btnTabBtns.add(heroAbilityBtn);

		// When both extras are present, two fetches run at once and may finish in either order;
		// each one sets its own side and rebuilds the lists with whatever is loaded by then.
		if (heroEnName != null) {
			inLeftOrRight = 1;
			loadData(heroEnName, 1, inLeftOrRight);
		}
		if (heroEnName2 != null) {
			inLeftOrRight = 2;
			loadData(heroEnName2, 1, inLeftOrRight);
		}

	}

	protected void initMainHeaderView() {
		hLeftIcon = (ImageView) this.findViewById(R.id.hero_compare_icon1);
		hRightIcon = (ImageView) this.findViewById(R.id.hero_compare_icon2);
		hLeftName = (TextView) this.findViewById(R.id.hero_compare_header_left);
		hRightName = (TextView) this.findViewById(R.id.hero_compare_header_right);
		hOursideName = (TextView) this.findViewById(R.id.hero_compare_header_ourside);
		hEnemyName = (TextView) this.findViewById(R.id.hero_compare_header_enemy);
		hLeftDelIcon = (ImageView) this.findViewById(R.id.hero_compare_left_del_icon1);
		hRightDelIcon = (ImageView) this.findViewById(R.id.hero_compare_right_del_icon1);
		hSwapBtn = (Button) this.findViewById(R.id.hero_compare_header_swap_btn);

		hRightIcon.setOnClickListener(onClickListener);
		hLeftIcon.setOnClickListener(onClickListener);
		hLeftDelIcon.setOnClickListener(onClickListener);
		hRightDelIcon.setOnClickListener(onClickListener);
		hSwapBtn.setOnClickListener(onClickListener);
		
		hLeftName.setText("请选择英雄");
		hRightName.setText("请选择英雄");
		
	}

	protected View initAttrListHeaderView(LayoutInflater inflater) {
		ViewGroup vGroup = (ViewGroup) inflater.inflate(R.layout.hero_compare_attr_list_header, null);
		levelSeekBar = (SeekBar) vGroup.findViewById(R.id.levelSeekBar);
		levelSeekBar.setOnSeekBarChangeListener(onSeekBarChangeListener);
		
		heroLevelLabel = (TextView) vGroup.findViewById(R.id.heroLevelLabel);
		
		listHLeftName = (TextView) vGroup.findViewById(R.id.hero_compare_left);
		listHRightName = (TextView) vGroup.findViewById(R.id.hero_compare_right);

		listHLeftName.setText("");
		listHRightName.setText("");

		TextView name = (TextView) vGroup.findViewById(R.id.hero_compare_name);
		name.setVisibility(View.INVISIBLE);

		TextView opt = (TextView) vGroup.findViewById(R.id.hero_compare_opt);
		opt.setVisibility(View.INVISIBLE);
		return vGroup;
	}

	protected View initAbilityListHeaderView(LayoutInflater inflater) {
		ViewGroup vGroup = (ViewGroup) inflater.inflate(R.layout.hero_compare_ability_list_header, null);
		abilityListHLeftName = (TextView) vGroup.findViewById(R.id.hero_compare_left);
		abilityListHRightName = (TextView) vGroup.findViewById(R.id.hero_compare_right);
		abilityListHLeftName.setText("");
		abilityListHRightName.setText("");
		return vGroup;
	}

	/**
	 * Opens the hero chooser. The flag goes out as "Left" or "Right" and comes back in the result,
	 * which is how onActivityResult knows which side to fill. Request code 1 is not checked on
	 * return.
	 */
	protected void satrChooseHeroActivity(String flag) {
		final Intent intent = new Intent();
		intent.setClass(HeroDetailsCompareActivity.this, HeroChooseActivity.class);
		intent.putExtra("flag", flag);
		startActivityForResult(intent, 1);
	}

	/**
	 * The Handler is created on the calling thread, which is the UI thread in every caller here,
	 * so handleMessage can touch views. Its message tells success (1, with the JSON in obj) apart
	 * from failure (0).
	 */
	private void loadData(final String heroEnName, final int cacheModel, final int inLeftOrRight) {
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Any failed fetch shows an error toast and leaves that side's flag and JSON as
				// they were.
				if (msg.what == 0) {
					DuoWanToast.makeDuoWanErrorToast(HeroDetailsCompareActivity.this, "加载失败").show();
				} else {
					try {
						if (inLeftOrRight == 1) {
							isHasLeftComp = true;
							jsonObj = (JSONObject) msg.obj;
							setLeftHeroCompareUI();
							// The attribute list is rebuilt at level 0 whatever the seek bar
							// shows, until the bar is moved again.
							showHeroAttrCompare(0);
							showHeroAbilityCompare();
						} else if (inLeftOrRight == 2) {
							isHasRightComp = true;
							jsonObj2 = (JSONObject) msg.obj;
							setRightHeroCompareUI();
							showHeroAttrCompare(0);
							showHeroAbilityCompare();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		};
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				// what starts at 0, so every path that does not reach the early return reports
				// failure: a null or empty response, bad JSON, or a missing "name" key, since
				// org.json's get throws and the catch swallows it.
				Message msg = handler.obtainMessage();
				msg.what = 0;
				// cacheModel and the cache directory are passed straight to CommonUtil.loadURL;
				// every call in this class passes 1.
				String returns = CommonUtil.loadURL(apiHost + "/phone/apiHeroDetail.php?heroName=" + heroEnName,
						cacheModel, cache);
				if (returns != null && !"".equals(returns)) {
					try {
						JSONObject jsonObj = new JSONObject(returns);
						if (jsonObj.get("name") != null) {
							msg.what = 1;
							msg.obj = jsonObj;
							handler.sendMessage(msg);
							return;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				handler.sendMessage(msg);
			}
		};
		new Thread(runnable).start();
	}

	/**
	 * The two booleans tell HeroCompareManager which sides have data. For example, with only the
	 * left loaded it gets (true, false), and with neither loaded nothing happens. The first call
	 * creates the adapter, and later calls pass the new rows to the same adapter and ask it to
	 * redraw.
	 */
	private void showHeroAttrCompare(int level) {
		if (isHasLeftComp && isHasRightComp) {
			ArrayList<HeroCompareItem> items = mHeroCompareManager.compareHeroAttrDatas(jsonObj, jsonObj2, true, true,
					level);
			if (attrAdapter == null) {
				attrAdapter = new HeroCompareAttrAdapter(items, R.layout.hero_compare_attr_list_item, this);
				heroAttrList.setAdapter(attrAdapter);
			} else {
				attrAdapter.addVideoItems(items);
				attrAdapter.notifyDataSetChanged();
			}
		} else if (isHasLeftComp && !isHasRightComp) {
			ArrayList<HeroCompareItem> items = mHeroCompareManager.compareHeroAttrDatas(jsonObj, jsonObj2, true, false,
					level);
			if (attrAdapter == null) {
				attrAdapter = new HeroCompareAttrAdapter(items, R.layout.hero_compare_attr_list_item, this);
				heroAttrList.setAdapter(attrAdapter);
			} else {
				attrAdapter.addVideoItems(items);
				attrAdapter.notifyDataSetChanged();
			}
		} else if (!isHasLeftComp && isHasRightComp) {
			ArrayList<HeroCompareItem> items = mHeroCompareManager.compareHeroAttrDatas(jsonObj, jsonObj2, false, true,
					level);
			if (attrAdapter == null) {
				attrAdapter = new HeroCompareAttrAdapter(items, R.layout.hero_compare_attr_list_item, this);
				heroAttrList.setAdapter(attrAdapter);
			} else {
				attrAdapter.addVideoItems(items);
				attrAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Works like showHeroAttrCompare, with the same three flag cases, but for abilities and with
	 * no level.
	 */
	private void showHeroAbilityCompare() {
		if (isHasLeftComp && isHasRightComp) {
			ArrayList<HeroCompareAbilityItem> abilityItems = mHeroCompareManager.compareHeroAbililtyDatas(jsonObj,
					jsonObj2, true, true);
			if (abilityAdapter == null) {
				abilityAdapter = new HeroCompareAbilityAdapter(abilityItems, R.layout.hero_compare_ability_list_item,
						this);
				heroAbilityList.setAdapter(abilityAdapter);
			} else {
				abilityAdapter.addVideoItems(abilityItems);
				abilityAdapter.notifyDataSetChanged();
			}
		} else if (isHasLeftComp && !isHasRightComp) {
			ArrayList<HeroCompareAbilityItem> abilityItems = mHeroCompareManager.compareHeroAbililtyDatas(jsonObj,
					jsonObj2, true, false);
			if (abilityAdapter == null) {
				abilityAdapter = new HeroCompareAbilityAdapter(abilityItems, R.layout.hero_compare_ability_list_item,
						this);
				heroAbilityList.setAdapter(abilityAdapter);
			} else {
				abilityAdapter.addVideoItems(abilityItems);
				abilityAdapter.notifyDataSetChanged();
			}
		} else if (!isHasLeftComp && isHasRightComp) {
			ArrayList<HeroCompareAbilityItem> abilityItems = mHeroCompareManager.compareHeroAbililtyDatas(jsonObj,
					jsonObj2, false, true);
			if (abilityAdapter == null) {
				abilityAdapter = new HeroCompareAbilityAdapter(abilityItems, R.layout.hero_compare_ability_list_item,
						this);
				heroAbilityList.setAdapter(abilityAdapter);
			} else {
				abilityAdapter.addVideoItems(abilityItems);
				abilityAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Reached only when both sides are loaded, so the flags stay valid after the JSON objects
	 * change places. isOurside is only toggled here.
	 */
	private void swapHeroCompare() {
		if (isOurside) {
			isOurside = false;
		} else {
			isOurside = true;
		}

		JSONObject temp;
		temp = jsonObj;
		jsonObj = jsonObj2;
		jsonObj2 = temp;

		// Both header sides are redrawn from the swapped objects before the lists are rebuilt, so
		// names and columns stay in step.
		swapHeroCompareUI();
		showHeroAttrCompare(0);
		showHeroAbilityCompare();
	}

	private void swapHeroCompareUI() {
		setLeftHeroCompareUI();
		setRightHeroCompareUI();
	}

	/**
	 * Tells the sender apart by comparing view references. The delete icons are registered too but
	 * match no branch.
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v == hLeftIcon) {
				satrChooseHeroActivity("Left");
			} else if (v == hRightIcon) {
				satrChooseHeroActivity("Right");
			} else if (v == hSwapBtn) {
				if (isHasLeftComp && isHasRightComp) {
					swapHeroCompare();
				}
			} else if (v == titleTv.getLeftView()) {
				finish();
			}
		}
	};

	/**
	 * Builds the icon URL from the hero's "name". For example, a name of "Annie" loads imageHost +
	 * "/champions/Annie_120x120.jpg". It then writes displayName into the header and both list
	 * headers. A null jsonObj or a missing key is caught and printed, which leaves the old values.
	 */
	private void setLeftHeroCompareUI() {
		try {
			String displayName = jsonObj.getString("displayName");
			String heroEnName = jsonObj.getString("name");
			CommonUtil.asyncImageLoad(hLeftIcon, imageHost + "/champions/" + heroEnName + "_120x120.jpg", cache);
			hLeftName.setText(displayName);
			listHLeftName.setText(displayName);
			abilityListHLeftName.setText(displayName);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Mirror of setLeftHeroCompareUI for jsonObj2 and the right-hand views.
	 */
	private void setRightHeroCompareUI() {
		try {
			String displayName = jsonObj2.getString("displayName");
			String heroEnName = jsonObj2.getString("name");
			CommonUtil.asyncImageLoad(hRightIcon, imageHost + "/champions/" + heroEnName + "_120x120.jpg", cache);
			hRightName.setText(displayName);
			listHRightName.setText(displayName);
			abilityListHRightName.setText(displayName);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Chooses the target child from the tapped button's id. The background is set after
	 * switchLayoutStateTo, so the tapped button stays highlighted even though the switch resets
	 * both tabs first.
	 */
	public void showNext(View v) {
		if (v.getId() == R.id.btn_attr) {
			switchLayoutStateTo(0);
			v.setBackgroundResource(R.drawable.vpi__tab_selected_holo);
		}
		if (v.getId() == R.id.btn_ability) {
			switchLayoutStateTo(1);
			v.setBackgroundResource(R.drawable.vpi__tab_selected_holo);
		}
	}

	// 0:heroAttrList 1:heroAbilityList
	public void switchLayoutStateTo(int switchTo) {
		// Both tabs are reset to transparent with black text, and only the tab at the new index is
		// highlighted again below.
		btnTabBtns.get(0).setBackgroundResource(R.color.transparent);
		btnTabBtns.get(1).setBackgroundResource(R.color.transparent);

		btnTabBtns.get(0).setTextColor(Color.rgb(0, 0, 0));
		btnTabBtns.get(1).setTextColor(Color.rgb(0, 0, 0));
		// From child 1 to child 0, this uses the right_in/left_out animations, sets the index to 0
		// and calls showNext. The next branch handles 0 to 1 with showPrevious and the index set
		// to 1.
		if (mCurrentLayoutState > switchTo && Math.abs(mCurrentLayoutState - switchTo) == 1) {
			heroCompareFlipper.setInAnimation(this.getApplicationContext(), R.anim.right_in);
			heroCompareFlipper.setOutAnimation(this.getApplicationContext(), R.anim.left_out);
			mCurrentLayoutState = 0;
			heroCompareFlipper.showNext();
			btnTabBtns.get(mCurrentLayoutState).setBackgroundResource(R.drawable.vpi__tab_selected_holo);
			btnTabBtns.get(mCurrentLayoutState).setTextColor(Color.rgb(88, 122, 168));
		} else if (switchTo > mCurrentLayoutState && Math.abs(mCurrentLayoutState - switchTo) == 1) {
			heroCompareFlipper.setInAnimation(this.getApplicationContext(), R.anim.left_in);
			heroCompareFlipper.setOutAnimation(this.getApplicationContext(), R.anim.right_out);
			mCurrentLayoutState = 1;
			heroCompareFlipper.showPrevious();
			btnTabBtns.get(mCurrentLayoutState).setBackgroundResource(R.drawable.vpi__tab_selected_holo);
			btnTabBtns.get(mCurrentLayoutState).setTextColor(Color.rgb(88, 122, 168));
		} else {
			// Covers the remaining cases by stepping one child at a time. When switchTo equals the
			// current index the loop does not run, and only the highlight is reapplied.
			while (mCurrentLayoutState != switchTo) {
				if (mCurrentLayoutState > switchTo) {
					mCurrentLayoutState--;
					heroCompareFlipper.setInAnimation(this.getApplicationContext(), R.anim.left_in);
					heroCompareFlipper.setOutAnimation(this.getApplicationContext(), R.anim.right_out);
					heroCompareFlipper.showPrevious();
				} else {
					heroCompareFlipper.setInAnimation(this.getApplicationContext(), R.anim.right_in);
					heroCompareFlipper.setOutAnimation(this.getApplicationContext(), R.anim.left_out);
					mCurrentLayoutState++;
					heroCompareFlipper.showNext();
				}
			}
			btnTabBtns.get(mCurrentLayoutState).setBackgroundResource(R.drawable.vpi__tab_selected_holo);
			btnTabBtns.get(mCurrentLayoutState).setTextColor(Color.rgb(88, 122, 168));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The chooser must return result code 1, not Activity.RESULT_OK, which is -1. A missing or
		// unknown flag loads nothing.
		if (resultCode == 1 && data != null) {
			String flag = data.getStringExtra("flag");
			String heroEnName = data.getStringExtra("heroEnName");
			if ("Left".equals(flag)) {
				this.heroEnName = heroEnName;
				inLeftOrRight = 1;
				loadData(heroEnName, 1, inLeftOrRight);
			} else if ("Right".equals(flag)) {
				inLeftOrRight = 2;
				this.heroEnName2 = heroEnName;
				loadData(heroEnName, 1, inLeftOrRight);
			}

		}
	}
	
	/**
	 * Only progress changes are handled, and touch start and stop do nothing.
	 */
	private SeekBar.OnSeekBarChangeListener onSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
		
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
		}
		
		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}
		
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			// Progress is zero-based, so progress 0 shows "1" and asks for level 1, while data
			// loads and swaps rebuild at level 0.
			int heroLevel = progress+1;
			heroLevelLabel.setText(""+heroLevel);
			showHeroAttrCompare(heroLevel);
		}
	};
}
