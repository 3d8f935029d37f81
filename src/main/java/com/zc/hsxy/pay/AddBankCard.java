/*
 * Lets the user choose a bank from a list sent by the server, then enter a cardholder name and
 * card number. onCreate requests the bank list; taskFinished stores the items array, and
 * upDataBankCard builds one row per bank and preselects the first. Tapping a row updates the
 * shared id and bankName fields, and defultState resets the check marks on the other rows. The
 * submit button checks the input and sends the selected id with the name and number; a successful
 * reply sets RESULT_OK and finishes.
 */
package com.zc.hsxy.pay;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.model.DataLoader;
import com.model.TaskType;
import com.model.image.ImageLoader;
import com.model.image.ImageLoaderConfigs;
import com.util.Utils;
import com.zc.hsxy.BaseActivity;
import com.zc.hsxy.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class AddBankCard extends BaseActivity implements View.OnClickListener {
    /**
     * Bank items from the most recent list response, kept so that upDataBankCard can rebuild the
     * rows.
     */
    private JSONArray mJSONarr;
    /**
     * Id and name of the selected bank; id is the value submitted, set first by the preselected
     * row and then by taps.
     */
    private String id, bankName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_add_bankcard);
        setTitleText(R.string.pay_add_bank_card_title);
        // Progress dialog 1001 stays up until taskFinished removes it.
        showDialogCustom(1001);
        DataLoader.getInstance().startTaskForResult(TaskType
                .TaskOrMethod_PayCostBankList, null, this);
        initView();
        initData();
    }

    private void initView() {
        findViewById(R.id.btn_add_bank_card).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: empty name, empty card number, then a card length outside
                // 16 to 21 characters. For example, a 15-digit number is rejected and a 19-digit
                // one passes. Each failure shows a long toast and stops the submit.
                if (Utils.isTextEmpty(((EditText) findViewById(R.id.et_name)).getText().toString())) {
                    Toast.makeText(AddBankCard.this, "姓名不能为空", Toast.LENGTH_LONG).show();
                    return;
                } else if (Utils.isTextEmpty(((EditText) findViewById(R.id.et_card_num)).getText().toString())) {
                    Toast.makeText(AddBankCard.this, "卡号不能为空", Toast.LENGTH_LONG).show();
                    return;
                } else if (((EditText) findViewById(R.id.et_card_num)).getText().toString().length() < 16
                        || ((EditText) findViewById(R.id.et_card_num)).getText().toString().length() > 21) {
                    Toast.makeText(AddBankCard.this, "请输入正确卡号", Toast.LENGTH_LONG).show();
                    return;
                }
                // The dialog goes up only after the input passes the checks.
                showDialogCustom(1001);
                String name = ((EditText) findViewById(R.id.et_name)).getText().toString();
                String account = ((EditText) findViewById(R.id.et_card_num)).getText().toString();

                // PayCostAddBankCard builds the request parameters from the selected bank id and
                // the entered values; the reply comes back in taskFinished.
                DataLoader.getInstance().startTaskForResult(TaskType
                        .TaskOrMethod_PayCostAddBankCard, DataLoader.getInstance().PayCostAddBankCard
                        (id, name, account), AddBankCard.this);
            }
        });
    }

    private void initData() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void taskFinished(TaskType type, Object reobj, boolean isHistory) {
        // Removes the progress dialog before branching, so both the list reply and the add reply
        // close it.
        super.taskFinished(type, reobj, isHistory);
        removeDialogCustom();
        if (reobj != null) {
            if (reobj instanceof Error) {
                Toast.makeText(AddBankCard.this, ((Error) reobj).getMessage(), Toast.LENGTH_SHORT).show();
            } else {
                switch (type) {
                    case TaskOrMethod_PayCostBankList:
                        // mJSONarr is replaced only when the response contains items; otherwise
                        // any earlier array is rebuilt as it was.
                        if (reobj instanceof JSONObject
                                && ((JSONObject) reobj).has("items")) {
                            JSONObject mJSON = (JSONObject) reobj;
                            mJSONarr = mJSON.optJSONArray("items");
                        }
                        if (mJSONarr != null) {
                            upDataBankCard();
                        }
                        break;
                    case TaskOrMethod_PayCostAddBankCard:
                        // Tells the caller a card was added.
                        setResult(RESULT_OK);
                        finish();
                        break;

                }
            }
        }
    }

    /**
     * Clears the group, then inflates one row per bank item and tags each row with the item's id.
     */
    private void upDataBankCard() {
        ((LinearLayout) findViewById(R.id.bank_card_group)).removeAllViews();
        if (mJSONarr != null && mJSONarr.length() > 0) {
            for (int i = 0; i < mJSONarr.length(); i++) {
                RelativeLayout mView = null;
                mView = (RelativeLayout) getLayoutInflater().inflate(
                        R.layout.pay_bank_card_item, null);
                JSONObject mItemJSONObject = mJSONarr.optJSONObject(i);
                // The first row is preselected: its id and name become the default selection and
                // it shows the checked icon.
                if (i == 0) {
                    id = mItemJSONObject.optString("id");
                    bankName = mItemJSONObject.optString("name");
                    mView.findViewById(R.id.image_select).setBackgroundResource(R.drawable.pay_icon_gou_per);
                }
                mView.setTag(mItemJSONObject.optString("id"));
                if (mItemJSONObject != null) {
                    if (!Utils.isTextEmpty(mItemJSONObject.optString("name")))
                        ((TextView) mView.findViewById(R.id.bank_name)).setText(mItemJSONObject.optString("name"));
                    if (!Utils.isTextEmpty(mItemJSONObject.optString("image")))
                        ImageLoader.getInstance().displayImage(mItemJSONObject.optString("image"),
                                (ImageView) mView.findViewById(R.id.bank_icon), ImageLoaderConfigs.displayImageOptionsBg);
                }
                // The last row hides its divider line.
                if (i == mJSONarr.length() - 1) {
                    mView.findViewById(R.id.line).setVisibility(View.GONE);
                }
                ((LinearLayout) findViewById(R.id.bank_card_group)).addView(mView);
                mView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The tag holds the bank id set above, and the name is read back from the
                        // row's label text.
                        id = (String) v.getTag();
                        // Resets every row to the unchecked icon before marking the tapped one, so
                        // only that row shows as checked.
                        defultState();
                        v.findViewById(R.id.image_select).setBackgroundResource(R.drawable.pay_icon_gou_per);
                        bankName = ((TextView) v.findViewById(R.id.bank_name))
                                .getText().toString();
                    }
                });
            }
        }
    }

    /**
     * Sets the unchecked icon on every child of the bank group.
     */
    private void defultState() {
        for (int i = 0; i < ((LinearLayout) findViewById(R.id.bank_card_group)).getChildCount(); i++) {
            ((LinearLayout) findViewById(R.id.bank_card_group)).getChildAt(i).
                    findViewById(R.id.image_select).setBackgroundResource(R.drawable.pay_icon_yuan_nor);
        }
    }

}
