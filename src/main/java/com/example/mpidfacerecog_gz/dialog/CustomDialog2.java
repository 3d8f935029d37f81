/*
 * Builds a non-cancelable dialog with a title, up to two buttons and an image read from a file
 * path. The Builder collects button texts and DialogInterface listeners through chained setters,
 * each returning the same Builder. create() then inflates the layout, fills it from that state and
 * sizes the image to the screen. Any button whose text was never set is hidden. When the bitmap
 * loads, both the image view and the dialog window are sized from the screen height and the
 * image's aspect ratio.
 */
package com.example.mpidfacerecog_gz.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.mpidfacerecog_gz.util.ControlUtil;
import com.example.mpidfacerecog_gz.util.MResource;

public class CustomDialog2 extends Dialog {
	public CustomDialog2(Context context, int theme) {
		super(context, theme);
	}

	public CustomDialog2(Context context) {
		super(context);
	}

	public static class Builder {

		private Context context;
		private String message;
		private String title;
		
		private String positiveButtonText;
		private String negativeButtonText;
		
		private View contentView;
		private String img_path;

		/**
		 * The listeners are kept only for the buttons whose text is set. A listener given with
		 * null text is never attached.
		 */
		DialogInterface.OnClickListener positiveButtonClickListener,negativeButtonClickListener;


		/**
		 * img_path is read only when create() runs, so the file must exist at that point and not
		 * merely when the Builder is made.
		 */
		public Builder(Context context, String img_path) {
			this.context = context;
			this.img_path = img_path;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}
		public Builder setMessage(int message) {
			this.message = (String) context.getText(message);
			return this;
		}

		public Builder setTitle(int title) {
			this.title =(String) context.getText(title);
			return this;
		}
		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setContentView(View v) {
			this.contentView = v;
			return this;
		}
		
		public Builder setPositiveButton(int positiveButtonText,
				DialogInterface.OnClickListener listener) {
			this.positiveButtonText = (String) context.getText(positiveButtonText);
			positiveButtonClickListener = listener;
			return this;
		}
		
		public Builder setPositiveButton(String positiveButtonText,
				DialogInterface.OnClickListener listener) {
			this.positiveButtonText = positiveButtonText;
			positiveButtonClickListener = listener;
			return this;
		}

		public Builder setNegativeButton(int negativeButtonText,
				DialogInterface.OnClickListener listener) {
			this.negativeButtonText = (String) context.getText(negativeButtonText);
			negativeButtonClickListener = listener;
			return this;
		}
		
		public Builder setNegativeButton(String negativeButtonText,
				DialogInterface.OnClickListener listener) {
			this.negativeButtonText = negativeButtonText;
			negativeButtonClickListener = listener;
			return this;
		}
		

		/**
		 * Each call inflates a new layout and returns a new dialog, so one Builder can produce
		 * several dialogs with the same settings.
		 */
		public CustomDialog2 create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// instantiate the dialog with the custom Theme
			final CustomDialog2 dialog = new CustomDialog2(context, MResource.getIdByName(context, "style", "Dialog"));
			// Back presses and taps outside the dialog are ignored, so only button listeners or
			// code holding the dialog can close it.
			dialog.setCancelable(false);					//设置不能手动关闭对话框
			View layout = inflater.inflate(MResource.getIdByName(context, "layout", "mpjar_dialog_customer2"), null);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			// set the dialog title
			((TextView) layout.findViewById(MResource.getIdByName(context, "id", "title")))
					.setText(title);
			// set the confirm button
			if (positiveButtonText != null) {
				((Button) layout.findViewById(MResource.getIdByName(context, "id", "positiveButton")))
						.setText(positiveButtonText);
				// The click is wrapped so the DialogInterface listener receives this dialog and
				// BUTTON_POSITIVE. The dialog is not dismissed automatically.
				if (positiveButtonClickListener != null) {
					((Button) layout.findViewById(MResource.getIdByName(context, "id", "positiveButton")))
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									positiveButtonClickListener.onClick(dialog,DialogInterface.BUTTON_POSITIVE);
								}
							});
				}
			} else {
				// A null text hides the button with GONE, which removes it from the layout instead
				// of leaving an empty gap.
				layout.findViewById(MResource.getIdByName(context, "id", "positiveButton")).setVisibility(View.GONE);
			}
			// set the cancel button
			if (negativeButtonText != null) {
				((Button) layout.findViewById(MResource.getIdByName(context, "id", "negativeButton")))
						.setText(negativeButtonText);
				if (negativeButtonClickListener != null) {
					((Button) layout.findViewById(MResource.getIdByName(context, "id", "negativeButton")))
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// This passes BUTTON_NEGATIVE so one shared listener can tell
									// which button was pressed.
									negativeButtonClickListener.onClick(dialog,DialogInterface.BUTTON_NEGATIVE);
								}
							});
				}
			} else {
				// if no cancel button just set the visibility to GONE
				layout.findViewById(MResource.getIdByName(context, "id", "negativeButton")).setVisibility(View.GONE);
			}
				ImageView imgView=(ImageView) layout.findViewById(MResource.getIdByName(context, "id", "img_show_view"));
				// A null result skips all sizing, and the layout is shown at its default
				// dimensions.
				Bitmap bm=ControlUtil.getLoacalBitmap(img_path);
				if(bm==null){
					dialog.setContentView(layout);
				}else{
					// 获取宽高
					int h = bm.getHeight();
					int w = bm.getWidth();
					// bl is the width-to-height ratio. For an 800x600 bitmap it is about 1.333.
					float bl=(float)w/(float)h;
					imgView.setImageBitmap(bm);
					DisplayMetrics dm = context.getResources().getDisplayMetrics();
					int screenHeight = dm.heightPixels;
					
					ViewGroup.LayoutParams para;
					para = imgView.getLayoutParams();
					// The image gets half the screen height. With a screen height of 1920 and bl
					// 1.333, the height is 960 and the width is (int)(960 × 1.333) = 1280.
					int screenCenterH = (int) (screenHeight*0.5);
					para.height = screenCenterH;
					para.width = (int) (screenHeight * 0.5 * bl);
					imgView.setLayoutParams(para);
					
					// The window width matches the image width computed above, so the dialog is no
					// wider than the image. Height wraps the title, image and buttons.
					dialog.getWindow().setLayout((int) (screenHeight * 0.5 * bl), ViewGroup.LayoutParams.WRAP_CONTENT);
					
					dialog.setContentView(layout);
				}
			
			return dialog;
		}

	}
}
