/*
 * Builds one full-size Fresco image page per headline map and loads its "photo" URL with the disk
 * cache turned off. getCount follows the list given to the constructor. Each page object is the
 * view itself, and it is removed from the container when destroyed.
 */
package com.duowan.lolbox.adapter;

import android.app.Activity;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.util.ArrayList;
import java.util.HashMap;

public class NewsListHeadAdapter extends PagerAdapter {

    private ArrayList<HashMap<String, String>> headlines;
    private int maxWidth, maxHeight;

    public NewsListHeadAdapter(Activity context, ArrayList<HashMap<String, String>> headlines) {
        this.headlines = headlines;
        maxWidth = context.getWindowManager().getDefaultDisplay().getWidth();
        maxHeight = context.getWindowManager().getDefaultDisplay().getHeight();
    }

    @Override
    public int getCount() {
        return headlines.size();
    }

    @Override
    public View instantiateItem(ViewGroup container, int position) {
        SimpleDraweeView iv = new SimpleDraweeView(container.getContext());
        // -1 is MATCH_PARENT for both width and height, so the image fills the page.
        container.addView(iv, -1, -1);
        HashMap<String, String> headline = headlines.get(position);
        String imgUrl = headline.get("photo");
        // An empty string is skipped, and so is null, which a missing "photo" key gives, so
        // Uri.parse never receives null.
        if (imgUrl != null && !"".equals(imgUrl)) {
            Uri uri = Uri.parse(imgUrl);
            // The image request skips the disk cache, so an image that is no longer in memory is
            // downloaded again.
            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setUri(uri)
                    .setImageRequest(ImageRequestBuilder.newBuilderWithSource(uri)
                            .disableDiskCache()
                            .build())
                    .build();
            iv.setController(controller);
        }
        return iv;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself, so identity comparison matches a page to its
        // object.
        return view == object;
    }

}
