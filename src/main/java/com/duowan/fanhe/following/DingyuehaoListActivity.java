/*
 * Builds one SecondSort per fixed title and shows them in the LefMenuView side menu. Choosing an
 * entry swaps the container's fragment for a DingyuehaoListFragment that holds that category's
 * dingyuehaos.
 */
package com.duowan.fanhe.following;

import com.duowan.fanhe.R;
import com.duowan.fanhe.base.BaseActivity;
import com.duowan.fanhe.following.provider.SecondSort;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(resName = "following_activity_dingyuehao_list")
public class DingyuehaoListActivity extends BaseActivity {

    @ViewById
    LefMenuView lefMenuView;

    String[] title = new String[]{"社会", "娱乐", "财经", "体育", "数码", "科技", "游戏", "汽车", "时尚"};
    ArrayList<SecondSort> secondSorts = new ArrayList<>();

    @AfterViews
    void onAfterViews() {
        for (String t : title) {
            SecondSort ss = new SecondSort(t);
            secondSorts.add(ss);
        }
        lefMenuView.setData(secondSorts);
        lefMenuView.setItemSelectListener(new LefMenuView.ItemSelectListener() {
            @Override
            public void onItemSelected(int position) {
                // Each selection replaces rather than adds, so the container holds one list
                // fragment at a time.
                DingyuehaoListFragment fragment = DingyuehaoListFragment_.builder().dingyuehaos(secondSorts.get(position).dingyuehaos).build();
                getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
            }
        });
        // Needed to show the first category: setData already selected row 0, but before a listener
        // was set, so no fragment was created then.
        lefMenuView.setSelected(0);
    }

    @Click
    void backImageView() {
        finish();
    }
}
