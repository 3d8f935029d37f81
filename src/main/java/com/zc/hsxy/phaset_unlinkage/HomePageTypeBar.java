/*
 * Shows the small type, date and view-count line under list entries, inflating its own layout into
 * itself. setData fills that line from an entry's JSON object. It chooses the label text and the
 * source of the date and count by the exact class of the context the bar was created with.
 * hidePageViews removes the count area entirely.
 */
package com.zc.hsxy.phaset_unlinkage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elmevia.FrameActivity;
import com.util.Utils;
import com.zc.hsxy.InformationActivity;
import com.zc.hsxy.R;
import com.zc.hsxy.survey.SurveyHomeActivity;
import com.zc.hsxy.teaching_center.OnlineTeachingDownloadListActivity;
import com.zc.hsxy.teaching_center.OnlineTeachingListActivity;
import com.zc.hsxy.teaching_center.OnlineTeachingSearchActivity;
import com.zc.hsxy.teaching_center.TeachingCenterHomeActivity;

import org.json.JSONObject;

public class HomePageTypeBar extends FrameLayout{
	

	Context mContext;
	ViewGroup mGroupView;
	
	public HomePageTypeBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public HomePageTypeBar(Context context) {
		super(context);
		initView(context);
	}
	
	private void initView(Context context) {
		mContext = context;
		
		// Passing this as the root attaches the layout to the bar, so the returned group is the
		// bar itself and later lookups search its children.
		mGroupView = (ViewGroup) ViewGroup.inflate(context, R.layout.group_unlinkage_itemtype_date_num, this);
	}
	
	public void hidePageViews() {
		mGroupView.findViewById(R.id.ll_pageviews).setVisibility(GONE);
	}
	
	public void setData(JSONObject obj) {
		if (mGroupView == null)
			return;
		
		if (obj == null)
			return;
		
		// The class checks use == on getClass, so a subclass of any listed activity falls through
		// to the general branch. Online-teaching screens show a fixed video label, the uploadDate
		// text as given, and the pageViews count.
		if (mContext.getClass() == OnlineTeachingListActivity.class
				|| mContext.getClass() == OnlineTeachingSearchActivity.class
				|| mContext.getClass() == OnlineTeachingDownloadListActivity.class) {
			
			//在线教学里面的
			mGroupView.findViewById(R.id.tv_type).setVisibility(VISIBLE);
			((TextView)mGroupView.findViewById(R.id.tv_type)).setText(R.string.online_teaching_video);
			
			((TextView)mGroupView.findViewById(R.id.tv_date)).setText(obj.optString("uploadDate"));
			((TextView)mGroupView.findViewById(R.id.tv_num)).setText(""+obj.optInt("pageViews",0));
			
		}else {
			//首页等其他页面里面的
			mGroupView.findViewById(R.id.tv_type).setVisibility(GONE);
			// The label is hidden first because bars are reused across rows. On the information
			// screen it reappears only for hotUrgent 1, with notify_urgency, or 2, with
			// notify_hot.
			if (mContext.getClass() == InformationActivity.class) {
				switch (obj.optInt("hotUrgent", 0)) {
				case 1:
					mGroupView.findViewById(R.id.tv_type).setVisibility(VISIBLE);
					((TextView)mGroupView.findViewById(R.id.tv_type)).setText(R.string.notify_urgency);
					break;
				case 2:
					mGroupView.findViewById(R.id.tv_type).setVisibility(VISIBLE);
					((TextView)mGroupView.findViewById(R.id.tv_type)).setText(R.string.notify_hot);
					break;
				}
			}
			else if (mContext.getClass() == FrameActivity.class) {
				// On the FrameActivity screen the label is always shown. hotUrgent 1 or 2 picks
				// the fixed text; any other value, including a missing field read as 0, shows
				// ownerResourceName.
				mGroupView.findViewById(R.id.tv_type).setVisibility(VISIBLE);
				switch (obj.optInt("hotUrgent", 0)) {
				case 1:
					mGroupView.findViewById(R.id.tv_type).setVisibility(VISIBLE);
					((TextView)mGroupView.findViewById(R.id.tv_type)).setText(R.string.notify_urgency);
					break;
				case 2:
					mGroupView.findViewById(R.id.tv_type).setVisibility(VISIBLE);
					((TextView)mGroupView.findViewById(R.id.tv_type)).setText(R.string.notify_hot);
					break;
				default:
					((TextView)mGroupView.findViewById(R.id.tv_type)).setText(obj.optString("ownerResourceName"));
					break;
				}
			}else if (mContext.getClass() == SurveyHomeActivity.class) {
				mGroupView.findViewById(R.id.tv_type).setVisibility(VISIBLE);
				((TextView)mGroupView.findViewById(R.id.tv_type)).setText(R.string.unlinkage_hometype_survey);
			}else if (mContext.getClass() == TeachingCenterHomeActivity.class) {
				//教学中心首页不显示类型
			}else {
				// Other screens show ownerResourceName. On every non-teaching screen the date
				// comes from Utils.friendlyTime on createDate, and the count comes from the
				// pageView key, which differs from the pageViews key read for teaching screens.
				mGroupView.findViewById(R.id.tv_type).setVisibility(VISIBLE);
				((TextView)mGroupView.findViewById(R.id.tv_type)).setText(obj.optString("ownerResourceName"));
			}
			
			((TextView)mGroupView.findViewById(R.id.tv_date)).setText(Utils.friendlyTime(mContext,obj.optLong("createDate")));
			((TextView)mGroupView.findViewById(R.id.tv_num)).setText(""+obj.optInt("pageView",0));
		}
	}
	
}
