/*
 * Shows every comment on one article in a list that cannot be pulled to refresh and never pages.
 * Loading fetches the article's video detail on an IO thread, then hands its comment list to
 * refreshComplete on the main thread as a single, final page. Each row is bound by
 * CommentListProvider, which tags the avatar and name views with their comment. The shared click
 * listener reads that tag to open the commenter's profile.
 */
package com.duowan.fanhe.videolist;

import MDW.Comment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.duowan.fanhe.R;
import com.duowan.fanhe.apiservice.ResponseDataSubscriber;
import com.duowan.fanhe.base.BaseListFragment;
import com.duowan.fanhe.base.model.ResponseItems;
import com.duowan.fanhe.bean.ApiService;
import com.duowan.fanhe.bean.HostApi;
import com.duowan.evterex.util.FormatUtils;
import com.duowan.fanhe.videolist.model.VideoDetailModel;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import me.drakeet.multitype.ItemViewProvider;
import me.drakeet.multitype.MultiTypeAdapter;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.InstanceState;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@EFragment(resName = "fragment_comment_list")
public class CommentListFragment extends BaseListFragment {

    @Bean
    ApiService apiService;
    /**
     * The id is read from the fragment arguments and also saved with the instance state, so it
     * survives the fragment being recreated.
     */
    @FragmentArg
    @InstanceState
    long articleId;

    /**
     * Every row shares this one listener. It reads the comment from the view tag set in
     * onBindViewHolder instead of capturing one, so it stays correct on recycled views. A view
     * without a tag does nothing.
     */
    private View.OnClickListener iconClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The clicked view carries the comment it was bound to
            Comment comment = (Comment) v.getTag();
            if (comment != null) {
                HostApi.toFriendProfile(v.getContext(), comment.lYyuid);
            }
        }
    };

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Pull-to-refresh is turned off, so the user cannot start a reload by pulling the list.
        refreshLayout.setEnabled(false);
    }

    @Override
    protected void onCreateRecyclerView(RecyclerView recyclerView) {

    }

    @Override
    protected void registerRecyclerViewType(MultiTypeAdapter adapter) {
        // Maps the Comment type to CommentListProvider, so each Comment item in the adapter is
        // shown as an item_comment row.
        adapter.register(Comment.class, new CommentListProvider());
    }

    @Override
    protected void onLoadData(String morePage) {
        // morePage is not used: each call requests the full video detail for articleId and takes
        // its comments from it.
        apiService.getApi().getVideoDetail(articleId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseDataSubscriber<VideoDetailModel>() {
                    @Override
                    public void onDataResponse(final VideoDetailModel data) {
                        // Wraps the comments as one page. hasMore is false, so it reports no
                        // further pages, and getMorePage returns a fixed "1".
                        ResponseItems responseItems = new ResponseItems() {
                            @Override
                            public List<Comment> getItems() {
                                return data.comments;
                            }

                            @Override
                            public boolean hasMore() {
                                return false;
                            }

                            @Override
                            public String getMorePage() {
                                return "1";
                            }
                        };
                        refreshComplete(responseItems);
                    }
                });
    }

    /**
     * Looks up the five row views once per inflated row, so binding does not repeat findViewById.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView iconView;
        TextView nameTxt, timeTxt, contentTxt, showTimeTxt;

        ViewHolder(View itemView) {
            super(itemView);
            iconView = (SimpleDraweeView) itemView.findViewById(R.id.iconView);
            nameTxt = (TextView) itemView.findViewById(R.id.nameTxt);
            timeTxt = (TextView) itemView.findViewById(R.id.timeTxt);
            contentTxt = (TextView) itemView.findViewById(R.id.contentTxt);
            showTimeTxt = (TextView) itemView.findViewById(R.id.showTimeTxt);
        }
    }

    class CommentListProvider extends ItemViewProvider<Comment, ViewHolder> {

        @NonNull
        @Override
        protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
            View itemView = inflater.inflate(R.layout.item_comment, parent, false);
            return new ViewHolder(itemView);
        }

        @Override
        protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull Comment commentData) {
            holder.iconView.setImageURI(commentData.sIconUrl);
            holder.nameTxt.setText(commentData.sNickName);
            holder.contentTxt.setText(commentData.sContent);
            // Multiplies iComTime by 1000L before formatting, which makes the product a long. For
            // example, 1500 becomes 1500000.
            holder.timeTxt.setText(FormatUtils.formatCommentTime(commentData.iComTime * 1000L));
            holder.showTimeTxt.setText(FormatUtils.formatDurationToTime(commentData.lVideoTime));

            // The tags are rewritten on every bind, so a recycled row always opens the profile of
            // the comment it now shows.
            holder.iconView.setTag(commentData);
            holder.nameTxt.setTag(commentData);
            holder.iconView.setOnClickListener(iconClickListener);
            holder.nameTxt.setOnClickListener(iconClickListener);
        }
    }
}
