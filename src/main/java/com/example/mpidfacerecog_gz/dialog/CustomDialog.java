/*
 * Shows an image file in a dialog with two buttons labelled 确认 and 重来. The constructor builds the
 * whole view at once: it decodes the file at a reduced size set by the caller, inflates the layout
 * and installs it. Click handlers are attached afterwards through the two listener setters, so
 * construction must happen before either setter is called.
 */
package com.example.mpidfacerecog_gz.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.example.mpidfacerecog_gz.util.MResource;

public class CustomDialog extends Dialog{
	private Context mContext;
	private ImageView imgView;
	private Button positiveButton, negativeButton;
	private int n;
	
	/**
	 * The theme, layout and view ids all come from MResource.getIdByName, which takes a type and a
	 * name. The result is used as soon as it is returned.
	 */
	public CustomDialog(Context context, String img_path, int n) {
		super(context, MResource.getIdByName(context, "style", "dialog"));
		mContext = context;
		this.n = n;
		setCustomDialog(img_path, n);
	}
	
	private void setCustomDialog(String img_path,int n) {
		View mView = LayoutInflater.from(getContext()).inflate(MResource.getIdByName(mContext, "layout", "mpjar_dialog_customer"), null);
		imgView = (ImageView) mView.findViewById(MResource.getIdByName(mContext, "id", "img_show_view"));
		// inSampleSize decodes a smaller bitmap: with n = 4, a 2000x1600 file decodes to 500x400.
		// Values of 1 or less keep full size. If the file cannot be decoded, decodeFile returns
		// null and the image view is left empty.
		BitmapFactory.Options option = new BitmapFactory.Options();
		// 缩放图片的宽度
		option.inSampleSize = n;
		Bitmap bm = BitmapFactory.decodeFile(img_path, option);
		imgView.setImageBitmap(bm);
		
		positiveButton = (Button) mView.findViewById(MResource.getIdByName(mContext, "id", "positiveButton"));
		negativeButton = (Button) mView.findViewById(MResource.getIdByName(mContext, "id", "negativeButton"));
		positiveButton.setText("确认");
		negativeButton.setText("重来");
		// This calls super explicitly because this class overrides setContentView(View) with an
		// empty body, so an unqualified call would install nothing.
		super.setContentView(mView);
	}
	
	public void setContentView(View view, LinearLayout.LayoutParams params) {
	}
	@Override
	public void setContentView(int layoutResID) {
	}
	
	@Override
	public void setContentView(View view) {
	}
	
	/**
	 * The listener only receives the click. The dialog stays open unless the listener dismisses
	 * it.
	 */
	public void setOnPositiveListener(View.OnClickListener listener) {
		positiveButton.setOnClickListener(listener);
	}
	
	public void setOnNegativeListener(View.OnClickListener listener) {
		negativeButton.setOnClickListener(listener);
	}
}
