/*
 * Shows the details of one fee item, passed as a JSON string in the "json" extra. onCreate parses
 * the JSON and reads the "isRefund" flag. It registers a handler with EventManager that closes the
 * screen on message 55. initView then wires the two buttons, and initData fills the screen.
 * initData first switches on the item's "status": 0 shows waiting-to-pay or refund-in-progress
 * details, and 1 shows paid or refunded details with the payment time, method and refund times.
 * The layout changes further with "is_platform" and isRefund. The pay button opens
 * CommodityDetails with pay_type 4 and this item's fields. The other button opens
 * OnlineConsultActivity.
 */
package com.zc.hsxy.pay;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.model.DefineHandler;
import com.model.EventManager;
import com.model.SharedPreferenceHandler;
import com.model.TaskType;
import com.model.image.ImageLoader;
import com.model.image.ImageLoaderConfigs;
import com.util.Utils;
import com.zc.hsxy.BaseActivity;
import com.zc.hsxy.OnlineConsultActivity;
import com.zc.hsxy.R;
import com.zc.hsxy.WebViewActivity;

import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 待缴详情
 */
public class CostDetails extends BaseActivity implements View.OnClickListener {


    /**
     * Parsed in onCreate. Every label in initData and every extra sent by the pay button is read
     * from it.
     */
    private JSONObject listItemJson;
    /**
     * Set from the "isRefund" extra. It switches statuses 0 and 1 into their refund presentations.
     */
    private boolean isRefund=false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_detail);
        setTitleText(R.string.pay_cost_details_title);
        // The extra is parsed only when non-empty. A parse failure is logged and leaves
        // listItemJson unset.
        if (!Utils.isTextEmpty(getIntent().getStringExtra("json"))) {
            String json2 = getIntent().getStringExtra("json");
            try {
                listItemJson = new JSONObject(json2);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if(getIntent().getBooleanExtra("isRefund",false)){
            isRefund=true;
        }


        // The handler is stored in mHandler and given to EventManager. A message with what 55
        // finishes this screen; other codes are ignored.
        EventManager.getInstance().setHandlerListenner(mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 55:
                        finish();
                        break;
                }
            }
        });



        // Listeners are set before initData runs. initData only changes visibility and text.
        initView();
        initData();


    }

    /**
     * 视图初始化
     */
    private void initView() {
        findViewById(R.id.btn_to_answer).setOnClickListener(this);
        findViewById(R.id.btn_pay).setOnClickListener(this);
    }

    /**
     * 数据初始化
     */
    private void initData() {


        // A missing status defaults to 2, so both status 2 and an absent status skip the state
        // section. Values other than 0 and 1 also fall through to the default case.
        if (listItemJson.optInt("status", 2) != 2) {
            switch (listItemJson.optInt("status")) {
                case 0:

                    // Refund case for status 0: shows the explain card, the refund label, the
                    // payment time and the refund start time. The break inside this block skips
                    // the waiting-to-pay texts below.
                    if(isRefund){
                        findViewById(R.id.card_use_explain).setVisibility(View.VISIBLE);
                        findViewById(R.id.card_use_explain).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent=new Intent(CostDetails.this,WebViewActivity.class);
                                // payCenterUrl is read from the stored settings JSON. If the
                                // settings fail to parse, the error is logged and no page opens.
                                try {
                                    String source = SharedPreferenceHandler.getSetting(CostDetails.this);
                                    intent.putExtra("url",new JSONObject(source).optString("payCenterUrl"));
                                    startActivity(intent);
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                        } );
                        ((TextView) findViewById(R.id.pay_detail_state)).setText("退款中");
                        findViewById(R.id.pay_time_module).setVisibility(View.VISIBLE);
                        findViewById(R.id.line_pay_time).setVisibility(View.VISIBLE);
                        ((TextView) findViewById(R.id.title_money_text)).setText(R.string.pay_refund_money);
                        // Each time label is filled only when its field is present; otherwise it
                        // keeps its layout text.
                        if (!Utils.isTextEmpty(listItemJson.optString("pay_time"))) {
                            ((TextView) findViewById(R.id.pay_detail_pay_time)).setText(Utils.getAlmostTime(listItemJson.optLong("pay_time")));
                        }
                        findViewById(R.id.start_refund_time_module).setVisibility(View.VISIBLE);
                        findViewById(R.id.line_refund_start).setVisibility(View.VISIBLE);
                        if (!Utils.isTextEmpty(listItemJson.optString("createDate"))) {
                            ((TextView) findViewById(R.id.start_refund_time)).setText(Utils.getAlmostTime(listItemJson.optLong("createDate")));
                        }
                        break;
                    }


                    // For status 0, is_platform 1 selects the daifu variant of the state text and,
                    // further down, of the money title.
                    if (listItemJson.optInt("is_platform",0)==1){
                        ((TextView) findViewById(R.id.pay_detail_state)).setText(R.string.pay_cost_details_wait_pay_daifu);
                    }else{
                        ((TextView) findViewById(R.id.pay_detail_state)).setText(R.string.pay_cost_details_wait_pay);
                    }


                    // support_pay "1" shows the pay module and "2" hides it. Any other value
                    // leaves the layout's default visibility.
                    switch (listItemJson.optString("support_pay")) {

                        case "1":
                            findViewById(R.id.pay_module).setVisibility(View.VISIBLE);
                            break;
                        case "2":
                            findViewById(R.id.pay_module).setVisibility(View.GONE);
                            break;
                        default:
                            break;
                    }

                    if (listItemJson.optInt("is_platform",0)==1){
                        ((TextView) findViewById(R.id.title_money_text)).setText(R.string.pay_wait_money_pay);
                    }else{
                        ((TextView) findViewById(R.id.title_money_text)).setText(R.string.pay_wait_money);
                    }
                    break;
                // For status 1, platform items show refunded or finished-pay texts depending on
                // isRefund. Non-platform items always show the pay-way module and the finish text.
                case 1:
                    if (listItemJson.optInt("is_platform",0)==1){
                        if(isRefund){
                            findViewById(R.id.card_use_explain).setVisibility(View.VISIBLE);
                            findViewById(R.id.card_use_explain).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent=new Intent(CostDetails.this,WebViewActivity.class);
                                    try {
                                        String source = SharedPreferenceHandler.getSetting(CostDetails.this);
                                        intent.putExtra("url",new JSONObject(source).optString("payCenterUrl"));
                                        startActivity(intent);
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                }
                            } );
                            ((TextView) findViewById(R.id.pay_detail_state)).setText("已退款");
                            ((TextView) findViewById(R.id.title_money_text)).setText(R.string.pay_refund_money);
                        }else{
                            // The pay-way row and its divider appear only for the non-refund
                            // platform case here and for all non-platform items.
                            findViewById(R.id.pay_way_module).setVisibility(View.VISIBLE);
                            findViewById(R.id.line_pay_way).setVisibility(View.VISIBLE);
                            ((TextView) findViewById(R.id.pay_detail_state)).setText(R.string.pay_cost_details_finish_pay);
                            if (listItemJson.optInt("is_platform",0)==1){
                                ((TextView) findViewById(R.id.title_money_text)).setText(R.string.pay_sum_money_pay);
                            }else{
                                ((TextView) findViewById(R.id.title_money_text)).setText(R.string.pay_sum_money);
                            }
                        }
                    }else{
                        findViewById(R.id.pay_way_module).setVisibility(View.VISIBLE);
                        ((TextView) findViewById(R.id.pay_detail_state)).setText(R.string.pay_cost_details_finish);
                    }

                    // For status 1 the payment-time row is shown in every case, and is filled only
                    // when pay_time is present.
                    findViewById(R.id.line_pay_time).setVisibility(View.VISIBLE);

                    findViewById(R.id.pay_time_module).setVisibility(View.VISIBLE);
                    if (!Utils.isTextEmpty(listItemJson.optString("pay_time"))) {
                        ((TextView) findViewById(R.id.pay_detail_pay_time)).setText(Utils.getAlmostTime(listItemJson.optLong("pay_time")));
                    }
                    // Maps the charge_type code to a label. Some codes share a label, e.g. "62"
                    // and "66" both give status7. An unknown code yields an empty string, which
                    // blanks the label.
                    if (!Utils.isTextEmpty(listItemJson.optString("charge_type"))) {
                        String mString = "";
                        switch (listItemJson.optString("charge_type")) {

                            case "01":
                                mString = getString(R.string.pay_cost_details_status1);
                                break;
                            case "02":
                                mString = getString(R.string.pay_cost_details_status2);
                                break;
                            case "03":
                                mString = getString(R.string.pay_cost_details_status3);
                                break;
                            case "04":
                                mString = getString(R.string.pay_cost_details_status4);
                                break;
                            case "05":
                                mString = getString(R.string.pay_cost_details_status5);
                                break;
                            case "06":
                                mString = getString(R.string.pay_cost_details_status6);
                                break;
                            case "66":
                            case "62":
                                mString = getString(R.string.pay_cost_details_status7);
                                break;
                            case "63":
                            case "67":
                                mString = getString(R.string.pay_cost_details_status8);
                                break;
                            case "68":
                            case "64":
                                mString = getString(R.string.pay_cost_details_status9);
                                break;
                            case "65":
                                mString = getString(R.string.pay_cost_details_status10);
                                break;
                            default:
                                break;
                        }
                        ((TextView) findViewById(R.id.pay_detail_pay_way)).setText(mString);
                    }
                    // Refunded status 1 items also get the start and stop refund rows, filled from
                    // createDate and refund_time when present.
                    if(isRefund){
                        findViewById(R.id.start_refund_time_module).setVisibility(View.VISIBLE);
                        findViewById(R.id.stop_refund_time_module).setVisibility(View.VISIBLE);
                        findViewById(R.id.line_refund_start).setVisibility(View.VISIBLE);
                        findViewById(R.id.line_refund_stop).setVisibility(View.VISIBLE);
                        if (!Utils.isTextEmpty(listItemJson.optString("createDate"))) {
                            ((TextView) findViewById(R.id.start_refund_time)).setText(Utils.getAlmostTime(listItemJson.optLong("createDate")));
                        }
                        if (!Utils.isTextEmpty(listItemJson.optString("refund_time"))) {
                            ((TextView) findViewById(R.id.stop_refund_time)).setText(Utils.getAlmostTime(listItemJson.optLong("refund_time")));
                        }
                    }

                    break;
                default:
                    break;
            }
        }


        /**
         * 标题
         */
        if (!Utils.isTextEmpty(listItemJson.optString("title"))) {
            ((TextView) findViewById(R.id.pay_details_title)).setText(listItemJson.optString("title"));
        }

        // From here on the fields fill whatever the status. The icon always loads. An empty remark
        // falls back to a default text. The amount is formatted with grouping and two decimals,
        // e.g. 1234.5 becomes "1,234.50".
        ImageLoader.getInstance().displayImage(listItemJson.optString("icon"), (ImageView) findViewById(R.id.pay_detail_image_view), ImageLoaderConfigs.displayImageOptionsWaitPayCenter);

        /**
         * 提示信息
         */
        if (!Utils.isTextEmpty(listItemJson.optString("remark"))) {
            ((TextView) findViewById(R.id.pay_detail_remark)).setText(listItemJson.optString("remark"));
        } else {
            ((TextView) findViewById(R.id.pay_detail_remark)).setText(R.string.pay_cost_details_remark_default);
        }

        //是否除掉详情
        if (listItemJson.optInt("is_platform",0)==1){
        }

        // Platform items hide the cost-detail block and the remark divider, and show an id row.
        // That row's text comes from the "dealNumber" intent extra, not from the JSON.
        if (listItemJson.optInt("is_platform",0)==1){
            findViewById(R.id.cost_detail_module).setVisibility(View.GONE);
            findViewById(R.id.line_remark).setVisibility(View.GONE);
            findViewById(R.id.id_modules).setVisibility(View.VISIBLE);
            findViewById(R.id.line_id).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.pay_detail_id)).setText(getIntent().getStringExtra("dealNumber"));
        }
        /**
         * 金额
         */
        if (!Utils.isTextEmpty(listItemJson.optString("amount"))) {
            ((TextView) findViewById(R.id.tv_price)).setText(new DecimalFormat("###,###,##0.00").format(listItemJson.optDouble("amount")));
        }
    }

    /**
     * Only delegates to the base class; this screen does nothing with finished tasks.
     */
    @Override
    public void taskFinished(TaskType type, Object result, boolean isHistory) {

        super.taskFinished(type, result, isHistory);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Maps the JSON fields to the extras that CommodityDetails reads for pay_type 4: title
            // to name, id to orderNum, extend_id to id, fee_type to type, amount to money,
            // payTools to pay_show. This screen stays open and closes on back or on message 55.
            case R.id.btn_pay:
                Intent mIntent = new Intent(this, CommodityDetails.class);
                mIntent.putExtra("name", listItemJson.optString("title"));
                mIntent.putExtra("orderNum", listItemJson.optString("id"));
                mIntent.putExtra("id", listItemJson.optString("extend_id"));
                mIntent.putExtra("type", listItemJson.optString("fee_type"));
                // With org.json, a missing or non-numeric amount becomes NaN.
                mIntent.putExtra("money", listItemJson.optDouble("amount"));
                mIntent.putExtra("pay_show", listItemJson.optString("payTools"));
                mIntent.putExtra("pay_type", 4);
                startActivity(mIntent);
                break;
            case R.id.btn_to_answer:
                // Opens the consult screen with fixed values: resourceType 13, typeNum QAType_JFZX
                // and fromLxbl_Rxbl false.
                Intent intent = new Intent(this, OnlineConsultActivity.class);
                intent.putExtra("resourceType", 13);
                intent.putExtra("typeNum", DefineHandler.QAType_JFZX);
                intent.putExtra("fromLxbl_Rxbl", false);
                startActivity(intent);
                break;
            default:
                break;
        }

    }
}
