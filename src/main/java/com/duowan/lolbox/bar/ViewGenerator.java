/*
 * Builds the bar section views in code. createModuleViews turns each module item into one vertical
 * LinearLayout: a title header, then either a grid of bar tiles or a list of bar rows with a
 * trailing action row, chosen by the item's showType. Private static builders assemble the header,
 * tile, row, action row and empty-state views and stamp their children with SourceId numbers,
 * which createModuleViews then finds with findViewById and fills with data. Sizes come from
 * columnCount and from the static screenWidth the constructor fills in. Clickable views carry
 * their data as tags and get listeners holding this generator, while the static open* methods
 * start the related activities.
 */
package com.duowan.lolbox.bar;

import MDW.BarInfo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.duowan.lolbox.R;
import com.duowan.lolbox.image.ImageLoader;
import com.duowan.lolbox.video.VideoUtil;

import java.util.ArrayList;

/**
 * UI生成器
 * 动态生成一系列用于显示的View.
 */
public final class ViewGenerator {
	/**
	 * Tiles per grid row, and also the divisor in the icon-width formulas of the grid, list and
	 * action builders; public and static, so changing it affects every generator and every later
	 * build.
	 */
	public static int columnCount = 4;
	/**
	 * Written by every constructor call from the activity's default display, so all static
	 * builders size their icons from whichever generator was constructed last.
	 */
	public static int screenWidth;
	public static int screenHeight;
	private static DisplayMetrics displayMetrics;
	private Activity activity;
	/**
	 * Picks, for showType 1 modules, between the XML layouts inflated by
	 * inflateBarListItem/inflateBarListOpItem and the rows built in code; it starts true.
	 */
	private boolean useListLayout = true;
	BarListPullListener listener;

	/**
	 * Captures the display size before any view is built, because createModuleViews can only run
	 * on a constructed instance and its builders read screenWidth.
	 */
	public ViewGenerator(Activity activity) {
		this.activity = activity;
		displayMetrics = new DisplayMetrics();
		this.activity.getWindowManager().getDefaultDisplay()
				.getMetrics(displayMetrics);
		screenWidth = displayMetrics.widthPixels;
		screenHeight = displayMetrics.heightPixels;
	}

	/**
	 * Stores the pull listener in the package-visible field; nothing in createModuleViews reads
	 * it.
	 */
	public final void setListener(BarListPullListener listener) {
		this.listener = listener;
	}
	

	
	
