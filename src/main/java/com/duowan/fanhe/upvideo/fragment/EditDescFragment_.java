/*
 * Subclass of EditDescFragment that supplies its view, reads its arguments and saved state, binds
 * widgets and click handlers, and sends some superclass methods to the main thread or a background
 * executor. onCreate runs init_ while this instance's notifier is swapped in, so the registration
 * reaches that notifier. init_ then injects the arguments, obtains the ApiService and restores
 * saved fields. onCreateView supplies the layout, and onViewCreated fires onViewChanged, which
 * binds the fields and ends with doAfterViews. onDestroyView clears every bound reference, and
 * FragmentBuilder_ creates instances with their argument bundle.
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
import com.facebook.drawee.view.SimpleDraweeView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class EditDescFragment_
    extends EditDescFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Argument keys read by injectFragmentArguments_; FragmentBuilder_ writes the same literal
     * strings, so a change must be made in both places.
     */
    public static final String OUT_VIDEO_PATH_ARG = "outVideoPath";
    public static final String VIDEO_PATH_ARG = "videoPath";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap makes the registerOnViewChangedListener call inside init_ land on this
        // fragment's own notifier; the previous notifier is put back afterwards so it stays in
        // effect once onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView has run and after onDestroyView, so any lookup outside
        // the view's lifetime yields null instead of throwing.
        return ((T) contentView_ == null ? null : ((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the superclass takes priority; only when it returns null is the layout
        // inflated, with attachToRoot false because the fragment manager adds the view to the
        // container itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.upvideo_fragment_edit_video_desc, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping these references keeps the fragment from holding the destroyed view hierarchy;
        // the widget fields stay null until the next onViewChanged binds them again.
        contentView_ = null;
        tagText = null;
        heBarText = null;
        desc = null;
        cover = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        // Obtained after arguments are injected and before saved state is restored, all inside
        // onCreate, so the field is set before any view callback can use it.
        apiService = ApiService_.getInstance_(getActivity());
        restoreSavedInstanceState_(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must follow super.onViewCreated so contentView_ is already set when onViewChanged looks
        // up the widgets through internalFindViewById.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup returns null if the id is missing from the layout, so click listeners below
        // are attached only to views that were found.
        tagText = ((TextView) hasViews.internalFindViewById(R.id.tagText));
        heBarText = ((TextView) hasViews.internalFindViewById(R.id.heBarText));
        desc = ((EditText) hasViews.internalFindViewById(R.id.desc));
        cover = ((SimpleDraweeView) hasViews.internalFindViewById(R.id.cover));
        View view_tag = hasViews.internalFindViewById(R.id.tag);
        View view_heBar = hasViews.internalFindViewById(com.duowan.fanhe.R.id.heBar);
        View view_submit = hasViews.internalFindViewById(R.id.submit);
        if (view_tag!= null) {
            view_tag.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(
                    View view) {
                    EditDescFragment_.this.tag();
                }

            }
            );
        }
        if (cover!= null) {
            cover.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(
                    View view) {
                    EditDescFragment_.this.cover();
                }

            }
            );
        }
        if (view_heBar!= null) {
            view_heBar.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(
                    View view) {
                    EditDescFragment_.this.heBar();
                }

            }
            );
        }
        if (view_submit!= null) {
            view_submit.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(
                    View view) {
                    EditDescFragment_.this.submit();
                }

            }
            );
        }
        // Runs last, so doAfterViews can rely on every widget field being bound and every click
        // listener being set.
        doAfterViews();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // With no argument bundle, or a missing key, outVideoPath and videoPath keep their current
        // values; only keys that are present overwrite them.
        if (args_!= null) {
            if (args_.containsKey(OUT_VIDEO_PATH_ARG)) {
                outVideoPath = args_.getString(OUT_VIDEO_PATH_ARG);
            }
            if (args_.containsKey(VIDEO_PATH_ARG)) {
                videoPath = args_.getString(VIDEO_PATH_ARG);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These four keys must match restoreSavedInstanceState_; widget state is not saved here.
        outState.putString("coverPath", coverPath);
        outState.putSerializable("uploadVideoObj", uploadVideoObj);
        outState.putInt("coverWidth", coverWidth);
        outState.putInt("coverHeight", coverHeight);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        // On first creation the bundle is null and nothing is restored; a missing int key reads
        // back as 0.
        if (savedInstanceState!= null) {
            coverPath = savedInstanceState.getString("coverPath");
            uploadVideoObj = ((UploadVideoObj) savedInstanceState.getSerializable("uploadVideoObj"));
            coverWidth = savedInstanceState.getInt("coverWidth");
            coverHeight = savedInstanceState.getInt("coverHeight");
        }
    }

    @Override
    void setCover() {
        // The superclass body runs later as a task handed to UiThreadExecutor for the main thread
        // with a delay of 0, so callers on any thread return without waiting;
        // resetCoverLayoutParams and uploadVideo below do the same.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                EditDescFragment_.super.setCover();
            }
        }
        , 0L);
    }

    @Override
    void resetCoverLayoutParams() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                EditDescFragment_.super.resetCoverLayoutParams();
            }
        }
        , 0L);
    }

    @Override
    void uploadVideo() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                EditDescFragment_.super.uploadVideo();
            }
        }
        , 0L);
    }

    @Override
    void getCover() {
        // The superclass getCover runs as a BackgroundExecutor task and the caller returns at
        // once; any Throwable it raises is passed to the default uncaught exception handler
        // instead of being dropped.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    EditDescFragment_.super.getCover();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Chained setters fill the inherited args bundle, and build attaches that bundle to a new
     * EditDescFragment_, for example builder().videoPath(p).build().
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, EditDescFragment>
    {


        @Override
        public EditDescFragment build() {
            EditDescFragment_ fragment_ = new EditDescFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ outVideoPath(String outVideoPath) {
            args.putString("outVideoPath", outVideoPath);
            return this;
        }

        public FragmentBuilder_ videoPath(String videoPath) {
            args.putString("videoPath", videoPath);
            return this;
        }

    }

}
