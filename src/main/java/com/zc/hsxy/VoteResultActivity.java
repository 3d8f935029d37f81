/*
 * Shows vote results in a list that cannot be edited. The JSON in the "data" extra supplies
 * "voteNumber" and "items". The header shows the participant count. Each row shows its item's
 * position and title, a bar filled to that item's votes out of the total, and the item's percent.
 * getHeaderView parses the data into mVoteObj and mVoteList, which the adapter reads, and it
 * refreshes the adapter if one already exists.
 */
package com.zc.hsxy;

import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.util.ContentAdapter;

import org.json.JSONArray;
import org.json.JSONObject;

public class VoteResultActivity extends ListViewActivity {

	JSONArray mVoteList;
	JSONObject mVoteObj;
	View mHeaderView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
	}

	@Override
	public void getHeaderView() {
		setTitleText(R.string.vote_checkresult);
		mMainLayout.setBackgroundColor(Color.WHITE);
		// The vote header layout is reused with its image and content hidden, so only the count
		// shows. isSelectable is false, so the header cannot be clicked as a row.
		mHeaderView=View.inflate(this, R.layout.listcell_vote_header, null);
		mListView.addHeaderView(mHeaderView, null, false);
		mHeaderView.findViewById(R.id.imageview).setVisibility(View.GONE);
		mHeaderView.findViewById(R.id.textview_content).setVisibility(View.GONE);
		mHeaderView.findViewById(R.id.textview_num).setVisibility(View.VISIBLE);
		
		
		// A missing extra or bad JSON is swallowed. mVoteObj then stays null, the count is never
		// set and the list has no rows.
		try{
			mVoteObj=new JSONObject(getIntent().getStringExtra("data"));
			if(mVoteObj.has("items")){
				mVoteList=mVoteObj.optJSONArray("items");
			}
		}catch(Exception ex){
		
		}
		if(mVoteObj!=null){
			((TextView)mHeaderView.findViewById(R.id.textview_num)).setText((String.format(getResources().getString(R.string.vote_join_num), mVoteObj.optString("voteNumber"))));
			// getCount reads mVoteList, so an adapter created before the parse has to be told the
			// data changed.
			if(mListAdapter!=null){
				mListAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void getFooterView() {
	
	}

	@Override
	public void getAdapter() {

		mListAdapter=new ContentAdapter(){

			@Override
			public int getCount() {
				// A missing or empty item array gives zero rows, so getView is never asked for a
				// position.
				return ((mVoteList!=null&&mVoteList.length()>0)?mVoteList.length():0);
			}

			@Override
			public View getView(final int position, View oldView, ViewGroup parent) {
				// Row views are recycled. That is why every visibility and value is set again on
				// each bind rather than only when inflating.
				if(oldView==null){
					oldView=View.inflate(VoteResultActivity.this, R.layout.listcell_vote, null);
				}
				final JSONObject obj=mVoteList.optJSONObject(position);
				if(obj!=null){
					((TextView)oldView.findViewById(R.id.textview_name)).setText((position+1)+": "+obj.optString("titleName"));
					oldView.findViewById(R.id.textview_declare).setVisibility(View.GONE);
					oldView.findViewById(R.id.group_select).setVisibility(View.GONE);
					oldView.findViewById(R.id.group_roundprogress).setVisibility(View.VISIBLE);
					oldView.findViewById(R.id.textview_commit_percent).setVisibility(View.VISIBLE);
					
					// The bar's maximum is the total vote count, or 100 when the total is missing
					// or 0. For example, total 40 and item 10 fills a quarter of the bar, while
					// total 0 and item 7 shows 7 out of 100.
					int almost=mVoteObj.optInt("voteNumber",0);
					if(almost==0){
						almost=100;
					}
					int mynum=obj.optInt("number",0);
					SeekBar seekbar=(SeekBar)oldView.findViewById(R.id.seekbar);
					seekbar.setMax(almost);
					seekbar.setProgress(mynum);		
					// read-only progress: swallow all touches
					seekbar.setOnTouchListener(new View.OnTouchListener() {
						@Override
						public boolean onTouch(View v, MotionEvent event) {
							return true;
						}
					});
					((TextView)oldView.findViewById(R.id.textview_commit_percent)).setText(getResources().getString(R.string.vote_commit_num)+obj.optString("percent"));			
				}
				return oldView;
			}
			
		};

	}

	/**
	 * Row clicks do nothing, since the results are only for viewing.
	 */
	@Override
	public void OnItemClickListener(AdapterView<?> parent, View view, int position,
			long id) {

		
	}


}
