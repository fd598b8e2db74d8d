/*
 * Animates lamp sprites that float up a texture-backed view. Each addLamp variant builds an
 * Atmosphere with a bitmap, start and end points and a path kind, queues it under lock, and starts
 * rendering. Path 0 and 1 sprites take turns, path 2 is only used when the caller asks for it, and
 * path 3 sprites follow one of four vertical lanes. On every doDraw the queue is pruned of
 * finished sprites and copied into temp under the same lock. The copy is then drawn with each
 * sprite's alpha faded by height and scaled by alphaFactor. Rendering stops once the queue
 * empties, and onPause clears it.
 */
package com.yy.mobile.ui.likelamp.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.image.ImageConfig;
import com.yy.mobile.image.ImageManager;
import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.ui.likelamp.core.ILikeLampCore;
import com.yy.mobile.util.FP;
import com.yy.mobile.util.ResolutionUtils;
import com.garvato.core.ICoreManager;
import com.garvato.core.gift.LimitedLinkedList;
import com.garvato.yylive.R;

import java.util.LinkedList;
import java.util.Random;

public class AtmosphereViewForTexture extends TextureViewTemplate implements IAtmosphereView {

    private float halfOfHeight;
    /**
     * Flipped by every addLamp(boolean, ...) call that does not ask for path 2, so successive
     * lamps alternate between path 0 and path 1.
     */
    boolean direction; // 控制动画轨迹方向
    /**
     * Per-frame snapshot of list, so that drawing runs outside the lock and addSpirit is not held
     * up while sprites draw.
     */
    private LinkedList<Atmosphere> temp = new LinkedList<Atmosphere>();
    /**
     * Zero-length array used only as the monitor guarding list (and temp in onPause).
     */
    private final byte[] lock = new byte[0];
    /**
     * Fixed 40dp by 240dp box used for the start and end points of addLamp(boolean, ...) sprites,
     * independent of the measured size.
     */
    private final int WIDTH = (int) ResolutionUtils.convertDpToPixel(40, BasicConfig.getInstance().getAppContext());
    private final int HEIGHT = (int) ResolutionUtils.convertDpToPixel(240, BasicConfig.getInstance().getAppContext());
    private final int DISTANCE = (int) ResolutionUtils.convertDpToPixel(5, BasicConfig.getInstance().getAppContext());

    Bitmap[] meBmps;
    Bitmap[] otherBmps;
    private int width;
    /**
     * Lanes for addLamp(Bitmap), keyed by the start point, with the end point as the value.
     */
    private ArrayMap<PointF, PointF> map;
    private float h_1_4;
    private float h_3_8;
    private float h_5_8;
    PointF start;
    PointF end;
    Random random;
    Bitmap[] payBmps;
    /**
     * When true, month-user lamps keep the pay bitmap at localPayIndex; setLocalPayIndex clears it
     * so the next one draws a new index.
     */
    private boolean setFlag = false;
    private int localPayIndex = 0;
    /**
     * Multiplies every sprite's computed alpha on each frame, so 1.0 leaves fades unchanged.
     */
    private float alphaFactor = 1.0f;

