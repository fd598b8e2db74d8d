/*
 * Shows both teams of a running match, parsed from a JSON string in the host activity's intent,
 * each in its own ListView with the team's average "zdl" value. When not muted, it may also play a
 * random voice clip for the chosen hero. onCreateView reads preferences, directories and intent
 * extras, starts the clip, then calls loadMatchInfo, which fills team100Players and team200Players
 * and binds adapters and click listeners. The team named by whichTeam is always bound to
 * team100List; otherwise the two teams swap lists along with their averages.
 */
package com.duowan.lolbox.bar;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.duowan.lolbox.R;
import com.duowan.lolbox.adapter.AgainstPlayerAdapter;
import com.duowan.lolbox.service.PreferenceService;
import com.duowan.lolbox.utils.ScreenshotUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BoxAgainstInfoFragment extends Fragment {

	/**
	 * Set from gameInfo's "pn" and "sn". The loops in loadMatchInfo declare a local gamePn that
	 * shadows this field, so the adapters receive the field's value.
	 */
	String gamePn;
	String gameSn;

	/**
	 * One map per player in display order, with keys playerName, zdl, hero, winRate, total,
	 * tierDesc and, when present, sexInfo.
	 */
	List<HashMap<String, String>> team100Players = new ArrayList<HashMap<String, String>>();
	List<HashMap<String, String>> team200Players = new ArrayList<HashMap<String, String>>();

	private File dataDir;

	private String currentMatch;
	private String whichTeam;
	private String hero;
	private File voiceDir;
	/**
	 * Non-null only after a clip was found and started; released in onDestroyView.
	 */
	private MediaPlayer mediaPlayer;

	boolean mute = false;
	private String hostWeb;
	private String sessionKey;
	private PreferenceService preferenceService;

	private TextView team200AvgView;

	private TextView team100AvgView;

	private ListView team100List;

	private ListView team200List;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onDestroyView() {
		// Setting the field to null after release keeps a later call from releasing the same
		// player twice.
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		super.onDestroyView();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View againstView = inflater.inflate(R.layout.against, null);

		com.umeng.analytics.b_2.a(getActivity(), "against");

		preferenceService = new PreferenceService(getActivity());
		sessionKey = preferenceService.getSk();
		mute = preferenceService.isMute();
		voiceDir = ScreenshotUtil.getVoiceDir(getActivity());
		dataDir = ScreenshotUtil.getDataDir(getActivity());

		Intent intent = getActivity().getIntent();
		currentMatch = intent.getStringExtra("currentMatch");
		whichTeam = intent.getStringExtra("whichTeam");
		hero = intent.getStringExtra("hero");

		team100List = (ListView) againstView.findViewById(R.id.team100_list_view);
		team200List = (ListView) againstView.findViewById(R.id.team200_list_view);
		hostWeb = getResources().getString(R.string.host_web);

		team200AvgView = (TextView) againstView.findViewById(R.id.against_team_200_avg);
		team100AvgView = (TextView) againstView.findViewById(R.id.against_team_100_avg);

		// 加载英雄语音
		if (!mute) {
			try {
				// Clips are looked up in a folder named after the hero; with no such folder,
				// nothing plays.
				File voiceheroDir = new File(voiceDir, hero);
				if (voiceheroDir.exists()) {
					// This default name is only used when the folder lists no files.
					String voiceName = hero + ".mp3";
					String tmpStr[] = voiceheroDir.list();

					if (tmpStr.length > 0) {
						// Picks an index from 0 to length-1; for example, with 4 files round(3 *
						// r) yields 0 to 3.
						voiceName = tmpStr[(int) Math.round((tmpStr.length - 1) * Math.random())]; // 随机播放一个语音
					}

					File voice = new File(voiceheroDir, voiceName);

					if (voice.exists()) {
						mediaPlayer = new MediaPlayer();
						mediaPlayer.setDataSource(voice.getAbsolutePath());
						mediaPlayer.prepare();
						mediaPlayer.start();
					}
				}
			} catch (Exception e) {
				// Any failure here, such as a null file list or a prepare error, is only printed,
				// and the match info still loads.
				e.printStackTrace();
			}
		}

		loadMatchInfo();

		return againstView;
	}

	/**
	 * 加载赛况
	 */
	private void loadMatchInfo() {
		try {

			// currentMatch must hold "gameInfo" and "playerInfo" objects; a missing key throws and
			// ends the whole method.
			JSONObject match = new JSONObject(currentMatch); // 赛况信息
			JSONObject jgameInfo = match.getJSONObject("gameInfo"); // 对战信息
			JSONObject jplayerInfo = match.getJSONObject("playerInfo"); // 玩家信息
			JSONObject jgameInfo1 = match.getJSONObject("gameInfo"); // 对战信息
			gameSn = jgameInfo1.getString("sn");
			gamePn = jgameInfo1.getString("pn");

			// 使用的英雄
			JSONObject jChampion100 = jgameInfo.getJSONObject("100");
			JSONObject jChampion200 = jgameInfo.getJSONObject("200");

			// 对战排序
			JSONArray jSort100 = jgameInfo.getJSONArray("100_sort");
			JSONArray jSort200 = jgameInfo.getJSONArray("200_sort");

			// 对战类别
			jgameInfo.getString("queueTypeCn"); // 对战类型

			int team100ZdlCount = 0;
			float team100ZdlSum = 0;
			int len = jSort100.length();
			for (int i = 0; i < len; i++) {
				String gamePn = jSort100.getString(i);
				if (jplayerInfo.has(gamePn)) {
					JSONObject player = jplayerInfo.getJSONObject(gamePn); // 玩家信息
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("playerName", gamePn);
					map.put("zdl", player.getString("zdl"));
					map.put("hero", jChampion100.getString(gamePn));
					map.put("winRate", player.getString("winRate"));
					map.put("total", player.getString("total"));
					map.put("tierDesc", player.getString("tierDesc"));
					if (player.has("sexInfo")) {
						map.put("sexInfo", player.getString("sexInfo"));
					}

					team100Players.add(map);

					// 获取平均战斗力
					Float zdl = new Float(player.getString("zdl"));
					// Only zdl values above 1 count toward the average. Example: 1200, 800 and 0
					// give sum 2000 and count 2, so the average is 1000.
					if (zdl > 1) {
						team100ZdlSum += zdl;
						team100ZdlCount += 1;
					}
				}
			}
			// The cast truncates the float average, so 1000.6 shows as 1000.
			int team100AvgInt = (int) (team100ZdlSum / team100ZdlCount);

			int team200ZdlCount = 0;
			float team200ZdlSum = 0;
			len = jSort200.length();
			for (int i = 0; i < len; i++) {
				String gamePn = jSort200.getString(i);
				// Null or empty names are skipped before the playerInfo lookup.
				if (gamePn == null || "".equals(gamePn)) {
					continue;
				}

				if (jplayerInfo.has(gamePn)) {
					JSONObject player = jplayerInfo.getJSONObject(gamePn); // 玩家信息
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("playerName", gamePn);
					map.put("zdl", player.getString("zdl"));
					map.put("hero", jChampion200.getString(gamePn));
					map.put("winRate", player.getString("winRate"));
					map.put("total", player.getString("total"));
					map.put("tierDesc", player.getString("tierDesc"));
					if (player.has("sexInfo")) {
						map.put("sexInfo", player.getString("sexInfo"));
					}

					team200Players.add(map);

					// 获取平均战斗力
					Float zdl = new Float(player.getString("zdl"));
					if (zdl > 1) {
						team200ZdlSum += zdl;
						team200ZdlCount += 1;
					}
				}

			}
			int team200AvgInt = (int) (team200ZdlSum / team200ZdlCount);

			// Both branches put whichTeam's players into team100List with the Swap or non-Swap
			// listeners to match, and give the other list the hero from the intent.
			if (whichTeam.equals("100")) {
				team100List.setAdapter(new AgainstPlayerAdapter(team100Players, gamePn, getActivity(), dataDir));
				team100List.setOnItemClickListener(new LeftTeamClickListener(this));

				AgainstPlayerAdapter rightTeamAdapter = new AgainstPlayerAdapter(team200Players, gamePn, "200", getActivity(), dataDir);
				rightTeamAdapter.setHero(hero);
				team200List.setAdapter(rightTeamAdapter);
				team200List.setOnItemClickListener(new RightTeamClickListener(this));

				team100AvgView.setText("平均  " + team100AvgInt);
				team200AvgView.setText("平均  " + team200AvgInt);
			} else {
				team100List.setAdapter(new AgainstPlayerAdapter(team200Players, gamePn, getActivity(), dataDir));
				team100List.setOnItemClickListener(new LeftTeamSwapClickListener(this));

				AgainstPlayerAdapter rightTeamAdapter = new AgainstPlayerAdapter(team100Players, gamePn, "200", getActivity(), dataDir);
				rightTeamAdapter.setHero(hero);
				team200List.setAdapter(rightTeamAdapter);
				team200List.setOnItemClickListener(new RightTeamSwapClickListener(this));

				team100AvgView.setText("平均  " + team200AvgInt);
				team200AvgView.setText("平均  " + team100AvgInt);
			}
		} catch (Exception e) {
			// A parse failure stops here. Players added before the failure stay in the lists, but
			// no adapter is set if the failure came before binding.
			e.printStackTrace();
		}
	}

}
