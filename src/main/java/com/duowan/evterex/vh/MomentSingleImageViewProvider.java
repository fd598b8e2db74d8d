/*
 * Shows a moment's first picture as one image sized to its aspect ratio and opens the gallery on
 * tap. Each bind first hides and untags the image. Then, when mMomPicPtn is not 2 and pics is
 * non-empty, it sizes the image with getImageLayoutParams between the 40dp and 200dp limits. It
 * then loads either a converted still URL or an auto-playing GIF. The bind tags the view with the
 * full picture list, which the click listener set once in the ViewHolder reads back.
 */
package com.duowan.evterex.vh;

import android.app.Activity;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.duowan.evterex.util.UIUtils;
import com.duowan.lolbox.R;
import com.duowan.lolbox.db.entity.moment.MomentSingleImage;
import com.duowan.lolbox.utils.ActivityNavigationUtil;
import com.duowan.lolbox.utils.PictureUploader;
import com.duowan.lolbox.utils.StringUtils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class MomentSingleImageViewProvider extends BoxMomentViewProvider<MomentSingleImage, MomentSingleImageViewProvider.ViewHolder> {
    /**
     * Longest and shortest allowed side of the image in pixels, fixed per provider instance.
     */
    int mMaxSingleImgSide = UIUtils.dip2px(200.0F);
    int mMinSingleImgSide = UIUtils.dip2px(40.0F);
    public MomentSingleImageViewProvider(OnClickListener onClickListener) {
        super(onClickListener);
    }

    public MomentSingleImageViewProvider(OnClickListener onClickListener, boolean isDetail) {
        super(onClickListener,isDetail);
    }

    public MomentSingleImageViewProvider(OnClickListener onClickListener, boolean isDetail, boolean isMainList) {
        super(onClickListener, isDetail,isMainList);
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.evterex_item_moment_single_image, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindChildViewHolder(ViewHolder holder, MomentSingleImage inf) {
        // The view is hidden and untagged when mMomPicPtn is 2 or there are no pictures, so a
        // recycled row shows nothing from its previous moment.
        holder.imageView.setTag(null);
        holder.imageView.setVisibility(View.GONE);
        if(inf.mMomPicPtn!=2){
            if(inf.pics!=null && inf.pics.size()>=1){
                holder.imageView.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams singleIvParam = (LinearLayout.LayoutParams)holder.imageView.getLayoutParams();
                // Reuses and mutates the view's existing params, cast to
                // LinearLayout.LayoutParams, so the image must sit in a LinearLayout.
                getImageLayoutParams(inf.getSinglePicWidth(),inf.getSinglePicHeight(),mMaxSingleImgSide,mMinSingleImgSide,singleIvParam);
                holder.imageView.setLayoutParams(singleIvParam);
                String picUrl = inf.pics.get(0);
                // The whole list is tagged, not just the first URL, so the click listener passes
                // every picture to the gallery, starting at index 0.
                holder.imageView.setTag(inf.pics);
                // Non-GIF URLs are rewritten by PictureUploader.converImageUrl with the two size
                // values. GIFs are loaded unchanged through a controller with auto-play animations
                // turned on.
                if(!StringUtils.hasGif(picUrl)){
                    picUrl = PictureUploader.converImageUrl(picUrl, PictureUploader.EImgUrlSize.SIZE_120_120,PictureUploader.EImgUrlSize.SIZE_300_300);
                    holder.imageView.setImageURI(picUrl);
                }
                else {
                    Uri uri = Uri.parse(picUrl);
                    DraweeController draweeController = Fresco.newDraweeControllerBuilder()
                            .setUri(uri)
                            .setAutoPlayAnimations(true)
                            .build();
                    holder.imageView.setController(draweeController);
                }

            }
        }

    }

    class ViewHolder extends BoxMomentViewProvider.ViewHolder implements View.OnClickListener {
        SimpleDraweeView imageView;
        ViewHolder(View itemView) {
            super(itemView);
            imageView= (SimpleDraweeView)itemView.findViewById(R.id.imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tag is null for hidden rows, so taps there do nothing. Otherwise it is
                    // the pics list set at bind, and the view's Context is cast to Activity.
                    if(view.getTag()!=null){
                        ArrayList<String> pics = (ArrayList<String>)view.getTag();
                        if(!pics.isEmpty()){
                            Activity activity = (Activity)view.getContext();
                            MobclickAgent.onEvent(activity, "moment_big_image_click");
                            ActivityNavigationUtil.gotoGalleryActivity(activity,pics,0,false,null);
                        }
                    }
                }
            });
        }
    }

    /**
     * Fits a width-by-height picture into maxSide: the longer side becomes maxSide, and the
     * shorter side scales by the ratio but never drops below minSide. With maxSide 200 and minSide
     * 40, 400×100 gives 200×50, 800×100 gives 200×40 after clamping, and 100×400 gives 50×200.
     * Equal sides give a square. A width of 0 with positive height makes the ratio infinite and
     * gives width 40; a height of 0 gives height 40.
     */
    public static void getImageLayoutParams(float width,float height,int maxSide,int minSide,ViewGroup.LayoutParams param){
        float ratio = height/width;
        if(width==height){
            param.height = maxSide;
            param.width = maxSide;
        }
        else if(width>height){
            param.width = maxSide;
            param.height = (int)Math.max(maxSide*ratio , minSide);
        }
        else {
            param.height = maxSide;
            param.width = (int)Math.max(maxSide/ratio , minSide);
        }
    }
}
