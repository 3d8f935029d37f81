/*
 * Registers call handlers on a CampusServer that answer alumni, donation, internship, work-log,
 * quality-credit and survey requests from the JSON lists and objects in the server's data, and it
 * adds submitted records to those same lists. Donation forms are checked against a project's items
 * and stored as records, which the history and detail handlers then return only to the user who
 * made them and only with the matching uuId. Internship applications decide what a user may do
 * next: an application with auditStatus 3 allows work logs, and an application with auditStatus 1
 * may be replaced by a new one. Check-ins tie users to activities, and those check-ins drive both
 * the sign-in state and the sum of credits.
 */
package campusserver;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Alumni centre and donations, internships and their work logs, quality credits and surveys.
 * Seed data: data/alumni.json (keys alumni_*, job_*, worklog_*, quality_*, survey_*).
 */
class AlumniMethods {
	static final String News = "alumni_news", Orgs = "alumni_organizations", Contacts = "alumni_contacts",
			Projects = "alumni_donations", Records = "alumni_donationRecords", Postings = "job_postings",
			Applications = "job_applications", Logs = "worklog_logs", Activities = "quality_activities",
			Checkins = "quality_checkins", Surveys = "survey_items";

	static void register(CampusServer s) {
		// ---- alumni centre
		s.register("SchoolmatecenterGethomelist", call -> {
			JSONObject home = s.mData.optJSONObject("alumni_home");
			JSONObject answer = CampusServer.page(s.list(News), call);
			if (call.intParam("pageNo", 1) == 1 && home != null) {
				answer.put("banner", home.optJSONArray("banner")).put("campusServer", home.optJSONArray("campusServer"));
			}
			return answer;
		});
		s.register("SchoolmatecenterSchoolorganization", call -> new JSONObject().put("data", s.list(Orgs)));
		// the alumni phone book, or (id) one contact
		s.register("ContactsGet", call -> {
			String id = call.param("id", "");
			JSONArray data = new JSONArray();
			for (JSONObject contact : each(s.list(Contacts))) {
				if (id.isEmpty() || contact.optString("id").equals(id)) {
					data.put(contact);
				}
			}
			return new JSONObject().put("data", data);
		});

		// ---- donations
		s.register("DonationList", call -> {
			JSONArray list = new JSONArray();
			for (JSONObject project : each(s.list(Projects))) {
				JSONObject row = CampusServer.copy(project);
				row.remove("items");
				list.put(row);
			}
			return CampusServer.page(list, call);
		});
		s.register("DonationListGetAlumniDonation", call -> {
			JSONObject project = s.findById(Projects, call.param("aluminDonationId", ""));
			if (project == null) {
				throw new CampusServer.Fail("The donation does not exist");
			}
			project.put("readNum", project.optInt("readNum") + 1);
			return new JSONObject().put("donation", project);
		});
		s.register("DonationGetWantDonation", call -> new JSONObject().put("donation", s.mData.optJSONObject("alumni_wantDonation")));
		// a filled-in form: donationStatus 0 gives to a project (an amount is then paid), 1 offers a donation
		s.register("DonationListSubmitDonation", call -> {
			JSONObject user = call.user();
			JSONObject form = new JSONObject(call.param("items", "{}"));
			boolean want = "1".equals(form.optString("donationStatus"));
			JSONObject project = want ? s.mData.optJSONObject("alumni_wantDonation") : s.findById(Projects, form.optString("id"));
			if (project == null) {
				throw new CampusServer.Fail("The donation does not exist");
			}
			JSONArray answers = form.optJSONArray("items");
			JSONArray fields = new JSONArray();
			String title = project.optString("donationName");
			double money = 0;
			for (JSONObject field : each(project.optJSONArray("items"))) {
				String value = "";
				for (JSONObject a : each(answers)) {
					if (a.optString("id").equals(field.optString("id"))) {
						value = a.optString("value").trim();
					}
				}
				if (value.isEmpty() && field.optBoolean("required")) {
					throw new CampusServer.Fail(field.optString("name") + " is required");
				}
				if (field.optInt("type") == 4 && !value.isEmpty()) {
					money = Double.parseDouble(value);
					if (money <= 0 || money > project.optInt("donationMoney")) {
						throw new CampusServer.Fail("The amount is not allowed");
					}
				}
				if (field.optInt("type") == 5) {
					title = value;
				}
				fields.put(new JSONObject().put("id", field.opt("id")).put("name", field.optString("name"))
						.put("type", field.optInt("type")).put("result", value));
			}
			String id = String.valueOf(s.nextId(Records));
			JSONObject record = new JSONObject().put("id", id).put("type", want ? 2 : 1).put("userId", user.optString("id"))
					.put("name", user.optString("xm")).put("projectId", project.optString("id")).put("donationName", title)
					.put("introduce", project.optString("introduce")).put("uuId", UUID.randomUUID().toString())
					.put("applyTime", System.currentTimeMillis()).put("items", fields);
			if (money > 0) {
				record.put("money", money).put("payStatus", 0);
			}
			s.list(Records).put(record);
			return new JSONObject().put("payStatus", money > 0 ? 0 : 1).put("resourceId", Long.parseLong(id));
		});
		// the public list of paid donations to projects (paging by pageNumber)
		s.register("DonationDirectories", call -> {
			JSONArray list = new JSONArray();
			for (JSONObject record : each(s.list(Records))) {
				if (record.optInt("type") == 1 && record.optInt("payStatus") == 1) {
					list.put(new JSONObject().put("name", record.optString("name")).put("donationName", record.optString("donationName"))
							.put("money", record.optDouble("money")));
				}
			}
			return pageBy(list, call, "pageNumber");
		});
		s.register("DonationAlumniHistory", call -> CampusServer.page(history(s, call, 1, "alumniId"), call));
		s.register("DonationIWantDonationHistory", call -> CampusServer.page(history(s, call, 2, "wantId"), call));
		s.register("DonationGetAlumniDetails", call -> recordDetail(s, call, call.param("alumniDonationId", "")));
		s.register("DonationGetWantDetails", call -> recordDetail(s, call, call.param("wantDonationId", "")));

		// ---- internships
		s.register("Internlist", call -> pageBy(s.list(Postings), call, "pageNumber").put("result", "1"));
		s.register("InternHistory", call -> {
			JSONArray list = new JSONArray();
			for (JSONObject application : applications(s, call)) {
				JSONObject row = CampusServer.copy(s.findById(Postings, application.optString("internPublishId")));
				list.put(row.put("auditStatus", application.optString("auditStatus")));
			}
			return pageBy(list, call, "pageNumber").put("result", "1");
		});
		s.register("InternPublish", call -> {
			JSONObject posting = s.findById(Postings, call.param("internPublishId", ""));
			if (posting == null) {
				throw new CampusServer.Fail("The posting does not exist");
			}
			JSONObject publish = CampusServer.copy(posting);
			JSONObject application = application(s, call, posting.optString("id"));
			if (application != null) {
				publish.put("auditStatus", application.optString("auditStatus"));
			}
			// state "0": the caller may apply (the posting is open and nothing but a refusal is on file)
			boolean may = "0".equals(posting.optString("state")) && (application == null || "1".equals(application.optString("auditStatus")));
			publish.put("state", may ? "0" : "1");
			return new JSONObject().put("result", "1").put("publish", publish);
		});
		// an application: every item of the posting answered; refused ones may apply again
		s.register("SubmitInternPublish", call -> {
			JSONObject user = call.user();
			JSONObject form = new JSONObject(call.param("items", "{}"));
			JSONObject posting = s.findById(Postings, form.optString("id"));
			if (posting == null || !"0".equals(posting.optString("state"))) {
				throw new CampusServer.Fail("The posting takes no applications");
			}
			JSONObject old = application(s, call, posting.optString("id"));
			if (old != null && !"1".equals(old.optString("auditStatus"))) {
				throw new CampusServer.Fail("You have already applied");
			}
			JSONArray answers = form.optJSONArray("items");
			for (JSONObject item : each(posting.optJSONArray("items"))) {
				boolean answered = false;
				for (JSONObject a : each(answers)) {
					answered |= a.optString("id").equals(item.optString("id")) && !a.optString("text").trim().isEmpty();
				}
				if (!answered) {
					throw new CampusServer.Fail(item.optString("name") + " is required");
				}
			}
			if (old != null) {
				s.removeById(Applications, old.optString("id"));
			}
			String id = String.valueOf(s.nextId(Applications));
			s.list(Applications).put(new JSONObject().put("id", id).put("userId", user.optString("id"))
					.put("internPublishId", posting.optString("id")).put("auditStatus", "0").put("items", answers)
					.put("createDate", System.currentTimeMillis()));
			return new JSONObject().put("result", "1").put("id", id)
					.put("item", new JSONObject().put("auditStatus", "0").put("state", "1"));
		});

		// ---- work logs of the caller's arranged internships (application auditStatus 3)
		s.register("internLog_list", call -> {
			JSONArray list = new JSONArray();
			for (JSONObject application : applications(s, call)) {
				if ("3".equals(application.optString("auditStatus"))) {
					JSONObject posting = s.findById(Postings, application.optString("internPublishId"));
					list.put(new JSONObject().put("id", posting.optInt("id")).put("stationName", posting.optString("stationName"))
							.put("companyName", posting.optString("companyName")).put("internStatus", application.optString("internStatus", "0")));
				}
			}
			return pageBy(list, call, "pageNumber").put("result", "1").put("states", list.length() > 0 ? 1 : 0);
		});
		s.register("InternLog_GetInternLog", call -> {
			JSONObject application = internship(s, call);
			JSONObject posting = s.findById(Postings, application.optString("internPublishId"));
			List<JSONObject> logs = new ArrayList<>();
			for (JSONObject log : each(s.list(Logs))) {
				if (log.optString("userId").equals(application.optString("userId"))
						&& log.optString("internPublishId").equals(posting.optString("id"))) {
					logs.add(0, log);
				}
			}
			JSONObject answer = new JSONObject().put("result", "1").put("logs", new JSONArray(logs))
					.put("publish", new JSONObject().put("id", posting.optInt("id")).put("companyName", posting.optString("companyName"))
							.put("stationName", posting.optString("stationName")));
			if (application.has("remark")) {
				answer.put("remark", application.getJSONObject("remark"));
			}
			return answer;
		});
		s.register("InternLog_SaveInternLog", call -> {
			JSONObject application = internship(s, call);
			String logger = call.param("logger", "").trim();
			if (!"0".equals(application.optString("internStatus", "0"))) {
				throw new CampusServer.Fail("The internship is over");
			}
			if (logger.isEmpty() || logger.length() > 80) {
				throw new CampusServer.Fail("A log has 1 to 80 characters");
			}
			s.list(Logs).put(new JSONObject().put("id", s.nextId(Logs)).put("userId", application.optString("userId"))
					.put("internPublishId", application.optString("internPublishId")).put("logger", logger)
					.put("createDate", System.currentTimeMillis()));
			return new JSONObject().put("result", "1");
		});

		// ---- quality credits
		s.register("QualityCountCredits", call -> {
			double credits = 0;
			for (JSONObject activity : signedIn(s, call)) {
				credits += activity.optDouble("credits");
			}
			return new JSONObject().put("item", new JSONObject().put("totalCredits", s.mData.optInt("quality_totalCredits"))
					.put("credits", (int) credits));
		});
		s.register("QualityDetailedCredits", call -> new JSONObject().put("items", byTerm(signedIn(s, call))));
		s.register("QualityActivityList", call -> new JSONObject().put("items", byTerm(each(s.list(Activities)))));
		s.register("QualityGetActivity", call -> {
			JSONObject activity = activity(s, call);
			activity.remove("code");
			return new JSONObject().put("item", activity);
		});
		// signing in to an underway activity with its code
		s.register("QualityCheckActivity", call -> {
			JSONObject activity = activity(s, call);
			if (!activity.optString("code").equals(call.param("code", "").trim())) {
				throw new CampusServer.Fail("The sign-in code is wrong");
			}
			if (activity.optInt("checkStatus") == 4) {
				throw new CampusServer.Fail("You have already signed in");
			}
			if (activity.optInt("activityStatus") != 2) {
				throw new CampusServer.Fail("The activity is not under way");
			}
			s.list(Checkins).put(new JSONObject().put("hdid", activity.optString("hdid")).put("userId", call.user().optString("id"))
					.put("createDate", System.currentTimeMillis()));
			return new JSONObject().put("result", "1");
		});

		// ---- surveys
		s.register("SurveyHome", call -> {
			JSONObject answer = CampusServer.page(s.list(Surveys), call);
			for (JSONObject item : each(answer.getJSONArray("items"))) {
				item.put("url", call.url(item.optString("url")));
			}
			if (call.intParam("pageNo", 1) == 1) {
				answer.put("banners", HallMethods.urls(s.list("survey_banners"), call));
			}
			return answer;
		});
		// a survey page's form: its answers kept with the survey they answer
		s.register("SurveyAnswer", call -> {
			if (s.findById(Surveys, call.param("surveyId", "")) == null) {
				throw new CampusServer.Fail("The survey does not exist");
			}
			s.list("survey_answers").put(new JSONObject(call.params).put("createDate", System.currentTimeMillis()));
			return new JSONObject().put("result", "1");
		});
	}

