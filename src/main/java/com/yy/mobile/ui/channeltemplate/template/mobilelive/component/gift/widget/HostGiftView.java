/*
 * Shows one received gift as a row: sender name, a count prefixed with x, and the gift's icon
 * loaded by type. Both constructors inflate the same layout into the view itself, and updateInfo
 * fills it from a gift item.
 */
package com.yy.mobile.ui.channeltemplate.template.mobilelive.component.gift.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yy.mobile.image.ImageConfig;
import com.yy.mobile.image.ImageManager;
import com.yy.mobile.image.RecycleImageView;
import com.garvato.core.gift.GiftConfigParser;
import com.garvato.core.gift.GiftContainer;
import com.garvato.yylive.R;

public class HostGiftView extends LinearLayout {
    private  RecycleImageView giftImage;
    private TextView name, count;
    public HostGiftView(Context context) {
        super(context);
        initialize();
    }

    public HostGiftView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    /**
     * 初始化布局
     */
    private void initialize() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Passing this as the root attaches the inflated children directly to this LinearLayout.
        View view = inflater.inflate(R.layout.host_kn_gift_animation_view, this);
        name = (TextView)view.findViewById(R.id.from_person);
        count = (TextView)view.findViewById(R.id.gift_count);
        giftImage = (RecycleImageView)view.findViewById(R.id.gift_image);

    }

    /**
     * Example: num 5 shows "x5". The icon path comes from the gift config for items.type, with
     * ic_default_gift as the fallback drawable.
     */
    public void updateInfo(GiftContainer.GiftItem items) {
        name.setText(items.from_name);
        count.setText("x"+String.valueOf(items.num));
        ImageManager.instance().loadImage(GiftConfigParser.getInstance().getGiftIconPath(items.type), giftImage,
                ImageConfig.defaultImageConfig(),
                R.drawable.ic_default_gift);
    }
}
