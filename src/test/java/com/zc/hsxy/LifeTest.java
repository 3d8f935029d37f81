/*
 * Robolectric tests of the life tab and its store screens against the shared CampusServer. Each
 * test launches the app through launch(boolean), sets up cart or address data by sending
 * DataLoader requests through call(), then taps through the screens and checks the server's lists:
 * life_cart, life_orders, life_addresses and life_secondHand. The server lasts for the whole run,
 * so tests empty the cart first or count a list before acting and then read the new record at that
 * index. The @Before hook makes the driver leave LoginActivity unopened, and @After closes the
 * screens. The lookup helpers scan a list in order and return null when nothing matches.
 */
package com.zc.hsxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.zc.hsxy.AppDriver.find;
import static com.zc.hsxy.AppDriver.first;
import static com.zc.hsxy.AppDriver.rowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.model.DataLoader;
import com.model.TaskType;
import com.priledor.PullToRefreshListView;

import campusserver.CampusServer;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Life tab and mall against the server replacement: the mall home, shops and goods, the cart,
 * check-out with a new address, my orders with cancel and refund, second-hand posts. Each test starts
 * the app from its launcher and goes on as a user does. The server lives for the whole run, so each
 * test uses its own goods and checks changes, not totals.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LifeTest {
    /**
     * A fresh driver for each test instance; the server it talks to is shared.
     */
    AppDriver mDriver = new AppDriver();
    CampusServer mServer;

    @Before
    public void server() throws Exception {
        // The same server object that every test and the app's requests use.
        mServer = AppDriver.server();
        // A tap that leads to login records the LoginActivity intent without opening it, so
        // nextStarted can report it and the current screen stays in place.
        mDriver.leaveUnopened = "LoginActivity";
    }

    /** The app's message buses outlive a test: its screens are closed so they stop listening. */
    @After
    public void close() {
        mDriver.close();
    }

    @Test
    public void lifeTabShowsTheMallHomeAndTheCartCount() throws Exception {
        Activity frame = launch(true);
        emptyCart();
        // One line of goods 5 with two units: the badge later reads "1", because it counts cart
        // lines, not units.
        saveCart("5", 2);
        tab(frame, 2);
        ((PullToRefreshListView) frame.findViewById(R.id.pullto_listview)).startRefresh();
        mDriver.settleQuietly();
        String text = AppDriver.screenText(frame);
        for (String shown : new String[] {"Popular Shops", "Campus Mart", "Tea Corner", "Milk Tea", "Campus Cafe set lunch", "Used Bicycle", "Gel Pen"}) {
            assertTrue(shown + " in " + text, text.contains(shown));
        }
        assertEquals("1", ((TextView) frame.findViewById(R.id.tv_shopcar_num)).getText().toString());
        mDriver.clickText(frame, "Campus Mart");
        assertEquals("StorePersonActivity", mDriver.current().getClass().getSimpleName());
        // The cart badge group opens the cart screen.
        mDriver.click(frame.findViewById(R.id.group_shopcar_num));
        assertEquals("StoreShoppingCarActivity", mDriver.current().getClass().getSimpleName());
        assertTrue(AppDriver.screenText(mDriver.current()).contains("Gel Pen"));
    }

    @Test
    public void linkedMallPageShowsShopsAndLikedGoodsAndTodaysSpecials() throws Exception {
        // FragmentPageList, its only creator, is created nowhere: it is hosted here as it hosts it
        launch(false);
        // The fragment is loaded by class name through reflection and built with its no-argument
        // constructor.
        Fragment street = (Fragment) Class.forName("com.zc.hsxy.phaset.FragmentHSStreet").newInstance();
        // A plain FragmentActivity is set up to host the fragment.
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        // Adding the host to the driver's controllers lets close() tear it down together with the
        // screens the driver started.
        mDriver.controllers.add(host);
        // commitNow attaches the fragment at once, so its views exist before setColumn is called.
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, street).commitNow();
        // setColumn is called with a null column, through reflection.
        street.getClass().getMethod("setColumn", JSONObject.class).invoke(street, (Object) null);
        mDriver.settleQuietly();
        String text = AppDriver.screenText(host.get());
        assertTrue(text, text.contains("Campus Mart") && text.contains("Quick Print") && text.contains("Potato Chips") && text.contains("¥2.50"));
        // The first group of the module block opens today's specials.
        mDriver.click(host.get().findViewById(R.id.view_module).findViewById(R.id.group_1));
        Activity specials = mDriver.current();
        assertEquals("StoreTodaySpecialActivity", specials.getClass().getSimpleName());
        text = AppDriver.screenText(specials);
        // The specials list holds the goods on special, such as Potato Chips and Milk Tea, and
        // leaves out Gel Pen.
        assertTrue(text, text.contains("Potato Chips") && text.contains("Milk Tea") && !text.contains("Gel Pen"));
    }

    @Test
    public void hotShopThenShopPageThenGoodsIntoTheCart() throws Exception {
        Activity frame = launch(true);
        emptyCart();
        tab(frame, 2);
        // The "more" of the popular shops opens the hot shop list.
        mDriver.click(frame.findViewById(R.id.tvMore));
        Activity hot = mDriver.current();
        assertEquals("StoreHotListActivity", hot.getClass().getSimpleName());
        assertTrue(AppDriver.screenText(hot).contains("Quick Print"));
        // The Food filter drops Quick Print from the list.
        mDriver.clickText(hot, "Food");
        assertFalse(AppDriver.screenText(hot).contains("Quick Print"));
        mDriver.clickText(hot, "Tea Corner");
        Activity shop = mDriver.current();
        String text = AppDriver.screenText(shop);
        // The shop page shows its address and only its own goods.
        assertTrue(text, text.contains("Canteen 2") && text.contains("Milk Tea") && text.contains("Lemon Tea"));
        assertFalse(text, text.contains("Potato Chips"));

        mDriver.clickText(shop, "Lemon Tea");
        Activity goods = mDriver.current();
        assertEquals("StoreGoodsMoreDetailsActivity", goods.getClass().getSimpleName());
        assertTrue(AppDriver.screenText(goods).contains("Iced lemon tea."));
        // The cart button opens a popup for the count and choices; its confirm sends the request.
        mDriver.click(goods.findViewById(R.id.details_store_car));
        mDriver.click(popup().getContentView().findViewById(R.id.store_car_commint));
        assertEquals(goods.getString(R.string.life_add_car_success), ShadowToast.getTextOfLatestToast());
        // Goods 4 now has one line with one unit on the server.
        assertEquals(1, cartLine("4").optInt("number"));
        assertEquals("1", ((TextView) goods.findViewById(R.id.tv_shopcar_num)).getText().toString());
    }

    @Test
    public void goodsWithChoicesGoIntoTheCartWithThem() throws Exception {
        Activity frame = launch(true);
        emptyCart();
        tab(frame, 2);
        mDriver.clickText(frame, "Milk Tea");
        Activity goods = mDriver.current();
        mDriver.click(goods.findViewById(R.id.details_store_car));
        PopupWindow popup = popup();
        // Half is picked inside the popup; the other choice keeps its default.
        mDriver.clickText(popup.getContentView(), "Half");
        mDriver.click(popup.getContentView().findViewById(R.id.store_car_commint));
        // Choices are stored as name:value pairs, each followed by a space, so the string ends
        // with a space.
        assertEquals("Sugar:Half Ice:Normal ", cartLine("3").optString("newClasses"));
    }

    @Test
    public void cartNeedsLoginAndSoldOutGoodsCannotBeAdded() throws Exception {
        Activity frame = launch(false);
        tab(frame, 2);
        // performClick is used directly, because the driver's click would open the login screen
        // the setup leaves unopened.
        frame.findViewById(R.id.group_shopcar_num).performClick();
        assertEquals("com.zc.hsxy.LoginActivity", AppDriver.nextStarted());
        mDriver.clickText(frame, "Campus Mart");
        // The first ListView of the shop screen is the goods list.
        ListView goodsList = (ListView) first(mDriver.current().getWindow().getDecorView(), ListView.class);
        // Only rows in view are built, so the list is scrolled to its end to create Toothpaste's
        // row before clickText.
        goodsList.setSelection(goodsList.getCount() - 1);
        mDriver.settleQuietly();
        mDriver.clickText(mDriver.current(), "Toothpaste");
        Activity goods = mDriver.current();
        goods.findViewById(R.id.group_shopcar_num).performClick();
        assertEquals("com.zc.hsxy.LoginActivity", AppDriver.nextStarted());
        // Logs in without relaunching, so the goods screen stays current for the next tap.
        AppDriver.logIn("20230001", 1);
        mDriver.click(goods.findViewById(R.id.details_store_car));
        assertEquals(goods.getString(R.string.life_goods_sold_out), ShadowToast.getTextOfLatestToast());
        // A sold-out goods gets no cart line.
        assertEquals(null, cartLine("7"));
    }

    @Test
    public void cartChangesCountsWithinStockAndDeletes() throws Exception {
        Activity cart = cart("2", 2);
        assertTrue(AppDriver.screenText(cart).contains("Chocolate Bar"));
        // Plus raises goods 2 from 2 to 3 on the server.
        mDriver.click(rowOf(cart, "Chocolate Bar").findViewById(R.id.life_car_plus));
        assertEquals(3, cartLine("2").optInt("number"));
        // the stock is 3: one more is refused on the phone
        mDriver.click(rowOf(cart, "Chocolate Bar").findViewById(R.id.life_car_plus));
        assertEquals(3, cartLine("2").optInt("number"));
        // The refusal is shown as an alert dialog, which is dismissed before going on.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.dismiss();
        // Minus lowers the count from 3 to 2.
        mDriver.click(rowOf(cart, "Chocolate Bar").findViewById(R.id.life_car_minus));
        assertEquals(2, cartLine("2").optInt("number"));

        // Edit mode shows the row checkboxes that delete works on.
        mDriver.click(cart.findViewById(R.id.store_shopping_edit));
        mDriver.click(rowOf(cart, "Chocolate Bar").findViewById(R.id.life_car_check));
        mDriver.click(cart.findViewById(R.id.store_shopping_delete));
        // The delete removes the line on the server as well as on screen.
        assertEquals(null, cartLine("2"));
        assertFalse(AppDriver.screenText(cart).contains("Chocolate Bar"));
    }

    @Test
    public void afterADeleteALaterShopsGoodsStillTickTheirShop() throws Exception {
        Activity frame = launch(true);
        emptyCart();
        // Goods 1, 2 and 4 give rows of more than one shop; Lemon Tea (goods 4) belongs to Tea
        // Corner.
        saveCart("1", 1);
        saveCart("2", 1);
        saveCart("4", 1);
        tab(frame, 2);
        mDriver.click(frame.findViewById(R.id.group_shopcar_num));
        Activity cart = mDriver.current();
        mDriver.click(cart.findViewById(R.id.store_shopping_edit));
        mDriver.click(rowOf(cart, "Chocolate Bar").findViewById(R.id.life_car_check));
        mDriver.click(cart.findViewById(R.id.store_shopping_delete));
        // Ticking Lemon Tea, the only goods left under Tea Corner, must tick that shop's row after
        // the earlier delete has shifted the rows.
        mDriver.click(rowOf(cart, "Lemon Tea").findViewById(R.id.life_car_check));
        assertTrue(((CheckBox) rowOf(cart, "Tea Corner").findViewById(R.id.life_car_check)).isChecked());
    }

    @Test
    public void checkOutNeedsTheShopsMinimumThenAnAddressThenPlacesTheOrder() throws Exception {
        Activity cart = cart("1", 1);
        mDriver.click(rowOf(cart, "Potato Chips").findViewById(R.id.life_car_check));
        mDriver.click(cart.findViewById(R.id.but_pay));
        // 6.50 is below Campus Mart's minimum order of 10
        assertTrue(AppDriver.screenText(cart).contains("3.5"));
        ShadowDialog.getLatestDialog().dismiss();
        // Two units make 13.00, which reaches the minimum, so the next pay opens the order screen.
        mDriver.click(rowOf(cart, "Potato Chips").findViewById(R.id.life_car_plus));
        mDriver.click(cart.findViewById(R.id.but_pay));
        Activity order = mDriver.current();
        assertEquals("StoreCheckOrderActivity", order.getClass().getSimpleName());

        // no address yet: the dialog leads to the new-address form
        if (addressCount() == 0) {
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            mDriver.settleQuietly();
            Activity form = mDriver.current();
            assertEquals("StoreAddAddressActivity", form.getClass().getSimpleName());
            mDriver.click(form.findViewById(R.id.store_save_address));
            // An empty form is refused first with the name prompt.
            assertEquals("请输入收货人姓名", ShadowToast.getTextOfLatestToast());
            ((EditText) form.findViewById(R.id.address_contacter_name)).setText("Demo Student");
            ((EditText) form.findViewById(R.id.address_contacter_phone)).setText("12345");
            mDriver.click(form.findViewById(R.id.store_save_address));
            // "12345" fails the phone check.
            assertEquals(form.getString(R.string.login_register_phone_valid), ShadowToast.getTextOfLatestToast());
            ((EditText) form.findViewById(R.id.address_contacter_phone)).setText("13800000001");
            mDriver.click(form.findViewById(R.id.build));
            ListView buildings = (ListView) first(popup().getContentView(), ListView.class);
            // Item position 1 is the second building, "Dormitory 2".
            buildings.performItemClick(null, 1, 1);
            mDriver.settleQuietly();
            assertEquals("Dormitory 2", ((TextView) form.findViewById(R.id.tv_build)).getText().toString());
            mDriver.click(form.findViewById(R.id.store_save_address));
            assertTrue(form.isFinishing());
            // The saved address is now the server's only one.
            assertEquals(1, addressCount());
        }
        // The order screen shows the building of the address marked as default.
        assertTrue(AppDriver.screenText(order).contains(defaultAddress().optString("building")));

        // Orders placed before this test are counted so the new order is read at that index.
        int orders = mServer.list("life_orders").length();
        // With the cash option chosen, pay_finish places the order directly and goes to the finish
        // screen.
        mDriver.click(order.findViewById(R.id.store_goods_cash));
        mDriver.click(order.findViewById(R.id.pay_finish));
        assertEquals("StorePayFinishActivity", mDriver.current().getClass().getSimpleName());
        JSONObject placed = mServer.list("life_orders").getJSONObject(orders);
        assertEquals(1, placed.optInt("status"));
        assertEquals("Campus Mart", placed.optString("shopName"));
        assertEquals(2, placed.getJSONArray("orderGoods").getJSONObject(0).optInt("number"));
        // Placing the order removes its goods from the cart.
        assertEquals(null, cartLine("1"));
    }

    @Test
    public void checkOutShowsTheShopsDiscountAndTheDiscountedTotal() throws Exception {
        Activity cart = cart("4", 2);
        mDriver.click(rowOf(cart, "Lemon Tea").findViewById(R.id.life_car_check));
        mDriver.click(cart.findViewById(R.id.but_pay));
        Activity order = mDriver.current();
        assertEquals("StoreCheckOrderActivity", order.getClass().getSimpleName());
        // Tea Corner's 9 (of 10) takes 1.80 off 18.00; its delivery fee adds 1.00
        String text = AppDriver.screenText(order);
        assertTrue(text, text.contains(order.getString(R.string.store_check_order_discount)) && text.contains("-¥1.80"));
        // Two Lemon Tea make 18.00; 18.00 minus 1.80 plus the 1.00 delivery fee gives 17.20.
        assertEquals("¥17.20", ((TextView) order.findViewById(R.id.store_my_order_count_sum)).getText().toString());
    }

    @Test
    public void onlinePaymentHandsTheOrderToThePayScreen() throws Exception {
        Activity cart = cart("5", 4);
        mDriver.click(rowOf(cart, "Gel Pen").findViewById(R.id.life_car_check));
        // The address is saved through a direct request when none exists, so checkout does not
        // stop at the address dialog.
        if (addressCount() == 0) {
            call(TaskType.TaskOrMethod_UserAddressSaveUserAddress,
                    DataLoader.getInstance().setSaveUserAddressTypeParams("Demo", "13800000001", "", "1", "Library"));
        }
        mDriver.click(cart.findViewById(R.id.but_pay));
        Activity order = mDriver.current();
        assertEquals("StoreCheckOrderActivity", order.getClass().getSimpleName());
        mDriver.click(order.findViewById(R.id.pay_finish));
        Activity pay = mDriver.current();
        assertEquals("CommodityDetails", pay.getClass().getSimpleName());
        // The order reaches the pay screen with pay_type 7 and the goods name.
        assertEquals(7, pay.getIntent().getIntExtra("pay_type", 0));
        assertEquals("Gel Pen", pay.getIntent().getStringExtra("name"));
        JSONArray orders = mServer.list("life_orders");
        String dealNumber = orders.getJSONObject(orders.length() - 1).optString("dealNumber");
        assertTrue(AppDriver.screenText(pay).contains(dealNumber));
        // The newest order stays at status 0 while it waits for online payment.
        assertEquals(0, orders.getJSONObject(orders.length() - 1).optInt("status"));
    }

    @Test
    public void provinceThenCityIsReturnedWithItsCode() throws Exception {
        // no screen of the app starts the picker: it is opened as a caller would, for a result
        Activity picker = open(screen("store.StoreGetAddressActivity"));
        mDriver.clickText(picker, "河北省");
        mDriver.clickText(picker, "石家庄市");
        // The picked city and its code come back in the result intent.
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals("石家庄市", result.getStringExtra("city"));
        assertEquals("130100", result.getStringExtra("code"));
        picker = open(screen("store.StoreGetAddressActivity"));
        mDriver.clickText(picker, "北京市");
        assertEquals("110000", shadowOf(picker).getResultIntent().getStringExtra("code"));
        // An entry that returns at once carries only its code, with no city extra.
        assertEquals(null, shadowOf(picker).getResultIntent().getStringExtra("city"));
    }

    @Test
    public void myOrdersCancelWithAReasonAndAskForARefund() throws Exception {
        Activity frame = launch(true);
        // Index 4 is the Me tab, which holds the store order entry.
        tab(frame, 4);
        mDriver.click(frame.findViewById(R.id.mycenter_store_allorder));
        Activity orders = mDriver.current();
        assertEquals("StoreOrderActivity", orders.getClass().getSimpleName());
        mDriver.clickText(orders, "Unpaid");
        // The Unpaid filter hides the paid order M20231101002.
        assertFalse(AppDriver.screenText(orders).contains("M20231101002"));
        mDriver.click(rowOf(orders, "M20231101001").findViewById(R.id.store_my_order_cancleOrder));
        PopupWindow reasons = popup();
        mDriver.clickText(reasons.getContentView(), "Wrong address");
        // btnSure sends the cancel together with the reason picked in the popup.
        mDriver.click(reasons.getContentView().findViewById(R.id.btnSure));
        JSONObject cancelled = order("M20231101001");
        // The cancelled order has status 3 and keeps the reason, and it leaves the Unpaid list.
        assertEquals(3, cancelled.optInt("status"));
        assertEquals("Wrong address", cancelled.optString("cancelReason"));
        assertFalse(AppDriver.screenText(orders).contains("M20231101001"));

        mDriver.clickText(orders, "Paid");
        // The after-sale button on the Milk Tea row opens the refund screen.
        mDriver.click(rowOf(orders, "Milk Tea").findViewById(R.id.store_my_order_to_service));
        Activity refund = mDriver.current();
        assertEquals("RefundDetail", refund.getClass().getSimpleName());
        assertTrue(AppDriver.screenText(refund).contains("Refunds go back"));
        ((EditText) refund.findViewById(R.id.et_refund_reason)).setText("Too sweet");
        mDriver.click(refund.findViewById(R.id.btn_refund_submit));
        JSONObject line = order("M20231101002").getJSONArray("orderGoods").getJSONObject(0);
        // The goods line gets status "2", as a string, and a refund of 12.
        assertEquals("2", line.optString("status"));
        assertEquals(12, line.optDouble("refundMoney"), 0.001);
        // The orders list then shows the refund status text.
        assertTrue(AppDriver.screenText(orders).contains(orders.getString(R.string.pay_my_pay_list_status1)));
    }

    @Test
    public void secondHandLostAndRecruitListsDetailsAndSearch() throws Exception {
        Activity frame = launch(false);
        tab(frame, 2);
        // Walks up from the text view until it reaches the ancestor that holds the strip's more
        // button.
        View strip = find(frame.getWindow().getDecorView(), "Used Bicycle");
        while (strip.findViewById(R.id.moreTV) == null) {
            strip = (View) strip.getParent();
        }
        mDriver.click(strip.findViewById(R.id.moreTV));
        Activity market = mDriver.current();
        String text = AppDriver.screenText(market);
        assertTrue(text, text.contains("Used Bicycle") && !text.contains("Lost Campus Card"));
        // The view count is read first, since the shared server may have been visited by earlier
        // tests.
        int views = mServer.findById("life_secondHand", "1").optInt("pageView");
        mDriver.clickText(market, "Used Bicycle");
        Activity details = mDriver.current();
        assertTrue(AppDriver.screenText(details).contains("Meet on campus"));
        // Opening the details adds exactly one view.
        assertEquals(views + 1, mServer.findById("life_secondHand", "1").optInt("pageView"));

        // Tab 0 lists second-hand posts, tab 1 lost items and tab 2 recruits.
        ViewGroup tabs = (ViewGroup) market.findViewById(R.id.life_shl_tabs);
        mDriver.click(tabs.getChildAt(1));
        assertTrue(AppDriver.screenText(market).contains("Lost Campus Card"));
        mDriver.click(tabs.getChildAt(2));
        mDriver.clickText(market, "Library Assistant");
        assertTrue(AppDriver.screenText(mDriver.current()).contains("20 yuan/hour"));

        mDriver.click(tabs.getChildAt(0));
        mDriver.click(market.findViewById(R.id.secondhand_search));
        Activity search = mDriver.current();
        EditText key = (EditText) search.findViewById(R.id.et_search);
        key.setText("calculus");
        // The IME search action starts the search, just as the keyboard's search key does.
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        mDriver.settleQuietly();
        text = AppDriver.screenText(search);
        assertTrue(text, text.contains("Calculus Textbook") && !text.contains("Used Bicycle"));

        // a recruit's label follows its job nature: a full-time post for three people
        search.finish();
        mDriver.click(tabs.getChildAt(2));
        mDriver.click(market.findViewById(R.id.secondhand_search));
        search = mDriver.current();
        key = (EditText) search.findViewById(R.id.et_search);
        key.setText("lab");
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        mDriver.settleQuietly();
        text = AppDriver.screenText(search);
        // The label after the slash comes from the job nature.
        assertTrue(text, text.contains("Lab Technician") && text.contains("/全职"));
    }

    @Test
    public void searchFindsGoodsAndShopsAndCategoriesListShopsByType() throws Exception {
        Activity frame = launch(false);
        tab(frame, 2);
        mDriver.click(frame.findViewById(R.id.group_shop_search));
        Activity search = mDriver.current();
        assertEquals("StoreSearchActivity", search.getClass().getSimpleName());
        // An empty key is refused with a toast.
        mDriver.click(search.findViewById(R.id.search_commit));
        assertEquals(search.getString(R.string.life_search_key_empty), ShadowToast.getTextOfLatestToast());
        ((EditText) search.findViewById(R.id.store_search_edittext)).setText("tea");
        mDriver.click(search.findViewById(R.id.search_commit));
        String text = AppDriver.screenText(search);
        // "tea" matches Milk Tea and Lemon Tea but not Gel Pen.
        assertTrue(text, text.contains("Milk Tea") && text.contains("Lemon Tea") && !text.contains("Gel Pen"));
        mDriver.clickText(search, "Milk Tea");
        assertEquals("StoreGoodsMoreDetailsActivity", mDriver.current().getClass().getSimpleName());

        mDriver.click(frame.findViewById(R.id.group_more));
        Activity categories = mDriver.current();
        assertEquals("StoreCategoryActivity", categories.getClass().getSimpleName());
        // Food lists the shops of that type only.
        mDriver.clickText(categories, "Food");
        text = AppDriver.screenText(categories);
        assertTrue(text, text.contains("Tea Corner") && text.contains("Night Snacks") && !text.contains("Campus Mart"));
        mDriver.clickText(categories, "Night Snacks");
        // A closed shop shows the closed label on its page.
        assertTrue(AppDriver.screenText(mDriver.current()).contains(categories.getString(R.string.life_shop_closed)));
    }

    // ---------------------------------------------------------------- helpers

    /** Starts the app from its launcher, with the demo student's saved login or without. */
    private Activity launch(boolean signedIn) throws Exception {
        // Every launch uses sign 1, with the demo student's account or without one.
        Activity frame = mDriver.launch(signedIn ? "20230001" : null, 1);
        assertEquals("FrameActivity", frame.getClass().getSimpleName());
        return frame;
    }

    /** A tap on the frame's bottom tab. */
    private void tab(Activity frame, int index) throws Exception {
        ((ViewGroup) frame.findViewById(R.id.view_channel_tabbar)).getChildAt(index).performClick();
        mDriver.settleQuietly();
    }

    /** The cart opened from the life tab, holding only number of the goods. */
    private Activity cart(String goodsId, int number) throws Exception {
        // The cart holds only the given goods when it opens, because it is emptied first.
        Activity frame = launch(true);
        emptyCart();
        saveCart(goodsId, number);
        tab(frame, 2);
        mDriver.click(frame.findViewById(R.id.group_shopcar_num));
        Activity cart = mDriver.current();
        assertEquals("StoreShoppingCarActivity", cart.getClass().getSimpleName());
        return cart;
    }

    /** Empties the demo user's cart, as the cart's delete does. */
    private void emptyCart() throws Exception {
        String ids = "";
        JSONArray cart = mServer.list("life_cart");
        for (int i = 0; i < cart.length(); i++) {
            ids += cart.getJSONObject(i).optString("id") + ",";
        }
        // The request is skipped when the cart is empty, so no delete is sent with an empty id
        // list.
        if (ids.length() > 0) {
            call(TaskType.TaskOrMethod_ShoppingCarDelShoppingCar, DataLoader.getInstance().setDelShoppingCarTypeParams(ids));
        }
    }

    /** Sets the demo user's cart line of the goods to number, as the cart's count buttons do. */
    private void saveCart(String goodsId, int number) throws Exception {
        call(TaskType.TaskOrMethod_ShoppingCarSaveShoppingCar,
                DataLoader.getInstance().setsaveShoppingCarTypeParams(number, "", "", "0", goodsId, true, ""));
    }

    /** A request through the app's DataLoader, waited for; returns its result. */
    private Object call(TaskType type, HashMap<String, Object> params) throws Exception {
        // request waits for the answer and returns null when none comes.
        Object result = AppDriver.request(type, params);
        assertNotNull(type + " did not answer", result);
        return result;
    }

    /**
     * Returns the first cart line with that goods id, or null, which the removal checks rely on.
     */
    private JSONObject cartLine(String goodsId) throws Exception {
        JSONArray cart = mServer.list("life_cart");
        for (int i = 0; i < cart.length(); i++) {
            if (cart.getJSONObject(i).optString("goodsId").equals(goodsId)) {
                return cart.getJSONObject(i);
            }
        }
        return null;
    }

    /**
     * The number of addresses on the server, used to decide whether a new one must be made.
     */
    private int addressCount() throws Exception {
        return mServer.list("life_addresses").length();
    }

    /**
     * The address with mark 1 is the default one; null when none has it.
     */
    private JSONObject defaultAddress() throws Exception {
        JSONArray addresses = mServer.list("life_addresses");
        for (int i = 0; i < addresses.length(); i++) {
            if (addresses.getJSONObject(i).optInt("mark") == 1) {
                return addresses.getJSONObject(i);
            }
        }
        return null;
    }

    /**
     * Finds an order by its order number, or null.
     */
    private JSONObject order(String orderNum) throws Exception {
        JSONArray orders = mServer.list("life_orders");
        for (int i = 0; i < orders.length(); i++) {
            if (orders.getJSONObject(i).optString("orderNum").equals(orderNum)) {
                return orders.getJSONObject(i);
            }
        }
        return null;
    }

    /** An intent for an app screen named by its class under com.zc.hsxy. */
    private static Intent screen(String name) {
        // Builds an explicit intent so screens no other screen opens can still be started.
        return new Intent().setClassName(AppDriver.app(), "com.zc.hsxy." + name);
    }

    private Activity open(Intent intent) throws Exception {
        // The intent is started and settled, and whatever screen is then on top is returned.
        mDriver.start(intent);
        mDriver.settleQuietly();
        return mDriver.current();
    }

    private PopupWindow popup() {
        // The latest popup window must exist and still be showing before its content is used.
        PopupWindow popup = shadowOf(AppDriver.app()).getLatestPopupWindow();
        assertNotNull(popup);
        assertTrue(popup.isShowing());
        return popup;
    }
}
