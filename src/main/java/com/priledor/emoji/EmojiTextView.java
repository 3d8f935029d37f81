package com.priledor.emoji;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView that shows text carrying emoji image tags (see EmojiUtils.convertToTag) as pictures.
 */
public class EmojiTextView extends TextView {

	public EmojiTextView(Context context) {
		super(context);
	}

	public EmojiTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EmojiTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Plain setText leaves the tags as text; this shows them as pictures.
	 */
	public void setEmojiText(String text) {
		setText(EmojiUtils.getEmojiCharSequence(text));
	}
}
