/*
 * Shows the followed accounts as a vertical list under a toolbar with a custom title and a menu.
 * After the views are bound, it pads the container below the status bar on API 21 and up and sets
 * up the toolbar. It then builds a MultiTypeAdapter over followings, fills that list with ten
 * Following entries of twenty VideoItem each, and attaches the adapter last. The toolbar's
 * toFollow item opens DingyuehaoListActivity.
 */
package com.duowan.fanhe.following;

import android.graphics.Rect;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.duowan.fanhe.R;
import com.duowan.fanhe.base.BaseFragment;
import com.duowan.fanhe.following.provider.Following;
import com.duowan.fanhe.following.provider.FollowingViewProvider;
import com.duowan.fanhe.following.provider.VideoItem;
import com.duowan.fanhe.util.UIUtils;

import java.util.ArrayList;

import me.drakeet.multitype.MultiTypeAdapter;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(resName = "following_fragment_my_following")
public class MyFollowFragment extends BaseFragment implements Toolbar.OnMenuItemClickListener {

    @ViewById
    View container;
    @ViewById
    TextView customTitleName;
    @ViewById
    Toolbar toolbar;
    @ViewById
    RecyclerView followRecyclerView;

    ArrayList<Following> followings = new ArrayList<>();

    @AfterViews
    void onAfterViews() {
        //解决沉浸式
        if (Build.VERSION.SDK_INT >= 21) {
            int statusBarHeight = 0;
            // getIdentifier returns 0 when the dimension is not found, in which case the padding
            // stays 0.
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                statusBarHeight = getResources().getDimensionPixelSize(resourceId);
            }
            // For immersive layouts, a top padding equal to the status bar height keeps the
            // toolbar below the status bar.
            container.setPadding(0, statusBarHeight, 0, 0);
        }
        toolbar.setNavigationIcon(null);
        toolbar.setTitle("");
        customTitleName.setText(getString(R.string.following_my_following));
        toolbar.inflateMenu(R.menu.following_my_following);
        toolbar.setOnMenuItemClickListener(this);
        followRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        followRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Leaves a 5dp gap under every row, including the last.
                outRect.bottom = UIUtils.dip2px(5);
            }
        });
        // followings is filled before setAdapter is called, so the first bind already sees all ten
        // entries without a notify call.
        MultiTypeAdapter adapter = new MultiTypeAdapter(followings);
        adapter.applyGlobalMultiTypePool();
        adapter.register(Following.class, new FollowingViewProvider());
        for (int i = 0; i < 10; i++) {
            Following following = new Following();
            following.avatar = "http://img.example/u/avatar.jpg";
            following.name = "测试用户";
            for (int j = 0; j < 20; j++) {
                VideoItem videoItem = new VideoItem();
                videoItem.cover = "http://img1.jiemian.com/jiemian/original/20161209/148126024776791900_a580xH.jpg";
                videoItem.duration = 123456;
                videoItem.playTimes = 12356;
                videoItem.title = "美国西部大开发的那些事！！！";
                following.videoList.add(videoItem);
            }
            followings.add(following);
        }
        followRecyclerView.setAdapter(adapter);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.toFollow) {
            DingyuehaoListActivity_.intent(this).start();
            // true marks the click as handled; any other item returns false, leaving it to other
            // handlers.
            return true;
        }
        return false;
    }
}
