/*
 * Shows every champion in a pull-to-refresh grid and lets the user narrow it by type, position and
 * price, reorder it, or search it by name. loadHeros fetches the list on an IO thread and delivers
 * it on the main thread into heros and the adapter, after onLoadHerosStart has reset all filter
 * state. doClick handles every click: the four header bars open one shared PopupWindow with the
 * matching option panel. Each option updates the filter fields, rebuilds filterResult from heros
 * through HeroExtendForFilterAndSort, and hands it to the adapter through renderUi. Tapping a grid
 * cell opens that champion's web page.
 */
package com.duowan.lolbox.hero;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.duowan.fanhe.apiservice.ImageApiService;
import com.duowan.fanhe.base.BaseFragment;
import com.duowan.fanhe.discover.provider.Champion;
import com.duowan.evterex.discover.provider.HeroListResponse;
import com.duowan.lolbox.LolBoxApplication;
import com.duowan.lolbox.LolBoxDuoWanWebViewActivity;
import com.duowan.lolbox.R;
import com.duowan.lolbox.entity.serializable.HeroExtendForFilterAndSort;
import com.duowan.lolbox.hero.adapter.HeroFreeAdapter;
import com.duowan.lolbox.view.DuoWanToast;
import com.duowan.lolbox.view.LoadingView;
import com.duowan.lolbox.view.SearchViewController;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Fragment processed by AndroidAnnotations so apiService can be injected. It is also the
 * item-click listener for the grid and the dismiss listener for the filter popup, so onItemClick
 * and onDismiss are reached through those registrations rather than called directly.
 */
@EFragment
public class HeroAllFragmentNew extends BaseFragment implements  AdapterView.OnItemClickListener,PopupWindow.OnDismissListener {

    /**
     * Pull-to-refresh wrapper around the grid. Its background doubles as the dimming layer while a
     * popup is open: setPopupWindow darkens it and onDismiss restores white at full alpha.
     */
    protected PullToRefreshGridView herosPtrgv;
    protected TextView emptyTv;
    protected LoadingView loadingView;
    protected HeroFreeAdapter adapter;

    /**
     * Injected by AndroidAnnotations through the generated subclass; loadHeros dereferences it, so
     * the fragment has to be created through that subclass for the first load to work.
     */
    @Bean
    ImageApiService apiService;

    private EditText searchEditText;
    private SearchViewController searchViewController;

    /**
     * Obtained in onCreate and used only by hideSoftInputFromWindow to close the keyboard for the
     * search field.
     */
    private InputMethodManager inputMethodManager;

    protected String apiSort = "";
    /** Which list this page serves ("hero" for the hero masters' pick). */
    protected String pageType;
    /**
     * Full champion list from the last successful load. Search and every filter start again from
     * this list; it is replaced only when a response carries a non-null champion_list.
     */
    protected List<Champion> heros = new ArrayList<Champion>();

    /**
     * Current filter output after sorting by orderType; renderUi always shows this list.
     */
    private List<Champion> filterResult = new ArrayList<Champion>();
    /**
     * The same filter output kept in the order herosFilter returned it, before sorting. Only the
     * default-order option shows it.
     */
    private List<Champion> filterResultDefaultOrder = new ArrayList<Champion>();


    private String apiHost;

    private LayoutInflater inflater;
    /**
     * Anchor below which every option panel drops down.
     */
    private LinearLayout heroAllPopupWindowAnchorLl;

    private RelativeLayout heroTypeRl;
    private RelativeLayout heroPositionRl;
    private RelativeLayout heroPriceRl;
    private RelativeLayout heroOrderRl;

    private TextView heroTypeTv;
    private TextView heroPositionTv;
    private TextView heroPriceTv;
    private TextView heroOrderTv;

    /**
     * Divider lines under the four headers, in header order (type, position, price, order); the
     * one under the open header turns white and resetView sets all four back to the neutral color.
     */
    private View line1;
    private View line2;
    private View line3;
    private View line4;

    /**
     * Single PopupWindow shared by all four headers; setPopupWindow swaps in the matching panel as
     * its content before showing it.
     */
    private PopupWindow popupWindow;
    private View pwHeroType;
    private View pwHeroPosition;
    private View pwHeroPrice;
    private View pwHeroOrder;

    private int colorF5;
    private int colorFf;
    private int colorBb;
    private int color32;

    /**
     * Filter criteria passed to herosFilter. A null heroType or heroPosition, and heroPrice -1
     * with isGold false, mean nothing is chosen. onLoadHerosStart restores these initial values.
     */
    private String heroType = null;
    private String heroPosition = null;
    private boolean isGold = false;
    private int heroPrice = -1;
    /**
     * Sort applied to filterResult after each filter change; it survives filter changes until an
     * order option or a reload changes it.
     */
    private EnumHeroOrderType orderType = EnumHeroOrderType.OrderDefault;

    /**
     * Id of the selected item in each panel. Option branches compare against these to skip repeat
     * picks, and setPwItemColor uses them to highlight the right item when a panel opens.
     */
    private int heroTypeMenuId = R.id.hero_type_whole_tv;
    private int heroPositionMenuId = R.id.hero_position_whole_tv;
    private int heroPriceMenuId = R.id.hero_price_whole_tv;
    private int heroOrderMenuId = R.id.hero_order_default_tv;

    /**
     * Filled with the screen metrics in onCreateView.
     */
    private DisplayMetrics displayMetrics = new DisplayMetrics();

