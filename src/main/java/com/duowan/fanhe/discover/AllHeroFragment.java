/*
 * Shows a searchable four-column grid of heroes fetched from the image API, with four category
 * buttons that open drop-down menus. Once the views are bound, the fragment sets up the grid and
 * the buttons, then requests the full hero list. A successful response fills the master list,
 * builds the filter from it and shows every hero. Category taps stay inert until that filter
 * exists. A search tap rebuilds the shown list from the master list by substring matching and puts
 * the category buttons back to their default state.
 */
package com.duowan.fanhe.discover;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.duowan.fanhe.apiservice.ImageApiService;
import com.duowan.fanhe.base.BaseFragment;
import com.duowan.fanhe.discover.provider.Category;
import com.duowan.fanhe.discover.provider.Champion;
import com.duowan.evterex.discover.provider.HeroFilter;
import com.duowan.evterex.discover.provider.HeroListResponse;
import com.duowan.fanhe.discover.view.CategoryLayoutItem;
import com.duowan.fanhe.discover.view.CategoryMenu;
import com.duowan.fanhe.util.UIUtils;
import com.duowan.lolbox.R;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@EFragment(R.layout.discover_fragment_all_hero)
public class AllHeroFragment extends BaseFragment implements View.OnClickListener {
    @Bean
    ImageApiService apiService;
    @ViewById
    RecyclerView recyclerView;
    @ViewById
    FrameLayout contentView;
    @ViewById
    TextView searchTextView;
    @ViewById
    EditText editText;
    @ViewById
    CategoryLayoutItem roleLayout;
    @ViewById
    CategoryLayoutItem positionLayout;
    @ViewById
    CategoryLayoutItem priceLayout;
    @ViewById
    CategoryLayoutItem rankLayout;
    @ViewById
    LinearLayout categoryLayout;

    /**
     * Built only after a non-null hero list arrives; while null, onClick ignores every category
     * button.
     */
    private HeroFilter filter;
    private HeroAdapter heroAdapter;
    /**
     * Master list of every fetched hero; search results are always derived from it, never from
     * what the grid currently shows.
     */
    private ArrayList<Champion> allHeroList = new ArrayList<>();

