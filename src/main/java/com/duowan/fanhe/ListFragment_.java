/*
 * A ListFragment subclass that supplies the dependency and root view the parent needs. onCreate
 * assigns apiProvider from ApiProviderFactory before super.onCreate runs. onCreateView inflates
 * R.layout.fragment_list only when the parent returns no view, and onViewCreated tells the
 * notifier that views are now available. rootView is held from onCreateView until onDestroyView
 * and backs internalFindViewById.
 */
package com.duowan.fanhe;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.duowan.fanhe.api.ApiProviderFactory;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ListFragment_ extends ListFragment implements HasViews {

    private View rootView;

    private final OnViewChangedNotifier annotationHelper = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This fragment's notifier is installed around super.onCreate and the previous one is
        // restored afterwards, so listener registration during creation goes to annotationHelper.
        OnViewChangedNotifier previousHelper = OnViewChangedNotifier.replaceNotifier(annotationHelper);
        // Runs before super.onCreate so apiProvider is already set when base-class creation code
        // runs.
        initApiProvider(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousHelper);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, instead of searching a stale
        // view.
        return (rootView == null) ? null : (T) rootView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            // A false attach flag lets the fragment manager add the view to the container itself.
            rootView = inflater.inflate(R.layout.fragment_list, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the reference lets the old view hierarchy go and makes later lookups return
        // null.
        rootView = null;
    }

    private void initApiProvider(Bundle savedInstanceState) {
        apiProvider = ApiProviderFactory.getInstance(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        annotationHelper.notifyViewChanged(this);
    }

}