	static List<JSONObject> each(JSONArray list) {
		List<JSONObject> all = new ArrayList<>();
		for (int i = 0; list != null && i < list.length(); i++) {
			if (list.optJSONObject(i) != null) {
				all.add(list.optJSONObject(i));
			}
		}
		return all;
	}

	/** CampusServer.page for screens that send the page number as pageKey. */
	static JSONObject pageBy(JSONArray list, CampusServer.Call call, String pageKey) throws Exception {
		int pageNo = Math.max(1, call.intParam(pageKey, 1));
		int pageSize = Math.max(1, call.intParam("pageSize", 20));
		JSONArray items = new JSONArray();
		for (int i = (pageNo - 1) * pageSize; i < list.length() && items.length() < pageSize; i++) {
			items.put(list.opt(i));
		}
		return new JSONObject().put("items", items);
	}

	/** A record of the list with this id that belongs to the caller. */
	static JSONObject mine(CampusServer s, String listName, String id, CampusServer.Call call) throws Exception {
		JSONObject record = s.findById(listName, id);
		return record != null && record.optString("userId").equals(call.user().optString("id")) ? record : null;
	}

	/** The caller's donation records of a type (1 to projects, 2 offered), newest first. */
	static JSONArray history(CampusServer s, CampusServer.Call call, int type, String idKey) throws Exception {
		List<JSONObject> rows = new ArrayList<>();
		String userId = call.user().optString("id");
		for (JSONObject record : each(s.list(Records))) {
			if (record.optInt("type") == type && record.optString("userId").equals(userId)) {
				JSONObject row = new JSONObject().put(idKey, record.optLong("id")).put("uuId", record.optString("uuId"))
						.put("donationName", record.optString("donationName")).put("applyTime", record.optLong("applyTime"));
				if (record.has("money")) {
					row.put("money", record.optDouble("money"));
				}
				rows.add(0, row);
			}
		}
		return new JSONArray(rows);
	}

