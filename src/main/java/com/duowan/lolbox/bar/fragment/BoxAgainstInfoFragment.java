/*
 * Shows the two teams of a current match side by side, built from a JSON string in the host
 * activity's intent. onCreateView reads preferences, cache folders and intent extras, may play a
 * cached hero sound, then calls showAgainst. showAgainst turns both teams into lists of string
 * maps, averages each team's zdl values above 1 and binds the lists to two ListViews. The
 * whichTeam extra decides which team fills which list and average label. Tapping the current
 * player's row opens the hero items screen, and tapping any other row opens that player's detail
 * screen.
 */
package com.duowan.lolbox.bar.fragment;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.duowan.lolbox.LolBoxApplication;
import com.duowan.lolbox.LolBoxDuoWanWebViewActivity;
import com.duowan.lolbox.LolBoxHeroItemsActivity;
import com.duowan.lolbox.R;
import com.duowan.lolbox.adapter.AgainstListAdapter;
import com.duowan.lolbox.service.PreferenceService;
import com.duowan.lolbox.utils.ActivityNavigationUtil;
import com.duowan.lolbox.utils.CommonUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 对面、本方详细类
 *
 */
public class BoxAgainstInfoFragment extends Fragment {
	private ListView team100List;
	private ListView team200List;
	/**
	 * Raw match JSON from the currentMatch extra. showAgainst needs gameInfo (with sn, pn, 100,
	 * 200, 100_sort, 200_sort, queueTypeCn) and playerInfo objects in it.
	 */
	private String currentMatches;
	/**
	 * Compared with "100" in showAgainst, and any other value swaps the teams between the two
	 * lists.
	 */
	private String whichTeam;
	private String heroEnName;
	private String webHost;
	private String sk;
	private File soundCache;
	private File cache;
	/**
	 * One map per shown player with playerName, zdl, hero, winRate, total, tierDesc and, when
	 * present, sexInfo. Adapters and click listeners both index these same lists by row position.
	 */
	private List<HashMap<String, String>> team100ListData = new ArrayList<HashMap<String,String>>();
	private List<HashMap<String, String>> team200ListData = new ArrayList<HashMap<String,String>>();
	/**
	 * Loaded from preferences, and when true no hero sound is played.
	 */
	boolean muted = false;
	private TextView team200AvgTv;
	private TextView team100AvgTv;
	private PreferenceService preferenceService;
	/**
	 * Created only when a matching sound file exists, otherwise it stays null.
	 */
	private MediaPlayer mp;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.against, null);
		MobclickAgent.onEvent(this.getActivity(), "against");
		preferenceService = new PreferenceService(getActivity());
		sk = preferenceService.getSk();
		muted = preferenceService.isMute();
		soundCache = CommonUtil.getSoundCacheFile(this.getActivity());
		cache = CommonUtil.getCacheFile(getActivity());
		Intent intent = this.getActivity().getIntent();
		currentMatches = intent.getStringExtra("currentMatch");
		whichTeam = intent.getStringExtra("whichTeam");
		heroEnName = intent.getStringExtra("hero");

		team100List = (ListView) view.findViewById(R.id.team100_list_view);
		team200List = (ListView) view.findViewById(R.id.team200_list_view);
		webHost = this.getResources().getString(R.string.host_web);

		team200AvgTv = (TextView) view.findViewById(R.id.against_team_200_avg);
		team100AvgTv = (TextView) view.findViewById(R.id.against_team_100_avg);

		if(!muted){
			try {
				// Sounds are looked up in a subfolder of the sound cache named after the hero
				// extra.
				File soundFileDir = new File(soundCache, heroEnName);
				if(soundFileDir.exists()){
					String[] strList = soundFileDir.list();
					String heorSoundName = heroEnName + ".mp3";
					// With files present a random one is picked. Rounding a value in [0, length-1)
					// gives the two end files half the chance of inner ones, so 3 files get odds
					// 1/4, 1/2, 1/4. An empty folder leaves heroEnName.mp3, which the exists check
					// then rejects.
					if(strList.length > 0){
						heorSoundName = strList[(int) Math.round(Math.random() * (strList.length - 1))];
					}
					File soundFile = new File(soundFileDir, heorSoundName);
					if(soundFile.exists()){
						mp = new MediaPlayer();
						mp.setDataSource(soundFile.getAbsolutePath());
						// prepare blocks until the file is ready. Any failure is caught and
						// printed, so the teams are still shown.
						mp.prepare();
						mp.start();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		// Must run after the fields and views above are set, since it reads all of them.
		showAgainst();
		return view;
	}

	public BoxAgainstInfoFragment() {
		super();
	}

	/**
	 * Filled from gameInfo sn and pn in showAgainst. The click listeners and URL builders use
	 * them, so they are null until it has run.
	 */
	private String serverName;
	private String playerName;

	private void showAgainst(){
		try {
			JSONObject jsonObject = new JSONObject(currentMatches);

			JSONObject jsonObjectGameInfo = jsonObject.getJSONObject("gameInfo");
			JSONObject playersInfo = jsonObject.getJSONObject("playerInfo");
			JSONObject gameInfo = jsonObject.getJSONObject("gameInfo");
			serverName = gameInfo.getString("sn");
			playerName = gameInfo.getString("pn");

			// Each team object maps a player name to that player's hero, and the _sort arrays give
			// the row order.
			JSONObject team100 = jsonObjectGameInfo.getJSONObject("100");
			JSONObject team200 = jsonObjectGameInfo.getJSONObject("200");


			JSONArray team100Sort = jsonObjectGameInfo.getJSONArray("100_sort");
			JSONArray team200Sort = jsonObjectGameInfo.getJSONArray("200_sort");
			// The value is unused, but getString throws if queueTypeCn is missing, which stops the
			// whole display.
			jsonObjectGameInfo.getString("queueTypeCn");
			int team100AverageZdl = 0;
			int team200AverageZdl = 0;
			float totalZdl = 0;
			int count = 0;
			int team100Count = team100Sort.length();
			for(int i = 0; i < team100Count; i ++){
				String pn = team100Sort.getString(i);
				// A name with no playerInfo entry gets no row and is left out of the average.
				if(playersInfo.has(pn)){
					JSONObject playerInfo = playersInfo.getJSONObject(pn);
					HashMap<String, String> playerDataToDisplay = new HashMap<String, String>();
					playerDataToDisplay.put("playerName", pn);
					playerDataToDisplay.put("zdl", playerInfo.getString("zdl"));
					// getString throws if the team object lacks this name, ending the parse.
					playerDataToDisplay.put("hero", team100.getString(pn));
					playerDataToDisplay.put("winRate", playerInfo.getString("winRate"));
					playerDataToDisplay.put("total", playerInfo.getString("total"));
					playerDataToDisplay.put("tierDesc", playerInfo.getString("tierDesc"));
					if(playerInfo.has("sexInfo")){
						playerDataToDisplay.put("sexInfo", playerInfo.getString("sexInfo"));
					}
					team100ListData.add(playerDataToDisplay);
					// 平均值计算
					Float zdlF = new Float(playerInfo.getString("zdl"));
					// Only zdl above 1 counts: zdl 0, 1200 and 1800 give (1200+1800)/2 = 1500. A
					// non-numeric zdl throws and ends the parse.
					if (zdlF > 1) {
						totalZdl = totalZdl + zdlF;
						++count;
					}
				}

			}

			// Float division. When no player counted, 0f/0 is NaN and the int cast makes it 0.
			// Otherwise the fraction is dropped, so 1500.7 shows as 1500.
			team100AverageZdl = (int) (totalZdl / count);
			// Reset so team 200 is averaged on its own.
			totalZdl = 0;
			count = 0;

			int team200Count = team200Sort.length();
			for(int i = 0; i < team200Count; i ++){
				String pn = team200Sort.getString(i);
				// Team 200 also skips empty names before the lookup.
				if(pn!=null&&!"".equals(pn)){
					if(playersInfo.has(pn)){
						JSONObject playerInfo = playersInfo.getJSONObject(pn);
						HashMap<String, String> playerDataToDisplay = new HashMap<String, String>();
						playerDataToDisplay.put("playerName", pn);
						playerDataToDisplay.put("zdl", playerInfo.getString("zdl"));
						playerDataToDisplay.put("hero", team200.getString(pn));
						playerDataToDisplay.put("winRate", playerInfo.getString("winRate"));
						playerDataToDisplay.put("total", playerInfo.getString("total"));
						playerDataToDisplay.put("tierDesc", playerInfo.getString("tierDesc"));
						if(playerInfo.has("sexInfo")){
							playerDataToDisplay.put("sexInfo", playerInfo.getString("sexInfo"));
						}
						team200ListData.add(playerDataToDisplay);
	
						Float zdlF = new Float(playerInfo.getString("zdl"));
						if (zdlF > 1) {
							totalZdl = totalZdl + zdlF;
							++count;
						}
					}
				}

			}

			team200AverageZdl = (int) (totalZdl / count);

			final BoxAgainstInfoFragment againstInfoFragment = this;
			// With whichTeam "100", team 100 fills team100List and team100AvgTv and team 200 fills
			// the other pair. Otherwise team 200 takes the first pair and team 100 the second.
			if(whichTeam.equals("100")){
				AgainstListAdapter againstListAdapter = new AgainstListAdapter(team100ListData,
						R.layout.against_list_item, playerName, againstInfoFragment.getActivity(), cache);
				team100List.setAdapter(againstListAdapter);
				team100List.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent,
							final View view, int position, long id) {
						// The current player's own row opens the hero items screen with the hero
						// value as both extras. Other rows open that player's detail screen on the
						// same server.
						if (playerName.equals(team100ListData.get(position).get("playerName"))) {
							Intent intent = new Intent(getActivity(), LolBoxHeroItemsActivity.class);
							intent.putExtra("hero", team100ListData.get(position).get("hero"));
							intent.putExtra("heroEnName", team100ListData.get(position).get("hero"));
							startActivity(intent);
						}else{
							ActivityNavigationUtil.toPlayerDetailActivity(getActivity(), serverName, "", team100ListData.get(position).get("playerName"));
						}
					}
				});


				// The second list's adapter, unlike the first, gets the "200" argument and the
				// current hero name, in both branches.
				AgainstListAdapter againstListAdapter2 = new AgainstListAdapter(team200ListData,
						R.layout.against_list_item, playerName, "200", againstInfoFragment.getActivity(), cache);
				againstListAdapter2.setCurrentHeroEnName(heroEnName);
				team200List.setAdapter(againstListAdapter2);
				team200List.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent,
							View view, int position, long id) {
						if (playerName.equals(team200ListData.get(position).get("playerName"))) {
							Intent intent = new Intent(getActivity(), LolBoxHeroItemsActivity.class);
							intent.putExtra("hero", team200ListData.get(position).get("hero"));
							intent.putExtra("heroEnName", team200ListData.get(position).get("hero"));
							startActivity(intent);
						}else{
							ActivityNavigationUtil.toPlayerDetailActivity(getActivity(), serverName, "", team200ListData.get(position).get("playerName"));
						}
					}
				});


				team100AvgTv.setText("平均  " + team100AverageZdl);
				team200AvgTv.setText("平均  " + team200AverageZdl);

			}else{
				// Each listener must read the list its adapter shows, so team100List's listener
				// reads team200ListData here and team200List's reads team100ListData.
				AgainstListAdapter againstListAdapter = new AgainstListAdapter(team200ListData,
						R.layout.against_list_item, playerName, this.getActivity(), cache);
				team100List.setAdapter(againstListAdapter);
				team100List.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent,
							View view, int position, long id) {
						if (playerName.equals(team200ListData.get(position).get("playerName"))) {
							Intent intent = new Intent(getActivity(), LolBoxHeroItemsActivity.class);
							intent.putExtra("hero", team200ListData.get(position).get("hero"));
							intent.putExtra("heroEnName", team200ListData.get(position).get("hero"));
							startActivity(intent);
						}else{
							ActivityNavigationUtil.toPlayerDetailActivity(getActivity(), serverName, "", team200ListData.get(position).get("playerName"));
						}
					}
				});
				AgainstListAdapter againstListAdapter2 = new AgainstListAdapter(team100ListData,
						R.layout.against_list_item, playerName, "200", this.getActivity(), cache);

				againstListAdapter2.setCurrentHeroEnName(heroEnName);

				//设置本方对面得tag
				team200List.setAdapter(againstListAdapter2);

				team200List.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent,
							View view, int position, long id) { 
						if (playerName.equals(team100ListData.get(position).get("playerName"))) {
							Intent intent = new Intent(getActivity(), LolBoxHeroItemsActivity.class);
							intent.putExtra("hero", team100ListData.get(position).get("hero"));
							intent.putExtra("heroEnName", team100ListData.get(position).get("hero"));
							startActivity(intent);
						}else{
							ActivityNavigationUtil.toPlayerDetailActivity(getActivity(), serverName, "", team100ListData.get(position).get("playerName"));
						}
					}
				});

				// The averages are swapped too, so each label matches the list beside it.
				team100AvgTv.setText("平均  " + team200AverageZdl);
				team200AvgTv.setText("平均  " + team100AverageZdl);
			}

		}catch(Exception e){
			// Any JSON or number error lands here and is only printed. Because adapters are bound
			// after parsing, a parse failure leaves both lists empty with no message.
			e.printStackTrace();
		}

	}

	/**
	 * Reads the hero name from the tapped view's tag and opens the hero items screen unless the
	 * tag is empty.
	 */
	public void showHeroItem(View v){
		String hero = (String)v.getTag();
		Intent intent = new Intent(getActivity(), LolBoxHeroItemsActivity.class);
		if(!"".equals(hero)){
			intent.putExtra("hero", hero);
			startActivity(intent);
		}
	}

	private String getPlayerDetailUrl(String pn){
		int Version = ((LolBoxApplication)getActivity().getApplication()).getVersion();
		// Server and target are URL-encoded, and the timestamp is in seconds.
		return webHost + "/phone/playerDetailNew.php?sn="
				+ URLEncoder.encode(serverName) + "&target="
				+ URLEncoder.encode(pn) + "&v=" + Version
				+ "&sk=" + sk + "&timestamp="
				+ System.currentTimeMillis() / 1000;
	}

	public void showPlayerDetail(View v){
		String pn = (String)v.getTag();
		int Version = ((LolBoxApplication)getActivity().getApplication()).getVersion();
		// Same parameters as getPlayerDetailUrl in a different order, but this timestamp is in
		// milliseconds. The page opens in the web view with the player detail title.
		String url = webHost + "/phone/playerDetailNew.php?sn="
				+ URLEncoder.encode(serverName) + "&v=" + Version + "&sk=" + sk
				+ "&target=" + URLEncoder.encode(pn) + "&timestamp="
				+ System.currentTimeMillis();
		Intent intent = new Intent(getActivity(), LolBoxDuoWanWebViewActivity.class);
		intent.putExtra("page", url);
		intent.putExtra("title", getString(R.string.label_player_detail));
		startActivity(intent);
	}
}
