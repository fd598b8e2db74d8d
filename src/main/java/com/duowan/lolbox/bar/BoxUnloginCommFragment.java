/*
 * Shows the shared not-logged-in layout and sends the user to the login flow when its button is
 * tapped.
 */
package com.duowan.lolbox.bar;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.duowan.lolbox.R;
import com.duowan.lolbox.utils.IntentRouter;

public class BoxUnloginCommFragment extends Fragment implements View.OnClickListener {

    private Button loginButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.box_unlogin_layout, container, false);
        loginButton = (Button) rootView.findViewById(R.id.box_unlogin_btn);
    		loginButton.setOnClickListener(this);
        return rootView;
    }
    
    /**
     * Every click it receives, which in this class comes only from loginButton, opens login
     * through IntentRouter with the host activity.
     */
    @Override
    public void onClick(View v) {
        IntentRouter.toLogin(getActivity());
    }
    
}
