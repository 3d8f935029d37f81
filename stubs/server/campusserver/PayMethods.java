package campusserver;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Payment centre and group buying. Seed data: data/pay.json (keys pay_*).
 * Fees (pay_fees): the caller's bills, status 0 unpaid / 1 paid; their detail (meter readings,
 * payments made) in pay_feeDetails. Refunds (pay_refunds): status 0 to claim (no refund_account
 * yet) or being claimed, 1 paid out; overdue "0" means the claim period is over; refund_type 1
 * campus card, 2 bank card, 3 either. SaveNewOrders makes the order of another area's resource
 * a bill here too (is_platform 1, platform_id = its orderNum, resourceType/resourceId). Bank cards (pay_bankCards) of the banks in pay_banks.
 * Group buying: deals (pay_dealGoods) with packages, orders (pay_dealOrders: status 1 unpaid,
 * 2 to consume, 3 consumed, 4 expired, 5 reviewed), consumption codes (pay_dealCodes, verifyStatus
 * alike) and reviews (pay_dealEvaluations). Only the deal's shop (merchantUserId) confirms codes.
 * Paying: the pay-data methods record a payment (pay_payments, status "unpaid") and hand the app
 * the channel's order data. Only the channel's confirmation makes a payment "paid"; none reaches
 * this server, so PingNotifyPayResult refuses every payment that nobody set paid.
 */
class PayMethods {
	static final String Fees = "pay_fees", Refunds = "pay_refunds", Details = "pay_feeDetails", Banks = "pay_banks",
			Cards = "pay_bankCards", Payments = "pay_payments", Goods = "pay_dealGoods", Orders = "pay_dealOrders",
			Codes = "pay_dealCodes", Evaluations = "pay_dealEvaluations";
	static final String CampusCard = "一卡通号";
	// the triple-DES key and IV the app's com.util.Des3Utils shares with this server
	static final String Des3Key = "YOUR_DES3_SECRET_KEY_24B", Des3Iv = "01234567";

