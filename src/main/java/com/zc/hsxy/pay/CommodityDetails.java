/*
 * Shows a payment summary and lets the user pick a payment method before handing off to
 * InThePaymentActivity. onCreate reads the order fields from the launching Intent. Which extras it
 * reads depends on the integer "pay_type" extra. It then splits the "pay_show" extra into method
 * codes. initPayWay inflates one selectable row per recognised code, ticks the first row and
 * records its code in payType. It then calls initView to fill the name, number and amount and to
 * wire the buttons. Tapping a row clears every tick through setDefaultStatus and ticks that row.
 * Confirming forwards the order data plus payType and closes this screen.
 */
package com.zc.hsxy.pay;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.util.Utils;
import com.zc.hsxy.BaseActivity;
import com.zc.hsxy.R;
import com.zc.hsxy.entity.PayResultEntity;

import java.text.DecimalFormat;

/**
 * 支付界面 展示信息
 */
public class CommodityDetails extends BaseActivity implements View.OnClickListener {


    /**
     * Holds the launching intent once onCreate has checked it; the per-type extras below are read
     * from it.
     */
    private Intent mIntent;


    /**
     * Set from the entity item for pay types 1, 3 and 6, and from the "orderNum" extra for types
     * 2, 4, 5, 8 to 12, 101 and 886. It stays null for type 7.
     */
    private String orderNum;

    /**
     * 商品名称
     */
    private String name;
    /**
     * 订单号
     */
    private String dealNumber;

    /**
     * 金额
     */
    private double money;
    /**
     * 支付类型
     */
    private int mPayType;

    /**
     * Read for every pay type, but its item is only dereferenced in the branch for pay types 1, 3
     * and 6.
     */
    private PayResultEntity mPayResultEntity;
    /**
     * Code of the selected method row (5, 6, 7 or 8), forwarded as "payType". This is separate
     * from mPayType, which is forwarded as "pay_type". It stays 0 until a row is preselected or
     * tapped.
     */
    private int payType;
    /**
     * Taken from the "id" extra for pay types 4, 9 and 10. When set, it replaces the order number
     * on the deal-number label.
     */
    private String wait_pay_id;
    /**
     * Only filled for pay types 4, 9 and 10, and passed on unchanged as "type".
     */
    private String type;

    /**
     * Method codes in server order, e.g. pay_show "6,7" gives {"6","7"}. The order decides both
     * the row order and which row starts ticked.
     */
    private String[] strarray;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initPayWay and initView look up pay_way_all and the
        // labels.
        setContentView(R.layout.activity_pay_way);
        setTitleText(R.string.pay_commodity_details_title);

        //接收数据
        if (getIntent() != null) {
            mIntent = getIntent();
            // A missing extra gives 0, which matches no case, so name, orderNum and money keep
            // their defaults.
            mPayType = mIntent.getIntExtra("pay_type", 0);
            mPayResultEntity = (PayResultEntity) mIntent.getSerializableExtra("tyfw_entity");
            System.out.println("----------------------" + mPayType);
            // Cases are grouped by where the data comes from: the serialized entity, or plain
            // extras with different key sets.
            switch (mPayType) {
                case 1:
                case 3:
                case 6:
                    // For these types all three values come from the entity's item, not from
                    // extras.
                    orderNum = mPayResultEntity.getItem().getOrderNum();
                    name = mPayResultEntity.getItem().getDescription();
                    money = mPayResultEntity.getItem().getMoney();
                    break;
                case 2:
                case 5:
                case 8:
                case 11:
                case 101:
                case 886:
                    orderNum = mIntent.getStringExtra("orderNum");
                    name = mIntent.getStringExtra("name");
                    // If the extra is absent, money falls back to 0 and the screen shows a zero
                    // amount.
                    money = mIntent.getDoubleExtra("money", 0);
                    break;
                case 4:
                case 9:
                case 10:
                    name = mIntent.getStringExtra("name");
                    orderNum = mIntent.getStringExtra("orderNum");
                    // CostDetails supplies "id" and "type" together with pay_type 4.
                    wait_pay_id = mIntent.getStringExtra("id");
                    type = mIntent.getStringExtra("type");
                    money = mIntent.getDoubleExtra("money", 0);
                    break;
                case 7:
                    // Type 7 fills dealNumber instead of orderNum, so the deal-number label shows
                    // dealNumber.
                    dealNumber = mIntent.getStringExtra("dealNumber");
                    name = mIntent.getStringExtra("name");
                    money = mIntent.getDoubleExtra("money", 0);
                    break;
                case 12:
                    name = mIntent.getStringExtra("name");
                    money = mIntent.getDoubleExtra("money", 0);
                    orderNum = mIntent.getStringExtra("orderNum");
                    break;
                default:
                    break;
            }
        }

