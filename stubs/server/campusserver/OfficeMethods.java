package campusserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Uni-offices (统一办事): the works with their forms, the callers' applications and the works'
 * questions. Seed data: data/office.json (keys office_*). An application's auditStatus: 0 under
 * review, 1 not approved, 2 approved and to pay, 3 finished; a work without one shows 5.
 */
class OfficeMethods {
	static final String Works = "office_works", Applications = "office_applications", Questions = "office_questions";

	static void register(CampusServer s) {
		// a work with its form filled from the caller's application; by id or by the application's orderNum
		s.register("CommonWorkGetCommonWork", call -> {
			String userId = call.user().optString("id");
			JSONObject work;
			if (call.param("orderNum") != null) {
				JSONObject app = byOrderNum(s, call.param("orderNum"), userId);
				work = app == null ? null : s.findById(Works, app.optString("workId"));
			} else {
				work = s.findById(Works, call.param("id", ""));
			}
			if (work == null) {
				throw new CampusServer.Fail("The matter does not exist");
			}
			return new JSONObject().put("item", view(s, work, application(s, work.optString("id"), userId), call));
		});
		// items: {id, costItems, items:[{id, value}]}; checked against the work's form, then stored
		s.register("CommonWorkSubmitCommonWork", call -> {
			String userId = call.user().optString("id");
			JSONObject form = new JSONObject(call.param("items", "{}"));
			JSONObject work = s.findById(Works, form.optString("id"));
			if (work == null) {
				throw new CampusServer.Fail("The matter does not exist");
			}
			if (work.optInt("commonStatus", 1) != 2 || !work.optBoolean("way") || work.optInt("isUnit", 1) == 0) {
				throw new CampusServer.Fail("The matter can't be applied for online now");
			}
			JSONObject app = application(s, work.optString("id"), userId);
			if (app != null && app.optInt("auditStatus") != 1) {
				throw new CampusServer.Fail("You have applied already");
			}
			JSONArray answers = answers(work, form.optJSONArray("items"));
			String costItems = form.optString("costItems");
			double cost = cost(work, costItems);
			long now = System.currentTimeMillis();
			if (app == null) {
				app = new JSONObject().put("id", String.valueOf(s.nextId(Applications))).put("workId", work.optString("id"))
						.put("userId", userId).put("createDate", now);
				s.list(Applications).put(app);
			}
			app.put("auditStatus", 0).put("answers", answers).put("costItems", costItems).put("cost", cost)
					.put("update_Date", now).remove("auditResult");
			return new JSONObject().put("item", view(s, work, app, call));
		});
		// withdraws the caller's application while it is under review or unpaid
		s.register("CommonWorkCancelCommonWork", call -> {
			String userId = call.user().optString("id");
			JSONObject work = s.findById(Works, call.param("id", ""));
			JSONObject app = work == null ? null : application(s, work.optString("id"), userId);
			if (app == null || (app.optInt("auditStatus") != 0 && app.optInt("auditStatus") != 2)) {
				throw new CampusServer.Fail("There is no application to cancel");
			}
			s.removeById(Applications, app.optString("id"));
			return new JSONObject().put("item", view(s, work, null, call));
		});
		// the questions about one work
		s.register("CommonWorkGetCommonWorkQuestion", call -> {
			String workId = call.param("commonWorkId", "");
			JSONArray questions = s.list(Questions), items = new JSONArray();
			for (int i = 0; i < questions.length(); i++) {
				if (questions.getJSONObject(i).optString("commonWorkId").equals(workId)) {
					items.put(questions.getJSONObject(i));
				}
			}
			return CampusServer.page(items, call);
		});
		// the caller's applications, last changed first: type 1 open ones, type 2 finished or closed
		s.register("CommonWorkGetApprovalList", call -> {
			String userId = call.user().optString("id");
			boolean open = call.intParam("type", 1) == 1;
			List<JSONObject> rows = new ArrayList<>();
			JSONArray apps = s.list(Applications);
			for (int i = 0; i < apps.length(); i++) {
				JSONObject app = apps.getJSONObject(i);
				JSONObject work = s.findById(Works, app.optString("workId"));
				if (work == null || !app.optString("userId").equals(userId)) {
					continue;
				}
				boolean done = app.optInt("auditStatus") == 3 || work.optInt("commonStatus") == 3;
				if (done != open) {
					rows.add(new JSONObject().put("id", app.optString("id")).put("auditStatus", app.optInt("auditStatus"))
							.put("createDate", app.optLong("createDate")).put("update_Date", app.optLong("update_Date"))
							.put("commonWorkEntity", new JSONObject().put("id", work.optString("id"))
									.put("name", work.optString("name")).put("image", call.url(work.optString("image")))));
				}
			}
			rows.sort((a, b) -> Long.compare(b.optLong("update_Date"), a.optLong("update_Date")));
			return CampusServer.page(new JSONArray(rows), call);
		});
	}