    public AtmosphereViewForTexture(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AtmosphereViewForTexture(Context context) {
        this(context, null);
    }

    private LimitedLinkedList<Atmosphere> list = new LimitedLinkedList<>(15L);

    /**
     * Holds the lock so that adding never overlaps the prune-and-copy step in doDraw.
     */
    private void addSpirit(Atmosphere spirit) {
        synchronized (lock) {
            list.add(spirit);
        }
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // 控制灯泡透明度变化界线
        halfOfHeight = height * 0.33f;
        // Fade and end thresholds, for example height 800 gives h_1_4 200, h_3_8 300, h_5_8 500
        // and halfOfHeight 264.
        h_5_8 = (height * 5) / 8;
        h_1_4 = (height * 1) / 4;
        h_3_8 = (height * 3) / 8;
        width = getMeasuredWidth();
    }

    @Override
    protected void doDraw(Canvas canvas) {
        synchronized (lock) {
            // Pruning and copying share one lock hold, so a sprite added meanwhile is either fully
            // in this frame or waits for the next.
            offScreen();
            temp.clear();
            temp.addAll(list);
        }
        if (!FP.empty(temp))
            for (Atmosphere at : temp) {
                float alpha = 255;
                // Path 2 fades linearly across the band from h_1_4 to h_5_8, and stays opaque
                // below it (larger y). With height 800, y 350 gives (350 - 200) * 255 / 300 =
                // 127.5.
                if (at.getPath() == 2) {// 直上直下时的透明度
                    if (at.getPoint().y <= h_5_8 && at.getPoint().y >= h_1_4) {
                        alpha = (at.getPoint().y - h_1_4) * 255 / h_3_8;
                    }
                } else {// 抛物线情况透明度
                    // Other paths fade only above a third of the height. With height 800, y 132
                    // gives 132 * 255 / 264 = 127.5.
                    if (at.getPoint().y <= halfOfHeight) {
                        alpha = (at.getPoint().y * 255) / halfOfHeight;
                    }
                }
                // For example an alphaFactor of 0.5 turns 127.5 into 63.75, and the int cast sets
                // alpha 63.
                alpha = alphaFactor * alpha;
                at.paint.setAlpha((int) alpha);
                at.onDraw(canvas);
            }

    }

    // 灯泡动画-结束执行
    private void offScreen() {
        // Runs from doDraw while the lock is held. Path 2 and path 3 sprites end DISTANCE above a
        // quarter of the height, and all other paths end within 5px of the top.
        for (int i = 0; i < list.size(); i++) {
            Atmosphere at = list.get(i);
            if (at.getPath() == 2) {// 直上直下结束
                if (at.getPoint().y <= h_1_4 + DISTANCE) {
                    list.remove(i);
                }
                // 主动送
            } else if (at.getPath() == 3) {
                // Path 3 sprites from addLamp(Bitmap) end at a quarter of the height; they are
                // removed DISTANCE (5dp) before reaching it.
                if (at.getPoint().y <= h_1_4 + DISTANCE) {
                    list.remove(i);
                }
            } else {// 抛物线结束标志
                if (at.getPoint().y <= 5.0f) {
                    list.remove(i);
                }

            }
            // Checked after each element, so rendering stops as soon as the last sprite goes. A
            // list that is already empty on entry never reaches this call.
            if (list.size() == 0) {
                stopRender();
            }
        }
    }

    @Override
    public void onPause() {
        synchronized (lock) {
            // temp is replaced rather than cleared, so a draw iterating the old snapshot keeps its
            // own list.
            list.clear();
            temp = new LinkedList<Atmosphere>();
        }
        super.onPause();
    }


    @Override
    public void addLamp(boolean isMe, String imageUrl, boolean isMonthUser, int... path) {
        // start and end are created once and passed to every sprite from this method. They come
        // from the fixed WIDTH and HEIGHT, and WIDTH / 2 uses integer division.
        if (start == null)
            start = new PointF(WIDTH / 2, HEIGHT);
        if (end == null)
            end = new PointF(WIDTH / 2, 0);
        Atmosphere atmosphere = new Atmosphere(start);
        atmosphere.setEnd(end);
        if (!TextUtils.isEmpty(imageUrl)) {
            getLampConfigBitmp(imageUrl, atmosphere, isMonthUser);
        } else {
            atmosphere.setBitmap(getLampBmp(isMe, isMonthUser));
        }
        // Only an explicit first path of 2 is kept. Anything else, including no path or 3, falls
        // back to the alternating 0/1 choice.
        if (path.length > 0 && path[0] == 2) {
            atmosphere.setPath(path[0]);
        } else {
            direction = !direction;
            if (direction) {
                atmosphere.setPath(0);
            } else {
                atmosphere.setPath(1);
            }
        }

        // Util.generateBezierPoints is called with the shared start and end only while
        // Util.isGeneratedPoint is false.
        if (!Util.isGeneratedPoint) {
            Util.generateBezierPoints(start, end);
        }
        addSpirit(atmosphere);
        // The sprite is queued before rendering starts, so the first frame already contains it.
        startRender();
    }

    @Override
    public void addLamp(String imgUrl, int path) {
        addLamp(false, imgUrl, true, path);
    }

    @Override
    public void addLamp(Bitmap bmp) {

        // Built lazily, and built again while it holds fewer than four lanes: before onMeasure all
        // four lanes fall on one point at 0.
        if (map == null || map.size() < 4) {
            map = new ArrayMap<>();
            for (int i = 1; i <= 4; i++) {
                // Lanes sit at 20%, 40%, 60% and 80% of the width. They start at the bottom and
                // end at a quarter of the height. With width 500 and height 800 they run at x 100,
                // 200, 300 and 400, from y 800 to y 200.
                PointF s = new PointF(0.2f * i * width, height);
                PointF e = new PointF(0.2f * i * width, 0.25f * height);
                map.put(s, e);
            }
        }

        // The index is uniform over the map entries.
        PointF s = map.keyAt((int) Math.floor(Math.random() * map.size()));
        PointF e = map.get(s);
        Atmosphere atmosphere = new Atmosphere(s);
        atmosphere.setBitmap(bmp);
        atmosphere.setPath(3);
        atmosphere.setEnd(e);
        addSpirit(atmosphere);
        startRender();
    }

    /**
     * The three bitmap sets are decoded once on first use and reused by every later lamp.
     */
    private Bitmap getLampBmp(boolean isMe, boolean isMonthUser) {
        if (meBmps == null)
            meBmps = new Bitmap[]{
                    BitmapFactory.decodeResource(getResources(), R.drawable.icon_like_2),
                    BitmapFactory.decodeResource(getResources(), R.drawable.icon_like_4),
                    BitmapFactory.decodeResource(getResources(), R.drawable.icon_like_6),
                    BitmapFactory.decodeResource(getResources(), R.drawable.icon_like_8),
                    BitmapFactory.decodeResource(getResources(), R.drawable.icon_like_10),};
        if (otherBmps == null)
            otherBmps = new Bitmap[]{
                    BitmapFactory.decodeResource(getResources(), R.drawable.icon_like_1),
                    BitmapFactory.decodeResource(getResources(), R.drawable.icon_like_3),
                    BitmapFactory.decodeResource(getResources(), R.drawable.icon_like_5),
                    BitmapFactory.decodeResource(getResources(), R.drawable.icon_like_7),
                    BitmapFactory.decodeResource(getResources(), R.drawable.icon_like_9),};
        if (payBmps == null)
            payBmps = new Bitmap[]{
                    BitmapFactory.decodeResource(getResources(), R.drawable.bottle),
                    BitmapFactory.decodeResource(getResources(), R.drawable.ice_lolly),
                    BitmapFactory.decodeResource(getResources(), R.drawable.sugar),
                    BitmapFactory.decodeResource(getResources(), R.drawable.umbrella_handle)};

        if (random == null)
            random = new Random();
        Bitmap bitmap;
        if (isMonthUser) {
            // The pay index is drawn only once per reset, so all month-user lamps show the same
            // pay bitmap until setLocalPayIndex is called.
            if (!setFlag) {
                localPayIndex = random.nextInt(payBmps.length);
                setFlag = true;
            }
            bitmap = payBmps[localPayIndex];
        } else {
            // Indexes 0 to 4 match the five entries in both meBmps and otherBmps.
            int index = random.nextInt(5);
            bitmap = isMe ? meBmps[index] : otherBmps[index];
        }
        return bitmap;
    }

    /**
     * 优先使用内存缓存中的灯泡图，未缓存时先用默认图并异步加载
     */
    private void getLampConfigBitmp(String str, Atmosphere atmosphere, boolean isMonthUser) {
        BitmapDrawable targetDrawable = ImageManager.instance().getBitmapFromMemCache(str);
        if (targetDrawable == null) {//未缓存，则从网络获取
            // On a cache miss the sprite gets a bundled placeholder straight away, bottle for
            // month users and icon_like_10 otherwise.
            if (isMonthUser) {
                targetDrawable = ImageManager.instance().getBitmapDrawableFromResource(R.drawable.bottle, ImageConfig.fullImageConfig());
            } else {
                targetDrawable = ImageManager.instance().getBitmapDrawableFromResource(R.drawable.icon_like_10, ImageConfig.fullImageConfig());
            }
            // The response listener comes from ILikeLampCore and is built from isMonthUser, this
            // sprite and the URL.
            ImageManager.instance().loadImage(str, new RecycleImageView(BasicConfig.getInstance().getAppContext()), ImageConfig.fullImageConfig(), 0, 0, ImageManager.instance().getCache(), ICoreManager.getCore(ILikeLampCore.class).getNewHttpResponse(isMonthUser, atmosphere, str), null);
        }
        // Set at once from the cache hit or the placeholder, so the sprite can be drawn before any
        // network load finishes.
        atmosphere.setBitmap(targetDrawable.getBitmap());
    }

    @Override
    public void setLocalPayIndex() {
        setFlag = false;
    }

    @Override
    public BitmapDrawable getLocalPay() {
        BitmapDrawable drawable = null;
        // payBmps stays null until getLampBmp has run once; until then this returns null.
        if ((payBmps != null) && (payBmps.length > 0)) {
            Bitmap bitmap = payBmps[localPayIndex];
            drawable = new BitmapDrawable(getResources(), bitmap);
        }
        return drawable;
    }

    @Override
    public void setAlphaFactor(float alphaFactor) {
        // Takes effect on the next frame for every queued sprite. See the alpha step in doDraw.
        this.alphaFactor = alphaFactor;
    }
}