        // Read straight from getIntent, outside the null check above.
        String pay_show = getIntent().getStringExtra("pay_show");//服务器返回的数据是什么，展示什么
        // When pay_show is empty, no rows are built and initView is not reached. The labels then
        // keep their layout text and neither button gets a listener.
        if (!Utils.isTextEmpty(pay_show)) {
            // For example "5,6,7" gives three entries and "7" gives one. The input "," splits into
            // an empty array.
            if (pay_show.contains(",")) {
                strarray = pay_show.split(",");
            } else {
                strarray = new String[1];
                strarray[0] = pay_show;
            }
            // initPayWay ends by calling initView, so all view setup hangs off this call.
            initPayWay();
        }

    }

    /**
     * 显示布局
     */
    private void initView() {
        ((TextView) findViewById(R.id.tv_pay_name)).setText(name);
        // These three checks overwrite the same label in turn, so the last non-null value wins.
        // For example, pay type 4 with orderNum "A" and id "B" shows "B".
        if (dealNumber != null) {
            ((TextView) findViewById(R.id.tv_pay_deal_number)).setText(dealNumber);
        }
        if (orderNum != null) {
            ((TextView) findViewById(R.id.tv_pay_deal_number)).setText(orderNum);
        }
        if (wait_pay_id != null) {
            ((TextView) findViewById(R.id.tv_pay_deal_number)).setText(wait_pay_id);
        }

        ((TextView) findViewById(R.id.tv_pay_money)).setText(getString(R.string.pay_commodity_details_yang)
                + new DecimalFormat(getString(R.string.pay_commodity_details_format)).format(money));
        ((Button) findViewById(R.id.btn_sure_pay)).setText(getString(R.string.pay_commodity_details_btn_sure)
                + new DecimalFormat(getString(R.string.pay_commodity_details_format)).format(money)
                + getString(R.string.pay_commodity_details_btn_yuan));
        // Both the pay button and the back area share this activity's onClick, which switches on
        // the view id.
        findViewById(R.id.btn_sure_pay).setOnClickListener(this);
        findViewById(R.id.group_left).setOnClickListener(this);
    }

    private void initData() {


    }

    /**
     * 支付方式列表（5 农商银行，6 支付宝，7 微信，8 银行卡）
     */

    private void initPayWay() {


        // Each entry is parsed as an int. A row is appended to pay_way_all for codes 5 to 8, in
        // entry order, and other codes add nothing.
        for (int i = 0; i < strarray.length; i++) {

            // A non-numeric entry throws NumberFormatException here. It is caught and logged, so
            // only that entry is skipped and the loop goes on.
            try {
                View view = null;
                switch (Integer.parseInt(strarray[i])) {

                    case 6:

                        // Inflated without a parent; it is attached to pay_way_all once the switch
                        // has run.
                        view = LayoutInflater.from(CommodityDetails.this).inflate(R.layout.pay_item_zhifubao_layout, null);
                        view.findViewById(R.id.pic_3).setBackgroundResource(R.drawable.icon_zhifubao);
                        ((TextView) view.findViewById(R.id.tv_yinhangka)).setText(R.string.pay_commodity_details_zhifubao);
                        ((TextView) view.findViewById(R.id.tv_content)).setText(R.string.pay_commodity_details_zhifubao_text);

                        // The listener's view parameter is the tapped row itself. Clearing every
                        // tick first and then ticking this row keeps exactly one row ticked.
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                payType = 6;
                                setDefaultStatus();
                                view.findViewById(R.id.view_yinhangka).setBackgroundResource(R.drawable.pay_icon_gou_per);
                            }
                        });
                        break;


                    case 7:

                        view = LayoutInflater.from(CommodityDetails.this).inflate(R.layout.pay_item_weixin_layout, null);
                        view.findViewById(R.id.pic_3).setBackgroundResource(R.drawable.icon_weixin);
                        ((TextView) view.findViewById(R.id.tv_yinhangka)).setText(R.string.pay_commodity_details_weixin);
                        ((TextView) view.findViewById(R.id.tv_content)).setText(R.string.pay_commodity_details_weixin_text);

                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                payType = 7;
                                // Same select-and-tick sequence as code 6, recording 7.
                                setDefaultStatus();
                                view.findViewById(R.id.view_yinhangka).setBackgroundResource(R.drawable.pay_icon_gou_per);
                            }
                        });
                        break;


                    case 8:

                        // Codes 8 and 5 share this layout and differ only in icon and texts.
                        view = LayoutInflater.from(CommodityDetails.this).inflate(R.layout.pay_item_yinhangka_layout, null);
                        view.findViewById(R.id.pic_3).setBackgroundResource(R.drawable.icon_yinhangka);
                        ((TextView) view.findViewById(R.id.tv_yinhangka)).setText(R.string.pay_commodity_details_yinhangka);
                        ((TextView) view.findViewById(R.id.tv_content)).setText(R.string.pay_commodity_details_yinhangka_text);

                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                payType = 8;
                                // Same select-and-tick sequence, recording 8.
                                setDefaultStatus();
                                view.findViewById(R.id.view_yinhangka).setBackgroundResource(R.drawable.pay_icon_gou_per);
                            }
                        });
                        break;


                    case 5:

                        view = LayoutInflater.from(CommodityDetails.this).inflate(R.layout.pay_item_yinhangka_layout, null);
                        view.findViewById(R.id.pic_3).setBackgroundResource(R.drawable.icon_nongshang);
                        ((TextView) view.findViewById(R.id.tv_yinhangka)).setText(R.string.nongshang_bank);
                        ((TextView) view.findViewById(R.id.tv_content)).setText(R.string.nongshang_content);

                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                payType = 5;
                                // Same select-and-tick sequence, recording 5.
                                setDefaultStatus();
                                view.findViewById(R.id.view_yinhangka).setBackgroundResource(R.drawable.pay_icon_gou_per);
                            }
                        });
                        break;

                    // Unrecognised codes leave view null, so no row is added.
                    default:
                        break;
                }

                if (view != null) {
                    ((LinearLayout) findViewById(R.id.pay_way_all)).addView(view);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // Preselects using child 0. Rows are appended in entry order, so child 0 is the row for
        // strarray[0] whenever that code was recognised. An empty array, e.g. from pay_show ",",
        // skips this step.
        if (strarray.length > 0) {
            switch (strarray[0]) {
                case "6":
                    payType = 6;
                    ((LinearLayout) findViewById(R.id.pay_way_all)).getChildAt(0).findViewById(R.id.view_yinhangka).setBackgroundResource(R.drawable.pay_icon_gou_per);
                    break;
                case "7":
                    payType = 7;
                    ((LinearLayout) findViewById(R.id.pay_way_all)).getChildAt(0).findViewById(R.id.view_yinhangka).setBackgroundResource(R.drawable.pay_icon_gou_per);
                    break;
                case "8":
                    payType = 8;
                    ((LinearLayout) findViewById(R.id.pay_way_all)).getChildAt(0).findViewById(R.id.view_yinhangka).setBackgroundResource(R.drawable.pay_icon_gou_per);
                    break;
                case "5":
                    payType = 5;
                    ((LinearLayout) findViewById(R.id.pay_way_all)).getChildAt(0).findViewById(R.id.view_yinhangka).setBackgroundResource(R.drawable.pay_icon_gou_per);
                    break;
                default:
                    break;
            }
        }
        // Runs after the rows exist, so the labels and listeners are set up even when no code was
        // recognised.
        initView();
        initData();
    }

    /**
     * 所有的支付方式的背景都改变
     */
    private void setDefaultStatus() {
        // Walks every row and resets its view_yinhangka to the unselected drawable. Each child
        // must have that view.
        LinearLayout layout = (LinearLayout) findViewById(R.id.pay_way_all);
        for (int i = 0; i < layout.getChildCount(); i++) {
            layout.getChildAt(i).findViewById(R.id.view_yinhangka).setBackgroundResource(
                    R.drawable.pay_icon_yuan_nor);
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            // 支付
            case R.id.btn_sure_pay:

                // Sends both codes on: mPayType as "pay_type" and the chosen method as "payType".
                // isTybs and id_groupbuying are copied through from the incoming intent,
                // defaulting to false and null.
                startActivity(new Intent(CommodityDetails.this, InThePaymentActivity.class)
                        .putExtra("pay_type", mPayType)
                        .putExtra("isTybs", getIntent().getBooleanExtra("isTybs", false))
                        .putExtra("dealNumber", dealNumber)
                        .putExtra("payType", payType)
                        .putExtra("name", name)
                        .putExtra("orderNum", orderNum)
                        .putExtra("money", money)
                        .putExtra("id_groupbuying", getIntent().getStringExtra("id_groupbuying"))
                        .putExtra("type", type)
                        );
                // Closing here means going back from the payment screen does not return to this
                // summary.
                finish();

                break;
            case R.id.group_left:
                // The positive button, labelled with the cancel string, only dismisses. The
                // negative button, labelled with the confirm string, closes the screen.
                new AlertDialog.Builder(this)
                        .setMessage(R.string.pay_commodity_details_alertdialog_message)
                        .setPositiveButton(R.string.pay_commodity_details_alertdialog_cancel, null)
                        .setNegativeButton(R.string.pay_commodity_details_alertdialog_sure, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                finish();
                            }
                        })
                        .show();
                break;
            default:
                break;
        }
    }


}