	static JSONObject application(CampusServer s, String workId, String userId) throws Exception {
		JSONArray apps = s.list(Applications);
		for (int i = 0; i < apps.length(); i++) {
			JSONObject app = apps.getJSONObject(i);
			if (app.optString("workId").equals(workId) && app.optString("userId").equals(userId)) {
				return app;
			}
		}
		return null;
	}

	static JSONObject byOrderNum(CampusServer s, String orderNum, String userId) throws Exception {
		JSONArray apps = s.list(Applications);
		for (int i = 0; i < apps.length(); i++) {
			JSONObject app = apps.getJSONObject(i);
			if (app.optString("orderNum").equals(orderNum) && app.optString("userId").equals(userId)) {
				return app;
			}
		}
		return null;
	}

	/** The work as the form shows it: the application's status, opinion, fees and answers. */
	static JSONObject view(CampusServer s, JSONObject work, JSONObject app, CampusServer.Call call) throws Exception {
		JSONObject item = CampusServer.copy(work);
		item.put("image", call.url(work.optString("image")));
		item.put("auditStatus", app == null ? 5 : app.optInt("auditStatus"));
		if (app == null) {
			return item;
		}
		item.put("auditResult", app.optString("auditResult")).put("costItems", app.optString("costItems"))
				.put("cost", app.optDouble("cost", work.optDouble("cost", 0))).put("orderNum", app.optString("orderNum"));
		JSONArray questions = item.optJSONArray("items");
		for (int i = 0; questions != null && i < questions.length(); i++) {
			JSONObject q = questions.getJSONObject(i);
			String value = answer(app.optJSONArray("answers"), q.optString("id"));
			q.put("result", value);
			JSONArray options = q.optJSONArray("items");
			List<String> chosen = Arrays.asList(value.split(","));
			for (int j = 0; options != null && j < options.length(); j++) {
				JSONObject option = options.getJSONObject(j);
				option.put("checked", chosen.contains(option.optString("id")));
			}
		}
		return item;
	}

	static String answer(JSONArray answers, String questionId) {
		for (int i = 0; answers != null && i < answers.length(); i++) {
			if (answers.optJSONObject(i).optString("id").equals(questionId)) {
				return answers.optJSONObject(i).optString("value");
			}
		}
		return "";
	}

	/** The answers kept: each required question answered, each choice one of its options. */
	static JSONArray answers(JSONObject work, JSONArray given) throws Exception {
		JSONArray kept = new JSONArray(), questions = work.optJSONArray("items");
		for (int i = 0; questions != null && i < questions.length(); i++) {
			JSONObject q = questions.getJSONObject(i);
			String value = answer(given, q.optString("id")).trim();
			if (value.isEmpty() || "-1".equals(value)) {
				if (q.optBoolean("isRequired")) {
					throw new CampusServer.Fail("Please answer " + q.optString("name"));
				}
				continue;
			}
			JSONArray options = q.optJSONArray("items");
			if (options != null && options.length() > 0) {
				for (String id : value.split(",")) {
					if (option(options, id) == null) {
						throw new CampusServer.Fail("Please choose " + q.optString("name") + " from the list");
					}
				}
			}
			kept.put(new JSONObject().put("id", q.optString("id")).put("value", value));
		}
		return kept;
	}

	/** The work's cost, or for a work with fees to choose (isfree 2) the sum of the chosen fees. */
	static double cost(JSONObject work, String costItems) throws Exception {
		if (work.optInt("isfree") != 2) {
			return work.optDouble("cost", 0);
		}
		JSONArray fees = new JSONArray(work.optString("moreCost", "[]"));
		double cost = 0;
		for (String id : costItems.split(",")) {
			JSONObject fee = option(fees, id);
			if (fee == null) {
				throw new CampusServer.Fail("Please choose " + work.optString("moreCostTitle"));
			}
			cost += fee.optDouble("value");
		}
		return cost;
	}

	static JSONObject option(JSONArray options, String id) {
		for (int i = 0; i < options.length(); i++) {
			if (options.optJSONObject(i).optString("id").equals(id)) {
				return options.optJSONObject(i);
			}
		}
		return null;
	}
}
