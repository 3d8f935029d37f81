/*
 * An emoji text view whose text the user can select; each constructor runs init to set this up.
 */
package com.priledor.emoji;

import android.content.Context;
import android.os.Build;
import android.text.method.ArrowKeyMovementMethod;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView included setTextIsSelectable method
 */
public class EmojiTextViewSelect extends EmojiTextView{
	
	public EmojiTextViewSelect(Context context) {
		super(context);
		init();
	}
	public EmojiTextViewSelect(Context context, AttributeSet attrs){
		super(context, attrs);
		init();
	}
	public EmojiTextViewSelect(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
    public void init(){  
        // API 11 and newer provide setTextIsSelectable. Older versions build selection from focus,
        // click and long-click flags.
        if(Build.VERSION.SDK_INT >= 11 ){  
            super.setTextIsSelectable(true);  
      }  
      else{  
        super.setFocusableInTouchMode(true);  
        super.setFocusable(true);  
        super.setClickable(true);  
        super.setLongClickable(true);  
        super.setMovementMethod(ArrowKeyMovementMethod.getInstance());  
        // Arrow-key movement keeps its selection as spans on the text, so the current text is set
        // again as a SPANNABLE buffer.
        super.setText(super.getText(), TextView.BufferType.SPANNABLE);  
      }  
    } 

}
