/*
 * A fragment that shows a pull-to-refresh list of game rows, plus a separate search list. loadData
 * is the single entry point for fetching: it checks connectivity, shows the loading state and asks
 * GameDataLoader for the first page, the next page or search results. One of three callbacks then
 * passes the result to handleResult, which fills listAdapter or searchAdapter. Without a network
 * it shows a settings button and registers a receiver that reloads once connectivity returns.
 * currentPage, lastRefreshTime and bannerView are shared across these paths.
 */
package com.duowan.kiwihelper;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.duowan.kiwihelper.widget.BannerView;
import com.duowan.kiwihelper.widget.NoScrollGridView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;
import java.util.Locale;

public class GameList extends Fragment
  implements TextWatcher, View.OnKeyListener, AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView>
{
  /**
   * Minimum gap in milliseconds between automatic reloads on resume; 120000 ms is two minutes.
   */
  private long refreshInterval = 120000L;
  /**
   * The last page requested: reset to 1 for a full reload, raised before each load-more request
   * and lowered again if that request returns null.
   */
  private int currentPage = 1;
  /**
   * Set only when a list load returns items, so failed or empty loads leave the resume timer
   * counting from the last success.
   */
  private long lastRefreshTime = 0L;
  private TextView searchEmptyView;
  private ListView searchList;
  private EditText searchEdit;
  private ImageButton clearButton;
  private Button cancelButton;
  private FrameLayout emptyView;
  private PullToRefreshListView pullRefreshList;
  private ProgressBar loadingBar;
  private Button noNetworkButton;
  /**
   * The banner view most recently bound by GameItemAdapter; onResume and onPause start and stop
   * its auto-play.
   */
  private BannerView bannerView = null;
  /**
   * Non-null only while a connectivity receiver is registered; onPause and the receiver itself
   * clear it after unregistering.
   */
  private BroadcastReceiver connectivityReceiver;
  private GameDataLoader gameLoader = new GameDataLoader();
  private GameItemAdapter listAdapter;
  private GameItemAdapter searchAdapter;
  private LoaderCallbacks.Callback<List<Object>> searchCallback = new LoaderCallbacks.Callback<List<Object>>() {
    @Override
    public void onResult(List<Object> result, boolean hasNext) {
      // Results are dropped when the fragment has no activity, is detached or its activity is
      // finishing, because handleResult touches views and the activity.
      if ((GameList.this.getActivity() == null) || (GameList.this.isDetached()) || (GameList.this.getActivity().isFinishing())) {
        return;
      }
      GameList.this.handleResult(result, GameList.RefreshType.Search);
    }
  };
  private LoaderCallbacks.Callback<List<Object>> loadMoreCallback = new LoaderCallbacks.Callback<List<Object>>() {
    @Override
    public void onResult(List<Object> result, boolean hasNext) {
      // A failed load-more rolls the page back before the lifecycle check, so the next pull-up
      // asks for the same page again. For example, if page 3 fails, currentPage returns to 2 and
      // the next request is again page 3.
      if (result == null)
        GameList.this.currentPage = GameList.this.currentPage - 1;
      else {
        // Pull-up loading stays enabled only while the loader reports a next page.
        GameList.this.setLoadMoreEnabled(hasNext);
      }
      if ((GameList.this.getActivity() == null) || (GameList.this.isDetached()) || (GameList.this.getActivity().isFinishing())) {
        return;
      }
      GameList.this.handleResult(result, GameList.RefreshType.LoadMore);
    }
  };
  private LoaderCallbacks.Callback<List<Object>> replaceCallback = new LoaderCallbacks.Callback<List<Object>>() {
    @Override
    public void onResult(List<Object> result, boolean hasNext) {
      // A failed reload keeps the current pull mode unchanged.
      if (result != null)
        GameList.this.setLoadMoreEnabled(hasNext);
      if ((GameList.this.getActivity() == null) || (GameList.this.isDetached()) || (GameList.this.getActivity().isFinishing())) {
        return;
      }
      GameList.this.handleResult(result, GameList.RefreshType.ReplaceAll);
    }
  };

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    // Only single GameItem rows open a game; banner and grouped rows ignore taps here.
    if ((parent.getAdapter().getItem(position) instanceof GameModels.GameItem))
      openGame((GameModels.GameItem)parent.getAdapter().getItem(position));
  }

  @Override
  public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
  {
    loadData(RefreshType.ReplaceAll);
  }

  @Override
  public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
  {
    loadData(RefreshType.LoadMore);
  }

  @Override
  public boolean onKey(View view, int keyCode, KeyEvent event) {
    boolean eventHandled = true;
    switch (keyCode) {
    // A search runs once per Enter release and only for non-empty text. Other keys return
    // false, so the EditText still handles them.
    case KeyEvent.KEYCODE_ENTER:
      if ((event.getAction() == KeyEvent.ACTION_UP) && (!TextUtils.isEmpty(this.searchEdit.getText()))) {
        loadData(RefreshType.Search);
        AppUtils.hideKeyboard(view);
      }
      break;
    default:
      eventHandled = false;
    }
    return eventHandled;
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count)
  {
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after)
  {
  }

  @Override
  public void afterTextChanged(Editable s) {
    // The clear button shows only while the search box has text.
    this.clearButton.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    return inflater.inflate(R.layout.kw_game_list, container, false); }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    bindViews(view);
  }

  @Override
  public void onResume() {
    super.onResume();
    // No automatic reload happens while the search list shows.
    // lastRefreshTime starts at 0, so the first resume always loads.
    if ((System.currentTimeMillis() - this.lastRefreshTime > this.refreshInterval) && (this.searchList.getVisibility() != View.VISIBLE)) {
      loadData(RefreshType.ReplaceAll);
    }
    if (this.bannerView != null)
      this.bannerView.startAutoPlay();
  }

  @Override
  public void onPause()
  {
    Activity activity = getActivity();
    if ((activity != null) && (this.connectivityReceiver != null)) {
      // Unregistered on pause; a later offline loadData registers a new receiver.
      activity.unregisterReceiver(this.connectivityReceiver);
      this.connectivityReceiver = null;
    }

    super.onPause();
    if (this.bannerView != null)
      this.bannerView.stopAutoPlay();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    // Only when both the request code and result code are 910 does the returned intent replace the
    // activity's intent, whose username and password extras openGame reads.
    if ((requestCode == 910) && (resultCode == 910))
      getActivity().setIntent(data);
  }

  private void bindViews(View view)
  {
    // Adapters are created here, where getActivity() is non-null, because the GameItemAdapter
    // constructor passes the activity to its base.
    this.listAdapter = new GameItemAdapter();
    this.searchAdapter = new GameItemAdapter();
    this.searchEdit = ((EditText)view.findViewById(R.id.search));
    this.searchEdit.addTextChangedListener(this);
    this.searchEdit.setOnKeyListener(this);
    this.searchEdit.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Tapping the search box hides the main list and shows the cancel button.
        GameList.this.pullRefreshList.setVisibility(View.INVISIBLE);
        GameList.this.cancelButton.setVisibility(View.VISIBLE);
      }
    });
    this.clearButton = ((ImageButton)view.findViewById(R.id.clear));
    this.clearButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Clearing the text also hides the clear button through afterTextChanged.
        GameList.this.searchEdit.setText("");
      }
    });
    this.cancelButton = ((Button)view.findViewById(R.id.cancel));
    this.cancelButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        GameList.this.cancelSearch();
      }
    });
    this.emptyView = ((FrameLayout)view.findViewById(R.id.empty));

    this.pullRefreshList = ((PullToRefreshListView)view.findViewById(R.id.pull_list));
    this.pullRefreshList.setAdapter(this.listAdapter);
    this.pullRefreshList.setOnRefreshListener(this);
    this.pullRefreshList.setOnItemClickListener(this);
    // The empty view shows whenever listAdapter has no rows.
    this.pullRefreshList.setEmptyView(this.emptyView);

    this.searchEmptyView = ((TextView)view.findViewById(R.id.search_empty));
    this.searchList = ((ListView)view.findViewById(R.id.search_list));
    this.searchList.setAdapter(this.searchAdapter);
    this.searchList.setEmptyView(this.searchEmptyView);
    this.searchList.setOnItemClickListener(this);
    // Hidden at first so no empty-search message appears before a search has run.
    this.searchEmptyView.setVisibility(View.INVISIBLE);

    this.loadingBar = ((ProgressBar)view.findViewById(R.id.loading));

    this.noNetworkButton = ((Button)view.findViewById(R.id.no_network));
    this.noNetworkButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        AppUtils.openNetworkSettings(GameList.this.getActivity());
      }
    });
  }

  private void cancelSearch() {
    // Restores the browse state: hides the keyboard, clears the query and search results, and
    // shows the main list, or the no-network button when offline.
    Context context = getActivity();
    InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
    imm.hideSoftInputFromWindow(this.searchEdit.getWindowToken(), 0);

    this.searchEdit.setText("");
    if (AppUtils.isNetworkAvailable(context))
      this.pullRefreshList.setVisibility(View.VISIBLE);
    else {
      this.noNetworkButton.setVisibility(View.VISIBLE);
    }
    this.searchList.setVisibility(View.INVISIBLE);
    this.searchAdapter.clearItems();
    this.searchEmptyView.setVisibility(View.INVISIBLE);
    this.cancelButton.setVisibility(View.GONE);
  }

  private void openGame(GameModels.GameItem game) {
    Activity activity = getActivity();
    Intent intent = activity.getIntent();

    // Source is fixed at 1, and the credentials come from the activity intent's username and
    // password extras.
    LaunchModels.LaunchParams params = new LaunchModels.LaunchParams(game.sid, game.subSid);
    params.source = 1;
    params.presenterUid = game.presenterUid;
    params.username = intent.getStringExtra("username");
    params.password = intent.getStringExtra("password");
    params.channelType = game.channelType;
    GameLauncher.launch(activity, params);
  }

  private void loadData(RefreshType type) {
    // When offline, nothing is requested; the no-network state shows, and a receiver waits to
    // retry as a full reload.
    if (!AppUtils.isNetworkAvailable(getActivity())) {
      showNoNetwork();
      registerNetworkReceiver();
    } else {
      showLoading(type);
      if (type == RefreshType.Search) {
        this.gameLoader.search(this.searchEdit.getText().toString(), this.searchCallback);
      } else if (type == RefreshType.LoadMore) {
        // Raises currentPage before the request, so page 2 becomes a request for page 3;
        // loadMoreCallback undoes this if the request fails.
        this.currentPage = (type == RefreshType.ReplaceAll ? 1 : this.currentPage + 1);
        this.gameLoader.loadPage(this.currentPage, this.loadMoreCallback);
      } else if (type == RefreshType.ReplaceAll) {
        // Restarts paging, so the next load-more asks for page 2.
        this.currentPage = 1;
        this.gameLoader.loadFirstPage(this.replaceCallback);
      }
    }
  }

  private void showNoNetwork()
  {
    this.noNetworkButton.setVisibility(View.VISIBLE);
    this.pullRefreshList.setVisibility(View.INVISIBLE);
    this.loadingBar.setVisibility(View.INVISIBLE);
  }

  private void showLoading(RefreshType type) {
    this.noNetworkButton.setVisibility(View.INVISIBLE);
    // A search always shows the spinner and hides both lists. A list load shows the spinner only
    // when nothing is listed yet; otherwise it keeps the list visible and calls the widget's k().
    if (type == RefreshType.Search) {
      this.loadingBar.setVisibility(View.VISIBLE);
      this.pullRefreshList.setVisibility(View.INVISIBLE);
      this.searchList.setVisibility(View.INVISIBLE);
      this.searchEmptyView.setVisibility(View.INVISIBLE);
    } else if (this.listAdapter.isEmpty()) {
      this.loadingBar.setVisibility(View.VISIBLE);
      this.pullRefreshList.setVisibility(View.INVISIBLE);
    } else {
      this.pullRefreshList.setVisibility(View.VISIBLE);
      this.loadingBar.setVisibility(View.INVISIBLE);
      this.pullRefreshList.k();
    }
  }

  private void showResults(RefreshType type) {
    if (type == RefreshType.Search)
      this.searchList.setVisibility(View.VISIBLE);
    else {
      this.pullRefreshList.setVisibility(View.VISIBLE);
      // Ends any pull-to-refresh indicator that a pull gesture started.
      this.pullRefreshList.onRefreshComplete();
    }
    this.loadingBar.setVisibility(View.INVISIBLE);
  }

  private void registerNetworkReceiver() {
    // At most one receiver is registered at a time, so repeated offline loads do not stack
    // receivers.
    if (this.connectivityReceiver != null)
      return;
    BroadcastReceiver receiver = new BroadcastReceiver()
    {
      @Override
      public void onReceive(Context context, Intent intent) {
        // The connectivity broadcast sets "noConnectivity" to true when the connection is lost; a
        // missing extra counts as connected.
        Boolean connected = Boolean.valueOf(!intent.getBooleanExtra("noConnectivity", false));
        if (connected.booleanValue()) {
          Activity activity = GameList.this.getActivity();
          if (activity != null) {
            // The receiver removes itself on the first connected broadcast and starts a full
            // reload. If there is no activity, it only clears the field.
            activity.unregisterReceiver(this);
            GameList.this.loadData(RefreshType.ReplaceAll);
          }
          GameList.this.connectivityReceiver = null;
        }
      }
    };
    this.connectivityReceiver = receiver;
    IntentFilter filter = new IntentFilter();
    filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
    getActivity().registerReceiver(receiver, filter);
  }

  private void handleResult(List<Object> result, RefreshType type) {
    showResults(type);
    // Search results always replace the previous ones; a null or empty result leaves the list
    // empty, so the search empty view shows.
    if (type == RefreshType.Search) {
      this.searchAdapter.clearItems();
      if (!isEmptyList(result))
        this.searchAdapter.addItems(result);
    }
    else if (isEmptyList(result)) {
      // For list loads, a null or empty result only shows a toast and keeps the current rows.
      AppUtils.showToast(getActivity(), R.string.kw_null_list);
    } else {
      this.lastRefreshTime = System.currentTimeMillis();
      if (type == RefreshType.LoadMore) {
        // Load-more appends only rows not already present; a reload or category load replaces
        // everything.
        addUniqueItems(result);
      } else {
        this.listAdapter.clearItems();
        this.listAdapter.addItems(result);
      }
    }
  }

  private void setLoadMoreEnabled(boolean value) {
    // BOTH allows pull-down refresh and pull-up loading; PULL_FROM_START allows only pull-down
    // refresh.
    this.pullRefreshList.setMode(value ? PullToRefreshBase.Mode.BOTH : PullToRefreshBase.Mode.PULL_FROM_START);
  }

  /**
   * Each incoming item is compared by equals() against every row currently in the adapter, and is
   * added only when no match is found.
   */
  private void addUniqueItems(List<Object> result) {
    for (Object obj : result) {
      boolean contains = false;
      int count = this.listAdapter.getCount();
      for (int i = 0; i < count; i++) {
        this.listAdapter.getItem(i);
        if (obj.equals(this.listAdapter.getItem(i))) {
          contains = true;
          break;
        }
      }
      if (!contains)
        this.listAdapter.addItem(obj);
    }
  }

  private boolean isEmptyList(List<Object> list) {
    return (list == null) || (list.isEmpty());
  }

  public class GameItemAdapter extends BaseItemAdapter<Object>
  {
    public GameItemAdapter() {
      // The layouts are listed in the same order as the types from getItemViewType: 0 single game,
      // 1 banner, 2 classification grid, 3 live pair.
      super(GameList.this.getActivity(), 
        new int[] { R.layout.kw_live, R.layout.homepage_hot_live_banner_item, R.layout.homepage_classification_lable, 
        R.layout.homepage_live_pair });
    }

    @Override
    protected void bindView(View view, Object obj)
    {
      if ((obj instanceof GameModels.GameItem)) {
        GameViewBinder.bindGame(view, (GameModels.GameItem)obj);
      } else if ((obj instanceof GameModels.BannerItem)) {
        // Keeps a single banner auto-playing: if a different banner view is bound, the old one is
        // stopped before bannerView switches to the new one.
        if ((GameList.this.bannerView != view) && (GameList.this.bannerView != null))
          GameList.this.bannerView.stopAutoPlay();
        GameList.this.bannerView = ((BannerView)view);
        GameViewBinder.bindBanner(GameList.this.getActivity(), view, (GameModels.BannerItem)obj);
      } else if (((obj instanceof List)) && (!((List)obj).isEmpty()))
        if ((((List)obj).get(0) instanceof GameModels.ClassificationItem)) {
          GameViewBinder.bindClassifications(view, (List)obj, new ClassificationGridAdapter());
        } else {
          GameViewBinder.bindLivePair(view, (List)obj, false);

          // The live-pair layout must contain live_a and live_b, each with a game_name view; both
          // names are hidden.
          View leftItem = view.findViewById(R.id.live_a);
          leftItem.findViewById(R.id.game_name).setVisibility(View.GONE);
          View rightItem = view.findViewById(R.id.live_b);
          rightItem.findViewById(R.id.game_name).setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemViewType(int position)
    {
      // Type 0 also covers empty lists and any unrecognised object. For example, a list starting
      // with a ClassificationItem gets type 2, and a list of games gets type 3.
      int type = 0;
      Object item = getItem(position);
      if ((item instanceof GameModels.GameItem))
        type = 0;
      else if ((item instanceof GameModels.BannerItem))
        type = 1;
      else if ((item instanceof List)) {
        type = 0;
        if (!((List)item).isEmpty()) {
          if ((((List)item).get(0) instanceof GameModels.ClassificationItem))
            type = 2;
          else {
            type = 3;
          }
        }

      }

      return type;
    }

    @Override
    protected boolean matchesFilter(Object item, CharSequence constraint) {
      boolean matches = false;
      if ((item instanceof GameModels.GameItem)) {
        GameModels.GameItem game = (GameModels.GameItem)item;
        // The match is a case-insensitive substring test on live name, nick and game name, with
        // both sides lowercased using Locale.CHINA. For example, the filter "LoL" matches the nick
        // "lolita".
        String filter = constraint.toString().toLowerCase(Locale.CHINA);
        matches = (containsText(game.liveName, filter)) || (containsText(game.nick, filter)) || (containsText(game.gameName, filter));
      }
      else {
        matches = super.matchesFilter(item, constraint);
      }
      return matches;
    }

    private boolean containsText(String text, CharSequence filter) {
      return text.toLowerCase(Locale.CHINA).contains(filter);
    }

    public class ClassificationGridAdapter extends NoScrollGridView.ListGridAdapter
    {
      ClassificationGridAdapter()
      {
        super(GameList.this.getActivity());
      }

      @Override
      public int getLayoutId()
      {
        return R.layout.homepage_classification_lable_item;
      }

      @Override
      public void bindView(View view, Object obj)
      {
        if ((obj instanceof GameModels.ClassificationItem)) {
          final GameModels.ClassificationItem item = (GameModels.ClassificationItem)obj;
          GameViewBinder.bindClassification(view, item, new View.OnClickListener()
          {
            @Override
            public void onClick(View view) {
              // Tapping a category reloads the main list with that category's items through
              // replaceCallback, replacing all rows and updating the pull mode.
              GameList.this.gameLoader.loadByCategory(item.categoryId, GameList.this.replaceCallback);
            }
          });
        }
      }
    }
  }

  private static enum RefreshType
  {
    ReplaceAll, LoadMore, Search;
  }
}
