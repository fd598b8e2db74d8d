/*
 * Shows one week of statistics for a single hero: rank, average win rate and a list of charts.
 * onCreate reads the hero id and name from the intent, builds the views once, then starts a load.
 * Pull-to-refresh starts the same load with isRefresh set. getHeroWeekData fetches JSON through
 * RequestManager and parses it with getHeroWeekDataFromJson into a HeroWeekData, then pushes the
 * rank, win rate and charts into the header views and HeroWeekDataAdapter. Every view change made
 * from the request callback goes through CallbackInUI.post, and each callback ends by closing
 * whichever progress indicator the load opened.
 */
package com.duowan.lolbox.hero;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.duowan.lolbox.LolBoxApplication;
import com.duowan.lolbox.R;
import com.duowan.lolbox.entity.HeroWeekData;
import com.duowan.lolbox.entity.HeroWeekDataChart;
import com.duowan.lolbox.hero.adapter.HeroWeekDataAdapter;
import com.duowan.lolbox.heziui.callback.CallbackInUI;
import com.duowan.lolbox.net.RequestCallback;
import com.duowan.lolbox.net.RequestManager;
import com.duowan.lolbox.net.ResponseCode;
import com.duowan.lolbox.view.DuoWanToast;
import com.duowan.lolbox.view.LoadingView;
import com.duowan.lolbox.view.PullToRefreshListView;
import com.duowan.lolbox.view.TitleView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.json.JSONArray;
import org.json.JSONObject;

