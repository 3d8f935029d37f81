/*
 * Inflates a header layout into this FrameLayout, gives its banner a height taken from Utils, and
 * shows or hides that banner depending on whether the list passed to setBannerList has entries.
 * Both constructors go through initView, so the banner field is set before any caller can pass
 * data.
 */
package com.zc.hsxy.survey.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.util.Utils;
import com.zc.hsxy.R;
import com.zc.hsxy.phaset_unlinkage.BannerView;

import org.json.JSONArray;

public class SurveyHomeHeaderView extends FrameLayout
{
	Context mContext;

	BannerView mBannerView;
	ViewGroup mGroupView;

	public SurveyHomeHeaderView(@NonNull Context context)
	{
		super(context);
		initView(context);

	}

	public SurveyHomeHeaderView(@NonNull Context context, @Nullable AttributeSet attrs)
	{
		super(context, attrs);
		initView(context);
	}


	private void initView(Context context)
	{
		mContext = context;
		// With this view as the root, the inflated layout is attached here and the root itself is
		// returned.
		mGroupView = (ViewGroup) ViewGroup.inflate(context, R.layout.survey_home_headerview, this);

		mBannerView = (BannerView) mGroupView.findViewById(R.id.banner);
		mBannerView.setType(0);
		// The cast requires the banner's parent in the layout to be a LinearLayout; any other
		// parent type throws ClassCastException.
		LinearLayout.LayoutParams blp = (LinearLayout.LayoutParams) mBannerView.getLayoutParams();
		blp.height = Utils.realUnlinkageBannerHeight(context);
		mBannerView.setLayoutParams(blp);

	}

	public void setBannerList(JSONArray bannerList)
	{
		if (mBannerView != null)
		{
			mBannerView.setData(bannerList);

			// The banner always receives the list first; then a null or empty list hides it.
			if (bannerList == null || bannerList.length() == 0)
			{
				Utils.setViewStatus(mBannerView, View.GONE);

			} else
			{
				Utils.setViewStatus(mBannerView, View.VISIBLE);

			}
		}

	}

	public BannerView getBannerView()
	{
		return mBannerView;

	}


}