	/**
	 * 公会模块LinearLayout生成方法
	 * @param moduleItems 模块列表
	 */
	public final ArrayList<LinearLayout> createModuleViews(Context context, ArrayList<BoxBarModuleItem> moduleItems) {
		// Gets one container per module item, in input order; an empty input list yields an empty
		// result.
		ArrayList<LinearLayout> moduleViews = new ArrayList<LinearLayout>();
		for (int i = 0; i < moduleItems.size(); i++) {
			BoxBarModuleItem moduleItem = moduleItems.get(i);
			// 内容容器
			LinearLayout moduleItemLL = (LinearLayout) createModuleItemView(context);
			// 主标题
			TextView moduleNameTV = (TextView) moduleItemLL.findViewById(SourceId.ModuleNameTvId
					.getValue());
			// 更多
			TextView moreTV = (TextView) moduleItemLL.findViewById(SourceId.MoreModuleTvId
					.getValue());
			// 图标
			ImageView moduleIconIV = (ImageView) moduleItemLL
					.findViewById(SourceId.ModuleIconIvId.getValue());
			
			// The 更多 label carries the whole module item as its tag, so its click listener gets
			// the module without a separate lookup.
			moduleNameTV.setText(moduleItem.moduleName);
			moreTV.setText("更多");
			moreTV.setCompoundDrawablePadding(5);
			moreTV.setTag(moduleItem);
			moreTV.setOnClickListener(new ModuleMoreClickListener(this, context));
			try {
				// A failing image load is caught here, so the icon keeps the default drawable set
				// by createModuleItemView and the build continues.
				ImageLoader.getInstance().displayImage(moduleItem.iconUrl, moduleIconIV);
			} catch (Throwable e) {
				e.printStackTrace();
			}
			
			// 看自定义的icon链接是否有效, 否则用默认的icon
			if(TextUtils.isEmpty(moduleItem.iconUrl)) {
				try {
					if (moduleItem.moduleType == 1) {
						moduleIconIV.setImageResource(R.drawable.box_bar_module_mybar_icon);
					} else if (moduleItem.moduleType == 2) {
						moduleIconIV.setImageResource(R.drawable.box_bar_module_hotbar_icon);
					} else if (moduleItem.moduleType == 3) {
						moduleIconIV.setImageResource(R.drawable. box_bar_module_newbar_icon);
					}
				} catch (Throwable e) {
					e.printStackTrace();
				}	
			}
			
			// 生成具体内容容器
			final ArrayList<BarInfo> parts = moduleItem.barInfos;
			// Holds either the grid rows or the list rows; the 8dp side margins inset the content
			// from the header above it.
			LinearLayout modulePartItemLL = new LinearLayout(context);
			modulePartItemLL.setOrientation(LinearLayout.VERTICAL);
			LinearLayout.LayoutParams moduleItemLP = new LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			
			moduleItemLP.gravity = Gravity.CENTER;
			moduleItemLP.setMargins(VideoUtil.dip2px(context, 8), 0, VideoUtil.dip2px(context, 8), 0);
			modulePartItemLL.setLayoutParams(moduleItemLP);
			// 网格布局
			if (moduleItem.showType == 2) {
				int column = ViewGenerator.columnCount;
				
				// 公会为空
				if(moduleItem.moduleType == 1 && (moduleItem.barInfos == null || (moduleItem.barInfos != null && moduleItem.barInfos.size() == 0))) {
					View noBarItemV = createNoMyBarView(context);
					TextView noBarTV = (TextView) noBarItemV.findViewById(SourceId.ModuleNoMyBarTvId.getValue());
					TextView noBarJoinTV = (TextView) noBarItemV.findViewById(SourceId.ModuleNoMyBarJoinTvId.getValue());
					noBarTV.setText("你还没有创建或加入吧");
					noBarJoinTV.setText("马上加入吧  >");
					noBarItemV.setOnClickListener(new NoBarClickListener(this, context));
					modulePartItemLL.addView(noBarItemV);
				}
				
				// Rows are the item count divided by the column count, rounded up; with 10 bars
				// and 4 columns, 10/4.0 = 2.5 gives 3 rows, and a null list gives 0 rows, so parts
				// is never dereferenced below when null.
				int rowAmount = parts == null ? 0 : (int) Math.ceil(parts.size() / (double)column);
				for (int j = 0, n = 0; j < rowAmount; j++) {
					
					LinearLayout rowLL = new LinearLayout(context);
					rowLL.setOrientation(LinearLayout.HORIZONTAL);
					LinearLayout.LayoutParams rowLP = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					rowLP.gravity = Gravity.TOP | Gravity.LEFT;
					rowLL.setLayoutParams(rowLP);
					
					// Each row is full unless fewer than a full row of items remains. With 10
					// items and 4 columns: row 0 has 10/4 = 2.5 > 1 so 4, row 1 has 6/4 = 1.5 > 1
					// so 4, row 2 has 2/4 = 0.5 so it takes the remaining 2. Exactly 4 left gives
					// 1, not > 1, and the else yields the same 4.
					int rowColumn = (((double)(parts.size() - (j * column)) / column) > 1) ? column : parts.size()- (j * column);
					// n is declared with the row loop and is never reset, so it walks the whole
					// list once across all rows while k counts within a row.
					for (int k = 0; k < rowColumn; k++, n++) {
						BarInfo part = parts.get(n);
						View gridItemLL = createBarGridItemView(context);
						
						ImageView gridItemIV = (ImageView) gridItemLL.findViewById(SourceId.ImgIvId
								.getValue());
						TextView momentNumTV = (TextView) gridItemLL
								.findViewById(SourceId.MomnetNumTvId.getValue());
						TextView nameTV = (TextView) gridItemLL.findViewById(SourceId.NameTvId
								.getValue());
						TextView menberNumTV = (TextView) gridItemLL
								.findViewById(SourceId.MenberNumTvId.getValue());
						
						// 设置值
						nameTV.setText(part.sName);
						menberNumTV.setText(part.iMemberNum + "");
						momentNumTV.setText(part.iMomentNum + "");
						try {
							ImageLoader.getInstance().displayImage(part.sIconUrl, gridItemIV);
						} catch (Throwable e) {
							e.printStackTrace();
						}

						// The tile's tag is the BarInfo it shows, which is what
						// BarGridClickListener receives as the clicked view.
						gridItemLL.setTag(part);
						gridItemLL.setOnClickListener(new BarGridClickListener(this, context));
						rowLL.addView(gridItemLL);
					}
					modulePartItemLL.addView(rowLL);
				}
			} else if (moduleItem.showType == 1) {
				// 生成一个地段的bar item view
				int rank = 1;
				// 已添加的item数
				int addedCount = 0;

				// rank numbers only bars in state 1, and addedCount counts rows actually added, so
				// the action row below is only appended when no row was skipped.
				for (int j = 0; parts != null && j < parts.size(); j++) {
					BarInfo part = parts.get(j);
					
					
					ImageView listItemImgIV;
					TextView rankTV;
					TextView nameTV;
					TextView menberNumTV;
					TextView descTV;
					Button optBtn;
					
					View listItemLL;
					// With the XML layout, a failed inflate ends this module's list early;
					// addedCount then stays below parts.size(), which suppresses the action row.
					if(useListLayout) {
						listItemLL = inflateBarListItem(context);
						if (listItemLL == null) {
							break;
						}
						listItemImgIV = (ImageView) listItemLL.findViewById(R.id.box_bar_list_item_avatar_iv);
						rankTV = (TextView) listItemLL.findViewById(R.id.box_bar_list_item_rank_tv);
						nameTV = (TextView) listItemLL.findViewById(R.id.box_bar_list_item_name_tv);
						menberNumTV = (TextView) listItemLL.findViewById(R.id.box_bar_list_item_number_tv);
						descTV = (TextView) listItemLL.findViewById(R.id.box_bar_list_item_content_tv);
						optBtn = (Button)listItemLL.findViewById(R.id.box_bar_list_item_otp_btn);
						try {
							// The XML row starts with box_bar_icon, which stays in place if the
							// URL load below fails.
							listItemImgIV.setImageResource(R.drawable.box_bar_icon);
						} catch (Throwable e) {
							e.printStackTrace();
						}
					} else {
						// The code-built row exposes the same parts under SourceId ids, so the
						// filling code after this branch works for both layouts.
						listItemLL = createBarListItemView(context);
						listItemImgIV = (ImageView) listItemLL.findViewById(SourceId.ImgIvId.getValue());
						rankTV = (TextView) listItemLL.findViewById(SourceId.RankTvId.getValue());
						nameTV = (TextView) listItemLL.findViewById(SourceId.NameTvId.getValue());
						menberNumTV = (TextView) listItemLL.findViewById(SourceId.MenberNumTvId.getValue());
						descTV = (TextView) listItemLL.findViewById(SourceId.DescTvId.getValue());
						optBtn = (Button)listItemLL.findViewById(SourceId.OptBtnId.getValue());
					}
					
					
					


					try {
						ImageLoader.getInstance().displayImage(part.sIconUrl, listItemImgIV);
					} catch (Throwable e) {
						e.printStackTrace();
					}
					nameTV.setText(part.sName);
					menberNumTV.setText(part.iMemberNum + "");

					// 设置前三个名称
					if (part.iBarState == 1) {
						if (rank <= 3) {
							rankTV.setVisibility(View.VISIBLE);
							try {
								if (rank == 1) {
									rankTV.setBackgroundResource(R.color.rank_1);
								} else if (rank == 2) {
									rankTV.setBackgroundResource(R.color.rank_2);
								} else if (rank == 3) {
									rankTV.setBackgroundResource(R.color.rank_3);
								}
							} catch (Throwable e) {
								e.printStackTrace();
							}
							rankTV.setText(rank + "");
						} else {
							rankTV.setVisibility(View.GONE);
						}
						rank++;

					} else if (part.iBarState == 2) {
						rankTV.setVisibility(View.VISIBLE);
						try {
							rankTV.setBackgroundResource(R.color.red);
						} catch (Throwable e) {
							e.printStackTrace();
						}
						rankTV.setText("推荐");
					} else {
						rankTV.setVisibility(View.GONE);
					}

					// 1.mybar
					// 2.hotbar
					// 3.newbar
					if (moduleItem.moduleType == 2) {// 热点公会，显示公会简介
						// Type 2 rows show the remark, a member icon with the count, and a join
						// button reflecting bIsMyBar.
						descTV.setText(part.sRemark);

						menberNumTV.setCompoundDrawablesWithIntrinsicBounds(
								R.drawable.box_bar_module_member_icon, 0, 0, 0);
						menberNumTV.setText(part.iMemberNum + "");

						optBtn.setVisibility(View.VISIBLE);
						setJoinButtonState(context, optBtn, part.bIsMyBar);

						// 新公会，需要显示公会成员数和公会简介
					} else if (moduleItem.moduleType == 3) {
						// Type 3 rows drop the member icon and show the remark with a support
						// button instead of join.
						descTV.setText(part.sRemark);
						
						optBtn.setVisibility(View.VISIBLE);
						menberNumTV.setCompoundDrawablesWithIntrinsicBounds(0,
								0, 0, 0);
						// With no sNewBarNumStr the count reads like 12人支持; otherwise
						// buildCountHtml colours the number and the supplied text separately.
						if (TextUtils.isEmpty(part.sNewBarNumStr)) {
							menberNumTV.setText(part.iMemberNum + "人支持");
						} else {
							menberNumTV.setText(Html
									.fromHtml(buildCountHtml(part.iMemberNum,
											part.sNewBarNumStr)));
						}

						setSupportButtonState(context, optBtn, part.bIsMyBar);

						// 其他公会，需要显示公会成员数和加入按钮
					} else {
						// All other types, including 1 and 4, show the member icon, the count and
						// a join button.
						menberNumTV
								.setCompoundDrawablesWithIntrinsicBounds(
										R.drawable.box_bar_module_member_icon,
										0, 0, 0);
						menberNumTV.setText(part.iMemberNum + "");
						optBtn.setVisibility(View.VISIBLE);
						setJoinButtonState(context, optBtn, part.bIsMyBar);

					}

					// The button and the row both carry the BarInfo under view_tag1 and the module
					// type under view_tag2, so their listeners can tell which bar and which kind
					// of module was clicked.
					optBtn.setTag(R.id.view_tag1, part);// 对于模块
					optBtn.setTag(R.id.view_tag2, moduleItem.moduleType);// 模块种类
					optBtn.setOnClickListener(new BarJoinClickListener(this, context));
					// item view 的点击事件和数据
					listItemLL.setTag(R.id.view_tag1, part);
					listItemLL.setTag(R.id.view_tag2, moduleItem.moduleType);
					listItemLL.setOnClickListener(new BarItemClickListener(this, context));
					// Every row is followed by a divider, including the last, which then sits
					// directly above the action row.
					modulePartItemLL.addView(listItemLL);
					modulePartItemLL.addView(createDividerView(context));
					addedCount++;
				}
				// Only appended when every bar produced a row; a null list skips the action row,
				// while an empty list (0 == 0) still gets one.
				if (parts != null && addedCount == parts.size()) {
					View optV;
					ImageView optViewIV;
					TextView optViewTV;
					if (useListLayout) {
						optV = inflateBarListOpItem(context);
						if (optV == null) {
							// This break sits outside the bar loop, so it leaves the loop over
							// module items: neither this module nor any later one is added to the
							// returned list.
							break;
						}
						optViewIV = (ImageView) optV.findViewById(R.id.box_bar_list_op_item_avatar_iv);
						optViewTV = (TextView) optV.findViewById(R.id.box_bar_list_op_item_name_tv);
						try {
							optViewIV.setImageResource(R.drawable.box_bar_icon);
						} catch (Throwable e) {
							e.printStackTrace();
						}
					} else {
						optV = createModuleOptView(context);
						optViewIV = (ImageView) optV.findViewById(SourceId.ModuleOptViewIvId.getValue());
						optViewTV = (TextView) optV.findViewById(SourceId.ModuleOptViewTvId.getValue());
					}
					// 设置
					if (moduleItem.moduleType == 2 || moduleItem.moduleType == 4) {
						// Types 2 and 4 get a category-search entry and type 3 a create-bar entry,
						// each with its own icon.
						optViewTV.setText("分类查找");
						try {
							optViewIV.setImageResource(R.drawable.box_bar_module_findbar_bg);
						} catch (Throwable e) {
							e.printStackTrace();
						}
					} else if (moduleItem.moduleType == 3) {
						optViewTV.setText("创建新吧");
						try {
							optViewIV.setImageResource(R.drawable.box_bar_module_createbar_bg);
						} catch (Throwable e) {
							e.printStackTrace();
						}
					} else {
						// For other types the action row is hidden but still added, tagged and
						// clickable in code.
						optV.setVisibility(View.GONE);
					}
					// The action row carries the module item, not a BarInfo, so
					// ModuleOptClickListener acts per module.
					optV.setTag(R.id.view_tag1, moduleItem);
					optV.setOnClickListener(new ModuleOptClickListener(this, context));
					modulePartItemLL.addView(optV);
				}
			}

			// 设置一些默认的提示UI
			if (moduleItem.showType == 1 && (moduleItem.barInfos == null || (moduleItem.barInfos != null && moduleItem.barInfos.size() == 0))) {
				// A list module with no bars keeps its container visible, so only the header and
				// dividers show.
				modulePartItemLL.setVisibility(View.VISIBLE);
			}

			
			// 组合起来
			moduleItemLL.addView(modulePartItemLL);

			// Types 1 to 3 always close with a divider; other types get one only when they have
			// bars.
			if(moduleItem.moduleType == 1 || moduleItem.moduleType == 2 || moduleItem.moduleType == 3 ||
					(moduleItem.barInfos != null && moduleItem.barInfos.size() != 0)) {
				moduleItemLL.addView(createDividerView(context));
			}
			
			// bar模块分割线
			if (i < moduleItems.size() - 1) {
				// An 18dp band in the activity background colour separates consecutive modules and
				// is left off after the last one.
				LinearLayout dividerLL = new LinearLayout(context);
				dividerLL.setOrientation(LinearLayout.VERTICAL);
				dividerLL.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
				
				View divider = new View(context);
				divider.setBackgroundColor(context.getResources().getColor(R.color.lolbox_activity_bg));
				divider.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, VideoUtil.dip2px(context, 18)));
				dividerLL.addView(divider);
				moduleItemLL.addView(dividerLL);
			}
			