	static void register(CampusServer s) {
		try {
			s.mData.getJSONObject("settings").put("payCenterUrl", "/static/pay/explain.html");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}

		// ---- payment centre
		s.register("PayHomePage", call -> {
			int payCount = 0, refundCount = 0;
			JSONArray fees = mine(s, Fees, call), refunds = mine(s, Refunds, call);
			for (int i = 0; i < fees.length(); i++) {
				payCount += fees.getJSONObject(i).optInt("status") == 0 ? 1 : 0;
			}
			for (int i = 0; i < refunds.length(); i++) {
				refundCount += toClaim(refunds.getJSONObject(i)) ? 1 : 0;
			}
			JSONObject home = CampusServer.copy(s.mData.getJSONObject("pay_home"));
			return new JSONObject().put("item", home.put("url", call.url(home.optString("url"))).put("image", call.url(home.optString("image")))
					.put("pay_count", payCount).put("refund_count", refundCount));
		});
		s.register("GetWaitPayList", call -> CampusServer.page(mine(s, Fees, call), call));
		s.register("GetWaitPayRefundList", call -> CampusServer.page(mine(s, Refunds, call), call));
		// a bill's detail: water meter readings ("detail") and the payments made on it ("details")
		s.register("GetPayDetail", call -> {
			JSONObject fee = null, record = null;
			JSONArray fees = mine(s, Fees, call), details = s.list(Details);
			for (int i = 0; i < fees.length(); i++) {
				if (same(fees.getJSONObject(i), call, "extend_id", "fee_type")) {
					fee = fees.getJSONObject(i);
				}
			}
			for (int i = 0; fee != null && i < details.length(); i++) {
				if (same(details.getJSONObject(i), call, "extend_id", "fee_type")) {
					record = details.getJSONObject(i);
				}
			}
			if (record == null) {
				throw new CampusServer.Fail("The bill does not exist");
			}
			JSONObject detail = CampusServer.copy(record.optJSONObject("detail") != null ? record.getJSONObject("detail") : new JSONObject());
			detail.put("status", fee.optInt("status")).put("amount", fee.optDouble("amount"));
			return new JSONObject().put("item", new JSONObject().put("detail", detail)
					.put("details", record.optJSONArray("details") != null ? record.getJSONArray("details") : new JSONArray()));
		});

		// ---- refunds and bank cards
		s.register("PayCostBankList", call -> new JSONObject().put("items", urls(s.list(Banks), call)));
		s.register("PayCostUserBankList", call -> new JSONObject().put("items", urls(mine(s, Cards, call), call)));
		s.register("PayCostAddBankCard", call -> {
			String userId = call.user().optString("id"), name = call.param("name", "").trim(), account = call.param("account", "").trim();
			JSONObject bank = s.findById(Banks, call.param("bankId", ""));
			if (bank == null) {
				throw new CampusServer.Fail("Please choose a bank");
			}
			if (name.isEmpty()) {
				throw new CampusServer.Fail("Please enter the cardholder's name");
			}
			if (!account.matches("\\d{16,21}")) {
				throw new CampusServer.Fail("Please enter a valid card number");
			}
			JSONArray cards = mine(s, Cards, call);
			for (int i = 0; i < cards.length(); i++) {
				if (cards.getJSONObject(i).optString("account").equals(account)) {
					throw new CampusServer.Fail("This card is already bound");
				}
			}
			if (cards.length() >= 3) {
				throw new CampusServer.Fail("At most three bank cards can be bound");
			}
			s.list(Cards).put(new JSONObject().put("id", String.valueOf(s.nextId(Cards))).put("userId", userId).put("bankId", bank.optString("id"))
					.put("name", name).put("account", account).put("refund_bank", bank.optString("name")).put("image", bank.optString("image")));
			return new JSONObject().put("result", "1");
		});
		s.register("PayCostRemoveBankCard", call -> {
			JSONObject card = mineBy(s, Cards, "account", call.param("account", ""), call);
			if (card == null) {
				throw new CampusServer.Fail("The bank card does not exist");
			}
			s.removeById(Cards, card.optString("id"));
			return new JSONObject().put("result", "1");
		});
		// a claim: the refund goes to the caller's campus card, or to one of their bank cards
		s.register("PayCostSaveRefund", call -> {
			JSONObject user = call.user();
			JSONObject refund = mineBy(s, Refunds, "id", call.param("id", ""), call);
			if (refund == null) {
				throw new CampusServer.Fail("The refund does not exist");
			}
			if (!toClaim(refund)) {
				throw new CampusServer.Fail("0".equals(refund.optString("overdue")) && refund.optInt("status") == 0
						? "The claim period of this refund is over" : "This refund has already been claimed");
			}
			int type = refund.optInt("refund_type");
			String bankId = call.param("student_bank_id", "");
			if (bankId.isEmpty()) {
				if (type == 2) {
					throw new CampusServer.Fail("This refund can only be paid to a bank card");
				}
				refund.put("refund_bank", CampusCard).put("refund_account", user.optString("xh", user.optString("id")));
			} else {
				JSONObject card = mineBy(s, Cards, "id", bankId, call);
				if (type == 1) {
					throw new CampusServer.Fail("This refund can only be paid to the campus card");
				}
				if (card == null) {
					throw new CampusServer.Fail("Please choose a bank card");
				}
				refund.put("refund_bank", card.optString("refund_bank")).put("refund_account", card.optString("account"));
			}
			refund.put("createDate", System.currentTimeMillis());
			return new JSONObject().put("result", "1");
		});

		// ---- paying
		// a bill of the caller (orderNum = its id); at most what is still due
		s.register("GetWaitPayCenterParams", call -> {
			JSONObject fee = mineBy(s, Fees, "id", call.param("orderNum", ""), call);
			if (fee == null) {
				throw new CampusServer.Fail("The bill does not exist");
			}
			if (fee.optInt("status") == 1) {
				throw new CampusServer.Fail("This bill is already paid");
			}
			double money = call.params.containsKey("money") ? Double.parseDouble(call.param("money")) : 0;
			if (money < 0.01 || money > fee.optDouble("amount") - paid(s, fee) + 0.001) {
				throw new CampusServer.Fail("The amount must be between 0.01 and what is still due");
			}
			return pay(s, call, "fee", fee.optString("id"), money, fee.optString("title"), null);
		});
		// the order of a resource of any area (resourceType, resourceId; a third-party page sends its
		// signed order as "data"): a bill of the caller in the payment centre, one per resource
		s.register("SaveNewOrders", call -> {
			String type = call.param("resourceType", "");
			JSONObject due = due(s, call, type);
			String resourceId = due.optString("resourceId");
			JSONObject fee = null;
			for (int i = 0; i < s.list(Fees).length(); i++) {
				JSONObject one = s.list(Fees).getJSONObject(i);
				if (one.optString("userId").equals(call.user().optString("id")) && one.optInt("status") == 0
						&& type.equals(one.optString("resourceType")) && resourceId.equals(one.optString("resourceId"))) {
					fee = one;
				}
			}
			long now = System.currentTimeMillis();
			if (fee == null) {
				String id = String.valueOf(s.nextId(Fees)), orderNum = "R" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(now)) + id;
				Calendar today = Calendar.getInstance();
				int year = today.get(Calendar.YEAR) - (today.get(Calendar.MONTH) < Calendar.SEPTEMBER ? 1 : 0);
				fee = new JSONObject().put("id", id).put("userId", call.user().optString("id")).put("status", 0).put("overdue", 1)
						.put("school_year", year + "-" + (year + 1)).put("fee_type", "19".equals(type) ? "hsej_06" : "hsej_07")
						.put("extend_id", orderNum).put("icon", "").put("support_pay", "1").put("payTools", s.mData.getJSONObject("pay_home").optString("payTools"))
						.put("is_platform", 1).put("platform_id", orderNum).put("resourceType", type).put("resourceId", resourceId);
				s.list(Fees).put(fee);
			}
			fee.put("title", due.optString("description")).put("remark", due.optString("description"))
					.put("amount", due.optDouble("money")).put("createDate", now);
			if (due.opt("record") != null) {
				due.getJSONObject("record").put("orderNum", fee.optString("platform_id"));
			}
			return new JSONObject().put("payTools", fee.optString("payTools")).put("item", new JSONObject().put("orderNum", fee.optString("platform_id"))
					.put("description", fee.optString("title")).put("money", fee.optDouble("amount")));
		});
		// a bill made by SaveNewOrders (orderNum = its platform_id), else an order of another area found by its orderNum
		s.register("GetPayDataParams", call -> {
			JSONObject fee = mineBy(s, Fees, "platform_id", call.param("orderNum", ""), call);
			if (fee == null || !fee.has("resourceType")) {
				return payOrders(s, call, "orderNum");
			}
			if (fee.optInt("status") == 1) {
				throw new CampusServer.Fail("This bill is already paid");
			}
			return pay(s, call, "fee", fee.optString("id"), fee.optDouble("amount"), fee.optString("title"), null);
		});
		s.register("GetPayTypeParams", call -> payOrders(s, call, call.param("dealNumber", "").isEmpty() ? "orderNum" : "dealNumber"));
		s.register("GroupBuyingGetPayTypeParams", call -> {
			JSONObject order = unpaid(s, mineBy(s, Orders, "orderNum", call.param("orderNum", ""), call));
			return pay(s, call, "deal", order.optString("id"), order.optDouble("money"), deal(s, order).optString("name"), order.optString("id"));
		});
		// the app's word that a channel took the money: believed only for a payment the channel confirmed
		s.register("PingNotifyPayResult", call -> {
			JSONObject payment = mineBy(s, Payments, "payOrderNo", call.param("payOrderNo", ""), call);
			if (payment == null || !payment.optString("orderNum").equals(call.param("orderNum", ""))) {
				throw new CampusServer.Fail("The payment does not exist");
			}
			if (!"paid".equals(payment.optString("status"))) {
				throw new CampusServer.Fail("The payment has not been received");
			}
			if (!payment.optBoolean("settled")) {
				settle(s, payment);
			}
			return new JSONObject().put("result", "1");
		});

