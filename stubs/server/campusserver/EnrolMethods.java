package campusserver;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Newcomers' enrolment and leaving school. Seed data: data/enrol.json (keys enrol_*, leave_*).
 * Enrolment: the school's steps (enrol_steps: id, code, name, transactType 1 check-in / 2 other,
 * isReport, explain), each user's state of a step (enrol_states: userId, stepId, completeStatus,
 * finishStatus, ...), the beds (enrol_beds: type, building, floor, room, ch, userId), the report
 * forms (enrol_studentInfo), the notices (enrol_informs by type), green-channel applications.
 * The new flow (Api*) and the older one (Enrol*, NewcomersEnrollist) read the same records.
 * Leaving school: each user's procedures (leave_procedures, with childNode sub-items), the home
 * modules (leave_modules) and their services (leave_services).
 */
class EnrolMethods {
	static final String Steps = "enrol_steps", States = "enrol_states", Beds = "enrol_beds", Infos = "enrol_studentInfo",
			Procedures = "leave_procedures";

	static void register(CampusServer s) {
		try {
			MatesMethods.join(s, "enrol_users", "users");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		// the caller's steps with their state, the next step and the hint
		s.register("ApiEnrollist", call -> enrolList(s, call, true));
		s.register("NewcomersEnrollist", call -> enrolList(s, call, false));
		// one step (by id, else by code) with the caller's state
		s.register("ApiGetEnrol", call -> getEnrol(s, call, true));
		s.register("EnrolGetEnrol", call -> getEnrol(s, call, false));
		// the enrolment progress: every step and whether it is done
		s.register("EnrolProgress", call -> {
			JSONArray items = new JSONArray();
			for (JSONObject step : each(s.list(Steps))) {
				JSONObject item = stepItem(s, call, step, true);
				items.put(new JSONObject().put("name", item.optString("name")).put("intro", item.optString("explain"))
						.put("isComplete", item.optInt("completeStatus") == 1));
			}
			return new JSONObject().put("items", items);
		});
		// the report form: the stored one, else what the school knows ("null" for the rest)
		CampusServer.Method getInfo = call -> {
			JSONObject user = call.user();
			JSONObject info = mine(s, Infos, call);
			if (info == null) {
				Object none = JSONObject.NULL;
				return new JSONObject().put("student", new JSONObject().put("id", 0).put("name", user.optString("xm"))
						.put("phone", user.optString("phone", "null")).put("qq", none).put("email", none).put("address", none)
						.put("postCode", none).put("nativePlace", none))
						.put("family", new JSONObject().put("fId", 0).put("mId", 0).put("fName", none).put("fPhone", none)
						.put("fWorkUnit", none).put("mName", none).put("mPhone", none).put("mWorkUnit", none));
			}
			return new JSONObject().put("student", info.getJSONObject("student")).put("family", info.getJSONObject("family"));
		};
		s.register("ApiGetStudentInfo", getInfo);
		s.register("EnrolGetStudentInfo", getInfo);
		// stores the form ("data": {student, family}); the student's fields are required
		CampusServer.Method saveInfo = call -> {
			JSONObject user = call.user();
			JSONObject data = new JSONObject(call.param("data", "{}"));
			JSONObject student = data.optJSONObject("student"), family = data.optJSONObject("family");
			if (student == null || family == null) {
				throw new CampusServer.Fail("Please fill in the form");
			}
			for (String key : new String[] {"name", "phone", "qq", "email", "address", "postCode", "nativePlace"}) {
				if (student.optString(key).trim().isEmpty()) {
					throw new CampusServer.Fail("Please fill in every personal field");
				}
			}
			JSONObject info = mine(s, Infos, call);
			if (info == null) {
				info = new JSONObject().put("id", String.valueOf(s.nextId(Infos))).put("userId", user.optString("id"));
				s.list(Infos).put(info);
			}
			long base = Long.parseLong(info.optString("id")) * 10;
			info.put("student", student.put("id", base)).put("family", family.put("fId", base + 1).put("mId", base + 2));
			for (JSONObject step : each(s.list(Steps))) {
				if ("HS_001".equals(step.optString("code"))) {
					state(s, call, step).put("completeStatus", 1);
				}
			}
			return new JSONObject().put("result", "1");
		};
		s.register("ApiSaveStudentInfo", saveInfo);
		s.register("EnrolSaveStudentInfo", saveInfo);
		// the notice of a type: {itme: {name, info (html), url}}
		s.register("GetNewcomersInform", call -> {
			for (JSONObject inform : each(s.list("enrol_informs"))) {
				if (inform.optString("type").equals(call.param("type", ""))) {
					JSONObject item = CampusServer.copy(inform);
					return new JSONObject().put("itme", item.put("url", call.url(item.optString("url"))));
				}
			}
			throw new CampusServer.Fail("The notice does not exist");
		});
		// stores a green-channel (type 1) or deferred-exam (type 2) application
		s.register("GreenChannelSave", call -> {
			JSONObject user = call.user();
			String phone = call.param("phone", ""), content = call.param("content", ""), name = call.param("name", "");
			if (name.trim().isEmpty() || content.trim().isEmpty() || !phone.matches("1\\d{10}")) {
				throw new CampusServer.Fail("Please fill in the application");
			}
			JSONArray list = s.list("enrol_applications");
			list.put(new JSONObject().put("id", String.valueOf(s.nextId("enrol_applications"))).put("userId", user.optString("id"))
					.put("type", call.intParam("type", 1)).put("name", name).put("phone", phone).put("content", content)
					.put("createDate", System.currentTimeMillis()));
			return new JSONObject().put("result", "1");
		});
		// the free choices of one level: buildings of a type, then floors, rooms, beds ("p": ids so far)
		s.register("EnrolDormList", call -> {
			call.user();
			String type = call.param("type", "");
			String[] p = call.param("p", "").isEmpty() ? new String[0] : call.param("p").split(",");
			String[] keys = {"building", "floor", "room", "ch"};
			JSONArray data = new JSONArray();
			java.util.Set<String> seen = new java.util.HashSet<>();
			for (JSONObject bed : each(s.list(Beds))) {
				if (!bed.optString("type").equals(type) || bed.has("userId") || p.length > 3) {
					continue;
				}
				boolean match = true;
				StringBuilder id = new StringBuilder();
				for (int i = 0; i < p.length; i++) {
					id.append(i == 0 ? "" : "-").append(bed.optString(keys[i]));
					match &= id.toString().equals(p[i]);
				}
				String level = bed.optString(keys[p.length]);
				String levelId = p.length == 3 ? bed.optString("id") : (id.length() == 0 ? "" : id + "-") + level;
				if (match && seen.add(levelId)) {
					data.put(new JSONObject().put("id", levelId).put("name", level));
				}
			}
			return new JSONObject().put("data", data);
		});
		// gives the caller the bed, once
		s.register("EnrolDormSave", call -> {
			JSONObject user = call.user();
			if (bedOf(s, user) != null) {
				throw new CampusServer.Fail("You have already chosen a bed");
			}
			JSONObject bed = s.findById(Beds, call.param("bedId", ""));
			if (bed == null || bed.has("userId")) {
				throw new CampusServer.Fail("This bed is no longer free");
			}
			bed.put("userId", user.optString("id"));
			return new JSONObject().put("result", "1");
		});
		// the caller takes the key of the room given to him
		s.register("EnrolTakeRoomKey", call -> {
			JSONObject user = call.user();
			if (bedOf(s, user) == null) {
				throw new CampusServer.Fail("No room has been given to you yet");
			}
			for (JSONObject step : each(s.list(Steps))) {
				if (isCheckIn(step)) {
					state(s, call, step).put("completeStatus", 1);
				}
			}
			return new JSONObject().put("result", "1");
		});
		// binds the phone of the campus network by its SMS code (UserSendPhoneCode type 4)
		s.register("EnrolRealNamePhone", call -> {
			call.user();
			String phone = call.param("phone", "");
			AccountMethods.useCode(s, phone, "4", call.param("smscode", ""), null);
			for (JSONObject step : each(s.list(Steps))) {
				if (isNet(step)) {
					state(s, call, step).put("realNamePhone", phone);
				}
			}
			return new JSONObject().put("result", "1");
		});
		// the network step is finished once its phone is bound
		s.register("ApiCheckRealName", call -> {
			call.user();
			for (JSONObject step : each(s.list(Steps))) {
				if (isNet(step) && (call.param("code", "").isEmpty() || step.optString("code").equals(call.param("code")))) {
					JSONObject state = state(s, call, step);
					if (state.has("realNamePhone")) {
						state.put("finishStatus", 1);
					}
				}
			}
			return new JSONObject().put("result", "1");
		});
		// the signed request of the network fee (type "0") to hand to the pay gateway (GetWay)
		s.register("CommonGetPayUrl", call -> {
			JSONObject net = null;
			for (JSONObject step : each(s.list(Steps))) {
				if (isNet(step) && "0".equals(call.param("type"))) {
					net = stepItem(s, call, step, false);
				}
			}
			if (net == null || net.optInt("completeStatus") != 0) {
				throw new CampusServer.Fail("Nothing to pay");
			}
			String xml = "<order><userId>" + call.user().optString("id") + "</userId><money>" + net.optDouble("netWorkMoney", 0)
					+ "</money><description>" + net.optString("name") + "</description></order>";
			return new JSONObject().put("items", new JSONObject().put("pay_type", "0").put("request_xml", xml)
					.put("sign", com.util.MD5.getStringMD5String(xml)));
		});
		// the pay gateway checks the signature and answers the (unpaid) payment page
		s.register("GetWay", call -> {
			String xml = call.param("request_xml", "");
			if (!com.util.MD5.getStringMD5String(xml).equalsIgnoreCase(call.param("sign", ""))) {
				throw new CampusServer.Fail("Wrong signature");
			}
			return new JSONObject().put("request", xml).put("paid", false);
		});
		// the goods types a newcomer can reserve
		s.register("GoodsListTypeGoods", call -> new JSONObject().put("items", s.list("enrol_reservation"))
				.put("goodsType", s.list("enrol_goodsType")));

		// ---- leaving school
		s.register("LeaveSchoolHomeActivity", call -> {
			String next = "";
			for (JSONObject procedure : procedures(s, call)) {
				if (!procedure.optBoolean("status") && next.isEmpty()) {
					next = procedure.optString("proceduresName");
				}
			}
			JSONObject items = new JSONObject().put("next", next).put("tip", s.mData.optString("leave_tip"))
					.put("needKnow", new JSONArray()).put("selfService", new JSONArray());
			for (JSONObject module : each(s.list("leave_modules"))) {
				JSONObject item = new JSONObject().put("id", module.optLong("id")).put("name", module.optString("name"))
						.put("icon", call.url(module.optString("icon"))).put("type", module.optString("type"));
				items.getJSONArray(module.optString("group")).put(item);
			}
			return new JSONObject().put("items", items);
		});
		s.register("LeaveSchoolActivity", call -> {
			JSONArray items = new JSONArray();
			for (JSONObject procedure : procedures(s, call)) {
				items.put(procedure);
			}
			return new JSONObject().put("items", items).put("leaveSchoolDate", s.mData.optString("leave_date"));
		});
		// type 1: the page (html) of a module; type 2: the services of a module
		s.register("LeaveSchoolGetLeaveSchoolServiceInfo", call -> {
			JSONObject module = s.findById("leave_modules", call.param("id", ""));
			if (module == null) {
				throw new CampusServer.Fail("The module does not exist");
			}
			if ("1".equals(call.param("type"))) {
				return new JSONObject().put("items", module.optString("content"));
			}
			JSONArray items = new JSONArray();
			for (JSONObject service : each(s.list("leave_services"))) {
				if (service.optString("moduleId").equals(module.optString("id"))) {
					items.put(CampusServer.copy(service).put("icon", call.url(service.optString("icon"))).put("url", call.url(service.optString("url"))));
				}
			}
			return new JSONObject().put("items", items);
		});
	}

	static JSONObject enrolList(CampusServer s, CampusServer.Call call, boolean api) throws Exception {
		call.user();
		JSONArray items = new JSONArray();
		JSONObject next = null;
		JSONObject result = new JSONObject().put("info", s.mData.optString("enrol_info")).put("ipUrl", call.url(s.mData.optString("enrol_ipUrl")));
		for (JSONObject step : each(s.list(Steps))) {
			JSONObject item = stepItem(s, call, step, api);
			items.put(item);
			if (next == null && item.optInt("completeStatus") != 1) {
				next = item;
			}
			if (isCheckIn(step)) {
				result.put("ssrzcode", step.optString("code")).put("ssrzcodeId", step.optString("id"));
			} else if (isSelect(step)) {
				result.put("ssxzcode", step.optString("code")).put("ssxzcodeId", step.optString("id"));
			}
		}
		boolean open = s.mData.optBoolean("enrol_isOpen");
		return result.put("items", items).put("nextTache", next == null ? new JSONObject().put("finish", true).put("isOpen", open)
				: new JSONObject().put("name", next.optString("name")).put("finish", false).put("isOpen", open));
	}

	static JSONObject getEnrol(CampusServer s, CampusServer.Call call, boolean api) throws Exception {
		call.user();
		JSONObject step = s.findById(Steps, call.param("id", ""));
		for (JSONObject one : each(s.list(Steps))) {
			if (step == null && one.optString("code").equals(call.param("code"))) {
				step = one;
			}
		}
		if (step == null) {
			throw new CampusServer.Fail("The step does not exist");
		}
		return new JSONObject().put("item", stepItem(s, call, step, api))
				.put("onlinePayNetwork", s.mData.optString("enrol_onlinePayNetwork"));
	}

	/** The step with the caller's state; dormitory steps follow the caller's bed. */
	static JSONObject stepItem(CampusServer s, CampusServer.Call call, JSONObject step, boolean api) throws Exception {
		JSONObject item = CampusServer.copy(step);
		JSONObject state = state(s, call, step);
		for (java.util.Iterator<String> keys = state.keys(); keys.hasNext();) {
			String key = keys.next();
			if (!key.equals("id") && !key.equals("userId") && !key.equals("stepId")) {
				item.put(key, state.get(key));
			}
		}
		JSONObject bed = bedOf(s, call.user());
		if (bed != null) {
			item.put("floor", bed.optString("building") + "-" + bed.optString("floor")).put("room", bed.optString("room")).put("ch", bed.optString("ch"));
		}
		boolean keyTaken = state.optInt("completeStatus") == 1;
		if (isSelect(step)) {
			item.put("completeStatus", bed != null ? 1 : 2);
		} else if (isCheckIn(step) && api) {
			// new flow: done once the key is taken; finishStatus 0 no bed yet, 2 bed chosen
			item.put("completeStatus", keyTaken ? 1 : 0).put("finishStatus", bed != null ? 2 : 0);
		} else if (isCheckIn(step)) {
			// older flow: done once a room is given; finishStatus 0 key to take, 1 taken, 2 no key yet
			item.put("completeStatus", bed != null ? 1 : 0).put("finishStatus", keyTaken ? 1 : bed != null ? 0 : 2);
		}
		return item;
	}

	/** The caller's state record of a step (created when absent). */
	static JSONObject state(CampusServer s, CampusServer.Call call, JSONObject step) throws Exception {
		String userId = call.user().optString("id");
		for (JSONObject state : each(s.list(States))) {
			if (state.optString("userId").equals(userId) && state.optString("stepId").equals(step.optString("id"))) {
				return state;
			}
		}
		JSONObject state = new JSONObject().put("id", String.valueOf(s.nextId(States))).put("userId", userId)
				.put("stepId", step.optString("id")).put("completeStatus", 0).put("finishStatus", 0);
		s.list(States).put(state);
		return state;
	}

	static JSONObject bedOf(CampusServer s, JSONObject user) throws Exception {
		for (JSONObject bed : each(s.list(Beds))) {
			if (bed.optString("userId").equals(user.optString("id"))) {
				return bed;
			}
		}
		return null;
	}

	static boolean isSelect(JSONObject step) {
		return step.optString("code").matches("GD_004|GD_002");
	}

	static boolean isCheckIn(JSONObject step) {
		return step.optString("code").matches("ZDY_014|ZDY_023");
	}

	static boolean isNet(JSONObject step) {
		return step.optString("code").matches("ZDY_012|ZDY_025");
	}

	static JSONObject mine(CampusServer s, String list, CampusServer.Call call) throws Exception {
		String userId = call.user().optString("id");
		for (JSONObject record : each(s.list(list))) {
			if (record.optString("userId").equals(userId)) {
				return record;
			}
		}
		return null;
	}

	/** The caller's leave procedures; a procedure is done when all its sub-items are. */
	static java.util.List<JSONObject> procedures(CampusServer s, CampusServer.Call call) throws Exception {
		String userId = call.user().optString("id");
		java.util.List<JSONObject> list = new java.util.ArrayList<>();
		for (JSONObject procedure : each(s.list(Procedures))) {
			if (procedure.optString("userId").equals(userId)) {
				boolean done = true;
				for (JSONObject child : each(procedure.optJSONArray("childNode"))) {
					done &= child.optInt("childStatus") == 1;
				}
				JSONObject item = CampusServer.copy(procedure).put("status", done);
				item.put("logoimg", call.url(item.optString("logoimg"))).put("bgimg", call.url(item.optString("bgimg")));
				list.add(item);
			}
		}
		return list;
	}

	static java.util.List<JSONObject> each(JSONArray array) {
		java.util.List<JSONObject> list = new java.util.ArrayList<>();
		for (int i = 0; array != null && i < array.length(); i++) {
			if (array.optJSONObject(i) != null) {
				list.add(array.optJSONObject(i));
			}
		}
		return list;
	}
}
