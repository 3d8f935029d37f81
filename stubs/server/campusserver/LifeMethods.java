package campusserver;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Life tab and mall: home page, shops and goods, the cart, delivery addresses, orders with cancel
 * and refund, second-hand / lost-and-found / recruitment posts. Seed data: data/life.json (keys
 * life_*). Order status: 0 unpaid, 1 paid (or cash on delivery), 2 finished, 3 cancelled, 4
 * refunding; order goods status: "1" kept, "2" refund asked.
 */
class LifeMethods {
	static final String Shops = "life_shops", Goods = "life_goods", Cart = "life_cart", Addresses = "life_addresses",
			Orders = "life_orders", SecondHand = "life_secondHand", Recruits = "life_recruits";

	static void register(CampusServer s) {
		s.register("MallHomeHome", call -> {
			JSONObject settings = s.mData.getJSONObject("life_settings");
			JSONArray shopList = new JSONArray(), hotShops = new JSONArray(), liked = new JSONArray(), recommend = new JSONArray(),
					custom = new JSONArray(), secondHand = new JSONArray();
			JSONArray homeShops = s.list("life_homeShopIds");
			for (int i = 0; i < homeShops.length(); i++) {
				shopList.put(new JSONObject().put("shop", shop(s, homeShops.getString(i))));
			}
			JSONArray hot = s.list("life_hotShopTypes").optJSONObject(0).optJSONArray("shopIds");
			for (int i = 0; i < hot.length(); i++) {
				hotShops.put(new JSONObject().put("shopId", shop(s, hot.getString(i))));
			}
			JSONArray goods = s.list(Goods);
			for (int i = 0; i < goods.length(); i++) {
				JSONObject g = goods(s, goods.getJSONObject(i));
				if (g.optBoolean("liked")) {
					liked.put(new JSONObject().put("goods", g));
				}
				if (g.optBoolean("recommend")) {
					recommend.put(g);
				}
				if (g.optBoolean("custom")) {
					custom.put(g);
				}
			}
			JSONArray posts = newest(s.list(SecondHand));
			for (int i = 0; i < posts.length() && secondHand.length() < 6; i++) {
				if (posts.getJSONObject(i).optInt("type") == 1) {
					secondHand.put(posts.getJSONObject(i));
				}
			}
			JSONObject recommendType = CampusServer.copy(s.findById("life_goodsTypes", settings.optString("recommendTypeId")));
			return new JSONObject().put("count", call.userId == null ? 0 : cartLines(s, call.userId).length())
					.put("banner", s.list("life_banners")).put("module", s.list("life_modules")).put("goodsType", s.list("life_goodsTypes"))
					.put("shopList", shopList).put("HotShopList", hotShops).put("goodsList", liked)
					.put("groupBuying", groupBuying(s, call)).put("secondHand", secondHand)
					.put("recommendType", recommendType.put("goods", recommend))
					.put("CustomGoodsList", custom).put("CustomTypeName", settings.optString("customTypeName"));
		});
		s.register("GetHotShopTypeList", call -> {
			JSONArray items = new JSONArray();
			JSONArray types = s.list("life_hotShopTypes");
			for (int i = 0; i < types.length(); i++) {
				JSONArray shops = new JSONArray();
				JSONArray ids = types.getJSONObject(i).getJSONArray("shopIds");
				for (int j = 0; j < ids.length(); j++) {
					shops.put(shop(s, ids.getString(j)));
				}
				items.put(new JSONObject().put("name", types.getJSONObject(i).optString("name")).put("shop", shops));
			}
			return new JSONObject().put("items", items);
		});
		// shops of a shop type and/or whose name has the key word, with the shop types
		s.register("ShopListShop", call -> {
			String typeId = call.param("typeId", ""), key = call.param("key", "").toLowerCase();
			JSONArray items = new JSONArray();
			JSONArray shops = s.list(Shops);
			for (int i = 0; i < shops.length(); i++) {
				JSONObject shop = shops.getJSONObject(i);
				if ((typeId.isEmpty() || typeId.equals(shop.optString("typeId"))) && shop.optString("name").toLowerCase().contains(key)) {
					items.put(shop(s, shop.optString("id")));
				}
			}
			return CampusServer.page(items, call).put("types", s.list("life_shopTypes"));
		});
		s.register("ShopGetShop", call -> new JSONObject().put("item", shop(s, call.param("id", ""))));
		// goods filtered by type, shop, key word, special offer or custom goods
		s.register("GoodsListGoods", call -> {
			String typeId = call.param("typeId", ""), shopId = call.param("shopId", ""), key = call.param("key", "").toLowerCase();
			boolean special = "1".equals(call.param("special")), custom = "1".equals(call.param("custom"));
			JSONArray items = new JSONArray();
			JSONArray goods = s.list(Goods);
			for (int i = 0; i < goods.length(); i++) {
				JSONObject g = goods.getJSONObject(i);
				if ((typeId.isEmpty() || typeId.equals(g.optString("typeId"))) && (shopId.isEmpty() || shopId.equals(g.optString("shopId")))
						&& g.optString("name").toLowerCase().contains(key) && (!special || g.optBoolean("special"))
						&& (!custom || g.optBoolean("custom"))) {
					items.put(goods(s, g));
				}
			}
			return CampusServer.page(items, call);
		});
		s.register("GoodsGetGoods", call -> {
			JSONObject g = s.findById(Goods, call.param("id", ""));
			if (g == null) {
				throw new CampusServer.Fail("The goods do not exist");
			}
			return new JSONObject().put("item", goods(s, g).put("shop", shop(s, g.optString("shopId"))));
		});

		// ---------------------------------------------------------------- cart
		s.register("ShoppingCarListShoppingCar", call -> {
			String userId = call.user().optString("id");
			JSONArray items = new JSONArray();
			JSONArray lines = cartLines(s, userId);
			for (int i = 0; i < lines.length(); i++) {
				JSONObject line = lines.getJSONObject(i);
				JSONObject g = s.findById(Goods, line.optString("goodsId"));
				JSONObject group = null;
				for (int j = 0; j < items.length(); j++) {
					if (items.getJSONObject(j).optString("shopId").equals(g.optString("shopId"))) {
						group = items.getJSONObject(j);
					}
				}
				if (group == null) {
					group = cartShop(s, userId, g.optString("shopId"));
					items.put(group);
				}
				group.getJSONArray("goods").put(new JSONObject().put("shoppingCarId", line.optString("id")).put("goodsId", g.optString("id"))
						.put("goodsName", g.optString("name")).put("image", g.optString("image")).put("colour", line.optString("colour"))
						.put("spec", line.optString("spec")).put("newClasses", line.optString("newClasses")).put("price", g.optDouble("price"))
						.put("money", g.optDouble("money")).put("number", line.optInt("number")).put("inventory", g.optInt("inventory")));
			}
			return new JSONObject().put("payType", s.mData.getJSONObject("life_settings").optString("payType")).put("items", items);
		});
		// adds number to the line of the same goods and choice, or (isUpdate) sets its number
		s.register("ShoppingCarSaveShoppingCar", call -> {
			String userId = call.user().optString("id");
			JSONObject g = s.findById(Goods, call.param("goodsId", ""));
			if (g == null) {
				throw new CampusServer.Fail("The goods do not exist");
			}
			if (shopClosed(s, g)) {
				throw new CampusServer.Fail("The shop is closed");
			}
			int number = call.intParam("number", 1);
			String colour = call.param("colour", ""), spec = call.param("spec", ""), newClasses = call.param("newClasses", "");
			JSONObject line = null;
			JSONArray lines = cartLines(s, userId);
			for (int i = 0; i < lines.length(); i++) {
				JSONObject l = lines.getJSONObject(i);
				if (l.optString("goodsId").equals(g.optString("id")) && l.optString("colour").equals(colour) && l.optString("spec").equals(spec)
						&& l.optString("newClasses").equals(newClasses)) {
					line = l;
				}
			}
			int total = "true".equals(call.param("isUpdate")) || line == null ? number : line.optInt("number") + number;
			if (number < 1 || total > g.optInt("inventory")) {
				throw new CampusServer.Fail("Only " + g.optInt("inventory") + " left in stock");
			}
			if (line == null) {
				line = new JSONObject().put("id", String.valueOf(s.nextId(Cart))).put("userId", userId).put("goodsId", g.optString("id"))
						.put("colour", colour).put("spec", spec).put("newClasses", newClasses);
				s.list(Cart).put(line);
			}
			line.put("number", total);
			return new JSONObject().put("result", "1").put("count", cartLines(s, userId).length());
		});
		s.register("ShoppingCarDelShoppingCar", call -> {
			String userId = call.user().optString("id");
			for (String id : call.param("ids", "").split(",")) {
				JSONObject line = s.findById(Cart, id);
				if (line != null && line.optString("userId").equals(userId)) {
					s.removeById(Cart, id);
				}
			}
			return new JSONObject().put("count", cartLines(s, userId).length());
		});
		// before check-out: the goods still sell and the cart's numbers are in stock
		s.register("ShoppingCarCheckGoods", call -> {
			String userId = call.user().optString("id");
			JSONArray lines = cartLines(s, userId);
			for (String id : call.param("ids", "").split(",")) {
				JSONObject g = s.findById(Goods, id);
				if (g == null) {
					throw new CampusServer.Fail("Some goods are no longer sold");
				}
				if (shopClosed(s, g)) {
					throw new CampusServer.Fail(s.findById(Shops, g.optString("shopId")).optString("name") + " is closed");
				}
				for (int i = 0; i < lines.length(); i++) {
					JSONObject line = lines.getJSONObject(i);
					if (line.optString("goodsId").equals(id) && line.optInt("number") > g.optInt("inventory")) {
						throw new CampusServer.Fail(g.optString("name") + ": only " + g.optInt("inventory") + " left in stock");
					}
				}
			}
			return new JSONObject().put("result", "1");
		});

		// ---------------------------------------------------------------- addresses
		s.register("UserAddressGetBuildingList", call -> new JSONObject().put("list", s.list("life_buildings")));
		s.register("UserAddressListUserAddress", call -> new JSONObject().put("items", byUser(s.list(Addresses), call.user().optString("id"))));
		// a new default address (mark 1) takes the default from the others; the first is the default
		s.register("UserAddressSaveUserAddress", call -> {
			String userId = call.user().optString("id");
			if (call.param("name", "").isEmpty() || call.param("phone", "").isEmpty() || call.param("building", "").isEmpty()) {
				throw new CampusServer.Fail("Name, phone and building are needed");
			}
			JSONArray mine = byUser(s.list(Addresses), userId);
			int mark = mine.length() == 0 ? 1 : call.intParam("mark", 0);
			if (mark == 1) {
				for (int i = 0; i < mine.length(); i++) {
					mine.getJSONObject(i).put("mark", 0);
				}
			}
			String id = String.valueOf(s.nextId(Addresses));
			s.list(Addresses).put(new JSONObject().put("id", id).put("userId", userId).put("name", call.param("name")).put("phone", call.param("phone"))
					.put("address", call.param("address", "")).put("building", call.param("building")).put("mark", mark));
			return new JSONObject().put("result", "1").put("id", id);
		});

		// ---------------------------------------------------------------- orders
		// one order per shop of "data"; stock goes down, the cart lines go, cash on delivery (payType 2) needs no payment
		s.register("OrdersSaveNewOrders", call -> {
			String userId = call.user().optString("id");
			JSONObject data = new JSONObject(call.param("data", "{}"));
			JSONArray shops = data.optJSONArray("data");
			if (shops == null || shops.length() == 0) {
				throw new CampusServer.Fail("The order has no goods");
			}
			for (int i = 0; i < shops.length(); i++) {
				JSONArray goods = shops.getJSONObject(i).optJSONArray("goods");
				for (int j = 0; goods != null && j < goods.length(); j++) {
					JSONObject g = s.findById(Goods, goods.getJSONObject(j).optString("goodsId"));
					if (g == null || shopClosed(s, g) || g.optInt("inventory") < goods.getJSONObject(j).optInt("number")) {
						throw new CampusServer.Fail((g == null ? "Some goods" : g.optString("name")) + " can't be ordered now");
					}
				}
			}
			long now = System.currentTimeMillis();
			String time = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(now));
			String dealNumber = "D" + time + s.nextId(Orders);
			long goodsLineId = 0;
			JSONArray orders = s.list(Orders);
			for (int i = 0; i < orders.length(); i++) {
				JSONArray lines = orders.getJSONObject(i).optJSONArray("orderGoods");
				for (int j = 0; lines != null && j < lines.length(); j++) {
					goodsLineId = Math.max(goodsLineId, lines.getJSONObject(j).optLong("id"));
				}
			}
			for (int i = 0; i < shops.length(); i++) {
				JSONObject shop = shops.getJSONObject(i);
				String id = String.valueOf(s.nextId(Orders));
				JSONArray orderGoods = new JSONArray();
				JSONArray goods = shop.optJSONArray("goods");
				for (int j = 0; goods != null && j < goods.length(); j++) {
					JSONObject line = goods.getJSONObject(j);
					JSONObject g = s.findById(Goods, line.optString("goodsId"));
					g.put("inventory", g.optInt("inventory") - line.optInt("number")).put("sales", g.optInt("sales") + line.optInt("number"));
					s.removeById(Cart, line.optString("shoppingCarId"));
					orderGoods.put(new JSONObject().put("id", String.valueOf(++goodsLineId)).put("goodsId", g.optString("id"))
							.put("goodsName", g.optString("name")).put("goodsImage", g.optString("image"))
							.put("spec", line.has("newClasses") ? line.optString("newClasses") : (line.optString("colour") + " " + line.optString("spec")).trim())
							.put("price", line.optDouble("price")).put("number", line.optInt("number")).put("status", "1")
							.put("money", line.optDouble("price") * line.optInt("number")));
				}
				JSONObject order = new JSONObject().put("id", id).put("orderNum", "M" + time + id).put("dealNumber", dealNumber)
						.put("userId", userId).put("shopId", shop.optString("shopId")).put("shopName", shop.optString("shopName"))
						.put("status", "2".equals(data.optString("payType")) ? 1 : 0).put("payType", data.optString("payType"))
						.put("money", shop.optDouble("money")).put("deliverFee", shop.optDouble("deliverFee", 0)).put("means", shop.optInt("means"))
						.put("deliver", shop.optJSONObject("deliver")).put("userRemark", shop.optString("userRemark"))
						.put("discount", shop.optDouble("discount", 0)).put("discountMoney", shop.optDouble("discountMoney", 0))
						.put("fullDiscountMoney", shop.optDouble("fullDiscountMoney", 0)).put("firstDiscountMoney", shop.optDouble("firstDiscountMoney", 0))
						.put("firstDiscountLimit", shop.optDouble("firstDiscountLimit", 0)).put("createDate", now).put("orderGoods", orderGoods);
				orders.put(order);
			}
			return new JSONObject().put("result", "1").put("dealNumber", dealNumber)
					.put("payTools", s.mData.getJSONObject("life_settings").optString("payTools"));
		});
		s.register("OrdersListOrders", call -> {
			String status = call.param("status", "");
			JSONArray items = new JSONArray();
			JSONArray orders = newest(byUser(s.list(Orders), call.user().optString("id")));
			for (int i = 0; i < orders.length(); i++) {
				if (status.isEmpty() || status.equals(orders.getJSONObject(i).optString("status"))) {
					items.put(orders.getJSONObject(i));
				}
			}
			return CampusServer.page(items, call).put("cancelReason", s.mData.getJSONObject("life_settings").optJSONArray("cancelReason"));
		});
		// an unpaid or paid order is cancelled and its goods go back to stock
		s.register("CancelOrders", call -> {
			JSONObject order = null;
			JSONArray orders = byUser(s.list(Orders), call.user().optString("id"));
			for (int i = 0; i < orders.length(); i++) {
				if (orders.getJSONObject(i).optString("orderNum").equals(call.param("orderNum"))) {
					order = orders.getJSONObject(i);
				}
			}
			if (order == null) {
				throw new CampusServer.Fail("The order does not exist");
			}
			if (order.optInt("status") != 0 && order.optInt("status") != 1) {
				throw new CampusServer.Fail("This order can no longer be cancelled");
			}
			JSONArray lines = order.getJSONArray("orderGoods");
			for (int i = 0; i < lines.length(); i++) {
				JSONObject g = s.findById(Goods, lines.getJSONObject(i).optString("goodsId"));
				if (g != null) {
					g.put("inventory", g.optInt("inventory") + lines.getJSONObject(i).optInt("number"));
				}
			}
			order.put("status", 3).put("cancelReason", call.param("reason", ""));
			return new JSONObject().put("result", "1");
		});
		s.register("GetRefundInfo", call -> new JSONObject().put("info", s.mData.getJSONObject("life_settings").optString("refundInfo")));
		// a refund asked for one goods line of a paid order, at most its price (and the delivery fee)
		s.register("UpdataOrderGoods", call -> {
			JSONArray orders = byUser(s.list(Orders), call.user().optString("id"));
			for (int i = 0; i < orders.length(); i++) {
				JSONObject order = orders.getJSONObject(i);
				JSONArray lines = order.getJSONArray("orderGoods");
				for (int j = 0; j < lines.length(); j++) {
					JSONObject line = lines.getJSONObject(j);
					if (!line.optString("id").equals(call.param("id"))) {
						continue;
					}
					if (order.optInt("status") != 1 || !(line.optString("status").equals("1") || line.optString("status").equals("11"))) {
						throw new CampusServer.Fail("These goods can't be refunded");
					}
					if (call.param("reason", "").isEmpty()) {
						throw new CampusServer.Fail("Please give a reason");
					}
					double money = Double.parseDouble(call.param("money", "0"));
					double limit = line.optDouble("money") + ("1".equals(call.param("isRefundDeliverFee")) ? order.optDouble("deliverFee", 0) : 0);
					if (money < 0 || money > limit + 0.005) {
						throw new CampusServer.Fail("The refund is more than was paid");
					}
					line.put("status", "2").put("refundMoney", money).put("refundReason", call.param("reason"));
					boolean allRefunding = true;
					for (int k = 0; k < lines.length(); k++) {
						allRefunding &= lines.getJSONObject(k).optString("status").equals("2");
					}
					if (allRefunding) {
						order.put("status", 4);
					}
					return new JSONObject().put("result", 1).put("id", line.optString("id")).put("status", "2").put("orderStatus", order.optString("status"));
				}
			}
			throw new CampusServer.Fail("The order goods do not exist");
		});

