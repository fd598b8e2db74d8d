/*
 * Runs the comment area under a live or its replay: getView inflates the layout once, addBarrages
 * turns each incoming LiveBarrageMessage into a text line in the list, addFavors starts rising
 * hearts, and a tap on the comment counter opens an input line whose text is sent with ImClient
 * and also added locally. Setters may be called before getView, because their values are kept in
 * fields and applied when the view is built. setPaused holds incoming comments and releases them
 * later. Listener calls report the input opening and closing, visibility toggles and taps on list
 * items. release closes the input, drops held comments and the listener, and detaches the view.
 */
package com.duowan.lolbox.live.view;

import MDW.UserProfile;

import android.app.Activity;
import android.content.Context;
import android.graphics.PointF;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.duowan.imbox.ImClient;
import com.duowan.imbox.db.LiveBarrageMessage;
import com.duowan.lolbox.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Random;

/**
 * The barrage area at the bottom of a live or its replay: the comments as they come, the favor
 * hearts rising from the right, and (where input is enabled) a line to write a comment, sent to
 * the live channel. The anchor's own comments are shown as written, since the channel does not
 * echo them back.
 */
public class BarrageController implements View.OnClickListener {

    /**
     * What the screens hear of the barrage area; each screen takes the calls it needs.
     */
    public interface ControlListener {
        default void onExpand() {
        }

        default void onCollapse() {
        }

        default void onInputChanged(boolean shown) {
        }

        default void onListViewCreated(View scrollFeedList) {
        }

        default void onClick(View view) {
        }

        default void onStart() {
        }

        default void onStop() {
        }

        default void onVisibilityChanged(boolean showOrHide) {
        }
    }

    private final Activity activity;
    /**
     * True for a replay; the comment counter then never opens the input line.
     */
    private final boolean replay;
    /**
     * Set when the local user is the anchor, so the user's own uid marks anchor comments instead
     * of the anchor profile.
     */
    private boolean publisherMode;
    private boolean inputEnabled = true;
    private boolean paused;
    private boolean controlsShown = true;
    private long uid;
    /**
     * The live channel that comments are sent to; with 0 or less, send does nothing.
     */
    private int channelId;
    private int commentTotal;
    private UserProfile anchorProfile;
    private ControlListener listener;

    private View view;
    private View controlsLayout;
    private View inputLayout;
    private EditText inputEdit;
    private TextView commentText;
    private HeartSurfaceView heartView;
    private ArrayAdapter<String> adapter;
    /**
     * Comments that arrived while paused, kept in arrival order until setPaused(false).
     */
    private final List<LiveBarrageMessage> held = new ArrayList<LiveBarrageMessage>();
    private final Random random = new Random();

    public BarrageController(Activity activity) {
        this(activity, false);
    }

    public BarrageController(Activity activity, boolean replay) {
        this.activity = activity;
        this.replay = replay;
    }

