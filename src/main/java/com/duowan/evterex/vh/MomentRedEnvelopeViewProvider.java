/*
 * Draws the red-envelope block of a moment and sends taps on it to the matching screen. Each bind
 * reads the server's custom resource URLs from ImClient and picks a background, icon and text by
 * the envelope's state: expired or fully snatched, type 2, type 3, or any other type, which hides
 * the block. The bind stores the moment as a tag on the background image. The click listener, set
 * once in the ViewHolder, reads that tag back to choose between the envelope list and
 * BoxMomentActivity.
 */
package com.duowan.evterex.vh;

import MDW.RedEnvlpInfo;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.duowan.imbox.ImClient;
import com.duowan.imbox.gen.Comm.ServerCustomResource;
import com.duowan.lolbox.GlideUtil;
import com.duowan.lolbox.R;
import com.duowan.lolbox.db.entity.BoxMoment;
import com.duowan.lolbox.db.entity.moment.MomentRedEnvelope;
import com.duowan.lolbox.moment.BoxMomentActivity;
import com.duowan.lolbox.moment.adapter.BoxMomentOuiAdapter;
import com.duowan.lolbox.moment.entity.BoxMomentNavigationParam;
import com.duowan.lolbox.utils.ActivityNavigationUtil;
import com.duowan.lolbox.utils.StringUtils;

public class MomentRedEnvelopeViewProvider extends BoxMomentViewProvider<MomentRedEnvelope, MomentRedEnvelopeViewProvider.ViewHolder> {
    public MomentRedEnvelopeViewProvider(OnClickListener onClickListener) {
        super(onClickListener);
    }

    public MomentRedEnvelopeViewProvider(OnClickListener onClickListener, boolean isDetail) {
        super(onClickListener, isDetail);
    }

