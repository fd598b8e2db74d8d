/*
 * Carries out what the annotations on LinkEditDescFragment declare: it reads the fragment
 * arguments, obtains ApiService, saves and restores uploadVideoObj, inflates the layout, binds the
 * views and click handlers, and finally calls doAfterViews. onCreate registers this fragment with
 * its own OnViewChangedNotifier, and onViewCreated fires that notifier, which runs onViewChanged
 * once the view exists. onDestroyView drops the view references so the next onCreateView starts
 * from scratch. FragmentBuilder_ creates an instance carrying the link and title arguments.
 */
package com.duowan.fanhe.upvideo.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.duowan.fanhe.bean.ApiService_;
import com.duowan.fanhe.upvideo.db.local.UploadVideoObj;
import com.duowan.lolbox.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LinkEditDescFragment_ extends LinkEditDescFragment
        implements HasViews, OnViewChangedListener {

    /**
     * Argument keys shared by the builder and injectFragmentArguments_; both sides must use the
     * same strings.
     */
    public static final String VIDEO_LINK_ARG = "videoLink";

    public static final String VIDEO_LINK_TITLE_ARG = "videoLinkTitle";

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This fragment's notifier is installed while init_ runs so that its
        // registerOnViewChangedListener call lands on it; the previous notifier is put back
        // afterwards.
        OnViewChangedNotifier previousNotifier =
                OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so the arguments, apiService and restored state are already
        // set when the base class's onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Yields null before the view exists or after it is destroyed, which makes onViewChanged
        // skip any missing views.
        return contentView_ == null ? null : (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Inflates the layout itself only when the base class supplies no view.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.upvideo_fragment_link_edit_desc, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only view references are cleared; uploadVideoObj and the arguments survive for the next
        // view.
        contentView_ = null;
        tagText = null;
        heBarText = null;
        desc = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        apiService = ApiService_.getInstance_(getActivity());
        // Runs after argument injection. With a saved bundle it replaces uploadVideoObj, and a
        // bundle without that entry leaves it null, so doAfterViews makes a new one.
        restoreSavedInstanceState_(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged only after the base class has handled the new view.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tagText = (TextView) hasViews.internalFindViewById(R.id.tagText);
        heBarText = (TextView) hasViews.internalFindViewById(R.id.heBarText);
        desc = (EditText) hasViews.internalFindViewById(R.id.desc);
        View view_tag = hasViews.internalFindViewById(R.id.tag);
        View view_heBar = hasViews.internalFindViewById(com.duowan.fanhe.R.id.heBar);
        View view_submit = hasViews.internalFindViewById(R.id.submit);

        // Each click handler is attached only if its view is present in the layout.
        if (view_tag != null) {
            view_tag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LinkEditDescFragment_.this.tag();
                }
            });
        }
        if (view_heBar != null) {
            view_heBar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LinkEditDescFragment_.this.heBar();
                }
            });
        }
        if (view_submit != null) {
            view_submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LinkEditDescFragment_.this.submit();
                }
            });
        }

        // Called last because doAfterViews writes to desc, which is bound only above.
        doAfterViews();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_ != null) {
            // An absent key leaves the field as it was instead of overwriting it.
            if (args_.containsKey(VIDEO_LINK_ARG)) {
                videoLink = args_.getString(VIDEO_LINK_ARG);
            }
            if (args_.containsKey(VIDEO_LINK_TITLE_ARG)) {
                videoLinkTitle = args_.getString(VIDEO_LINK_TITLE_ARG);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle bundle_) {
        super.onSaveInstanceState(bundle_);
        // Stored under the same key that restoreSavedInstanceState_ reads.
        bundle_.putSerializable("uploadVideoObj", uploadVideoObj);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            uploadVideoObj = (UploadVideoObj) savedInstanceState.getSerializable("uploadVideoObj");
        }
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, LinkEditDescFragment> {

        @Override
        public LinkEditDescFragment build() {
            // Builds the subclass rather than LinkEditDescFragment, so the injection above takes
            // place.
            LinkEditDescFragment_ fragment_ = new LinkEditDescFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ videoLink(String videoLink) {
            args.putString(VIDEO_LINK_ARG, videoLink);
            return this;
        }

        public FragmentBuilder_ videoLinkTitle(String videoLinkTitle) {
            args.putString(VIDEO_LINK_TITLE_ARG, videoLinkTitle);
            return this;
        }
    }
}
