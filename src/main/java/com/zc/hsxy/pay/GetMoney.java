/*
 * Shows one refund record, received as JSON in the "json" intent extra, and lets the user claim it
 * either to the one-card account or to a bound bank card. onCreate parses the record and asks
 * DataLoader for the user's bank card list. When that list arrives, taskFinished stores it in
 * mJSONarr and only then calls initView, which attaches the click handlers and applies the current
 * choice, and initData, which sets visibility and text from the record's refund_type and status.
 * upDataBankCardGroup rebuilds the card rows and shares the selection state (student_bank_id,
 * refund_type, isDelete) with the click handlers. Submitting, deleting a card and coming back from
 * adding a card each go through DataLoader, and their results return to taskFinished.
 */
package com.zc.hsxy.pay;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.priledor.SwipeLayout;
import com.model.DataLoader;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 领取退款页面，可选择退至一卡通或银行卡
 */
public class GetMoney extends BaseActivity implements View.OnClickListener {

    /**
     * True means the one-card option is chosen. setStatus reads it to pick the ticks and
     * refund_type; onClick and initData set it.
     */
    private boolean isToOneCard = true;
    /**
     * Bank cards from the "items" key of the bank list response. It is null until the first
     * response and is reset to an empty array after a card is removed.
     */
    private JSONArray mJSONarr;
    /**
     * Refund record parsed from the intent extra. Its refund_type, status, refund_account and
     * refund_bank decide which options and rows are shown.
     */
    private JSONObject listItemJson;
    /**
     * Set to the first row's id on each rebuild, then replaced by the row matching refund_account
     * or by a tapped row. A bank refund is only sent when it is non-empty.
     */
    private String student_bank_id;// 银行卡ID
    /**
     * Only "1" and "2" are ever written, by setStatus and by the row tap handler. btn_pay sends
     * the one-card request only for "1".
     */
    private String refund_type;// 退款类型 1、一卡通 2、银行卡
    /**
     * Filled from the delete button's tag, which holds the card's account, just before the removal
     * request is sent.
     */
    private String refund_account;// 退款账号
    /**
     * Written together with student_bank_id from the selected row's image tag.
     */
    private String image;// 图标地址
    /**
     * Set true only after a card removal succeeds, so setStatus does not pretick the first row.
     * Every user click in onClick sets it back to false.
     */
    private boolean isDelete = false;// 该银行卡是否被删除

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_pay_get_money);
        setTitleText(R.string.pay_get_money_title);
        // Only a non-empty extra is parsed. A parse failure is only logged, which leaves
        // listItemJson null.
        if (!Utils.isTextEmpty(getIntent().getStringExtra("json"))) {
            String json = getIntent().getStringExtra("json");
            try {
                listItemJson = new JSONObject(json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The explain link opens WebViewActivity at the payCenterUrl taken from the saved settings
        // JSON. Any failure reading the settings is only logged, and nothing opens.
        findViewById(R.id.card_use_explain).setVisibility(View.VISIBLE);
        findViewById(R.id.card_use_explain).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(GetMoney.this,
                                WebViewActivity.class);
                        try {
                            String sourceStr = SharedPreferenceHandler
                                    .getSetting(GetMoney.this);
                            JSONObject json = new JSONObject(sourceStr);
                            intent.putExtra("url",
                                    json.optString("payCenterUrl"));
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
        System.out.println(listItemJson.toString());
        // Dialog 1001 stays up until taskFinished removes it. The option and pay handlers are not
        // attached until the bank list comes back, because initView runs only from taskFinished.
        showDialogCustom(1001);
        DataLoader.getInstance().startTaskForResult(
                TaskType.TaskOrMethod_PayCostUserBankList, null, GetMoney.this);
    }

    /**
     * 生成银行卡展示的列表，表示用户以前绑定过的银行卡
     */
    private void upDataBankCardGroup() {
        ((LinearLayout) findViewById(R.id.bank_card_group)).removeAllViews();
        // The group was just cleared, so with a null or empty list it stays empty. Otherwise one
        // swipe row is built for each card.
        if (null != mJSONarr && mJSONarr.length() > 0) {
            for (int i = 0; i < mJSONarr.length(); i++) {
                SwipeLayout swipeLayout = (SwipeLayout) getLayoutInflater()
                        .inflate(R.layout.activity_get_money_item, null);
                // Each card gets a swipe container that holds the card content, plus a delete view
                // on its right side.
                final JSONObject mItemJSONObject = mJSONarr.optJSONObject(i);
                View content = LayoutInflater.from(GetMoney.this).inflate(
                        R.layout.pay_bank_card_layout, null);
                // The first card is preselected by default, so a bank refund has an id to send
                // even if the user never taps a row.
                if (i == 0) {
                    student_bank_id = mItemJSONObject.optString("id");
                    image = mItemJSONObject.optString("image");
                    content.findViewById(R.id.image_select)
                            .setBackgroundResource(R.drawable.pay_icon_gou_per);
                }
                System.out.println(listItemJson.optString("refund_account")
                        + ":" + mItemJSONObject.optString("account"));
                // A card whose account equals the record's refund_account overrides that default.
                // Ticks on rows already in the group are cleared, this row is ticked, its id
                // becomes the selection and the bank option icon is marked.
                if (listItemJson.optString("refund_account").equals(
                        mItemJSONObject.optString("account"))) {
                    defultState();
                    content.findViewById(R.id.image_select)
                            .setBackgroundResource(R.drawable.pay_icon_gou_per);
                    student_bank_id = mItemJSONObject.optString("id");
                    image = mItemJSONObject.optString("image");
                    findViewById(R.id.select_one_card).setBackgroundResource(
                            R.drawable.pay_icon_yuan_nor);
                    findViewById(R.id.select_bank_card).setBackgroundResource(
                            R.drawable.list_option_tick);
                }
                // The plain tag carries the card id and the keyed tag carries its image URL, so
                // the shared click handler can read the selection back from the tapped view.
                content.setTag(mItemJSONObject.optString("id"));
                content.setTag(R.id.refund_bank_card_image,
                        mItemJSONObject.optString("image"));
                if (null != mItemJSONObject) {
                    if (!Utils.isTextEmpty(mItemJSONObject
                            .optString("refund_bank"))) {
                        ((TextView) content.findViewById(R.id.bank_name))
                                .setText(mItemJSONObject
                                        .optString("refund_bank"));
                    }
                    // An empty account is not masked, and the layout's own text stays in place.
                    if (!Utils.isTextEmpty(mItemJSONObject.optString("account"))) {
                        String account = mItemJSONObject.optString("account");
                        // Only the last four characters are kept. For example, "1234567890123456"
                        // becomes "3456", and the row reads "**** **** **** ***3456".
                        account = account
                                .substring((account.length() - 4),
                                        account.length());
                        ((TextView) content.findViewById(R.id.bank_num))
                                .setText("**** **** **** ***" + account);
                    }
                    if (!Utils.isTextEmpty(mItemJSONObject.optString("image"))) {
                        ImageLoader.getInstance().displayImage(
                                mItemJSONObject.optString("image"),
                                (ImageView) content
                                        .findViewById(R.id.bank_icon),
                                ImageLoaderConfigs.displayImageOptionsBg);
                    }
                }
                // Rows are tappable only while the record has no refund account yet, meaning the
                // value is empty or the text "null". Once an account is set, no tap handler is
                // attached and the selection cannot change.
                if (Utils.isTextEmpty(listItemJson.optString("refund_account"))
                        || listItemJson.optString("refund_account").equals(
                                "null")) {
                    content.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // A tap makes this row the selection and switches the refund to bank
                            // card. refund_type becomes "2", all row ticks are cleared, and only
                            // this row is ticked again.
                            student_bank_id = (String) v.getTag();
                            image = (String) v
                                    .getTag(R.id.refund_bank_card_image);
                            isDelete = false;
                            defultState();
                            refund_type = "2";
                            findViewById(R.id.select_one_card)
                                    .setBackgroundResource(
                                            R.drawable.pay_icon_yuan_nor);
                            findViewById(R.id.select_bank_card)
                                    .setBackgroundResource(
                                            R.drawable.list_option_tick);
                            v.findViewById(R.id.image_select)
                                    .setBackgroundResource(
                                            R.drawable.pay_icon_gou_per);
                        }
                    });
                }
                /* swipe布局-展示删除按钮 */
                View right_swipe = LayoutInflater.from(this).inflate(
                        R.layout.right_swipe, null);
                TextView rightTv = (TextView) right_swipe
                        .findViewById(R.id.tv_right);
                rightTv.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The clicked view's tag is the card's account, which is set after the row
                        // is assembled below. The removal request sends that account.
                        refund_account = (String) v.getTag();
                        isDelete = false;
                        System.out.println(refund_account);
                        // This dialog is closed in taskFinished when the removal answer arrives.
                        showDialogCustom(1001);
                        DataLoader
                                .getInstance()
                                .startTaskForResult(
                                        TaskType.TaskOrMethod_PayCostRemoveBankCard,
                                        DataLoader
                                                .getInstance()
                                                .TaskOrMethod_PayCostRemoveBankCard(
                                                        refund_account),
                                        GetMoney.this);
                    }
                });
                swipeLayout.setContentView(content);
                swipeLayout.setRightView(right_swipe);
                // The account stored here as the tag of tv_right is what the delete listener reads
                // from the clicked view.
                swipeLayout.getRightView()
                        .findViewById(R.id.tv_right)
                        .setTag(mItemJSONObject.optString("account"));
                // For a finished record (status 1) only the card matching refund_account is added.
                // For any other status every card is listed.
                if (listItemJson.optInt("status") == 1) {
                    if (listItemJson.optString("refund_account").equals(
                            mItemJSONObject.optString("account"))) {
                        ((LinearLayout) findViewById(R.id.bank_card_group))
                                .addView(swipeLayout);
                    }
                } else {
                    ((LinearLayout) findViewById(R.id.bank_card_group))
                            .addView(swipeLayout);
                }

            }
        }
    }

    /**
     * Resets the tick on every row currently in bank_card_group to the unselected icon. It leaves
     * the one-card and bank-card option icons alone and does nothing on an empty group.
     */
    private void defultState() {
        for (int i = 0; i < ((LinearLayout) findViewById(R.id.bank_card_group))
                .getChildCount(); i++) {
            ((LinearLayout) findViewById(R.id.bank_card_group)).getChildAt(i)
                    .findViewById(R.id.image_select)
                    .setBackgroundResource(R.drawable.pay_icon_yuan_nor);
        }
    }

    /**
     * 初始化按钮点击事件
     */
    private void initView() {
        // Handlers are attached only after the bank list has arrived. setStatus then gives
        // refund_type its first value, which the btn_pay handler compares.
        findViewById(R.id.select_to_one_card).setOnClickListener(this);
        findViewById(R.id.select_to_bank_card).setOnClickListener(this);
        findViewById(R.id.add_bank_card).setOnClickListener(this);
        findViewById(R.id.btn_pay).setOnClickListener(this);
        findViewById(R.id.btn_to_answer).setOnClickListener(this);
        setStatus();
    }

    /**
     * 设置按钮图片状态
     */
    private void setStatus() {
        // One-card branch: clears the row ticks, marks the one-card option and sets refund_type to
        // "1". The rows themselves are left in place.
        if (isToOneCard) {
            defultState();
            findViewById(R.id.select_one_card).setBackgroundResource(
                    R.drawable.list_option_tick);
            findViewById(R.id.select_bank_card).setBackgroundResource(
                    R.drawable.pay_icon_yuan_nor);
            refund_type = "1";
        } else {
            defultState();
            // After a card removal, isDelete skips preticking the first existing row.
            if (!isDelete) {
                if (((LinearLayout) findViewById(R.id.bank_card_group))
                        .getChildCount() > 0) {
                    ((LinearLayout) findViewById(R.id.bank_card_group))
                            .getChildAt(0).findViewById(R.id.image_select)
                            .setBackgroundResource(R.drawable.pay_icon_gou_per);
                }
            }
            findViewById(R.id.select_one_card).setBackgroundResource(
                    R.drawable.pay_icon_yuan_nor);
            findViewById(R.id.select_bank_card).setBackgroundResource(
                    R.drawable.list_option_tick);
            refund_type = "2";
            // The bank branch ends by rebuilding the rows. The rebuild preselects the first card
            // again and resets student_bank_id to its id, or to the id of the refund_account
            // match.
            upDataBankCardGroup();
        }
    }

    /**
     * 根据接口返回数据设置点击事件和UI显示情况
     */
    private void initData() {
        // The record's refund_type decides which options appear: 1 is one-card only, 2 is bank
        // card only, 3 is both. Any other value changes no visibility in this switch.
        switch (listItemJson.optInt("refund_type")) {
        case 1:
            // 设置为一卡通状态
            findViewById(R.id.select_to_one_card).setVisibility(View.VISIBLE);// 一卡通的选项
            findViewById(R.id.line_select_one_card).setVisibility(View.VISIBLE);
            findViewById(R.id.line_select_to_bank_card_only).setVisibility(
                    View.GONE);
            findViewById(R.id.select_one_card).setBackgroundResource(
                    R.drawable.list_option_tick);
            findViewById(R.id.line_add_bank_card).setVisibility(View.GONE);
            findViewById(R.id.add_bank_card).setVisibility(View.GONE);
            isToOneCard = true;
            setStatus();
            break;
        case 2:
            // 设置为银行卡状态
            findViewById(R.id.select_bank_card).setBackgroundResource(
                    R.drawable.list_option_tick);
            findViewById(R.id.select_to_bank_card).setVisibility(View.VISIBLE);
            findViewById(R.id.line_select_to_bank_card).setVisibility(
                    View.VISIBLE);
            findViewById(R.id.bank_card_group).setVisibility(View.VISIBLE);
            // The add-card entry is shown only while fewer than 3 cards are bound. With 2 cards it
            // appears; with 3 it is not made visible here.
            if (null != mJSONarr && mJSONarr.length() < 3) {
                findViewById(R.id.line_add_bank_card).setVisibility(
                        View.VISIBLE);
                findViewById(R.id.add_bank_card).setVisibility(View.VISIBLE);
            }
            // A bank-only record runs setStatus with isToOneCard false, which sets refund_type to
            // "2" and rebuilds the rows.
            isToOneCard = false;
            setStatus();
            break;
        case 3:
            // 一卡通和银行卡均可选
            findViewById(R.id.select_one_card).setBackgroundResource(
                    R.drawable.list_option_tick);
            findViewById(R.id.select_bank_card).setBackgroundResource(
                    R.drawable.pay_icon_yuan_nor);
            findViewById(R.id.select_to_bank_card).setVisibility(View.VISIBLE);
            findViewById(R.id.line_select_to_bank_card).setVisibility(
                    View.VISIBLE);
            findViewById(R.id.bank_card_group).setVisibility(View.VISIBLE);
            if (null != mJSONarr && mJSONarr.length() < 3) {
                findViewById(R.id.add_bank_card).setVisibility(View.VISIBLE);
                findViewById(R.id.line_add_bank_card)
                        .setVisibility(View.VISIBLE);
            }
            findViewById(R.id.select_to_one_card).setVisibility(View.VISIBLE);// 一卡通的选项
            findViewById(R.id.line_select_one_card).setVisibility(View.VISIBLE);
            // With both options available, the one-card option starts marked, but setStatus is not
            // called here. refund_type keeps the value that setStatus in initView gave it just
            // before.
            isToOneCard = true;
            upDataBankCardGroup();
            // The row ticks set by the rebuild are cleared when refund_bank is "一卡通号", empty or
            // the text "null", so no card looks chosen.
            if (listItemJson.optString("refund_bank").equals("一卡通号")
                    || Utils.isTextEmpty(listItemJson.optString("refund_bank"))
                    || listItemJson.optString("refund_bank").equals("null")) {
                defultState();
            }
            break;

        default:
            break;
        }
        if (!Utils.isTextEmpty(listItemJson.optString("icon"))) {
            ImageLoader.getInstance().displayImage(
                    listItemJson.optString("icon"),
                    ((ImageView) findViewById(R.id.refund_detail_image)),
                    ImageLoaderConfigs.displayImageOptionsWaitPayCenter);
        }
        if (!Utils.isTextEmpty(listItemJson.optString("title"))) {
            ((TextView) findViewById(R.id.get_money_title)).setText(listItemJson
                    .optString("title"));
        }
        // Status 0 is pending (either still claimable or claim in progress) and 1 is finished.
        // optString returns "" for a missing status, so in that case nothing below runs.
        if (!Utils.isTextEmpty(listItemJson.optString("status"))) {
            System.out.println(listItemJson.optString("refund_account")
                    .length());
            switch (listItemJson.optInt("status")) {
            case 0:
                // Status 0 with no refund account, meaning empty or the text "null", means the
                // refund can still be claimed.
                if (Utils.isTextEmpty(listItemJson.optString("refund_account"))
                        || listItemJson.optString("refund_account").equals(
                                "null")) {
                    ((TextView) findViewById(R.id.get_money_state))
                            .setText(R.string.pay_get_money_wait_get);
                    findViewById(R.id.wait_get_money_module).setVisibility(
                            View.VISIBLE);
                    // The pattern groups thousands and forces two decimals, so 1234.5 shows as
                    // 1,234.50 and 0.5 shows as 0.50.
                    if (!Utils.isTextEmpty(listItemJson.optString("amount"))) {
                        ((TextView) findViewById(R.id.tv_price))
                                .setText(new DecimalFormat("###,###,##0.00")
                                        .format(listItemJson
                                                .optDouble("amount")));
                    }
                    ((TextView) findViewById(R.id.title_money_text))
                            .setText(getString(R.string.pay_get_money_wait_money));
                    ((TextView) findViewById(R.id.get_money_time))
                            .setText(getString(R.string.pay_get_money_stop_time));
                    if (!Utils.isTextEmpty(listItemJson.optString("deadline"))) {
                        ((TextView) findViewById(R.id.get_money_time_detail))
                                .setText(Utils.getAlmostTime(listItemJson
                                        .optLong("deadline")));
                    }
                    if (!Utils.isTextEmpty(listItemJson.optString("remark"))) {
                        ((TextView) findViewById(R.id.get_money_remark))
                                .setText(listItemJson.optString("remark"));
                    } else {
                        ((TextView) findViewById(R.id.get_money_remark))
                                .setText(R.string.pay_get_money_remark_nothing);
                    }
                    ((Button) findViewById(R.id.btn_pay))
                            .setText(R.string.pay_get_money_btn_get);
                    // When overdue equals "0", every refund option, the card rows and the amount
                    // module are hidden. Only the overdue state text remains to describe the
                    // record.
                    if (listItemJson.optString("overdue").equals("0")) {
                        // 如果是超时了
                        findViewById(R.id.line_add_bank_card).setVisibility(
                                View.GONE);
                        findViewById(R.id.bank_card_group).setVisibility(
                                View.GONE);
                        findViewById(R.id.add_bank_card).setVisibility(
                                View.GONE);

                        findViewById(R.id.select_to_one_card).setVisibility(
                                View.GONE);// 一卡通的选项
                        findViewById(R.id.line_select_one_card).setVisibility(
                                View.GONE);
                        findViewById(R.id.select_to_bank_card).setVisibility(
                                View.GONE);
                        findViewById(R.id.line_select_to_bank_card)
                                .setVisibility(View.GONE);
                        findViewById(R.id.line_select_to_bank_card_only)
                                .setVisibility(View.GONE);
                        findViewById(R.id.wait_get_money_module)
                                .setVisibility(View.GONE);
                        ((TextView) findViewById(R.id.get_money_state))
                                .setText(R.string.pay_get_money_wait_get_overdue);
                    }
                } else {
                    ((TextView) findViewById(R.id.get_money_state))
                            .setText(R.string.pay_get_money_getting);
                    // Status 0 with an account already set means the claim is in progress. The pay
                    // button is disabled, and the card list is replaced by one read-only row built
                    // from the record itself.
                    findViewById(R.id.wait_get_money_module).setVisibility(
                            View.VISIBLE);
                    if (!Utils.isTextEmpty(listItemJson.optString("amount"))) {
                        ((TextView) findViewById(R.id.tv_price))
                                .setText(new DecimalFormat("###,###,##0.00")
                                        .format(listItemJson
                                                .optDouble("amount")));
                    }

                    ((TextView) findViewById(R.id.title_money_text))
                            .setText(getString(R.string.pay_get_money_wait_money));
                    ((TextView) findViewById(R.id.get_money_time))
                            .setText(getString(R.string.pay_get_money_stop_time));
                    if (!Utils.isTextEmpty(listItemJson.optString("deadline"))) {
                        ((TextView) findViewById(R.id.get_money_time_detail))
                                .setText(Utils.getAlmostTime(listItemJson
                                        .optLong("deadline")));
                    }
                    if (!Utils.isTextEmpty(listItemJson.optString("remark"))) {
                        ((TextView) findViewById(R.id.get_money_remark))
                                .setText(listItemJson.optString("remark"));
                    } else {
                        ((TextView) findViewById(R.id.get_money_remark))
                                .setText(R.string.pay_get_money_remark_nothing);
                    }
                    // 按照后台数据，找到已绑定的银行卡展示出来
                    findViewById(R.id.btn_pay).setBackgroundResource(
                            R.drawable.shape_pay_btn_unable);
                    // The button stays visible but is made non-clickable and shown with the
                    // disabled background.
                    findViewById(R.id.btn_pay).setClickable(false);
                    ((Button) findViewById(R.id.btn_pay))
                            .setText(R.string.pay_get_money_getting);

                    // Existing rows lose their listeners and are removed. The single row added
                    // below uses the layout without a bank icon and gets no tap handler and no
                    // delete view.
                    for (int i = 0; i < ((LinearLayout) findViewById(R.id.bank_card_group))
                            .getChildCount(); i++) {
                        ((LinearLayout) findViewById(R.id.bank_card_group))
                                .getChildAt(i).setClickable(false);
                        ((LinearLayout) findViewById(R.id.bank_card_group))
                                .getChildAt(i).setOnClickListener(null);
                    }

                    ((LinearLayout) findViewById(R.id.bank_card_group))
                            .removeAllViews();

                    SwipeLayout swipeLayout = (SwipeLayout) getLayoutInflater()
                            .inflate(R.layout.activity_get_money_item, null);
                    View content = LayoutInflater.from(GetMoney.this).inflate(
                            R.layout.pay_bank_card_layout_no_pic, null);
                    content.findViewById(R.id.image_select)
                            .setBackgroundResource(R.drawable.pay_icon_gou_per);
                    findViewById(R.id.select_bank_card).setBackgroundResource(
                            R.drawable.list_option_tick);
                    if (null != listItemJson) {
                        // A refund_bank other than "一卡通号" is treated as a bank card, and its
                        // account is masked to the last four characters. For "一卡通号" the bank
                        // options are hidden and the full account is shown.
                        if (!listItemJson.optString("refund_bank").equals(
                                "一卡通号")) {
                            findViewById(R.id.select_one_card)
                                    .setBackgroundResource(
                                            R.drawable.pay_icon_yuan_nor);
                            findViewById(R.id.select_bank_card)
                                    .setBackgroundResource(
                                            R.drawable.list_option_tick);
                            if (!Utils.isTextEmpty(listItemJson
                                    .optString("refund_account"))) {
                                String account = listItemJson
                                        .optString("refund_account");
                                account = account
                                        .substring((account.length() - 4),
                                                account.length());
                                ((TextView) content.findViewById(R.id.bank_num))
                                        .setText("**** **** **** ***" + account);
                            }
                        } else {
                            findViewById(R.id.select_to_bank_card)
                                    .setVisibility(View.GONE);
                            findViewById(R.id.line_select_to_bank_card)
                                    .setVisibility(View.GONE);
                            findViewById(R.id.line_select_to_bank_card_only)
                                    .setVisibility(View.GONE);
                            // 退至一卡通时显示完整卡号
                            if (!Utils.isTextEmpty(listItemJson
                                    .optString("refund_account"))) {
                                String account = listItemJson
                                        .optString("refund_account");
                                ((TextView) content.findViewById(R.id.bank_num))
                                        .setText(account);
                            }
                        }

                        if (!Utils.isTextEmpty(listItemJson
                                .optString("refund_bank"))) {
                            ((TextView) content.findViewById(R.id.bank_name))
                                    .setText(listItemJson
                                            .optString("refund_bank"));
                        }
                    }
                    swipeLayout.setContentView(content);
                    ((LinearLayout) findViewById(R.id.bank_card_group))
                            .addView(swipeLayout);
                    findViewById(R.id.add_bank_card).setVisibility(View.GONE);
                    findViewById(R.id.line_add_bank_card).setVisibility(
                            View.GONE);
                    findViewById(R.id.bank_card_group).setClickable(false);
                    findViewById(R.id.select_to_one_card).setClickable(false);
                    findViewById(R.id.select_to_bank_card).setClickable(false);

                    // Removing the option listeners stops onClick from switching isToOneCard or
                    // rebuilding the rows while the claim is in progress.
                    findViewById(R.id.select_to_one_card).setOnClickListener(
                            null);
                    findViewById(R.id.select_to_bank_card).setOnClickListener(
                            null);

                }
                break;
            // Status 1 means the refund is done. Every option and the card group are hidden first;
            // then only the option that was used is shown again, with one read-only row.
            case 1:
                findViewById(R.id.add_bank_card).setVisibility(View.GONE);
                findViewById(R.id.line_add_bank_card).setVisibility(View.GONE);
                ((TextView) findViewById(R.id.get_money_state))
                        .setText(R.string.pay_get_money_finish_get);
                findViewById(R.id.wait_get_money_module).setVisibility(
                        View.GONE);
                if (!Utils.isTextEmpty(listItemJson.optString("amount"))) {
                    ((TextView) findViewById(R.id.tv_price))
                            .setText(new DecimalFormat("###,###,##0.00")
                                    .format(listItemJson.optDouble("amount")));
                }
                ((TextView) findViewById(R.id.title_money_text))
                        .setText(getString(R.string.pay_get_money_finish_money));
                ((TextView) findViewById(R.id.get_money_time))
                        .setText(getString(R.string.pay_get_money_handle_time));
                // The handled time comes from refund_time instead of deadline.
                if (!Utils.isTextEmpty(listItemJson.optString("refund_time"))) {
                    ((TextView) findViewById(R.id.get_money_time_detail))
                            .setText(Utils.getAlmostTime(listItemJson
                                    .optLong("refund_time")));
                }
                if (!Utils.isTextEmpty(listItemJson.optString("remark"))) {
                    ((TextView) findViewById(R.id.get_money_remark))
                            .setText(listItemJson.optString("remark"));
                } else {
                    ((TextView) findViewById(R.id.get_money_remark))
                            .setText(R.string.pay_get_money_remark_nothing);
                }

                findViewById(R.id.line_add_bank_card).setVisibility(View.GONE);
                findViewById(R.id.bank_card_group).setVisibility(View.GONE);
                findViewById(R.id.add_bank_card).setVisibility(View.GONE);
                findViewById(R.id.select_to_one_card).setVisibility(View.GONE);
                findViewById(R.id.line_select_one_card)
                        .setVisibility(View.GONE);
                findViewById(R.id.select_to_bank_card).setVisibility(View.GONE);
                findViewById(R.id.line_select_to_bank_card).setVisibility(
                        View.GONE);
                findViewById(R.id.line_select_to_bank_card_only)
                        .setVisibility(View.GONE);

                // For a one-card refund, the one-card option is shown ticked and not clickable,
                // and its row shows the full account.
                if (listItemJson.optString("refund_bank").equals("一卡通号")) {
                    findViewById(R.id.select_to_one_card).setVisibility(
                            View.VISIBLE);
                    findViewById(R.id.select_to_one_card).setClickable(false);
                    findViewById(R.id.select_one_card).setBackgroundResource(
                            R.drawable.list_option_tick);
                    findViewById(R.id.bank_card_group).setVisibility(
                            View.VISIBLE);
                    findViewById(R.id.line_select_to_bank_card).setVisibility(
                            View.VISIBLE);
                    // 按照后台数据，找到已绑定的银行卡展示出来
                    ((LinearLayout) findViewById(R.id.bank_card_group))
                            .removeAllViews();
                    SwipeLayout swipeLayout = (SwipeLayout) getLayoutInflater()
                            .inflate(R.layout.activity_get_money_item, null);
                    View content = LayoutInflater.from(GetMoney.this).inflate(
                            R.layout.pay_bank_card_layout_no_pic, null);
                    content.findViewById(R.id.image_select)
                            .setBackgroundResource(R.drawable.pay_icon_gou_per);
                    findViewById(R.id.select_bank_card).setBackgroundResource(
                            R.drawable.list_option_tick);
                    if (null != listItemJson) {

                        if (!Utils.isTextEmpty(listItemJson
                                .optString("refund_bank"))) {
                            ((TextView) content.findViewById(R.id.bank_name))
                                    .setText(listItemJson
                                            .optString("refund_bank"));
                        }

                        if (!Utils.isTextEmpty(listItemJson
                                .optString("refund_account"))) {
                            String account = listItemJson
                                    .optString("refund_account");
                            ((TextView) content.findViewById(R.id.bank_num))
                                    .setText(account);
                        }
                    }
                    swipeLayout.setContentView(content);
                    ((LinearLayout) findViewById(R.id.bank_card_group))
                            .addView(swipeLayout);
                } else {

                    // For a bank refund, the bank option is shown with one row that masks the
                    // account to its last four characters, the same way as in the in-progress
                    // path.
                    findViewById(R.id.select_to_bank_card).setVisibility(
                            View.VISIBLE);
                    findViewById(R.id.line_select_to_bank_card).setVisibility(
                            View.VISIBLE);
                    findViewById(R.id.line_select_to_bank_card_only)
                            .setVisibility(View.VISIBLE);
                    findViewById(R.id.select_to_bank_card).setClickable(false);
                    findViewById(R.id.bank_card_group).setVisibility(
                            View.VISIBLE);
                    // 按照后台数据，找到已绑定的银行卡展示出来
                    ((LinearLayout) findViewById(R.id.bank_card_group))
                            .removeAllViews();
                    SwipeLayout swipeLayout = (SwipeLayout) getLayoutInflater()
                            .inflate(R.layout.activity_get_money_item, null);
                    View content = LayoutInflater.from(GetMoney.this).inflate(
                            R.layout.pay_bank_card_layout_no_pic, null);
                    content.findViewById(R.id.image_select)
                            .setBackgroundResource(R.drawable.pay_icon_gou_per);
                    findViewById(R.id.select_bank_card).setBackgroundResource(
                            R.drawable.list_option_tick);
                    if (null != listItemJson) {

                        if (!Utils.isTextEmpty(listItemJson
                                .optString("refund_bank"))) {
                            ((TextView) content.findViewById(R.id.bank_name))
                                    .setText(listItemJson
                                            .optString("refund_bank"));
                        }

                        if (!Utils.isTextEmpty(listItemJson
                                .optString("refund_account"))) {
                            String account = listItemJson
                                    .optString("refund_account");
                            account = account
                                    .substring((account.length() - 4),
                                            account.length());
                            ((TextView) content.findViewById(R.id.bank_num))
                                    .setText("**** **** **** ***" + account);
                        }
                    }
                    swipeLayout.setContentView(content);
                    ((LinearLayout) findViewById(R.id.bank_card_group))
                            .addView(swipeLayout);
                }
                break;

            default:
                break;
            }
        }
    }

    @Override
    public void taskFinished(TaskType taskType, Object result, boolean isOld) {
        super.taskFinished(taskType, result, isOld);
        // Every request made by this activity returns here. The progress dialog is removed first,
        // so it also closes on an empty or failed result.
        removeDialogCustom();
        if (null == result)// 没有数据不返回
        {
            return;
        }
        // An Error result is shown as a toast and leaves the screen as it was.
        if (result instanceof Error) {
            Toast.makeText(this, ((Error) result).getMessage(),
                    Toast.LENGTH_SHORT).show();
            return;
        }
        switch (taskType) {
        case TaskOrMethod_PayCostUserBankList:
            if (result instanceof JSONObject) {
                // mJSONarr is replaced only when the response has "items". Otherwise the previous
                // list, or null, is kept.
                if (((JSONObject) result).has("items")) {
                    mJSONarr = ((JSONObject) result).optJSONArray("items");
                    System.out.println("=2=2=2" + mJSONarr);
                }
            }
            if (null != mJSONarr) {
                // A finished record (status 1) skips this rebuild because initData builds its
                // single row itself.
                if (!(listItemJson.optInt("status") == 1)) {
                    upDataBankCardGroup();
                }
            }
            if (null != mJSONarr && mJSONarr.length() < 3) {
                findViewById(R.id.add_bank_card).setVisibility(View.VISIBLE);
                findViewById(R.id.line_add_bank_card)
                        .setVisibility(View.VISIBLE);
            }
            // initView and initData run after every bank list response. A reload after adding or
            // removing a card therefore reapplies the whole screen state from listItemJson.
            initView();
            initData();
            break;
        case TaskOrMethod_PayCostSaveRefund:
            // A successful save shows a toast, sends event 28 through EventManager and closes this
            // screen. Failures stop earlier, at the Error check.
            Toast.makeText(GetMoney.this, R.string.pay_get_money_success,
                    Toast.LENGTH_LONG).show();
            EventManager.getInstance().sendMessage(28);
            finish();
            break;
        case TaskOrMethod_PayCostRemoveBankCard:
            // After a removal, the local list is emptied and the selection cleared at once, and
            // then the list is requested again. The initView and initData calls below run against
            // the empty list, and the reload's response runs them again with fresh data.
            mJSONarr = new JSONArray();
            student_bank_id = null;
            isDelete = true;
            showDialogCustom(1001);
            DataLoader.getInstance().startTaskForResult(
                    TaskType.TaskOrMethod_PayCostUserBankList, null,
                    GetMoney.this);
            initView();
            initData();
            break;
        default:
            break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // Switching options clears isDelete, so the bank branch of setStatus preticks the first
        // row again.
        case R.id.select_to_one_card:
            isToOneCard = true;
            isDelete = false;
            setStatus();
            break;
        case R.id.select_to_bank_card:
            isToOneCard = false;
            isDelete = false;
            setStatus();
            break;
        case R.id.add_bank_card:
            Intent intent = new Intent(this, AddBankCard.class);
            // onActivityResult does not check request code 4161; any RESULT_OK return reloads the
            // bank list.
            startActivityForResult(intent, 4161);
            isDelete = false;
            break;
        case R.id.btn_to_answer: {
            isDelete = false;
            Intent intent_answer = new Intent(this, OnlineConsultActivity.class);
            intent_answer.putExtra("resourceType", 13);
            intent_answer.putExtra("typeNum", DefineHandler.QAType_JFZX);
            intent_answer.putExtra("fromLxbl_Rxbl", true);
            startActivity(intent_answer);
            break;
        }
        case R.id.btn_pay: {
            isDelete = false;
            // id and fee_type come from the record. refund_type "1" sends a one-card refund, and
            // any other value needs a selected card.
            long id = listItemJson.optLong("id");
            String fee_type = listItemJson.optString("fee_type");// 缴费类型
            if (refund_type.equals("1")) {

                DataLoader.getInstance().startTaskForResult(
                        TaskType.TaskOrMethod_PayCostSaveRefund,
                        DataLoader.getInstance().PayCostSaveRefund(id,
                                fee_type), GetMoney.this);// 保存缴费退款信息
            } else {
                // With no selected card the user gets a toast and nothing is sent.
                if (Utils.isTextEmpty(student_bank_id)) {
                    Toast.makeText(this,
                            getString(R.string.pay_refund_huni),
                            Toast.LENGTH_SHORT).show();
                } else {
                    // The card id is the string read from the list response, and it is parsed to a
                    // long for the bank request.
                    long bank_id = Long.parseLong(student_bank_id);
                    DataLoader.getInstance().startTaskForResult(
                            TaskType.TaskOrMethod_PayCostSaveRefund,
                            DataLoader.getInstance().PayCostSaveRefundBank(id,
                                    fee_type, bank_id), GetMoney.this);// 保存缴费退款信息
                }

            }

        }
            break;
        default:
            break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any activity returning RESULT_OK, whatever its request code, triggers a reload. The
        // response goes through taskFinished, which rebuilds the rows and reapplies initView and
        // initData.
        if (resultCode == RESULT_OK) {
            // 重新获取支付银行卡列表
            showDialogCustom(1001);
            DataLoader.getInstance().startTaskForResult(
                    TaskType.TaskOrMethod_PayCostUserBankList, null,
                    GetMoney.this);
        }
    }
}
