/*
 * Shows a weekly timetable: on create it reads the term settings, works out the current teaching
 * week from the term start date, then requests that week's courses and fills five day views when
 * the result arrives. A drop-down list of every week in the term lets the user pick another week,
 * and picking one re-runs the same request. mCurrentWeek is computed once from today and then
 * stays fixed. mCurrentSelectedWeek tracks the week last requested and drives both the title and
 * the list highlight. Each request opens progress dialog 1001, which taskFinished removes before
 * handling the result.
 */
package com.zc.hsxy;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.priledor.CourseListDayView;
import com.model.DataLoader;
import com.model.TaskType;
import com.util.ContentAdapter;
import com.util.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONObject;

public class CourseListActivity extends BaseActivity
{
	View mPopupView;
	ListView mListView;
	/**
	 * Created lazily on the first showPopup call and reused afterwards, together with mPopupView,
	 * mListView and mAdapter.
	 */
	PopupWindow mPopupWindow;
	ContentAdapter mAdapter;
	
	/**
	 * Week derived from today's date in onCreate; its row in the week list gets the kcb_bz suffix.
	 */
	int mCurrentWeek = 1;
	/**
	 * Week whose data was last requested; set by getWeekData and highlighted in the week list.
	 */
	int mCurrentSelectedWeek = 1;
	/**
	 * Kept only when no settings config exists; otherwise it is replaced by optInt, which yields 0
	 * if the key is missing.
	 */
	int mXqSum = 21;//学期总周数
	
	@Override
	@SuppressLint("SimpleDateFormat")
	protected void onCreate(Bundle arg0)
	{
		super.onCreate(arg0);
		setContentView(R.layout.activity_courselist);
		
		findViewById(R.id.group_kcb).setVisibility(View.VISIBLE);
		
		JSONObject obj = DataLoader.getInstance().getSettingConfig();
		if (obj != null) 
		{
			String key_xqsum,key_start_time,key_xn,key_xq;
			// The school type code selects which settings keys are read: "3" uses the z_-prefixed
			// keys, while "2" and any other value use the plain keys.
			String type = DataLoader.getInstance().getUsetInfoKey("xxdm");	
			if(type.equalsIgnoreCase("2")){
				key_xqsum="xqsum";
				key_start_time="start_time";
				key_xn="xn";
				key_xq="xq";
			}else if(type.equalsIgnoreCase("3")){
				key_xqsum="z_xqsum";
				key_start_time="z_start_time";
				key_xn = "z_xn";
				key_xq = "z_xq";
			}else{
				key_xqsum="xqsum";
				key_start_time="start_time";
				key_xn="xn";
				key_xq="xq";
			}
			mXqSum = obj.optInt(key_xqsum);
			try 
			{
				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
				// getDays returns a 1-based week number; the clamp keeps a date past the end of
				// the term on the last week.
				mCurrentWeek = getDays(obj.optString(key_start_time), dateFormat.format(new Date()));
				if(mCurrentWeek>mXqSum)mCurrentWeek=mXqSum;
			} catch (Exception e){e.printStackTrace();}
			
			setBottomXnXq(obj.optString(key_xn),obj.optString(key_xq));
		}
		
		// Covers a zero term length: if xqsum is missing, optInt gives 0, the clamp above lowers
		// the week to 0, and this line resets it to 1.
		if(mCurrentWeek==0)mCurrentWeek=1;
		setTitleWeek(mCurrentWeek);
		showDialogCustom(1001);
		getWeekData(mCurrentWeek);
	}
	
	private void setTitleWeek(int week)
	{
		((TextView)findViewById(R.id.textview_kcbweektop)).setText(String.format(getResources().getString(R.string.kcb_djz),""+week));
	}

	private void setBottomXnXq(String xn, String xqString)
	{
		String xqValue = xqString.equalsIgnoreCase("1")?getResources().getString(R.string.kcb_xq1):getResources().getString(R.string.kcb_xq2);
		((TextView)findViewById(R.id.textview_xnxq)).setText(String.format(getResources().getString(R.string.kcb_xnxq),xn,xqValue));
	}
	
