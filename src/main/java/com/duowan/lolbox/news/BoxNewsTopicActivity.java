/*
 * Shows a topic page under a title bar whose left view closes the activity. onCreate reads topicId
 * from the launching intent and builds a topic fragment and a webview fragment. It puts topicId
 * and pageUrl into their argument bundles, then adds only the topic fragment to the container.
 */
package com.duowan.lolbox.news;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.duowan.lolbox.R;
import com.duowan.lolbox.news.topic.BoxNewsTopicFragment;
import com.duowan.lolbox.news.topic.BoxNewsTopicWebviewFragment;
import com.duowan.lolbox.view.TitleView;

/**
 * 专题活动Activity 
 */
public class BoxNewsTopicActivity extends FragmentActivity implements View.OnClickListener{
    
    /**
     * Passed to the webview fragment as its pageUrl argument.
     */
    String shareUrl = "http://news.static.example/newsDetailShare.php?newsId=4806&lolboxAction=videoPlayInMoment&vu=3ad0c3e510&from=box";

    private TitleView titleView;
    
    private BoxNewsTopicFragment topicFragment;
    private BoxNewsTopicWebviewFragment webviewFragment;
    
    private String topicId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.box_news_topic_activity_container);
        
        // Null when the intent lacks the extra; the null is then passed on as the fragment's
        // topicId.
        topicId = getIntent().getStringExtra("topicId");
        
        titleView = (TitleView) findViewById(R.id.common_title);
        titleView.addLeftView(R.drawable.title_back, this);
        titleView.setTitle("盒子专题");
        
        String tag = "NewsTopic";
        
        topicFragment = BoxNewsTopicFragment.newInstance(tag);
        webviewFragment =  BoxNewsTopicWebviewFragment.newInstance("MatchNews");
        
        // If newInstance already attached arguments, the values go into those bundles; otherwise a
        // new bundle is used.
        if (topicFragment.getArguments() != null)
        {
            topicFragment.getArguments().putString("topicId", topicId);
            webviewFragment.getArguments().putString("pageUrl", shareUrl);

        }
        else
        {
            Bundle bundle = new Bundle();
            bundle.putString("topicId", topicId);
            topicFragment.setArguments(bundle);
            // The same Bundle object is set on both fragments, so each of them ends up with both
            // topicId and pageUrl.
            bundle.putString("pageUrl", shareUrl);
            webviewFragment.setArguments(bundle);
        }
        
        getSupportFragmentManager().beginTransaction().add(R.id.box_news_topic_fragment_container, topicFragment).commit();
    }
    
    
    @Override
    public void onClick(View view) {
        // Only the back view reacts; any other clicked view is ignored.
        if (view == titleView.getLeftView()) {
            finish();
        } 
    }
}
