/*
 * Places the gift combo button in the top container. The base class's init hook creates a
 * LinkGiftCombleController, takes the view it returns as mRoot and makes it visible. On
 * orientation changes, the base class applies one of the two layouts built here. Both anchor the
 * root to the parent's bottom-right corner and differ only in the bottom margin.
 */
package com.yy.live.module.GiftComboButtonModule;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.yy.live.module.DiamondBroadcastModule.ui.BaseViewController;
import com.yy.mobile.ui.widget.comble.LinkGiftCombleController;
import com.yy.mobile.util.ResolutionUtils;

/**
 * 礼物连击
 */
public class GiftCombleController extends BaseViewController {
    LinkGiftCombleController linkGiftCombleController=null;
    @Override
    public void init() {
        linkGiftCombleController=new LinkGiftCombleController();
        // mRoot must be set here, since the base class's show, hide and orientation handlers all
        // use it.
        mRoot = linkGiftCombleController.init(mComponent.getActivity(), topView);
        mRoot.setVisibility(View.VISIBLE);
    }

    @Override
    protected ViewGroup.LayoutParams getPortraitLayout() {
        if (pp == null) {
            pp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
            );
            pp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            pp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            // The params are built once and cached in pp, so the pixel margin is computed from the
            // context only on the first portrait request.
            pp.bottomMargin = (int) ResolutionUtils.convertDpToPixel(60F , mContext);
        }
        return pp;
    }

    @Override
    protected ViewGroup.LayoutParams getLandscapeLayout() {
        if (ll == null) {
            ll = new RelativeLayout.LayoutParams (
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
            );
            ll .addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            ll .addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            // Landscape lifts the button higher, to 100 dp against 60 dp in portrait, and is
            // likewise cached in ll.
            ll.bottomMargin =(int)  ResolutionUtils.convertDpToPixel(100F, mContext);
        }
        return ll ;
    }




}
