/*
 * Controller view that inflates the portrait layout and controls a tips4g hint. The hint is hidden
 * while playing, and otherwise shown or hidden depending on the network type.
 */
package com.duowan.vhuya.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.duowan.vhuya.R;
import com.zalsaza.playersdk.NetworkUtils;

public class PortraitControllerView extends BaseControllerView {

    public PortraitControllerView(Context context) {
        super(context);
    }

    public PortraitControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public View getView(boolean shown) {
        LayoutInflater inflate = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The shown flag is passed as attachToRoot, so when it is true the layout is added to this
        // view and the returned root is this view.
        View mRoot = inflate.inflate(R.layout.vhuya_portrait_controller_view, this, shown);
        return mRoot;
    }

    public void checkNetwork() {
        View tips4g = findViewById(R.id.tips4g);
        // Does nothing if the inflated layout has no tips4g view.
        if (tips4g != null) {
            // 网络类型不为 1 时显示提示
            boolean is4g = NetworkUtils.getNetworkType(getContext()) != 1;
            tips4g.setVisibility(is4g ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void updatePausePlayButton() {
        super.updatePausePlayButton();
        // playerListener must be set before the button is updated, because the hint state depends
        // on whether playback is running.
        if (playerListener.isPlaying()) {
            View tips4g = findViewById(R.id.tips4g);
            if (tips4g != null) {
                tips4g.setVisibility(View.GONE);
            }
        } else {
            checkNetwork();
        }
    }

}
