/*
 * Compound view that inflates its layout into itself and exposes setters writing text, an image,
 * colour, background, visibility and a click listener straight to child views found by id.
 */
package com.priledor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.model.image.ImageLoader;
import com.model.image.ImageLoaderConfigs;
import com.zc.hsxy.R;

/**
 * 新生班级通知书的自定义控件
 */

public class NewcomersInformation extends RelativeLayout {

    public NewcomersInformation(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attaching the layout to this view makes its children reachable by findViewById for every
        // setter.
        LayoutInflater.from(context).inflate(R.layout
                .activity_newcomers_student_information, this, true);
    }
    public void setPicture(String uri){

        // Loads the image at uri into the photo view through the shared ImageLoader with the
        // default display options.
        ImageLoader.getInstance().displayImage(uri,
                (ImageView) findViewById(R.id.image_my_photo),ImageLoaderConfigs.displayImageOptions);
    }
    public void setFirstText(String mString){
        ((TextView)findViewById(R.id.tv_name)).setText(mString);
    }
    public void setSecondText(String mString){
        ((TextView)findViewById(R.id.tv_number_info)).setText(mString);
    }
    public void setThirdText(String mString){
        ((TextView)findViewById(R.id.tv_specialty_info)).setText(mString);
    }
    public void setFourthText(String mString){
        ((TextView)findViewById(R.id.tv_department)).setText(mString);
    }
    public void setFifthText(String mString){
        ((TextView)findViewById(R.id.tv_specialty)).setText(mString);
    }
    /**
     * true shows the view_is_inform_book view, false removes it from layout with GONE.
     */
    public void isInformBook(boolean b){
        if (b){
            findViewById(R.id.view_is_inform_book).setVisibility(VISIBLE);
        }else{
            findViewById(R.id.view_is_inform_book).setVisibility(GONE);
        }
    }
    public void setLeftButtonText(String mString){
        ((TextView)findViewById(R.id.tv_go_to_next_step)).setText(mString);
    }
    /**
     * Takes a colour value, not a colour resource id.
     */
    public void setLeftButtonTextColour(int i){
        ((TextView)findViewById(R.id.tv_go_to_next_step)).setTextColor(i);
    }
    /**
     * Takes a drawable resource id.
     */
    public void setLeftButtonBackground(int i){
        findViewById(R.id.tv_go_to_next_step).setBackgroundResource(i);
    }
    /**
     * Visibility setters take View.VISIBLE, INVISIBLE or GONE.
     */
    public void setRightButtonVisibility(int i){
        findViewById(R.id.tv_to_go_handle).setVisibility(i);
    }
    /**
     * The listener is attached to the tv_to_go_handle view only.
     */
    public void setRightButtonOnCliek(OnClickListener mOnClickListener){
        findViewById(R.id.tv_to_go_handle).setOnClickListener(mOnClickListener);
    }
    public void setLeftButtonVisibility(int mVisibility){
        findViewById(R.id.tv_go_to_next_step).setVisibility(mVisibility);
    }
    public void setFifthTextVisibility(int mVisibility){
        findViewById(R.id.tv_specialty).setVisibility(mVisibility);
    }
}
