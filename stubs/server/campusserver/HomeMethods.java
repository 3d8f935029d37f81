package campusserver;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Home tab: the home feed, information (news) and campus activities, comments on any resource,
 * favourites and activity sign-up (FavoriteApply). Seed data: data/home.json (keys home_*; the
 * comments are "discussions", favourites "favorites", shared with the other areas).
 */
class HomeMethods {
	static final String Information = "home_information", Activities = "home_activities", Votes = "home_votes";
	static final String Discussions = "discussions", Favorites = "favorites", Applications = "home_applications";

	static void register(CampusServer s) {
		// banner, the hot campus services (hall's hotType 2) and the feed, newest first
		s.register("HomepageGethomelist", call -> {
			JSONArray feed = new JSONArray();
			JSONArray information = s.list(Information);
			for (int i = 0; i < information.length(); i++) {
				feed.put(information(s, information.getJSONObject(i), call));
			}
			JSONArray activities = s.list(Activities);
			for (int i = 0; i < activities.length(); i++) {
				feed.put(activity(s, activities.getJSONObject(i), call));
			}
			JSONArray votes = s.list(Votes);
			for (int i = 0; i < votes.length(); i++) {
				feed.put(vote(votes.getJSONObject(i), call));
			}
			JSONArray services = new JSONArray();
			JSONArray hall = s.list("hall_services");
			for (int i = 0; i < hall.length(); i++) {
				if ("2".equals(hall.getJSONObject(i).optString("hotType"))) {
					services.put(HallMethods.service(s, hall.getJSONObject(i), call));
				}
			}
			return CampusServer.page(newestFirst(feed), call).put("banner", HallMethods.urls(s.list("home_banner"), call))
					.put("campusServer", services).put("campusMore", s.mData.getJSONObject("home_campusMore"));
		});
		// information of a column (columnCode) or of a type (typeId), newest first; the column's
		// banner items as "banner"
		s.register("InformationGetInformationList", call -> {
			String column = call.param("columnCode", ""), typeId = call.param("typeId", "");
			JSONArray items = new JSONArray(), banner = new JSONArray();
			JSONArray information = s.list(Information);
			for (int i = 0; i < information.length(); i++) {
				JSONObject item = information.getJSONObject(i);
				if ((column.isEmpty() || column.equals(item.optString("columnCode")))
						&& (typeId.isEmpty() || typeId.equals(item.optString("typeId")))) {
					items.put(information(s, item, call));
					if (item.optBoolean("banner")) {
						banner.put(information(s, item, call).put("image", call.url(item.getJSONArray("logos").optString(0))));
					}
				}
			}
			return CampusServer.page(newestFirst(items), call).put("banner", banner);
		});
		// one article (of the home's or the alumni centre's information); each request counts a view
		s.register("InformationGetInformation", call -> {
			JSONObject item = s.findById(Information, call.param("informationId", ""));
			if (item == null) {
				item = s.findById(AlumniMethods.News, call.param("informationId", ""));
			}
			if (item == null) {
				throw new CampusServer.Fail("The article does not exist");
			}
			item.put("pageView", item.optInt("pageView") + 1);
			return new JSONObject().put("item", information(s, item, call));
		});
		s.register("StumessageGetActivityList", call -> {
			JSONArray items = new JSONArray();
			JSONArray activities = s.list(Activities);
			for (int i = 0; i < activities.length(); i++) {
				items.put(activity(s, activities.getJSONObject(i), call));
			}
			return CampusServer.page(newestFirst(items), call);
		});
		s.register("ActivityGetActivity", call -> {
			JSONObject activity = s.findById(Activities, call.param("activityId", ""));
			if (activity == null) {
				throw new CampusServer.Fail("The activity does not exist");
			}
			return new JSONObject().put("item", activity(s, activity, call));
		});
		// comments of a resource, newest first
		s.register("DiscussListDiscussions", call -> {
			String type = call.param("resourceType", ""), id = call.param("resourceId", "");
			JSONArray items = new JSONArray();
			JSONArray discussions = s.list(Discussions);
			for (int i = discussions.length() - 1; i >= 0; i--) {
				JSONObject discussion = discussions.getJSONObject(i);
				if (discussion.optString("resourceType").equals(type) && discussion.optString("resourceId").equals(id)) {
					items.put(discussion(s, discussion));
				}
			}
			return CampusServer.page(items, call);
		});
		// a comment on a resource, or (resourceType 6) a reply to toUserId under the comment resourceId
		s.register("DiscussSendDiscussion", call -> {
			JSONObject user = call.user();
			String content = call.param("content", "").trim();
			if (content.isEmpty()) {
				throw new CampusServer.Fail("Please write a comment");
			}
			String type = call.param("resourceType", ""), id = call.param("resourceId", "");
			JSONObject discussion = new JSONObject().put("id", String.valueOf(s.nextId(Discussions)))
					.put("content", content).put("createDate", System.currentTimeMillis()).put("fromUserId", user.optString("id"));
			if ("6".equals(type)) {
				JSONObject parent = s.findById(Discussions, id);
				if (parent == null) {
					throw new CampusServer.Fail("The comment does not exist");
				}
				type = parent.optString("resourceType");
				id = parent.optString("resourceId");
				discussion.put("toUserId", call.param("toUserId", parent.optString("fromUserId")));
			}
			s.list(Discussions).put(discussion.put("resourceType", type).put("resourceId", id));
			return new JSONObject().put("item", discussion(s, discussion)).put("discussionNum", count(s, type, id));
		});
		// only the author deletes a comment
		s.register("DiscussDeleteDiscussion", call -> {
			JSONObject user = call.user();
			JSONObject discussion = s.findById(Discussions, call.param("discussionId", ""));
			if (discussion == null) {
				throw new CampusServer.Fail("The comment does not exist");
			}
			if (!discussion.optString("fromUserId").equals(user.optString("id"))) {
				throw new CampusServer.Fail("You can only delete your own comments");
			}
			s.removeById(Discussions, discussion.optString("id"));
			return new JSONObject().put("discussionNum", count(s, discussion.optString("resourceType"), discussion.optString("resourceId")));
		});
		// statuses per resource id: 0 keep as favourite, 1 drop the favourite, 2 sign up for an
		// activity (isInform: tell friends), 3 withdraw the sign-up
		s.register("FavoriteApply", call -> {
			String userId = call.user().optString("id");
			String type = call.param("resourceType", "");
			String[] ids = call.param("resourceIds", "").split(","), statuses = call.param("statuses", "").split(",");
			for (int i = 0; i < ids.length; i++) {
				String id = ids[i], status = statuses[Math.min(i, statuses.length - 1)];
				if ("0".equals(status) && !HallMethods.isFavorite(s, userId, type, id)) {
					s.list(Favorites).put(new JSONObject().put("userId", userId).put("resourceType", type).put("resourceId", id)
							.put("createDate", System.currentTimeMillis()));
				} else if ("1".equals(status)) {
					remove(s.list(Favorites), userId, type, id);
				} else if ("2".equals(status)) {
					apply(s, userId, id, "true".equals(call.param("isInform")));
				} else if ("3".equals(status)) {
					remove(s.list(Applications), userId, "3", id);
				}
			}
			return new JSONObject().put("result", "1");
		});
	}

