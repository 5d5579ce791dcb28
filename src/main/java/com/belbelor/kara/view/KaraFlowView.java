/*
 * Renders the falling-note display on a SurfaceView. drawFrame(ts) asks KaraDataParser for the
 * notes between ts and ts + KaraConstant.offset and turns each one into a rounded bar over its
 * key. Notes flagged with bit value 4 go to the KaraAnimPool, and the background, bars and
 * animation items are posted in one locked-canvas pass. Geometry comes from the
 * GetRLPositionListener and the shared KaraConstant.rect, offset and computeOffset, and onMeasure
 * sets offset from the view height. Frames are skipped until a position listener is set, and
 * decodeBitmap must supply the background before a frame reaches drawContent.
 */
package com.belbelor.kara.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.belbelor.constant.KaraConstant;
import com.belbelor.kara.KaraObjectRecycler;
import com.belbelor.kara.listener.GetRLPositionListener;
import com.belbelor.kara.listener.SurfaceViewListener;
import com.belbelor.kara.model.KaraViewData;
import com.belbelor.kara.parser.KaraDataParser;
import com.evtania.MyApplication;
import com.evtania.util.DataKeeper;
import com.evtania.util.DataUtil;
import com.evtania.util.Logger;

import java.util.LinkedList;

import lib.tan8.util.TanDebug;

public class KaraFlowView extends SurfaceView {
    public static int maxVisibleItems = 10;
    /**
     * Each bar is trimmed on both sides by this fraction of the key width.
     */
    public static float edgeInset = 0.1f;

    public boolean isAnimPoolBusy() {
        return animPool == null ? false : animPool.busy;
    }

    private String tag = KaraFlowView.class.getSimpleName();

    private NineDrawablePool ninePool;
    private RectF[] rects;
    private Rect[] bounds;
    private SuperNinePatchItem[] ninePatchItems;
    private int[] radii;
    /**
     * capacity is the length of the per-note arrays and only grows; count is how many entries the
     * latest frame filled.
     */
    private int capacity, count;
    private boolean debug = false;
    /**
     * While this is set, other drawFrame calls return without drawing.
     */
    private boolean drawing = false;

    private int height = 0;// 视图的高度
    private Bitmap bitmap;
    private Paint bitmapPaint, colorPaints[];
    private byte colorMode = 2;
    private byte dataMode = 1;

    private GetRLPositionListener positionListener;
    private SurfaceViewListener surfaceListener;
    private SurfaceHolder holder;
    private KaraAnimPool animPool;
    /**
     * Holds each bar's beat type, which selects both its paint and its nine-patch drawable.
     */
    private byte[] colorIndex = null;// 数组索引--绘图索引

    private LinkedList<KaraViewData> specialData = new LinkedList<KaraViewData>();

    private int[] keyRange = new int[2];
    private float ratio = 0.25f;

    public boolean ready = false;
    private final Handler handler;

    public KaraFlowView(Context context, byte colorMode) {
        super(context, null);
        this.colorMode = colorMode;
        // Records colorMode == 1 under the isBlockColor key in DataKeeper.
        DataKeeper.getInstance().putBoolean2("isBlockColor", colorMode == 1 ? true : false);
        init(context);
        handler = new Handler();
    }

    public void setDataMode(byte dataMode) {
        this.dataMode = dataMode;
    }

    public void setSurfaceListener(SurfaceViewListener listener) {
        this.surfaceListener = listener;
        if (this.surfaceListener != null) {
            holder.addCallback(this.surfaceListener);
        }
    }

    public void setColorMode(byte colorMode) {
        // Paints and the nine-patch pool are created only once, so after the first initPaints call
        // this only changes the stored mode.
        this.colorMode = colorMode;
        initPaints();
    }

    private void init(Context context) {
        initPaints();
        bitmapPaint = new Paint();
        bitmapPaint.setColor(0xFF1D9ED6);
        bitmapPaint.setFilterBitmap(true);
        bitmapPaint.setAntiAlias(true);
        bitmapPaint.setDither(true);

        holder = getHolder();
        // RGB_565 gives the surface 16 bits per pixel and no alpha channel.
        holder.setFormat(PixelFormat.RGB_565);
        animPool = new KaraAnimPool();
        // The pool gets this view's callback before any frame binds items, so animation drawables
        // repaint through this view.
        animPool.initPool();
        animPool.bindCallback(this);
    }