	static JSONObject recordDetail(CampusServer s, CampusServer.Call call, String id) throws Exception {
		JSONObject record = mine(s, Records, id, call);
		if (record == null || !record.optString("uuId").equals(call.param("uuId", ""))) {
			throw new CampusServer.Fail("The donation record does not exist");
		}
		return new JSONObject().put("time", record.optLong("applyTime")).put("item", record);
	}

	static List<JSONObject> applications(CampusServer s, CampusServer.Call call) throws Exception {
		List<JSONObject> mine = new ArrayList<>();
		String userId = call.user().optString("id");
		for (JSONObject application : each(s.list(Applications))) {
			if (application.optString("userId").equals(userId)) {
				mine.add(application);
			}
		}
		return mine;
	}

	static JSONObject application(CampusServer s, CampusServer.Call call, String postingId) throws Exception {
		for (JSONObject application : applications(s, call)) {
			if (application.optString("internPublishId").equals(postingId)) {
				return application;
			}
		}
		return null;
	}

	/** The caller's arranged internship named by internPublishId. */
	static JSONObject internship(CampusServer s, CampusServer.Call call) throws Exception {
		JSONObject application = application(s, call, call.param("internPublishId", ""));
		if (application == null || !"3".equals(application.optString("auditStatus"))) {
			throw new CampusServer.Fail("The internship does not exist");
		}
		return application;
	}

