package campusserver;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Global search (SearchSearch): the stored records whose name or digest (a post's text) contains the key,
 * grouped by resource type (3 activity, 4 information, 5 campus service, 9 schoolmates' post, 22 vote)
 * as the areas list them.
 * Without resourceType each type found gives its total and first 3 items; with resourceType that
 * type's page (pageNo/pageSize).
 */
class SearchMethods {

	static void register(CampusServer s) {
		s.register("SearchSearch", call -> {
			String key = call.param("key", "").toLowerCase();
			int only = call.intParam("resourceType", 0);
			JSONArray groups = new JSONArray();
			for (int type : new int[] {3, 4, 5, 9, 22}) {
				if (only != 0 && only != type) {
					continue;
				}
				JSONArray found = find(s, type, key, call);
				if (only == 0 && found.length() == 0) {
					continue;
				}
				JSONObject group = only != 0 ? CampusServer.page(found, call)
						: new JSONObject().put("items", first(found, 3));
				groups.put(group.put("resourceType", type).put("total", found.length()));
			}
			return new JSONObject().put("items", groups);
		});
	}

	static JSONArray find(CampusServer s, int type, String key, CampusServer.Call call) throws Exception {
		String listName = type == 3 ? HomeMethods.Activities : type == 4 ? HomeMethods.Information
				: type == 5 ? "hall_services" : type == 9 ? MatesMethods.Posts : HomeMethods.Votes;
		JSONArray list = s.list(listName), found = new JSONArray();
		for (int i = 0; i < list.length(); i++) {
			JSONObject item = list.getJSONObject(i);
			if (!(item.optString("name") + "\n" + item.optString(type == 9 ? "content" : "digest")).toLowerCase().contains(key)) {
				continue;
			}
			found.put(type == 3 ? HomeMethods.activity(s, item, call) : type == 4 ? HomeMethods.information(s, item, call)
					: type == 5 ? HallMethods.service(s, item, call) : type == 9 ? MatesMethods.plazaPost(s, item, call)
					: HomeMethods.vote(item, call));
		}
		return found;
	}

	static JSONArray first(JSONArray list, int count) {
		JSONArray result = new JSONArray();
		for (int i = 0; i < list.length() && i < count; i++) {
			result.put(list.opt(i));
		}
		return result;
	}
}
