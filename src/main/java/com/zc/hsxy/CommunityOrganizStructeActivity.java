/*
 * Shows a community's organizational structure for one year in a pull-to-refresh list, and lets
 * users of user type 1 apply for a position. loadData asks DataLoader for the structure of
 * currentYear and commId, and the reply arrives asynchronously in taskFinished. That callback
 * fills the adapter, reveals the previous-years button and sets the apply button's label. The
 * apply button first requires login, then fetches the user's applicable structure and opens the
 * application screen with it. Picking another year on the query screen replaces currentYear and
 * reloads.
 */
package com.zc.hsxy;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.priledor.PullToRefreshListView;
import com.model.DataLoader;
import com.model.TaskType;
import com.model.UIHelper;
import com.zc.hsxy.adapter.CommOrganizStructAdapter;
import com.zc.hsxy.entity.CommunityStructEntity;

import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONObject;

public class CommunityOrganizStructeActivity extends BaseActivity implements View.OnClickListener {

	private PullToRefreshListView mListView;
	private CommOrganizStructAdapter mStructAdapter;
	
	private TextView btnRight;
	private Button btnSubmit;
	private Drawable mSubmitBackground;
	
	private CommunityStructEntity mStructEntity;
	
	/**
	 * Set to the calendar year in onCreate before any load, and sent to the server as periodNum.
	 */
	private String currentYear = "";
	/**
	 * Taken from the last successful structure response; the previous-years screen opens only
	 * while this is non-empty.
	 */
	private String previousYear;
	private int commId;
	
	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		setContentView( R.layout.activity_community_organiz_structe );
        setTitleText( R.string.text_tv_btn_organize );
        
        Calendar calendar = Calendar.getInstance();
        currentYear = String.valueOf( calendar.get( Calendar.YEAR ));
        
        btnRight = (TextView) findViewById(R.id.textview_right_text);
		// Kept hidden until a structure load succeeds, since previousYear is unknown before then.
		btnRight.setVisibility(View.GONE);
		btnRight.setText( String.format(getResources().getString(R.string.text_previous), currentYear));
		btnRight.setTextSize(16);
		btnRight.setOnClickListener( this );
        
        btnSubmit = (Button) findViewById( R.id.apply_btn_submit );
        // The original background is saved so a successful load can restore it after an Error has
        // turned the button gray.
        mSubmitBackground = btnSubmit.getBackground();
        mListView = (PullToRefreshListView) findViewById( R.id.puulto_listview );
        
        // Must run after mListView and btnSubmit are bound, because initView uses both and starts
        // the first refresh.
        initView();
        
