package com.zc.hsxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.model.DataLoader;
import com.model.TaskListener;
import com.model.TaskType;
import com.priledor.PullToRefreshListView;
import com.util.MD5;

import campusserver.CampusServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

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
    AppDriver mDriver = new AppDriver();
    CampusServer mServer;
    List<ActivityController<? extends Activity>> mControllers = new ArrayList<ActivityController<? extends Activity>>();

    @Before
    public void server() throws Exception {
        mServer = AppDriver.server();
    }

    /** The app's message buses outlive a test: its screens are closed so they stop listening. */
    @After
    public void close() {
        for (int i = mControllers.size() - 1; i >= 0; i--) {
            try {
                mControllers.get(i).pause().stop().destroy();
            } catch (Throwable e) {
                // already closed
            }
        }
    }

    @Test
    public void lifeTabShowsTheMallHomeAndTheCartCount() throws Exception {
        Activity frame = launch(true);
        emptyCart();
        saveCart("5", 2);
        tab(frame, 2);
        ((PullToRefreshListView) frame.findViewById(R.id.pullto_listview)).startRefresh();
        settle();
        String text = AppDriver.screenText(frame);
        for (String shown : new String[] {"Popular Shops", "Campus Mart", "Tea Corner", "Milk Tea", "Campus Cafe set lunch", "Used Bicycle", "Gel Pen"}) {
            assertTrue(shown + " in " + text, text.contains(shown));
        }
        assertEquals("1", ((TextView) frame.findViewById(R.id.tv_shopcar_num)).getText().toString());
        clickText(frame, "Campus Mart");
        assertEquals("StorePersonActivity", mDriver.current().getClass().getSimpleName());
        click(frame.findViewById(R.id.group_shopcar_num));
        assertEquals("StoreShoppingCarActivity", mDriver.current().getClass().getSimpleName());
        assertTrue(AppDriver.screenText(mDriver.current()).contains("Gel Pen"));
    }

    @Test
    public void linkedMallPageShowsShopsAndLikedGoodsAndTodaysSpecials() throws Exception {
        // FragmentPageList, its only creator, is created nowhere: it is hosted here as it hosts it
        launch(false);
        Fragment street = (Fragment) Class.forName("com.zc.hsxy.phaset.FragmentHSStreet").newInstance();
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        mControllers.add(host);
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, street).commitNow();
        street.getClass().getMethod("setColumn", JSONObject.class).invoke(street, (Object) null);
        settle();
        String text = AppDriver.screenText(host.get());
        assertTrue(text, text.contains("Campus Mart") && text.contains("Quick Print") && text.contains("Potato Chips") && text.contains("¥2.50"));
        click(host.get().findViewById(R.id.view_module).findViewById(R.id.group_1));
        Activity specials = mDriver.current();
        assertEquals("StoreTodaySpecialActivity", specials.getClass().getSimpleName());
        text = AppDriver.screenText(specials);
        assertTrue(text, text.contains("Potato Chips") && text.contains("Milk Tea") && !text.contains("Gel Pen"));
    }

    @Test
    public void hotShopThenShopPageThenGoodsIntoTheCart() throws Exception {
        Activity frame = launch(true);
        emptyCart();
        tab(frame, 2);
        click(frame.findViewById(R.id.tvMore));
        Activity hot = mDriver.current();
        assertEquals("StoreHotListActivity", hot.getClass().getSimpleName());
        assertTrue(AppDriver.screenText(hot).contains("Quick Print"));
        clickText(hot, "Food");
        assertFalse(AppDriver.screenText(hot).contains("Quick Print"));
        clickText(hot, "Tea Corner");
        Activity shop = mDriver.current();
        String text = AppDriver.screenText(shop);
        assertTrue(text, text.contains("Canteen 2") && text.contains("Milk Tea") && text.contains("Lemon Tea"));
        assertFalse(text, text.contains("Potato Chips"));

        clickText(shop, "Lemon Tea");
        Activity goods = mDriver.current();
        assertEquals("StoreGoodsMoreDetailsActivity", goods.getClass().getSimpleName());
        assertTrue(AppDriver.screenText(goods).contains("Iced lemon tea."));
        click(goods.findViewById(R.id.details_store_car));
        click(popup().getContentView().findViewById(R.id.store_car_commint));
        assertEquals(goods.getString(R.string.life_add_car_success), ShadowToast.getTextOfLatestToast());
        assertEquals(1, cartLine("4").optInt("number"));
        assertEquals("1", ((TextView) goods.findViewById(R.id.tv_shopcar_num)).getText().toString());
    }

    @Test
    public void goodsWithChoicesGoIntoTheCartWithThem() throws Exception {
        Activity frame = launch(true);
        emptyCart();
        tab(frame, 2);
        clickText(frame, "Milk Tea");
        Activity goods = mDriver.current();
        click(goods.findViewById(R.id.details_store_car));
        PopupWindow popup = popup();
        clickText(popup.getContentView(), "Half");
        click(popup.getContentView().findViewById(R.id.store_car_commint));
        assertEquals("Sugar:Half Ice:Normal ", cartLine("3").optString("newClasses"));
    }

    @Test
    public void cartNeedsLoginAndSoldOutGoodsCannotBeAdded() throws Exception {
        Activity frame = launch(false);
        tab(frame, 2);
        frame.findViewById(R.id.group_shopcar_num).performClick();
        assertEquals("com.zc.hsxy.LoginActivity", nextStarted());
        clickText(frame, "Campus Mart");
        ListView goodsList = (ListView) first(mDriver.current().getWindow().getDecorView(), ListView.class);
        goodsList.setSelection(goodsList.getCount() - 1);
        settle();
        clickText(mDriver.current(), "Toothpaste");
        Activity goods = mDriver.current();
        goods.findViewById(R.id.group_shopcar_num).performClick();
        assertEquals("com.zc.hsxy.LoginActivity", nextStarted());
        login();
        click(goods.findViewById(R.id.details_store_car));
        assertEquals(goods.getString(R.string.life_goods_sold_out), ShadowToast.getTextOfLatestToast());
        assertEquals(null, cartLine("7"));
    }

    @Test
    public void cartChangesCountsWithinStockAndDeletes() throws Exception {
        Activity cart = cart("2", 2);
        assertTrue(AppDriver.screenText(cart).contains("Chocolate Bar"));
        click(rowOf(cart, "Chocolate Bar").findViewById(R.id.life_car_plus));
        assertEquals(3, cartLine("2").optInt("number"));
        // the stock is 3: one more is refused on the phone
        click(rowOf(cart, "Chocolate Bar").findViewById(R.id.life_car_plus));
        assertEquals(3, cartLine("2").optInt("number"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.dismiss();
        click(rowOf(cart, "Chocolate Bar").findViewById(R.id.life_car_minus));
        assertEquals(2, cartLine("2").optInt("number"));

        click(cart.findViewById(R.id.store_shopping_edit));
        click(rowOf(cart, "Chocolate Bar").findViewById(R.id.life_car_check));
        click(cart.findViewById(R.id.store_shopping_delete));
        assertEquals(null, cartLine("2"));
        assertFalse(AppDriver.screenText(cart).contains("Chocolate Bar"));
    }

    @Test
    public void checkOutNeedsTheShopsMinimumThenAnAddressThenPlacesTheOrder() throws Exception {
        Activity cart = cart("1", 1);
        click(rowOf(cart, "Potato Chips").findViewById(R.id.life_car_check));
        click(cart.findViewById(R.id.but_pay));
        // 6.50 is below Campus Mart's minimum order of 10
        assertTrue(AppDriver.screenText(cart).contains("3.5"));
        ShadowDialog.getLatestDialog().dismiss();
        click(rowOf(cart, "Potato Chips").findViewById(R.id.life_car_plus));
        click(cart.findViewById(R.id.but_pay));
        Activity order = mDriver.current();
        assertEquals("StoreCheckOrderActivity", order.getClass().getSimpleName());

        // no address yet: the dialog leads to the new-address form
        if (addressCount() == 0) {
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            settle();
            Activity form = mDriver.current();
            assertEquals("StoreAddAddressActivity", form.getClass().getSimpleName());
            click(form.findViewById(R.id.store_save_address));
            assertEquals("请输入收货人姓名", ShadowToast.getTextOfLatestToast());
            ((EditText) form.findViewById(R.id.address_contacter_name)).setText("Demo Student");
            ((EditText) form.findViewById(R.id.address_contacter_phone)).setText("12345");
            click(form.findViewById(R.id.store_save_address));
            assertEquals(form.getString(R.string.login_register_phone_valid), ShadowToast.getTextOfLatestToast());
            ((EditText) form.findViewById(R.id.address_contacter_phone)).setText("13800000001");
            click(form.findViewById(R.id.build));
            ListView buildings = (ListView) first(popup().getContentView(), ListView.class);
            buildings.performItemClick(null, 1, 1);
            settle();
            assertEquals("Dormitory 2", ((TextView) form.findViewById(R.id.tv_build)).getText().toString());
            click(form.findViewById(R.id.store_save_address));
            assertTrue(form.isFinishing());
            assertEquals(1, addressCount());
        }
        assertTrue(AppDriver.screenText(order).contains(defaultAddress().optString("building")));

        int orders = mServer.list("life_orders").length();
        click(order.findViewById(R.id.store_goods_cash));
        click(order.findViewById(R.id.pay_finish));
        assertEquals("StorePayFinishActivity", mDriver.current().getClass().getSimpleName());
        JSONObject placed = mServer.list("life_orders").getJSONObject(orders);
        assertEquals(1, placed.optInt("status"));
        assertEquals("Campus Mart", placed.optString("shopName"));
        assertEquals(2, placed.getJSONArray("orderGoods").getJSONObject(0).optInt("number"));
        assertEquals(null, cartLine("1"));
    }

    @Test
    public void onlinePaymentHandsTheOrderToThePayScreen() throws Exception {
        Activity cart = cart("5", 4);
        click(rowOf(cart, "Gel Pen").findViewById(R.id.life_car_check));
        if (addressCount() == 0) {
            call(TaskType.TaskOrMethod_UserAddressSaveUserAddress,
                    DataLoader.getInstance().setSaveUserAddressTypeParams("Demo", "13800000001", "", "1", "Library"));
        }
        click(cart.findViewById(R.id.but_pay));
        Activity order = mDriver.current();
        assertEquals("StoreCheckOrderActivity", order.getClass().getSimpleName());
        click(order.findViewById(R.id.pay_finish));
        Activity pay = mDriver.current();
        assertEquals("CommodityDetails", pay.getClass().getSimpleName());
        assertEquals(7, pay.getIntent().getIntExtra("pay_type", 0));
        assertEquals("Gel Pen", pay.getIntent().getStringExtra("name"));
        JSONArray orders = mServer.list("life_orders");
        String dealNumber = orders.getJSONObject(orders.length() - 1).optString("dealNumber");
        assertTrue(AppDriver.screenText(pay).contains(dealNumber));
        assertEquals(0, orders.getJSONObject(orders.length() - 1).optInt("status"));
    }

    @Test
    public void provinceThenCityIsReturnedWithItsCode() throws Exception {
        // no screen of the app starts the picker: it is opened as a caller would, for a result
        Activity picker = open(screen("store.StoreGetAddressActivity"));
        clickText(picker, "河北省");
        clickText(picker, "石家庄市");
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals("石家庄市", result.getStringExtra("city"));
        assertEquals("130100", result.getStringExtra("code"));
        picker = open(screen("store.StoreGetAddressActivity"));
        clickText(picker, "北京市");
        assertEquals("110000", shadowOf(picker).getResultIntent().getStringExtra("code"));
        assertEquals(null, shadowOf(picker).getResultIntent().getStringExtra("city"));
    }

    @Test
    public void myOrdersCancelWithAReasonAndAskForARefund() throws Exception {
        Activity frame = launch(true);
        tab(frame, 4);
        click(frame.findViewById(R.id.mycenter_store_allorder));
        Activity orders = mDriver.current();
        assertEquals("StoreOrderActivity", orders.getClass().getSimpleName());
        clickText(orders, "Unpaid");
        assertFalse(AppDriver.screenText(orders).contains("M20231101002"));
        click(rowOf(orders, "M20231101001").findViewById(R.id.store_my_order_cancleOrder));
        PopupWindow reasons = popup();
        clickText(reasons.getContentView(), "Wrong address");
        click(reasons.getContentView().findViewById(R.id.btnSure));
        JSONObject cancelled = order("M20231101001");
        assertEquals(3, cancelled.optInt("status"));
        assertEquals("Wrong address", cancelled.optString("cancelReason"));
        assertFalse(AppDriver.screenText(orders).contains("M20231101001"));

        clickText(orders, "Paid");
        click(rowOf(orders, "Milk Tea").findViewById(R.id.store_my_order_to_service));
        Activity refund = mDriver.current();
        assertEquals("RefundDetail", refund.getClass().getSimpleName());
        assertTrue(AppDriver.screenText(refund).contains("Refunds go back"));
        ((EditText) refund.findViewById(R.id.et_refund_reason)).setText("Too sweet");
        click(refund.findViewById(R.id.btn_refund_submit));
        JSONObject line = order("M20231101002").getJSONArray("orderGoods").getJSONObject(0);
        assertEquals("2", line.optString("status"));
        assertEquals(12, line.optDouble("refundMoney"), 0.001);
        assertTrue(AppDriver.screenText(orders).contains(orders.getString(R.string.pay_my_pay_list_status6)));
    }

    @Test
    public void secondHandLostAndRecruitListsDetailsAndSearch() throws Exception {
        Activity frame = launch(false);
        tab(frame, 2);
        View strip = find(frame.getWindow().getDecorView(), "Used Bicycle");
        while (strip.findViewById(R.id.moreTV) == null) {
            strip = (View) strip.getParent();
        }
        click(strip.findViewById(R.id.moreTV));
        Activity market = mDriver.current();
        String text = AppDriver.screenText(market);
        assertTrue(text, text.contains("Used Bicycle") && !text.contains("Lost Campus Card"));
        int views = mServer.findById("life_secondHand", "1").optInt("pageView");
        clickText(market, "Used Bicycle");
        Activity details = mDriver.current();
        assertTrue(AppDriver.screenText(details).contains("Meet on campus"));
        assertEquals(views + 1, mServer.findById("life_secondHand", "1").optInt("pageView"));

        ViewGroup tabs = (ViewGroup) market.findViewById(R.id.life_shl_tabs);
        click(tabs.getChildAt(1));
        assertTrue(AppDriver.screenText(market).contains("Lost Campus Card"));
        click(tabs.getChildAt(2));
        clickText(market, "Library Assistant");
        assertTrue(AppDriver.screenText(mDriver.current()).contains("20 yuan/hour"));

        click(tabs.getChildAt(0));
        click(market.findViewById(R.id.secondhand_search));
        Activity search = mDriver.current();
        EditText key = (EditText) search.findViewById(R.id.et_search);
        key.setText("calculus");
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
        text = AppDriver.screenText(search);
        assertTrue(text, text.contains("Calculus Textbook") && !text.contains("Used Bicycle"));
    }

    @Test
    public void searchFindsGoodsAndShopsAndCategoriesListShopsByType() throws Exception {
        Activity frame = launch(false);
        tab(frame, 2);
        click(frame.findViewById(R.id.group_shop_search));
        Activity search = mDriver.current();
        assertEquals("StoreSearchActivity", search.getClass().getSimpleName());
        click(search.findViewById(R.id.search_commit));
        assertEquals(search.getString(R.string.life_search_key_empty), ShadowToast.getTextOfLatestToast());
        ((EditText) search.findViewById(R.id.store_search_edittext)).setText("tea");
        click(search.findViewById(R.id.search_commit));
        String text = AppDriver.screenText(search);
        assertTrue(text, text.contains("Milk Tea") && text.contains("Lemon Tea") && !text.contains("Gel Pen"));
        clickText(search, "Milk Tea");
        assertEquals("StoreGoodsMoreDetailsActivity", mDriver.current().getClass().getSimpleName());

        click(frame.findViewById(R.id.group_more));
        Activity categories = mDriver.current();
        assertEquals("StoreCategoryActivity", categories.getClass().getSimpleName());
        clickText(categories, "Food");
        text = AppDriver.screenText(categories);
        assertTrue(text, text.contains("Tea Corner") && text.contains("Night Snacks") && !text.contains("Campus Mart"));
        clickText(categories, "Night Snacks");
        assertTrue(AppDriver.screenText(mDriver.current()).contains(categories.getString(R.string.life_shop_closed)));
    }

    // ---------------------------------------------------------------- helpers

    /** Starts the app from its launcher, with the demo student's saved login or without. */
    private Activity launch(boolean signedIn) throws Exception {
        if (signedIn) {
            AppDriver.saveLogin("20230001", 1);
        }
        Activity frame = mDriver.launch();
        assertEquals("FrameActivity", frame.getClass().getSimpleName());
        return frame;
    }

    /** A tap on the frame's bottom tab. */
    private void tab(Activity frame, int index) throws Exception {
        ((ViewGroup) frame.findViewById(R.id.view_channel_tabbar)).getChildAt(index).performClick();
        settle();
    }

    /** The cart opened from the life tab, holding only number of the goods. */
    private Activity cart(String goodsId, int number) throws Exception {
        Activity frame = launch(true);
        emptyCart();
        saveCart(goodsId, number);
        tab(frame, 2);
        click(frame.findViewById(R.id.group_shopcar_num));
        Activity cart = mDriver.current();
        assertEquals("StoreShoppingCarActivity", cart.getClass().getSimpleName());
        return cart;
    }

    private void login() throws Exception {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("account", "20230001");
        params.put("password", MD5.getStringMD5String(MD5.getStringMD5String("YOUR_PASSWORD_SALT" + "demo1234")));
        params.put("sign", 1);
        call(TaskType.TaskOrMethod_UserLogin, params);
        assertTrue(DataLoader.getInstance().isLogin());
    }

    /** Empties the demo user's cart, as the cart's delete does. */
    private void emptyCart() throws Exception {
        String ids = "";
        JSONArray cart = mServer.list("life_cart");
        for (int i = 0; i < cart.length(); i++) {
            ids += cart.getJSONObject(i).optString("id") + ",";
        }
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
        final Object[] result = new Object[1];
        DataLoader.getInstance().startTaskForResult(type, params, new TaskListener() {
            public void taskStarted(TaskType type) {
            }

            public void taskFinished(TaskType type, Object value, boolean isHistory) {
                result[0] = value;
            }

            public void taskIsCanceled(TaskType type) {
            }
        });
        for (int i = 0; i < 300 && result[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertNotNull(type + " did not answer", result[0]);
        return result[0];
    }

    private JSONObject cartLine(String goodsId) throws Exception {
        JSONArray cart = mServer.list("life_cart");
        for (int i = 0; i < cart.length(); i++) {
            if (cart.getJSONObject(i).optString("goodsId").equals(goodsId)) {
                return cart.getJSONObject(i);
            }
        }
        return null;
    }

    private int addressCount() throws Exception {
        return mServer.list("life_addresses").length();
    }

    private JSONObject defaultAddress() throws Exception {
        JSONArray addresses = mServer.list("life_addresses");
        for (int i = 0; i < addresses.length(); i++) {
            if (addresses.getJSONObject(i).optInt("mark") == 1) {
                return addresses.getJSONObject(i);
            }
        }
        return null;
    }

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
        return new Intent().setClassName(AppDriver.app(), "com.zc.hsxy." + name);
    }

    private Activity open(Intent intent) throws Exception {
        start(intent);
        settle();
        return mDriver.current();
    }

    private void start(Intent intent) throws Exception {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        mControllers.add(controller);
        mDriver.started.add(controller.get());
    }

    private PopupWindow popup() {
        PopupWindow popup = shadowOf(AppDriver.app()).getLatestPopupWindow();
        assertNotNull(popup);
        assertTrue(popup.isShowing());
        return popup;
    }

    private String nextStarted() {
        Intent next = shadowOf(AppDriver.app()).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    private void settle() throws Exception {
        settle(true);
    }

    /** Runs the looper until nothing happened for a while; started activities are created when asked. */
    private void settle(boolean startActivities) throws Exception {
        for (int quiet = 0; quiet < 12; quiet++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = startActivities ? shadowOf(AppDriver.app()).getNextStartedActivity() : null;
            if (next != null && next.getComponent() != null && !next.getComponent().getClassName().endsWith("LoginActivity")) {
                start(next);
                quiet = 0;
            }
            Thread.sleep(20);
        }
    }

    private void clickText(Activity activity, String text) throws Exception {
        clickText(activity.getWindow().getDecorView(), text);
    }

    private void clickText(View root, String text) throws Exception {
        View view = find(root, text);
        assertNotNull("no view shows " + text, view);
        click(view);
    }

    /** A tap: the view's own or an ancestor's click listener, or the item click of its list. */
    private void click(View view) throws Exception {
        for (View cell = view; cell != null; cell = cell.getParent() instanceof View ? (View) cell.getParent() : null) {
            if (cell.hasOnClickListeners()) {
                cell.performClick();
                break;
            }
            if (cell.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) cell.getParent();
                int position = list.getPositionForView(cell);
                list.performItemClick(cell, position, list.getItemIdAtPosition(position));
                break;
            }
        }
        settle();
    }

    /** The list row that shows the text. */
    private View rowOf(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        assertNotNull("no row shows " + text, view);
        while (!(view.getParent() instanceof AdapterView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static View first(View view, Class<?> type) {
        if (type.isInstance(view)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = first(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