	/** An activity (hdid) with its state: activityStatus 1 not started, 2 under way, 3 over; checkStatus 4 the caller signed in. */
	static JSONObject activity(CampusServer s, CampusServer.Call call) throws Exception {
		JSONObject stored = s.findById(Activities, call.param("hdid", "").trim());
		if (stored == null) {
			throw new CampusServer.Fail("The activity code is wrong");
		}
		JSONObject activity = CampusServer.copy(stored);
		long now = System.currentTimeMillis();
		int status = now < activity.optLong("startTime") ? 1 : now > activity.optLong("endTime") ? 3 : 2;
		int signed = 0;
		boolean mine = false;
		String userId = call.userId;
		for (JSONObject checkin : each(s.list(Checkins))) {
			if (checkin.optString("hdid").equals(activity.optString("id"))) {
				signed++;
				mine |= checkin.optString("userId").equals(userId);
			}
		}
		return activity.put("hdid", activity.optString("id")).put("activityStatus", status).put("cyrs", signed)
				.put("checkStatus", mine ? 4 : status);
	}

	static List<JSONObject> signedIn(CampusServer s, CampusServer.Call call) throws Exception {
		List<JSONObject> list = new ArrayList<>();
		String userId = call.user().optString("id");
		for (JSONObject checkin : each(s.list(Checkins))) {
			JSONObject activity = s.findById(Activities, checkin.optString("hdid"));
			if (checkin.optString("userId").equals(userId) && activity != null) {
				list.add(activity);
			}
		}
		return list;
	}

	/** Activities grouped by their term: [{title, items:[{hdid, name, ...}]}]. */
	static JSONArray byTerm(List<JSONObject> activities) throws Exception {
		JSONArray groups = new JSONArray();
		for (JSONObject activity : activities) {
			JSONObject group = null;
			for (JSONObject g : each(groups)) {
				if (g.optString("title").equals(activity.optString("term"))) {
					group = g;
				}
			}
			if (group == null) {
				groups.put(group = new JSONObject().put("title", activity.optString("term")).put("items", new JSONArray()));
			}
			JSONObject row = CampusServer.copy(activity).put("hdid", activity.optString("id"));
			row.remove("code");
			group.getJSONArray("items").put(row);
		}
		return groups;
	}
}