		// ---------------------------------------------------------------- second-hand, lost and found, recruitment
		// resourceType 17: second-hand (type 1) and lost and found (type 2), 21: recruitment; the
		// page is the "items" of the one element of "items"
		s.register("SecondHandSerach", call -> {
			boolean recruit = "21".equals(call.param("resourceType"));
			String type = call.param("type", ""), key = call.param("key", "").toLowerCase();
			JSONArray found = new JSONArray();
			JSONArray posts = newest(s.list(recruit ? Recruits : SecondHand));
			for (int i = 0; i < posts.length(); i++) {
				JSONObject post = posts.getJSONObject(i);
				String text = (post.optString("name") + " " + post.optString(recruit ? "jobContent" : "content")).toLowerCase();
				if ((recruit || type.isEmpty() || type.equals(post.optString("type"))) && text.contains(key)) {
					found.put(post);
				}
			}
			return new JSONObject().put("items", new JSONArray().put(CampusServer.page(found, call)));
		});
		s.register("SecondHandGetSecondHand", call -> new JSONObject().put("item", viewed(s, SecondHand, call.param("id", ""))));
		s.register("RecruitGetRecruit", call -> new JSONObject().put("item", viewed(s, Recruits, call.param("id", ""))));
	}

	/** The group buys still on sale (the payment area's pay_dealGoods) with the number bought. */
	static JSONArray groupBuying(CampusServer s, CampusServer.Call call) throws Exception {
		JSONArray items = new JSONArray();
		JSONArray goods = s.list("pay_dealGoods"), orders = s.list("pay_dealOrders");
		for (int i = 0; i < goods.length(); i++) {
			JSONObject g = goods.getJSONObject(i);
			if (g.optLong("endTime") > System.currentTimeMillis()) {
				int bought = 0;
				for (int j = 0; j < orders.length(); j++) {
					if (orders.getJSONObject(j).optString("goodsId").equals(g.optString("id"))) {
						bought += orders.getJSONObject(j).optInt("count");
					}
				}
				items.put(PayMethods.goods(s, g, call).put("buyingNumber", bought));
			}
		}
		return items;
	}

	/** The shop with its type name; Fail when there is none. */
	static JSONObject shop(CampusServer s, String id) throws Exception {
		JSONObject shop = s.findById(Shops, id);
		if (shop == null) {
			throw new CampusServer.Fail("The shop does not exist");
		}
		JSONObject type = s.findById("life_shopTypes", shop.optString("typeId"));
		return CampusServer.copy(shop).put("typeName", type == null ? "" : type.optString("name"));
	}

	/** Goods as the lists show them: also goodName / goodId and the shop's state. */
	static JSONObject goods(CampusServer s, JSONObject g) throws Exception {
		JSONObject shop = s.findById(Shops, g.optString("shopId"));
		int status = shop == null ? 9 : shop.optInt("isBusiness");
		return CampusServer.copy(g).put("goodName", g.optString("name")).put("goodId", g.optString("id")).put("shopStatus", status).put("shop_status", status);
	}

	static boolean shopClosed(CampusServer s, JSONObject g) throws Exception {
		JSONObject shop = s.findById(Shops, g.optString("shopId"));
		return shop == null || shop.optInt("isBusiness") == 9;
	}

	/** A shop of the cart with its delivery and discount terms; the new-customer offer holds while the user has no order there. */
	static JSONObject cartShop(CampusServer s, String userId, String shopId) throws Exception {
		JSONObject shop = s.findById(Shops, shopId);
		JSONObject group = new JSONObject().put("shopId", shopId).put("shopName", shop.optString("name")).put("address", shop.optString("address"))
				.put("deliver", shop.optString("deliver")).put("deliverFee", shop.optDouble("deliverFee", 0))
				.put("fullReduction", shop.optString("fullReduction")).put("sendingFee", shop.optDouble("sendingFee", 0))
				.put("payType", shop.optString("payType")).put("discount", shop.optDouble("discount", 0)).put("goods", new JSONArray());
		if (shop.has("fullDiscount")) {
			group.put("fullDiscount", shop.getJSONArray("fullDiscount"));
		}
		if (shop.has("newCustomerDiscount")) {
			boolean first = true;
			JSONArray orders = byUser(s.list(Orders), userId);
			for (int i = 0; i < orders.length(); i++) {
				first &= !(orders.getJSONObject(i).optString("shopId").equals(shopId) && orders.getJSONObject(i).optInt("status") != 3);
			}
			group.put("isFirst", first ? "1" : "0").put("newCustomerDiscount", shop.optDouble("newCustomerDiscount"))
					.put("newCustomerLimit", shop.optDouble("newCustomerLimit", 0));
		}
		return group;
	}

	static JSONArray cartLines(CampusServer s, String userId) throws Exception {
		return byUser(s.list(Cart), userId);
	}

	/** The records of the list that belong to the user (the same objects). */
	static JSONArray byUser(JSONArray list, String userId) {
		JSONArray mine = new JSONArray();
		for (int i = 0; i < list.length(); i++) {
			if (list.optJSONObject(i).optString("userId").equals(userId)) {
				mine.put(list.optJSONObject(i));
			}
		}
		return mine;
	}

	/** The records, newest createDate first. */
	static JSONArray newest(JSONArray list) {
		java.util.List<JSONObject> sorted = new java.util.ArrayList<>();
		for (int i = 0; i < list.length(); i++) {
			sorted.add(list.optJSONObject(i));
		}
		sorted.sort((a, b) -> Long.compare(b.optLong("createDate"), a.optLong("createDate")));
		return new JSONArray(sorted);
	}

	/** The post of the list, counted as viewed once more. */
	static JSONObject viewed(CampusServer s, String list, String id) throws Exception {
		JSONObject post = s.findById(list, id);
		if (post == null) {
			throw new CampusServer.Fail("The post does not exist");
		}
		post.put("pageView", post.optInt("pageView") + 1);
		return post;
	}
}