	/** Sign-up for an activity: joined at once, or waiting for approval when it needs an audit. */
	static void apply(CampusServer s, String userId, String activityId, boolean isInform) throws Exception {
		JSONObject activity = s.findById(Activities, activityId);
		if (activity == null) {
			throw new CampusServer.Fail("The activity does not exist");
		}
		if (status(activity) != 0) {
			throw new CampusServer.Fail("Sign-up is closed");
		}
		if (applyStatus(s, userId, activityId) != 0) {
			throw new CampusServer.Fail("You have already signed up");
		}
		if (applicants(s, activityId) >= activity.optInt("maxNumber", Integer.MAX_VALUE)) {
			throw new CampusServer.Fail("The activity is full");
		}
		s.list(Applications).put(new JSONObject().put("userId", userId).put("resourceType", "3").put("resourceId", activityId)
				.put("status", activity.optBoolean("needAudit") ? 2 : 4).put("isInform", isInform)
				.put("createDate", System.currentTimeMillis()));
	}

	static void remove(JSONArray list, String userId, String type, String id) {
		for (int i = list.length() - 1; i >= 0; i--) {
			JSONObject record = list.optJSONObject(i);
			if (record.optString("userId").equals(userId) && record.optString("resourceType").equals(type)
					&& record.optString("resourceId").equals(id)) {
				list.remove(i);
			}
		}
	}

	/** A feed/detail copy of an article: urls, comment count and the caller's favourite mark. */
	static JSONObject information(CampusServer s, JSONObject item, CampusServer.Call call) throws Exception {
		JSONObject copy = withUrls(item, call).put("ownerResource", 4).put("ownerResourceName", "News")
				.put("discussionNum", count(s, "4", item.optString("id")));
		if (HallMethods.isFavorite(s, call.userId, "4", item.optString("id"))) {
			copy.put("favoriteStatus", "0");
		}
		return copy;
	}

