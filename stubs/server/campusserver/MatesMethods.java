package campusserver;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Schoolmates tab (plaza, hobby groups and posts, communities, schoolmates' news), person pages and
 * friends, messages and the favourites list. Seed data: data/mates.json (keys mates_*). Messages are
 * "messages" ({id, toUserId, fromId, fromResource, content, status "10" = read, createDate, resource?}),
 * shared with the areas that send them; comments and favourites are home's "discussions" and "favorites".
 * At start the seed users, schoolmates' news, comments and messages join "users", "home_information",
 * "discussions" and "messages".
 */
class MatesMethods {
	static final String Groups = "mates_hobbyGroups", Posts = "mates_posts", Communities = "mates_communities";
	static final String Messages = "messages", Friends = "mates_friends", Desk = "0";

	static void register(CampusServer s) {
		try {
			join(s, "mates_users", "users");
			join(s, "mates_informations", HomeMethods.Information);
			join(s, "mates_discussions", HomeMethods.Discussions);
			join(s, "mates_messages", Messages);
			// structure periods are kept as years back from now
			int year = java.util.Calendar.getInstance().get(java.util.Calendar.YEAR);
			JSONArray structures = s.list("mates_structures");
			for (int i = 0; i < structures.length(); i++) {
				JSONObject structure = structures.getJSONObject(i);
				structure.put("periodNum", String.valueOf(year - structure.optInt("periodsAgo")));
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}

		// plaza: the banner and every group's posts, newest first
		s.register("StumessageGetHomePage", call -> {
			JSONArray items = new JSONArray();
			JSONArray posts = s.list(Posts);
			for (int i = 0; i < posts.length(); i++) {
				items.put(plazaPost(s, posts.getJSONObject(i), call));
			}
			return CampusServer.page(HomeMethods.newestFirst(items), call).put("banner", HallMethods.urls(s.list("mates_banner"), call));
		});
		s.register("StumessageGetCommunityList", call -> {
			JSONArray items = new JSONArray();
			JSONArray communities = s.list(Communities);
			for (int i = 0; i < communities.length(); i++) {
				items.put(HomeMethods.withUrls(communities.getJSONObject(i), call).put("ownerResource", 2));
			}
			return CampusServer.page(items, call);
		});
		// schoolmates' news: the information of the schoolmate column
		s.register("stumessageGetInformations", call -> {
			JSONArray items = new JSONArray();
			JSONArray information = s.list(HomeMethods.Information);
			for (int i = 0; i < information.length(); i++) {
				if ("ColumnCode_schoolmate".equals(information.getJSONObject(i).optString("columnCode"))) {
					items.put(HomeMethods.information(s, information.getJSONObject(i), call));
				}
			}
			return CampusServer.page(HomeMethods.newestFirst(items), call);
		});

		// ---- hobby groups and posts
		s.register("HobbygroupListTypes", call -> {
			JSONArray types = s.list("mates_hobbyTypes"), items = new JSONArray();
			for (int i = 0; i < types.length(); i++) {
				JSONObject type = CampusServer.copy(types.getJSONObject(i));
				JSONArray groups = new JSONArray(), all = s.list(Groups);
				for (int j = 0; j < all.length(); j++) {
					if (all.getJSONObject(j).optString("typeId").equals(type.optString("id"))) {
						groups.put(group(s, all.getJSONObject(j), call));
					}
				}
				items.put(type.put("hobbyGroups", groups));
			}
			return new JSONObject().put("items", items);
		});
		s.register("HobbygroupGetHobbyGroup", call -> new JSONObject().put("item", group(s, find(s, Groups, call.param("hobbyGroupId"), "The group does not exist"), call)));
		// a group's posts (only fromId's when given), pinned ones first, then newest first
		s.register("HobbygroupListPosts", call -> {
			String groupId = call.param("hobbyGroupId", ""), fromId = call.param("fromId", "");
			List<JSONObject> list = new ArrayList<>();
			JSONArray posts = s.list(Posts);
			for (int i = 0; i < posts.length(); i++) {
				JSONObject post = posts.getJSONObject(i);
				if (post.optString("hobbyGroupId").equals(groupId) && (fromId.isEmpty() || fromId.equals(post.optString("fromId")))) {
					list.add(post(s, post, call));
				}
			}
			list.sort((a, b) -> a.optString("sequence").isEmpty() != b.optString("sequence").isEmpty()
					? (a.optString("sequence").isEmpty() ? 1 : -1) : Long.compare(b.optLong("createDate"), a.optLong("createDate")));
			return CampusServer.page(new JSONArray(list), call);
		});
		// a group's posts with comments (by replierId when given), newest first
		s.register("HobbygroupRepliedPosts", call -> {
			String groupId = call.param("hobbyGroupId", ""), replierId = call.param("replierId", "");
			JSONArray items = new JSONArray(), posts = s.list(Posts), discussions = s.list(HomeMethods.Discussions);
			for (int i = 0; i < posts.length(); i++) {
				JSONObject post = posts.getJSONObject(i);
				boolean replied = false;
				for (int j = 0; j < discussions.length() && !replied; j++) {
					JSONObject d = discussions.getJSONObject(j);
					replied = "9".equals(d.optString("resourceType")) && d.optString("resourceId").equals(post.optString("id"))
							&& (replierId.isEmpty() || replierId.equals(d.optString("fromUserId")));
				}
				if (replied && post.optString("hobbyGroupId").equals(groupId)) {
					items.put(post(s, post, call));
				}
			}
			return CampusServer.page(HomeMethods.newestFirst(items), call);
		});
		// one post; each request counts a view
		s.register("hobbygroupGetPost", call -> {
			JSONObject post = find(s, Posts, call.param("postId"), "The post does not exist");
			post.put("clickAmount", post.optInt("clickAmount") + 1);
			return new JSONObject().put("item", post(s, post, call));
		});
		s.register("HobbygroupAgrenPosts", call -> {
			String userId = call.user().optString("id");
			if (!agreed(s, userId)) {
				s.list("mates_postAgreements").put(userId);
			}
			return new JSONObject().put("result", "1");
		});
		// a new post: the author must have agreed to the posting rules
		s.register("HobbygroupSavePost", call -> {
			String userId = call.user().optString("id");
			String name = call.param("name", "").trim(), content = call.param("content", "").trim();
			JSONObject group = find(s, Groups, call.param("hobbyGroupId"), "The group does not exist");
			if (!agreed(s, userId)) {
				throw new CampusServer.Fail("Please agree to the posting rules first");
			}
			if (name.isEmpty() || content.isEmpty()) {
				throw new CampusServer.Fail("Please write a title and the content");
			}
			JSONObject post = new JSONObject().put("id", String.valueOf(s.nextId(Posts))).put("hobbyGroupId", group.optString("id"))
					.put("fromId", userId).put("name", name).put("content", content).put("type", 2).put("images", new JSONArray())
					.put("clickAmount", 0).put("createDate", System.currentTimeMillis());
			s.list(Posts).put(post);
			return new JSONObject().put("item", post(s, post, call));
		});
		s.register("HobbygroupReportPost", call -> {
			String userId = call.user().optString("id");
			String postId = find(s, Posts, call.param("postId"), "The post does not exist").optString("id");
			JSONArray reports = s.list("mates_reports");
			for (int i = 0; i < reports.length(); i++) {
				if (reports.getJSONObject(i).optString("userId").equals(userId) && reports.getJSONObject(i).optString("postId").equals(postId)) {
					throw new CampusServer.Fail("You have already reported this post");
				}
			}
			reports.put(new JSONObject().put("userId", userId).put("postId", postId).put("reportedId", call.param("userId", ""))
					.put("reason", call.param("reason", "")).put("createDate", System.currentTimeMillis()));
			return new JSONObject().put("result", "1");
		});

		// ---- community structure
		// the holders of a community's positions in a period; previous: its other periods
		s.register("CommunityGetStructure", call -> {
			String communityId = find(s, Communities, call.param("communityId"), "The community does not exist").optString("id");
			String period = call.param("periodNum", "");
			JSONArray items = new JSONArray(), structures = s.list("mates_structures");
			java.util.TreeSet<String> periods = new java.util.TreeSet<>(java.util.Collections.reverseOrder());
			for (int i = 0; i < structures.length(); i++) {
				JSONObject structure = structures.getJSONObject(i);
				if (structure.optString("communityId").equals(communityId)) {
					periods.add(structure.optString("periodNum"));
					if (structure.optString("periodNum").equals(period)) {
						JSONObject user = HomeMethods.user(s, structure.optString("userId"));
						items.put(new JSONObject().put("name", structure.optString("name")).put("userName", user.optString("nickName"))
								.put("headImage", call.url(user.optString("headImage"))));
					}
				}
			}
			periods.remove(period);
			return new JSONObject().put("result", "1").put("items", items).put("previous", String.join(",", periods))
					.put("applyStructure", open(s, communityId, null).length() > 0 ? "1" : "0");
		});
		// the open positions the caller has not applied for
		s.register("CommunityGetUserStructure", call -> {
			String userId = call.user().optString("id");
			String communityId = find(s, Communities, call.param("communityId"), "The community does not exist").optString("id");
			return new JSONObject().put("result", "1").put("structures", open(s, communityId, userId));
		});
		s.register("CommunityApplyStructure", call -> {
			String userId = call.user().optString("id");
			String communityId = call.param("communityId", ""), structureId = call.param("structureId", "");
			JSONArray open = open(s, communityId, userId);
			boolean found = false;
			for (int i = 0; i < open.length(); i++) {
				found |= open.getJSONObject(i).optString("id").equals(structureId);
			}
			if (!found) {
				throw new CampusServer.Fail("This position is not open to you");
			}
			s.list("mates_positionApplies").put(new JSONObject().put("userId", userId).put("communityId", communityId)
					.put("structureId", structureId).put("reason", call.param("reason", "")).put("createDate", System.currentTimeMillis()));
			return new JSONObject().put("result", "1");
		});

		// ---- users and friends
		// otherUserId: that user's public page (isFriend, favoriteStatus "0" = followed); else the caller
		s.register("UserGetUser", call -> {
			String otherId = call.param("otherUserId", "");
			if (otherId.isEmpty()) {
				return new JSONObject().put("item", CampusServer.copy(call.user()));
			}
			JSONObject user = find(s, "users", otherId, "The user does not exist").getJSONObject("user");
			JSONObject item = HomeMethods.user(s, otherId);
			for (String key : new String[] {"xb", "honoraryTitle", "userType", "lydqm", "selfIntroduction", "phoneVisible",
					"classVisible", "emailVisible", "imagesVisible", "attentionable", "needApproval"}) {
				item.putOpt(key, user.opt(key));
			}
			item.put("headImage", call.url(item.optString("headImage")));
			if (user.optBoolean("phoneVisible")) {
				item.put("phone", user.optString("phone"));
			}
			if (user.optBoolean("classVisible")) {
				item.put("bjmc", user.optString("bjmc"));
			}
			if (user.optBoolean("emailVisible")) {
				item.put("email", user.optString("email"));
			}
			JSONObject result = new JSONObject().put("item", item).put("isFriend", isFriend(s, call.userId, otherId));
			if (HallMethods.isFavorite(s, call.userId, "1", otherId)) {
				result.put("favoriteStatus", "0");
			}
			return result;
		});
		s.register("UserGetPhoto", call -> {
			String otherId = call.param("otherId", "");
			JSONObject user = find(s, "users", otherId, "The user does not exist").getJSONObject("user");
			if (!user.optBoolean("imagesVisible") && !otherId.equals(call.userId)) {
				throw new CampusServer.Fail("The album is private");
			}
			JSONArray photos = HallMethods.select(s, "mates_photos", "userId", otherId, call);
			for (int i = 0; i < photos.length(); i++) {
				photos.getJSONObject(i).put("path", call.url(photos.getJSONObject(i).optString("path")));
			}
			return new JSONObject().put("items", photos);
		});
		// status per user: 2 add friend (a request when they need approval), 3 remove, 0 follow, 1 unfollow
		s.register("UserApply", call -> {
			JSONObject me = call.user();
			String userId = me.optString("id"), status = call.param("status", "");
			boolean needApproval = false;
			for (String otherId : call.param("toUserIds", "").split(",")) {
				JSONObject other = find(s, "users", otherId, "The user does not exist").getJSONObject("user");
				if ("2".equals(status)) {
					if (isFriend(s, userId, otherId)) {
						throw new CampusServer.Fail("You are already friends");
					}
					if (other.optBoolean("needApproval")) {
						needApproval = true;
						message(s, otherId, userId, 1, me.optString("nickName") + " wants to add you as a friend", null);
					} else {
						s.list(Friends).put(new JSONObject().put("userId", userId).put("friendId", otherId));
						s.list(Friends).put(new JSONObject().put("userId", otherId).put("friendId", userId));
					}
				} else if ("3".equals(status)) {
					JSONArray friends = s.list(Friends);
					for (int i = friends.length() - 1; i >= 0; i--) {
						JSONObject f = friends.getJSONObject(i);
						if (f.optString("userId").equals(userId) && f.optString("friendId").equals(otherId)
								|| f.optString("userId").equals(otherId) && f.optString("friendId").equals(userId)) {
							friends.remove(i);
						}
					}
				} else if ("0".equals(status)) {
					if (!other.optBoolean("attentionable")) {
						throw new CampusServer.Fail("This user cannot be followed");
					}
					if (!HallMethods.isFavorite(s, userId, "1", otherId)) {
						s.list(HomeMethods.Favorites).put(new JSONObject().put("userId", userId).put("resourceType", "1")
								.put("resourceId", otherId).put("createDate", System.currentTimeMillis()));
					}
				} else if ("1".equals(status)) {
					HomeMethods.remove(s.list(HomeMethods.Favorites), userId, "1", otherId);
				}
			}
			return new JSONObject().put("result", "1").put("needApproval", needApproval);
		});
		// the caller's friends
		s.register("UserListFriends", call -> {
			String userId = call.user().optString("id");
			JSONArray friends = s.list(Friends), items = new JSONArray();
			for (int i = 0; i < friends.length(); i++) {
				if (friends.getJSONObject(i).optString("userId").equals(userId)) {
					String friendId = friends.getJSONObject(i).optString("friendId");
					JSONObject user = HomeMethods.user(s, friendId);
					JSONObject record = s.findById("users", friendId);
					items.put(user.put("headImage", call.url(user.optString("headImage")))
							.put("selfIntroduction", record == null ? "" : record.getJSONObject("user").optString("selfIntroduction")));
				}
			}
			return new JSONObject().put("items", items);
		});
		// a parent's identity request (message id) answered by the student: 2 agree, 3 refuse
		s.register("UserVerifyPatriarch", call -> {
			String userId = call.user().optString("id");
			JSONObject message = s.findById(Messages, call.param("id", ""));
			if (message == null || !message.optString("toUserId").equals(userId) || message.optInt("fromResource") != 26) {
				throw new CampusServer.Fail("The request does not exist");
			}
			if (message.optInt("verifyStatus", 1) != 1) {
				throw new CampusServer.Fail("This request has already been handled");
			}
			int verifyStatus = call.intParam("verifyStatus", 0);
			if (verifyStatus != 2 && verifyStatus != 3) {
				throw new CampusServer.Fail("Please agree or refuse");
			}
			message.put("verifyStatus", verifyStatus).put("status", "10");
			JSONObject parent = s.findById("users", message.optString("fromId"));
			if (parent != null) {
				parent.getJSONObject("user").put("verifyStatus", verifyStatus).put("childId", verifyStatus == 2 ? userId : "");
			}
			return new JSONObject().put("result", "1");
		});

		// ---- messages
		// the caller's messages by class: one row for the announcements (0), one for the feedback
		// desk (14), one per consultation desk (14 with a typeNum, listed as 13), one per user who
		// wrote (1); every other message its own row; newest first
		s.register("MessageClassifiedMsgs", call -> {
			String userId = call.user().optString("id");
			java.util.Map<String, JSONObject> rows = new java.util.HashMap<>();
			java.util.Set<String> unread = new java.util.HashSet<>();
			JSONArray messages = s.list(Messages);
			for (int i = 0; i < messages.length(); i++) {
				JSONObject message = messages.getJSONObject(i);
				if (!message.optString("toUserId").equals(userId)) {
					continue;
				}
				int from = message.optInt("fromResource");
				String typeNum = message.optString("typeNum");
				String key = from == 14 && !typeNum.isEmpty() ? "d" + typeNum
						: from == 0 || from == 14 ? "c" + from : from == 1 ? "u" + message.optString("fromId") : "m" + message.optString("id");
				if (!rows.containsKey(key) || rows.get(key).optLong("createDate") <= message.optLong("createDate")) {
					rows.put(key, key.startsWith("d") ? msg(s, message, call).put("fromResource", 13) : msg(s, message, call));
				}
				if (!"10".equals(message.optString("status"))) {
					unread.add(key);
				}
			}
			for (String key : rows.keySet()) {
				rows.get(key).put("status", unread.contains(key) ? "0" : "10");
			}
			return CampusServer.page(HomeMethods.newestFirst(new JSONArray(rows.values())), call);
		});
		// marks a message read; for the announcements, a desk (by its typeNum) and a user's messages, the whole class
		s.register("MessageUpdateMsgStatus", call -> {
			String userId = call.user().optString("id");
			JSONObject message = find(s, Messages, call.param("messageId"), "The message does not exist");
			int from = message.optInt("fromResource");
			JSONArray messages = s.list(Messages);
			for (int i = 0; i < messages.length(); i++) {
				JSONObject m = messages.getJSONObject(i);
				if (m.optString("toUserId").equals(userId) && (m == message || (from == 0 || from == 14 || from == 1)
						&& m.optInt("fromResource") == from && m.optString("typeNum").equals(message.optString("typeNum"))
						&& (from != 1 || m.optString("fromId").equals(message.optString("fromId"))))) {
					m.put("status", "10");
				}
			}
			return new JSONObject().put("result", "1");
		});
		// one class of the caller's messages, newest first: the announcements (0), the desk (14; a
		// consultation desk by its typeNum) or the conversation with otherId; received ones become read
		s.register("MessageListMsgs", call -> {
			String userId = call.user().optString("id");
			int from = call.intParam("fromResource", 0);
			String otherId = from == 14 ? Desk : call.param("otherId", "");
			JSONArray messages = s.list(Messages), items = new JSONArray();
			for (int i = messages.length() - 1; i >= 0; i--) {
				JSONObject m = messages.getJSONObject(i);
				boolean received = m.optString("toUserId").equals(userId) && (from == 0 || m.optString("fromId").equals(otherId));
				boolean sent = from != 0 && m.optString("fromId").equals(userId) && m.optString("toUserId").equals(otherId);
				if (m.optInt("fromResource") == from && (received || sent) && m.optString("typeNum").equals(call.param("typeNum", ""))) {
					if (received) {
						m.put("status", "10");
					}
					items.put(msg(s, m, call));
				}
			}
			return CampusServer.page(HomeMethods.newestFirst(items), call);
		});
		// a message to a friend (1) or to the feedback desk (14; a consultation desk by its typeNum)
		s.register("MessageSendMsg", call -> {
			String userId = call.user().optString("id");
			int from = call.intParam("fromResource", 1);
			String content = call.param("content", "").trim();
			String toId = from == 14 ? Desk : call.param("toUserId", "");
			if (content.isEmpty()) {
				throw new CampusServer.Fail("Please write a message");
			}
			if (from != 14 && !isFriend(s, userId, toId)) {
				throw new CampusServer.Fail("You can only write to your friends");
			}
			JSONObject message = message(s, toId, userId, from, content, null).putOpt("typeNum", call.param("typeNum"));
			return new JSONObject().put("item", msg(s, message, call));
		});

		// ---- favourites
		// the caller's favourites of one resource type, last added first
		s.register("FavoriteListFavorites", call -> {
			String userId = call.user().optString("id"), type = call.param("resourceType", "");
			JSONArray favorites = s.list(HomeMethods.Favorites), items = new JSONArray();
			for (int i = favorites.length() - 1; i >= 0; i--) {
				JSONObject favorite = favorites.getJSONObject(i);
				if (favorite.optString("userId").equals(userId) && favorite.optString("resourceType").equals(type)) {
					JSONObject item = resource(s, type, favorite.optString("resourceId"), call);
					if (item != null) {
						items.put(item.put("favoriteDate", favorite.optLong("createDate")));
					}
				}
			}
			return CampusServer.page(items, call);
		});
		// favourites of the store (goods 15, shops 16): status 0 keep, 1 drop
		s.register("FavoriteMallApply", call -> {
			String userId = call.user().optString("id"), type = call.param("resourceType", "");
			String[] ids = call.param("resourceIds", "").split(","), statuses = call.param("statuses", "").split(",");
			for (int i = 0; i < ids.length; i++) {
				String status = statuses[Math.min(i, statuses.length - 1)];
				if ("0".equals(status) && !HallMethods.isFavorite(s, userId, type, ids[i])) {
					s.list(HomeMethods.Favorites).put(new JSONObject().put("userId", userId).put("resourceType", type)
							.put("resourceId", ids[i]).put("createDate", System.currentTimeMillis()));
				} else if ("1".equals(status)) {
					HomeMethods.remove(s.list(HomeMethods.Favorites), userId, type, ids[i]);
				}
			}
			return new JSONObject().put("result", "1");
		});
	}

	/** Adds the records of a seed list to another list, skipping ids it already holds. */
	static void join(CampusServer s, String from, String to) throws Exception {
		JSONArray records = s.list(from);
		for (int i = 0; i < records.length(); i++) {
			if (s.findById(to, records.getJSONObject(i).optString("id")) == null) {
				s.list(to).put(records.getJSONObject(i));
			}
		}
	}

	static JSONObject find(CampusServer s, String list, String id, String fail) throws Exception {
		JSONObject record = id == null ? null : s.findById(list, id);
		if (record == null) {
			throw new CampusServer.Fail(fail);
		}
		return record;
	}

	/** A group with its image url, its followers (favourites of type 8) and the caller's follow mark. */
	static JSONObject group(CampusServer s, JSONObject group, CampusServer.Call call) throws Exception {
		JSONObject copy = HallMethods.url(group, call);
		int followers = 0;
		JSONArray favorites = s.list(HomeMethods.Favorites);
		for (int i = 0; i < favorites.length(); i++) {
			JSONObject f = favorites.getJSONObject(i);
			followers += "8".equals(f.optString("resourceType")) && f.optString("resourceId").equals(group.optString("id")) ? 1 : 0;
		}
		copy.put("applicants", followers).put("ownerResource", 8);
		if (HallMethods.isFavorite(s, call.userId, "8", group.optString("id"))) {
			copy.put("favoriteStatus", "0");
		}
		return copy;
	}

	/** A post with its author, comment count, image urls and the caller's favourite mark. */
	static JSONObject post(CampusServer s, JSONObject post, CampusServer.Call call) throws Exception {
		JSONObject copy = HomeMethods.withUrls(post, call);
		JSONObject user = HomeMethods.user(s, post.optString("fromId"));
		copy.put("user", user.put("headImage", call.url(user.optString("headImage"))))
				.put("discussionNum", HomeMethods.count(s, "9", post.optString("id"))).put("digest", post.optString("content"));
		if (HallMethods.isFavorite(s, call.userId, "9", post.optString("id"))) {
			copy.put("favoriteStatus", "0");
		}
		return copy;
	}

	/** A post as the plaza (and the search) lists it: its pictures as logos. */
	static JSONObject plazaPost(CampusServer s, JSONObject item, CampusServer.Call call) throws Exception {
		JSONObject post = post(s, item, call);
		JSONArray logos = new JSONArray();
		JSONArray images = post.getJSONArray("images");
		for (int j = 0; j < images.length(); j++) {
			logos.put(images.getJSONObject(j).optString("path"));
		}
		return post.put("ownerResource", 9).put("logos", logos).put("pageView", post.optInt("clickAmount"))
				.put("styleCode", logos.length() >= 3 ? 3 : 1);
	}

	/** A favourite's resource as its list shows it, null when it is gone. */
	static JSONObject resource(CampusServer s, String type, String id, CampusServer.Call call) throws Exception {
		JSONObject record;
		switch (type) {
		case "2":
			record = s.findById(Communities, id);
			return record == null ? null : HomeMethods.withUrls(record, call).put("ownerResource", 2);
		case "3":
			record = s.findById(HomeMethods.Activities, id);
			return record == null ? null : HomeMethods.activity(s, record, call);
		case "4":
			record = s.findById(HomeMethods.Information, id);
			return record == null ? null : HomeMethods.information(s, record, call);
		case "8":
			record = s.findById(Groups, id);
			return record == null ? null : group(s, record, call);
		case "9":
			record = s.findById(Posts, id);
			return record == null ? null : post(s, record, call);
		default:
			record = s.findById(type.equals("15") ? "life_goods" : "life_shops", id);
			return record == null ? null : HallMethods.url(record, call);
		}
	}

	static boolean agreed(CampusServer s, String userId) throws Exception {
		JSONArray agreements = s.list("mates_postAgreements");
		for (int i = 0; i < agreements.length(); i++) {
			if (agreements.optString(i).equals(userId)) {
				return true;
			}
		}
		return false;
	}

	/** The open positions of a community, less those userId applied for. */
	static JSONArray open(CampusServer s, String communityId, String userId) throws Exception {
		JSONArray positions = s.list("mates_positions"), applies = s.list("mates_positionApplies"), result = new JSONArray();
		for (int i = 0; i < positions.length(); i++) {
			JSONObject position = positions.getJSONObject(i);
			boolean applied = false;
			for (int j = 0; userId != null && j < applies.length(); j++) {
				JSONObject apply = applies.getJSONObject(j);
				applied |= apply.optString("userId").equals(userId) && apply.optString("structureId").equals(position.optString("id"));
			}
			if (position.optString("communityId").equals(communityId) && !applied) {
				result.put(new JSONObject().put("id", position.optString("id")).put("name", position.optString("name")));
			}
		}
		return result;
	}

	static boolean isFriend(CampusServer s, String userId, String otherId) throws Exception {
		JSONArray friends = s.list(Friends);
		for (int i = 0; userId != null && i < friends.length(); i++) {
			JSONObject f = friends.getJSONObject(i);
			if (f.optString("userId").equals(userId) && f.optString("friendId").equals(otherId)) {
				return true;
			}
		}
		return false;
	}

	/** Stores a new unread message. */
	static JSONObject message(CampusServer s, String toId, String fromId, int fromResource, String content, JSONObject resource)
			throws Exception {
		JSONObject message = new JSONObject().put("id", String.valueOf(s.nextId(Messages))).put("toUserId", toId).put("fromId", fromId)
				.put("fromResource", fromResource).put("content", content).put("status", "0").put("createDate", System.currentTimeMillis())
				.putOpt("resource", resource);
		s.list(Messages).put(message);
		return message;
	}

	/** A message as the app shows it: a user's (1) and the desk's (14) with fromUser. */
	static JSONObject msg(CampusServer s, JSONObject message, CampusServer.Call call) throws Exception {
		JSONObject copy = CampusServer.copy(message);
		int from = message.optInt("fromResource");
		if (from == 1 || from == 14) {
			JSONObject user = Desk.equals(message.optString("fromId")) ? new JSONObject().put("id", Desk).put("nickName", "Feedback desk")
					: HomeMethods.user(s, message.optString("fromId"));
			copy.put("fromUser", user.put("headImage", call.url(user.optString("headImage"))).put("thumbImage", user.optString("headImage")));
		}
		if (copy.has("resource")) {
			copy.put("resource", HallMethods.url(copy.getJSONObject("resource"), call));
		}
		return copy;
	}
}
