/*
 * Lists one user's articles in a paged RecyclerView. The base list fragment calls
 * registerRecyclerViewType to bind each Article item to ActicleProvider, and calls onLoadData to
 * fetch a page for targetUid. The response goes back to the base class through refreshComplete.
 * Each row shows a title, the post time, an image count and as many thumbnails as both the picture
 * list and imgLayout's children allow. Tapping a row opens a moment screen through an implicit
 * intent that carries the article's lMomId.
 */
package com.duowan.fanhe.user.fragment;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.duowan.fanhe.R;
import com.duowan.fanhe.apiservice.ResponseDataSubscriber;
import com.duowan.fanhe.base.AbsItemViewProvider;
import com.duowan.fanhe.base.BaseListFragment;
import com.duowan.fanhe.bean.ApiService;
import com.duowan.fanhe.user.provider.CreationArticleList;
import com.duowan.evterex.util.FormatUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import me.drakeet.multitype.MultiTypeAdapter;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;

@EFragment(resName = "user_layout_author_creation_child")
public class CreationArticleListFragment extends BaseListFragment {
    /**
     * Injected bean; onLoadData uses its API to fetch each page.
     */
    @Bean
    ApiService apiService;

    /**
     * Whose articles to list; it comes in as a fragment argument and goes into the page request.
     */
    @FragmentArg
    long targetUid;

    /**
     * Left empty, so the RecyclerView gets nothing beyond what the base class sets up.
     */
    @Override
    protected void onCreateRecyclerView(RecyclerView recyclerView) {
    }


    @Override
    protected void registerRecyclerViewType(MultiTypeAdapter adapter) {
        adapter.register(CreationArticleList.Article.class, new ActicleProvider());
    }

    @Override
    protected void onLoadData(String morePage) {
        // A null page marker is sent as an empty string rather than passed through as null.
        if (morePage == null) morePage = "";
        apiService.getApi().getByOtherArticles(targetUid,  morePage)
                .subscribe(new ResponseDataSubscriber<CreationArticleList>() {
                    @Override
                    public void onDataResponse(CreationArticleList creationVideoList) {
                        // The whole CreationArticleList goes back to the base class, which owns
                        // the item list and the refresh state.
                        refreshComplete(creationVideoList);
                    }
                });
    }

    /**
     * Binds Article items to the acticle row layout; resId names the layout and newInstance wraps
     * each inflated root in a ViewHolder.
     */
    class ActicleProvider extends AbsItemViewProvider<CreationArticleList.Article, ActicleProvider.ViewHolder> {
        @Override
        public int resId() {
            return R.layout.user_item_author_creation_acticle;
        }

        @Override
        protected ViewHolder newInstance(View root) {
            return new ViewHolder(root);
        }


        class ViewHolder extends AbsViewHolder<CreationArticleList.Article> {

            TextView title;
            TextView imgCnt;

            TextView read;
            TextView timeTxt;

            LinearLayout imgLayout;

            public ViewHolder(View itemView) {
                super(itemView);
            }

            /**
             * Looks up the row's views once per holder and installs one click listener. The
             * listener reads itemValue when the click happens instead of capturing an article
             * here.
             */
            @Override
            public void initView() {
                title = (TextView) itemView.findViewById(R.id.title);
                imgCnt = (TextView) itemView.findViewById(R.id.imgCnt);
                read = (TextView) itemView.findViewById(R.id.read);
                timeTxt = (TextView) itemView.findViewById(R.id.timeTxt);
                imgLayout = (LinearLayout) itemView.findViewById(R.id.imgLayout);

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Implicit action with a fixed moment type of 1 and a news id of 0; only
                        // the moment id varies per article.
                        Intent intent = new Intent("evterex.BoxNewsMomentActivity");
                        intent.putExtra("BoxNewsMomentActivity_Extra_Moment_type", 1);
                        intent.putExtra("BoxNewsMomentActivity_Extra_News_Id", 0);
                        intent.putExtra("BoxNewsMomentActivity_Extra_Moment_Id", itemValue.lMomId);
                        startActivity(intent);
                    }
                });
            }

            /**
             * For example, 5 pictures make imgCnt visible with the text "5图", while 3 pictures
             * hide it. INVISIBLE rather than GONE keeps its space in the row.
             */
            @Override
            public void toView(CreationArticleList.Article article) {
                // String.valueOf turns a null sContent into the text "null" instead of throwing.
                title.setText(String.valueOf(article.sContent));
                timeTxt.setText(FormatUtils.formatCommentTime(article.iPostTime));
                // A null picture list counts as zero images, which also keeps the loop below from
                // touching vPics.
                int imgSize = article.vPics == null ? 0 : article.vPics.size();
                if (imgSize < 4) {
                    imgCnt.setVisibility(View.INVISIBLE);
                } else {
                    imgCnt.setVisibility(View.VISIBLE);
                    imgCnt.setText(String.format("%d图", imgSize));
                }

                // The read counter is hidden for every article.
                read.setVisibility(View.INVISIBLE);
                // Fills at most the smaller of the child count and imgSize. With 3 children and 1
                // picture, only the first child gets an image.
                for (int i = 0; i < imgLayout.getChildCount(); i++) {
                    if (i >= imgSize) break;

                    SimpleDraweeView img = ((SimpleDraweeView) imgLayout.getChildAt(i));
                    img.setImageURI(article.vPics.get(i));
                }
            }
        }
    }
}