			moduleViews.add(moduleItemLL);
		}
		return moduleViews;
	}
	
	/**
	 * Supported bars get a disabled button with white text and the disabled background; otherwise
	 * the button is enabled with the selector background and blue text. Public, so it can restyle
	 * a button after a support action.
	 */
	public static void setSupportButtonState(Context context, Button optBtn, boolean isSupported) {
		if (isSupported) {
			optBtn.setEnabled(false);
			optBtn.setTextColor(context.getResources().getColor(R.color.white));
			try {
				optBtn.setBackgroundResource(R.drawable.boxbar_module_btn_bg_unable);
			} catch (Throwable e) {
				e.printStackTrace();
			}
			optBtn.setText("已支持");
		} else {
			optBtn.setEnabled(true);
			try {
				optBtn.setBackgroundResource(R.drawable.box_player_choice_btn_bg_selector);
			} catch (Throwable e) {
				e.printStackTrace();
			}
			optBtn.setTextColor(context.getResources().getColor(R.color.color_3762a1));
			optBtn.setText("支  持");
		}
	}

	/**
	 * Same styling rules as setSupportButtonState, with 已加入 and 加  入 labels for the join state.
	 */
	public static void setJoinButtonState(Context context, Button optBtn, boolean isJoined) {
		if (isJoined) {
			optBtn.setEnabled(false);
			optBtn.setTextColor(context.getResources().getColor(R.color.white));
			try {
				optBtn.setBackgroundResource(R.drawable.boxbar_module_btn_bg_unable);
			} catch (Throwable e) {
				e.printStackTrace();
			}
			optBtn.setText("已加入");
		} else {
			optBtn.setEnabled(true);
			try {
				optBtn.setBackgroundResource(R.drawable.box_player_choice_btn_bg_selector);
			} catch (Throwable e) {
				e.printStackTrace();
			}
			optBtn.setTextColor(context.getResources().getColor(R.color.color_3762a1));
			optBtn.setText("加  入");
		}
	}

	/**
	 * 模块ItemView
	 */
	private static View createModuleItemView(Context context) {
		// 存放模块信息的容器
		LinearLayout BarModuleItemLL = new LinearLayout(context);
		// The header is a vertical container: top divider, 40dp title row, bottom divider;
		// createModuleViews then appends the content, so the ids set here must match the lookups
		// there.
		BarModuleItemLL.setOrientation(LinearLayout.VERTICAL);
		BarModuleItemLL.setId(SourceId.ModuleItemLLId.getValue());
		BarModuleItemLL.setLayoutParams(new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		
		// 自定义模块上边的分割线
		BarModuleItemLL.addView(createDividerView(context));
		
		// The title row is a RelativeLayout so the icon, name and more label can be placed with
		// rules.
		RelativeLayout titleRL = new RelativeLayout(context);
		titleRL.setLayoutParams(new LayoutParams(
				LayoutParams.MATCH_PARENT, VideoUtil.dip2px(context, 40)));
		// a.图标
		ImageView moduleIconIV = new ImageView(context);
		moduleIconIV.setId(SourceId.ModuleIconIvId.getValue());
		{
			// 居中设置
			int key = VideoUtil.dip2px(context, 5);
			int leftmargin = VideoUtil.dip2px(context, 9);
			int margin = VideoUtil.dip2px(context, 20);
			RelativeLayout.LayoutParams moduleIconLayoutParams = new RelativeLayout.LayoutParams(margin, margin);
			moduleIconLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			moduleIconLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
			moduleIconLayoutParams.setMargins(leftmargin, key, 0, key);
			moduleIconIV.setLayoutParams(moduleIconLayoutParams);
			moduleIconIV.setScaleType(ScaleType.FIT_CENTER);
			try {
				moduleIconIV.setImageResource(R.drawable.box_bar_icon);
			} catch (Throwable e) {
				e.printStackTrace();
			}
			titleRL.addView(moduleIconIV);
		}
		// b.标题
		TextView moduleNameTV = new TextView(context);
		moduleNameTV.setId(SourceId.ModuleNameTvId.getValue());
		{
			moduleNameTV.setTextSize(14);
			moduleNameTV.setTextColor(context.getResources().getColor(
					R.color.lolbox_font_6));
			RelativeLayout.LayoutParams moduleNameLayoutParams = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			int key = VideoUtil.dip2px(context, 5);
			moduleNameLayoutParams.setMargins(key, key, key, key);
			// RIGHT_OF needs the icon's id, so the icon's setId above must run before this rule is
			// added.
			moduleNameLayoutParams.addRule(RelativeLayout.RIGHT_OF, moduleIconIV.getId());
			moduleNameLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
			moduleNameTV.setLayoutParams(moduleNameLayoutParams);
			moduleNameTV.setSingleLine();
			titleRL.addView(moduleNameTV);
		}
		
		// c.更多
		TextView moreTV = new TextView(context);
		moreTV.setId(SourceId.MoreModuleTvId.getValue());
		{
			// The left padding is 10dp, while the other three sides are 5 raw pixels.
			moreTV.setPadding(VideoUtil.dip2px(context, 10), 5, 5, 5);
			RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams( LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			moreTV.setTextColor(context.getResources().getColor(R.color.text_color_bbbbbb));
			moreTV.setGravity(Gravity.CENTER_VERTICAL);
			moreTV.setTextSize(12);
			int iconlenght = VideoUtil.dip2px(context, 5);
			int fillPaddings = VideoUtil.dip2px(context, 10);
			params1.setMargins(fillPaddings, iconlenght, fillPaddings, 0);
			params1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			params1.addRule(RelativeLayout.CENTER_VERTICAL);
			moreTV.setLayoutParams(params1);
			// The arrow drawable sits on the right side of the 更多 text; createModuleViews adds 5px
			// padding between them.
			moreTV.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.moment_postnews_arrow, 0);
			titleRL.addView(moreTV);
		}
		
		BarModuleItemLL.addView(titleRL);
		// The bottom divider is added last so it sits between the title row and the content.
		BarModuleItemLL.addView(createDividerView(context));
		
		return BarModuleItemLL;
	}
	
	/**
	 * A 1dp full-width line in the video line colour, used between header parts, rows and modules.
	 */
	private static View createDividerView(Context context) {
		View divider = new View(context);
		divider.setBackgroundColor(context.getResources().getColor(R.color.video_line_color));
		divider.setLayoutParams(new LayoutParams(
				LayoutParams.MATCH_PARENT, VideoUtil.dip2px(context, 1)));
		return divider;
	}
	
	/**
	 * The action row: an icon, a weighted title taking the remaining width, and a right arrow.
	 * Only its icon and title ids are looked up by createModuleViews.
	 */
	private static View createModuleOptView(Context context) {
		// 容器部件
		final LinearLayout ll = new LinearLayout(context);
		int padding = VideoUtil.dip2px(context, 5);
		ll.setPadding(padding, padding, padding,
				padding);
		ll.setOrientation(LinearLayout.HORIZONTAL);
		
		try {
			ll.setBackgroundResource(R.drawable.list_item_selector);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		ll.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		
		
		int column = ViewGenerator.columnCount;
		// With columnCount 4, margins is 40 and paddings 80, so the icon width is screenWidth
		// minus dip2px(136), divided by 4.
		int magins = column * 10;
		int padddings = column*2 * 10;
		
		RelativeLayout centerIVRL = new RelativeLayout(context);
		LayoutParams centerIVRLLP = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		centerIVRLLP.gravity = Gravity.CENTER;
		centerIVRL.setLayoutParams(centerIVRLLP);
		
		// 图标部件
		final ImageView gridItemIV = new ImageView(context);
		gridItemIV.setId(SourceId.ModuleOptViewIvId.getValue());
		{
			// This yields the same width as the list-row icon in createBarListItemView, so the
			// action row's icon lines up with the rows above it.
			int imageViewWidth = (ViewGenerator.screenWidth - VideoUtil.dip2px(context, magins + 16 + padddings))/column;
			RelativeLayout.LayoutParams param1 = new RelativeLayout.LayoutParams(imageViewWidth, imageViewWidth);
			param1.addRule(RelativeLayout.CENTER_IN_PARENT);
			gridItemIV.setLayoutParams(param1);
			gridItemIV.setScaleType(ScaleType.FIT_CENTER);
			try {
				gridItemIV.setImageResource(R.drawable.loading_img);
			} catch (Throwable e) {
				e.printStackTrace();
			}
			centerIVRL.addView(gridItemIV);
		}
		ll.addView(centerIVRL);
		
		// 标题部分
		LinearLayout centerTVLL = new LinearLayout(context);
		// Width 0 with weight 1 lets the title take whatever the icon and arrow leave.
		LayoutParams centerTVLLLP = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
		centerTVLLLP.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
		centerTVLLLP.weight = 1;
		centerTVLL.setOrientation(LinearLayout.VERTICAL);
		centerTVLL.setLayoutParams(centerTVLLLP);
		
		TextView optViewTV = new TextView(context);
		optViewTV.setTextSize(14);
		optViewTV.setId(SourceId.ModuleOptViewTvId.getValue());
		LayoutParams optViewTVLP = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		optViewTVLP.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
		optViewTVLP.setMargins(5, 5, 5, 5);
		optViewTV.setLayoutParams(optViewTVLP);
		optViewTV.setTextColor(context.getResources().getColor(R.color.text_color_333333));
		optViewTV.setLines(1);
		optViewTV.setSingleLine();
		centerTVLL.addView(optViewTV);
		
		ll.addView(centerTVLL);
		
		// 右边部分
		LinearLayout rightIVLL = new LinearLayout(context);
		LayoutParams rightIVLLLP = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		rightIVLLLP.gravity = Gravity.CENTER;
		rightIVLL.setOrientation(LinearLayout.VERTICAL);
		rightIVLL.setLayoutParams(rightIVLLLP);

		// Although its id is OptBtnId, this is a plain ImageView showing the arrow, not a Button.
		ImageView optBtn = new ImageView(context);
		optBtn.setId(SourceId.OptBtnId.getValue());
		LayoutParams optBtnLP = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		optBtnLP.gravity = Gravity.CENTER;
		optBtn.setLayoutParams(optBtnLP);
		optBtn.setScaleType(ScaleType.FIT_CENTER);
		try {
			optBtn.setImageResource(R.drawable.moment_postnews_arrow);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		rightIVLL.addView(optBtn);
		
		ll.addView(rightIVLL);
		
		return ll;
	}
	
	/**
	 * 没有公会信息的View
	 */
	private static View createNoMyBarView(final Context context) {
		// 容器部件
		final LinearLayout listItemLL = new LinearLayout(context);
		// The empty-state row has 20dp side and 10dp vertical padding, a 60dp picture, and two
		// text lines whose ids createModuleViews fills with its messages.
		int paddingLR = VideoUtil.dip2px(context, 20);
		int paddingUD = VideoUtil.dip2px(context, 10);
		listItemLL.setPadding(paddingLR, paddingUD, paddingLR,
				paddingUD);
		listItemLL.setOrientation(LinearLayout.HORIZONTAL);
		try {
			listItemLL.setBackgroundResource(R.drawable.list_item_selector);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		
		LayoutParams listItemLLLP = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		listItemLLLP.gravity = Gravity.CENTER;
		listItemLL.setLayoutParams(listItemLLLP);
		
		RelativeLayout centerIVRL = new RelativeLayout(context);
		LayoutParams centerIVRLLP = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		centerIVRLLP.gravity = Gravity.CENTER;
		centerIVRL.setLayoutParams(centerIVRLLP);
		
		// 图标部件
		final ImageView gridItemIV = new ImageView(context);
		// This reuses ModuleOptViewIvId; the lookups run per row, so the duplicate number does not
		// clash with the action row.
		gridItemIV.setId(SourceId.ModuleOptViewIvId.getValue());
		int imageViewWidth = VideoUtil.dip2px(context, 60);
		{

			RelativeLayout.LayoutParams param1 = new RelativeLayout.LayoutParams(imageViewWidth, imageViewWidth);
			param1.addRule(RelativeLayout.CENTER_IN_PARENT);
			gridItemIV.setLayoutParams(param1);
			gridItemIV.setScaleType(ScaleType.FIT_CENTER);
			try {
				gridItemIV.setImageResource(R.drawable.box_bar_module_nobar_bg);
			} catch (Throwable e) {
				e.printStackTrace();
			}
			centerIVRL.addView(gridItemIV);
		}
		listItemLL.addView(centerIVRL);
		
		LinearLayout centerTVLL = new LinearLayout(context);
		LayoutParams centerTVLLLP = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
		// A 5dp left margin separates the text column from the picture, and weight 1 fills the
		// rest of the row.
		centerTVLLLP.setMargins(VideoUtil.dip2px(context, 5), 0, 0, 0);
		centerTVLLLP.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
		centerTVLLLP.weight = 1;
		centerTVLL.setOrientation(LinearLayout.VERTICAL);
		centerTVLL.setLayoutParams(centerTVLLLP);
		
		TextView noMyBarTV = new TextView(context);
		noMyBarTV.setTextSize(14);
		noMyBarTV.setId(SourceId.ModuleNoMyBarTvId.getValue());
		LayoutParams noMyBarTVLP = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		noMyBarTVLP.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
		noMyBarTVLP.setMargins(5, 5, 5, 5);
		noMyBarTV.setLayoutParams(noMyBarTVLP);
		noMyBarTV.setTextColor(context.getResources().getColor(R.color.text_color_333333));
		noMyBarTV.setLines(1);
		noMyBarTV.setSingleLine();
		centerTVLL.addView(noMyBarTV);
		
		TextView noMyBarJoinTV = new TextView(context);
		noMyBarJoinTV.setTextSize(12);
		noMyBarJoinTV.setId(SourceId.ModuleNoMyBarJoinTvId.getValue());
		LayoutParams noMyBarJoinTVLP = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		noMyBarJoinTVLP.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
		noMyBarJoinTVLP.setMargins(5, 5, 5, 5);
		noMyBarJoinTV.setLayoutParams(noMyBarTVLP);
		noMyBarJoinTV.setTextColor(context.getResources().getColor(R.color.text_color_999999));
		noMyBarJoinTV.setLines(1);
		noMyBarJoinTV.setSingleLine();
		centerTVLL.addView(noMyBarJoinTV);
		
		listItemLL.addView(centerTVLL);
		
		return listItemLL;
	}
	
	/**
	 * 生成bar的GridItemView
	 */
	private static View createBarGridItemView(Context context) {
		// 容器部件
		final LinearLayout gridItemLL = new LinearLayout(context);
		// A grid tile is a vertical column: an icon with an overlaid moment count, then the name,
		// then the member count.
		try {
			gridItemLL.setBackgroundResource(R.drawable.list_item_selector);
		} catch (Throwable e) {
			e.printStackTrace();
		}

		// 单页面4列
		int column = ViewGenerator.columnCount;
		int magins = column * 10;
		int padddings = column * 20;
		// The tile width divides the screen width minus dip2px(columnCount*10 + 20) by
		// columnCount; with 4 columns that is dip2px(60) off, leaving a quarter each for four
		// tiles plus their 5dp side margins.
		int imageViewWidth = (ViewGenerator.screenWidth - VideoUtil.dip2px(context, magins + 20))/column;
		
		LayoutParams param = new LayoutParams(imageViewWidth, LayoutParams.WRAP_CONTENT);
		gridItemLL.setOrientation(LinearLayout.VERTICAL);
		param.gravity = Gravity.CENTER;
		// Side margins are 5dp while top and bottom are 10 raw pixels.
		param.setMargins(VideoUtil.dip2px(context, 5), 10, VideoUtil.dip2px(context, 5), 10);
		gridItemLL.setLayoutParams(param);

		RelativeLayout gridItemRL = new RelativeLayout(context);
		LayoutParams param2 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		param2.gravity = Gravity.CENTER;
		gridItemRL.setLayoutParams(param2);

		// 图标部件
		final ImageView gridItemIV = new ImageView(context);
		gridItemIV.setId(SourceId.ImgIvId.getValue());
		// The icon is narrower than the tile by a further dip2px(columnCount*20) per row, i.e.
		// dip2px(80) over 4 columns, and is square.
		int imageViewWidth1 = (ViewGenerator.screenWidth - VideoUtil.dip2px(context, magins + 20 + padddings))/column;
		{
			RelativeLayout.LayoutParams param1 = new RelativeLayout.LayoutParams(imageViewWidth1, imageViewWidth1);
			param1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			param1.addRule(RelativeLayout.CENTER_HORIZONTAL);
			param1.setMargins(VideoUtil.dip2px(context, 10), 5, VideoUtil.dip2px(context, 10), 2);
			gridItemIV.setLayoutParams(param1);
			gridItemIV.setScaleType(ScaleType.FIT_XY);
			try {
				gridItemIV.setImageResource(R.drawable.box_bar_icon);
			} catch (Throwable e) {
				e.printStackTrace();
			}
			gridItemRL.addView(gridItemIV);
		}

		// 局内第一个文字
		final TextView momentNumTV = new TextView(context);
		try {
			momentNumTV.setBackgroundResource(R.drawable.video_transparent_bg);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		momentNumTV.setCompoundDrawablePadding(2);
		momentNumTV.setCompoundDrawablesWithIntrinsicBounds(R.drawable.box_bar_module_moment_icon, 0, 0, 0);
		momentNumTV.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		momentNumTV.setId(SourceId.MomnetNumTvId.getValue());
		momentNumTV.setLines(1);
		momentNumTV.setSingleLine();
		momentNumTV.setPadding(2, 0, 2, 0);
		momentNumTV.setTextSize(10);
		momentNumTV.setEllipsize(TextUtils.TruncateAt.END);
		momentNumTV.setTextColor(context.getResources().getColor(R.color.text_color_bbbbbb));
		
		// The moment count is laid over the bottom of the icon, a quarter of the icon height plus
		// 5px tall, on a transparent background.
		RelativeLayout.LayoutParams textLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, imageViewWidth1/4+5);
		textLayoutParams.setMargins(VideoUtil.dip2px(context, 10), 0, VideoUtil.dip2px(context, 10), 0);
		textLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		textLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		momentNumTV.setLayoutParams(textLayoutParams);
		gridItemRL.addView(momentNumTV);

		gridItemLL.addView(gridItemRL);

		// bar名称
		final TextView nameTV = new TextView(context);
		// The bar name is centred under the icon and cut with an ellipsis after one line.
		nameTV.setTextSize(12);
		nameTV.setId(SourceId.NameTvId.getValue());
		LayoutParams param3 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		param3.gravity = Gravity.CENTER;
		param3.setMargins(5, VideoUtil.dip2px(context, 2), 5, VideoUtil.dip2px(context, 2));
		nameTV.setLayoutParams(param3);
		nameTV.setEllipsize(TextUtils.TruncateAt.END);
		nameTV.setTextColor(context.getResources().getColor(R.color.text_color_333333));
		nameTV.setMaxLines(1);
		gridItemLL.addView(nameTV);

		// 成员数文字
		final TextView menberNumTV = new TextView(context);
		menberNumTV.setTextSize(10);
		menberNumTV.setId(SourceId.MenberNumTvId.getValue());
		LayoutParams param4 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		param4.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
		param4.setMargins(VideoUtil.dip2px(context, 10), 0, VideoUtil.dip2px(context, 10), 2);
		menberNumTV.setLayoutParams(param4);
		menberNumTV.setEllipsize(TextUtils.TruncateAt.END);
		menberNumTV.setTextColor(context.getResources().getColor(R.color.text_color_999999));
		menberNumTV.setCompoundDrawablePadding(4);
		menberNumTV.setCompoundDrawablesWithIntrinsicBounds(R.drawable.box_bar_module_member_icon, 0, 0, 0);
		menberNumTV.setLines(1);
		momentNumTV.setSingleLine();
		gridItemLL.addView(menberNumTV);

		return gridItemLL;
	}

	/**
	 * 生成bar的ListItemView
	 */
	private static View createBarListItemView(final Context context) {
		// 容器部件
		final LinearLayout listItemLL = new LinearLayout(context);
		// A list row is horizontal: icon with rank badge, a weighted text column, then the action
		// button.
		int padding = VideoUtil.dip2px(context, 5);
		listItemLL.setOrientation(LinearLayout.HORIZONTAL);
		listItemLL.setPadding(padding, padding, padding, padding);
		try {
			listItemLL.setBackgroundResource(R.drawable.list_item_selector);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		listItemLL.setLayoutParams(new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		
		int column = ViewGenerator.columnCount;
		int magins = column * 10;
		int padddings = column*2 * 10;
		final RelativeLayout gridItemRL = new RelativeLayout(context);
		LayoutParams param2 = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		param2.gravity = Gravity.CENTER;
		gridItemRL.setLayoutParams(param2);


		// 图标部件
		final ImageView gridItemIV = new ImageView(context);
		gridItemIV.setId(SourceId.ImgIvId.getValue());
		// The same icon-width formula as the action row, so both kinds of row share one icon
		// column.
		int imageViewWidth = (ViewGenerator.screenWidth - VideoUtil.dip2px(context, magins + 16 + padddings))/column;
		{

			RelativeLayout.LayoutParams param1 = new RelativeLayout.LayoutParams(imageViewWidth, imageViewWidth);
			param1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			param1.addRule(RelativeLayout.CENTER_HORIZONTAL);
			gridItemIV.setLayoutParams(param1);
			gridItemIV.setScaleType(ScaleType.FIT_XY);
			try {
				gridItemIV.setImageResource(R.drawable. loading_img);
			} catch (Throwable e) {
				e.printStackTrace();
			}
			gridItemRL.addView(gridItemIV);
		}

		// 排名
		final TextView momentNumTV = new TextView(context);
		try {
			momentNumTV.setBackgroundResource(R.drawable.video_transparent_bg);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		momentNumTV.setGravity(Gravity.CENTER);
		momentNumTV.setId(SourceId.RankTvId.getValue());
		momentNumTV.setLines(1);
		momentNumTV.setPadding(2, 0, 2, 0);
		momentNumTV.setTextSize(12);
		momentNumTV.setEllipsize(TextUtils.TruncateAt.END);
		momentNumTV.setTextColor(context.getResources().getColor(R.color.white));
		
		// The rank badge is 30dp wide and a quarter of the icon height plus 5px tall, pinned to
		// the icon's top-left corner through the icon's id.
		RelativeLayout.LayoutParams textLayoutParams = new RelativeLayout.LayoutParams(VideoUtil.dip2px(context, 30), imageViewWidth/4+5);
		textLayoutParams.addRule(RelativeLayout.ALIGN_LEFT, gridItemIV.getId());
		textLayoutParams.addRule(RelativeLayout.ALIGN_TOP, gridItemIV.getId());
		momentNumTV.setLayoutParams(textLayoutParams);
		gridItemRL.addView(momentNumTV);

		listItemLL.addView(gridItemRL);

		// The weighted middle column stacks the name, member count and description, each cut to
		// one line.
		LinearLayout modulePartIVLL = new LinearLayout(context);
		modulePartIVLL.setPadding(5,0,5,0);
		LayoutParams modulePartIVLP = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
		modulePartIVLP.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
		modulePartIVLP.weight = 1;
		modulePartIVLL.setOrientation(LinearLayout.VERTICAL);
		modulePartIVLL.setLayoutParams(modulePartIVLP);
		
		
		// bar名称
		final TextView nameTV = new TextView(context);
		nameTV.setTextSize(14);
		nameTV.setId(SourceId.NameTvId.getValue());
		LayoutParams param3 = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		param3.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
		param3.setMargins(5, 2, 5, 2);
		nameTV.setLayoutParams(param3);
		nameTV.setEllipsize(TextUtils.TruncateAt.END);
		nameTV.setTextColor(context.getResources().getColor(R.color.text_color_333333));
		nameTV.setLines(1);
		nameTV.setSingleLine();
		modulePartIVLL.addView(nameTV);

		// 成员数文字
		final TextView menberNumTV = new TextView(context);
		menberNumTV.setTextSize(10);
		menberNumTV.setId(SourceId.MenberNumTvId.getValue());
		LayoutParams param4 = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		param4.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
		param4.setMargins(5, 2, 5, 2);
		menberNumTV.setLayoutParams(param4);
		menberNumTV.setTextColor(context.getResources().getColor(R.color.text_color_999999));
		menberNumTV.setCompoundDrawablesWithIntrinsicBounds(R.drawable.box_bar_module_member_icon, 0, 0, 0);
		menberNumTV.setCompoundDrawablePadding(2);
		menberNumTV.setLines(1);
		menberNumTV.setSingleLine();
		modulePartIVLL.addView(menberNumTV);
		
		// bar描述
		final TextView descTV = new TextView(context);
		descTV.setTextSize(12);
		descTV.setId(SourceId.DescTvId.getValue());
		LayoutParams param5 = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		param5.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
		param5.setMargins(5, 2, 5, 2);
		descTV.setEllipsize(TextUtils.TruncateAt.END);
		descTV.setLayoutParams(param5);
		descTV.setTextColor(context.getResources().getColor(R.color.text_color_999999));
		descTV.setLines(1);
		descTV.setSingleLine();

		modulePartIVLL.addView(descTV);

		listItemLL.addView(modulePartIVLL);

		// 右边的按钮
		LinearLayout modulePartBtnLL = new LinearLayout(context);
		LayoutParams modulePartBtnLP = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		modulePartBtnLP.gravity = Gravity.CENTER;
		modulePartBtnLP.setMargins(10, 10, 10, 10);
		modulePartBtnLL.setOrientation(LinearLayout.VERTICAL);
		modulePartBtnLL.setLayoutParams(modulePartBtnLP);
		
		// 按钮
		Button optBtn = new Button(context);
		optBtn.setGravity(Gravity.CENTER);
		optBtn.setSingleLine();
		optBtn.setTextSize(12f);
		optBtn.setId(SourceId.OptBtnId.getValue());
		// A fixed 56dp by 34dp button; createModuleViews sets its text and state per bar type.
		LayoutParams param6 = new LayoutParams(VideoUtil.dip2px(context, 56), VideoUtil.dip2px(context, 34));
		param6.gravity = Gravity.CENTER;
		optBtn.setLayoutParams(param6);
		
		try {
			optBtn.setBackgroundResource(R.drawable.box_player_choice_btn_bg_selector);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		optBtn.setTextColor(context.getResources().getColor(R.color.color_3762a1));

		modulePartBtnLL.addView(optBtn);
		listItemLL.addView(modulePartBtnLL);

		return listItemLL;
	}

	/**
	 * Inflating without a parent means the XML root's own layout parameters are not applied; any
	 * failure returns null, which the caller treats as the signal to stop.
	 */
	private static View inflateBarListItem(Context context) {
		
		try {
			return LayoutInflater.from(context).inflate(R.layout.box_bar_list_item, null);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return null;
	
	}
	
	/**
	 * Same null-on-failure rule for the action row layout, whose null result makes the caller
	 * break out of its module loop.
	 */
	private static View inflateBarListOpItem(Context context) {
		try {
			return LayoutInflater.from(context).inflate(R.layout.box_bar_list_op_item, null);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return null;
		
	}

	// ======================================================
	public static void openBarProfile(final Context context, BarInfo info) {
		// The BarInfo is passed under the bar_info key, so it must be a type Intent extras accept.
		Intent fragmentIntent = new Intent();
		fragmentIntent.setClass(context, BoxBarProfileActivity.class);
		
		fragmentIntent.putExtra("bar_info", info);
		context.startActivity(fragmentIntent);

	}
	
	/**
	 * The BarInfo travels under the recruit activity's own EXTRA_BAR_INFO key.
	 */
	public static void openBarRecruit(final Context context, BarInfo info) {
		Intent fragmentIntent = new Intent();
		fragmentIntent.setClass(context, BoxBarRecruitActivity.class);
		fragmentIntent.putExtra(BoxBarRecruitActivity.EXTRA_BAR_INFO, info);
		context.startActivity(fragmentIntent);
	}

	/**
	 * 进入BarModule的活动
	 */
	public static void openBarModuleFragment(final Context context) {
		// Starts the module activity with no extras.
		Intent moduleIntent = new Intent();
		moduleIntent.setClass(context, BoxBarModuleFragmentActivity.class);
		
		context.startActivity(moduleIntent);
	}
	
	/**
	 * 打开公会列表的跳转方法
	 */
	public static void openBarList(final Context context, BoxBarModuleItem barModuleItem,
			long yyuid) {
		// The module item and the yyuid ride along as EXTRA_BAR_MODULE_ITEM and EXTRA_YYUID.
		Intent barListIntent = new Intent();
		barListIntent.setClass(context, BoxBarListActivity.class);
		barListIntent.putExtra("EXTRA_BAR_MODULE_ITEM", barModuleItem);
		barListIntent.putExtra("EXTRA_YYUID", yyuid);
		context.startActivity(barListIntent);
	}
	
	/**
	 * 打开公会列表的跳转方法
	 */
	public static void openBarList(final Context context, BoxBarModuleItem barModuleItem) {
		// Passes 0 as the yyuid when the caller has none.
		openBarList(context, barModuleItem, 0L);
	}
	
	/**
	 * 打开创建公会的跳转方法
	 */
	
	public static void openCreateBar(final Context context) {
		// Starts the create-bar activity with no extras.
		Intent createBarIntent = new Intent();
		createBarIntent.setClass(context, BoxCreateBarActivity.class);
		context.startActivity(createBarIntent);
	}
	
	/**
	 * 打开搜索公会的跳转方法
	 */
	public static void openBarSearch(final Context context) {
		Intent barSearchIntent = new Intent();
		barSearchIntent.setClass(context, BoxBarSearchActivity.class);
		// The second setClass replaces the first, so the intent targets
		// BoxBarExpandableListViewActivity, and EXTRA_FROM set to search tells it how it was
		// opened.
		barSearchIntent.setClass(context, BoxBarExpandableListViewActivity.class);
		barSearchIntent.putExtra("EXTRA_FROM", "search");
		context.startActivity(barSearchIntent);
	}
	
	/**
	 * 构建数值描述html描述文字
	 */
	public static String buildCountHtml(int number, String string) {
		// Wraps the number in orange and the text in blue for Html.fromHtml; for example (12, 人支持)
		// gives <font color="#ff8c00">12</font><font color="#3762a1">人支持</font>. The text is
		// inserted without escaping, and a null string becomes the word null.
		StringBuffer buffer = new StringBuffer();
		buffer.append("<font color=\"" + "#ff8c00" + "\">" + number + "</font>");
		buffer.append("<font color=\"" + "#3762a1" + "\">" + string + "</font>");
		return buffer.toString();
	}
	
	
	/**
	 * Fixed view ids 1 to 18 for the code-built views; a builder sets an id and createModuleViews
	 * looks it up within one item's subtree, so the same number can recur across different items.
	 */
	public static enum SourceId {
		ImgIvId(1), 
		NameTvId(2), 
		MomnetNumTvId(3), 
		MenberNumTvId(4), 
		DescTvId(5), 
		OptBtnId(6),
		RankTvId(7),
		ModuleItemLLId(8),
		MoreModuleTvId(9),
		ModuleNameTvId(10),
		ModuleIconIvId(11),
		ModuleOptViewIvId(12),
		ModuleOptViewTvId(13),
		ModuleNoMyBarTvId(14),
		ModuleNoMyBarJoinTvId(15),
		
		BarModuleListItemLeft_rl(16),
		BarModuleListItemMid_rl(17),
		BarModuleListItemRight_rl(18);
		private int value = 0;

		private SourceId(int value) {
			this.value = value;
		}

		/**
		 * Returns the number to pass to setId and findViewById.
		 */
		public final int getValue() {
			return value;
		}
	}

}
