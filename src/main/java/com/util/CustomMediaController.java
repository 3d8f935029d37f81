package com.util;

import android.content.Context;
import android.widget.MediaController;

/**
 * Media controller of the video player screen (VideoPlayActivity keeps one).
 */
public class CustomMediaController extends MediaController {

    /**
     * Only the Context constructor exists, so this controller cannot be inflated from XML.
     */
    public CustomMediaController(Context context) {
        super(context);
    }
}
