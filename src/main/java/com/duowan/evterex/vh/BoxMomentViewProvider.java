/*
 * Binds the shared parts of a moment list row: the share header, creator avatar, name and badges,
 * time line, bar name, rich-text body with an overflow hint, the share, favor and comment
 * counters, and a level decoration. Type-specific views are left to subclasses. ItemViewProvider
 * creates a subclass ViewHolder whose base constructor looks up all shared views, wires them to
 * one click forwarder, and applies the author layout if the provider was built with it.
 * onBindViewHolder fills those views from the BoxMoment, then calls onBindChildViewHolder last.
 * The author and isMA flags are read both when holders are built and when they are bound, so they
 * must be set through a constructor before any holder exists.
 */
package com.duowan.evterex.vh;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.duowan.fanhe.MADongtaiFragment;
import com.duowan.imbox.ImClient;
import com.duowan.imbox.UserClient;
import com.duowan.lolbox.GlideUtil;
import com.duowan.lolbox.LolBoxApplication;
import com.duowan.lolbox.R;
import com.duowan.lolbox.chat.richtext.MomentRichTextViewFactory;
import com.duowan.lolbox.chat.richtext.RichTextWrapper;
import com.duowan.lolbox.chat.richtext.SmilyFilter;
import com.duowan.lolbox.db.entity.BoxMoment;
import com.duowan.lolbox.moment.view.BoxMomentDetailBarNameView;
import com.duowan.lolbox.view.AvatarView;
import com.duowan.lolbox.view.LevelStartView;

import me.drakeet.multitype.ItemViewProvider;




/**
 * T is the moment subtype being shown. VH must extend the inner ViewHolder so that
 * onBindViewHolder can reach the shared view fields for every subclass.
 */
public abstract class BoxMomentViewProvider<T extends BoxMoment, VH extends BoxMomentViewProvider.ViewHolder> extends ItemViewProvider<T, VH> {

    /**
     * A non-static inner class, so its constructor can read the enclosing provider's author flag
     * and its onClick can reach onClickListener. One instance acts as the click listener for every
     * clickable child of its row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ViewGroup shareHeaderRl;
        public TextView sharerTv;
        public TextView shareTimeTv;
        public ImageView deleteShareIv;
        public ViewGroup mainRl;
        public AvatarView creatorIconIv;
        public TextView creatorNameTv;
        public LevelStartView creatorLevelV;
        public TextView infoElseTv;
        public ImageView barMomAuthorIv;
        public ImageView vipIv;
        public BoxMomentDetailBarNameView barNameView;
        public TextView contentTv;
        /**
         * Renders momContent into contentTv with smiley and moment rich-text filtering. Binding
         * goes through wrapper.setText rather than setting contentTv directly.
         */
        public RichTextWrapper wrapper;
        public TextView moreContentTv;
        public View topMomentTv;
        public RelativeLayout shareRl;
        public TextView shareTv;
        public RelativeLayout praiseEtcRl;
        public TextView praiseTv;
        public RelativeLayout commentRl;
        public TextView commentTv;
        public ImageView gradeDecorateIv;
        public ImageView bozhuIv;
        /**
         * The footer and header are looked up only so that the author layout can hide them.
         */
        public View box_moment_footer;
        public View box_moment_header;

