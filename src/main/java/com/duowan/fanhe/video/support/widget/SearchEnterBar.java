/*
 * Shows the search entry bar. Its text comes from the static DuoboApplication.SEARCH_KEY, or from
 * SEARCH_KEY_DEFAULT when that is null or empty. With more than one key, a CountDownTimer cycles
 * through them. A tap clears SEARCH_KEY, refreshes the bar, opens the search screen and logs an
 * event. While attached, the bar is registered on EventBus and refreshes on each
 * OnSearchKeyChangeEvent. The timer is cancelled on detach.
 */
package com.duowan.fanhe.video.support.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.duowan.fanhe.DuoboApplication;
import com.duowan.fanhe.event.OnSearchKeyChangeEvent;
import com.duowan.fanhe.video.activity.SearchActivity_;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(resName ="video_layout_search_rukou")
public class SearchEnterBar extends LinearLayout{

    @ViewById TextView text;

    CountDownTimer timer;


    public SearchEnterBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * This runs after text is injected, and refreshData needs it.
     */
    @AfterViews
    void doAfterViews(){
        refreshData();
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the keys first makes the bar fall back to the default keys after the
                // user opens search.
                DuoboApplication.SEARCH_KEY = null;
                refreshData();

                SearchActivity_.intent(getContext()).start();
                MobclickAgent.onEvent(v.getContext(), "1000_homepage_click_search");
            }
        });
    }

    public void refreshData(){
        String[] strs;
        if(DuoboApplication.SEARCH_KEY == null || DuoboApplication.SEARCH_KEY.length == 0){
            strs = DuoboApplication.SEARCH_KEY_DEFAULT;
        }else{
            strs = DuoboApplication.SEARCH_KEY;
        }
        // refreshData is called from several places, so the old timer is cancelled to keep only
        // one running.
        if(timer != null){
            timer.cancel();
        }

        // Several keys show in the highlight color and rotate; a single key is shown in gray and
        // does not change.
        if(strs.length > 1){
            text.setTextColor(0xFFFF7577);
            final String[] ss = strs;
            // rotate through the keys every 3 seconds for up to an hour
            timer = new CountDownTimer(1000 * 3600, 3000){
                int counter = 0;
                @Override
                public void onTick(long l) {
                    try {
                        // Trace with 3 keys: counter 0, 1 and 2 show keys 0, 1 and 2. At 3 the
                        // check is not yet true. The next tick shows 3%3, which is key 0, and the
                        // counter 4 is reduced to 1, which keeps it small.
                        String val = ss[counter++%ss.length];
                        text.setText(String.format("%s 有更新", val));

                        if(counter > ss.length){
                            counter  = counter % ss.length;
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFinish() {

                }
            };
            timer.start();

        }else{
            text.setTextColor(0xFF999999);
            try {
                // An empty default array throws here; the catch prints the error and leaves the
                // text unchanged.
                text.setText(strs[0]);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering here pairs with the unregister in onDetachedFromWindow. The refresh restarts
        // the rotation that detach cancelled.
        EventBus.getDefault().register(this);
        refreshData();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
        if(timer != null){
            timer.cancel();
            timer = null;
        }
    }

    /**
     * greenrobot EventBus delivers onEventMainThread on the main thread, so the views can be
     * touched here.
     */
    public void onEventMainThread(OnSearchKeyChangeEvent event){
        refreshData();
    }


}
