/*
 * Shows the user's credit totals. QualityCountCredits is fetched once on create and again whenever
 * EventManager delivers message 23. The result fills three counters and the wave progress view.
 * Module taps open the other credit screens. The Handler is registered in onCreate and removed in
 * onDestroy. The sizes of the wave area and the module row are set from the screen width before
 * any data arrives.
 */
package com.zc.hsxy.qualitycredit;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.model.DataLoader;
import com.model.EventManager;
import com.model.TaskType;
import com.util.Utils;
import com.zc.hsxy.BaseActivity;
import com.zc.hsxy.R;

import java.text.DecimalFormat;

import org.json.JSONObject;

/**
 * 素质学分主页
 */
public class QualityCreditHomepageActivity extends BaseActivity {

    /**
     * Found in resetViews and updated by setData; onResume redraws it.
     */
    WaveLoadingView mWaveLoadingView;
    JSONObject mDataObj;
    /**
     * Kept so the same Handler instance can be unregistered in onDestroy.
     */
    Handler mHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qualitycredit_homepage);
		setTitleText(R.string.credit_homepage_title);

		resetViews();

        showDialogCustom(1001);
        // The count task takes no parameters; its result arrives in taskFinished.
        DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_QualityCountCredits,null,this);


		// 监听素质学分更新的消息
        EventManager.getInstance().setHandlerListenner(mHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                switch (msg.what) {
                // 素质学分更新
                    case 23:
                        // Refreshes triggered by message 23 show no progress dialog, though
                        // taskFinished still calls removeDialogCustom.
                        DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_QualityCountCredits, null, QualityCreditHomepageActivity.this);
                        break;

                    default:
                        break;
                }

            }

        });

	}

	/**
	 * 重新设置元素大小
	 */
	private void resetViews() {
		// 重新设置 素质学分总分部分的大小
		int width = mScreenWidth / 5 * 2 + Utils.dipToPixels(this, 20);

		// The wave area is a square two fifths of the screen width plus 20 dp. With a 1080 px
		// screen at 3x density, that is 1080/5*2 = 432 plus 60, so 492 px on each side.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ((FrameLayout) findViewById(R.id.group_waterwave))
                .getLayoutParams();
		params.width = width;
		params.height = width;

		// Two modules share the width minus 45 dp, plus 25 dp. At 1080 px and 3x density:
		// (1080-135)/2 = 472 plus 75 = 547 px.
		int moduleHeight = (mScreenWidth - Utils.dipToPixels(this, 45)) / 2
                + Utils.dipToPixels(this, 25);
		LinearLayout.LayoutParams paramMoudle = (LinearLayout.LayoutParams) ((LinearLayout) findViewById(R.id.group_module))
                .getLayoutParams();
		paramMoudle.height = moduleHeight;

		mWaveLoadingView = (WaveLoadingView) findViewById(R.id.view_waterwave);
	}

    /**
     * Does nothing until a result has arrived, or when totalCredits is 0; that guard also prevents
     * dividing by zero below.
     */
    private void setData(){
        if(mDataObj != null){
            int totalCredits = mDataObj.optInt("totalCredits", 0);
            if(totalCredits != 0){
                // 计算各项数字
                int credits = mDataObj.optInt("credits", 0);
                // Remaining credits are floored at 0. For example, 15 credits out of 12 shows 0
                // left.
                int creditsLeave = totalCredits - credits < 0 ? 0 : totalCredits - credits;

                // 计算 预定义进度
                DecimalFormat decimalFormat = new DecimalFormat("0");
                // The ratio is rounded to a whole number by DecimalFormat and parsed back. For
                // example, 7 of 12 gives 58.33 and then 58.
                int oPercent = Integer.parseInt(decimalFormat.format(credits * 1.0 / totalCredits * 100));
                // Clamped to 0..100, so 15 of 12 (125) is shown as 100%.
                int percent = oPercent < 0 ? 0 : oPercent > 100 ? 100 : oPercent;

                // 设置显示
                ((TextView) findViewById(R.id.textview_credit_all)).setText(
                        getResources().getString(R.string.credit_homepage_all) + totalCredits);
                ((TextView) findViewById(R.id.textview_credit_allready)).setText(credits + "");
                ((TextView) findViewById(R.id.textview_credit_not)).setText(creditsLeave + "");

                ((TextView) findViewById(R.id.textview_waterwave_progress))
                    .setText(percent + "%");
                mWaveLoadingView.setPercent(percent);
            }
        }
    }

    /**
     * The wave area and "all activities" open the same screen, told apart by type 1 or 2.
     * group_apply shows a toast and leaves intent null, so nothing is started.
     */
    public void onModuleClick(View view) {
		Intent intent = null;
		switch (view.getId()) {
		case R.id.group_waterwave:
			intent = new Intent(this,
                    QualityCreditAllActivityAndInformationActivity.class);
            intent.putExtra("type",1);
			break;
		case R.id.group_signin:
            intent = new Intent(this,
                    QualityCreditApplyActivity.class);
            break;
		case R.id.group_allactivity:
			intent = new Intent(this,
                    QualityCreditAllActivityAndInformationActivity.class);
			intent.putExtra("type",2);
			break;
		case R.id.group_apply:
            Toast.makeText(this, R.string.credit_building, Toast.LENGTH_SHORT).show();
			break;
		}
        if(intent != null) startActivity(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 刷新水波图表
		if (mWaveLoadingView != null) {
		    mWaveLoadingView.postInvalidate();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 取消监听
        EventManager.getInstance().removeHandlerListenner(mHandler);
	}

	@Override
	public void taskFinished(TaskType type, Object result, boolean isHistory) {
		super.taskFinished(type, result, isHistory);
        removeDialogCustom();

        if (result != null) {
            if (result instanceof Error) {
                Toast.makeText(this, ((Error) result).getMessage(),
                        Toast.LENGTH_SHORT).show();
            } else {
                switch (type) {
                    case TaskOrMethod_QualityCountCredits:
                        if (result instanceof JSONObject
                                && ((JSONObject) result).has("item")) {

                            // Replaces the cached item on every successful fetch, so each update
                            // redraws from the latest totals.
                            mDataObj = ((JSONObject) result).optJSONObject("item");
                            setData();
                        }
                        break;

                    default:
                        break;
                }
            }
        }
    }

}
