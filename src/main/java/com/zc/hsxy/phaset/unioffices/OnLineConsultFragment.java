/*
 * Lists the questions for the common work whose id comes from the host UniOfficesActivity, as a
 * paged pull-to-refresh list, and offers a button that opens a consult chat. initListView wires an
 * adapter with two row kinds (numbered questions, and survey or vote topics showing their
 * description), refresh and load-more listeners that both request the question task, and a row
 * click that opens a web view with the question's name and content, then starts the first refresh.
 * taskFinished replaces or appends results according to mIsReadMore and rolls back the page when a
 * load-more fails. The host must be a UniOfficesActivity, because both requests cast mActivity to
 * it.
 */
package com.zc.hsxy.phaset.unioffices;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.priledor.PullToRefreshListView;
import com.model.DataLoader;
import com.model.DefineHandler;
import com.model.TaskType;
import com.util.ContentAdapter;
import com.zc.hsxy.BaseFragment;
import com.zc.hsxy.R;
import com.zc.hsxy.SingleOnLineConsultChatActivity;
import com.zc.hsxy.WebViewActivity;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class OnLineConsultFragment extends BaseFragment {
	static final int PageSize = 20;
	
	PullToRefreshListView mListView = null;
	ContentAdapter mAdapter;
	int mPageNo = 1;
	boolean mIsReadMore = false;
	JSONArray mQaList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout must be set before initListView, which looks the list up in mMainLayout.
		setContentView(R.layout.fragment_unioffices_onlineconsult);
		initListView();

		mMainLayout.findViewById(R.id.tv_onlineconsult).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = (new Intent(mActivity,
								SingleOnLineConsultChatActivity.class));
						// The chat screen receives the question type as a string, not an int.
						intent.putExtra("type", String.valueOf(DefineHandler.QAType_TYBS));
						startActivity(intent);
					}
				});
	}

	private void initListView() {
		mListView = (PullToRefreshListView) mMainLayout
				.findViewById(R.id.listview);

		mListView.setAdapter(mAdapter = new ContentAdapter() {

			@Override
			public int getItemViewType(int position) {
				// A row is a survey row (type 1) when isSurveyTopic or isVoteTopic is true;
				// missing keys count as false. This is reached only when getCount is above zero,
				// so mQaList is set.
				JSONObject obj = mQaList.optJSONObject(position);

				if ((obj != null && obj.has("isSurveyTopic") && obj
						.optBoolean("isSurveyTopic"))
						|| (obj != null && obj.has("isVoteTopic") && obj
								.optBoolean("isVoteTopic")))
					return 1;
				else
					return 0;
			}

			@Override
			public int getViewTypeCount() {
				// Must match the two values getItemViewType returns so recycled views always carry
				// the matching holder tag.
				return 2;
			}

			@Override
			public int getCount() {
				return (mQaList != null && mQaList.length() > 0) ? mQaList
						.length() : 0;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ViewHolder holder = null;
				ViewHolderSurvey holderSurvey = null;
				// The view type is computed once and drives both inflation and binding, so only
				// the holder for that type is non-null below.
				int vt = getItemViewType(position);
				if (convertView == null) {

					switch (vt) {
					case 0: {// question
						convertView = LayoutInflater
								.from(mActivity)
								.inflate(R.layout.listcell_online_consult, null);
						convertView.findViewById(R.id.to_arrow).setVisibility(
								View.INVISIBLE);

						holder = new ViewHolder();
						holder.convertView = convertView;
						convertView.setTag(holder);
					}
						break;

					case 1: {// survey
						convertView = LayoutInflater.from(mActivity).inflate(
								R.layout.listcell_surveytopic, null);
						holderSurvey = new ViewHolderSurvey();
						holderSurvey.convertView = convertView;
						convertView.setTag(holderSurvey);
					}
						break;
					}

				} else {
					switch (vt) {
					case 0: {// question
						holder = (ViewHolder) convertView.getTag();
					}
						break;

					case 1: {// survey
						holderSurvey = (ViewHolderSurvey) convertView.getTag();
					}
						break;
					}
				}

				JSONObject obj = mQaList.optJSONObject(position);

				if (obj != null) {

					switch (vt) {
					case 0:
						((TextView) holder.convertView
								.findViewById(R.id.online_consult_text))
								.setTextSize(15f);
						((TextView) holder.convertView
								.findViewById(R.id.online_consult_text))
								.setText(position + 1 + ". "
										+ obj.optString("name"));
						break;

					case 1:
						((TextView) holderSurvey.convertView
								.findViewById(R.id.textview)).setText(obj
								.optString("description"));
						break;
					}
				}

				return convertView;
			}

		});

		mListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				mPageNo = 1; // 重置加载页数
				mIsReadMore = false;
				HashMap<String, Object> params = new HashMap<String, Object>();
				params.put("pageNo", mPageNo);
				params.put("pageSize", PageSize);
				params.put(
						"commonWorkId",
						((UniOfficesActivity) mActivity)
								.getId());
				DataLoader.getInstance()
						.startTaskForResult(
								TaskType.TaskOrMethod_CommonWorkGetCommonWorkQuestion,
								params, OnLineConsultFragment.this);
			}
		});

		// Load-more starts enabled; each response then turns it on or off by page size.
		mListView.setRemoreable(true);
		mListView.setOnRemoreListener(new PullToRefreshListView.OnRemoreListener() {

			@Override
			public void onRemore() {
				mIsReadMore = true;
				HashMap<String, Object> params = new HashMap<String, Object>();
				// The pre-increment means the first load-more asks for page 2.
				params.put("pageNo", ++mPageNo);
				params.put("pageSize", PageSize);
				params.put(
						"commonWorkId",
						((UniOfficesActivity) mActivity)
								.getId());
				DataLoader.getInstance()
						.startTaskForResult(
								TaskType.TaskOrMethod_CommonWorkGetCommonWorkQuestion,
								params, OnLineConsultFragment.this);
			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (mQaList == null || mQaList.length() == 0)
					return;

				// The position is shifted by 1 to reach the data index, so position 1 opens item
				// 0; survey rows open the same web view.
				JSONObject obj = mQaList.optJSONObject(position - 1);
				if (obj != null) {
					Intent intent = new Intent(mActivity,
							WebViewActivity.class);
					// The name is set in bold between line breaks, followed by the content, as
					// HTML.
					intent.putExtra("result",
							"<br/><strong>" + obj.optString("name")
									+ "</strong><br/><br/>"
									+ obj.optString("content"));
					intent.putExtra("title", mActivity.getResources()
							.getString(R.string.unioffices_qustion_des));
					intent.putExtra("isQues", true);
					startActivity(intent);
				}
			}
		});

		// Runs only after the adapter and all listeners are attached.
		mListView.startRefresh();
	}

	class ViewHolder {
		View convertView;
	}

	class ViewHolderSurvey {
		View convertView;
	}

	@Override
	public void taskFinished(TaskType taskType, Object result, boolean isCache) {
		super.taskFinished(taskType, result, isCache);

		if (mListView != null) {
			// Stopping the pull indicator comes first so it ends even on a null or error result.
			mListView.complete();
		}

		if (result == null)
			return;

		if (result instanceof Error) {
			if (mIsReadMore && taskType == TaskType.TaskOrMethod_CommonWorkGetCommonWorkQuestion) {
				// Undoing the pre-increment makes the next load-more request the same page again.
				mPageNo--;
				mIsReadMore = false;
			}
			Toast.makeText(mActivity, ((Error) result).getMessage(),
					Toast.LENGTH_SHORT).show();
			return;
		}

		switch (taskType) {
		case TaskOrMethod_CommonWorkGetCommonWorkQuestion:
			{
				JSONArray array = null;
				if (result instanceof JSONObject) {
					if (((JSONObject) result).has("items"))
						array = ((JSONObject) result).optJSONArray("items");
				}
				// More than 19 items means a full page of 20, so load-more stays on; a shorter or
				// missing page turns it off.
				if (array != null && array.length() > 19) {
					mListView.setRemoreable(true);
				} else {
					mListView.setRemoreable(false);
				}

				// Load-more appends to the loaded questions; a refresh replaces them, and a
				// missing items array empties the list.
				if (mIsReadMore) {
					mIsReadMore = false;
					mQaList = DataLoader.getInstance().joinJSONArray(mQaList,
							array);
				} else {
					mQaList = array;
				}
				if (mAdapter != null) {
					mAdapter.notifyDataSetChanged();
				}
			}
			break;

		default:
			break;
		}
	}
}
