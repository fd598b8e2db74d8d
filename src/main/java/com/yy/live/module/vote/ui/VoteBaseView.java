/*
 * Abstract controller for a vote panel, which keeps its real content in the inflated `view` field
 * rather than drawing itself. `init` must run first: it registers with `ICoreManager`, has the
 * subclass inflate the layout, fills placeholder data and starts a one-second countdown, then lets
 * the subclass build adapters from `vif`. Server updates reach `updateVoteInfo` → `updateData`,
 * which restarts or stops the clock only when the status changes and then calls the subclass
 * `setStatus`. The static `isFirstHide` flag is shared by every instance: `switchVote` sets it and
 * `closeVote` clears it. `deInit` cancels the pending tick and unregisters the client.
 */
package com.yy.live.module.vote.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.live.module.vote.core.IVoteClient;
import com.yy.live.module.vote.core.Vote;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.ICoreManager;
import com.garvato.yylive.R;

public abstract class VoteBaseView extends View implements VoteAnimListen, IVoteClient{
    TextView clockText;
    /**
     * Shared across all panels: true after `switchVote` hides the panel, false after `closeVote`.
     */
    public static boolean isFirstHide=false;
    TextView titleView;
    TextView remainTicketsText;
    TextView itemMaxTicketsText;
    ImageView animView;

    /**
     * Seconds left on the countdown, decremented once per tick of `clockRun`.
     */
    int clockNum = 0;
    int leftTeamTotalTickets = 0;
    int rightTeamTotalTickets = 0;
    Handler clockHandler;
    Runnable clockRun;
    boolean isCancelAnim = false;
    /**
     * Last status seen from the server; it starts at -1 so the first real status always counts as
     * a change in `updateData`.
     */
    int voteStatus = -1;
    public ClickInterfaceListener clickInterfaceListener=null;
    View mLayoutShade;
    protected View view;
    Vote.VoteInfo vif;
    protected Activity mActivity;

    abstract View initView(LayoutInflater inflater, ViewGroup container);

    abstract void initAdapter();

    abstract void endVoteHandle();

    abstract void setStatus(int totalTickets, int voteStatus);

    /**
     * Order matters: `initView` fills the text views that `initData` writes to, and `initData`
     * creates the `vif` that `initAdapter` reads.
     */
    public void init(Activity activity) {
        mActivity = activity;
        ICoreManager.addClient(this);
        initView();
        initData();
        initAdapter();
    }