	/**
	 * Records the chosen week, updates the title and starts the course request with the week as
	 * parameter qsz; the result arrives in taskFinished.
	 */
	private void getWeekData(int week)
	{
		mCurrentSelectedWeek = week;
		setTitleWeek(mCurrentSelectedWeek);
		HashMap<String,Object> params = new HashMap<String,Object>();
		params.put("qsz", week);
		DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_CourseListCourse, params, this);
	}
	
	public void onKcbWeekClick(View arg0)
    {
		showPopup(arg0);
    }

	private void showPopup(View arg0)
	{
		// The popup, adapter and listeners are built only once; later calls just show the same
		// window again.
		if(mPopupWindow==null)
		{
			mPopupView = View.inflate(this, R.layout.popupwin_kcbweek, null);
			mListView = (ListView)mPopupView.findViewById(R.id.listview);
			
			mListView.setAdapter(mAdapter=new ContentAdapter(){

				@Override
				public int getCount()
				{
					// One row per week of the term, so row index i stands for week i+1.
					return mXqSum;
				}

				@Override
				public View getView(int index, View convertView, ViewGroup parent)
				{
					if(convertView==null)
					{
						convertView = View.inflate(CourseListActivity.this, R.layout.listcell_kcbweek, null);
						convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, Utils.dipToPixels(CourseListActivity.this,50)));
					}
					
					// Highlights the row of the week now shown; other rows are reset explicitly
					// because recycled views keep their previous colours.
					if(index+1==mCurrentSelectedWeek)
					{
						convertView.setBackgroundColor(Color.parseColor("#de504f"));
						((TextView)convertView.findViewById(R.id.textview_week)).setTextColor(Color.WHITE);
					} else 
					{
						convertView.setBackgroundColor(Color.TRANSPARENT);
						((TextView)convertView.findViewById(R.id.textview_week)).setTextColor(Color.parseColor("#4c4c4c"));
					}
					
					// Only the row for the week computed from today gets the extra kcb_bz text.
					if(index+1==mCurrentWeek)
					{
						((TextView)convertView.findViewById(R.id.textview_week)).setText(String.format(getResources().getString(R.string.kcb_djz),""+(index+1))+getResources().getString(R.string.kcb_bz));
					} else 
					{
						((TextView)convertView.findViewById(R.id.textview_week)).setText(String.format(getResources().getString(R.string.kcb_djz),""+(index+1)));
					}
					
					return convertView;
				}
			});
			
			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
						long arg3)
				{
					mPopupWindow.dismiss();
					showDialogCustom(1001);
					// Position is 0-based, so tapping the first row requests week 1.
					getWeekData(arg2 + 1);
				}
			});
			
			mPopupWindow = new PopupWindow(mPopupView, Utils.dipToPixels(this, 150), Utils.dipToPixels(this,300));
			// Focusable plus outside-touchable lets a tap outside dismiss the popup, which
			// triggers the arrow reset in the dismiss listener.
			mPopupWindow.setFocusable(true);
			mPopupWindow.setOutsideTouchable(true);
			mPopupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.period_box));
			mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener(){

				@Override
				public void onDismiss()
				{
					findViewById(R.id.view_arrow).setBackgroundResource(R.drawable.arrow_pack_up2);
				}
			});
		}
		
		// Offsets shift the popup 50dp left and 14dp up from the anchor view.
		mPopupWindow.showAsDropDown(arg0, -Utils.dipToPixels(this,50), -Utils.dipToPixels(this,14));
		mPopupWindow.update();
		findViewById(R.id.view_arrow).setBackgroundResource(R.drawable.arrow_unfold2);
		// Refreshes the rows so the highlight follows mCurrentSelectedWeek after a different week
		// was chosen.
		if(mAdapter!=null)mAdapter.notifyDataSetChanged();
	}
	
	/**
	 * 计算两个日期相差的周次（周次以星期日为一周）
	 */
	public static int getDays(String date1, String date2)
	{
		// Both dates are parsed as yyyy-MM-dd; if either fails to parse, the method falls back to
		// week 1.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Calendar calst, caled;
		calst = java.util.Calendar.getInstance();
		caled = java.util.Calendar.getInstance();

		java.util.Date stard = null;
		java.util.Date ended = null;
		try
		{
			stard = sdf.parse(date1);
			ended = sdf.parse(date2);
		} catch (ParseException e)
		{
			e.printStackTrace();
		}
		if (stard == null || ended == null) {
			return 1;
		} else {
			calst.setTime(stard);
			caled.setTime(ended);
			int days = 0;
			// Walks day by day from start through end inclusive, counting Sundays. A Monday start
			// and the following Monday end pass one Sunday, giving 2. A start that is itself a
			// Sunday counts at once, and an end before the start skips the loop and returns 1.
			while (calst.compareTo(caled) <= 0)
			{
				int week = calst.get(Calendar.DAY_OF_WEEK);
				if (week == Calendar.SUNDAY)
				{
					days++;
				}
				// Adding past the month end rolls into the next month because Calendar is lenient
				// by default.
				calst.set(Calendar.DATE, calst.get(Calendar.DATE) + 1);
			}
			
			return days + 1;
		}
	}

	@Override
	public void taskFinished(TaskType taskType, Object result, boolean isHistoryData)
	{
		super.taskFinished(taskType, result, isHistoryData);
		removeDialogCustom();
		if(result==null)return;
		
		// On an error every day view is cleared with null before the message is shown, so the
		// courses of the previous week do not stay on screen.
		if(result instanceof Error)
		{
			((CourseListDayView)findViewById(R.id.day_1)).setDayData(this, null);
			((CourseListDayView)findViewById(R.id.day_2)).setDayData(this, null);
			((CourseListDayView)findViewById(R.id.day_3)).setDayData(this, null);
			((CourseListDayView)findViewById(R.id.day_4)).setDayData(this, null);
			((CourseListDayView)findViewById(R.id.day_5)).setDayData(this, null);
			
			try 
			{
				Toast.makeText(this, ((Error)result).getMessage(), Toast.LENGTH_SHORT).show();
			} catch (Exception e){}
			return;
		}
		
		switch (taskType)
		{
			case TaskOrMethod_CourseListCourse:
				// Keys "1" to "5" fill the five day views, and a missing key gives a null array
				// for that day; if items is absent, the views keep their earlier content.
				if(result instanceof JSONObject && ((JSONObject)result).has("items"))
				{
					JSONObject items = ((JSONObject)result).optJSONObject("items");
					if(items==null)return;

					((CourseListDayView)findViewById(R.id.day_1)).setDayData(this, items.optJSONArray("1"));
					((CourseListDayView)findViewById(R.id.day_2)).setDayData(this, items.optJSONArray("2"));
					((CourseListDayView)findViewById(R.id.day_3)).setDayData(this, items.optJSONArray("3"));
					((CourseListDayView)findViewById(R.id.day_4)).setDayData(this, items.optJSONArray("4"));
					((CourseListDayView)findViewById(R.id.day_5)).setDayData(this, items.optJSONArray("5"));
				}
				break;
				
			default:
				break;
		}
	}
}
