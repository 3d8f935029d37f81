/*
 * Draws a progress fill. A slice of a wave bitmap, picked by progress band, is drawn into a
 * rectangle whose height follows progress. It is then cut to the shape of a mask bitmap with
 * DST_IN inside a saved layer. onSizeChanged must run before onDraw, since it creates the
 * rectangles. A Runnable moves the slice's left edge 4 px per run and reposts itself every 50 ms.
 * It is created on attach and removed on detach. setProgress only stores the value, which the next
 * draw uses.
 */
package com.zc.hsxy.qualitycredit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.zc.hsxy.R;

public class WaterWaveProgressView extends View {

    // 遮罩位图
    private Bitmap mMaskBitmap;

    // 位图画笔
    private Paint mBitmapPaint;
    /**
     * The left edge of the wave slice, in bitmap pixels. It starts at 10 and returns to 10 once it
     * reaches the wave bitmap's width.
     */
    private int mCurrentPosition = 10;
    private static final int WAVE_TRANS_SPEED = 4;

    private PorterDuffXfermode mPorterDuffXfermode;

    private int mCenterX;
    private int mTotalWidth;
    private int mTotalHeight;

    private Rect mSrcRect, mDestRect,mMaskSrcRect, mMaskDestRect;

    // 刷新进度的Runnable
    private RefreshProgressRunnable mRefreshProgressRunnable;
    private Bitmap mSrcBitmap;

    private int progress;

    /**
     * The one- and two-argument constructors both end here, so the paint, bitmaps and Xfermode are
     * always ready before the first draw.
     */
    public WaterWaveProgressView(Context context, AttributeSet attrs,
                                 int defStyle) {
        super(context, attrs, defStyle);
        // 初始化画笔
        initPaint();

        // 初始化数据源位图
        initBitmap();

        // 设置Xfermode
        mPorterDuffXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
    }

    public WaterWaveProgressView(Context context) {
        this(context, null);
    }

    public WaterWaveProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);


        // Progress 0 draws nothing at all, not even the mask.
        if(progress==0) return;

        // Bands: above 95 uses wave_2, 81 to 95 uses wave_3, below 20 uses wave_1, and 20 to 80
        // uses wave. The choice is made on every draw.
        if (progress > 95) {
            mSrcBitmap = ((BitmapDrawable) getResources()
                    .getDrawable(R.drawable.wave_2)).getBitmap();
        } else if (progress > 80) {
            mSrcBitmap = ((BitmapDrawable) getResources()
                    .getDrawable(R.drawable.wave_3)).getBitmap();
        } else if (progress < 20) {
            mSrcBitmap = ((BitmapDrawable) getResources()
                    .getDrawable(R.drawable.wave_1)).getBitmap();
        } else {
            mSrcBitmap = ((BitmapDrawable) getResources()
                    .getDrawable(R.drawable.wave)).getBitmap();
        }

        // 设置抗锯齿
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
                Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

        // Canvas的saveLayer
        // 该函数保存当前状态的画布信息，之后新创建的图像会合并到上一层
        int sc = canvas.saveLayer(0, 0, mTotalWidth, mTotalHeight, null,
                Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG
                        | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG
                        | Canvas.FULL_COLOR_LAYER_SAVE_FLAG
                        | Canvas.CLIP_TO_LAYER_SAVE_FLAG);
        mBitmapPaint.setAntiAlias(true);


        // 画出进度条
        mSrcRect.set(mCurrentPosition, 0, mCurrentPosition + mCenterX,
                mTotalHeight);
        // The fill is inset 10 px, and its top rises by progress percent of width minus 20. For a
        // 200x200 view at 50: top = 190 - 50*180/100 = 100, so the rect is 10,100,190,190.
        mDestRect.set(10, mTotalHeight - 10 - progress * (mTotalWidth - 20)
                / 100, mTotalWidth - 10, mTotalHeight - 10);
        canvas.drawBitmap(mSrcBitmap, mSrcRect, mDestRect, mBitmapPaint);


        // 用DST_IN的Xfermode以遮罩位图裁剪已画出的进度条
        mBitmapPaint.setXfermode(mPorterDuffXfermode);

        // 画出遮罩位图
        canvas.drawBitmap(mMaskBitmap, mMaskSrcRect, mMaskDestRect, mBitmapPaint);

        // 还原画笔的Xfermode
        mBitmapPaint.setXfermode(null);

        // Restoring the layer composites the masked wave onto the view's canvas.
        canvas.restoreToCount(sc);

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // 初始化刷新进度的Runnable
        mRefreshProgressRunnable = new RefreshProgressRunnable();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops any pending repost so the loop ends with the window.
        removeCallbacks(mRefreshProgressRunnable);
    }

    /**
     * 初始化数据源位图
     */
    private void initBitmap() {

        // 背景图片
        mSrcBitmap = ((BitmapDrawable) getResources()
                .getDrawable(R.drawable.wave)).getBitmap();

        // 遮罩图片
        mMaskBitmap = ((BitmapDrawable) getResources()
                .getDrawable(R.drawable.wave_basement)).getBitmap();
    }

    /**
     * 初始化画笔
     */
    private void initPaint() {
        mBitmapPaint = new Paint();
        mBitmapPaint.setDither(true);
        mBitmapPaint.setFilterBitmap(true);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {

        super.onSizeChanged(w, h, oldw, oldh);
        mTotalWidth = w;
        mTotalHeight = h;
        // Half the width, used as the width of the wave slice.
        mCenterX = mTotalWidth / 2;

        // 裁剪区域
        mSrcRect = new Rect();
        mDestRect = new Rect();

        // 遮罩图片的rect
        int width = mMaskBitmap.getWidth();
        int height = mMaskBitmap.getHeight();
        // The whole mask bitmap is stretched onto the view, inset 10 px on each side.
        mMaskSrcRect = new Rect(0, 0, width, height);

        // 遮罩图片的View大小
        mMaskDestRect = new Rect(10, 10, mTotalWidth - 10, mTotalHeight - 10);

    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    /**
     * 刷新进度的Runnable
     */
    private class RefreshProgressRunnable implements Runnable {

        @Override
        public void run() {
            // Guards the offset update with the view as the lock.
            synchronized (WaterWaveProgressView.this) {
                mCurrentPosition += WAVE_TRANS_SPEED;

                if (mCurrentPosition >= mSrcBitmap.getWidth()) {
                    mCurrentPosition = 10;
                }
                // Requests a redraw with the new offset, then schedules the next step; this
                // repeats until onDetachedFromWindow removes it.
                WaterWaveProgressView.this.postInvalidate();
                // 每50ms刷新一次
                WaterWaveProgressView.this.postDelayed(this, 50);
            }
        }
    }
}