    public VoteBaseView(final Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VoteBaseView(final Context context) {
        super(context);
    }

    private void initView() {
        if (mActivity != null) {
            // The root of the subclass layout must be a `RelativeLayout`, because the floating +1
            // image is added to it below.
            view = initView(LayoutInflater.from(mActivity), null);
            clockText = (TextView) view.findViewById(R.id.vote_clock);
            titleView = (TextView) view.findViewById(R.id.vote_text_title);
            remainTicketsText = (TextView) view.findViewById(R.id.vote_remain_tickets);
            itemMaxTicketsText = (TextView) view.findViewById(R.id.vote_item_tickets);
            animView = new ImageView(view.getContext());
            animView.setImageResource(R.drawable.vote_plus);
            // Starts as GONE; the animation listener below shows it at start and hides it at the
            // end of each run.
            animView.setVisibility(View.GONE);
            RelativeLayout.LayoutParams fParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            ((RelativeLayout) view).addView(animView, fParams);
        }
    }


    public View getView() {
        return view;
    }

    @Override
    public int getVisibility() {
        // Visibility is delegated to the inflated layout, and reports VISIBLE before `init` has
        // created it.
        return view == null ? View.VISIBLE : view.getVisibility();
    }

    @Override
    public void setVisibility(int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    public void updateData(Vote.VoteInfo vif) {

        this.leftTeamTotalTickets = vif.total_votes_team1;
        this.rightTeamTotalTickets = vif.total_votes_team2;
        if (remainTicketsText != null)
            remainTicketsText.setText("" + vif.vote_tickets);


        // Clock and buttons change only on a status transition, so repeated updates with the same
        // status leave a running countdown alone.
        if (voteStatus != vif.status)
        {
            voteStatus = vif.status;

            if (vif.status == 1) {
                stopVote();
            } else {
                // Any status other than 1 reloads the countdown from `timeLeft`, resets every
                // option's per-user limit and reschedules the tick.
                this.clockNum = vif.timeLeft;
                enableAllBtn();
                startVote();
            }
        }
        setStatus(vif.vote_tickets, vif.status);

    }


    @Override
    public void startAddOneAnim(int animDuration, View v) {
        if (animView != null) {
            int[] location = new int[2];
            int[] locationImg = new int[2];
            v.getLocationOnScreen(location);

            animView.getLocationOnScreen(locationImg);

            // Coordinates are offsets from `animView`'s own position. X stays at the clicked
            // view's screen x, and y moves from 20 px below to 40 px above the clicked view's
            // vertical offset, a 60 px rise. Example: clicked view at y=500 and image at y=100
            // gives a rise from 420 to 340.
            Animation translateAnimation = new TranslateAnimation(location[0], location[0],
                    location[1] - locationImg[1] + 20, location[1] - locationImg[1] - 40);
            Animation alphaAnimation = new AlphaAnimation(0.1f, 1);
            AnimationSet animSet = new AnimationSet(true);
            animSet.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    if (animView != null)
                        animView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (animView != null)
                        animView.setVisibility(View.INVISIBLE);
                }
            });

            animSet.addAnimation(translateAnimation);
            animSet.addAnimation(alphaAnimation);
            animSet.setDuration(animDuration);

            animView.startAnimation(animSet);
        }
    }

    /*
     * 处理服务器下发的投票信息更新
     */
    @Override
    public void updateVoteInfo(Vote.VoteInfo vif) {
        // Updates are dropped until `initData` has created `vif`; the incoming object is passed on
        // but not stored here, because `setData` is what replaces `vif`.
        if (this.vif == null || vif == null) {
            return;
        }
        updateData(vif);
    }

    @Override
    public void closeVote() {
        MLog.debug(this, "[zrx 投票关闭!]");
        if (this != null) {
            VoteBaseView.isFirstHide = false;
            setVisibility(View.GONE);
            if(clickInterfaceListener!=null){
                clickInterfaceListener.removeTopViewClicked();
            }
        }
    }

    @Override
    public void updateRemainTickets(int remainTickets) {
        // No tickets left locks every option; passing -1 as status makes `setStatus` leave the
        // adapters' stored status unchanged.
        if (remainTickets == 0) {
            disableAllBtn();
        }
        remainTicketsText.setText("" + remainTickets);
        setStatus(remainTickets, -1);
    }

    private void closeClock() {
        // Cancels any queued tick first so the clock text is not overwritten after the ended
        // message.
        clockHandler.removeCallbacks(clockRun);
        clockText.setText("投票已经结束");
        endVoteHandle();
    }

    public void stopVote() {
        disableAllBtn(); // 禁用所有按钮
        clockNum = 0;
        closeClock();
    }

    private void startVote() { // 重新开始投票时钟

        // Removing first keeps at most one tick queued; two queued runnables would count down
        // twice per second.
        clockHandler.removeCallbacks(clockRun);

        clockHandler.postDelayed(clockRun, 1000);

    }

    public abstract void disableAllBtn();

    public abstract void enableAllBtn();

    public void initData() {
        vif = new Vote.VoteInfo();
        vif.title = "";
        // The countdown starts from the placeholder's `timeLeft` until `setData` supplies real
        // data.
        clockNum = vif.timeLeft;
        titleView.setText(vif.title);
        remainTicketsText.setText("" + vif.vote_tickets);
        itemMaxTicketsText.setText("" + vif.option_tickets);


        clockHandler = new Handler();
        clockRun = new Runnable() {

            @Override
            public void run() {
                // Decrements before formatting: with 125 left, this tick shows 124 → m=2, s=4 →
                // "02:04后停止".
                clockNum--;
                String tmpStr;
                if (clockNum <= 0) {
                    tmpStr = "投票已经结束";
                } else {

                    int m = clockNum / 60;
                    int s = clockNum % 60;

                    tmpStr = (m < 10 ? "0" + m : "" + m) + ":" + (s < 10 ? "0" + s : "" + s) + "后停止";
                }

                clockText.setText(tmpStr);

                // At zero or below, the tick stops rescheduling itself, locks the buttons and runs
                // the subclass end hook.
                if (clockNum <= 0) {
                    clockHandler.removeCallbacks(clockRun);
                    disableAllBtn(); // 禁用所有按钮
                    endVoteHandle();

                } else {
                    clockHandler.postDelayed(clockRun, 1000);
                }
            }
        };
        // Together with the decrement in the first tick, the first displayed value is two below
        // the starting count.
        clockNum--;
        clockHandler.postDelayed(clockRun, 1000);
    }

    public void setData(Vote.VoteInfo vif) {
        if (vif != null) {
            // A null argument leaves everything unchanged. Only the count is reset here; the tick
            // already queued keeps running with the new value.
            this.vif = vif;
            clockNum = vif.timeLeft;
            titleView.setText(vif.title);
            remainTicketsText.setText("" + vif.vote_tickets);
            itemMaxTicketsText.setText("" + vif.option_tickets);
        }
    }

    @Override
    public void switchVote(int state) {
        setVisibility(View.GONE);
        VoteBaseView.isFirstHide = true;
        if(clickInterfaceListener!=null){
            clickInterfaceListener.removeTopViewClicked();
        }
    }


    public void deInit() {
        // Nulling `animView` makes a still-running animation's listener skip its visibility
        // changes.
        animView = null;
        if (clockHandler != null) {
            clockHandler.removeCallbacks(clockRun);
        }
        ICoreManager.removeClient(this);
    }

    public ClickInterfaceListener getClickInterfaceListener() {
        return clickInterfaceListener;
    }

    public void setClickInterfaceListener(ClickInterfaceListener clickInterfaceListener) {
        this.clickInterfaceListener = clickInterfaceListener;
    }
}