    public MomentRedEnvelopeViewProvider(OnClickListener onClickListener, boolean isDetail, boolean isMainList) {
        super(onClickListener, isDetail,isMainList);
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.evterex_item_moment_red_envelope, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindChildViewHolder(ViewHolder holder, MomentRedEnvelope inf) {
        // Fetched on every bind. Its URL fields supply all the remote images below, each passed
        // through StringUtils.changeVipUrl when vipLevel is above 0.
        final ServerCustomResource serverCustomResource = ImClient.getServerCustomResource();
        final RedEnvlpInfo redEnvlpInfo = inf.redEnvlpInfo;
        // With no envelope info the envelope is hidden and its tag cleared, so nothing an earlier
        // bind left stays visible.
        if (redEnvlpInfo != null) {
            Context context = holder.itemView.getContext();
            // The click listener reads this tag back, so it must be the moment being shown; it is
            // keyed by the view's own id.
            holder.redEnvelopeBgIv.setTag(R.id.box_red_envelope_bg_iv, inf);
            holder.redEnvelopeLayout.setVisibility(View.VISIBLE);
            // A flag of 1 on either field selects the empty-envelope look; when both are 1, the
            // snatched-out label wins.
            if (inf.redEnvlpInfo.isExpired == 1
                    || inf.redEnvlpInfo.isAllSnatched == 1) {
                // 1.1 发送红包-已过期或已抢完
                holder.redEnvelopeBgIv.setImageResource(R.drawable.box_red_envlp_empty_bg);
                // A local drawable is set before the remote load below, and the icon and content
                // text are hidden for this state.
                holder.redEnvelopeIcontIv.setVisibility(View.GONE);
                holder.redEnvelopeTextTv.setVisibility(View.GONE);
                if (inf.redEnvlpInfo.isAllSnatched == 1) {
                    holder.redEnvelopeTypeTv.setText("红包已抢完");
                } else {
                    holder.redEnvelopeTypeTv.setText("红包已过期");
                }
                // VIP
                if (inf.vipLevel > 0) {
                    GlideUtil.displayRedEnvlpEmptyBgImage(
                            Glide.with(context).load(StringUtils.changeVipUrl(serverCustomResource.sRedEnvSnatchOutUrl))
                            ,holder.redEnvelopeBgIv
                    );
                } else {
                    GlideUtil.displayRedEnvlpEmptyBgImage(
                            Glide.with(context).load(serverCustomResource.sRedEnvSnatchOutUrl)
                            ,holder.redEnvelopeBgIv
                    );
                }
            } else {
                // 1.2 发送红包-未过期&还有
                if (2 == inf.redEnvlpInfo.iType) {
                    // 口令红包
                    if(inf.vipLevel > 0){
                        GlideUtil.displayRedEnvlpPasswordBgImage(
                                Glide.with(context).load(StringUtils.changeVipUrl(serverCustomResource.sRedEnvPasswordUrl))
                                ,holder.redEnvelopeBgIv
                        );
                    }else{
                        GlideUtil.displayRedEnvlpPasswordBgImage(
                                Glide.with(context).load(serverCustomResource.sRedEnvPasswordUrl)
                                ,holder.redEnvelopeBgIv
                        );
                    }
                    // Type 2 shows the icon and the plain password text in yellow at 11sp,
                    // vertically centred, with no background.
                    holder.redEnvelopeIcontIv.setVisibility(View.VISIBLE);
                    holder.redEnvelopeTextTv.setVisibility(View.VISIBLE);
                    holder.redEnvelopeTextTv.setText(redEnvlpInfo.sPassword);
                    holder.redEnvelopeTextTv.setBackgroundDrawable(null);
                    holder.redEnvelopeTextTv.setTextColor(0xFFFFD522);
                    holder.redEnvelopeTextTv.setTextSize(11);
                    holder.redEnvelopeTextTv.setGravity(Gravity.CENTER_VERTICAL);
                    holder.redEnvelopeTypeTv.setText("口令红包");
                } else if (3 == inf.redEnvlpInfo.iType) {
                    // 私密红包
                    if(inf.vipLevel > 0){
                        // Type 3 loads both the secret background and the key image, each from its
                        // own resource URL.
                        GlideUtil.displayRedEnvlpPrivateBgImage(
                                Glide.with(context).load(StringUtils.changeVipUrl(serverCustomResource.sRedEnvSecretUrl))
                                ,holder.redEnvelopeBgIv
                        );
                        GlideUtil.displayRedEnvlpKeyImage(
                                Glide.with(context).load(StringUtils.changeVipUrl(serverCustomResource.sRedEnvPwdKeyUrl))
                                ,holder.redEnvelopeIcontIv
                        );
                    }else{
                        GlideUtil.displayRedEnvlpPrivateBgImage(
                                Glide.with(context).load(serverCustomResource.sRedEnvSecretUrl)
                                ,holder.redEnvelopeBgIv
                        );
                        GlideUtil.displayRedEnvlpKeyImage(
                                Glide.with(context).load(serverCustomResource.sRedEnvPwdKeyUrl)
                                ,holder.redEnvelopeIcontIv
                        );
                    }
                    // Type 3 hides the icon and shows only the password's length. For example, a
                    // four-character password gives 4个字, and an empty or null one gives 0个字, shown
                    // as 9sp grey text centred on a tip background.
                    holder.redEnvelopeIcontIv.setVisibility(View.GONE);
                    holder.redEnvelopeTextTv.setVisibility(View.VISIBLE);
                    holder.redEnvelopeTextTv.setText(TextUtils.isEmpty(redEnvlpInfo.sPassword) ?
                            "0个字" : redEnvlpInfo.sPassword.length() + "个字");
                    // Background, colour, size and gravity are set in both type branches because
                    // the holder is reused and would otherwise keep the other type's style.
                    holder.redEnvelopeTextTv.setBackgroundResource(R.drawable.box_red_envlp_private_pwtips_bg);
                    holder.redEnvelopeTextTv.setTextColor(0xFF595959);
                    holder.redEnvelopeTextTv.setTextSize(9);
                    holder.redEnvelopeTextTv.setGravity(Gravity.CENTER);
                    holder.redEnvelopeTypeTv.setText("私密红包");
                } else {
                    // 红包类型未知，隐藏红包
                    holder.redEnvelopeLayout.setVisibility(View.GONE);
                }
            }
        } else {
            // Clearing the tag makes the click listener return early for this row.
            holder.redEnvelopeBgIv.setTag(R.id.box_red_envelope_bg_iv, null);
            holder.redEnvelopeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Views of the envelope block, looked up once by id into public fields.
     */
    class ViewHolder extends BoxMomentViewProvider.ViewHolder {
        public ImageView redEnvelopeBgIv;
        public ImageView redEnvelopeIcontIv;
        public TextView redEnvelopeTextTv;
        public TextView redEnvelopeTypeTv;
        public View redEnvelopeLayout;

        ViewHolder(View itemView) {
            super(itemView);
            redEnvelopeLayout = itemView.findViewById(R.id.box_moment_oui_red_envelope_layout);
            redEnvelopeBgIv = (ImageView) itemView.findViewById(R.id.box_red_envelope_bg_iv);
            redEnvelopeTextTv = (TextView) itemView.findViewById(R.id.box_red_envelope_content_text_tv);
            redEnvelopeIcontIv = (ImageView) itemView.findViewById(R.id.box_red_envelope_content_icon_iv);
            redEnvelopeTypeTv = (TextView) itemView.findViewById(R.id.box_red_envelope_type_tv);
            // Installed once per holder; everything it needs comes from the tag and the view's
            // Context at tap time.
            redEnvelopeBgIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Returns without navigating when the tag is missing or not a BoxMoment, or
                    // when the Context is not an Activity, so the casts below cannot fail.
                    if (!(v.getTag(R.id.box_red_envelope_bg_iv) instanceof BoxMoment) || !(v.getContext() instanceof Activity)) {
                        return;
                    }
                    final Activity mActivity = (Activity) v.getContext();
                    final BoxMoment moment = (BoxMoment) v.getTag(R.id.box_red_envelope_bg_iv);
                    final RedEnvlpInfo redEnvlpInfo = moment.redEnvlpInfo;
                    // Expired or fully snatched envelopes open the envelope list for lRedEnvlpId.
                    // So does an envelope the user already snatched, where tMyInfo.isSnatched is
                    // 1.
                    if (redEnvlpInfo.isExpired == 1 ||
                            redEnvlpInfo.isAllSnatched == 1) {
                        // 已过期或已抢完
                        ActivityNavigationUtil.toBoxRedEnvlpList(mActivity, redEnvlpInfo.lRedEnvlpId);
                    } else {
                        if (redEnvlpInfo.tMyInfo != null && redEnvlpInfo.tMyInfo.isSnatched == 1) {
                            // 已抢
                            ActivityNavigationUtil.toBoxRedEnvlpList(mActivity, redEnvlpInfo.lRedEnvlpId);
                        } else {
                            // 未领取
                            BoxMomentNavigationParam param = null;
                            // Unclaimed envelopes open BoxMomentActivity for this momId. Type 2
                            // passes its password with PUBLIC_KEY_HONGBAO, and type 3 passes null
                            // with PRIVATE_KEY_HONGBAO; both use page type MAIN_LIST and 2L.
                            if (redEnvlpInfo.iType == 2) {
                                param = new BoxMomentNavigationParam(moment.momId, BoxMomentActivity.HongbaoType.PUBLIC_KEY_HONGBAO,
                                        redEnvlpInfo.sPassword, BoxMomentOuiAdapter.BoxMomentPageType.MAIN_LIST, 2L);
                            } else if (redEnvlpInfo.iType == 3) {
                                param = new BoxMomentNavigationParam(moment.momId, BoxMomentActivity.HongbaoType.PRIVATE_KEY_HONGBAO,
                                        null, BoxMomentOuiAdapter.BoxMomentPageType.MAIN_LIST, 2L);
                            }
                            ActivityNavigationUtil.toBoxMomentActivity(mActivity, param);
                        }
                    }
                }
            });
        }
    }

}
