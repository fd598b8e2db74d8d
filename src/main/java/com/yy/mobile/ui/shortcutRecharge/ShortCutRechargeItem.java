/*
 * Bottom-right popup dialog that offers quick recharge choices and reports the pick through a
 * ShortCutRechargeBehavior supplied by the caller. In Balance_type mode it shows two payment-type
 * rows from ShortCutRechargeController.getPayTypes. In any other mode it shows two fixed prices
 * from ShortCutRechargeController.autoPrices, plus a row that leads to the recharge center. The
 * mode and current_pay_type arrive through newInstance arguments and are kept across recreation by
 * onSaveInstanceState. Together they drive dialog placement, layout and click handling. Any click
 * dismisses the dialog, and dismissal or destruction resets the static isShowShortCutRechargeItem
 * flag.
 */
package com.yy.mobile.ui.shortcutRecharge;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.ui.basicchanneltemplate.component.BasePopupComponent;
import com.yy.mobile.util.ResolutionUtils;
import com.yy.mobile.util.log.MLog;
import com.garvato.yylive.R;

public class ShortCutRechargeItem extends BasePopupComponent implements View.OnClickListener {
    public static final String Tag = "ShortCuntRechargeItem";

    /**
     * Static flag shared by all instances; within this class it is only ever reset to false, in
     * onDismiss and onDestroy.
     */
    public static boolean isShowShortCutRechargeItem = false;

    private View item_container_1;
    private View item_container_2;
    private View item_container_3;

    private RecycleImageView item_bg_riv;

    private TextView item_1_tv;
    private TextView item_2_tv;
    private TextView item_3_tv;

    /**
     * Two payment-type labels, filled only in Balance_type mode; indices 0 and 1 back the first
     * and third rows.
     */
    private String[] payInfos;

    /**
     * Receiver of the user's pick; every callback site checks it for null, so without it a click
     * only dismisses the popup.
     */
    private ShortCutRechargeController.ShortCutRechargeBehavior shortCutRechargeBehavior;

    /**
     * Mode flag: Balance_type shows payment types, and any other value, including the default
     * Balance_type_money, shows the price rows.
     */
    private int type = Balance_type_money;
    public static final int Balance_type_money = 1;
    public static final int Balance_type = 2;

    /**
     * Written only in Balance_type mode; in price mode it stays 0 and is never read.
     */
    private int current_pay_type;

    private boolean isOpenDebugLog = true;
    private boolean isOpenInfoLog = true;