public class LolboxHeroWeekDataNewActivity extends Activity{
    private TitleView title;
    private String heroWeekDataUrlPre;
    private String heroId;
    /**
     * The list whose header holds heroRankTv and averageWinRateTv and whose rows come from
     * heroWeekDataAdapter; its refresh listener triggers a reload.
     */
    private PullToRefreshListView chartPtrlv  ;
    private LinearLayout chartPtrlvHeaderLl;
    /**
     * Progress view shown only for the first load; a refresh relies on the list's own pull
     * indicator instead.
     */
    private LoadingView loadingView;
    private HeroWeekDataAdapter heroWeekDataAdapter;
    private String heroNameCh;
    private TextView heroRankTv, averageWinRateTv;
    /**
     * Shown only when a successful network response parses to nothing; hidden again at the start
     * of each response.
     */
    private TextView emptyTv;
    /**
     * Intent extra keys that callers use to pass the hero's display name and id; both are read
     * once in onCreate.
     */
    public static String HERONAME="LolboxHeroWeekDataNewActivity_NAME";
    public static String HEROID=  "LolboxHeroWeekDataNewActivity_ID";
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hero_week_data_new_activity);
        // The hero id is appended to this prefix on each request; it is built before initView and
        // the first load, both of which depend on it.
        heroWeekDataUrlPre = LolBoxApplication.getInstance().getStaticHost() + "/apiHeroWeekData.php?heroId=";
        Intent intent = getIntent();
        heroId = intent.getStringExtra(HEROID);
        heroNameCh = intent.getStringExtra(HERONAME);
        // initView must run before getHeroWeekData, since the load shows loadingView and its
        // callbacks write to the header and adapter created here.
        initView();
        getHeroWeekData(false);
    }
    
    private void initView(){
        // The null check keeps a second call from attaching another loading view to the root.
        if(loadingView == null) {
            loadingView = new LoadingView(this,null);
            loadingView.attachToRoot(this);
            loadingView.setVisibility(View.GONE);
        }
        title = (TitleView)findViewById(R.id.hero_week_data_title);
        // A missing name extra still gives the title its fixed prefix, with nothing after it.
        if(heroNameCh != null) {
            title.setTitle("一周数据:" + heroNameCh);
        }
        else{
            title.setTitle("一周数据:");
        }
        chartPtrlvHeaderLl = (LinearLayout)getLayoutInflater().inflate(R.layout.hero_week_data_ptrlv_header, null);
        heroRankTv = (TextView)chartPtrlvHeaderLl.findViewById(R.id.hero_rank_tv);
        averageWinRateTv = (TextView)chartPtrlvHeaderLl.findViewById(R.id.average_win_rate_tv);
        chartPtrlv = (PullToRefreshListView)findViewById(R.id.hero_week_data_ptrlv);
        // The header is added before the adapter is set; on older Android versions ListView
        // rejects addHeaderView once an adapter is attached.
        chartPtrlv.getRefreshableView().addHeaderView(chartPtrlvHeaderLl);
        heroWeekDataAdapter = new HeroWeekDataAdapter(this);
        chartPtrlv.setAdapter(heroWeekDataAdapter);
        chartPtrlv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>()
        {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView)
            {
                getHeroWeekData(true);
            }
        });
        
        emptyTv = (TextView)findViewById(R.id.hero_week_data_empty_tv);
    }
    
    /**
     * isRefresh separates a pull-to-refresh from the first load: it decides whether loadingView is
     * shown, whether a cached response may fill the views, and which indicator is closed at the
     * end.
     */
    private void getHeroWeekData(final boolean isRefresh){ 
        if(isRefresh) {
            loadingView.setVisibility(View.GONE);
        }
        else{
            loadingView.setVisibility(View.VISIBLE);
        }
        RequestManager.getString(4, heroWeekDataUrlPre+heroId, false, new RequestCallback<String>()
        {
            @Override
            public void onResponse(ResponseCode rc, final String response, boolean fromCache)
            {
                CallbackInUI.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // Cleared on every response, cached or not, so an empty notice from an
                        // earlier load does not stay over new data.
                        emptyTv.setVisibility(View.GONE);
                    }
                });
                // A cached response is used only on the first load; during a refresh it is ignored
                // so the list shows network data. A cached failure, or a cache that parses to
                // null, changes nothing.
                if(fromCache && !isRefresh) {
                    if(rc == ResponseCode.SUCCESS) {
                        final HeroWeekData heroWeekDataNew = getHeroWeekDataFromJson(response);
                        if(heroWeekDataNew != null) {
                            CallbackInUI.post(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    heroRankTv.setText(heroWeekDataNew.heroRank);
                                    averageWinRateTv.setText(heroWeekDataNew.averageWinRate);
                                    heroWeekDataAdapter.setChartsData(heroWeekDataNew.charts);
                                    heroWeekDataAdapter.notifyDataSetChanged();
                                }
                            });
                        }
                    }
                }
                // Network responses are applied whether or not this is a refresh. A success that
                // parses to null clears the charts and shows emptyTv, and any non-success code
                // shows a no-connection toast.
                if(!fromCache) {
                    if(rc == ResponseCode.SUCCESS) {
                        final HeroWeekData heroWeekDataNew = getHeroWeekDataFromJson(response);
                        if(heroWeekDataNew != null) {
                            CallbackInUI.post(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    heroRankTv.setText(heroWeekDataNew.heroRank);
                                    averageWinRateTv.setText(heroWeekDataNew.averageWinRate);
                                    heroWeekDataAdapter.setChartsData(heroWeekDataNew.charts);
                                    heroWeekDataAdapter.notifyDataSetChanged();
                                }
                            });
                        }
                        else{
                            //向服务器请求到空的数据
                            CallbackInUI.post(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    // Passing null clears the adapter's charts, so rows from an
                                    // earlier load are not left beside the empty notice.
                                    heroWeekDataAdapter.setChartsData(null);
                                    heroWeekDataAdapter.notifyDataSetChanged();
                                    emptyTv.setVisibility(View.VISIBLE);
                                }
                            });
                        }
                    }
                    else{
                        CallbackInUI.post(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                DuoWanToast.makeDuoWanErrorToast(LolboxHeroWeekDataNewActivity.this, "没有网络连接,请稍后再试.", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }
                // Runs for every response, including cached ones, so a cached answer on the first
                // load also hides loadingView.
                CallbackInUI.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if(isRefresh) {
                            chartPtrlv.onRefreshComplete();
                        }
                        else{
                            loadingView.setVisibility(View.GONE);
                        }
                    }
                });
            }
        });
    }

    /**
     * Parses the JSON text into a HeroWeekData. Any exception, such as malformed JSON or a field
     * of the wrong type, makes the result null. JSON without a data object yields an object with
     * no fields filled, and each key inside data is optional and skipped when absent.
     */
    private HeroWeekData getHeroWeekDataFromJson(String toJsonString)
    {
        HeroWeekData heroWeekData;
        if(toJsonString == null && "".equals(toJsonString)) {
            heroWeekData = null;
        }
        else{
            heroWeekData = new HeroWeekData();
            try
            {
                JSONObject jsonObject = new JSONObject(toJsonString);
                if(jsonObject.has("data"))
                {
                    JSONObject dataJsonObject = jsonObject.getJSONObject("data");
                    
                    if(dataJsonObject.has("rank")){
                        String heroRankStr = dataJsonObject.getString("rank");
                        heroWeekData.heroRank = heroRankStr.toString();
                    }
                    
                    if(dataJsonObject.has("average_win_ratio")){
                        double winRate = dataJsonObject.getDouble("average_win_ratio");
                        // The ratio is divided by 100 and given a percent sign, e.g. 5230 becomes
                        // "52.3%" and 50 becomes "0.5%".
                        heroWeekData.averageWinRate = (winRate/100)+"%";
                    }
                    
                    if(dataJsonObject.has("charts")){
                        JSONArray jsonArray = dataJsonObject.getJSONArray("charts");
                        // Each chart object adds one HeroWeekDataChart, in array order, even if
                        // none of its keys are present.
                        for(int i = 0; i< jsonArray.length(); i++) {
                            
                            HeroWeekDataChart heroWeekDataChart = new HeroWeekDataChart();
                            JSONObject jsobj = jsonArray.getJSONObject(i);
                            if(jsobj.has("title")){
                                heroWeekDataChart.title = jsobj.getString("title");
                            }
                            if(jsobj.has("y_axis_title")){
                                heroWeekDataChart.yAxesTitle = jsobj.getString("y_axis_title");
                            }
                            if(jsobj.has("ratio_data")){
                                JSONArray ratioDataJsonArray = jsobj.getJSONArray("ratio_data");
                                for(int j=0; j <  ratioDataJsonArray.length(); j++){
                                    JSONObject ratioDataJO = ratioDataJsonArray.getJSONObject(j);
                                    // Entries lacking either name or value are skipped whole, so
                                    // chartXLabels and chartXValues stay the same length and
                                    // index-aligned; each value is divided by 100, e.g. 4550
                                    // becomes 45.5.
                                    if(ratioDataJO.has("name") && ratioDataJO.has("value")){
                                        heroWeekDataChart.chartXLabels.add(ratioDataJO.getString("name"));
                                        heroWeekDataChart.chartXValues.add(ratioDataJO.getDouble("value")/100);
                                    }
                                }
                            }
                            if(jsobj.has("color")){
                                String colorStr = jsobj.getString("color");
                                String prefix = "0x";
                                int r;
                                // Only six-character hex colors are read: "FF8000" splits into FF,
                                // 80 and 00, which decode with the 0x prefix to 255, 128 and 0.
                                // Other lengths, including "#FF8000", leave barColor unchanged; a
                                // non-hex pair throws NumberFormatException, which the catch below
                                // turns into a null result for the whole response.
                                if(colorStr.length() == 6) {
                                    String rStr = colorStr.substring(0, 2);
                                    String gStr = colorStr.substring(2, 4);
                                    String bStr = colorStr.substring(4, 6);
                                    r = Color.rgb(Integer.decode(prefix + rStr), 
                                            Integer.decode(prefix + gStr), 
                                            Integer.decode(prefix + bStr)); 
                                    heroWeekDataChart.barColor = r;
                                }
                            }
                            heroWeekData.charts.add(heroWeekDataChart);
                        }
                    }
                }
            }
            catch (Exception e)
            {
                // Discards partly filled data, so callers get either a complete parse or null.
                heroWeekData = null;
            }
        }
        return heroWeekData;
    }
}
