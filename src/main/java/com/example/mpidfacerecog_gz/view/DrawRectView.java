/*
 * Draws red or white outlines on a transparent SurfaceView placed above the other views. Each draw
 * method locks the holder's canvas, paints one shape and posts the frame. Each one returns without
 * drawing when the holder or the locked canvas is null. drawLine clears the surface before drawing
 * a rectangle.
 */
package com.example.mpidfacerecog_gz.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class DrawRectView extends SurfaceView implements SurfaceHolder.Callback{
	
	private int mWidth;
	private int mHeight;
	
    /**
     * The holder is fetched while the field is initialised, so it exists before the constructor
     * registers this view as its callback.
     */
    protected SurfaceHolder sh = getHolder();

	public DrawRectView(Context context, AttributeSet attrs) {
		super(context, attrs);
		sh.addCallback(this);
		// A transparent pixel format together with top Z-order lets undrawn areas show the views
		// behind the surface while the drawings stay in front.
		sh.setFormat(PixelFormat.TRANSPARENT);
		setZOrderOnTop(true);
	}
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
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
		// lockCanvas returns null when the surface is not created yet or is already destroyed, so
		// calls made at those times draw nothing.
		Canvas canvas = sh.lockCanvas();
		if (canvas == null) return;
		// This fills the whole surface with opaque blue, hiding everything beneath it until the
		// next frame.
		canvas.drawColor(Color.BLUE);
		sh.unlockCanvasAndPost(canvas);
	}
	
	//画框（start_axis：起始点 width：宽度 height：高度）
	public void drawLine(int start_axis_x ,int start_axis_y,int width, int height) {
		if (sh == null) return;
		Canvas canvas = sh.lockCanvas();
		if (canvas == null)
			return;
		// CLEAR mode erases earlier frames; plain TRANSPARENT in SRC_OVER mode would not.
		canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
		
		Paint p = new Paint();
		p.setStyle(Paint.Style.STROKE);  
		p.setColor(Color.RED); // 设置画笔颜色为红色
		p.setStrokeWidth(6);// 设置线宽
        // The rectangle's right and bottom edges are the start plus the size. Start (100, 200)
        // with size 300x150 gives the corners (100, 200) and (400, 350). The 6-px stroke is
        // centred on those edges.
        canvas.drawRect(new Rect(start_axis_x,start_axis_y,start_axis_x+width,start_axis_y+height), p);
		
		sh.unlockCanvasAndPost(canvas);
	}
	
	/*绘制SurfaceView框子线条(type:1红色 其他白色)*/
	public void drawL(int starx, int starty, int stopx, int stopy, int type) {
		Log.i("drawL", "drawL" + sh+","+starx+","+starty+","+stopx+","+stopy);
		if (sh == null) return;					// surfaceView还没生命
		Canvas canvas = sh.lockCanvas();		// 获取对象
		if (canvas == null) return;
		canvas.drawColor(Color.TRANSPARENT);
		Paint p = new Paint();
		p.setStyle(Paint.Style.STROKE);			// 设置空心
		if(type==1){
			p.setColor(Color.RED);				// 设置画笔颜色为红色
		}else{
			p.setColor(Color.WHITE);			// 设置画笔颜色为白色
		}
		p.setStrokeWidth(6);// 设置线宽
		// The line runs between the two given points in surface pixels, with the same 6-px stroke
		// as the rectangle.
		canvas.drawLine(starx, starty, stopx, stopy, p);
		sh.unlockCanvasAndPost(canvas);
	}
}
