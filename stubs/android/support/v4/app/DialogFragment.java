// Stand-in for the support library's android.support.v4.app.DialogFragment: its host is a platform
// android.app.DialogFragment, which creates, shows and dismisses the dialog; the host hands the dialog
// callbacks on to the support fragment.
package android.support.v4.app;

import android.animation.Animator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class DialogFragment extends Fragment implements DialogInterface.OnCancelListener, DialogInterface.OnDismissListener {
    public static final int STYLE_NORMAL = android.app.DialogFragment.STYLE_NORMAL;
    public static final int STYLE_NO_TITLE = android.app.DialogFragment.STYLE_NO_TITLE;
    public static final int STYLE_NO_FRAME = android.app.DialogFragment.STYLE_NO_FRAME;

    public DialogFragment() {
    }

    @Override
    android.app.Fragment createHost() {
        return new HostDialogFragment();
    }

    private HostDialogFragment dialogHost() {
        return (HostDialogFragment) host();
    }

    public void setStyle(int style, int theme) {
        dialogHost().setStyle(style, theme);
    }

    public void show(FragmentManager manager, String tag) {
        dialogHost().show(manager.mManager, tag);
    }

    public void dismiss() {
        dialogHost().dismiss();
    }

    public void dismissAllowingStateLoss() {
        dialogHost().dismissAllowingStateLoss();
    }

    public Dialog getDialog() {
        return dialogHost().getDialog();
    }

    public void setCancelable(boolean cancelable) {
        dialogHost().setCancelable(cancelable);
    }

    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return dialogHost().superCreateDialog(savedInstanceState);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        dialogHost().superCancel(dialog);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        dialogHost().superDismiss(dialog);
    }

    /** The platform dialog fragment that carries a support dialog fragment. */
    public static class HostDialogFragment extends android.app.DialogFragment implements Fragment.Host {
        DialogFragment mFragment;

        public HostDialogFragment() {
        }

        @Override
        public Fragment getSupportFragment() {
            return mFragment;
        }

        @Override
        public void setSupportFragment(Fragment fragment) {
            mFragment = (DialogFragment) fragment;
        }

        Dialog superCreateDialog(Bundle savedInstanceState) {
            return super.onCreateDialog(savedInstanceState);
        }

        void superCancel(DialogInterface dialog) {
            super.onCancel(dialog);
        }

        void superDismiss(DialogInterface dialog) {
            super.onDismiss(dialog);
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            return mFragment.onCreateDialog(savedInstanceState);
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            mFragment.onCancel(dialog);
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            mFragment.onDismiss(dialog);
        }

        @Override
        public void onAttach(Context context) {
            super.onAttach(context);
            if (mFragment != null) {
                mFragment.onAttach(context);
            }
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (mFragment == null) {
                mFragment = (DialogFragment) Fragment.restore(this, savedInstanceState);
            }
            mFragment.onCreate(savedInstanceState);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return mFragment.onCreateView(inflater, container, savedInstanceState);
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            mFragment.onViewCreated(view, savedInstanceState);
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            mFragment.onActivityCreated(savedInstanceState);
        }

        @Override
        public void onViewStateRestored(Bundle savedInstanceState) {
            super.onViewStateRestored(savedInstanceState);
            mFragment.onViewStateRestored(savedInstanceState);
        }

        @Override
        public void onStart() {
            super.onStart();
            mFragment.onStart();
        }

        @Override
        public void onResume() {
            super.onResume();
            mFragment.onResume();
        }

        @Override
        public void onSaveInstanceState(Bundle outState) {
            super.onSaveInstanceState(outState);
            outState.putString(Fragment.KEY_CLASS, mFragment.getClass().getName());
            mFragment.onSaveInstanceState(outState);
        }

        @Override
        public void onHiddenChanged(boolean hidden) {
            super.onHiddenChanged(hidden);
            mFragment.onHiddenChanged(hidden);
        }

        @Override
        public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
            return Fragment.hostAnimator(this, mFragment, transit, enter, nextAnim);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            mFragment.onActivityResult(requestCode, resultCode, data);
        }

        @Override
        public void onConfigurationChanged(Configuration newConfig) {
            super.onConfigurationChanged(newConfig);
            mFragment.onConfigurationChanged(newConfig);
        }

        @Override
        public void onLowMemory() {
            super.onLowMemory();
            mFragment.onLowMemory();
        }

        @Override
        public void onPause() {
            super.onPause();
            mFragment.onPause();
        }

        @Override
        public void onStop() {
            super.onStop();
            mFragment.onStop();
        }

        @Override
        public void onDestroyView() {
            super.onDestroyView();
            mFragment.onDestroyView();
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            mFragment.onDestroy();
        }

        @Override
        public void onDetach() {
            super.onDetach();
            mFragment.onDetach();
        }
    }
}
