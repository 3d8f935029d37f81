/*
 * An ImageView subclass with the two usual constructors and no added behaviour, so it can be built
 * in code or inflated from XML.
 */
package com.zc.hsxy.store;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Goods image of the add-to-cart pop-up.
 */
public class CustomImageView extends ImageView {
	public CustomImageView(Context context) {
		super(context);
	}

	public CustomImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
