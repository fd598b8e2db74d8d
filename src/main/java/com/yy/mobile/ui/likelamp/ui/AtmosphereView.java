/*
 * A surface view that floats lamps upward. Each addLamp call builds an Atmosphere sprite, adds it
 * to a list under a lock and starts rendering. Each doDraw first prunes lamps that have reached
 * their removal height, then copies the list and draws the copy outside the lock, fading lamps
 * near the top. Paths 0 and 1 alternate between calls, path 2 is chosen by argument, and path 3
 * comes from the bitmap-only addLamp. Bitmaps come from decoded resources, the image memory cache,
 * or a default plus an asynchronous load.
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

public class AtmosphereView extends SurfaceViewTemplate implements IAtmosphereView {

    /**
     * Snapshot of list taken under the lock each frame, so the lock is not held while sprites
     * draw.
     */
    private LinkedList<Atmosphere> temp = new LinkedList<Atmosphere>();
    /**
     * Empty array used only as the monitor guarding list.
     */
    private final byte[] lock = new byte[0];
    /**
     * 控件宽度
     */
    private int width;
    /**
     * Fixed 40 x 240 dp area for the start and end of paths 0, 1 and 2, independent of the
     * measured size; DISTANCE is a 5 dp pruning margin.
     */
    private final int WIDTH = (int) ResolutionUtils.convertDpToPixel(40f,BasicConfig.getInstance().getAppContext());
    private final int HEIGHT = (int) ResolutionUtils.convertDpToPixel(240f,BasicConfig.getInstance().getAppContext());
    private final int DISTANCE = (int) ResolutionUtils.convertDpToPixel(5f,BasicConfig.getInstance().getAppContext());
    private float halfOfHeight;
    /**
     * 线上大小气泡的上限
     */
    private float quarterHeight;

    /**
     * 气泡淡出区间的高度
     */
    private float threeEighthsHeight;

    /**
     * 线上大小气泡的下限
     */
    private float fiveEighthsHeight;
    /**
     * 起点
     */
    PointF start;
    /**
     * 终点
     */
    PointF end;
    /**
     * 点赞气泡左右轨迹路径标识
     */
    boolean direction;

    /**
     * 用于随机选取图标
     */
    Random random;

    Bitmap[] meBmps;
    Bitmap[] otherBmps;
    Bitmap[] payBmps;

    /**
     * Maps each start point to its end point for the four straight lanes used by addLamp(Bitmap).
     */
    private ArrayMap<PointF, PointF> map;

    /**
     * setFlag marks that localPayIndex has been picked, so the same pay bitmap is reused until
     * setLocalPayIndex clears it.
     */
    private boolean setFlag = false;
    private int localPayIndex = 0;

    /**
     * Multiplies every computed alpha, e.g. 0.5 turns 255 into 127.
     */
    private float alphaFactor = 1;//初始化透明度因子==1

    public AtmosphereView(Context context, AttributeSet attr) {
        super(context, attr);
    }

    public AtmosphereView(Context context) {
        this(context, null);
    }

    private void addSpirit(Atmosphere atmosphere) {
        synchronized (lock) {
            list.add(atmosphere);
        }
    }

    /**
     * Sprites being animated, built with a limit of 15; this class reads and changes it under
     * lock.
     */
    private LimitedLinkedList<Atmosphere> list = new LimitedLinkedList<Atmosphere>(15);

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // height comes from the superclass after measuring; halfOfHeight is a third of it, e.g.
        // 297 for 900.
        halfOfHeight = height * 0.33f;
        fiveEighthsHeight = height * 5 / 8;
        quarterHeight = height * 1 / 4;
        threeEighthsHeight = height * 3 / 8;
        width = getMeasuredWidth();
    }

    @Override
    protected void doDraw(Canvas canvas) {

        // offScreen runs under the same lock as addSpirit so removals cannot interleave with
        // additions.
        synchronized (lock) {
            offScreen();
            temp.clear();
            temp.addAll(list);
        }

        if (FP.empty(temp)) {
            return;
        }
        for (Atmosphere at : temp) {
            float alpha;
            if (at.getPath() == 2) {
                // Path 2 fades across the band from quarterHeight to fiveEighthsHeight. With
                // height 800 the band is 200 to 500, and y = 350 gives (350 - 200) * 255 / 300 =
                // 127.5, cast to 127. Outside the band the lamp is opaque.
                if (at.getPoint().y <= fiveEighthsHeight && at.getPoint().y >= quarterHeight) {
                    alpha = (at.getPoint().y - quarterHeight) * 255f / threeEighthsHeight;
                } else {
                    alpha = 255f;
                }
            } else {
                // Other paths fade linearly as y drops below halfOfHeight, reaching 0 at the top:
                // with halfOfHeight 297, y = 148.5 gives 127.
                if (at.getPoint().y <= halfOfHeight) {
                    alpha = at.getPoint().y * 255f / halfOfHeight;
                } else {
                    alpha = 255f;
                }
            }
            alpha *= alphaFactor;
            at.paint.setAlpha((int) alpha);
            at.onDraw(canvas);
        }
    }

    /**
     * Drops lamps that have reached their end zone. Paths 2 and 3 go once y is within DISTANCE of
     * quarterHeight, others once y is 5 px or less. stopRender is checked only after a lamp has
     * been examined, so an already empty list does not stop rendering here. Must run under lock.
     */
    private void offScreen() {
        for (int i = 0; i < list.size(); i++) {
            Atmosphere at = list.get(i);
            if (at.getPath() == 2) {
                if (at.getPoint().y <= quarterHeight + DISTANCE) {
                    list.remove(i);
                }
            } else if (at.getPath() == 3) {
                // Path 3 lamps from addLamp(Bitmap) end at a quarter of the height; they are
                // removed DISTANCE before reaching it.
                if (at.getPoint().y <= quarterHeight + DISTANCE) {
                    list.remove(i);
                }
            } else {
                if (at.getPoint().y <= 5) {
                    list.remove(i);
                }
            }
            if (list.size() == 0) {
                stopRender();
            }
        }
    }

    @Override
    public void onPause() {
        // Clearing under the lock and replacing temp drops every pending lamp across the pause.
        synchronized (lock) {
            list.clear();
            temp = new LinkedList<Atmosphere>();
        }
        super.onPause();
    }

    @Override
    public void addLamp(boolean isMyLamp, String likeUrl, boolean isMonthLike, int... path) {
        // start and end are created once and shared by every lamp on paths 0, 1 and 2, centred
        // horizontally in the fixed 40 x 240 dp area.
        if (start == null)
            start = new PointF(WIDTH / 2, HEIGHT);

        if (end == null)
            end = new PointF(WIDTH / 2, 0);
        Atmosphere atmosphere = new Atmosphere(start);
        atmosphere.setEnd(end);
        //lamp like bitmap
        if (!TextUtils.isEmpty(likeUrl)) {
            getLampConfigBitmp(likeUrl, atmosphere, isMonthLike);
        } else {
            atmosphere.setBitmap(getLampBmp(isMyLamp, isMonthLike));
        }

        // Only a first path argument of 2 is kept. Any other value, or none, alternates left and
        // right, so successive calls go 0, 1, 0, 1.
        if (path.length > 0 && path[0] == 2) {
            atmosphere.setPath(path[0]);
        } else {
            //曲线上升路线左右交替：0表示左边，1表示右边
            direction = !direction;
            if (direction) {
                atmosphere.setPath(0);// left path
            } else {
                atmosphere.setPath(1); // right path
            }
        }
        // generateBezierPoints runs only while Util.isGeneratedPoint is false; the resulting lists
        // are shared by all lamps.
        if (!Util.isGeneratedPoint) {
            Util.generateBezierPoints(start, end);
        }

        addSpirit(atmosphere);
        startRender();

    }

    /**
     * 按指定路径添加包月用户的灯
     *
     * @param url
     */
    @Override
    public void addLamp(String url, int path) {
        // Forwards as a month-like lamp that is not the user's own, keeping the given path.
        addLamp(false, url, true, path);
    }

    /**
     * 从底部四个位置之一随机选取一个，直线上升
     *
     * @param bmp
     */
    @Override
    public void addLamp(final Bitmap bmp) {
        // Lanes are built from the measured size and rebuilt while fewer than four entries exist.
        // With width 500 and height 1000 they start at x 100, 200, 300 and 400 at y 1000 and end
        // at y 250.
        if (map == null || map.size() < 4) {
            map = new ArrayMap<>();
            for (int i = 1; i <= 4; i++) {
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

    private Bitmap getLampBmp(boolean isMe, boolean isMonthLike) {
        // Each bitmap set is decoded once on first use and kept for later calls.
        if (meBmps == null) {
            meBmps = new Bitmap[]{BitmapFactory.decodeResource(getResources(), R.drawable.icon_like_2),
                    BitmapFactory.decodeResource(getResources(), R.drawable.icon_like_4),
                    BitmapFactory.decodeResource(getResources(), R.drawable.icon_like_6),
                    BitmapFactory.decodeResource(getResources(), R.drawable.icon_like_8),
                    BitmapFactory.decodeResource(getResources(), R.drawable.icon_like_10)};
        }
        if (otherBmps == null) {
            otherBmps = new Bitmap[]{BitmapFactory.decodeResource(getResources(), R.drawable.icon_like_1),
                    BitmapFactory.decodeResource(getResources(), R.drawable.icon_like_3),
                    BitmapFactory.decodeResource(getResources(), R.drawable.icon_like_5),
                    BitmapFactory.decodeResource(getResources(), R.drawable.icon_like_7),
                    BitmapFactory.decodeResource(getResources(), R.drawable.icon_like_9)};
        }

        if (payBmps == null) {
            payBmps = new Bitmap[]{BitmapFactory.decodeResource(getResources(), R.drawable.bottle),
                    BitmapFactory.decodeResource(getResources(), R.drawable.ice_lolly),
                    BitmapFactory.decodeResource(getResources(), R.drawable.sugar),
                    BitmapFactory.decodeResource(getResources(), R.drawable.umbrella_handle)};
        }

        if (random == null)
            random = new Random();

        Bitmap bitmap;

        // Month-like lamps keep one random pay bitmap until setLocalPayIndex clears setFlag. Other
        // lamps pick a fresh index from 0 to 4 on each call, from the user's set or from the
        // others' set.
        if (isMonthLike) {
            if (!setFlag) {
                localPayIndex = random.nextInt(payBmps.length);
                setFlag = true;
            }
            bitmap = payBmps[localPayIndex];
        } else {
            int index = random.nextInt(5);
            if (isMe) {
                bitmap = meBmps[index];
            } else {
                bitmap = otherBmps[index];
            }
        }
        return bitmap;
    }


    /**
     * 优先使用内存缓存中的图片，否则先用本地默认图，同时异步加载网络图片
     *
     * @param url
     * @param atmosphere
     */
    private void getLampConfigBitmp(String url, Atmosphere atmosphere, boolean isMonthLike) {
        // A memory-cache hit is used directly. On a miss, a resource default is shown at once
        // while loadImage fetches the url, given a new RecycleImageView and the core's response
        // handler for this atmosphere and url.
        BitmapDrawable config = ImageManager.instance().getBitmapFromMemCache(url);
        if (config == null) {
            if (isMonthLike) {
                config = ImageManager.instance().getBitmapDrawableFromResource(R.drawable.bottle, ImageConfig.fullImageConfig());
            } else {
                config = ImageManager.instance().getBitmapDrawableFromResource(R.drawable.icon_like_10, ImageConfig.fullImageConfig());
            }

            ImageManager.instance().loadImage(url,
                    new RecycleImageView(BasicConfig.getInstance().getAppContext()), ImageConfig.fullImageConfig(), 0,
                    0, ImageManager.instance().getCache(),
                    ICoreManager.getCore(ILikeLampCore.class).getNewHttpResponse(isMonthLike, atmosphere, url), null);

        }
        atmosphere.setBitmap(config.getBitmap());
    }

    /**
     * 下次重新随机选取付费灯图标
     */
    @Override
    public void setLocalPayIndex() {
        // The next month-like lamp drawn by getLampBmp picks a new random pay index.
        setFlag = false;
    }

    /**
     * 返回当前选中的付费灯图标
     */

    @Override
    public BitmapDrawable getLocalPay() {

        // Returns null until getLampBmp has decoded the pay bitmaps; otherwise wraps the currently
        // chosen one in a new drawable on each call.
        if (payBmps != null && payBmps.length > 0) {

            Bitmap pay = payBmps[localPayIndex];
            return new BitmapDrawable(getResources(), pay);
        }

        return null;
    }

    /**
     * 设置透明度因子
     */
    @Override
    public void setAlphaFactor(float factor) {
        // Takes effect from the next doDraw, scaling every lamp's alpha.
        alphaFactor = factor;
    }

}
