/*
 * Panel with two buttons that turn a tap into a game choice with a random result and pass it to
 * the OnGameListener. A dice tap reports game type 0 with a value from 0 to 5. A
 * rock-paper-scissors tap reports type 1 with a value from 0 to 2. With no listener set, taps do
 * nothing.
 */
package com.duowan.lolbox.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.duowan.lolbox.R;

import java.util.Random;

/**
 * 游戏选择面板
 */
public class BoxImGamePanel extends FrameLayout implements View.OnClickListener{

    /** 骰子 */
    public final static int GAME_TYPE_SHAKE_DICE = 0;

    /** 石头剪刀布 */
    public final static int GAME_TYPE_FINGER_GUESSING = 1;

    /** 骰子按钮*/
    private View shakeDice;
    /** 石头剪刀布按钮 */
    private View fingerGuessing;

    private OnGameListener onSelectGameListener;

    public void setOnSelectGameListener(OnGameListener onSelectGameListener) {
        this.onSelectGameListener = onSelectGameListener;
    }

    public BoxImGamePanel(Context context) {
        super(context);
        init();
    }

    private void init() {
        // Inflated with no parent and then added to this frame, so the layout root's own layout
        // attributes are not applied.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.box_im_game_panel,null);
        shakeDice = view.findViewById(R.id.box_im_game_panel_shake_dice);
        fingerGuessing = view.findViewById(R.id.box_im_game_panel_finger_guessing);

        shakeDice.setOnClickListener(this);
        fingerGuessing.setOnClickListener(this);

        addView(view);
    }

    /**
     * Returns a value from 0 to number - 1; number must be positive or nextInt throws. A new
     * Random is created on each call.
     */
    private int random(int number) {
        Random rand = new Random();
        int n = rand.nextInt(number);
        return n;
    }

    private void sendShakeDice() {
        if (onSelectGameListener != null) {
            // The literal 0 matches GAME_TYPE_SHAKE_DICE. The dice value is 0-based, from 0 to 5.
            onSelectGameListener.onGameSelect(0 , random(6));
        }
    }

    private void sendFingerGuessing() {
        if (onSelectGameListener != null) {
            // The literal 1 matches GAME_TYPE_FINGER_GUESSING, and the shape is one of three
            // values, 0 to 2.
            onSelectGameListener.onGameSelect(1 , random(3));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.box_im_game_panel_shake_dice:
            sendShakeDice();
            break;

        case R.id.box_im_game_panel_finger_guessing:
            sendFingerGuessing();
            break;

        default:
            break;
        }
    }

    public interface OnGameListener {
        /**
         * shapeOrNumber is the dice value for type 0 and the shape index for type 1.
         */
        void onGameSelect(int gameType, int shapeOrNumber);
    }
}
