/*
 * Extends the video search results fragment so that its "all" results also show matching users.
 * renderMain sends a network-only nickname search for the current keyword. On success it prepends
 * a "用户" header, the nickname response and, for long lists, a "more" entry to the existing results
 * before handing them to refreshComplete. UserListProvider draws the response as a four-column
 * grid of at most twelve profiles, each bound by UserProfileProvider. onMoreClick sends the type-3
 * "more" entry to BoxSearchActivity with the keyword and leaves other types to the parent.
 */
package com.duowan.fanhe.search;

import MDW.SearchNickNameRsp;
import MDW.UserProfile;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.duowan.fanhe.base.AbsItemViewProvider;
import com.duowan.fanhe.base.model.ResponseItems;
import com.duowan.fanhe.util.UIUtils;
import com.duowan.fanhe.video.db.local.SearchMore;
import com.duowan.lolbox.R;
import com.duowan.lolbox.friend.BoxSearchActivity;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.CachePolicy;
import com.duowan.lolbox.net.ProtocolWrapper;
import com.duowan.lolbox.net.ProtocolWrapperCallback;
import com.duowan.lolbox.net.RequestManager;
import com.duowan.lolbox.net.ResponseCode;
import com.duowan.lolbox.protocolwrapper.ProSearchNickName;
import com.duowan.lolbox.utils.ActivityNavigationUtil;
import com.duowan.lolbox.view.AvatarView;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import me.drakeet.multitype.MultiTypeAdapter;

import org.androidannotations.annotations.EFragment;

@EFragment(resName = "video_fragment_layout_search")
public class SearchAllFragment extends com.duowan.fanhe.video.fragment.SearchAllFragment {
    @Override
    public void renderMain(final ResponseItems items) {

        // Without a keyword no request is sent and the given items are shown unchanged.
        if (!TextUtils.isEmpty(keyword)) {
            final ProSearchNickName proSearchNickName = new ProSearchNickName(this.keyword);
            RequestManager.postUniPacket(new ProtocolWrapperCallback() {
                @Override
                public void onResponse(ResponseCode responseCode, DataFrom dataFrom, Set<ProtocolWrapper<?>> set) {
                    // On any non-success code the given results are shown without the nickname
                    // section.
                    if (responseCode == ResponseCode.SUCCESS) {
                        SearchNickNameRsp rsp = proSearchNickName.getHandleResult(dataFrom);
                        // A non-null list is changed in place, so the inserts below also change
                        // the list held by items.
                        List itemList = items.getItems();
                        if (itemList == null)
                            itemList = new ArrayList();

                        // Only a non-empty user list adds the user section; otherwise the original
                        // items are passed on in the wrapper.
                        if (rsp != null && rsp.vUsers != null && rsp.vUsers.size() > 0) {

                            // More than 8 users adds a type-3 SearchMore entry, which onMoreClick
                            // opens in BoxSearchActivity.
                            if (rsp.vUsers.size() > 8)
                                itemList.add(0, new SearchMore(3, keyword));

                            // Each insert goes to index 0, so the final order is the reverse of
                            // insertion. Example: originals [A, B] with 10 users give ["用户", rsp,
                            // SearchMore, A, B].
                            itemList.add(0, rsp);
                            itemList.add(0, "用户");
                        }
                        final List items1 = itemList;
                        // The wrapper reports no further pages, so paging ends after a successful
                        // search even if the original items had more.
                        refreshComplete(new ResponseItems() {
                            @Override
                            public List getItems() {
                                return items1;
                            }

                            @Override
                            public boolean hasMore() {
                                return false;
                            }

                            @Override
                            public String getMorePage() {
                                return null;
                            }
                        });
                    } else {
                        refreshComplete(items);
                    }
                }
            }, CachePolicy.ONLY_NET, proSearchNickName);
        } else {
            refreshComplete(items);
        }
    }

    @Override
    protected void onCreateRecyclerView(RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
    }

