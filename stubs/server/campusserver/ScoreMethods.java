package campusserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Scores, exams and the course timetable of the calling student. Seed data: data/score.json
 * (keys score_*); each record names its student by userId.
 */
class ScoreMethods {
	static final String Finals = "score_finalExams", Applied = "score_appliedExams", Schedule = "score_examSchedule",
			Courses = "score_courses", English = "score_english";

	static void register(CampusServer s) {
		// the academic years of the caller's final exams, newest first
		s.register("AchievementGetFinalYear", call -> {
			List<String> years = new ArrayList<>();
			for (JSONObject exam : mine(s, Finals, call)) {
				if (!years.contains(exam.optString("year"))) {
					years.add(exam.optString("year"));
				}
			}
			Collections.sort(years, Collections.reverseOrder());
			return new JSONObject().put("items", new JSONArray(years));
		});
		// the caller's final exams of one year, grouped by semester
		s.register("AchievementFinalExamList", call -> {
			String year = call.param("year", "");
			JSONArray items = new JSONArray();
			for (JSONObject exam : mine(s, Finals, call)) {
				if (year.equals(exam.optString("year"))) {
					group(items, "semester", exam.optString("semester"), "list").put(exam);
				}
			}
			return new JSONObject().put("items", items);
		});
		// one final exam with its class (bj*) and major (zy*) statistics
		s.register("AchievementGetFinalExam", call -> {
			JSONObject mine = null;
			for (JSONObject exam : mine(s, Finals, call)) {
				if (exam.optString("id").equals(call.param("finalEId"))) {
					mine = exam;
				}
			}
			if (mine == null) {
				throw new CampusServer.Fail("The score does not exist");
			}
			JSONObject item = CampusServer.copy(mine);
			stats(s, mine, "bj", item);
			stats(s, mine, "zy", item);
			return new JSONObject().put("items", item);
		});
		// the caller's applied exams, grouped by exam
		s.register("AchievementApplyExamList", call -> {
			JSONArray items = new JSONArray();
			for (JSONObject exam : mine(s, Applied, call)) {
				group(items, "name", exam.optString("name"), "applyList").put(exam);
			}
			return new JSONObject().put("items", items);
		});
		// the caller's exam timetable, grouped by day
		s.register("ExamSchedule_GetExamSchedule", call -> {
			JSONArray list = new JSONArray();
			for (JSONObject exam : mine(s, Schedule, call)) {
				group(list, "dateTime", exam.optString("dateTime"), "items").put(exam);
			}
			return new JSONObject().put("list", list).put("note", s.mData.optString("score_examNote"));
		});
		// the caller's courses of week qsz, by weekday "1".."5"
		s.register("CourseListCourse", call -> {
			int week = call.intParam("qsz", 1);
			JSONObject days = new JSONObject();
			for (JSONObject course : mine(s, Courses, call)) {
				if (course.optInt("startWeek") <= week && week <= course.optInt("endWeek")) {
					String day = course.optString("day");
					if (!days.has(day)) {
						days.put(day, new JSONArray());
					}
					days.getJSONArray(day).put(course);
				}
			}
			return new JSONObject().put("items", days);
		});
		// the caller's English (CET) score; result "1" when there is one
		s.register("GetEnglishScore", call -> {
			List<JSONObject> scores = mine(s, English, call);
			if (scores.isEmpty()) {
				return new JSONObject().put("result", "0").put("msg", "No English score was found for you");
			}
			return new JSONObject().put("result", "1").put("item", scores.get(0));
		});
	}

	/** The records of the list that belong to the caller. */
	static List<JSONObject> mine(CampusServer s, String listName, CampusServer.Call call) throws Exception {
		String userId = call.user().optString("id");
		List<JSONObject> mine = new ArrayList<>();
		JSONArray list = s.list(listName);
		for (int i = 0; i < list.length(); i++) {
			if (userId.equals(list.getJSONObject(i).optString("userId"))) {
				mine.add(list.getJSONObject(i));
			}
		}
		return mine;
	}

	/** The member list of the group whose key is value, added to groups when new. */
	static JSONArray group(JSONArray groups, String key, String value, String members) throws Exception {
		for (int i = 0; i < groups.length(); i++) {
			if (groups.getJSONObject(i).optString(key).equals(value)) {
				return groups.getJSONObject(i).getJSONArray(members);
			}
		}
		JSONArray list = new JSONArray();
		groups.put(new JSONObject().put(key, value).put(members, list));
		return list;
	}

	/** Statistics of the same exam among the students sharing the exam's class or major (field). */
	static void stats(CampusServer s, JSONObject exam, String field, JSONObject out) throws Exception {
		List<Integer> scores = new ArrayList<>();
		JSONArray all = s.list(Finals);
		for (int i = 0; i < all.length(); i++) {
			JSONObject other = all.getJSONObject(i);
			if (other.optString("finalExamName").equals(exam.optString("finalExamName"))
					&& other.optString("year").equals(exam.optString("year"))
					&& other.optString(field).equals(exam.optString(field))) {
				scores.add(other.optInt("totalScore"));
			}
		}
		int fails = 0, sum = 0, better = 0;
		for (int score : scores) {
			fails += score < 60 ? 1 : 0;
			sum += score;
			better += score > exam.optInt("totalScore") ? 1 : 0;
		}
		out.put(field + "PeopleNumber", scores.size())
				.put(field + "FailRate", 100.0 * fails / scores.size())
				.put(field + "HighestScore", Collections.max(scores))
				.put(field + "MinimumScore", Collections.min(scores))
				.put(field + "Average", sum / scores.size())
				.put(field + "Ranking", better + 1);
	}
}
