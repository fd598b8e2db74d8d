/*
 * Shows a pull-to-refresh list of per-champion play statistics handed in through setHeroList, and
 * opens a web page for a champion when its row is tapped. The inner adapter reads the fragment's
 * list directly. The list therefore has to be set before the views are bound: the empty-state text
 * is decided once in onAfterViews, and nothing notifies the adapter when the list changes later.
 * Pulling to refresh fetches nothing and only closes the refresh header.
 */
package com.duowan.lolbox.hero;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.duowan.fanhe.base.BaseFragment;
import com.duowan.fanhe.discover.provider.GamePlayer;
import com.duowan.lolbox.LolBoxApplication;
import com.duowan.lolbox.LolBoxDuoWanWebViewActivity;
import com.duowan.lolbox.R;
import com.duowan.lolbox.view.PullToRefreshListView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.hero_mine_fragment)
public class HeroUseFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    @ViewById(R.id.hero_mine_ptrlv)
    PullToRefreshListView ptrListView;
    @ViewById
    TextView noInfoTextView;

    /**
     * May be null or empty; the adapter counts null as zero rows, and click positions index it
     * after the header offset is removed.
     */
    private ArrayList<GamePlayer.ChampionPerformance> heroList;

    @AfterViews
    void onAfterViews() {
        // No empty view is given to the list itself; emptiness is shown by noInfoTextView further
        // down instead.
        ptrListView.setEmptyView(null);
        HeroListAdapter heroListAdapter = new HeroListAdapter();
        ptrListView.setAdapter(heroListAdapter);
        ptrListView.setOnItemClickListener(this);
        ptrListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Completion is posted to run after this callback returns rather than being called
                // inside it; no data is reloaded.
                ptrListView.post(new Runnable() {
                    @Override
                    public void run() {
                        ptrListView.onRefreshComplete();
                    }
                });
            }
        });

        // Checked only here, so a list supplied after the views are bound leaves this visibility
        // unchanged.
        if (heroList == null || heroList.size() == 0) {
            noInfoTextView.setVisibility(View.VISIBLE);
        } else {
            noInfoTextView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // the pull-to-refresh header takes the first list position
        GamePlayer.ChampionPerformance hero = heroList.get(position - 1);
        // With hero id 17 the page becomes HOST_WEBPD followed by /m/?page=hero-index&hero_id=17.
        String pageUrl = LolBoxApplication.HOST_WEBPD + "/m/?page=hero-index&hero_id=" + hero.id;
        Intent intent = new Intent(view.getContext(), LolBoxDuoWanWebViewActivity.class);
        intent.putExtra("page", pageUrl);
        // The title extra is null when the performance entry has no champion object.
        intent.putExtra("title", hero.champion != null ? hero.champion.display_name : null);
        intent.putExtra("shareScreen", false);
        view.getContext().startActivity(intent);
    }


    public void setHeroList(ArrayList<GamePlayer.ChampionPerformance> hs) {
        heroList = hs;
    }

    private class HeroListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return heroList == null ? 0 : heroList.size();
        }

        @Override
        public Object getItem(int postion) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Adapter positions start at 0 with no header offset, unlike the click position
            // handled in onItemClick.
            GamePlayer.ChampionPerformance hero = heroList.get(position);
            ViewHolder holder;
            // Rows are recycled: a new row is inflated and its child views are looked up once,
            // then the holder rides on the view's tag for later reuse.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.hero_mine_ptrlv_item_rl, null);
                holder = new ViewHolder();
                holder.heroIconIv = (SimpleDraweeView) convertView.findViewById(R.id.hero_own_icon_iv);
                holder.heroTitleTv = (TextView) convertView.findViewById(R.id.hero_own_title_tv);
                holder.heroCnNameTv = (TextView) convertView.findViewById(R.id.hero_own_name_tv);
                holder.heroPresentTimesTabTv = (TextView) convertView.findViewById(R.id.hero_own_num_str_tv);
                holder.heroPresentTimesTv = (TextView) convertView.findViewById(R.id.hero_own_num_tv);
                holder.heroOddsTabTv = (TextView) convertView.findViewById(R.id.hero_own_odds_str_tv);
                holder.heroOddsTv = (TextView) convertView.findViewById(R.id.hero_own_odds_tv);
                holder.heroCollectIv = (ImageView) convertView.findViewById(R.id.hero_own_collect_iv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // When champion is null these three views are left untouched, so a recycled row keeps
            // what it showed before.
            if (hero.champion != null) {
                holder.heroIconIv.setImageURI(hero.champion.getImageByName(120));
                holder.heroTitleTv.setText(hero.champion.title);
                holder.heroCnNameTv.setText(hero.champion.display_name);
            }
            // Concatenating with an empty string turns the count into text; passing an int to
            // setText would be read as a string resource id.
            holder.heroPresentTimesTv.setText("" + hero.times);
            // A win rate of 52.5 is shown as 52.5%.
            holder.heroOddsTv.setText(hero.win_rate + "%");
            return convertView;
        }
    }

    /**
     * Caches the child views of one inflated row so recycled rows skip repeated findViewById
     * calls.
     */
    private class ViewHolder {
        public SimpleDraweeView heroIconIv;
        public TextView heroTitleTv;
        public TextView heroCnNameTv;
        public TextView heroPresentTimesTabTv;
        public TextView heroPresentTimesTv;
        public TextView heroOddsTabTv;
        public TextView heroOddsTv;
        public ImageView heroCollectIv;
    }
}
