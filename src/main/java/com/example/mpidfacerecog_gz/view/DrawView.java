/*
 * Draws red text prompts on a transparent SurfaceView placed above the other views. It shows
 * either a fixed capture message or a single number. Each draw clears the previous frame and
 * places its text at two-fifths of the surface width and half of its height. Those sizes are
 * recorded in surfaceChanged, so before that callback they are 0 and the text sits at the top-left
 * corner.
 */
package com.example.mpidfacerecog_gz.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class DrawView extends SurfaceView implements SurfaceHolder.Callback{
	
	private int mWidth;
	private int mHeight;
	
    protected SurfaceHolder sh = getHolder();

	public DrawView(Context context, AttributeSet attrs) {
		super(context, attrs);
		sh.addCallback(this);
		sh.setFormat(PixelFormat.TRANSPARENT);
		setZOrderOnTop(true);
	}
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		// This is the only place the drawing size is set, and both drawLine methods read these
		// values when positioning text.
		mWidth = width;
		mHeight = height;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		
	}
	
	//一开始屏幕刷成蓝色
	public void clearDraw() {
		Canvas canvas = sh.lockCanvas();
		if (canvas == null) return;
		canvas.drawColor(Color.BLUE);
		sh.unlockCanvasAndPost(canvas);
	}
	
	public void drawLine(int start_axis_x ,int start_axis_y,int width, int height) {
		if (sh == null) return;
		Canvas canvas = sh.lockCanvas();
		if (canvas == null)
			return;
		// CLEAR mode wipes the previous prompt, so the new text does not overlap old frames.
		canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
		
		Paint p = new Paint();
		p.setAntiAlias(true);
		p.setColor(Color.RED); // 设置画笔颜色为红色
		p.setTextSize(48);
		// The y value is the text baseline, not its top. On a 1080x1920 surface the text starts at
		// x = 432 with its baseline at y = 960.
		canvas.drawText("开始抓拍,请保持", mWidth*2/5, mHeight/2, p);
		
		sh.unlockCanvasAndPost(canvas);
	}
	/**
	 * Each call replaces any earlier text with num, drawn at 192 px so it reads as a large
	 * countdown digit.
	 */
	public void drawLine(int num) {
		if (sh == null) return;
		Canvas canvas = sh.lockCanvas();
		if (canvas == null)
			return;
		canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
		
		Paint p = new Paint();
		p.setAntiAlias(true);
		p.setColor(Color.RED); // 设置画笔颜色为红色
		p.setTextSize(192);
		canvas.drawText(""+num, mWidth*2/5, mHeight/2, p);
		
		sh.unlockCanvasAndPost(canvas);
	}
	
}