    private void initPaints() {
        if (colorPaints == null) {
            int colors[] = new int[] { 0xFF1D9ED6, 0xFF61FFFF, 0xFFFFEA50, 0xFFFAA318 };

            // Eight slots are allocated, but only indices 0 to 3 receive paints, one per color.
            colorPaints = new Paint[8];
            for (int i = 0; i < colors.length; i++) {
                colorPaints[i] = new Paint();
                colorPaints[i].setColor(colors[i]);
                colorPaints[i].setStyle(Paint.Style.FILL);
                colorPaints[i].setAntiAlias(true);
                colorPaints[i].setStrokeWidth(1f);
            }
        }

        if (ninePool == null) {
            ninePool = new NineDrawablePool(10, this);
            ninePool.initCache();
        }
    }

    public void decodeBitmap(int resId, int density) {
        BitmapFactory.Options opts;
        // With -1, inScaled is false, so the resource is decoded at its stored pixel size rather
        // than scaled to the screen density; any other value takes the default scaled decode.
        if (density == -1) {
            opts = new BitmapFactory.Options();
            opts.inTargetDensity = MyApplication.getContext().getResources().getDisplayMetrics().densityDpi;
            opts.inScaled = false;
            if (density != -1) {
                opts.inSampleSize = density;
            }

            bitmap = BitmapFactory.decodeResource(this.getResources(), resId, opts);
        } else {
            bitmap = BitmapFactory.decodeResource(this.getResources(), resId);
        }

        // prepareToDraw lets the system get the bitmap ready before the first frame draws it.
        bitmap.prepareToDraw();
    }

    public void setGetRLPositionListener(GetRLPositionListener p) {
        positionListener = p;
        // updateScale uses KaraConstant.rect.right as the width, so the scale reflects whatever
        // rect holds at this moment.
        animPool.updateScale(KaraConstant.rect.right);
    }

