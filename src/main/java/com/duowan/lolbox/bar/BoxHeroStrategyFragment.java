/*
 * Shows one hero's picture, a favorite toggle and a list of strategies. onCreate reads the hero
 * name from the activity intent, the host strings and the screen size. onCreateView binds the
 * views, sets the favorite icon and starts HeroLoader and the first StrategyLoader page on their
 * own threads, whose callbacks receive this fragment. showStrategies turns a JSON array into rows
 * inside strategyLayout. Favorites are kept in the ObjectCache file "myfaverate.data" and matched
 * by enName.
 */
package com.duowan.lolbox.bar;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.duowan.lolbox.LolBoxApplication;
import com.duowan.lolbox.R;
import com.duowan.lolbox.entity.serializable.Hero;
import com.duowan.lolbox.utils.ObjectCache;
import com.duowan.lolbox.utils.ScreenshotUtil;
import com.duowan.lolbox.data.ServerList;
import com.duowan.lolbox.view.LoadingView;
import com.duowan.lolbox.view.ToastUtil;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BoxHeroStrategyFragment extends Fragment implements
		View.OnClickListener {
	String heroEnName;

	File cacheDir;
	File imageDir;
	String apiHost;
	
	private ImageView heroPicImage;
	
	private ImageView favorateButton;
	private String heroPicUrl;
	String heroTitle;
	String heroAlias;

	TextView heroNameText;
	TextView heroTagText;
	TextView heroPriceText;
	TextView heroRatingText;

	// 滑动刷新
	PullToRefreshScrollView scrollView = null;
	LinearLayout strategyLayout;
	
	String imageHost;
	int screenWidth;
	int screenHeight;
	/**
	 * Replaced in onCreate by screenWidth / 7, for example 1080 / 7 = 154 px, and used as the side
	 * length of the equipment icons.
	 */
	int imageSize = 40;
	
	LoadingView loadingView;

	private ObjectCache<Hero> favorateCache;

	// 根据攻略数据生成攻略列表
	static void showStrategies(BoxHeroStrategyFragment fragment, JSONArray strategies) {
		if (strategies != null && strategies.length() > 0) {
			ArrayList<String> titles = new ArrayList<String>();
			ArrayList<String> servers = new ArrayList<String>();
			ArrayList<String> authors = new ArrayList<String>();
			ArrayList<String> combats = new ArrayList<String>();
			ArrayList<ArrayList<String>> equipmentUrls = new ArrayList<ArrayList<String>>();
			ArrayList<Integer> indices = new ArrayList<Integer>();
			for (int i = 0; i < strategies.length(); i++) {
				try {
					JSONObject item = (JSONObject) strategies.get(i);
					String title = item.getString("title");
					String server = item.getString("server");
					String author = item.getString("author");
					String combat = item.getString("combat");
					// end_cz is split on commas and each id becomes imageHost + "/zb/" + id +
					// "_64x64.png", so "3001,3020" gives two icon URLs.
					String[] equipments = item.getString("end_cz").split(",");
					titles.add(title);
					servers.add(server);
					authors.add(author);
					combats.add(combat);
					ArrayList<String> urls = new ArrayList<String>();
					for (int j = 0; j < equipments.length; j++) {
						urls.add(fragment.imageHost + "/zb/" + equipments[j] + "_64x64.png");
					}
					equipmentUrls.add(urls);
					// Keeps the original JSON position so a click still maps to the right item
					// after skips; if item 1 fails, the second row gets index 2.
					indices.add(i);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// Rows are cleared only after parsing, so each call replaces the earlier rows instead
			// of appending to them.
			fragment.strategyLayout.removeAllViews();
			LayoutInflater inflater = LayoutInflater.from(fragment.getActivity());
			LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			itemParams.setMargins(10, 0, 10, 0);
			for (int i = 0; i < titles.size(); i++) {
				String title = titles.get(i);
				String server = servers.get(i);
				String author = authors.get(i);
				ArrayList<String> urls = equipmentUrls.get(i);
				String combat = combats.get(i);
				View itemView = inflater.inflate(R.layout.box_against_hero_strategy_item, null);
				TextView titleText = (TextView) itemView.findViewById(R.id.title_tv);
				TextView serverText = (TextView) itemView.findViewById(R.id.server_display_name_tv);
				TextView authorText = (TextView) itemView.findViewById(R.id.author_tv);
				TextView combatText = (TextView) itemView.findViewById(R.id.player_zdl_tv);
				LinearLayout imagesLayout = (LinearLayout) itemView.findViewById(R.id.images_show_layout);
				titleText.setText(title);
				// The displayed server is the first part of the first server list entry that
				// contains the raw server text; an entry that does not split into exactly two
				// parts gives null, which shows as empty text.
				String serverEntry = findMatchingName(server);
				String serverName;
				if (TextUtils.isEmpty(serverEntry)) {
					serverName = null;
				} else {
					ArrayList<String> parts = splitImagePair(serverEntry);
					serverName = parts.size() == 0 ? null : parts.get(0);
				}
				serverText.setText(serverName);
				authorText.setText(author);
				combatText.setText(combat);
				// Bounds are set by hand because setCompoundDrawables draws nothing without them;
				// the icon is decoded again for every row.
				Bitmap combatIcon = BitmapFactory.decodeResource(fragment.getResources(), R.drawable.lolbox_comat_icon);
				if (combatIcon != null) {
					Drawable drawable = new BitmapDrawable(fragment.getResources(), combatIcon);
					drawable.setBounds(0, 0, combatIcon.getWidth(), combatIcon.getHeight());
					combatText.setCompoundDrawables(drawable, null, null, null);
				}
				fragment.addImageViews(urls, fragment.imageSize, imagesLayout);
				itemView.setOnClickListener(new StrategyClickListener(fragment, indices.get(i)));
				itemView.setLayoutParams(itemParams);
				fragment.strategyLayout.addView(itemView);
			}
		}
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		imageDir = ScreenshotUtil.getImageDir(getActivity());
		cacheDir = LolBoxApplication.getInstance().getDataCache();
		apiHost = getResources().getString(R.string.host_api);
		heroEnName = getActivity().getIntent().getStringExtra("hero");
		imageHost = getResources().getString(R.string.host_image);

		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		// Integer division, so any remainder of the width is dropped.
		imageSize = screenWidth / 7;

		heroEnName = getActivity().getIntent().getStringExtra("hero");
		favorateCache = new ObjectCache<Hero>(LolBoxApplication.getInstance().getDataCache(),
				"myfaverate.data", 100, Hero.class);

	}

	@SuppressWarnings("deprecation")
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.box_hero_strategy_fragment, null);
		heroNameText = (TextView) v.findViewById(R.id.heroName);
		heroPicImage = (ImageView) v.findViewById(R.id.hero_pic);
		favorateButton = (ImageView) v.findViewById(R.id.heroAddFaverate);
		
		// The picture is a square of one fifth of the screen width; heroPicUrl uses the same URL
		// as the load and is later saved with a favorite.
		RelativeLayout.LayoutParams heroPicLayoutParams = new RelativeLayout.LayoutParams(
				(screenWidth) / 5, (screenWidth) / 5);
		heroPicImage.setLayoutParams(heroPicLayoutParams);
		heroPicImage.setTag(heroEnName);
		ScreenshotUtil.loadImage(heroPicImage,
				imageHost + "/champions/" + heroEnName + "_120x120.jpg",
				imageDir);
		heroPicUrl = imageHost + "/champions/" + heroEnName + "_120x120.jpg";

		scrollView = (PullToRefreshScrollView) v
				.findViewById(R.id.scrollView);

		heroTagText = (TextView) v.findViewById(R.id.heroTag);
		heroRatingText = (TextView) v.findViewById(R.id.heroRating);
		heroPriceText = (TextView) v.findViewById(R.id.heroPrice);

		// The initial icon comes from the cached favorites, not from any server data.
		if (isFavorite()) {
			favorateButton.setImageResource(R.drawable.icon_is_faverate);
		} else {
			favorateButton.setImageResource(R.drawable.icon_no_faverate);
		}
		favorateButton.setOnClickListener(this);

		scrollView.a(new RefreshListener(this));
		strategyLayout = (LinearLayout) v
				.findViewById(R.id.hero_strategy_layout);

		// Created once and attached to the activity root, then shown while the hero and strategies
		// load.
		if (loadingView == null) {
			loadingView = new LoadingView(getActivity(), null);
			loadingView.attachToRoot(getActivity());
			loadingView.setVisibility(View.GONE);
		}
		loadingView.setVisibility(View.VISIBLE);

		// Hero details and strategies load on separate threads, so their callbacks may arrive in
		// either order.
		HeroCallback heroCallback = new HeroCallback(this);
		HeroLoader heroLoader = new HeroLoader(this, heroCallback);
		new Thread(heroLoader).start();
		
		loadStrategies(1);


		return v;
	}
	
	
	/**
	 * A linear scan by enName; a load failure counts as not favorite.
	 */
	private boolean isFavorite() {
		List<Hero> allFavorates = loadFavorites();
		if (allFavorates != null) {
			for (Hero hero : allFavorates) {
				if (hero.enName.equals(heroEnName)) {
					return true;
				}
			}
		}
		return false;
	}
	
	private List<Hero> loadFavorites() {
		try {
			return favorateCache.load();
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Each call starts a new thread and does not cancel earlier ones.
	 */
	public final void loadStrategies(int page) {
		StrategyCallback stCallback = new StrategyCallback(this);
		StrategyLoader stl = new StrategyLoader(this, page, stCallback);
		new Thread(stl).start();
	}

	// 在服务器列表中通过字符串包含的方法查出对应的条目
	private static String findMatchingName(String name) {
		for (String name2 : ServerList.getNames()) {
			if (name2.contains(name)) {
				return name2;
			}
		}
		return null;
	}

	/**
	 * 将以空格分隔的两段字符串拆分成List，不是两段时返回空List
	 */
	static ArrayList<String> splitImagePair(String urlpair) {
		ArrayList<String> urls = new ArrayList<String>();
		if (TextUtils.isEmpty(urlpair)) {
			urls = null;
		} else {
			String[] urlArray = urlpair.split(" ");
			if (urlArray != null && urlArray.length == 2) {
				for (int i = 0; i < urlArray.length; i++) {
					urls.add(urlArray[i]);
				}
			}
		}
		return urls;
	}
	
	/**
	 * 动态添加图片View显示容器内容
	 */
	final void addImageViews(final ArrayList<String> urls,
			final int imageSize, LinearLayout container) {
		LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(
				imageSize, imageSize);
		imageParams.setMargins(1, 1, 1, 1);
		final String loadingDescription = getResources().getString(R.string.label_loading_en);

		for (int i = 0; i < urls.size(); i++) {
			ImageView newImage = new ImageView(getActivity());
			container.addView(newImage);
			newImage.setLayoutParams(imageParams);
			newImage.setTag(urls.get(i));
			newImage
					.setContentDescription(loadingDescription);
			newImage.setImageResource(R.drawable.loading_img);
			ScreenshotUtil
					.loadImage(newImage, urls.get(i), imageDir);
		}
	}


	/**
	 * Removes the first hero whose enName matches and saves; it returns false when there is no
	 * match or when any exception is thrown.
	 */
	private boolean removeFavorite() {
		try {
			List<Hero> allFavorites = favorateCache.load();
			int index = -1;
			// find it
			for (int i = 0; i < allFavorites.size(); ++i) {
				if (allFavorites.get(i).enName.equals(heroEnName)) {
					index = i;
					break;
				}
			}
			if (index >= 0) {
				favorateCache.remove(allFavorites.get(index));
				favorateCache.save();
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Returns true without saving when the hero is already present. Returns false when the
	 * initial load throws.
	 */
	private boolean addFavorite() {

		List<Hero> allFavorites;
		try {
			allFavorites = favorateCache.load();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		if (allFavorites == null) {
			allFavorites = new ArrayList<Hero>();
		} else {
			// already there
			for (Hero hero : allFavorites) {
				if (hero.enName.equals(heroEnName)) {
					return true;
				}
			}
		}
		// The hero is built from the title, alias and picture URL as they are at click time.
		try {
			Hero hero = new Hero(heroEnName, heroTitle, heroPicUrl,
					heroAlias);
			favorateCache.add(hero);
			favorateCache.save();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	@Override
	public void onClick(View v) {
		// The analytics event is logged on every click. The toggle reads the cache again instead
		// of the icon, and the icon changes only when the add or remove succeeds.
		if (v == favorateButton) {
			MobclickAgent.onEvent(getActivity(), "hero_add_faverate_click");
			// toggle favorite
			if (isFavorite()) {
				// del from favorites
				if (removeFavorite()) {
					favorateButton.setImageResource(R.drawable.icon_no_faverate);
					ToastUtil.makeSuccess("取消收藏成功").show();
				} else {
					ToastUtil.makeFailure("取消收藏失败").show();
				}
			} else {
				if (addFavorite()) {
					favorateButton.setImageResource(R.drawable.icon_is_faverate);
					ToastUtil.makeSuccess("收藏成功").show();
				} else {
					ToastUtil.makeFailure("收藏失败").show();
				}
			}
		}
	}

}
