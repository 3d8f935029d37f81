/*
 * Lets link spans inside a TextView take taps while taps on the rest of the text fall through to
 * the parent. onTouchEvent clears a flag, lets the normal TextView handling run, which calls the
 * movement method, and then returns the flag. LocalLinkMovementMethod sets that flag when the
 * touch point lies on a ClickableSpan.
 */
package com.priledor;

import android.content.Context;
import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.Touch;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * TextView that consumes a touch only when it lands on a link span, so taps on the rest of the
 * text reach the parent's click listener.
 */
public class ConsumeTextView extends TextView {

	/**
	 * Set only by LocalLinkMovementMethod during super.onTouchEvent, and cleared again at the
	 * start of each event.
	 */
	boolean mLinkHit;

	public ConsumeTextView(Context context) {
		super(context);
	}

	public ConsumeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ConsumeTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		mLinkHit = false;
		super.onTouchEvent(event);
		// Returning false for a touch off any link leaves the event unconsumed, so the parent's
		// click handling receives it.
		return mLinkHit;
	}

	/**
	 * Link movement that presses/releases TouchableSpans and tells a ConsumeTextView a link was hit.
	 */
	public static class LocalLinkMovementMethod extends LinkMovementMethod {

		/**
		 * One instance serves every widget, so mPressedSpan holds at most one pressed span across
		 * all of them.
		 */
		static LocalLinkMovementMethod sInstance;
		TouchableSpan mPressedSpan;

		public static LocalLinkMovementMethod getInstance() {
			if (sInstance == null)
				sInstance = new LocalLinkMovementMethod();
			return sInstance;
		}

		@Override
		public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
			int action = event.getAction();
			if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
				// Converts the touch from view coordinates to text-layout coordinates by removing
				// padding and adding the scroll offset; for example, x 120 with 16 px left padding
				// and no scroll gives 104.
				int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
				int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
				Layout layout = widget.getLayout();
				int line = layout.getLineForVertical(y);
				int off = layout.getOffsetForHorizontal(line, x);
				// A zero-width range at off returns the spans that cover that character.
				ClickableSpan[] links = buffer.getSpans(off, off, ClickableSpan.class);
				if (links.length != 0) {
					if (action == MotionEvent.ACTION_UP) {
						release(widget);
						links[0].onClick(widget);
					} else if (links[0] instanceof TouchableSpan) {
						mPressedSpan = (TouchableSpan) links[0];
						mPressedSpan.setPressed(true);
						widget.invalidate();
					}
					if (widget instanceof ConsumeTextView)
						((ConsumeTextView) widget).mLinkHit = true;
					return true;
				}
			}
			// Any non-move event off a link, such as an up or a cancel, clears the pressed look;
			// moves keep it.
			if (action != MotionEvent.ACTION_MOVE)
				release(widget);
			return Touch.onTouchEvent(widget, buffer, event);
		}

		private void release(TextView widget) {
			if (mPressedSpan != null) {
				mPressedSpan.setPressed(false);
				mPressedSpan = null;
				widget.invalidate();
			}
		}
	}
}