	/** A copy of an activity with its state, sign-up count and the caller's sign-up and favourite. */
	static JSONObject activity(CampusServer s, JSONObject activity, CampusServer.Call call) throws Exception {
		String id = activity.optString("id");
		JSONObject copy = withUrls(activity, call).put("ownerResource", 3).put("ownerResourceName", "Activity")
				.put("startDate", activity.optLong("startTime")).put("endDate", activity.optLong("endTime"))
				.put("activityStatus", status(activity)).put("startStatus", status(activity))
				.put("applicants", applicants(s, id)).put("discussionNum", count(s, "3", id));
		int applyStatus = applyStatus(s, call.userId, id);
		if (applyStatus != 0) {
			copy.put("applyStatus", applyStatus);
		}
		if (HallMethods.isFavorite(s, call.userId, "3", id)) {
			copy.put("favoriteStatus", "0");
		}
		return copy;
	}

	/** A vote with its totals: voteNumber and each option's percent; going (1) until its endTime. */
	static JSONObject vote(JSONObject vote, CampusServer.Call call) throws Exception {
		JSONObject copy = withUrls(vote, call).put("url", call.url(vote.optString("url"))).put("ownerResource", 22)
				.put("ownerResourceName", "Vote").put("activityStatus", System.currentTimeMillis() < vote.optLong("endTime") ? 1 : 2);
		JSONArray items = copy.getJSONArray("items");
		int total = 0;
		for (int i = 0; i < items.length(); i++) {
			total += items.getJSONObject(i).optInt("number");
		}
		for (int i = 0; i < items.length(); i++) {
			JSONObject option = items.getJSONObject(i);
			option.put("percent", (total == 0 ? 0 : Math.round(option.optInt("number") * 100f / total)) + "%");
		}
		return copy.put("voteNumber", total);
	}

	/** 0 not started, 1 going, 2 finished, 8 stopped. */
	static int status(JSONObject activity) {
		long now = System.currentTimeMillis();
		if (activity.optBoolean("aborted")) {
			return 8;
		}
		return now < activity.optLong("startTime") ? 0 : now <= activity.optLong("endTime") ? 1 : 2;
	}

	static int applicants(CampusServer s, String activityId) throws Exception {
		int n = 0;
		JSONArray applications = s.list(Applications);
		for (int i = 0; i < applications.length(); i++) {
			n += applications.getJSONObject(i).optString("resourceId").equals(activityId) ? 1 : 0;
		}
		return n;
	}

	/** The user's sign-up state (2 waiting, 4 joined), 0 when not signed up. */
	static int applyStatus(CampusServer s, String userId, String activityId) throws Exception {
		JSONArray applications = s.list(Applications);
		for (int i = 0; userId != null && i < applications.length(); i++) {
			JSONObject application = applications.getJSONObject(i);
			if (application.optString("userId").equals(userId) && application.optString("resourceId").equals(activityId)) {
				return application.optInt("status");
			}
		}
		return 0;
	}

	static int count(CampusServer s, String type, String id) throws Exception {
		int n = 0;
		JSONArray discussions = s.list(Discussions);
		for (int i = 0; i < discussions.length(); i++) {
			JSONObject discussion = discussions.getJSONObject(i);
			n += discussion.optString("resourceType").equals(type) && discussion.optString("resourceId").equals(id) ? 1 : 0;
		}
		return n;
	}

	/** A comment as the app shows it: fromUser and toUser with id, nickName and headImage. */
	static JSONObject discussion(CampusServer s, JSONObject discussion) throws Exception {
		JSONObject copy = new JSONObject().put("id", discussion.optString("id")).put("content", discussion.optString("content"))
				.put("createDate", discussion.optLong("createDate")).put("fromUser", user(s, discussion.optString("fromUserId")));
		if (discussion.has("toUserId")) {
			copy.put("toUser", user(s, discussion.optString("toUserId")));
		}
		return copy;
	}

	static JSONObject user(CampusServer s, String id) throws Exception {
		JSONObject record = s.findById("users", id);
		JSONObject user = record != null ? record.getJSONObject("user") : new JSONObject();
		return new JSONObject().put("id", id).put("nickName", user.optString("nickName", user.optString("xm")))
				.put("headImage", user.optString("headImage", user.optString("gktx")));
	}

	/** A copy whose logo and image paths point at this server. */
	static JSONObject withUrls(JSONObject item, CampusServer.Call call) throws Exception {
		JSONObject copy = CampusServer.copy(item);
		JSONArray logos = copy.optJSONArray("logos");
		for (int i = 0; logos != null && i < logos.length(); i++) {
			logos.put(i, call.url(logos.getString(i)));
		}
		JSONArray images = copy.optJSONArray("images");
		for (int i = 0; images != null && i < images.length(); i++) {
			images.getJSONObject(i).put("path", call.url(images.getJSONObject(i).optString("path")));
		}
		return copy;
	}

	static JSONArray newestFirst(JSONArray items) {
		java.util.List<JSONObject> list = new java.util.ArrayList<>();
		for (int i = 0; i < items.length(); i++) {
			list.add(items.optJSONObject(i));
		}
		list.sort((a, b) -> Long.compare(b.optLong("createDate"), a.optLong("createDate")));
		return new JSONArray(list);
	}
}