        public ViewHolder(View itemView) {
            super(itemView);
            shareHeaderRl = (ViewGroup) itemView.findViewById(R.id.box_moment_oui_share_header_rl);
            sharerTv = (TextView) itemView.findViewById(R.id.box_moment_oui_sharer_tv);
            shareTimeTv = (TextView) itemView.findViewById(R.id.box_moment_oui_share_time_tv);
            deleteShareIv = (ImageView) itemView.findViewById(R.id.box_moment_oui_delete_share_iv);
            mainRl = (ViewGroup) itemView.findViewById(R.id.box_moment_oui_main_rl);
            creatorIconIv = (AvatarView) itemView.findViewById(R.id.box_moment_oui_creator_icon_iv);
            creatorNameTv = (TextView) itemView.findViewById(R.id.box_moment_oui_creator_name_tv);
            creatorLevelV = (LevelStartView) itemView.findViewById(R.id.box_moment_oui_creator_level_v);
            barMomAuthorIv = (ImageView) itemView.findViewById(R.id.bar_mom_author_type_iv);
            vipIv = (ImageView) itemView.findViewById(R.id.box_moment_vip_iv);
            infoElseTv = (TextView) itemView.findViewById(R.id.box_moment_oui_info_else_tv);
            barNameView = (BoxMomentDetailBarNameView) itemView.findViewById(R.id.box_moment_oui_bar_name_tv);
            contentTv = (TextView) itemView.findViewById(R.id.box_moment_oui_content_tv);
            // Built once per holder and reused on every bind, with small smiley icons and the
            // shared MomentRichTextViewFactory instance.
            wrapper = new RichTextWrapper(contentTv,
                    SmilyFilter.IconSize.Small);
            wrapper.setRichTextFilterFactory(MomentRichTextViewFactory
                    .getInstance());
            wrapper.setFeature(5);
            moreContentTv = (TextView) itemView.findViewById(R.id.box_moment_oui_more_content_tv);
            topMomentTv = itemView.findViewById(R.id.box_moment_oui_top_moment_tv);
            shareRl = (RelativeLayout) itemView.findViewById(R.id.box_moment_oui_share_rl);
            shareTv = (TextView) itemView.findViewById(R.id.box_moment_oui_share_tv);
            praiseEtcRl = (RelativeLayout) itemView.findViewById(R.id.box_moment_oui_favor_rl);
            praiseTv = (TextView) itemView.findViewById(R.id.box_moment_oui_favor_tv);
            commentRl = (RelativeLayout) itemView.findViewById(R.id.box_moment_oui_comment_rl);
            commentTv = (TextView) itemView.findViewById(R.id.box_moment_oui_comment_tv);
            gradeDecorateIv = (ImageView)itemView.findViewById(R.id.box_moment_item_grade_decorate_iv);
            bozhuIv = (ImageView) itemView.findViewById(R.id.bozhuIv);
            deleteShareIv.setOnClickListener(this);
            creatorIconIv.setOnClickListener(this);
            creatorNameTv.setOnClickListener(this);
            barNameView.setOnClickListener(this);
            // findViewById returns null when the inflated layout has no such id, so these three
            // counters are wired only if present. onBindViewHolder applies the same null guards.
            if (praiseEtcRl != null) {
                praiseEtcRl.setOnClickListener(this);
            }
            if (shareRl != null) {
                shareRl.setOnClickListener(this);
            }
            if (commentRl != null) {
                commentRl.setOnClickListener(this);
            }
            // A tap anywhere else on the row reaches the same onClick, so the listener must tell
            // targets apart by the View it receives.
            itemView.setOnClickListener(this);
            box_moment_footer = itemView.findViewById(R.id.box_moment_oui_option_etc_ll);
            box_moment_header = itemView.findViewById(R.id.box_moment_header);
            // In author mode the header and option footer are hidden, and infoElseTv is repointed
            // to the box_moment_time view. The author branch of onBindViewHolder then fills that
            // view with the time alone.
            if (author) {
                box_moment_header.setVisibility(View.GONE);
                box_moment_footer.setVisibility(View.GONE);
                infoElseTv = (TextView) itemView.findViewById(R.id.box_moment_time);
                infoElseTv.setVisibility(View.VISIBLE);

            }
        }

        @Override
        public void onClick(View v) {
            if (onClickListener != null) {
                onClickListener.onClick(v, getAdapterPosition());
            }
        }