    /**
     * current_pay_type is stored only for Balance_type, matching how onCreate and
     * onSaveInstanceState read it back.
     */
    public static ShortCutRechargeItem newInstance(boolean isLandscape, int type, int current_pay_type) {
        ShortCutRechargeItem shortCuntRechargeItem = new ShortCutRechargeItem();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isLandscape", isLandscape);
        bundle.putInt("type", type);
        if (type == Balance_type)
            bundle.putInt("current_pay_type", current_pay_type);
        shortCuntRechargeItem.setArguments(bundle);
        return shortCuntRechargeItem;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        // On recreation the saved state is read first; onSaveInstanceState writes "type" and, for
        // Balance_type, "current_pay_type".
        if (savedInstanceState != null) {
            type = savedInstanceState.getInt("type");
            if (type == Balance_type) {
                current_pay_type = savedInstanceState.getInt("current_pay_type");
            }
        } else {
            Bundle bundle = getArguments();
            if (bundle != null) {
                type = bundle.getInt("type");
                if (type == Balance_type) {
                    current_pay_type = bundle.getInt("current_pay_type");
                }
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("type", type);
        if (type == Balance_type) {
            outState.putInt("current_pay_type", current_pay_type);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        // Touching outside closes the popup, which runs onDismiss and resets the static flag.
        dialog.setCanceledOnTouchOutside(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(R.color.yylive_transparent);

        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        // With bottom-right gravity, layoutParams.y is an offset measured up from the bottom edge.
        dialog.getWindow().setGravity(Gravity.BOTTOM | Gravity.RIGHT);

        // Price mode sits 147dp up and any other mode 104dp, so type 2 takes the 104 branch.
        int cp_y = 147;
        if (type != Balance_type_money) {
            cp_y = 104;
        }

        layoutParams.y = (int) ResolutionUtils.convertDpToPixel(cp_y, getActivity());

        int cp_width = 132;
        cp_width = (int) ResolutionUtils.convertDpToPixel(cp_width, getActivity());

        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.getWindow().setLayout(cp_width, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Clearing the dim flag keeps the content behind the popup undarkened.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // layoutParams is the object read from the window earlier, so writing it back applies the
        // y offset set above.
        dialog.getWindow().setAttributes(layoutParams);

        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = null;
        try {
            view = inflater.inflate(R.layout.dialog_shortcut_item_selected, container);
        } catch (Throwable e) {
            MLog.error(this, e.getMessage());
            // On inflate failure nothing below runs, so the row fields stay null and the dialog
            // has no content.
            return null;
        }
        item_container_1 = view.findViewById(R.id.item_container_1);
        item_container_2 = view.findViewById(R.id.item_container_2);
        item_container_3 = view.findViewById(R.id.item_container_3);
        item_container_1.setOnClickListener(this);
        item_container_2.setOnClickListener(this);
        item_container_3.setOnClickListener(this);

        item_bg_riv = (RecycleImageView) view.findViewById(R.id.item_bg_riv);
        if (type == Balance_type) {
            // Balance_type uses only rows 1 and 3, so row 2 is hidden and the background shrinks
            // to 132x87dp, matching the 132dp window width.
            item_container_2.setVisibility(View.GONE);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            int width = (int) ResolutionUtils.convertDpToPixel(132, getActivity());
            int height = (int) ResolutionUtils.convertDpToPixel(87, getActivity());
            layoutParams.width = width;
            layoutParams.height = height;
            item_bg_riv.setLayoutParams(layoutParams);
        }
        item_3_tv = (TextView) view.findViewById(R.id.item_3_tv);
        item_2_tv = (TextView) view.findViewById(R.id.item_2_tv);
        item_1_tv = (TextView) view.findViewById(R.id.item_1_tv);
        if (type == Balance_type) {
            // getPayTypes must return at least two entries, since indices 0 and 1 are read here
            // and again in onClick.
            payInfos = ShortCutRechargeController.getPayTypes(current_pay_type);
            item_1_tv.setText(payInfos[0]);
            item_3_tv.setText(payInfos[1]);
            return view;
        }
        // The same price fills both format slots, so a price of 10 shows 10 in both places.
        String item_1 = String.format("%dY币（%d元）", ShortCutRechargeController.autoPrices[0], ShortCutRechargeController.autoPrices[0]);
        item_1_tv.setText(item_1);

        String item_2 = String.format("%dY币（%d元）", ShortCutRechargeController.autoPrices[1], ShortCutRechargeController.autoPrices[1]);
        item_2_tv.setText(item_2);

        item_3_tv.setText("其他金额");

        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        LogDPrint(this, "wwd onDismiss!");
        isShowShortCutRechargeItem = false;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogDPrint(this, "wwd onDestroy!");
        // Reset again here, so the flag is false after destruction even if onDismiss did not run.
        isShowShortCutRechargeItem = false;
        if (shortCutRechargeBehavior != null) {
            // Dropping the reference releases the caller's listener together with the fragment.
            shortCutRechargeBehavior = null;
        }
    }

    @Override
    public void onClick(View v) {
        // In Balance_type, rows 1 and 3 send payInfos[0] and payInfos[1] as payment types. In
        // price mode, row 1 sends autoPrices[0] and row 3 opens the recharge center.
        if (v == item_container_1) {
            if (type == Balance_type) {
                if (shortCutRechargeBehavior != null) {
                    shortCutRechargeBehavior.payTypeCallBack(payInfos[0]);
                }
            } else {
                if (shortCutRechargeBehavior != null) {
                    shortCutRechargeBehavior.priceCallBack(ShortCutRechargeController.autoPrices[0]);
                }
            }

        } else if (v == item_container_2) {
            // Row 2 is visible only in price mode, so it needs no type check.
            if (shortCutRechargeBehavior != null) {
                shortCutRechargeBehavior.priceCallBack(ShortCutRechargeController.autoPrices[1]);
            }
        } else if (v == item_container_3) {
            if (type == Balance_type) {
                if (shortCutRechargeBehavior != null) {
                    shortCutRechargeBehavior.payTypeCallBack(payInfos[1]);
                }
            } else {
                if (shortCutRechargeBehavior != null) {
                    shortCutRechargeBehavior.toRechargeCenter();
                }
            }

        }
        // Every click closes the popup, whether or not a row matched; the state-loss variant
        // avoids failing after the activity has saved its state.
        dismissAllowingStateLoss();
    }

    public void setShortCutRechargeBehavior(ShortCutRechargeController.ShortCutRechargeBehavior shortCutRechargeBehavior) {
        this.shortCutRechargeBehavior = shortCutRechargeBehavior;
    }

    /**
     * Debug output is on by default through isOpenDebugLog.
     */
    private void LogDPrint(Object object, String content, Object... args) {
        if (isOpenDebugLog) {
            MLog.debug(object, content, args);
        }
    }

    private void LogIPrint(Object object, String content, Object... args) {
        if (isOpenInfoLog) {
            MLog.info(object, content, args);
        }
    }

}