    public void drawFrame(float ts) {
        try {
            // The check is repeated inside synchronized(this) so only one thread enters the
            // drawing section; a caller that finds drawing set skips the frame.
            if (!drawing) {
                synchronized (this) {
                    boolean empty = true;
                    if (!drawing) {
                        drawing = true;

                        if (positionListener == null) {
                            drawing = false;
                            return;
                        }

                        // In nine-patch mode, the drawables taken last frame go back to ninePool
                        // under their old colorIndex before new ones are fetched.
                        if (colorMode == 2 && rects != null && ninePool != null) {
                            for (int i = 0; i < ninePatchItems.length; i++) {
                                ninePool.releaseDrawable(ninePatchItems[i], colorIndex[i]);
                                ninePatchItems[i] = null;
                            }
                        }

                        // lockCanvas yields null while the surface is not ready; the frame is then
                        // skipped and drawing is cleared so later calls can retry.
                        Canvas c = holder.lockCanvas();
                        if (c == null) {
                            drawing = false;
                            return;
                        }

                        LinkedList<KaraViewData> smoothDatas = KaraDataParser.getVisibleNotes(ts, ts
                                + KaraConstant.offset, colorMode == 2);
                        count = smoothDatas.size();

                        if (count != 0) {
                            // The arrays are reallocated only when the frame has more notes than
                            // capacity: with capacity 8 and 12 notes they grow to 12, and a later
                            // frame of 5 notes reuses them and touches only slots 0 to 4.
                            if (colorIndex == null || capacity < count) {
                                colorIndex = null;
                                rects = null;
                                radii = null;
                                ninePatchItems = null;
                                bounds = null;
                                colorIndex = new byte[count];
                                rects = new RectF[count];
                                radii = new int[count];
                                ninePatchItems = new SuperNinePatchItem[count];
                                bounds = new Rect[count];
                                capacity = count;
                            }

                            specialData.clear();
                            for (int i = 0; i < count; i++) {
                                KaraViewData d = smoothDatas.get(i);
                                if (d == null) {
                                    rects[i] = null;
                                    continue;
                                }

                                int index = d.keyIndex;
                                int hand = d.flags & 0x01;

                                // Notes with flag bit value 4 are also queued for the animation
                                // pool.
                                if ((d.flags & 4) == 4) {
                                    specialData.add(d);
                                }

                                positionListener.fillKeyPositions(index, keyRange);
                                // A key range whose left and right edges are equal has no width,
                                // so the note gets no bar.
                                if (keyRange[0] == keyRange[1]) {
                                    rects[i] = null;
                                    continue;
                                }

                                colorIndex[i] = KaraDataParser.getBeatType(d.flags);
                                radii[i] = positionListener.computeKeyPosition(colorIndex[i] % 2 == 0, ratio);

                                if (rects[i] == null) {
                                    rects[i] = new RectF();
                                    bounds[i] = new Rect();
                                }
                                RectF r = rects[i];
                                Rect b = bounds[i];

                                // Flag bit 0 selects the white-key width, and otherwise the
                                // black-key width is used for the inset.
                                int keyWidth = 1 == hand ? positionListener.getWhiteWidth()
                                        : positionListener.getBlackWidth();
                                // The top is placed from the note's end time and the bottom from
                                // its start time through computeOffset, both relative to ts and
                                // the view height.
                                r.top = KaraConstant.rect.top
                                        + KaraConstant.computeOffset(d.startTime + d.duration, ts, height);

                                r.bottom = KaraConstant.rect.top + KaraConstant.computeOffset(d.startTime, ts, height);

                                // Example: key edges 100 and 140, key width 40 and rect.left 0
                                // give left 104 and right 136.
                                r.left = KaraConstant.rect.left + keyRange[0] + edgeInset * keyWidth;
                                r.right = KaraConstant.rect.left + keyRange[1] - edgeInset * keyWidth;

                                // bounds repeats the same geometry as integers, truncating
                                // fractions, for the nine-patch drawable.
                                b.top = KaraConstant.rect.top + KaraConstant
                                        .computeOffset(d.startTime + d.duration, ts, height);

                                b.bottom = KaraConstant.rect.top + KaraConstant.computeOffset(d.startTime, ts, height);

                                b.left = (int) (KaraConstant.rect.left + keyRange[0] + edgeInset * keyWidth);
                                b.right = (int) (KaraConstant.rect.left + keyRange[1] - edgeInset * keyWidth);

                                if (colorMode == 2 && ninePatchItems != null && ninePool != null) {
                                    ninePatchItems[i] = (SuperNinePatchItem) ninePool.getDrawable(colorIndex[i]);
                                    ninePatchItems[i].setBounds(b);
                                }

                                // The note goes back to KaraObjectRecycler once its geometry has
                                // been copied into rects and bounds.
                                KaraObjectRecycler.getInstance().recycle(d);
                            }

                            animPool.updateItems(specialData, positionListener, KaraConstant.rect.bottom);
                            specialData.clear();
                            smoothDatas.clear();
                            empty = false;
                        }

                        // Unlocking sits in finally, so the canvas is posted and drawing is
                        // cleared even if drawContent throws; otherwise drawing would stay set and
                        // every later frame would be skipped.
                        try {
                            drawContent(c, empty);
                        } finally {
                            try {
                                holder.unlockCanvasAndPost(c);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            drawing = false;
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any failure in the frame is reported through TanDebug instead of reaching the
            // caller.
            TanDebug.messageException(e);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        height = MeasureSpec.getSize(heightMeasureSpec);

        // offset is the time span that fits in the view height; for example, height 800 with scale
        // 2 gives 400.
        KaraConstant.offset = height / KaraConstant.scale;

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // A frame is drawn at the current play time, or 0 when there is no listener, and then
        // KaraConstant.rect is set to this view's visible area for later frames.
        float time = surfaceListener == null ? 0.0f : surfaceListener.getPlayTime();
        drawFrame(time);
        getLocalVisibleRect(KaraConstant.rect);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (surfaceListener != null) {
            surfaceListener.onSurfaceVisibilityChanged(changedView, visibility);
        }
    }

    @Override
    public boolean verifyDrawable(Drawable who) {
        // Returning true for any non-null drawable lets View accept invalidation and scheduling
        // requests from drawables other than its own background.
        super.verifyDrawable(who);
        return who != null; // 接管所有有效Drawable的显示
    }

    public void drawContent(Canvas canvas, boolean empty) {
        // When DataUtil.isEmptyObjects reports rects empty, only the background is drawn.
        if (DataUtil.isEmptyObjects(rects)) {
            empty = true;
        }

        if (debug) {
            Logger.logDebug(tag, "ondraw");
        }

        // 绘制内容
        canvas.drawBitmap(bitmap, null, KaraConstant.rect, bitmapPaint);// 首先画背景

        if (!empty) {
            // Only the first count entries belong to this frame, and null rects mark skipped
            // notes.
            for (int i = 0; i < count; i++) {
                RectF r = rects[i];
                if (r == null)
                    continue;
                canvas.drawRoundRect(r, radii[i], radii[i], colorPaints[colorIndex[i]]);
            }

            // Animation items are drawn after the bars, so they appear on top.
            if (animPool.itemCount != -1) {
                for (int i = 0; i < animPool.itemCount; i++) {
                    animPool.items[i].draw2(canvas);
                }
            }
        }
    }

    /**
     * reset clears the drawables and callback. A later obtainDrawable rebuilds the pool, but the
     * callback stays null until bindCallback runs again.
     */
    public void releaseAnimPool() {
        if (animPool != null) {
            animPool.reset();
        }
    }
}