        /**
         * praiseTv is activated exactly when the moment is favored. It shows a fixed label for a
         * zero count and favorCountStr otherwise. The method does nothing when praiseTv or info is
         * null.
         */
        public void favor(BoxMoment info) {
            if (praiseTv != null && info != null) {
                praiseTv.setActivated(info.isFavored);
                if (info.favorCount == 0) {
                    praiseTv.setText(String.valueOf("赞"));
                } else {
                    praiseTv.setText(String.valueOf(info.favorCountStr));
                }
            }
        }

    }

    /**
     * Receives every click from every holder this provider creates. It may be null, in which case
     * clicks are dropped.
     */
    protected BoxMomentViewProvider.OnClickListener onClickListener;

    public BoxMomentViewProvider(BoxMomentViewProvider.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * When true, holders hide the header and footer, and binding skips everything except the time,
     * content and decoration. It stays false unless the two- or three-argument constructor sets
     * it.
     */
    private boolean author = false;

    public BoxMomentViewProvider(BoxMomentViewProvider.OnClickListener onClickListener, boolean author) {
        this.onClickListener = onClickListener;
        this.author = author;
    }

    /**
     * When true, the bozhuIv badge stays hidden whatever iMediaAccount holds. It is false unless
     * the three-argument constructor is used.
     */
    private boolean isMA;

    public BoxMomentViewProvider(BoxMomentViewProvider.OnClickListener onClickListener, boolean author, boolean isMA) {
        this.onClickListener = onClickListener;
        this.author = author;
        this.isMA = isMA;
    }

    @Override
    protected void onBindViewHolder(@NonNull VH holder, @NonNull T info) {

        if (!author) {
            // The share header appears only when the moment carries share info with a non-zero
            // momId.
            if (info.boxShareUserInfo == null || info.boxShareUserInfo.momId == 0) {
                holder.shareHeaderRl.setVisibility(View.GONE);
            } else {
                // The current uid must be positive to count as the sharer, so a uid of 0 never
                // matches; in that case a fixed self-label replaces the nickname. Both variants
                // wrap the name in an HTML font tag colored with momColorStr and pad it with
                // &#160; non-breaking spaces.
                if (ImClient.getYYuid() > 0 && info.boxShareUserInfo.yyuid == ImClient.getYYuid()) {
                    holder.sharerTv.setText(Html.fromHtml("由&#160;<font color="
                            + info.momColorStr + ">我</font>&#160;分享"));
                } else {
                    holder.sharerTv.setText(Html.fromHtml("由&#160;<font color="
                            + info.momColorStr + ">" + info.boxShareUserInfo.nickName
                            + "</font>&#160;分享"));
                }
                // These tags carry the share info, and the share momId boxed as a Long, for the
                // click listener to read back from the tapped view.
                holder.sharerTv.setTag(info.boxShareUserInfo);
                holder.shareTimeTv.setText(info.boxShareUserInfo.formatShareTimeStr);
                // The delete icon is shown only when the sharer's yyuid equals the current uid.
                if (info.boxShareUserInfo.yyuid == ImClient.getYYuid()) {
                    holder.deleteShareIv.setTag(Long.valueOf(info.boxShareUserInfo.momId));
                    holder.deleteShareIv.setVisibility(View.VISIBLE);
                } else {
                    holder.deleteShareIv.setVisibility(View.GONE);
                }
                holder.shareHeaderRl.setVisibility(View.VISIBLE);
            }


            // A non-empty frame URL from the personalized info selects the five-argument setIcon,
            // which takes the frame. Otherwise the four-argument form is used.
            if (info.mPersonalizedInfo != null && !TextUtils.isEmpty(info.mPersonalizedInfo.sFrameIconUrl)) {
                holder.creatorIconIv.setIcon(info.avatar, info.iAuthType, info.sAuthIconUrl, info.iLevel, info.mPersonalizedInfo.sFrameIconUrl);
            } else
                holder.creatorIconIv.setIcon(info.avatar, info.iAuthType, info.sAuthIconUrl, info.iLevel);

            holder.creatorNameTv.setText(info.nickName);

            // momColor is cast to int and used as the color here, and again for the bar name and
            // the more-content hint below.
            holder.creatorNameTv.setTextColor((int) info.momColor);
            if (info.vipLevel > 0) {
                holder.vipIv.setVisibility(View.VISIBLE);
            } else {
                holder.vipIv.setVisibility(View.GONE);
            }

            // Level stars show from level 6 up: iLevel 5 hides creatorLevelV, while 6 shows it
            // with iIsHeziExpert passed along.
            if (info.iLevel >= 6) {
                holder.creatorLevelV.setLevel(info.iLevel, info.iIsHeziExpert);
                holder.creatorLevelV.setVisibility(View.VISIBLE);
            } else {
                holder.creatorLevelV.setVisibility(View.GONE);
            }
            // barMomAuthorType 2 selects the owner icon and 1 the manager icon. Any other value
            // hides the badge.
            if (info.barMomAuthorType == 2) {
                holder.barMomAuthorIv.setImageResource(R.drawable.bar_mom_author_owner_icon);
                holder.barMomAuthorIv.setVisibility(View.VISIBLE);
            } else if (info.barMomAuthorType == 1) {
                holder.barMomAuthorIv.setImageResource(R.drawable.bar_mom_author_manager_icon);
                holder.barMomAuthorIv.setVisibility(View.VISIBLE);
            } else {
                holder.barMomAuthorIv.setVisibility(View.GONE);
            }


            // bozhuIv shows only for a positive iMediaAccount on a provider not built with isMA
            // set.
            if (info.iMediaAccount <= 0 || isMA) {
                holder.bozhuIv.setVisibility(View.GONE);
            } else {
                holder.bozhuIv.setVisibility(View.VISIBLE);
            }

            // Time and source are joined with a single space. The author branch below shows the
            // time without the source.
            holder.infoElseTv.setText(info.formatTimeStrForList + " " + info.sSource);
            if (!TextUtils.isEmpty(info.barName)) {
                holder.barNameView.setText(info.barName);
                holder.barNameView.setColor((int) info.momColor);
                holder.barNameView.setVisibility(View.VISIBLE);
            } else {
                holder.barNameView.setVisibility(View.GONE);
            }

            // Marks the moment whose momId equals the static MADongtaiFragment.topMomentId. The
            // positive check stops a topMomentId of 0 from matching a moment whose momId is 0.
            if (info.momId == MADongtaiFragment.topMomentId && MADongtaiFragment.topMomentId > 0) {
                holder.topMomentTv.setVisibility(View.VISIBLE);
            } else {
                holder.topMomentTv.setVisibility(View.GONE);
            }

            // Counters show a fixed label when the count is zero and the preformatted string
            // otherwise. The row area is tagged with the moment so the click listener can read it
            // back.
            if (holder.shareRl != null) {
                holder.shareRl.setTag(info);
                if (info.shareCnt == 0) {
                    holder.shareTv.setText("分享");
                } else {
                    holder.shareTv.setText(String.valueOf(info.shareCntStr));
                }
            }
            holder.favor(info);

            if (holder.commentRl != null) {
                if (info.comCount == 0) {
                    holder.commentTv.setText(String.valueOf("评论"));
                } else {
                    holder.commentTv.setText(String.valueOf(info.comCountStr));
                }
                holder.commentRl.setTag(info);
                // commentRl is clickable only while iLocked is 0.
                if (info.iLocked == 0) {
                    holder.commentRl.setClickable(true);
                } else {
                    holder.commentRl.setClickable(false);
                }
            }
        } else {

            // Author mode fills only the time, into the box_moment_time view chosen in the holder
            // constructor.
            holder.infoElseTv.setText(info.formatTimeStrForList);
        }

        // Hidden first so that a recycled holder never shows the previous item's overflow hint
        // while the posted check below is still pending.
        holder.moreContentTv.setVisibility(View.GONE);
        if (TextUtils.isEmpty(info.momContent)) {
            holder.contentTv.setVisibility(View.GONE);
            holder.moreContentTv.setVisibility(View.GONE);
        } else {
            // URL moments show their text only when urlTitle is non-empty. With an empty urlTitle
            // the body stays hidden even though momContent has text.
            if (info.viewType == BoxMoment.BoxMomentViewType.URL) {
                if (!TextUtils.isEmpty(info.urlTitle)) {
                    holder.wrapper.setText(info.momContent);
                    holder.contentTv.setVisibility(View.VISIBLE);
                    // The line count is read in a posted task because a TextView reports 0 lines
                    // until it has laid out the new text. More than 5 lines shows the hint: 6
                    // lines show it, 5 hide it.
                    LolBoxApplication.getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (holder.contentTv.getLineCount() > 5) {
                                holder.moreContentTv.setTextColor((int) info.momColor);
                                holder.moreContentTv.setVisibility(View.VISIBLE);
                            } else {
                                holder.moreContentTv.setVisibility(View.GONE);
                            }
                        }
                    }, 0);
                } else {
                    holder.contentTv.setVisibility(View.GONE);
                }
            } else {
                holder.wrapper.setText(info.momContent);
                holder.contentTv.setVisibility(View.VISIBLE);

                // Same overflow check as the URL branch: posted so that layout can run first, with
                // the hint visible above 5 lines.
                LolBoxApplication.getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (holder.contentTv.getLineCount() > 5) {
                            holder.moreContentTv.setTextColor((int) info.momColor);
                            holder.moreContentTv.setVisibility(View.VISIBLE);
                        } else {
                            holder.moreContentTv.setVisibility(View.GONE);
                        }
                    }
                }, 0);
            }
        }

        // gradeDecorateIv may be missing from a layout. A personalized skin URL takes precedence
        // over the level-based icon from UserClient. Either image is mirrored horizontally by
        // scaleX -1, and with neither the decoration is hidden.
        if (holder.gradeDecorateIv != null) {
            if (info.mPersonalizedInfo != null && !TextUtils.isEmpty(info.mPersonalizedInfo.sMomSkinUrl)) {
                holder.gradeDecorateIv.setVisibility(View.VISIBLE);
                holder.gradeDecorateIv.setScaleX(-1);
                holder.gradeDecorateIv.setScaleY(1);
                GlideUtil.displayNoDefaultImg(Glide.with(holder.itemView.getContext()).load(info.mPersonalizedInfo.sMomSkinUrl), holder.gradeDecorateIv);
            } else {
                String momentLevelEffectIcon = UserClient.getMomentLevelEffectIcon(info.iLevel);
                if (!TextUtils.isEmpty(momentLevelEffectIcon)) {
                    holder.gradeDecorateIv.setScaleX(-1);
                    holder.gradeDecorateIv.setScaleY(1);
                    holder.gradeDecorateIv.setVisibility(View.VISIBLE);
                    GlideUtil.displayNoDefaultImg(Glide.with(holder.itemView.getContext()).load(momentLevelEffectIcon), holder.gradeDecorateIv);
                } else {
                    holder.gradeDecorateIv.setVisibility(View.GONE);
                }
            }
        }

        // Called last, so a subclass may overwrite any shared view set above.
        onBindChildViewHolder(holder, info);
    }

    /**
     * Binds the subclass's own views, using the same holder and moment that onBindViewHolder
     * received.
     */
    protected abstract void onBindChildViewHolder(VH holder, T info);

    /**
     * A single callback for all clickable views in a row, identified by the View passed in and the
     * row's adapter position.
     */
    public interface OnClickListener {
        void onClick(View v, int position);
    }
}
