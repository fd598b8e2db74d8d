package com.duowan.kiwihelper;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.duowan.kiwihelper.widget.BannerView;
import com.duowan.kiwihelper.widget.NoScrollGridView;
import com.yy.mobile.image.ImageConfig;
import com.yy.mobile.image.ImageManager;
import com.yy.mobile.image.RecycleImageView;

import java.util.ArrayList;
import java.util.List;

/** Fills the game list's rows: a game, a pair of games, the banner, the categories. */
public final class GameViewBinder {

    private GameViewBinder() {
    }

    /** A game row (R.layout.kw_live, whose taps the list takes) or one half of a pair. */
    public static void bindGame(View view, GameModels.GameItem game) {
        ImageManager.instance().loadImage(game.thumb, (RecycleImageView) view.findViewById(R.id.thumb),
                ImageConfig.defaultImageConfig(), R.drawable.background_banner);
        ((TextView) view.findViewById(R.id.live_name)).setText(game.liveName);
        ((TextView) view.findViewById(R.id.nick)).setText(game.nick);
        TextView gameName = (TextView) view.findViewById(R.id.game_name);
        gameName.setText(game.gameName);
        gameName.setVisibility(View.VISIBLE);
        ((TextView) view.findViewById(R.id.users)).setText(String.valueOf(game.users));
    }

    /** Two games side by side, a tap on either opens its channel; a pair of one leaves its right half empty. */
    public static void bindLivePair(View view, List<GameModels.GameItem> games, boolean showGameName) {
        View[] halves = { view.findViewById(R.id.live_a), view.findViewById(R.id.live_b) };
        for (int i = 0; i < halves.length; i++) {
            if (i < games.size()) {
                final GameModels.GameItem game = games.get(i);
                halves[i].setVisibility(View.VISIBLE);
                bindGame(halves[i], game);
                halves[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v.getContext() instanceof Activity) {
                            launch((Activity) v.getContext(), game);
                        }
                    }
                });
                halves[i].findViewById(R.id.game_name).setVisibility(showGameName ? View.VISIBLE : View.GONE);
            } else {
                halves[i].setVisibility(View.INVISIBLE);
            }
        }
    }

    /** The banner's images and titles; a tap opens the live of that image. */
    public static void bindBanner(final Activity activity, View view, final GameModels.BannerItem banner) {
        BannerView bannerView = (BannerView) view;
        bannerView.setData(banner.imageUrls, banner.titles);
        bannerView.setOnItemClickListener(new BannerView.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                if (position < banner.games.size()) {
                    launch(activity, banner.games.get(position));
                }
            }
        });
        bannerView.startAutoPlay();
    }

    public static void bindClassifications(View view, List<GameModels.ClassificationItem> items,
            NoScrollGridView.ListGridAdapter adapter) {
        adapter.setItems(new ArrayList<Object>(items));
        ((NoScrollGridView) view.findViewById(R.id.grid)).setAdapter(adapter);
    }

    public static void bindClassification(View view, GameModels.ClassificationItem item, View.OnClickListener listener) {
        ImageManager.instance().loadImage(item.icon, (RecycleImageView) view.findViewById(R.id.icon),
                ImageConfig.defaultImageConfig(), R.drawable.background_banner);
        ((TextView) view.findViewById(R.id.name)).setText(item.name);
        view.setOnClickListener(listener);
    }

    /** As the list opens a game: from the game list (source 1), with the login the host passed in. */
    static void launch(Activity activity, GameModels.GameItem game) {
        Intent intent = activity.getIntent();
        LaunchModels.LaunchParams params = new LaunchModels.LaunchParams(game.sid, game.subSid);
        params.source = 1;
        params.presenterUid = game.presenterUid;
        params.username = intent.getStringExtra("username");
        params.password = intent.getStringExtra("password");
        params.channelType = game.channelType;
        GameLauncher.launch(activity, params);
    }
}