    /**
     * Only obtains objects that need the activity. The views they act on are created later in
     * onCreateView, which is why hideSoftInputFromWindow checks both for null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        inputMethodManager = (InputMethodManager)  getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        searchViewController = new SearchViewController(getActivity());
    }

    /**
     * Builds the view tree and starts the first load. initView must run before loadHeros because
     * onLoadHerosStart writes to the header labels and loadingView. The adapter is created after
     * loadHeros is called. The response is emitted on an IO thread and moved to the main thread by
     * observeOn, so onNext cannot run while this method is still executing on the main thread, and
     * the adapter is in place by then.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle onSavedInstanceState) {
        // 获取屏幕密度
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);


        this.inflater = inflater;



        apiHost = LolBoxApplication.getInstance().getApiHost();
        View view = inflater.inflate(R.layout.hero_all_grid_new_activity, container, false);

        // Colors are read once here. Of these, onDismiss uses colorFf to repaint the header bars.
        colorF5 = getResources().getColor(R.color.hero_color_f5f5f5);
        colorFf = getResources().getColor(R.color.hero_color_ffffff);
        colorBb = getResources().getColor(R.color.hero_color_bbbbbb);
        color32 = getResources().getColor(R.color.hero_color_3264a1);

        initView(view);

        // The four option panels are inflated once with no parent and reused. setPopupWindow swaps
        // them into the same PopupWindow, and the selection state set by setPwItemColor stays on
        // them between openings.
        pwHeroType = this.inflater
                .inflate(R.layout.hero_type_popup_window_ll, null);

        pwHeroPosition = this.inflater
                .inflate(R.layout.hero_position_popup_window_ll, null);

        pwHeroPrice = this.inflater
                .inflate(R.layout.hero_price_popup_window_ll, null);

        pwHeroOrder = this.inflater
                .inflate(R.layout.hero_order_popup_window_ll, null);




        herosPtrgv.setOnItemClickListener(this);

        // A pull refresh calls loadHeros(true), which keeps the full-screen loadingView hidden
        // because the pull header already shows progress.
        herosPtrgv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {
            @Override
            public void onRefresh(PullToRefreshBase<GridView> refreshView) {
                 loadHeros(true);
            }
        });
        loadHeros(false);

        adapter = new HeroFreeAdapter(getActivity());
        herosPtrgv.setAdapter(adapter);
        // White grid background; it is the same value onDismiss restores after the popup has
        // dimmed the grid.
        herosPtrgv.setBackgroundColor(getResources().getColor(R.color.color_ffffff));

        setHasOptionsMenu(true);//显示Menu


        // The search bar is wired through SearchViewController. The name matching itself happens
        // in the hero_search_btn branch of doClick.
        Button searchBtn = (Button) view.findViewById(R.id.hero_search_btn);
        this.searchEditText = (EditText)view.findViewById(R.id.hero_search_name_et);
        searchViewController.handleSearchBar(this.searchEditText, searchBtn);
        return view;
    }

    /**
     * Looks up the header bars, labels and divider lines and builds the shared PopupWindow.
     * loadingView is created only while the field is still null, so a second onCreateView on the
     * same fragment instance reuses the overlay already attached to the activity root.
     */
    private void initView(View view) {

        if (loadingView == null) {
            loadingView = new LoadingView(getActivity(), null);
            loadingView.attachToRoot(getActivity());
            loadingView.setVisibility(View.GONE);
        }

        emptyTv = (TextView) view.findViewById(R.id.hero_all_empty_tv);
        herosPtrgv = (PullToRefreshGridView) view.findViewById(R.id.hero_all_gv);

        heroAllPopupWindowAnchorLl = (LinearLayout)view.findViewById(R.id.hero_all_popup_window_anchor_ll);

        heroTypeRl = (RelativeLayout)view.findViewById(R.id.hero_type_rl);
        heroPositionRl = (RelativeLayout)view.findViewById(R.id.hero_position_rl);
        heroPriceRl = (RelativeLayout)view.findViewById(R.id.hero_price_rl);
        heroOrderRl = (RelativeLayout)view.findViewById(R.id.hero_order_rl);

        heroTypeTv = (TextView)view.findViewById(R.id.hero_type_tv);
        heroPositionTv = (TextView)view.findViewById(R.id.hero_position_tv);
        heroPriceTv = (TextView)view.findViewById(R.id.hero_price_tv);
        heroOrderTv = (TextView)view.findViewById(R.id.hero_order_tv);

        line1 = view.findViewById(R.id.line1);
        line2 = view.findViewById(R.id.line2);
        line3 = view.findViewById(R.id.line3);
        line4 = view.findViewById(R.id.line4);


        // With outside touches enabled and the window focusable, a tap outside the panel closes
        // it. Every close, whatever triggered it, reaches onDismiss through the listener set
        // below.
        popupWindow = new PopupWindow(getActivity());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);

        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.color.box_popmenu_bg));
        // The panel spans the full width and is only as tall as its content.
        popupWindow.setWindowLayoutMode(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setOnDismissListener(this);


    }

    /**
     * Shows the option panel for one header bar under the shared anchor. resetView runs first, so
     * only the chosen header ends up with the up arrow and the white divider; this also clears the
     * previous header when switching straight from one popup to another. doClick passes only the
     * four header ids. For example, hero_price_rl selects line3, heroPriceTv and pwHeroPrice.
     */
    private void setPopupWindow(int id){

        View tempView = null;

        resetView();

        View tempLine = null;
        TextView tempTv = null;

        switch (id){
            case R.id.hero_type_rl :
               tempLine = line1;
               tempTv = heroTypeTv;
               tempView = pwHeroType;
               break;
            case R.id.hero_position_rl :
               tempLine = line2;
               tempTv = heroPositionTv;
               tempView = pwHeroPosition;
               break;
            case R.id.hero_price_rl :
               tempLine = line3;
               tempTv = heroPriceTv;
               tempView = pwHeroPrice;
               break;
            case R.id.hero_order_rl :
               tempLine = line4;
               tempTv = heroOrderTv;
               tempView = pwHeroOrder;
               break;
            default:
                break;
        }


        if(tempTv != null){
            tempTv.setCompoundDrawablesWithIntrinsicBounds(null, null,getResources().getDrawable(R.drawable.hero_odds_pull_up), null);
        }



        if(tempLine != null){
            tempLine.setBackgroundColor(getResources().getColor(R.color.color_ffffff));
        }

        // showAsDropDown places the panel directly under heroAllPopupWindowAnchorLl. The grid is
        // then dimmed with the dark background and alpha 150 of 255; onDismiss reverses both.
        popupWindow.setContentView(tempView);
        popupWindow.showAsDropDown(heroAllPopupWindowAnchorLl);
        herosPtrgv.setBackgroundColor(getResources().getColor(R.color.color_af000000));
        herosPtrgv.getBackground().setAlpha(150);
    }

    /**
     * Walks a panel recursively and marks each TextView whose id equals id as selected, clearing
     * the selection on every other TextView that has an id, so the open panel shows the current
     * choice. Only LinearLayout containers are descended into, so a TextView inside any other kind
     * of ViewGroup is not reached. Views without an id (-1) are left unchanged. Example:
     * (pwHeroPrice, R.id.hero_price_gold_450_tv) selects that one item and deselects the rest.
     */
    private void setPwItemColor(View view,int id){


       if(view != null){
           if(view instanceof TextView){
               if(view.getId() != -1){
                   if(view.getId() == id){
                       view.setSelected(true);
                   }else{
                       view.setSelected(false);
                   }
               }
           }else if(view instanceof LinearLayout){
               for (int i = 0; i < ((ViewGroup)view).getChildCount();i++){
                   setPwItemColor(((ViewGroup) view).getChildAt(i),id);
               }
           }
       }

    }

    /**
     * 在加载数据函数开始时调用
     * @param isRefresh
     */
    protected void onLoadHerosStart(boolean isRefresh) {

        // Every load, including a pull refresh, returns all four panels to their "whole" or
        // default item. It nulls heroType and heroPosition, sets isGold false and heroPrice -1,
        // and restores the header labels, so the filter state matches the unfiltered list that
        // onNext is about to show. The two filter lists are not cleared here; the order branches
        // of doClick refill from heros while all filters are off.
        heroTypeMenuId = R.id.hero_type_whole_tv;
        heroType = null;
        heroTypeTv.setText(R.string.hero_type);
        heroOrderMenuId = R.id.hero_order_default_tv;
        orderType = EnumHeroOrderType.OrderDefault;
        heroOrderTv.setText(R.string.hero_order);
        heroPositionMenuId = R.id.hero_position_whole_tv;
        heroPosition = null;
        heroPositionTv.setText(R.string.hero_position);
        heroPriceMenuId = R.id.hero_price_whole_tv;
        isGold = false;
        heroPrice = -1;
        heroPriceTv.setText(R.string.hero_price);


        // On a pull refresh the grid's pull header shows progress, so loadingView stays hidden. On
        // the first load it is shown until onCompleted or onError hides it.
        if (isRefresh) {
            loadingView.setVisibility(View.GONE);
        } else {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fetches the whole champion list through apiService. The request runs on Schedulers.io() and
     * all three callbacks run on the main thread, so they can touch views directly. The
     * subscription is passed to addSubscription in the base fragment.
     */
    protected void loadHeros(boolean isRefresh) {

        onLoadHerosStart(isRefresh);

        Subscription s =  apiService.getApi() .getAllHerosJson()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<HeroListResponse>() {
                    @Override
                    public void onCompleted() {
                        // The refresh indicator and loading overlay are cleared on completion.
                        // An error path shows the toast and clears them as well.
                        herosPtrgv.onRefreshComplete();
                        loadingView.setVisibility(View.GONE);

                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the grid and heros keep whatever they held before, and only
                        // the toast reports the problem.
                        herosPtrgv.onRefreshComplete();
                        loadingView.setVisibility(View.GONE);
                        DuoWanToast.makeDuoWanErrorToast(getActivity(), "获取数据失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(HeroListResponse heroListResponse) {
                        // The adapter receives the response list itself, while heros is refilled
                        // with the same elements in its own ArrayList. A null champion_list leaves
                        // heros with its previous contents. emptyTv is hidden for any response,
                        // including an empty one.
                        adapter.setData(heroListResponse.champion_list);
                        adapter.notifyDataSetChanged();

                        emptyTv.setVisibility(View.GONE);
                        if(heroListResponse.champion_list != null){
                            heros.clear();
                            heros.addAll(heroListResponse.champion_list);
                        }

                    }
                });
        addSubscription(s);

    }

    /**
     * Handles the search button, the four header bars and every option item in the four panels.
     * Each option branch dismisses the popup first, then does nothing more if its id is already
     * the stored selection, so tapping the current choice again does no refiltering. Filter
     * branches rebuild filterResult from heros using all four current criteria, keep an unsorted
     * copy in filterResultDefaultOrder, and then sort filterResult by orderType before rendering.
     */
    public void doClick(View v){

        int id = v.getId();

        switch (id){

            // Name search runs over the full heros list and ignores the type, position and price
            // filters; it changes no filter field or menu id. A champion matches when
            // display_name, title or name contains the typed text, or the typed text contains one
            // of them. An empty query therefore matches every champion, since any string contains
            // the empty string. All three fields must be non-null for every champion in heros.
            case R.id.hero_search_btn: {

                hideSoftInputFromWindow();
                String searchName = searchEditText.getText().toString();

                ArrayList<Champion> searchResult = new ArrayList<Champion>();
                for (Champion champion : heros) {
                    if (champion.display_name.contains(searchName) ||
                            champion.title.contains(searchName) ||
                            champion.name.contains(searchName) ||
                            searchName.contains(champion.title) ||
                            searchName.contains(champion.display_name) ||
                            searchName.contains(champion.name)) {
                        searchResult.add(champion);
                    }
                }

                // searchResult is a new list on each search, so later filter branches that clear
                // and refill filterResult do not alter it.
                adapter.setData(searchResult);
                adapter.notifyDataSetChanged();
                break;
            }

            case R.id.hero_type_rl :
                // The keyboard is closed before a panel opens. Each header branch then highlights
                // the item stored for that panel, so the panel shows the choice last applied.
                hideSoftInputFromWindow();
                setPopupWindow(id);
                setPwItemColor(pwHeroType,heroTypeMenuId);
                break;

            case R.id.hero_position_rl :
                hideSoftInputFromWindow();
                setPopupWindow(id);
                setPwItemColor(pwHeroPosition,heroPositionMenuId);
                break;

            case R.id.hero_price_rl :
                hideSoftInputFromWindow();
                setPopupWindow(id);
                setPwItemColor(pwHeroPrice,heroPriceMenuId);
                break;

            case R.id.hero_order_rl:
                hideSoftInputFromWindow();
                setPopupWindow(id);
                setPwItemColor(pwHeroOrder,heroOrderMenuId);
                break;

            // Default order shows the list in the order herosFilter produced rather than a sorted
            // one. With no type, position or price chosen, that list is rebuilt from heros.
            // Otherwise filterResultDefaultOrder still holds the unsorted result saved by the last
            // filter branch. This branch sets the adapter itself instead of calling renderUi,
            // because renderUi always shows filterResult.
            case  R.id.hero_order_default_tv:

                popupWindow.dismiss();

                if(heroOrderMenuId != R.id.hero_order_default_tv){

                    heroOrderMenuId = R.id.hero_order_default_tv;

                    orderType = EnumHeroOrderType.OrderDefault;

                    if(heroType == null && heroPosition == null && heroPrice == -1){
                        filterResultDefaultOrder.clear();
                        if(heros != null){
                            filterResultDefaultOrder.addAll( heros);
                        }

                    }
                     // Same empty check as renderUi, applied to the list this branch shows.
                     if(filterResultDefaultOrder == null ||filterResultDefaultOrder.size() == 0){
                         emptyTv.setText(R.string.hero_all_filter_empty);
                         emptyTv.setVisibility(View.VISIBLE);
                     }else{
                         emptyTv.setVisibility(View.GONE);
                     }

                    adapter.setData(filterResultDefaultOrder);
                    adapter.notifyDataSetChanged();
                    setPwItemColor(pwHeroOrder,heroOrderMenuId);
                    heroOrderTv.setText(R.string.hero_order);

                }

                break;

            // Sort options reuse filterResult. When no filter is chosen, it is first refilled from
            // heros so the sort covers every champion. When a filter is chosen, the list already
            // filtered is re-sorted in place. Because filterResult itself is sorted,
            // filterResultDefaultOrder is what keeps the pre-sort order.
            case  R.id.hero_order_gold_tv:

                popupWindow.dismiss();

                if(heroOrderMenuId != R.id.hero_order_gold_tv){

                    heroOrderMenuId = R.id.hero_order_gold_tv;

                     orderType = EnumHeroOrderType.OrderGold;

                    if(heroType == null && heroPosition == null && heroPrice == -1){

                        filterResult.clear();
                        if(heros != null){
                            filterResult.addAll(heros);
                        }
                    }

                    HeroExtendForFilterAndSort.sortHerosByOrderType(filterResult,orderType);
                    renderUi();
                    setPwItemColor(pwHeroOrder,heroOrderMenuId);
                    heroOrderTv.setText(R.string.hero_order_gold);

                }

                break;

            // Ticket order follows the same flow with OrderTicket. The header label switches to
            // hero_order_ticket, and onLoadHerosStart sets it back to hero_order on the next load.
            case  R.id.hero_order_ticket_tv:

                popupWindow.dismiss();

                if(heroOrderMenuId != R.id.hero_order_ticket_tv){

                    heroOrderMenuId = R.id.hero_order_ticket_tv;

                    orderType = EnumHeroOrderType.OrderTicket;


                    if(heroType == null && heroPosition == null && heroPrice == -1){

                        filterResult.clear();
                        if(heros != null){
                            filterResult.addAll(heros);
                        }
                    }

                    HeroExtendForFilterAndSort.sortHerosByOrderType(filterResult,orderType);
                    renderUi();
                    setPwItemColor(pwHeroOrder,heroOrderMenuId);
                    heroOrderTv.setText(R.string.hero_order_ticket);

                }

                break;

            // Alpha order, same flow again. heroOrderMenuId is updated before setPwItemColor, so
            // the highlighted item is the new one the next time the panel opens.
            case  R.id.hero_order_alpha_tv:

                popupWindow.dismiss();

                if(heroOrderMenuId != R.id.hero_order_alpha_tv){

                    heroOrderMenuId = R.id.hero_order_alpha_tv;
                    orderType = EnumHeroOrderType.OrderAlpha;


                    if(heroType == null && heroPosition == null && heroPrice == -1){

                        filterResult.clear();
                        if(heros != null){
                            filterResult.addAll(heros);
                        }
                    }

                    HeroExtendForFilterAndSort.sortHerosByOrderType(filterResult,orderType);
                    renderUi();
                    setPwItemColor(pwHeroOrder,heroOrderMenuId);
                    heroOrderTv.setText(R.string.hero_order_alpha);

                }

                break;


            // Clearing the position stores null, the same value onLoadHerosStart uses for no
            // position chosen. The other three criteria stay as they are and are passed along
            // unchanged.
            case  R.id.hero_position_whole_tv:

                popupWindow.dismiss();

                if(heroPositionMenuId != R.id.hero_position_whole_tv){

                    heroPositionMenuId = R.id.hero_position_whole_tv;

                    heroPosition = null;

                    // Filtering always starts again from heros, not from the current filterResult,
                    // so loosening a criterion brings back champions that an earlier filter
                    // removed.
                    filterResult.clear();
                    filterResult.addAll(HeroExtendForFilterAndSort.herosFilter(heros,heroType,heroPosition,isGold,heroPrice));

                   // The unsorted filter output is copied before sorting, so the default-order
                   // option can show it later without filtering again.
                   filterResultDefaultOrder.clear();
                   filterResultDefaultOrder.addAll(filterResult);

                    // Sorting by the current orderType keeps the chosen order across filter
                    // changes. For example, with OrderAlpha chosen, picking a position yields that
                    // position's champions sorted by OrderAlpha.
                    HeroExtendForFilterAndSort.sortHerosByOrderType(filterResult,orderType);
                    heroPositionTv.setText(R.string.hero_position);
                    setPwItemColor(pwHeroPosition,heroPositionMenuId);
                    renderUi();

                }

                break;


            // Position items store a fixed string in heroPosition, and herosFilter receives it
            // together with the current heroType, isGold and heroPrice. Choosing this after a
            // 450-gold price filter, for instance, calls herosFilter(heros, heroType, this string,
            // true, 450).
            case  R.id.hero_position_solo_left_tv:

                popupWindow.dismiss();

                if(heroPositionMenuId != R.id.hero_position_solo_left_tv){

                    heroPositionMenuId = R.id.hero_position_solo_left_tv;
                    heroPosition = "上单";

                    filterResult.clear();
                    filterResult.addAll(HeroExtendForFilterAndSort.herosFilter(heros,heroType,heroPosition,isGold,heroPrice));

                    filterResultDefaultOrder.clear();
                    filterResultDefaultOrder.addAll(filterResult);

                    HeroExtendForFilterAndSort.sortHerosByOrderType(filterResult,orderType);
                    heroPositionTv.setText(R.string.hero_position_solo_left);
                    setPwItemColor(pwHeroPosition,heroPositionMenuId);
                    renderUi();

                }

                break;

            // Same flow as the other position items; only the stored string, the menu id and the
            // header label differ.
            case  R.id.hero_position_solo_middle_tv:

                popupWindow.dismiss();

                if(heroPositionMenuId != R.id.hero_position_solo_middle_tv){

                    heroPositionMenuId = R.id.hero_position_solo_middle_tv;
                    heroPosition = "中单";

                    filterResult.clear();
                    filterResult.addAll(HeroExtendForFilterAndSort.herosFilter(heros,heroType,heroPosition,isGold,heroPrice));

                    filterResultDefaultOrder.clear();
                    filterResultDefaultOrder.addAll(filterResult);

                    HeroExtendForFilterAndSort.sortHerosByOrderType(filterResult,orderType);
                    heroPositionTv.setText(R.string.hero_position_solo_middle);
                    setPwItemColor(pwHeroPosition,heroPositionMenuId);
                    renderUi();
                }

                break;

            case  R.id.hero_position_adc_tv:

                popupWindow.dismiss();
                if(heroPositionMenuId != R.id.hero_position_adc_tv){
                    heroPositionMenuId = R.id.hero_position_adc_tv;
                    // The string is passed to herosFilter exactly as written here, so it has to
                    // match whatever herosFilter compares against.
                    heroPosition = "ADC";

                    filterResult.clear();
                    filterResult.addAll(HeroExtendForFilterAndSort.herosFilter(heros,heroType,heroPosition,isGold,heroPrice));

                    filterResultDefaultOrder.clear();
                    filterResultDefaultOrder.addAll(filterResult);

                    HeroExtendForFilterAndSort.sortHerosByOrderType(filterResult,orderType);
                    heroPositionTv.setText(R.string.hero_position_adc);
                    setPwItemColor(pwHeroPosition,heroPositionMenuId);
                    renderUi();
                }

                break;

            case  R.id.hero_position_jungle_tv :

                popupWindow.dismiss();

                if(heroPositionMenuId != R.id.hero_position_jungle_tv){

                    heroPositionMenuId = R.id.hero_position_jungle_tv;
                    heroPosition = "打野";

                    filterResult.clear();
                    filterResult.addAll(HeroExtendForFilterAndSort.herosFilter(heros,heroType,heroPosition,isGold,heroPrice));

                    filterResultDefaultOrder.clear();
                    filterResultDefaultOrder.addAll(filterResult);

                    HeroExtendForFilterAndSort.sortHerosByOrderType(filterResult,orderType);
                    heroPositionTv.setText(R.string.hero_position_jungle);
                    setPwItemColor(pwHeroPosition,heroPositionMenuId);
                    renderUi();
                }

                break;



               // Last position item. As with the others, the header label is set before
               // setPwItemColor and renderUi.
               case  R.id.hero_position_support_tv :
                popupWindow.dismiss();

                if(heroPositionMenuId != R.id.hero_position_support_tv){

                  heroPositionMenuId = R.id.hero_position_support_tv;
                  heroPosition = "辅助";

                  filterResult.clear();
                  filterResult.addAll(HeroExtendForFilterAndSort.herosFilter(heros,heroType,heroPosition,isGold,heroPrice));

                  filterResultDefaultOrder.clear();
                  filterResultDefaultOrder.addAll(filterResult);

                  HeroExtendForFilterAndSort.sortHerosByOrderType(filterResult, orderType);
                  heroPositionTv.setText(R.string.hero_position_support);
                  setPwItemColor(pwHeroPosition, heroPositionMenuId);
                  renderUi();
                }

                break;




            // heroPrice -1 with isGold false is the pair meaning no price chosen, the same as the
            // field defaults and onLoadHerosStart. The order branches test heroPrice == -1 to
            // decide whether a price filter is active.
            case  R.id.hero_price_whole_tv:
                popupWindow.dismiss();
                if(heroPriceMenuId != R.id.hero_price_whole_tv){
                    heroPriceMenuId = R.id.hero_price_whole_tv;

                    isGold = false;
                    heroPrice = -1;

                    filterResult.clear();
                    filterResult.addAll(HeroExtendForFilterAndSort.herosFilter(heros,heroType,heroPosition,isGold,heroPrice));

                    filterResultDefaultOrder.clear();
                    filterResultDefaultOrder.addAll(filterResult);

                    HeroExtendForFilterAndSort.sortHerosByOrderType(filterResult,orderType);
                    setPwItemColor(pwHeroPrice,heroPriceMenuId);
                    renderUi();
                    heroPriceTv.setText(R.string.hero_price);
                }
                break;


            // isGold separates the ticket items (false) from the gold items (true); both kinds
            // store their amount in heroPrice. This item passes (false, 1000) to herosFilter.
            case  R.id.hero_price_ticket_1000_tv:
                popupWindow.dismiss();
                if(heroPriceMenuId != R.id.hero_price_ticket_1000_tv){
                    heroPriceMenuId = R.id.hero_price_ticket_1000_tv;

                    isGold = false;
                    heroPrice = 1000;

                    filterResult.clear();
                    filterResult.addAll(HeroExtendForFilterAndSort.herosFilter(heros,heroType,heroPosition,isGold,heroPrice));

                    filterResultDefaultOrder.clear();
                    filterResultDefaultOrder.addAll(filterResult);

                    HeroExtendForFilterAndSort.sortHerosByOrderType(filterResult,orderType);
                    setPwItemColor(pwHeroPrice,heroPriceMenuId);
                    renderUi();
                    heroPriceTv.setText(R.string.hero_price_ticket_1000);
                }
                break;

            // Same as the 1000 item with heroPrice 1500; isGold is reset to false here as well, so
            // moving from a gold item to a ticket item switches both values together.
            case  R.id.hero_price_ticket_1500_tv:
                popupWindow.dismiss();
                if(heroPriceMenuId != R.id.hero_price_ticket_1500_tv){
                    heroPriceMenuId = R.id.hero_price_ticket_1500_tv;

                    isGold = false;
                    heroPrice = 1500;

                    filterResult.clear();
                    filterResult.addAll(HeroExtendForFilterAndSort.herosFilter(heros,heroType,heroPosition,isGold,heroPrice));

                    filterResultDefaultOrder.clear();
                    filterResultDefaultOrder.addAll(filterResult);

                    HeroExtendForFilterAndSort.sortHerosByOrderType(filterResult,orderType);
                    setPwItemColor(pwHeroPrice,heroPriceMenuId);
                    renderUi();
                    heroPriceTv.setText(R.string.hero_price_ticket_1500);
                }
                break;

            case  R.id.hero_price_ticket_2000_tv:
                popupWindow.dismiss();

                if(heroPriceMenuId != R.id.hero_price_ticket_2000_tv){
                    heroPriceMenuId = R.id.hero_price_ticket_2000_tv;

                    isGold = false;
                    heroPrice = 2000;

                    filterResult.clear();
                    filterResult.addAll(HeroExtendForFilterAndSort.herosFilter(heros,heroType,heroPosition,isGold,heroPrice));

                    filterResultDefaultOrder.clear();
                    filterResultDefaultOrder.addAll(filterResult);

                    HeroExtendForFilterAndSort.sortHerosByOrderType(filterResult,orderType);
                    setPwItemColor(pwHeroPrice,heroPriceMenuId);
                    renderUi();
                    heroPriceTv.setText(R.string.hero_price_ticket_2000);
                }
                break;

            case  R.id.hero_price_ticket_2500_tv:
                popupWindow.dismiss();
                if(heroPriceMenuId != R.id.hero_price_ticket_2500_tv){
                    heroPriceMenuId = R.id.hero_price_ticket_2500_tv;

                    isGold = false;
                    heroPrice = 2500;
                    filterResult.clear();
                    filterResult.addAll(HeroExtendForFilterAndSort.herosFilter(heros,heroType,heroPosition,isGold,heroPrice));

                    filterResultDefaultOrder.clear();
                    filterResultDefaultOrder.addAll(filterResult);

                    HeroExtendForFilterAndSort.sortHerosByOrderType(filterResult,orderType);
                    setPwItemColor(pwHeroPrice,heroPriceMenuId);
                    renderUi();
                    heroPriceTv.setText(R.string.hero_price_ticket_2500);
                }
                break;

            // 3000 ticket item; filterResultDefaultOrder ends up as a copy of the unsorted filter
            // output, as in the other branches.
            case  R.id.hero_price_ticket_3000_tv:
                popupWindow.dismiss();
                if(heroPriceMenuId != R.id.hero_price_ticket_3000_tv){
                    heroPriceMenuId = R.id.hero_price_ticket_3000_tv;

                    isGold = false;
                    heroPrice = 3000;

                    filterResult.clear();
                    filterResult.addAll(HeroExtendForFilterAndSort.herosFilter(heros,heroType,heroPosition,isGold,heroPrice));

                    filterResultDefaultOrder.clear();
                    filterResultDefaultOrder.clear();
                    filterResultDefaultOrder.addAll(filterResult);

                    HeroExtendForFilterAndSort.sortHerosByOrderType(filterResult,orderType);
                    setPwItemColor(pwHeroPrice,heroPriceMenuId);
                    renderUi();
                    heroPriceTv.setText(R.string.hero_price_ticket_3000);
                }
                break;

            case  R.id.hero_price_ticket_3500_tv:
                popupWindow.dismiss();
                if(heroPriceMenuId != R.id.hero_price_ticket_3500_tv){
                    heroPriceMenuId = R.id.hero_price_ticket_3500_tv;
                    isGold = false;
                    heroPrice = 3500;

                    filterResult.clear();
                    filterResult.addAll(HeroExtendForFilterAndSort.herosFilter(heros,heroType,heroPosition,isGold,heroPrice));

                    filterResultDefaultOrder.clear();
                    filterResultDefaultOrder.addAll(filterResult);

                    HeroExtendForFilterAndSort.sortHerosByOrderType(filterResult,orderType);
                    setPwItemColor(pwHeroPrice,heroPriceMenuId);
                    renderUi();
                    heroPriceTv.setText(R.string.hero_price_ticket_3500);
                }
                break;

            case  R.id.hero_price_ticket_4000_tv:
                popupWindow.dismiss();
                if(heroPriceMenuId != R.id.hero_price_ticket_4000_tv){
                    heroPriceMenuId = R.id.hero_price_ticket_4000_tv;
                    isGold = false;
                    heroPrice = 4000;

                    filterResult.clear();
                    filterResult.addAll(HeroExtendForFilterAndSort.herosFilter(heros,heroType,heroPosition,isGold,heroPrice));

                    filterResultDefaultOrder.clear();
                    filterResultDefaultOrder.addAll(filterResult);

                    HeroExtendForFilterAndSort.sortHerosByOrderType(filterResult,orderType);
                    setPwItemColor(pwHeroPrice,heroPriceMenuId);
                    renderUi();
                    heroPriceTv.setText(R.string.hero_price_ticket_4000);
                }
                break;

            // Highest ticket item, 4500; the label set last is hero_price_ticket_4500.
            case  R.id.hero_price_ticket_4500_tv:
                popupWindow.dismiss();
                if(heroPriceMenuId != R.id.hero_price_ticket_4500_tv){

                    heroPriceMenuId = R.id.hero_price_ticket_4500_tv;
                    isGold = false;
                    heroPrice = 4500;

                    filterResult.clear();
                    filterResult.addAll(HeroExtendForFilterAndSort.herosFilter(heros,heroType,heroPosition,isGold,heroPrice));

                    filterResultDefaultOrder.clear();
                    filterResultDefaultOrder.addAll(filterResult);
                    HeroExtendForFilterAndSort.sortHerosByOrderType(filterResult,orderType);
                    setPwItemColor(pwHeroPrice,heroPriceMenuId);
                    renderUi();
                    heroPriceTv.setText(R.string.hero_price_ticket_4500);
                }
                break;


            // Gold items set isGold true. This one passes (true, 450) to herosFilter along with
            // the current type and position.
            case  R.id.hero_price_gold_450_tv:
                popupWindow.dismiss();
                if(heroPriceMenuId != R.id.hero_price_gold_450_tv){
                    heroPriceMenuId = R.id.hero_price_gold_450_tv;

                    isGold = true;
                    heroPrice = 450;

                    filterResult.clear();
                    filterResult.addAll(HeroExtendForFilterAndSort.herosFilter(heros,heroType,heroPosition,isGold,heroPrice));

                    filterResultDefaultOrder.clear();
                    filterResultDefaultOrder.addAll(filterResult);

                    HeroExtendForFilterAndSort.sortHerosByOrderType(filterResult,orderType);
                    setPwItemColor(pwHeroPrice,heroPriceMenuId);
                    renderUi();
                    heroPriceTv.setText(R.string.hero_price_gold_450);
                }
                break;

            case  R.id.hero_price_gold_1350_tv:
                popupWindow.dismiss();
                if(heroPriceMenuId != R.id.hero_price_gold_1350_tv){
                    heroPriceMenuId = R.id.hero_price_gold_1350_tv;

                    isGold = true;
                    heroPrice = 1350;

                    filterResult.clear();
                    filterResult.addAll(HeroExtendForFilterAndSort.herosFilter(heros,heroType,heroPosition,isGold,heroPrice));

                    filterResultDefaultOrder.clear();
                    filterResultDefaultOrder.addAll(filterResult);

                    HeroExtendForFilterAndSort.sortHerosByOrderType(filterResult,orderType);
                    setPwItemColor(pwHeroPrice,heroPriceMenuId);
                    renderUi();
                    heroPriceTv.setText(R.string.hero_price_gold_1350);
                }
                break;


            // Gold 3150 item. Any price branch, ticket or gold, replaces both isGold and
            // heroPrice, so no earlier price choice carries over.
            case  R.id.hero_price_gold_3150_tv:
                 popupWindow.dismiss();
                 if(heroPriceMenuId != R.id.hero_price_gold_3150_tv){
                     heroPriceMenuId = R.id.hero_price_gold_3150_tv;
                     isGold = true;
                     heroPrice = 3150;
                     filterResult.clear();
                     filterResult.addAll(HeroExtendForFilterAndSort.herosFilter(heros,heroType,heroPosition,isGold,heroPrice));

                     filterResultDefaultOrder.clear();
                     filterResultDefaultOrder.addAll(filterResult);

                     HeroExtendForFilterAndSort.sortHerosByOrderType(filterResult,orderType);
                     setPwItemColor(pwHeroPrice,heroPriceMenuId);
                     renderUi();
                     heroPriceTv.setText(R.string.hero_price_gold_3150);
                 }
                break;

            case  R.id.hero_price_gold_4800_tv:
                popupWindow.dismiss();
                if(heroPriceMenuId != R.id.hero_price_gold_4800_tv){

                    heroPriceMenuId = R.id.hero_price_gold_4800_tv;
                    isGold = true;
                    heroPrice = 4800;

                    filterResult.clear();
                    filterResult.addAll(HeroExtendForFilterAndSort.herosFilter(heros,heroType,heroPosition,isGold,heroPrice));
                    filterResultDefaultOrder.clear();
                    filterResultDefaultOrder.addAll(filterResult);

                    HeroExtendForFilterAndSort.sortHerosByOrderType(filterResult,orderType);
                    setPwItemColor(pwHeroPrice,heroPriceMenuId);
                    renderUi();
                    heroPriceTv.setText(R.string.hero_price_gold_4800);
                }

                break;

            // Highest gold item, 6300.
            case  R.id.hero_price_gold_6300_tv:

                popupWindow.dismiss();
                if(heroPriceMenuId != R.id.hero_price_gold_6300_tv){

                    heroPriceMenuId = R.id.hero_price_gold_6300_tv;
                    isGold = true;
                    heroPrice = 6300;
                    filterResult.clear();
                    filterResult.addAll(HeroExtendForFilterAndSort.herosFilter(heros,heroType,heroPosition,isGold,heroPrice));

                    filterResultDefaultOrder.clear();
                    filterResultDefaultOrder.addAll(filterResult);

                    HeroExtendForFilterAndSort.sortHerosByOrderType(filterResult,orderType);
                    setPwItemColor(pwHeroPrice,heroPriceMenuId);
                    renderUi();
                    heroPriceTv.setText(R.string.hero_price_gold_6300);
                }
                break;


            // A null heroType means no type chosen. It is one of the three conditions, with
            // heroPosition null and heroPrice -1, that the order branches check before refilling
            // from heros. isGold is not part of that check, but every branch that sets heroPrice
            // to -1 also sets isGold false.
            case  R.id.hero_type_whole_tv:
                popupWindow.dismiss();
                if(heroTypeMenuId != R.id.hero_type_whole_tv){
                    heroTypeMenuId = R.id.hero_type_whole_tv;
                    heroType = null;

                    filterResult.clear();

                    filterResult.addAll(HeroExtendForFilterAndSort.herosFilter(heros,heroType,heroPosition,isGold,heroPrice));

                    filterResultDefaultOrder.clear();
                    filterResultDefaultOrder.addAll(filterResult);
                    HeroExtendForFilterAndSort.sortHerosByOrderType(filterResult,orderType);
                    setPwItemColor(pwHeroType,heroTypeMenuId);
                    heroTypeTv.setText(R.string.hero_type);
                    renderUi();
                }
                break;


            // Type items store a fixed lowercase key in heroType ("novice" here) that herosFilter
            // receives unchanged; the header shows the label from R.string instead.
            case  R.id.hero_type_novices_tv :
                popupWindow.dismiss();

                if(heroTypeMenuId != R.id.hero_type_novices_tv){

                    heroTypeMenuId = R.id.hero_type_novices_tv;
                    heroType = "novice";


                    filterResult.clear();
                    filterResult.addAll(HeroExtendForFilterAndSort.herosFilter(heros,heroType,heroPosition,isGold,heroPrice));

                    filterResultDefaultOrder.clear();
                    filterResultDefaultOrder.addAll(filterResult);
                    HeroExtendForFilterAndSort.sortHerosByOrderType(filterResult,orderType);
                    heroTypeTv.setText(R.string.hero_type_novices);
                    setPwItemColor(pwHeroType,heroTypeMenuId);
                    renderUi();
                }

                break;



            // The key stored for this item is "fighter" while the item id and label say warriors.
            // The id, key and label have to stay paired when the options are edited.
            case  R.id.hero_type_warriors_tv:

                popupWindow.dismiss();

                if(heroTypeMenuId != R.id.hero_type_warriors_tv){

                    heroTypeMenuId = R.id.hero_type_warriors_tv;
                    heroType = "fighter";


                    filterResult.clear();
                    filterResult.addAll(HeroExtendForFilterAndSort.herosFilter(heros,heroType,heroPosition,isGold,heroPrice));
                    filterResultDefaultOrder.clear();
                    filterResultDefaultOrder.addAll(filterResult);

                    HeroExtendForFilterAndSort.sortHerosByOrderType(filterResult,orderType);
                    heroTypeTv.setText(R.string.hero_type_warriors);
                    setPwItemColor(pwHeroType,heroTypeMenuId);
                    renderUi();
                }

                break;
            // Mage option with the key "mage"; the flow matches the other type items.
            case  R.id.hero_type_mages_tv:
                popupWindow.dismiss();
                if(heroTypeMenuId != R.id.hero_type_mages_tv){

                    heroTypeMenuId = R.id.hero_type_mages_tv;
                    heroType = "mage";

                    filterResult.clear();
                    filterResult.addAll(HeroExtendForFilterAndSort.herosFilter(heros,heroType,heroPosition,isGold,heroPrice));

                    filterResultDefaultOrder.clear();
                    filterResultDefaultOrder.addAll(filterResult);
                    HeroExtendForFilterAndSort.sortHerosByOrderType(filterResult, orderType);
                    heroTypeTv.setText(R.string.hero_type_mages);
                    setPwItemColor(pwHeroType,heroTypeMenuId);
                    renderUi();
                }
                break;

            case  R.id.hero_type_assassins_tv:
                popupWindow.dismiss();
                if(heroTypeMenuId != R.id.hero_type_assassins_tv){

                    heroTypeMenuId = R.id.hero_type_assassins_tv;
                    heroType = "assassin";

                    filterResult.clear();
                    filterResult.addAll(HeroExtendForFilterAndSort.herosFilter(heros,heroType,heroPosition,isGold,heroPrice));

                    filterResultDefaultOrder.clear();
                    filterResultDefaultOrder.addAll(filterResult);
                    HeroExtendForFilterAndSort.sortHerosByOrderType(filterResult,orderType);
                    heroTypeTv.setText(R.string.hero_type_assassins);
                    setPwItemColor(pwHeroType,heroTypeMenuId);
                    renderUi();
                }
                break;

            // Tank option with the key "tank". As everywhere, the menu id is updated before
            // filtering so that the panel highlights this item.
            case  R.id.hero_type_tanks_tv :
                popupWindow.dismiss();
                if(heroTypeMenuId != R.id.hero_type_tanks_tv){

                    heroTypeMenuId = R.id.hero_type_tanks_tv;
                    heroType = "tank";
                    filterResult.clear();
                    filterResult.addAll(HeroExtendForFilterAndSort.herosFilter(heros,heroType,heroPosition,isGold,heroPrice));

                    filterResultDefaultOrder.clear();
                    filterResultDefaultOrder.addAll(filterResult);
                    HeroExtendForFilterAndSort.sortHerosByOrderType(filterResult,orderType);
                    heroTypeTv.setText(R.string.hero_type_tanks);
                    setPwItemColor(pwHeroType,heroTypeMenuId);
                    renderUi();

                }
                break;


            case  R.id.hero_type_supports_tv:
                popupWindow.dismiss();
                if(heroTypeMenuId != R.id.hero_type_supports_tv){

                    heroTypeMenuId = R.id.hero_type_supports_tv;
                    heroType = "support";

                    filterResult.clear();
                    filterResult.addAll(HeroExtendForFilterAndSort.herosFilter(heros,heroType,heroPosition,isGold,heroPrice));

                    filterResultDefaultOrder.clear();
                    filterResultDefaultOrder.addAll(filterResult);
                    HeroExtendForFilterAndSort.sortHerosByOrderType(filterResult, orderType);
                    heroTypeTv.setText(R.string.hero_type_supports);
                    setPwItemColor(pwHeroType,heroTypeMenuId);
                    renderUi();
                }
                break;

            // The key stored is "marksman" while the id and label say shooters. An id that no case
            // matches falls to default and does nothing, so a new option item needs its own case.
            case  R.id.hero_type_shooters_tv:
                popupWindow.dismiss();
                if(heroTypeMenuId != R.id.hero_type_shooters_tv){

                    heroTypeMenuId = R.id.hero_type_shooters_tv;
                    heroType = "marksman";

                    filterResult.clear();
                    filterResult.addAll(HeroExtendForFilterAndSort.herosFilter(heros,heroType,heroPosition,isGold,heroPrice));

                    filterResultDefaultOrder.clear();
                    filterResultDefaultOrder.addAll(filterResult);
                    HeroExtendForFilterAndSort.sortHerosByOrderType(filterResult,orderType);
                    heroTypeTv.setText(R.string.hero_type_shooters);
                    setPwItemColor(pwHeroType,heroTypeMenuId);
                    renderUi();
                }

                break;


            default:
                break;

        }



    }



    public void category() {

    }



    /**
     * Shows filterResult and toggles emptyTv: when the filters leave nothing, emptyTv shows the
     * hero_all_filter_empty text, otherwise it is hidden. It always uses filterResult, so callers
     * must refill and sort that list before calling.
     */
    private void renderUi(){

        if(filterResult == null || filterResult.size() == 0){
            emptyTv.setText(R.string.hero_all_filter_empty);
            emptyTv.setVisibility(View.VISIBLE);
        }else{
            emptyTv.setVisibility(View.GONE);
        }

        adapter.setData(filterResult);
        adapter.notifyDataSetChanged();

    }

    /**
     * Closes the keyboard using the search field's window token. The null checks cover calls made
     * before onCreate and onCreateView have set these fields.
     */
    public void hideSoftInputFromWindow() {
        if (inputMethodManager != null && searchEditText != null) {
            inputMethodManager.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
        }
    }

    /**
     * Opens the tapped champion's page in LolBoxDuoWanWebViewActivity. The item is looked up
     * through parent's adapter; any exception from the lookup or the cast is printed and leaves
     * champion null, so the tap is ignored.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Champion champion = null;

        try {
            champion = (Champion) parent.getAdapter().getItem(position);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (champion == null) return;

        Context context = view.getContext();
        if(context != null){
            String hero_name = champion.display_name;
            // The page address is HOST_WEBPD followed by the hero-index page path and champion.id.
            // display_name becomes the title extra, and shareScreen is passed as false.
            String url = LolBoxApplication.HOST_WEBPD +"/m/?page=hero-index&hero_id="+champion.id;
            Intent mIntent = new Intent(context, LolBoxDuoWanWebViewActivity.class);
            mIntent.putExtra("page", url);
            mIntent.putExtra("title", hero_name);
            mIntent.putExtra("shareScreen", false);
            view.getContext().startActivity(mIntent);
        }
    }

    /**
     * Runs on every close of the shared popup, whether an option branch called dismiss or the user
     * tapped outside. It repaints all four header bars white, undoes the grid dimming from
     * setPopupWindow, and through resetView puts every arrow back to pull-down and every divider
     * back to the neutral color.
     */
    @Override
    public void onDismiss() {

        heroTypeRl.setBackgroundColor(colorFf);

        heroPositionRl.setBackgroundColor(colorFf);

        heroPriceRl.setBackgroundColor(colorFf);

        heroOrderRl.setBackgroundColor(colorFf);

        herosPtrgv.setBackgroundColor(getResources().getColor(R.color.color_ffffff));
        herosPtrgv.getBackground().setAlpha(255);

        resetView();

    }

    /**
     * Gives all four headers their closed look. It is called by setPopupWindow before one header
     * is highlighted and by onDismiss, and it relies on initView having assigned the lines and
     * labels.
     */
    private void resetView(){
        line1.setBackgroundColor(getResources().getColor(R.color.color_f3f3f3));
        line2.setBackgroundColor(getResources().getColor(R.color.color_f3f3f3));
        line3.setBackgroundColor(getResources().getColor(R.color.color_f3f3f3));
        line4.setBackgroundColor(getResources().getColor(R.color.color_f3f3f3));

        heroTypeTv.setCompoundDrawablesWithIntrinsicBounds(null, null,getResources().getDrawable(R.drawable.hero_odds_pull_down), null);
        heroPositionTv.setCompoundDrawablesWithIntrinsicBounds(null, null,getResources().getDrawable(R.drawable.hero_odds_pull_down), null);
        heroPriceTv.setCompoundDrawablesWithIntrinsicBounds(null, null,getResources().getDrawable(R.drawable.hero_odds_pull_down), null);
        heroOrderTv.setCompoundDrawablesWithIntrinsicBounds(null, null,getResources().getDrawable(R.drawable.hero_odds_pull_down), null);

    }
}
