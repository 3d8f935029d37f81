/*
 * Plays an animated GIF from a file by drawing an android.graphics.Movie frame by frame, scaled to
 * the view. Call setRes first, then startGif, which reads the image bounds and decodes the movie.
 * onDraw and setLayoutParamsGif both rely on those bounds.
 */
package com.priledor.photoview;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Movie;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.util.Utils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

public class CustomGifView extends ImageView{
	Matrix mDrawMatrix = null;
	Movie mMovie;
	long mMovieStart;
	float mWebTouchX = 0f;
	float mWebTouchY = 0f;
	String mResource;
	Paint paint;
	BitmapFactory.Options options;
	public CustomGifView(Context context, AttributeSet attrs){
		super(context, attrs);
	}
	public CustomGifView(Context context){
		super(context);
	}
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev){
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// The press point is kept for the distance test at release. Returning false leaves the
			// press unconsumed.
			mWebTouchX = ev.getX();
			mWebTouchY = ev.getY();
			return false;
		case MotionEvent.ACTION_UP:
			// a release close to the press point is treated as a tap and not consumed
			if(Math.abs(mWebTouchX - ev.getX()) < Utils.dipPx(getContext(), 5) && Math.abs(mWebTouchY - ev.getY()) < Utils.dipPx(getContext(), 5))
				return false;
			else
				return true;
		default:
			return true;
		}
	}

	@Override
	public void onDraw(Canvas canvas){
		if(options == null) return;
		long now = SystemClock.uptimeMillis();
        if (mMovieStart == 0) {
            mMovieStart = now;
        }
        if (mMovie != null) {
            int dur = mMovie.duration();
            if (dur == 0) {
                // A zero duration is replaced by 1000 ms so the modulo never divides by zero.
                dur = 1000;
            }
            // With a duration of 1200 ms and 2500 ms elapsed, the frame time is 100, so playback
            // loops.
            int relTime = (int)((now - mMovieStart) % dur);
            mMovie.setTime(relTime);
            // A 300 px wide GIF in a 600 px wide view is drawn at twice its size.
            canvas.scale((float)this.getWidth()/(float)options.outWidth, (float)this.getHeight()/(float)options.outHeight);
            mMovie.draw(canvas, 0, 0);
            // Asks for another draw at once, which keeps the animation running.
            invalidate();
        }
	}	
	
	public void setRes(String res){
		mResource = res;
		if(mResource.startsWith("file://///"))
			mResource = mResource.replace("file:////", "");
		if(mResource.startsWith("file:///"))
			mResource = mResource.replace("file://", "");
	}
	
	public void startGif(){
        options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // This decode fills outWidth and outHeight without loading any pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(mResource, options);
		File f = new File(mResource);
		try {
			InputStream is = new BufferedInputStream(new FileInputStream(f));
            // The mark spans the whole file, so the decoder can reset the stream to its start.
            is.mark((int)f.length());
            mMovie = Movie.decodeStream(is);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
	}
	
	public void setLayoutParamsGif(Context context, FrameLayout.LayoutParams lp){
        lp.width = FrameLayout.LayoutParams.MATCH_PARENT;
        // Keeps the GIF's aspect ratio at full screen width: a 1080 px screen and a 360x240 GIF
        // give 720.
        lp.height = (int)((float)context.getResources().getDisplayMetrics().widthPixels/(float)options.outWidth * (float)options.outHeight);
        setLayoutParams(lp);		
	}
	
}
