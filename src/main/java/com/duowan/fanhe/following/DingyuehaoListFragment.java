/*
 * Shows a list of subscription accounts passed in as a fragment argument. The RecyclerView is
 * built in code with no layout file, and each Dingyuehao item is drawn by DingyuehaoViewProvider
 * through a MultiTypeAdapter.
 */
package com.duowan.fanhe.following;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.duowan.fanhe.base.BaseFragment;
import com.duowan.fanhe.following.provider.Dingyuehao;
import com.duowan.fanhe.following.provider.DingyuehaoViewProvider;

import java.util.ArrayList;

import me.drakeet.multitype.MultiTypeAdapter;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;

/**
 * The subscription accounts of one category, as a list.
 */
@EFragment
public class DingyuehaoListFragment extends BaseFragment {
    /**
     * AndroidAnnotations fills this from the fragment's arguments. The adapter shows this list
     * object directly, with no copy.
     */
    @FragmentArg
    ArrayList<Dingyuehao> dingyuehaos;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        MultiTypeAdapter adapter = new MultiTypeAdapter(dingyuehaos);
        // The provider is registered before the adapter is attached, so it is already known for
        // the Dingyuehao class when the first rows bind.
        adapter.register(Dingyuehao.class, new DingyuehaoViewProvider());
        recyclerView.setAdapter(adapter);
        return recyclerView;
    }
}
