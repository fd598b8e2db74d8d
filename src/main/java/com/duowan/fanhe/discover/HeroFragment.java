/*
 * Shows up to five of a player's most-played heroes, each with an avatar, game count and win rate,
 * from a list passed in the arguments under "list". onAfterViews gathers the five image and text
 * view pairs into slot arrays, then setData fills slots in list order and shows or hides the
 * no-info label. Tapping the hero layout opens HeroMainActivityNew with the whole list.
 */
package com.duowan.fanhe.discover;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.duowan.fanhe.apiservice.DwApiService1;
import com.duowan.fanhe.base.BaseFragment;
import com.duowan.fanhe.discover.provider.GamePlayer;
import com.duowan.lolbox.hero.HeroMainActivityNew;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.InstanceState;
import org.androidannotations.annotations.ViewById;

@EFragment(resName = "discover_fragment_hero")
public class HeroFragment extends BaseFragment {


    @ViewById
    SimpleDraweeView hero1DraweeView;
    @ViewById
    SimpleDraweeView hero2DraweeView;
    @ViewById
    SimpleDraweeView hero3DraweeView;
    @ViewById
    SimpleDraweeView hero4DraweeView;
    @ViewById
    SimpleDraweeView hero5DraweeView;
    @ViewById
    TextView hero1TextView;
    @ViewById
    TextView hero2TextView;
    @ViewById
    TextView hero3TextView;
    @ViewById
    TextView hero4TextView;
    @ViewById
    TextView hero5TextView;
    @ViewById
    TextView ownTextView;
    /**
     * Saved across re-creation, but onAfterViews replaces it from the arguments every time.
     */
    @InstanceState
    ArrayList<GamePlayer.ChampionPerformance> performanceList;
    @Bean
    DwApiService1 apiService;
    @ViewById
    TextView noInfoTextView;

    /**
     * Both arrays hold five slots matching the five view pairs; setData indexes them by list
     * position.
     */
    SimpleDraweeView[] avatarList = new SimpleDraweeView[5];
    TextView[] textList = new TextView[5];

    @AfterViews
    void onAfterViews() {
        avatarList[0] = hero1DraweeView;
        avatarList[1] = hero2DraweeView;
        avatarList[2] = hero3DraweeView;
        avatarList[3] = hero4DraweeView;
        avatarList[4] = hero5DraweeView;
        textList[0] = hero1TextView;
        textList[1] = hero2TextView;
        textList[2] = hero3TextView;
        textList[3] = hero4TextView;
        textList[4] = hero5TextView;


        ownTextView.setText("最近常用英雄");

        // Needs arguments to be set; a missing "list" key yields null, which makes setData show
        // the no-info label.
        performanceList = (ArrayList<GamePlayer.ChampionPerformance>) getArguments().getSerializable("list");
        setData(performanceList);

    }

    void setData(ArrayList<GamePlayer.ChampionPerformance> performanceList) {
        // A null list returns before assignment, so the field keeps its old value; an empty list
        // is stored but also shows the label.
        if (performanceList == null) {
            noInfoTextView.setVisibility(View.VISIBLE);
            return;
        }
        this.performanceList = performanceList;
        if (performanceList.size() == 0) {
            noInfoTextView.setVisibility(View.VISIBLE);
            return;
        }
        // at most five heroes are shown
        int count = 5;
        // With 8 entries count stays 5; with 3 entries count is 3, and slots 3 and 4 keep whatever
        // they showed before.
        if (performanceList.size() <= 5) {
            count = performanceList.size();
        }

        for (int i = 0; i < count; i++) {
            GamePlayer.ChampionPerformance performance = performanceList.get(i);
            avatarList[i].setImageURI(performance.champion.getImageByName(120));
            // For times 12 and win_rate 50 this shows "12场" on one line and "50%胜" below it.
            textList[i].setText(performance.times + "场\n" + performance.win_rate + "%胜");
        }
        // The label is hidden only after at least one slot is filled.
        noInfoTextView.setVisibility(View.GONE);
    }


    @Click
    void heroLayout() {
        Intent intent = new Intent(getActivity(), HeroMainActivityNew.class);
        // Passes the whole list, not only the five shown entries.
        intent.putExtra("performanceList", performanceList);
        intent.putExtra("defaultSelected", 1);
        startActivity(intent);
    }
}
