/*
 * Loads the hot tag list from the API into videoTagGroup and lets the user pick a tag. Tapping a
 * tag marks it checked and submits at once. submit posts a VideoTagSelectedEvent with every
 * checked tag from the loaded list and then finishes the activity.
 */
package com.duowan.fanhe.upvideo.fragment;

import com.duowan.fanhe.apiservice.HttpResponse;
import com.duowan.fanhe.apiservice.ResponseDataSubscriber;
import com.duowan.fanhe.base.BaseFragment;
import com.duowan.fanhe.bean.ApiService;
import com.duowan.fanhe.upvideo.db.remote.VideoTag;
import com.duowan.fanhe.upvideo.db.remote.VideoTagList;
import com.duowan.fanhe.upvideo.event.VideoTagSelectedEvent;
import com.duowan.fanhe.upvideo.support.widget.VideoTagGroup;
import com.duowan.lolbox.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import rx.Subscriber;

@EFragment(R.layout.upvideo_fragment_select_tag)
public class VideoTagFragment extends BaseFragment {

    @ViewById
    VideoTagGroup videoTagGroup;

    /**
     * Holds the whole loaded tag list, not only the chosen tags; it stays null until the response
     * arrives.
     */
    ArrayList<VideoTag> selectedTags;

    @Bean
    protected ApiService apiService;

    @AfterViews
    void doAfterViews() {
        videoTagGroup.setItemLayout(R.layout.common_item_tag);
        videoTagGroup.setOnClick(new VideoTagGroup.OnClick() {
            public boolean onClick(VideoTag tag, boolean selected) {
                // Sets the checked flag on the tapped tag object itself; submit picks tags by this
                // flag.
                tag.checked = 1;
                submit();
                return false;
            }

            public boolean clear(long id) {
                return false;
            }
        });
        loadData();
    }

    void loadData() {
        Subscriber<HttpResponse<VideoTagList>> subscriber = new ResponseDataSubscriber<VideoTagList>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            // Left empty, so completion skips the superclass handling.
            @Override
            public void onCompleted() {
            }

            @Override
            public void onDataResponse(VideoTagList result) {
                // Both the stored list and the view are given result.getItems().
                selectedTags = result.getItems();
                videoTagGroup.setTags(result.getItems(), false, 0);
            }
        };
        addSubscription(subscriber);
        apiService.getApi()
                .getTagHotList()
                .subscribe(subscriber);
    }

    void submit() {
        // If the list never loaded, no event is posted, but the activity still finishes.
        if (selectedTags != null) {
            VideoTagSelectedEvent event = new VideoTagSelectedEvent();
            event.tags = new ArrayList<>();
            for (VideoTag tag : selectedTags) {
                // Any tag whose checked is already 1 when it arrives from the server is included
                // too, not only the tapped one.
                if (tag.checked == 1) {
                    event.tags.add(tag);
                }
            }
            EventBus.getDefault().post(event);
        }
        getActivity().finish();
    }

}
