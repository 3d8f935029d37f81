/*
 * Tests group buying and the payment centre against the test server AppDriver.server() returns:
 * deal lists and details, ordering, free vouchers, voucher codes and reviews, the taking of codes,
 * fee lists and details, every pay channel, refunds and bank cards. Each test launches logged in
 * as 20230001. It either taps through screens with clickText, which also reaches list rows that
 * are not on screen, or calls server tasks directly through call and error, which send key-value
 * pairs through AppDriver.request. Assertions read the server's JSON lists, such as
 * pay_dealOrders, pay_payments and pay_fees, before and after each step, so new records are found
 * by their position after the earlier count.
 */
package com.zc.hsxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.zc.hsxy.AppDriver.find;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.model.DataLoader;
import com.model.TaskType;
import com.priledor.RatingBarView;
import com.util.MD5;

import campusserver.CampusServer;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Group buying and the payment centre against the server replacement: deals, orders and their
 * vouchers, the fee lists and details, paying (which never succeeds by itself), refunds and bank
 * cards.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PayTest {
    /**
     * Created again in launch before every test, so no screen carries over from one test to the
     * next.
     */
    AppDriver mDriver;
    /**
     * The main frame the app launches into; the tab bar and the dispatcher calls work on it.
     */
    Activity mFrame;
    /**
     * The server whose JSON lists the assertions read and sometimes change directly.
     */
    CampusServer mServer;

    /** The app starts with the demo student's saved login, as after an earlier log-in. */
    @Before
    public void launch() throws Exception {
        mDriver = new AppDriver();
        mFrame = mDriver.launch("20230001", 1);
        mServer = AppDriver.server();
    }

    @Test
    public void groupBuyFromTheLifeTabToAnOrderWaitingForPayment() throws Exception {
        // Index 2 of the frame's channel tab bar is the life tab that holds the easyBuy section.
        tab(2);
        mDriver.click(mFrame.findViewById(R.id.easyBuy).findViewById(R.id.moreTV));
        Activity list = mDriver.current();
        assertEquals("GroupBuyListActivity", list.getClass().getSimpleName());
        String text = AppDriver.screenText(list);
        // A deal that has not started yet is not listed.
        assertTrue(text, text.contains("Campus Cafe set lunch") && text.contains("From ¥18.8") && text.contains("Swimming pool, 10 visits"));
        assertFalse(text, text.contains("Summer movie night"));

        clickText(list, "Campus Cafe set lunch");
        Activity detail = mDriver.current();
        assertEquals("GroupBuyDetailActivity", detail.getClass().getSimpleName());
        text = AppDriver.screenText(detail);
        // The last review in list order for goods "1"; its nickname and star rating must be the
        // ones the detail shows.
        JSONObject latest = latestReview("1");
        assertTrue(text, text.contains("Campus Cafe") && text.contains("Address: Student Centre 1F") && text.contains(reviews("1") + " reviews")
                && text.contains(latest.getString("nickName")) && text.contains("Single set") && text.contains("Double set"));
        assertEquals(latest.getInt("evaluate"), ((RatingBarView) detail.findViewById(R.id.startNums)).getStar());
        mDriver.click(detail.findViewById(R.id.allEvaluation));
        Activity all = mDriver.current();
        assertEquals("UserEvaluationActivity", all.getClass().getSimpleName());
        assertTrue(allText(all), allText(all).contains("Good value, the soup was great."));
        // Finished so that the detail screen is current again.
        all.finish();

        mDriver.click(detail.findViewById(R.id.nowGoShopping));
        Activity submit = mDriver.current();
        assertEquals("SubmitOrderActivity", submit.getClass().getSimpleName());
        // The order count before submitting, so the new order is the one at this index.
        int orders = mServer.list("pay_dealOrders").length();
        // "+" raises the count from 1 to 2, so the total is 2 × 18.8 = 37.6.
        clickText(submit, "+");
        assertEquals("¥37.6", ((TextView) submit.findViewById(R.id.countMoney)).getText().toString());
        mDriver.click(submit.findViewById(R.id.subcommit));

        Activity pay = mDriver.current();
        assertEquals("CommodityDetails", pay.getClass().getSimpleName());
        text = AppDriver.screenText(pay);
        assertTrue(text, text.contains("Campus Cafe set lunch") && text.contains("¥37.60") && text.contains("Alipay") && text.contains("Bank Card"));
        JSONObject order = mServer.list("pay_dealOrders").getJSONObject(orders);
        assertEquals(2, order.getInt("count"));
        assertEquals(37.6, order.getDouble("money"), 0.001);
        // A new paid-deal order is stored with status 1 and keeps it while unpaid.
        assertEquals(1, order.getInt("status"));
        // paying it ends unpaid: the order keeps waiting
        mDriver.click(((ViewGroup) pay.findViewById(R.id.pay_way_all)).getChildAt(0));   // Alipay
        mDriver.click(pay.findViewById(R.id.btn_sure_pay));
        // The channel ends as cancelled, and the order status asserted next stays 1.
        assertEquals("Payment cancelled", ShadowToast.getTextOfLatestToast());
        assertEquals(1, order.getInt("status"));
    }

    @Test
    public void aFreeVoucherComesAtOnceWithItsCodeAndOrderInfo() throws Exception {
        tab(2);
        mDriver.click(mFrame.findViewById(R.id.easyBuy).findViewById(R.id.moreTV));
        // A deal with no price: submitting leads straight to the success screen and not to the pay
        // screen.
        clickText(mDriver.current(), "Library tote bag");
        mDriver.click(mDriver.current().findViewById(R.id.nowGoShopping));
        mDriver.click(mDriver.current().findViewById(R.id.subcommit));
        Activity success = mDriver.current();
        assertEquals("BuySuccessActivity", success.getClass().getSimpleName());
        JSONArray orders = mServer.list("pay_dealOrders");
        JSONObject order = orders.getJSONObject(orders.length() - 1);
        // The free order gets status 2 at once.
        assertEquals(2, order.getInt("status"));
        String code = codeOf(order.getString("id"));
        // Spaces are stripped because the screen shows the code in groups.
        assertTrue(allText(success), allText(success).replace(" ", "").contains(code));

        mDriver.click(success.findViewById(R.id.checkOrderInfo));
        Activity info = mDriver.current();
        assertEquals("CheckOrderInfoActivity", info.getClass().getSimpleName());
        String text = allText(info);
        assertTrue(text, text.contains("Library tote bag") && text.contains(order.getString("orderNum")) && text.replace(" ", "").contains(code)
                && text.contains("To be used"));
    }

    @Test
    public void myVouchersFromTheMePageShowCodesAndAUsedOneGetsAReview() throws Exception {
        // Index 4 of the channel tab bar is the Me page.
        tab(4);
        mDriver.click(mFrame.findViewById(R.id.mycenter_kaquan));
        Activity mine = mDriver.current();
        assertEquals("MyCarDollar", mine.getClass().getSimpleName());
        String text = allText(mine);
        assertTrue(text, text.contains("To be paid") && text.contains("To be used") && text.contains("Used"));

        // order 2: two vouchers bought
        mDriver.click(find(row(mine, "Quantity: 2"), "View voucher"));
        Activity codes = mDriver.current();
        assertEquals("ConsumerCarCodeActivity", codes.getClass().getSimpleName());
        text = AppDriver.screenText(codes);
        assertTrue(text, text.contains("381240915522"));
        codes.finish();

        clickText(mine, "Review");
        Activity review = mDriver.current();
        assertEquals("GroupBuyPublishEvaluationActivity", review.getClass().getSimpleName());
        mDriver.click(review.findViewById(R.id.commit_evaluate));
        // Submitting without a rating is refused with a toast.
        assertEquals("Please give the deal a rating", ShadowToast.getTextOfLatestToast());
        // The fourth star child is clicked, so the stored rating is 4.
        mDriver.click(((ViewGroup) review.findViewById(R.id.startNums)).getChildAt(3));
        ((EditText) review.findViewById(R.id.et_evaluation)).setText("Lovely lunch");
        mDriver.click(review.findViewById(R.id.commit_evaluate));
        assertTrue(review.isFinishing());
        // The review screen's finish delivers no result by itself here, so the list is handed
        // RESULT_OK for it.
        shadowOf(mine).receiveResult(review.getIntent(), Activity.RESULT_OK, null);
        mDriver.settleQuietly();
        // Order "3" goes to status 5 once it has been reviewed.
        assertEquals(5, mServer.findById("pay_dealOrders", "3").getInt("status"));
        JSONArray reviews = mServer.list("pay_dealEvaluations");
        JSONObject last = reviews.getJSONObject(reviews.length() - 1);
        assertEquals("Lovely lunch", last.getString("content"));
        assertEquals(4, last.getInt("evaluate"));
        assertTrue(allText(mine).contains("Reviewed"));
    }

    @Test
    public void onlyTheShopTakesAVoucherAndOnlyOnce() throws Exception {
        // Scanning the code while logged in as the student is refused with a dialog.
        DataLoader.getInstance().openQrcodeSources(mFrame, new HashMap<String, String>(), "groupbuying", "381240915533", true);
        mDriver.settleQuietly();
        assertEquals("Only the shop of this group buy can take its codes", dialogText());

        // Logs in as T1001 with type 2, the account the server lets take this code.
        AppDriver.logIn("T1001", 2);
        DataLoader.getInstance().openQrcodeSources(mFrame, new HashMap<String, String>(), "groupbuying", "381240915533", true);
        mDriver.settleQuietly();
        assertEquals("GroupBuyQRcodeResultActivity", mDriver.current().getClass().getSimpleName());
        assertEquals("消费成功，谢谢您的支持！", ((TextView) mDriver.current().findViewById(R.id.status)).getText().toString());
        // The code's verifyStatus becomes 3 once it has been taken.
        assertEquals(3, codeStatus("381240915533"));

        DataLoader.getInstance().openQrcodeSources(mFrame, new HashMap<String, String>(), "groupbuying", "381240915533", true);
        mDriver.settleQuietly();
        // A second scan of the same code is refused.
        assertEquals("This code has already been used", dialogText());
    }

    @Test
    public void payCentreFromTheServiceListsFeesAndRefunds() throws Exception {
        Activity home = payCentre();
        // The badge shows the count of the demo student's fees with status 0, worked out from the
        // server list.
        assertEquals(String.valueOf(unpaidFees()), ((TextView) home.findViewById(R.id.tv_pay_count)).getText().toString());

        clickText(home, "My Payments");
        Activity fees = mDriver.current();
        assertEquals("WaitPayCenterNewList", fees.getClass().getSimpleName());
        String text = allText(fees);
        assertTrue(text, text.contains("To be handled") && text.contains("Water and power, September") && text.contains("86.40"));
        assertTrue(text, text.contains("2025-2026 school year") && text.contains("Tuition 2025-2026") && text.contains("5,000.00"));
        assertTrue(text, text.contains("2024-2025 school year") && text.contains("Textbooks") && text.contains("Paid"));
        // A fee that belongs to another user is not listed.
        assertFalse(text, text.contains("Staff parking"));
        fees.finish();

        clickText(home, "My Refunds");
        text = allText(mDriver.current());
        assertTrue(text, text.contains("Textbook deposit refund") && text.contains("Accommodation refund") && text.contains("Expired"));
    }

    @Test
    public void feeDetailsLeadToPaymentWithinWhatIsDue() throws Exception {
        Activity fees = myPayments();
        clickText(fees, "Water and power, September");
        Activity water = mDriver.current();
        assertEquals("WaterCostDetails", water.getClass().getSimpleName());
        String text = AppDriver.screenText(water);
        assertTrue(text, text.contains("8-305") && text.contains("362.80") && text.contains("To be paid"));
        water.finish();

        clickText(fees, "Physical exam");
        Activity exam = mDriver.current();
        assertEquals("CostDetails", exam.getClass().getSimpleName());
        assertTrue(AppDriver.screenText(exam).contains("At the campus clinic."));
        exam.finish();

        clickText(fees, "Tuition 2025-2026");
        Activity tuition = mDriver.current();
        assertEquals("XueFeiDetails", tuition.getClass().getSimpleName());
        text = AppDriver.screenText(tuition);
        assertTrue(text, text.contains("1,200.50") && text.contains("3,799.50"));
        ((EditText) tuition.findViewById(R.id.et_pay_money)).setText(".");
        mDriver.click(tuition.findViewById(R.id.btn_pay));
        assertEquals(tuition.getString(R.string.pay_xuefei_hint2), ShadowToast.getTextOfLatestToast());
        ((EditText) tuition.findViewById(R.id.et_pay_money)).setText("4000");
        mDriver.click(tuition.findViewById(R.id.btn_pay));
        assertEquals("The amount can't exceed what is due", ShadowToast.getTextOfLatestToast());
        ((EditText) tuition.findViewById(R.id.et_pay_money)).setText("500");
        mDriver.click(tuition.findViewById(R.id.btn_pay));
        Activity pay = mDriver.current();
        assertEquals("CommodityDetails", pay.getClass().getSimpleName());
        text = AppDriver.screenText(pay);
        assertTrue(text, text.contains("Tuition 2025-2026") && text.contains("¥500.00") && text.contains("WeChat Pay"));
    }

    @Test
    public void everyPayChannelEndsUnpaid() throws Exception {
        clickText(myPayments(), "Physical exam");
        Activity exam = mDriver.current();
        // pay clicks pay-way child channel - 5, so 6, 7, 8 and 5 select children 1, 2, 3 and 0.
        for (int channel : new int[] {6, 7, 8, 5}) {
            int payments = mServer.list("pay_payments").length();
            Activity paying = pay(exam, channel);
            // Only channel 6 answers with a toast; the others open a paying screen or page.
            if (channel == 6) {
                assertEquals("Payment cancelled", ShadowToast.getTextOfLatestToast());
            }
            // The payment record added by this round sits at the index of the earlier count.
            JSONObject payment = mServer.list("pay_payments").getJSONObject(payments);
            assertEquals(channel, payment.getInt("payType"));
            assertEquals("unpaid", payment.getString("status"));
            // Fee 103 keeps status 0 whatever the channel did.
            assertEquals(0, mServer.findById("pay_fees", "103").getInt("status"));
            paying.finish();
        }
        // a claimed success the channel never confirmed is refused
        Activity paying = pay(exam, 8);
        // The screen claims success, but the server's payment is still unpaid, so the claim is
        // refused and the screen stays open.
        result(paying, new Intent().putExtra("pay_result", "success"));
        assertEquals("The payment has not been received", ShadowToast.getTextOfLatestToast());
        assertFalse(paying.isFinishing());
        assertEquals(0, mServer.findById("pay_fees", "103").getInt("status"));

        // only the test itself can play the bank: then the notice settles the bill
        JSONArray payments = mServer.list("pay_payments");
        // Marks the latest payment paid on the server by hand, after which the same claim is
        // accepted.
        payments.getJSONObject(payments.length() - 1).put("status", "paid");
        result(paying, new Intent().putExtra("pay_result", "success"));
        assertTrue(paying.isFinishing());
        JSONObject fee = mServer.findById("pay_fees", "103");
        assertEquals(1, fee.getInt("status"));
        // Settling the bill also stores charge_type "64" on the fee.
        assertEquals("64", fee.getString("charge_type"));
    }

    @Test
    public void aRefundIsClaimedToABankCardIAdd() throws Exception {
        clickText(payCentre(), "My Refunds");
        clickText(mDriver.current(), "Textbook deposit refund");
        Activity getMoney = mDriver.current();
        assertEquals("GetMoney", getMoney.getClass().getSimpleName());
        String text = AppDriver.screenText(getMoney);
        assertTrue(text, text.contains("To be claimed") && text.contains("58.00") && text.contains("To my campus card"));

        clickText(getMoney, "Add a bank card");
        Activity add = mDriver.current();
        assertEquals("AddBankCard", add.getClass().getSimpleName());
        ((EditText) add.findViewById(R.id.et_name)).setText("Demo Student");
        ((EditText) add.findViewById(R.id.et_card_num)).setText("62170000");
        mDriver.click(add.findViewById(R.id.btn_add_bank_card));
        // An 8-digit number is refused as a card number.
        assertEquals("请输入正确卡号", ShadowToast.getTextOfLatestToast());
        // Picks the bank before entering the full 16-digit number.
        clickText(add, "Bank of China");
        ((EditText) add.findViewById(R.id.et_card_num)).setText("6217000000009876");
        mDriver.click(add.findViewById(R.id.btn_add_bank_card));
        assertTrue(add.isFinishing());
        // A null-data result makes the claim screen reload its card list.
        result(getMoney, null);

        clickText(getMoney, "To a bank card");
        text = AppDriver.screenText(getMoney);
        // The new card is shown masked down to its last four digits, next to a card already bound.
        assertTrue(text, text.contains("Bank of China") && text.contains("**** **** **** ***9876") && text.contains("***1234"));
        clickText(getMoney, "**** **** **** ***9876");
        mDriver.click(getMoney.findViewById(R.id.btn_pay));
        assertEquals("Claim submitted", ShadowToast.getTextOfLatestToast());
        // Refund 201 records the chosen card's number and bank.
        JSONObject refund = mServer.findById("pay_refunds", "201");
        assertEquals("6217000000009876", refund.getString("refund_account"));
        assertEquals("Bank of China", refund.getString("refund_bank"));
    }

    @Test
    public void anOfficeOrderIsABillOfThePayCentre() throws Exception {
        // the office approved the demo student's card replacement (standard card, 20 yuan)
        JSONObject app = office("401");
        // Adds the application when the seed has none, so the test does not depend on seed order.
        if (app == null) {
            app = new JSONObject().put("id", "p401").put("workId", "401").put("userId", "1").put("createDate", 1756700000000L)
                    .put("answers", new JSONArray().put(new JSONObject().put("id", "1").put("value", "11")));
            mServer.list("office_applications").put(app);
        }
        // Marks it approved (status 2) with cost 20 and costItems "1", so the work screen offers
        // payment.
        app.put("auditStatus", 2).put("costItems", "1").put("cost", 20);
        DataLoader.getInstance().openNativeOrThirdWeb(mFrame, new JSONObject().put("nativeCode", "TYBS").put("id", "401"), false);
        mDriver.settleQuietly();
        Activity work = mDriver.current();
        ((ViewGroup) work.findViewById(R.id.tabbar)).getChildAt(1).performClick();
        mDriver.settleQuietly();
        clickText(work, "Pay 20 yuan");
        Activity pay = mDriver.current();
        assertEquals("CommodityDetails", pay.getClass().getSimpleName());
        // The pay screen gets the bill's number in its orderNum extra, and feeOf finds the bill by
        // it.
        String orderNum = pay.getIntent().getStringExtra("orderNum");
        JSONObject fee = feeOf(orderNum);
        assertEquals(20, fee.getDouble("amount"), 0.001);
        assertEquals(orderNum, office("401").getString("orderNum"));
        // paid from the pay page: an unpaid payment of the bill
        int payments = mServer.list("pay_payments").length();
        // Child 1 of the pay ways; the payment is then stored unpaid against the bill's id.
        mDriver.click(((ViewGroup) pay.findViewById(R.id.pay_way_all)).getChildAt(1));
        mDriver.click(pay.findViewById(R.id.btn_sure_pay));
        JSONObject payment = mServer.list("pay_payments").getJSONObject(payments);
        assertEquals(fee.getString("id"), payment.getString("refId"));
        assertEquals("unpaid", payment.getString("status"));

        // the pay centre lists it to be handled; it opens the matter
        Activity fees = myPayments();
        String text = allText(fees);
        // The office bill is listed before the tuition fee.
        assertTrue(text, text.indexOf("Student Card Replacement") < text.indexOf("Tuition 2025-2026") && text.contains("20.00"));
        int bills = mServer.list("pay_fees").length();
        clickText(fees, "Student Card Replacement");
        assertEquals("UniOfficesActivity", mDriver.current().getClass().getSimpleName());
        assertTrue(allText(mDriver.current()), allText(mDriver.current()).contains("A new campus card for a lost one"));
        // ordering again brings the same bill up to date
        assertEquals(orderNum, call(TaskType.TaskOrMethod_SaveNewOrders, "resourceType", 19, "resourceId", 401).getJSONObject("item").getString("orderNum"));
        // No second bill is added.
        assertEquals(bills, mServer.list("pay_fees").length());
    }

    @Test
    public void ordersOfAnyResourceAreCheckedByTheServer() throws Exception {
        // resourceType 7 has no order rule on the server.
        assertEquals("Unknown resource", error(TaskType.TaskOrMethod_SaveNewOrders, "resourceType", 7, "resourceId", 1));
        // Application 402 has not been approved for payment, so no order is made.
        assertEquals("The application is not waiting for payment", error(TaskType.TaskOrMethod_SaveNewOrders, "resourceType", 19, "resourceId", 402));
        // a third-party page's order counts only with its signature
        JSONObject order = new JSONObject().put("description", "Gym pass").put("money", "12.5").put("feetype", "2").put("thirdordernum", "T77")
                .put("uniqueid", "gym").put("clienturl", "http://localhost/gym").put("remark", "");
        // The signature is the upper-case MD5 of description, feetype, money, uniqueid,
        // thirdordernum and clienturl joined in that order.
        order.put("sign", MD5.getStringMD5String("Gym pass" + "2" + "12.5" + "gym" + "T77" + "http://localhost/gym").toUpperCase());
        // The same order with its money changed to 0.01 no longer matches its signature.
        JSONObject forged = new JSONObject(order.toString()).put("money", "0.01");
        assertEquals("The order of the page is not valid",
                error(TaskType.TaskOrMethod_SaveNewOrders, "resourceType", 3, "data", com.util.Des3Utils.encodeText(forged.toString())));
        // The order data is sent encrypted with Des3Utils as the data parameter.
        JSONObject item = call(TaskType.TaskOrMethod_SaveNewOrders, "resourceType", 3, "data", com.util.Des3Utils.encodeText(order.toString()))
                .getJSONObject("item");
        assertEquals(12.5, item.getDouble("money"), 0.001);
        assertEquals("Gym pass", feeOf(item.getString("orderNum")).getString("title"));
    }

    @Test
    public void groupBuyRulesOnTheServer() throws Exception {
        // Goods "2" has not started, so any order is refused.
        assertEquals("The group buy has not started yet", error(TaskType.TaskOrMethod_GroupBuyingSaveNewOrder,
                "goodsId", "2", "detailId", "21", "count", 1, "money", 99));
        // A count of 6 is outside the allowed 1 to 5.
        assertEquals("You can buy 1 to 5", error(TaskType.TaskOrMethod_GroupBuyingSaveNewOrder,
                "goodsId", "1", "detailId", "11", "count", 6, "money", 1));
        // the price is the server's
        JSONObject free = call(TaskType.TaskOrMethod_GroupBuyingSaveNewOrder, "goodsId", "4", "detailId", "41", "count", 1, "money", 9);
        // The server uses its own price, so the order is free (paymentType 2) although money 9 was
        // sent.
        assertEquals(2, free.getJSONObject("item").getInt("paymentType"));
        // only an unpaid order of a running deal can be paid
        assertEquals("This order is not waiting for payment", error(TaskType.TaskOrMethod_GroupBuyingOrderIsExist,
                "id", "2", "orderNum", "G202509060002"));
    }

    @Test
    public void refundAndBankCardRules() throws Exception {
        // Refund 203 is past its claim period, and refund 202 has already been claimed.
        assertEquals("The claim period of this refund is over", error(TaskType.TaskOrMethod_PayCostSaveRefund, "id", 203, "fee_type", "04"));
        assertEquals("This refund has already been claimed", error(TaskType.TaskOrMethod_PayCostSaveRefund, "id", 202, "fee_type", "02"));
        // The first binding succeeds; binding the same card a second time is refused.
        call(TaskType.TaskOrMethod_PayCostAddBankCard, "bankId", "2", "name", "Demo", "account", "6227000000000001");
        assertEquals("This card is already bound", error(TaskType.TaskOrMethod_PayCostAddBankCard, "bankId", "2", "name", "Demo", "account", "6227000000000001"));
        // After removal, a second removal of the same card is refused.
        call(TaskType.TaskOrMethod_PayCostRemoveBankCard, "account", "6227000000000001");
        assertEquals("The bank card does not exist", error(TaskType.TaskOrMethod_PayCostRemoveBankCard, "account", "6227000000000001"));
        // 4000 is above what fee 101 still has due.
        assertEquals("The amount must be between 0.01 and what is still due",
                error(TaskType.TaskOrMethod_GetWaitPayCenterParams, "orderNum", "101", "payType", 6, "money", 4000, "type", "01"));
    }

    // ---------------------------------------------------------------- helpers

    /** The pay screen a fee's detail opens, then paid with the channel. */
    private Activity pay(Activity detail, int channel) throws Exception {
        // Opens the pay screen from the detail, picks the channel's pay way and confirms.
        mDriver.click(detail.findViewById(R.id.btn_pay));
        Activity pay = mDriver.current();
        assertEquals("CommodityDetails", pay.getClass().getSimpleName());
        mDriver.click(((ViewGroup) pay.findViewById(R.id.pay_way_all)).getChildAt(channel - 5));
        mDriver.click(pay.findViewById(R.id.btn_sure_pay));
        // The pay screen is finished so that the activity which paying started becomes current.
        pay.finish();
        Activity paying = mDriver.current();
        // Channel 5 ends in a web page telling the order stays unpaid; every other channel opens
        // the in-payment screen.
        assertEquals(channel == 5 ? "WebViewActivity" : "InThePaymentActivity", paying.getClass().getSimpleName());
        if (channel == 5) {
            assertTrue(paying.getIntent().getStringExtra("result").contains("the order stays unpaid"));
        }
        return paying;
    }

    private Activity payCentre() throws Exception {
        // nativeCode JFZX opens the pay centre home.
        DataLoader.getInstance().openNativeOrThirdWeb(mFrame, new JSONObject().put("nativeCode", "JFZX"), false);
        mDriver.settleQuietly();
        Activity home = mDriver.current();
        assertEquals("PayHomepage", home.getClass().getSimpleName());
        return home;
    }

    private Activity myPayments() throws Exception {
        clickText(payCentre(), "My Payments");
        return mDriver.current();
    }

    private void tab(int position) throws Exception {
        ((ViewGroup) mFrame.findViewById(R.id.view_channel_tabbar)).getChildAt(position).performClick();
        mDriver.settleQuietly();
    }

    private JSONObject feeOf(String orderNum) throws Exception {
        JSONArray fees = mServer.list("pay_fees");
        for (int i = 0; i < fees.length(); i++) {
            // A bill is matched on platform_id, which holds the order number; optString returns ""
            // for bills without one.
            if (fees.getJSONObject(i).optString("platform_id").equals(orderNum)) {
                return fees.getJSONObject(i);
            }
        }
        // Fails the test when no bill carries the number.
        throw new AssertionError("no bill " + orderNum);
    }

    private JSONObject office(String workId) throws Exception {
        JSONArray apps = mServer.list("office_applications");
        for (int i = 0; i < apps.length(); i++) {
            // Only the demo student's record (userId "1") counts; null when none exists.
            if (apps.getJSONObject(i).getString("workId").equals(workId) && apps.getJSONObject(i).getString("userId").equals("1")) {
                return apps.getJSONObject(i);
            }
        }
        return null;
    }

    private String codeOf(String orderId) throws Exception {
        JSONArray codes = mServer.list("pay_dealCodes");
        for (int i = 0; i < codes.length(); i++) {
            // Returns the voucher code of the first code record of the order, or null when it has
            // none.
            if (codes.getJSONObject(i).getString("orderId").equals(orderId)) {
                return codes.getJSONObject(i).getString("verifyCode");
            }
        }
        return null;
    }

    /** What a plug-in or screen started for a result answers (RESULT_OK). */
    private void result(Activity activity, Intent data) throws Exception {
        // onActivityResult is protected, so it is called reflectively with request code 10 and
        // RESULT_OK.
        java.lang.reflect.Method method = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
        method.setAccessible(true);
        method.invoke(activity, 10, Activity.RESULT_OK, data);
        mDriver.settleQuietly();
    }

    private int reviews(String goodsId) throws Exception {
        int count = 0;
        JSONArray all = mServer.list("pay_dealEvaluations");
        for (int i = 0; i < all.length(); i++) {
            // Counts the reviews of the goods in the server's list.
            count += all.getJSONObject(i).getString("goodsId").equals(goodsId) ? 1 : 0;
        }
        return count;
    }

    private JSONObject latestReview(String goodsId) throws Exception {
        JSONObject latest = null;
        JSONArray all = mServer.list("pay_dealEvaluations");
        for (int i = 0; i < all.length(); i++) {
            // Keeps the last match, so the latest review is the one that comes last in list order.
            latest = all.getJSONObject(i).getString("goodsId").equals(goodsId) ? all.getJSONObject(i) : latest;
        }
        return latest;
    }

    /** The row of the activity's list that shows the text, as its adapter makes it (on screen or not). */
    private static View row(Activity activity, String text) {
        // Builds every row of every list through its adapter, so rows that are not on screen are
        // checked too.
        for (AdapterView<?> list : lists(activity.getWindow().getDecorView(), new java.util.ArrayList<AdapterView<?>>())) {
            for (int i = 0; i < list.getCount(); i++) {
                View row = list.getAdapter().getView(i, null, list);
                if (find(row, text) != null) {
                    // Stores the row's position and its list under two view-id keys, so clickText
                    // can click the row later.
                    row.setTag(R.id.pay_listView, i);
                    row.setTag(R.id.pullto_listview, list);
                    return row;
                }
            }
        }
        // Fails with all the lists' text when no row shows it.
        throw new AssertionError("no row shows " + text + "\n" + allText(activity));
    }

    private static java.util.List<AdapterView<?>> lists(View view, java.util.List<AdapterView<?>> found) {
        // Collects adapter views that have an adapter and does not descend into them, since their
        // children are only the rows on screen.
        if (view instanceof AdapterView && ((AdapterView<?>) view).getAdapter() != null) {
            found.add((AdapterView<?>) view);
        }
        for (int i = 0; view instanceof ViewGroup && !(view instanceof AdapterView) && i < ((ViewGroup) view).getChildCount(); i++) {
            lists(((ViewGroup) view).getChildAt(i), found);
        }
        return found;
    }

    /** The screen's text with every row of its lists, also those below the screen's end. */
    private static String allText(Activity activity) {
        // Starts from the visible screen text, then adds every adapter row of every list.
        StringBuilder text = new StringBuilder(AppDriver.screenText(activity));
        for (AdapterView<?> list : lists(activity.getWindow().getDecorView(), new java.util.ArrayList<AdapterView<?>>())) {
            for (int i = 0; i < list.getCount(); i++) {
                texts(list.getAdapter().getView(i, null, list), text);
            }
        }
        return text.toString();
    }

    private static void texts(View view, StringBuilder out) {
        // Invisible and gone views, with all their children, add nothing to the text.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts(((ViewGroup) view).getChildAt(i), out);
        }
    }

    private int unpaidFees() throws Exception {
        int count = 0;
        JSONArray fees = mServer.list("pay_fees");
        for (int i = 0; i < fees.length(); i++) {
            // Counts the fees of user "1" with status 0.
            count += fees.getJSONObject(i).getString("userId").equals("1") && fees.getJSONObject(i).getInt("status") == 0 ? 1 : 0;
        }
        return count;
    }

    private int codeStatus(String code) throws Exception {
        JSONArray codes = mServer.list("pay_dealCodes");
        for (int i = 0; i < codes.length(); i++) {
            if (codes.getJSONObject(i).getString("verifyCode").equals(code)) {
                return codes.getJSONObject(i).getInt("verifyStatus");
            }
        }
        // -1 when no code record matches.
        return -1;
    }

    private String dialogText() {
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        // Reads the dialog's standard message view; a dialog without one makes this throw
        // NullPointerException.
        TextView message = (TextView) dialog.findViewById(android.R.id.message);
        return message.getText().toString();
    }

    private JSONObject call(TaskType type, Object... keyValues) throws Exception {
        Object result = task(type, keyValues);
        // On failure the message shows what came back instead of a JSON object.
        assertTrue(String.valueOf(result), result instanceof JSONObject);
        return (JSONObject) result;
    }

    private String error(TaskType type, Object... keyValues) throws Exception {
        Object result = task(type, keyValues);
        // The server's refusals come back as Error objects whose message is the reason shown.
        assertTrue(String.valueOf(result), result instanceof Error);
        return ((Error) result).getMessage();
    }

    private Object task(TaskType type, Object... keyValues) throws Exception {
        HashMap<String, Object> params = new HashMap<String, Object>();
        // Arguments alternate key and value; an odd count throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < keyValues.length; i += 2) {
            params.put((String) keyValues[i], keyValues[i + 1]);
        }
        return AppDriver.request(type, params);
    }

    /** Taps the view showing the text; in a list, its row (scrolled to or not). */
    private void clickText(Activity activity, String text) throws Exception {
        // Clicks a view with exactly this text when one is in the window.
        View view = find(activity.getWindow().getDecorView(), text);
        if (view != null) {
            mDriver.click(view);
            return;
        }
        View row = row(activity, text);
        // Otherwise climbs from the matched view toward the row and clicks the first view with its
        // own click listener.
        for (View cell = find(row, text); cell != row; cell = (View) cell.getParent()) {
            if (cell.hasOnClickListeners()) {
                cell.performClick();
                mDriver.settleQuietly();
                return;
            }
        }
        // When none has one, the row is clicked as a list item with the position and list that row
        // stored in its tags.
        AdapterView<?> list = (AdapterView<?>) row.getTag(R.id.pullto_listview);
        int position = (Integer) row.getTag(R.id.pay_listView);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        mDriver.settleQuietly();
    }
}
