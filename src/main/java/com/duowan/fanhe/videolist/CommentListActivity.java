/*
 * Hosts the comment list for one article. The article id comes in as an intent extra and the title
 * is set once views are bound. A CommentListFragment built with that id is then added to the
 * content container.
 */
package com.duowan.fanhe.videolist;

import com.duowan.fanhe.R;
import com.duowan.fanhe.base.ToolbarBaseActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

@EActivity(resName = "activity_comment_list")
public class CommentListActivity extends ToolbarBaseActivity {

    @Extra
    long articleId;

    @AfterViews
    void doAfterViews() {
        setTitleName("全部弹幕");
        if (getSupportFragmentManager().findFragmentById(R.id.content) == null) {
            CommentListFragment mFragment = CommentListFragment_.builder().articleId(articleId).build();
            // Added, not replaced, into R.id.content; skipped when a restored fragment is already there.
            getSupportFragmentManager().beginTransaction().add(R.id.content, mFragment).commit();
        }
    }
}