		// ---- group buying
		// the deals not yet over
		s.register("GroupBuyingGetActivityList", call -> {
			JSONArray items = new JSONArray(), goods = s.list(Goods);
			for (int i = 0; i < goods.length(); i++) {
				if (goods.getJSONObject(i).optLong("endTime") > System.currentTimeMillis()) {
					items.put(goods(s, goods.getJSONObject(i), call));
				}
			}
			return CampusServer.page(items, call);
		});
		s.register("GroupBuyingGetGoodsInfo", call -> {
			JSONObject g = s.findById(Goods, call.param("id", ""));
			if (g == null) {
				throw new CampusServer.Fail("The group buy does not exist");
			}
			JSONArray evaluations = evaluations(s, g.optString("id"), call);
			JSONObject item = goods(s, g, call).put("nowTime", System.currentTimeMillis()).put("totalEvaluate", evaluations.length());
			if (evaluations.length() > 0) {
				item.put("evaluateList", new JSONArray().put(evaluations.get(0)));
			}
			return new JSONObject().put("item", item);
		});
		s.register("GroupBuyingGoodsEvaluate", call -> CampusServer.page(evaluations(s, call.param("goodsId", ""), call), call));
		// an order of count of one package, at the deal's price; a free one needs no payment
		s.register("GroupBuyingSaveNewOrder", call -> {
			String userId = call.user().optString("id");
			JSONObject g = s.findById(Goods, call.param("goodsId", ""));
			long now = System.currentTimeMillis();
			if (g == null) {
				throw new CampusServer.Fail("The group buy does not exist");
			}
			if (now < g.optLong("startTime") || now >= g.optLong("endTime")) {
				throw new CampusServer.Fail(now < g.optLong("startTime") ? "The group buy has not started yet" : "The group buy is over");
			}
			JSONObject pack = null;
			JSONArray packs = g.optJSONArray("detailList");
			for (int i = 0; packs != null && i < packs.length(); i++) {
				if (packs.getJSONObject(i).optString("id").equals(call.param("detailId"))) {
					pack = packs.getJSONObject(i);
				}
			}
			if (pack == null) {
				throw new CampusServer.Fail("Please choose a package");
			}
			int count = call.intParam("count", 0);
			if (count < 1 || count > g.optInt("maxBuyNumber")) {
				throw new CampusServer.Fail("You can buy 1 to " + g.optInt("maxBuyNumber"));
			}
			String id = String.valueOf(s.nextId(Orders));
			double money = Math.round(pack.optDouble("price") * count * 100) / 100.0;
			JSONObject order = new JSONObject().put("id", id).put("orderNum", "G" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(now)) + id)
					.put("userId", userId).put("goodsId", g.optString("id")).put("detailId", pack.optString("id")).put("count", count)
					.put("money", money).put("status", 1).put("createDate", now).put("expireTime", now + g.optLong("validDays") * 24 * 3600 * 1000);
			s.list(Orders).put(order);
			if (money == 0) {
				consume(s, order);
			}
			return new JSONObject().put("item", new JSONObject().put("id", id).put("orderNum", order.optString("orderNum"))
					.put("money", money).put("paymentType", money > 0 ? 1 : 2)).put("payTools", g.optString("payTools"));
		});
		s.register("GroupBuyingOrderIsExist", call -> {
			JSONObject order = mineBy(s, Orders, "id", call.param("id", ""), call);
			if (order != null && !order.optString("orderNum").equals(call.param("orderNum", ""))) {
				order = null;
			}
			return new JSONObject().put("item", order(s, unpaid(s, order), call));
		});
		s.register("GroupBuyingListOrder", call -> {
			JSONArray orders = mine(s, Orders, call), items = new JSONArray();
			for (int i = orders.length() - 1; i >= 0; i--) {
				items.put(order(s, orders.getJSONObject(i), call));
			}
			return CampusServer.page(items, call).put("payTools", s.mData.getJSONObject("pay_home").optString("payTools"));
		});
		// an order, for its buyer or for the shop of its deal
		s.register("GroupBuyingGetOrderInfo", call -> {
			String userId = call.user().optString("id");
			JSONObject order = s.findById(Orders, call.param("id", ""));
			if (order == null || !(order.optString("userId").equals(userId) || deal(s, order).optString("merchantUserId").equals(userId))) {
				throw new CampusServer.Fail("The order does not exist");
			}
			return new JSONObject().put("item", order(s, order, call));
		});
		// the codes of the caller's order still to be used
		s.register("GroupBuyingGetBuyingCode", call -> {
			JSONObject order = mineBy(s, Orders, "id", call.param("id", ""), call);
			if (order == null) {
				throw new CampusServer.Fail("The order does not exist");
			}
			JSONArray codes = codes(s, order), items = new JSONArray();
			for (int i = 0; i < codes.length(); i++) {
				if (codes.getJSONObject(i).optInt("verifyStatus") == 2) {
					items.put(codes.getJSONObject(i));
				}
			}
			return new JSONObject().put("items", items);
		});
		// the shop takes a code: it is used; an order whose codes are all used is consumed
		s.register("GroupBuyingConfirmOrder", call -> {
			String userId = call.user().optString("id");
			JSONObject code = null;
			JSONArray all = s.list(Codes);
			for (int i = 0; i < all.length(); i++) {
				if (all.getJSONObject(i).optString("verifyCode").equals(call.param("verifyCode", ""))) {
					code = all.getJSONObject(i);
				}
			}
			JSONObject order = code == null ? null : s.findById(Orders, code.optString("orderId"));
			if (order == null) {
				throw new CampusServer.Fail("This consumption code does not exist");
			}
			if (!deal(s, order).optString("merchantUserId").equals(userId)) {
				throw new CampusServer.Fail("Only the shop of this group buy can take its codes");
			}
			codes(s, order);
			if (code.optInt("verifyStatus") == 4) {
				throw new CampusServer.Fail("This code has expired");
			}
			if (code.optInt("verifyStatus") != 2) {
				throw new CampusServer.Fail("This code has already been used");
			}
			code.put("verifyStatus", 3).put("useDate", System.currentTimeMillis());
			JSONArray codes = codes(s, order);
			boolean used = true;
			for (int i = 0; i < codes.length(); i++) {
				used &= codes.getJSONObject(i).optInt("verifyStatus") != 2;
			}
			if (used) {
				order.put("status", 3);
			}
			return new JSONObject().put("result", 1).put("item", order(s, order, call).put("orderId", order.optString("id")));
		});
		s.register("GroupBuyingSaveEvaluate", call -> {
			JSONObject user = call.user();
			JSONObject order = mineBy(s, Orders, "id", call.param("orderId", ""), call);
			int star = call.intParam("evaluate", 0);
			String content = call.param("content", "").trim();
			if (order == null || order.optInt("status") != 3) {
				throw new CampusServer.Fail("Only a used voucher can be reviewed");
			}
			if (star < 1 || star > 5) {
				throw new CampusServer.Fail("Please give the deal a rating");
			}
			if (content.isEmpty()) {
				throw new CampusServer.Fail("Please write your review");
			}
			s.list(Evaluations).put(new JSONObject().put("id", String.valueOf(s.nextId(Evaluations))).put("goodsId", order.optString("goodsId"))
					.put("orderId", order.optString("id")).put("userId", user.optString("id")).put("nickName", user.optString("nickName"))
					.put("image", user.optString("gktx")).put("evaluate", star).put("content", content)
					.put("createDate", System.currentTimeMillis()).put("images", new JSONArray()));
			order.put("status", 5);
			JSONArray codes = codes(s, order);
			for (int i = 0; i < codes.length(); i++) {
				codes.getJSONObject(i).put("verifyStatus", 5);
			}
			return new JSONObject().put("result", "1");
		});
	}

	// ---------------------------------------------------------------- paying

	/**
	 * What the caller owes for a resource: description, money, resourceId and the record that keeps the
	 * order number. 3 a third-party page's signed order, 19 an approved uni-office application, 99 the
	 * newcomer's network fee, 101 an alumni donation, 886 what a leave procedure still owes.
	 */
	static JSONObject due(CampusServer s, CampusServer.Call call, String type) throws Exception {
		String resourceId = call.param("resourceId", "");
		JSONObject due = new JSONObject().put("resourceId", resourceId);
		switch (type) {
		case "3":
			JSONObject order = new JSONObject(des3(call.param("data", "")));
			String signed = order.optString("description") + order.optString("feetype") + order.optString("money") + order.optString("uniqueid")
					+ order.optString("thirdordernum") + order.optString("clienturl");
			if (!md5(signed).toUpperCase().equals(order.optString("sign")) || order.optDouble("money", 0) <= 0) {
				throw new CampusServer.Fail("The order of the page is not valid");
			}
			return due.put("resourceId", order.optString("uniqueid") + ":" + order.optString("thirdordernum"))
					.put("description", order.optString("description")).put("money", order.optDouble("money"));
		case "19":
			JSONObject app = OfficeMethods.application(s, resourceId, call.user().optString("id"));
			if (app == null || app.optInt("auditStatus") != 2) {
				throw new CampusServer.Fail("The application is not waiting for payment");
			}
			return due.put("description", s.findById(OfficeMethods.Works, resourceId).optString("name")).put("money", app.optDouble("cost"))
					.put("record", app);
		case "99":
			JSONObject net = null;
			for (JSONObject step : EnrolMethods.each(s.list(EnrolMethods.Steps))) {
				if (EnrolMethods.isNet(step)) {
					net = EnrolMethods.stepItem(s, call, step, true);
					due.put("resourceId", step.optString("id"));
				}
			}
			if (net == null || net.optInt("completeStatus") != 0 || "0".equals(net.optString("canpay"))) {
				throw new CampusServer.Fail("Nothing to pay");
			}
			return due.put("description", net.optString("name")).put("money", net.optDouble("netWorkMoney", 0));
		case "101":
			JSONObject record = AlumniMethods.mine(s, AlumniMethods.Records, resourceId, call);
			if (record == null || !record.has("money")) {
				throw new CampusServer.Fail("The donation does not exist");
			}
			if (record.optInt("payStatus") != 0) {
				throw new CampusServer.Fail("The donation is already paid");
			}
			return due.put("description", record.optString("donationName")).put("money", record.optDouble("money")).put("record", record);
		case "886":
			for (JSONObject procedure : EnrolMethods.procedures(s, call)) {
				if (procedure.optString("proceduresId").equals(resourceId)) {
					double money = 0;
					for (JSONObject child : EnrolMethods.each(procedure.optJSONArray("childNode"))) {
						money += child.optInt("childStatus") == 0 ? child.optDouble("cost", 0) : 0;
					}
					if (money <= 0) {
						throw new CampusServer.Fail("Nothing to pay");
					}
					return due.put("description", procedure.optString("proceduresName")).put("money", money);
				}
			}
			throw new CampusServer.Fail("The procedure does not exist");
		default:
			throw new CampusServer.Fail("Unknown resource");
		}
	}

	/** The text of a third-party page's order: DESede/CBC of the key and IV shared with the app (com.util.Des3Utils). */
	static String des3(String data) throws Exception {
		javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("desede/CBC/PKCS5Padding");
		cipher.init(javax.crypto.Cipher.DECRYPT_MODE, javax.crypto.SecretKeyFactory.getInstance("desede")
				.generateSecret(new javax.crypto.spec.DESedeKeySpec(Des3Key.getBytes("UTF-8"))), new javax.crypto.spec.IvParameterSpec(Des3Iv.getBytes("UTF-8")));
		return new String(cipher.doFinal(java.util.Base64.getDecoder().decode(data)), "UTF-8");
	}

	/** A new unpaid payment of money for a record of business; the channel's order data for the app. */
	static JSONObject pay(CampusServer s, CampusServer.Call call, String business, String refId, double money, String name, String orderId)
			throws Exception {
		int payType = call.intParam("payType", 0);
		String id = String.valueOf(s.nextId(Payments));
		long now = System.currentTimeMillis();
		String payOrderNo = "P" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(now)) + id;
		JSONObject channel = s.mData.getJSONObject("pay_channels");
		String amount = String.format("%.2f", money);
		Object data;
		switch (payType) {
		case 5:
			data = "<html><body><h3>" + name + "</h3><p>" + payOrderNo + "</p><p>&yen;" + amount
					+ "</p><p>Online banking is not reachable here: the order stays unpaid.</p></body></html>";
			break;
		case 6:
			String biz = new JSONObject().put("out_trade_no", payOrderNo).put("total_amount", amount).put("subject", name).toString();
			String order = "app_id=" + channel.optString("alipayAppId") + "&method=alipay.trade.app.pay&biz_content="
					+ URLEncoder.encode(biz, "UTF-8");
			// The order string is signed here with an MD5 of the string plus the channel key.
			// Alipay's app-pay order strings instead carry an RSA or RSA2 signature and a
			// sign_type field, which this stub never adds.
			data = order + "&sign=" + md5(order + channel.optString("key"));
			break;
		case 7:
			String nonce = UUID.randomUUID().toString().replace("-", ""), stamp = String.valueOf(now / 1000);
			// The prepayid here is this server's own payOrderNo, and the sign is an MD5 of only
			// payOrderNo, nonce, stamp and key. In WeChat Pay, the prepayid comes back from the
			// unified-order call. The sign there covers the sorted appid, noncestr, package,
			// partnerid, prepayid and timestamp fields, with the key appended.
			data = new JSONObject().put("appid", channel.optString("wechatAppId")).put("partnerid", channel.optString("wechatPartnerId"))
					.put("prepayid", payOrderNo).put("package", "Sign=WXPay").put("noncestr", nonce).put("timestamp", stamp)
					.put("sign", md5(payOrderNo + nonce + stamp + channel.optString("key")).toUpperCase());
			break;
		case 8:
			// The tn here is this server's own payOrderNo, whereas UnionPay issues the tn from its
			// own server when the order is placed.
			data = new JSONObject().put("tn", payOrderNo);
			break;
		default:
			throw new CampusServer.Fail("Please choose a payment method");
		}
		s.list(Payments).put(new JSONObject().put("id", id).put("payOrderNo", payOrderNo).put("orderNum", call.param("orderNum", call.param("dealNumber", "")))
				.put("business", business).put("refId", refId).put("businessCode", call.param("businessCode", "")).put("money", money)
				.put("payType", payType).put("userId", call.user().optString("id")).put("status", "unpaid").put("createDate", now));
		JSONObject result = new JSONObject().put("data", data).put("payOrderNo", payOrderNo);
		return orderId != null ? result.put("orderId", orderId) : result;
	}

	/** Pays the caller's orders of other areas (any stored list but the pay centre's own) whose key is the param's. */
	static JSONObject payOrders(CampusServer s, CampusServer.Call call, String key) throws Exception {
		String value = call.param(key, ""), userId = call.user().optString("id"), name = call.param("name", "");
		double money = 0;
		int found = 0;
		for (Iterator<String> lists = s.mData.keys(); lists.hasNext();) {
			String listName = lists.next();
			JSONArray list = listName.startsWith("pay_") ? null : s.mData.optJSONArray(listName);
			for (int i = 0; list != null && i < list.length(); i++) {
				JSONObject record = list.optJSONObject(i);
				if (record != null && !value.isEmpty() && value.equals(record.optString(key))
						&& (!record.has("userId") || record.optString("userId").equals(userId))) {
					money += record.optDouble("money", 0);
					found++;
				}
			}
		}
		if (found == 0) {
			throw new CampusServer.Fail("The order does not exist");
		}
		return pay(s, call, key, value, money, name, null);
	}

	/** A confirmed payment reaches its record: a bill gets the payment, a group-buy order its codes. */
	static void settle(CampusServer s, JSONObject payment) throws Exception {
		long now = System.currentTimeMillis();
		String chargeType = payment.optInt("payType") == 5 ? "65" : "6" + (payment.optInt("payType") - 4);
		if (payment.optString("business").equals("fee")) {
			JSONObject fee = s.findById(Fees, payment.optString("refId"));
			JSONObject record = null;
			JSONArray details = s.list(Details);
			for (int i = 0; i < details.length(); i++) {
				if (details.getJSONObject(i).optString("extend_id").equals(fee.optString("extend_id"))
						&& details.getJSONObject(i).optString("fee_type").equals(fee.optString("fee_type"))) {
					record = details.getJSONObject(i);
				}
			}
			if (record != null) {
				if (!record.has("details")) {
					record.put("details", new JSONArray());
				}
				record.getJSONArray("details").put(new JSONObject().put("amount", payment.optDouble("money")).put("pay_time", now).put("charge_type", chargeType));
			}
			if (paid(s, fee) + (record == null ? payment.optDouble("money") : 0) >= fee.optDouble("amount") - 0.001) {
				fee.put("status", 1).put("pay_time", now).put("charge_type", chargeType);
			}
		} else if (payment.optString("business").equals("deal")) {
			JSONObject order = s.findById(Orders, payment.optString("refId"));
			order.put("paymentDate", now);
			consume(s, order);
		}
		payment.put("settled", true);
	}

	/** The sum paid on a bill so far (the payments in its detail). */
	static double paid(CampusServer s, JSONObject fee) throws Exception {
		double sum = 0;
		JSONArray details = s.list(Details);
		for (int i = 0; i < details.length(); i++) {
			JSONObject record = details.getJSONObject(i);
			JSONArray payments = record.optJSONArray("details");
			if (payments != null && record.optString("extend_id").equals(fee.optString("extend_id"))
					&& record.optString("fee_type").equals(fee.optString("fee_type"))) {
				for (int j = 0; j < payments.length(); j++) {
					sum += payments.getJSONObject(j).optDouble("amount", 0);
				}
			}
		}
		return sum;
	}

	static boolean toClaim(JSONObject refund) {
		String account = refund.optString("refund_account");
		return refund.optInt("status") == 0 && (account.isEmpty() || account.equals("null")) && !"0".equals(refund.optString("overdue"));
	}

	// ---------------------------------------------------------------- group buying

	/** A deal as the app shows it: images on this server, lowest price and number of packages. */
	static JSONObject goods(CampusServer s, JSONObject g, CampusServer.Call call) throws Exception {
		JSONObject item = CampusServer.copy(g);
		item.remove("merchantUserId");
		item.put("image", call.url(g.optString("image")));
		JSONArray images = item.optJSONArray("imageList");
		for (int i = 0; images != null && i < images.length(); i++) {
			images.getJSONObject(i).put("path", call.url(images.getJSONObject(i).optString("path")));
		}
		JSONArray packs = g.optJSONArray("detailList");
		double min = Double.MAX_VALUE;
		for (int i = 0; packs != null && i < packs.length(); i++) {
			min = Math.min(min, packs.getJSONObject(i).optDouble("price"));
		}
		return item.put("detailNumber", packs == null ? 0 : packs.length()).put("minPrice", packs == null || packs.length() == 0 ? 0 : min);
	}

	static JSONObject deal(CampusServer s, JSONObject order) throws Exception {
		JSONObject g = s.findById(Goods, order.optString("goodsId"));
		return g != null ? g : new JSONObject();
	}

	/** An order with its deal's name, image and labels, its count and its codes. */
	static JSONObject order(CampusServer s, JSONObject order, CampusServer.Call call) throws Exception {
		JSONObject g = goods(s, deal(s, order), call);
		JSONArray codes = codes(s, order);
		return CampusServer.copy(order).put("name", g.optString("name")).put("digest", g.optString("digest")).put("image", g.optString("image"))
				.put("labelList", g.optJSONArray("labelList")).put("detailNumber", g.optInt("detailNumber")).put("minPrice", g.optDouble("minPrice"))
				.put("payTools", g.optString("payTools")).put("number", order.optInt("count")).put("verifyList", codes);
	}

	/** The codes of an order; those past the order's expiry expire, and so does the order. */
	static JSONArray codes(CampusServer s, JSONObject order) throws Exception {
		JSONArray codes = new JSONArray(), all = s.list(Codes);
		boolean expired = order.optLong("expireTime") < System.currentTimeMillis();
		for (int i = 0; i < all.length(); i++) {
			JSONObject code = all.getJSONObject(i);
			if (code.optString("orderId").equals(order.optString("id"))) {
				if (expired && code.optInt("verifyStatus") == 2) {
					code.put("verifyStatus", 4);
				}
				codes.put(code);
			}
		}
		if (expired && order.optInt("status") == 2) {
			order.put("status", 4);
		}
		return codes;
	}

	/** A paid (or free) order: one code per voucher bought, to use until the order expires. */
	static void consume(CampusServer s, JSONObject order) throws Exception {
		order.put("status", 2);
		for (int i = 0; i < order.optInt("count"); i++) {
			String id = String.valueOf(s.nextId(Codes));
			String code = String.valueOf(100000000000L + Math.abs(UUID.randomUUID().getMostSignificantBits() % 900000000000L));
			s.list(Codes).put(new JSONObject().put("id", id).put("orderId", order.optString("id")).put("verifyCode", code)
					.put("verifyStatus", 2).put("expireTime", order.optLong("expireTime")));
		}
	}

	static JSONObject unpaid(CampusServer s, JSONObject order) throws Exception {
		if (order == null) {
			throw new CampusServer.Fail("The order does not exist");
		}
		if (order.optInt("status") != 1) {
			throw new CampusServer.Fail("This order is not waiting for payment");
		}
		if (deal(s, order).optLong("endTime") <= System.currentTimeMillis()) {
			throw new CampusServer.Fail("The group buy is over");
		}
		return order;
	}

	/** The reviews of a deal, newest first, with images on this server. */
	static JSONArray evaluations(CampusServer s, String goodsId, CampusServer.Call call) throws Exception {
		JSONArray all = s.list(Evaluations), items = new JSONArray();
		for (int i = all.length() - 1; i >= 0; i--) {
			if (all.getJSONObject(i).optString("goodsId").equals(goodsId)) {
				JSONObject item = CampusServer.copy(all.getJSONObject(i));
				JSONArray images = item.optJSONArray("images");
				for (int j = 0; images != null && j < images.length(); j++) {
					images.getJSONObject(j).put("path", call.url(images.getJSONObject(j).optString("path")));
				}
				items.put(item.put("image", call.url(item.optString("image"))));
			}
		}
		return items;
	}

	// ---------------------------------------------------------------- helpers

	/** Copies of the caller's records of a list, in stored order, icons and images on this server. */
	static JSONArray mine(CampusServer s, String listName, CampusServer.Call call) throws Exception {
		String userId = call.user().optString("id");
		JSONArray list = s.list(listName), items = new JSONArray();
		for (int i = 0; i < list.length(); i++) {
			if (list.getJSONObject(i).optString("userId").equals(userId)) {
				items.put(list.getJSONObject(i));
			}
		}
		return urls(items, call);
	}

	/** The caller's stored record of a list whose field has the value, or null. */
	static JSONObject mineBy(CampusServer s, String listName, String field, String value, CampusServer.Call call) throws Exception {
		String userId = call.user().optString("id");
		JSONArray list = s.list(listName);
		for (int i = 0; i < list.length(); i++) {
			JSONObject record = list.getJSONObject(i);
			if (record.optString("userId").equals(userId) && record.optString(field).equals(value)) {
				return record;
			}
		}
		return null;
	}

	static JSONArray urls(JSONArray list, CampusServer.Call call) throws Exception {
		JSONArray items = new JSONArray();
		for (int i = 0; i < list.length(); i++) {
			JSONObject item = CampusServer.copy(list.getJSONObject(i));
			for (String key : new String[] {"icon", "image"}) {
				if (item.has(key)) {
					item.put(key, call.url(item.optString(key)));
				}
			}
			items.put(item);
		}
		return items;
	}

	static String md5(String text) throws Exception {
		StringBuilder hex = new StringBuilder();
		for (byte b : java.security.MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
			hex.append(String.format("%02x", b));
		}
		return hex.toString();
	}

	static boolean same(JSONObject record, CampusServer.Call call, String... fields) {
		for (String field : fields) {
			if (!record.optString(field).equals(call.param(field, ""))) {
				return false;
			}
		}
		return true;
	}
}