    /**
     * Builds the view only on the first call, and every other method that needs the views calls
     * this first. The stored comment total and input flag are applied here, because setters called
     * before this point only updated the fields. onListViewCreated reaches only a listener that
     * was set before the first call.
     */
    public View getView() {
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.box_live_barrage_controller, null);
            controlsLayout = view.findViewById(R.id.box_live_barrage_controls_ll);
            inputLayout = view.findViewById(R.id.box_live_barrage_input_ll);
            inputEdit = (EditText) view.findViewById(R.id.box_live_barrage_input_et);
            commentText = (TextView) view.findViewById(R.id.box_live_barrage_comment_tv);
            heartView = (HeartSurfaceView) view.findViewById(R.id.box_live_barrage_heart_hsv);
            ListView listView = (ListView) view.findViewById(R.id.box_live_barrage_lv);
            adapter = new ArrayAdapter<String>(activity, R.layout.box_live_barrage_item);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                    if (listener != null) {
                        listener.onClick(itemView);
                    }
                }
            });
            commentText.setOnClickListener(this);
            view.findViewById(R.id.box_live_barrage_send_btn).setOnClickListener(this);
            // Applies the stored total to the new counter text, so a total set before the view
            // existed still shows.
            setCommentTotal(commentTotal);
            setInputEnabled(inputEnabled);
            if (listener != null) {
                listener.onListViewCreated(listView);
            }
        }
        return view;
    }

    public void setPublisherMode(boolean publisherMode) {
        this.publisherMode = publisherMode;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public void setAnchorProfile(UserProfile anchorProfile) {
        this.anchorProfile = anchorProfile;
    }

    public void setListener(ControlListener listener) {
        this.listener = listener;
    }

    public void setControlListener(ControlListener listener) {
        this.listener = listener;
    }

    public void setInputEnabled(boolean enabled) {
        inputEnabled = enabled;
        if (commentText != null) {
            commentText.setEnabled(enabled);
        }
    }

    public void setCommentTotal(int total) {
        commentTotal = total;
        if (commentText != null) {
            commentText.setText(activity.getString(R.string.box_live_comment, total));
        }
    }

    /**
     * While paused, the comments that come are held and shown once it goes on.
     */
    public void setPaused(boolean paused) {
        this.paused = paused;
        if (!paused && !held.isEmpty()) {
            // Copies the held comments and empties the list before re-adding them, because paused
            // is already false and addBarrages will show them rather than hold them again.
            List<LiveBarrageMessage> messages = new ArrayList<LiveBarrageMessage>(held);
            held.clear();
            addBarrages(messages);
        }
    }

    /**
     * Shows or hides the comments and tells the screen, which shows or hides its own bars with them.
     */
    public void toggleControls() {
        controlsShown = !controlsShown;
        if (controlsLayout != null) {
            // INVISIBLE rather than GONE, so the controls keep their space in the layout while
            // hidden.
            controlsLayout.setVisibility(controlsShown ? View.VISIBLE : View.INVISIBLE);
        }
        if (listener != null) {
            listener.onVisibilityChanged(controlsShown);
        }
    }

    public void addMessages(Collection<LiveBarrageMessage> messages) {
        addBarrages(messages);
    }

    public void addBarrages(Collection<LiveBarrageMessage> messages) {
        // While paused, nothing is drawn and messages only queue; getView is not called on this
        // path.
        if (paused) {
            held.addAll(messages);
            return;
        }
        // Makes sure the adapter exists, so comments that arrive before the screen has asked for
        // the view are not lost.
        getView();
        for (LiveBarrageMessage message : messages) {
            String text = lineOf(message);
            if (text != null) {
                adapter.add(text);
            }
        }
    }

    /**
     * Returns null for a message that has no line to show; the caller skips it.
     */
    private String lineOf(LiveBarrageMessage message) {
        // Entry and follow events show a fixed text whatever their content; other types need
        // non-empty content.
        if (message.type == LiveBarrageMessage.BarrageType.ENTRY) {
            return activity.getString(R.string.box_live_barrage_entry);
        } else if (message.type == LiveBarrageMessage.BarrageType.FOLLOW) {
            return activity.getString(R.string.box_live_barrage_follow);
        } else if (TextUtils.isEmpty(message.content)) {
            return null;
        }
        // With no anchor profile, or one without a user base, no comment is marked as the anchor's
        // when not in publisher mode.
        boolean fromAnchor = publisherMode ? message.senderUid == uid
                : anchorProfile != null && anchorProfile.tUserBase != null && message.senderUid == anchorProfile.tUserBase.yyuid;
        // For example, if the anchor writes "hi", the line is the anchor label string followed by
        // ": hi"; other users' text is shown unchanged.
        return fromAnchor ? activity.getString(R.string.box_live_barrage_anchor) + ": " + message.content : message.content;
    }

    /**
     * As many hearts as favors came rise from the bottom of the heart area.
     */
    public void addFavors(int count) {
        // Each heart starts at the bottom centre of the heart view and aims at a random x on its
        // top edge. For a width of 300 that is from (150, height) to somewhere in x 0..299 at y 0.
        // A count of 0 or less adds nothing.
        getView();
        int width = heartView.getWidth();
        int height = heartView.getHeight();
        for (int i = 0; i < count; i++) {
            // Math.max keeps the bound for nextInt positive when the view has not been laid out
            // yet and its width is 0; all targets are then x 0.
            heartView.addHeart(new PointF(width / 2f, height), new PointF(random.nextInt(Math.max(width, 1)), 0));
        }
    }

    public void showFavor(int count) {
        addFavors(count);
    }

    /**
     * Closes the comment line if it is open; true when it was.
     */
    public boolean hideInput() {
        // Returns false when the input was never built or is already closed, so a back press is
        // only consumed while the line is open.
        if (inputLayout == null || inputLayout.getVisibility() != View.VISIBLE) {
            return false;
        }
        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
        // Swaps the input line back for the comment counter. The listener then hears the same
        // three calls as in showInput, in the same order, with the opposite meaning.
        inputLayout.setVisibility(View.GONE);
        commentText.setVisibility(View.VISIBLE);
        if (listener != null) {
            listener.onInputChanged(false);
            listener.onCollapse();
            listener.onStop();
        }
        return true;
    }

    /**
     * True means the back press closed the comment line and should go no further.
     */
    public boolean handleBack() {
        return hideInput();
    }

    /**
     * Only reached from onClick on views that getView built, so the input views exist here.
     */
    private void showInput() {
        inputLayout.setVisibility(View.VISIBLE);
        commentText.setVisibility(View.GONE);
        inputEdit.requestFocus();
        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                .showSoftInput(inputEdit, InputMethodManager.SHOW_IMPLICIT);
        if (listener != null) {
            listener.onInputChanged(true);
            listener.onExpand();
            listener.onStart();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.box_live_barrage_comment_tv) {
            // The counter opens the input only for a live with input enabled; in a replay the tap
            // is ignored.
            if (inputEnabled && !replay) {
                showInput();
            }
        } else if (id == R.id.box_live_barrage_send_btn) {
            String text = inputEdit.getText().toString().trim();
            // A message that is only spaces, or a send before a channel is set, is dropped, and
            // the typed text stays in the box.
            if (text.length() == 0 || channelId <= 0) {
                return;
            }
            ImClient.sendLiveNormalMessage(channelId, text);
            inputEdit.setText("");
            // The sent comment is added locally as a normal message from uid, so in publisher mode
            // it gets the anchor label. While paused it is held like any other comment.
            LiveBarrageMessage mine = new LiveBarrageMessage();
            mine.type = LiveBarrageMessage.BarrageType.NORMAL;
            mine.senderUid = uid;
            mine.channelId = channelId;
            mine.content = text;
            mine.time = System.currentTimeMillis();
            List<LiveBarrageMessage> one = new ArrayList<LiveBarrageMessage>();
            one.add(mine);
            addBarrages(one);
            // Counts the sent comment at once rather than waiting for a new total.
            setCommentTotal(commentTotal + 1);
        }
    }

    public void release() {
        // hideInput is only worth calling once the view exists; it still tells the listener before
        // the listener is dropped below.
        if (inputLayout != null) {
            hideInput();
        }
        held.clear();
        listener = null;
        // Detaches the view from its parent so that the screen's layout no longer holds it.
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
