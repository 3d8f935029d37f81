package campusserver;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Campus hall: service types and services, the hall's home page, my favourite services, my campus
 * and the campus-card records. Seed data: data/hall.json (keys hall_*).
 */
class HallMethods {
	static final String Types = "hall_serviceTypes", Services = "hall_services";

	static void register(CampusServer s) {
		// hot lists: services whose hotType is 2 (services), 3 (office work) or 4 (courses)
		s.register("CampusGetHomePage", call -> new JSONObject()
				.put("banner", urls(s.list("hall_banners"), call))
				.put("hotServerType", select(s, Types, "hot", "true", call))
				.put("hotServer", services(s, call, "2", null))
				.put("hotWork", services(s, call, "3", null))
				.put("hotVideo", services(s, call, "4", null)));
		// the types (all, or the one of typeId), each with its services of the hot type ("1" = all)
		s.register("CampusGetListTypes", call -> {
			String typeId = call.param("typeId", "");
			JSONArray items = new JSONArray();
			JSONArray types = s.list(Types);
			for (int i = 0; i < types.length(); i++) {
				JSONObject type = CampusServer.copy(types.getJSONObject(i));
				if (typeId.isEmpty() || typeId.equals(type.optString("id"))) {
					items.put(type.put("campusServer", services(s, call, call.param("type", "1"), type.optString("id"))));
				}
			}
			return new JSONObject().put("items", items);
		});
		s.register("CampusListTypes", call -> new JSONObject().put("items", s.list(Types)));
		s.register("CampusGetServer", call -> {
			JSONObject service = s.findById(Services, call.param("serverId", ""));
			if (service == null) {
				throw new CampusServer.Fail("The service does not exist");
			}
			return new JSONObject().put("item", service(s, service, call));
		});
		// the caller's favourite services (none before login)
		s.register("CampusFavorites", call -> {
			JSONArray mine = new JSONArray();
			JSONArray services = services(s, call, "1", null);
			for (int i = 0; i < services.length(); i++) {
				if (services.getJSONObject(i).optBoolean("isFavorite")) {
					mine.put(services.get(i));
				}
			}
			return CampusServer.page(mine, call).put("banner", urls(s.list("hall_favoriteBanners"), call));
		});
		s.register("MycampusGet", call -> {
			JSONObject campus = s.mData.getJSONObject("hall_mycampus");
			return new JSONObject().put("banner", urls(campus.getJSONArray("banner"), call))
					.put("notifies", urls(campus.getJSONArray("notifies"), call))
					.put("ads", urls(campus.getJSONArray("ads"), call))
					.put("services", services(s, call, "1", null));
		});
		// the caller's card records of one business code (0 = all), newest first by createDate
		s.register("OneCardSolutionList", call -> {
			String userId = call.user().optString("id");
			int code = call.intParam("code", 0);
			JSONArray records = s.list("hall_oneCardRecords");
			JSONArray mine = new JSONArray();
			for (int i = records.length() - 1; i >= 0; i--) {
				JSONObject record = records.getJSONObject(i);
				if (record.optString("userId").equals(userId) && (code == 0 || record.optInt("code") == code)) {
					mine.put(record);
				}
			}
			return CampusServer.page(HomeMethods.newestFirst(mine), call);
		});
	}

	/** Services (of a type when typeId is given) with the hot type ("1" = any). */
	static JSONArray services(CampusServer s, CampusServer.Call call, String hotType, String typeId) throws Exception {
		JSONArray all = s.list(Services);
		JSONArray result = new JSONArray();
		for (int i = 0; i < all.length(); i++) {
			JSONObject service = all.getJSONObject(i);
			if (("1".equals(hotType) || service.optString("hotType").equals(hotType))
					&& (typeId == null || service.optString("typeId").equals(typeId))) {
				result.put(service(s, service, call));
			}
		}
		return result;
	}

	/** A copy of the service with absolute urls and the caller's favourite mark. */
	static JSONObject service(CampusServer s, JSONObject service, CampusServer.Call call) throws Exception {
		return url(service, call).put("isFavorite", isFavorite(s, call.userId, "5", service.optString("id")));
	}

	/** Whether the user keeps the resource among the favourites that FavoriteApply stores. */
	static boolean isFavorite(CampusServer s, String userId, String resourceType, String resourceId) throws Exception {
		JSONArray favorites = s.list("favorites");
		for (int i = 0; userId != null && i < favorites.length(); i++) {
			JSONObject favorite = favorites.getJSONObject(i);
			if (favorite.optString("userId").equals(userId) && favorite.optString("resourceType").equals(resourceType)
					&& favorite.optString("resourceId").equals(resourceId)) {
				return true;
			}
		}
		return false;
	}

	static JSONArray select(CampusServer s, String list, String key, String value, CampusServer.Call call) throws Exception {
		JSONArray all = s.list(list), result = new JSONArray();
		for (int i = 0; i < all.length(); i++) {
			if (value.equals(all.getJSONObject(i).optString(key))) {
				result.put(url(all.getJSONObject(i), call));
			}
		}
		return result;
	}

	static JSONArray urls(JSONArray list, CampusServer.Call call) throws Exception {
		JSONArray result = new JSONArray();
		for (int i = 0; i < list.length(); i++) {
			result.put(url(list.getJSONObject(i), call));
		}
		return result;
	}

	/** A copy whose "image" and "targetUrl" paths point at this server. */
	static JSONObject url(JSONObject obj, CampusServer.Call call) throws Exception {
		JSONObject copy = CampusServer.copy(obj);
		for (String key : new String[] {"image", "targetUrl"}) {
			if (copy.has(key)) {
				copy.put(key, call.url(copy.getString(key)));
			}
		}
		return copy;
	}
}