        // Only user type 1 sees the apply group; every other type hides it.
        switch ( DataLoader.getInstance().getUserType() ) {
		case 1:	findViewById( R.id.group_apply ).setVisibility( View.VISIBLE );	break;
		default: findViewById( R.id.group_apply ).setVisibility( View.GONE ); break;
		}
	}
	
	private void initView(){
		// The comm_id extra must be a numeric string; a missing or non-numeric value makes
		// parseInt throw and stops the screen from starting.
		commId = Integer.parseInt(getIntent().getStringExtra("comm_id"));
		
		mStructAdapter = new CommOrganizStructAdapter(this);
		mListView.setAdapter( mStructAdapter );
		
		mListView.setOnRefreshListener( new PullToRefreshListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				loadData();
			}
		});
		
		mListView.startRefresh();
		
		btnSubmit.setOnClickListener( new View.OnClickListener() {
			
			@Override
			public void onClick( View v ) {
				if ( !DataLoader.getInstance().isLogin() ) {
					UIHelper.presentLoginActivity( CommunityOrganizStructeActivity.this );
				}else{
					HashMap<String, Object> structParams = new HashMap<String, Object>();
					structParams.put("communityId", commId );
					// The dialog is closed in taskFinished, which dismisses it for every finished
					// task.
					showDialogCustom( 100 );
					DataLoader.getInstance().startTaskForResult( TaskType.TaskOrMethod_CommunityGetUserStructure, structParams, CommunityOrganizStructeActivity.this );
				}
			}
		});
	}
	
	private void loadData(){
		HashMap<String, Object> commParams = new HashMap<String, Object>();
		commParams.put("periodNum", currentYear );
		commParams.put("communityId", commId );
		
		DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_CommunityGetStructure, commParams, this);
	}

	@Override
	public void onClick( View v ) {
		if (!TextUtils.isEmpty( previousYear)) {
			Intent intent = new Intent( this, CommunityQueryPreviousActivity.class );
			intent.putExtra( "current_year", currentYear);
			intent.putExtra( "previous_year", previousYear);
			startActivityForResult( intent, 100 );
		}
	}
	
	@Override
	public void taskFinished( TaskType type, Object result, boolean isHistory ) {
		// The refresh indicator and the dialog are cleared for every result, even a null one.
		mListView.complete();
		removeDialogCustom();
		if(result!=null){
			// Any Error, from either task, greys out and disables the apply button; a later
			// successful structure load makes it clickable again and restores its background.
			if (result instanceof Error) {
				Toast.makeText(this, ((Error) result).getMessage(), Toast.LENGTH_SHORT).show();
				btnSubmit.setText(R.string.text_zwzwsq);
				btnSubmit.setClickable(false);
				btnSubmit.setBackgroundResource(R.drawable.btn_gray_n);
			}else{
				switch ( type ) {
				case TaskOrMethod_CommunityGetStructure:
					// Only a result of "1" updates the screen; any other value leaves the list and
					// buttons as they were, with no message.
					if ("1".equals(((JSONObject)result).optString("result"))) {
						btnRight.setVisibility(View.VISIBLE);
						
						previousYear = ((JSONObject)result).optString( "previous" );
						mStructAdapter.setData(((JSONObject)result).optJSONArray("items"));
						btnSubmit.setClickable(true);
						btnSubmit.setBackgroundDrawable(mSubmitBackground);
						
						// An applyStructure of "1" selects one label, and any other value,
						// including a missing one, selects the other.
						if ("1".equalsIgnoreCase(((JSONObject)result).optString("applyStructure"))) {
							btnSubmit.setText(R.string.text_zwsq);
						}else{
							btnSubmit.setText(R.string.text_cksq);
						}
					}
					break;
					
				case TaskOrMethod_CommunityGetUserStructure:
					if ("1".equals(((JSONObject)result).optString("result"))) {
						
						Gson gson = new Gson();
						mStructEntity = gson.fromJson( result.toString(), CommunityStructEntity.class);
						
						// A missing or empty structures list means there is no position to apply
						// for, so a toast is shown instead of opening the apply screen.
						if ( mStructEntity.getStructures() == null || mStructEntity.getStructures().size() == 0 ) {
							Toast.makeText(this, getResources().getString(R.string.text_gstmyfsqdzw), Toast.LENGTH_SHORT).show();
						}else{
							// The community id is stored as text so the apply screen receives it
							// inside the serialized entity.
							mStructEntity.setCommid(""+commId);
							Intent intent = new Intent( this, CommunityApplyPositionActivity.class );
							Bundle bundle = new Bundle();
							bundle.putSerializable( "struct_entity", mStructEntity );
							intent.putExtras(bundle);
							startActivity( intent );
						}
					}else{
						Toast.makeText(this, ((JSONObject)result).optString("msg"), Toast.LENGTH_SHORT).show();
					}
					break;
				default:
					break;
				}
			}
		}
	}
	
	@Override
	protected void onActivityResult( int requestCode, int resultCode, Intent data ) {
		super.onActivityResult( requestCode, resultCode, data );
		// Only RESULT_OK is handled, and data must then carry "currentYear". For example,
		// returning "2019" relabels the button with 2019 and reloads with periodNum "2019".
		if( RESULT_OK == resultCode ){
			currentYear = data.getStringExtra( "currentYear" );
			btnRight.setText( String.format(getResources().getString(R.string.text_previous), currentYear ) );
			loadData();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reloads whenever the screen becomes visible again, so changes made on the apply screen
		// show up.
		loadData();
	}
}
