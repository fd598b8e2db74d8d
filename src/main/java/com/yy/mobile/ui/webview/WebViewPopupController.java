/*
 * Opens and closes the web popup in response to core events, allowing one popup at a time. init
 * registers for events and takes the activity's fragment manager, and onDestroy unregisters.
 */
package com.yy.mobile.ui.webview;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.garvato.core.CoreEvent;
import com.garvato.core.ICoreManager;
import com.garvato.core.webview.IWebViewClient;

import org.json.JSONObject;

public class WebViewPopupController {
    private WebViewPopupComponent component;
    private boolean isOpen = false;
    private FragmentManager fm;
    public void init(Context context){
        ICoreManager.addClient(this);
        // init must run first and with a FragmentActivity: the cast fails otherwise, and
        // openActWindow needs fm.
        fm = ((FragmentActivity)context).getSupportFragmentManager();
    }
    public void onDestroy(){
        ICoreManager.removeClient(this);
        fm = null;
    }

    public void onPause(){

    }

    public void onResume(){

    }

    public void onOrientationChange(boolean isLandscape){
    }
    @CoreEvent(coreClientClass = IWebViewClient.class)
    public void openActWindow(String json){
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(json);
        } catch (Exception e) {
            return;
        }
        // Unparseable JSON is dropped above. While a popup is open, further requests are ignored
        // until its onDestroy calls setFlag.
        if(!isOpen){
            component = WebViewPopupComponent.newInstance(jsonObject);
            component.setComponent(this);
            component.show(fm, WebViewPopupComponent.TAG);
            isOpen = true;
        }
    }
    public void setFlag(){
        isOpen = false;
    }
    @CoreEvent(coreClientClass = IWebViewClient.class)
    public void closeActWindow(String json){
        // Dismisses the last popup opened; the json argument is not read.
        if(component != null){
            component.dismiss();
        }
    }
}
