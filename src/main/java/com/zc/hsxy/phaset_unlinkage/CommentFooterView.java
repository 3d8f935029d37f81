/*
 * Footer view that opens the comment list for one resource when tapped; setData wires the click
 * with the resource's id, comment count and comment permission.
 */
package com.zc.hsxy.phaset_unlinkage;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zc.hsxy.R;
import com.zc.hsxy.phaset.CommentListActivity;

import org.json.JSONObject;

public class CommentFooterView extends FrameLayout {
	
	Context mContext;
	
	ViewGroup mGroupView;

	public CommentFooterView(Context context) {
		super(context);
		initView(context);
	}

	public CommentFooterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	
	private void initView(Context context){
		mContext = context;
		mGroupView = (ViewGroup) View.inflate(context, R.layout.view_comment_footer, this);
	}
	
	/**
	 * A null object returns early and leaves any earlier listener in place. The listener captures
	 * obj, so its values are read at tap time; allowComment defaults to true and discussionNum to
	 * 0 when missing.
	 */
	public void setData(final JSONObject obj,final int resouceType){
		if(mGroupView == null || obj == null)
			return;
		mGroupView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, CommentListActivity.class);
				intent.putExtra("id", obj.optString("id"));
				intent.putExtra("discussionNum", obj.optInt("discussionNum", 0));
				intent.putExtra("resouceType", resouceType);
				intent.putExtra("allowComment", obj.optBoolean("allowComment", true));
				mContext.startActivity(intent);
			}
		});
	}
}