    @Override
    protected void registerRecyclerViewType(MultiTypeAdapter adapter) {
        super.registerRecyclerViewType(adapter);
        // Registering the response type lets the single SearchNickNameRsp in the list render as
        // the whole user grid row.
        adapter.register(SearchNickNameRsp.class, new UserListProvider());
    }

    @Override
    protected void onMoreClick(Context context, SearchMore searchMore) {
        // The fragment may already be detached when the click arrives, and starting an activity
        // then needs an attached activity.
        if (getActivity() == null)
            return;
        if (searchMore.type != 3)
            super.onMoreClick(context, searchMore);
        else {
            Intent intent = new Intent(getActivity(), BoxSearchActivity.class);
            // BoxSearchActivity reads the search text from the "word" extra.
            intent.putExtra("word", keyword);
            startActivity(intent);
        }
    }

    protected class UserListProvider extends AbsItemViewProvider<SearchNickNameRsp, UserViewHolder> {

        @Override
        public int resId() {
            return R.layout.search_item_layout_videos;
        }

        @Override
        protected UserViewHolder newInstance(View itemView) {
            return new UserViewHolder(itemView);
        }
    }

    class UserViewHolder extends AbsItemViewProvider.AbsViewHolder<SearchNickNameRsp> {

        RecyclerView recyclerView;

        public UserViewHolder(View itemView) {
            super(itemView);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerView);
            // Four columns, filled row by row top to bottom.
            recyclerView.setLayoutManager(new GridLayoutManager(SearchAllFragment.this.getContext(), 4, LinearLayoutManager.VERTICAL, false));
            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    // A 2dp inset on every side leaves 4dp between neighbouring cells.
                    int p = UIUtils.dip2px(2);
                    outRect.top = p;
                    outRect.bottom = p;
                    outRect.right = p;
                    outRect.left = p;
                }
            });
        }

        @Override
        public void initView() {

        }

        @Override
        public void toView(SearchNickNameRsp data) {
            if (data != null && data.vUsers != null && data.vUsers.size() > 0) {
                List<UserProfile> userProfileList = data.vUsers;
                // Caps the grid at 3 rows of 4, so 20 users show only the first 12 in list order.
                if (userProfileList.size() > 3 * 4)
                    userProfileList = userProfileList.subList(0, 3 * 4);
                // A new adapter is created on each bind, so a recycled holder never shows the
                // previous keyword's users.
                MultiTypeAdapter adapter = new MultiTypeAdapter(userProfileList);
                adapter.register(UserProfile.class, new UserProfileProvider());
                recyclerView.setAdapter(adapter);
            }
        }
    }

    protected class UserProfileProvider extends AbsItemViewProvider<UserProfile, UserProfileViewHolder> {

        @Override
        public int resId() {
            return R.layout.evterex_search_item_user;
        }

        @Override
        protected UserProfileViewHolder newInstance(View itemView) {
            return new UserProfileViewHolder(itemView);
        }
    }

    class UserProfileViewHolder extends AbsItemViewProvider.AbsViewHolder<UserProfile> {

        AvatarView head;
        TextView title;
        View ma;

        public UserProfileViewHolder(View itemView) {
            super(itemView);
            head = (AvatarView) itemView.findViewById(R.id.box_moment_oui_creator_icon_iv);
            title = (TextView) itemView.findViewById(R.id.title);
            ma = itemView.findViewById(R.id.ma);
        }

        @Override
        public void initView() {

        }

        @Override
        public void toView(final UserProfile data) {
            // A profile without tUserBase is not bound at all.
            if (data.tUserBase != null) {
                head.setIcon(data.tUserBase);
                title.setText(data.tUserBase.sNickName);

                // INVISIBLE keeps the badge's space in the layout, so names line up whether or not
                // the badge shows.
                ma.setVisibility(data.tUserBase.iMediaAccount == 1 ? View.VISIBLE : View.INVISIBLE);

                // The listener captures this bind's data, so a rebind with a new profile replaces
                // it.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActivityNavigationUtil.toSomeoneMomentList(SearchAllFragment.this.getActivity(), data.tUserBase);
                    }
                });
            }
        }
    }
}
