/*
 * Subclass that wires MineFragment into the fragment lifecycle. It builds the preferences wrapper,
 * inflates the layout, looks up the annotated views, attaches click listeners and then calls
 * onAfterViews. The call order is fixed. onCreate installs this instance's notifier, so that init_
 * registers the fragment on it. onViewCreated then fires that notifier, which runs onViewChanged
 * against contentView_. contentView_ exists only from onCreateView until onDestroyView, and
 * onDestroyView also clears the view fields. FragmentBuilder_ creates instances and passes builder
 * arguments to them.
 */
package com.duowan.fanhe.user;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.duowan.fanhe.R;
import com.duowan.fanhe.user.prefs.UserPrefs_;
import com.facebook.drawee.view.SimpleDraweeView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MineFragment_ extends MineFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier. init_ registers the listener here only because onCreate swaps this
     * notifier in first.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root of the inflated layout. While it is null, before onCreateView or after onDestroyView,
     * internalFindViewById returns null for every id.
     */
    private View contentView_;

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier hands back the notifier that was current, so it can be put back after
        // init_ has registered against this one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so the preferences exist and the listener is
        // registered before the base class's onCreate logic runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restores the earlier notifier so that later registrations elsewhere do not attach to
        // this fragment's notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast to the caller's T is unchecked; a type mismatch only shows up as a
        // ClassCastException where the caller assigns the result.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view supplied by the superclass wins; the layout is inflated only when that is null.
        // attachToRoot is false because the framework adds the returned view to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.user_fragment_mine, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops references to the destroyed view tree; onViewChanged sets them again when a new
        // view is created.
        contentView_ = null;
        head = null;
        nick = null;
        city = null;
        gender = null;
        sns_layout = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Built from the host activity, which is attached by the time onCreate runs.
        userPrefs_ = new UserPrefs_(getActivity());
        // Registers on whichever notifier is current, which during onCreate is
        // onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the base class has handled view creation; contentView_ is already set by
        // onCreateView, so the lookups in onViewChanged can find views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public void onViewChanged(HasViews hasViews) {
        // Each field gets the view with the same-named id, or null if the layout lacks it.
        head = ((SimpleDraweeView) hasViews.internalFindViewById(R.id.head));
        nick = ((TextView) hasViews.internalFindViewById(R.id.nick));
        city = ((TextView) hasViews.internalFindViewById(R.id.city));
        gender = ((ImageView) hasViews.internalFindViewById(R.id.gender));
        sns_layout = ((ViewGroup) hasViews.internalFindViewById(R.id.sns_layout));
        {
            // Click targets are looked up only for wiring; any id missing from the layout yields
            // null and its listener is skipped.
            View view_sns_wechat = hasViews.internalFindViewById(R.id.sns_wechat);
            View view_sns_qq = hasViews.internalFindViewById(R.id.sns_qq);
            View view_sns_weico = hasViews.internalFindViewById(R.id.sns_weico);
            View view_history = hasViews.internalFindViewById(R.id.history);
            View view_collect = hasViews.internalFindViewById(R.id.collect);
            View view_setting = hasViews.internalFindViewById(R.id.setting);
            if (view_sns_wechat!= null) {
                view_sns_wechat.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        MineFragment_.this.snsWechat();
                    }

                }
                );
            }
            if (view_sns_qq!= null) {
                view_sns_qq.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        MineFragment_.this.snsQq();
                    }

                }
                );
            }
            if (view_sns_weico!= null) {
                view_sns_weico.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        MineFragment_.this.snsWeico();
                    }

                }
                );
            }
            // The avatar reuses the bound field and calls userEdit, which is tied to R.id.head
            // rather than to a same-named id.
            if (head!= null) {
                head.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        MineFragment_.this.userEdit();
                    }

                }
                );
            }
            if (view_history!= null) {
                view_history.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        MineFragment_.this.history();
                    }

                }
                );
            }
            if (view_collect!= null) {
                view_collect.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        MineFragment_.this.collect();
                    }

                }
                );
            }
            if (view_setting!= null) {
                view_setting.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        MineFragment_.this.setting();
                    }

                }
                );
            }
        }
        // Called last, after every field and listener is set, so refreshUserInfo sees bound views;
        // this happens each time a new view is created.
        onAfterViews();
    }

    /**
     * Builder for this fragment, typed to MineFragment.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, MineFragment>
    {


        @Override
        public MineFragment build() {
            MineFragment_ fragment_ = new MineFragment_();
            // Arguments gathered by the FragmentBuilder base become the fragment's arguments.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
