/*
 * Shows a popup that lets the user pick a cancellation reason from a JSON array and then sends a
 * cancel-order request for one order number. The chosen index and reason string are shared between
 * the list's click handler, the adapter's highlighting and the confirm button. Confirming shows a
 * progress dialog and starts a DataLoader task with this popup as listener. taskFinished then
 * hides the progress and either shows the error or broadcasts an event and dismisses. The host
 * Activity window is dimmed while the popup exists and restored in dismiss().
 */
package com.priledor;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.model.DataLoader;
import com.model.EventManager;
import com.model.TaskListener;
import com.model.TaskType;
import com.util.ContentAdapter;
import com.util.Utils;
import com.zc.hsxy.R;

import org.json.JSONArray;

public class CancleOrderPopwindow extends PopupWindow implements TaskListener {
	private View mView;
	private ListView listview;
	private Context mContext;
	private MyContentAdapter mAdapter;
	private ProgressDialog mProgressDialog;
	private String mOrderNum;
	private String mReason;
	/**
	 * Index of the highlighted reason. It starts at 0, so the first reason is preselected.
	 */
	private int mPosition;
	private final JSONArray mCancleReason;
	@SuppressWarnings("deprecation")
	public CancleOrderPopwindow(Context context,String orderNum,JSONArray reasonList) {
		super(context);
		this.mContext=context;
		this.mOrderNum=orderNum;
		this.mCancleReason=reasonList;
		// optString returns an empty string when the array is empty, so mReason is never null
		// here.
		mReason = mCancleReason.optString(mPosition);
		// The dimming happens in the constructor, before the popup is shown; only dismiss() sets
		// the alpha back to 1.
		backgroundAlpha(0.5f);
		initView();
	}
	@Override
	public void dismiss() {
		super.dismiss();
		backgroundAlpha(1f);
	}
	@SuppressWarnings("deprecation")
	private void initView() {
		mView=View.inflate(mContext, R.layout.store_order_cancle_orders, null);
		
		setContentView(mView);

		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// The popup gets 1.8/5 of the screen height; for example a 1920px screen gives 1920/5*1.8
		// = 691px.
		setHeight((int)(Utils.getScreenHeight(mContext)/5*1.8));
		setFocusable(true);
		// A non-null background is what lets focusable PopupWindows close on outside touches and
		// the back key.
		setBackgroundDrawable(new BitmapDrawable());
		setOutsideTouchable(true);
		setAnimationStyle(R.style.popupwindow_animation_store_car);
		listview=(ListView)mView.findViewById(R.id.cancleOrderListview);
		listview.setAdapter(mAdapter=new MyContentAdapter());
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Tapping a row only records the choice. notifyDataSetChanged redraws the rows so
				// the highlight moves to the new position.
				mReason = mCancleReason.optString(position);
				mPosition=position;
				mAdapter.notifyDataSetChanged();
			}
		});
		
		mView.findViewById(R.id.btnCancle).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		mView.findViewById(R.id.btnSure).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDialog();
				// The request is built from the order number and the reason currently chosen. Its
				// outcome arrives asynchronously in taskFinished on this popup.
				DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_CancelOrders, DataLoader.getInstance().shopAndOrdersCancelOrders(mOrderNum,mReason), CancleOrderPopwindow.this);
			}
		});
	}
	protected void showDialog() {
		// The progress dialog is created once and reused on later confirms.
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(mContext);
			mProgressDialog.setIndeterminate(false);
			mProgressDialog.setCanceledOnTouchOutside(false);
			mProgressDialog.setCancelable(true);
			mProgressDialog
					.setOnCancelListener(new DialogInterface.OnCancelListener() {

						@Override
						public void onCancel(DialogInterface dialog) {
						}
					});
		}
		mProgressDialog.show();
	}

	public void removeDialogCustom() {
		// Any exception while cancelling the progress dialog is swallowed, so a failure here
		// cannot stop taskFinished.
		try {
			if (mProgressDialog != null && mProgressDialog.isShowing()) {
				mProgressDialog.cancel();
			}
		} catch (Exception e) {
		}
	}
	class MyContentAdapter extends ContentAdapter{
		@Override
		public int getCount() {
			// A null or empty reason array yields zero rows.
			return mCancleReason != null && mCancleReason.length() >0 ? mCancleReason.length() : 0; 
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView==null) {
				convertView=View.inflate(mContext, R.layout.listcell_store_cancle_orders, null);
			}
			// Recycled rows keep their old styling, so both branches set the size and colour.
			// Otherwise a reused row could keep the highlight.
			if (mPosition == position) {
				((TextView)convertView.findViewById(R.id.cancle_reason)).setTextSize(20f);
				((TextView)convertView.findViewById(R.id.cancle_reason)).setTextColor(mContext.getResources().getColor(R.color.black));
			} else {
				((TextView)convertView.findViewById(R.id.cancle_reason)).setTextSize(15f);
				((TextView)convertView.findViewById(R.id.cancle_reason)).setTextColor(mContext.getResources().getColor(R.color.space_color));
			}
			((TextView)convertView.findViewById(R.id.cancle_reason)).setText(mCancleReason.optString(position));
			return convertView;
		}
		
	}
	
	public void backgroundAlpha(float bgAlpha) {
		try {
			// The host window is reached by casting the context to Activity. Exceptions and Errors
			// are printed and ignored, so a non-Activity context leaves the window unchanged.
			WindowManager.LayoutParams lp = ((Activity)mContext).getWindow().getAttributes();
			lp.alpha = bgAlpha; // 0.0-1.0
			((Activity)mContext).getWindow().setAttributes(lp);
			((Activity)mContext).getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Error e) {
			e.printStackTrace();
		}

	}
	@Override
	public void taskStarted(TaskType type) {
		
	}
	@Override
	public void taskFinished(TaskType type, Object result, boolean isHistory) {
		// The progress dialog is removed before the result is checked, so it disappears whether
		// the request succeeded or failed.
		removeDialogCustom();
		// On an Error result the popup stays open, so the user can pick again and retry.
		if (result instanceof Error) {
			Toast.makeText(mContext, ((Error) result).getMessage(), Toast.LENGTH_SHORT).show();
			return;
		}
		switch (type) {
		case TaskOrMethod_CancelOrders:
			// On success, event 58 is broadcast through EventManager before the popup dismisses
			// itself, which also restores the window alpha.
			EventManager.getInstance().sendMessage(58);
			dismiss();
			break;
		default:
			break;
		}
	}
	@Override
	public void taskIsCanceled(TaskType type) {
		
	}
	
}