    @AfterViews
    void onAfterViews() {
        // Grid with four columns, each item pushed down 18dp from the one above by the decoration.
        int width = (UIUtils.getScreenWidth(getContext()) - UIUtils.dip2px(280.0F)) / 4;
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4, GridLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new  RecyclerView.ItemDecoration(){
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.top=UIUtils.dip2px(18.0F);
            }
        });
        // The adapter is attached before getData starts, so onNext can call setData on it.
        heroAdapter = new HeroAdapter();
        recyclerView.setAdapter(heroAdapter);

        roleLayout.setText("类型");
        positionLayout.setText("位置");
        priceLayout.setText("价格");
        rankLayout.setText("默认");

        searchTextView.setOnClickListener(this);
        roleLayout.setOnClickListener(this);
        positionLayout.setOnClickListener(this);
        priceLayout.setOnClickListener(this);
        rankLayout.setOnClickListener(this);

        getData();
    }

    /**
     * Loads on the IO scheduler and delivers on the main thread, so onNext may touch views and the
     * adapter; the subscription is handed to addSubscription.
     */
    public void getData() {
        Subscription s = apiService.getApi().getAllHerosJson().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<HeroListResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        Toast.makeText(getContext(), "获取数据失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(HeroListResponse heroListResponse) {
                        // A null champion_list leaves the master list, the filter and the grid as
                        // they were.
                        if (heroListResponse.champion_list != null) {
                            // Cleared before refilling so a repeated load replaces the heroes
                            // rather than appending duplicates.
                            allHeroList.clear();
                            allHeroList.addAll(heroListResponse.champion_list);
                            filter = new HeroFilter(allHeroList);
                            heroAdapter.setData(allHeroList);
                        }
                    }
                });

        addSubscription(s);
    }

    CategoryMenu categoryMenu;
    PopupWindow popupWindow;

    /**
     * Category buttons each open a menu built from the filter's matching section and mark only the
     * tapped button as selected among categoryLayout's CategoryLayoutItem children. The search
     * view needs no filter, so it still works before the first load.
     */
    @Override
    public void onClick(View view) {
        ArrayList<? extends Category> sectionList = new ArrayList<>();
        // Lets the search view through even before data arrives; with an empty master list it
        // simply shows nothing.
        if (filter == null && view != searchTextView) {
            return;
        }
        if (view == roleLayout) {
            showCategoryMenu(filter.getRoles());
            for (int i = 0; i < categoryLayout.getChildCount(); i++) {
                View child = categoryLayout.getChildAt(i);
                if (child instanceof CategoryLayoutItem) {
                    if (view == child) {
                        child.setSelected(true);
                    } else {
                        child.setSelected(false);
                    }
                }
            }
        } else if (view == positionLayout) {
            showCategoryMenu(filter.getPositions());
            for (int i = 0; i < categoryLayout.getChildCount(); i++) {
                View child = categoryLayout.getChildAt(i);
                if (child instanceof CategoryLayoutItem) {
                    if (view == child) {
                        child.setSelected(true);
                    } else {
                        child.setSelected(false);
                    }
                }
            }
        } else if (view == priceLayout) {
            showCategoryMenu(filter.getPrices());
            for (int i = 0; i < categoryLayout.getChildCount(); i++) {
                View child = categoryLayout.getChildAt(i);
                if (child instanceof CategoryLayoutItem) {
                    if (view == child) {
                        child.setSelected(true);
                    } else {
                        child.setSelected(false);
                    }
                }
            }
        } else if (view == rankLayout) {
            showCategoryMenu(filter.getRankTypes());
            for (int i = 0; i < categoryLayout.getChildCount(); i++) {
                View child = categoryLayout.getChildAt(i);
                if (child instanceof CategoryLayoutItem) {
                    if (view == child) {
                        child.setSelected(true);
                    } else {
                        child.setSelected(false);
                    }
                }
            }
        } else if (view == searchTextView) {
            hideSoftInputFromWindow();
            // An empty box restores the full master list without touching the category buttons.
            if (TextUtils.isEmpty(editText.getText())) {
                heroAdapter.setData(allHeroList);
            } else {
                String key = editText.getText().toString();
                ArrayList<Champion> result = new ArrayList<>();
                // A hero matches when the key and any of its names contain one another
                for (Champion hero : allHeroList) {
                    // Matching is case-sensitive and runs both ways: key "Lee" matches a hero
                    // named "LeeSin", and key "LeeSin123" also matches it because the key contains
                    // the name.
                    if (hero.display_name.contains(key) || hero.title.contains(key) || hero.name.contains(key)
                            || key.contains(hero.title) || key.contains(hero.display_name)
                            || key.contains(hero.name)) {
                        result.add(hero);
                    }
                }
                heroAdapter.setData(result);
                // Search results ignore any chosen category, so the buttons are reset to show that
                // no category applies.
                resetCategory();
            }
        }
    }

    /**
     * Restores each button's default label, clears every selection and then calls
     * dismissCategoryMenu.
     */
    private void resetCategory() {
        roleLayout.setText("类型");
        positionLayout.setText("位置");
        priceLayout.setText("价格");
        rankLayout.setText("排序");
        roleLayout.setSelected(false);
        positionLayout.setSelected(false);
        priceLayout.setSelected(false);
        rankLayout.setSelected(false);
        dismissCategoryMenu();
    }

    /**
     * Hides the keyboard using the search box's window token, with no extra flags.
     */
    public void hideSoftInputFromWindow() {
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(),
                0);
    }

    /**
     * Each call builds a new menu and popup, full width and only as tall as its content, anchored
     * below the category row; the fields keep only the newest ones.
     */
    public void showCategoryMenu(ArrayList<? extends Category> sectionList) {
        categoryMenu = new CategoryMenu(getActivity());
        categoryMenu.setSectionData(sectionList);
        popupWindow = new PopupWindow(categoryMenu, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.showAsDropDown(categoryLayout);
    }

    public void dismissCategoryMenu() {
    }

    /**
     * Keeps its own copy of the heroes to show, so replacing or filtering it never alters the
     * master list.
     */
    private class HeroAdapter extends RecyclerView.Adapter<ViewHolder> {
        private ArrayList<Champion> showHeroList = new ArrayList<>();

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View contentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.hero_grid_item_new, parent, false);
            return new ViewHolder(contentView);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            Champion hero = showHeroList.get(position);
            // Passes 120 to getImageByName to get the avatar URI, and the caption shows the hero's
            // title.
            holder.avatar.setImageURI(hero.getImageByName(120));
            holder.textView.setText(hero.title);
        }

        @Override
        public int getItemCount() {
            return showHeroList.size();
        }

        /**
         * Copies the given list and redraws every item.
         */
        public void setData(ArrayList<Champion> heros) {
            showHeroList.clear();
            showHeroList.addAll(heros);
            notifyDataSetChanged();
        }
    }

    /**
     * Looks up the avatar and caption views once per holder, so binding only sets their content.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView avatar;
        private TextView textView;

        public ViewHolder(View itemView) {
            super(itemView);
            avatar = ((SimpleDraweeView) itemView.findViewById(R.id.hero_icon_iv));
            textView = ((TextView) itemView.findViewById(R.id.hero_title_tv));
        }
    }
}
