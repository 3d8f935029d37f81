package campusserver;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Teaching centre: its home page, online teaching videos (likes), courseware with attachments and
 * online exams (answers saved or submitted per user, submitted ones scored). Seed data:
 * data/teach.json (keys teach_*); file paths starting with "/" are served from static/.
 */
class TeachMethods {
	static final String HomeItems = "teach_homeItems", Videos = "teach_videos", Likes = "teach_videoLikes",
			Coursewares = "teach_coursewares", Exams = "teach_exams", Answers = "teach_examAnswers";

	static void register(CampusServer s) {
		// banner and service entries on the first page, then a page of items
		s.register("Teachingcenter_Gethomelist", call -> {
			JSONObject data = CampusServer.page(s.list(HomeItems), call);
			JSONArray items = data.getJSONArray("items");
			for (int i = 0; i < items.length(); i++) {
				JSONObject item = CampusServer.copy(items.getJSONObject(i));
				JSONArray logos = new JSONArray();
				for (int j = 0; j < item.getJSONArray("logos").length(); j++) {
					logos.put(call.url(item.getJSONArray("logos").getString(j)));
				}
				items.put(i, item.put("logos", logos));
			}
			if (call.intParam("pageNo", 1) == 1) {
				JSONObject home = s.mData.getJSONObject("teach_home");
				data.put("banner", urls(call, home.getJSONArray("banner"), "image"))
						.put("campusServer", urls(call, home.getJSONArray("campusServer"), "image"));
			}
			return data;
		});
		// videos whose title contains keyWord, paged by pageIndex
		s.register("OnlineTechList", call -> {
			String keyWord = call.param("keyWord", "");
			JSONArray found = new JSONArray();
			JSONArray videos = s.list(Videos);
			for (int i = 0; i < videos.length(); i++) {
				JSONObject video = videos.getJSONObject(i);
				if (video.optString("title").contains(keyWord)) {
					found.put(new JSONObject().put("id", video.optString("id")).put("title", video.optString("title"))
							.put("logoLmg", call.url(video.optString("logoLmg"))).put("uploadDate", video.optString("uploadDate"))
							.put("pageViews", video.optInt("pageViews")).put("videoUrl", call.url(video.optString("url"))));
				}
			}
			return page(found, call.intParam("pageIndex", 1), call.intParam("pageSize", 20));
		});
		// one video (counts a view) with the caller's like and its comment count
		s.register("OnlineTechInfo", call -> {
			JSONObject video = video(s, call.param("id", ""));
			video.put("pageViews", video.optInt("pageViews") + 1);
			JSONObject item = CampusServer.copy(video);
			item.put("url", call.url(video.optString("url"))).put("cover", call.url(video.optString("cover")))
					.put("likes", likes(s, video.optString("id"), null))
					.put("likesStatus", call.userId != null && likes(s, video.optString("id"), call.userId) > 0 ? 1 : 0)
					.put("discussionNum", HomeMethods.count(s, video.optString("resourceType"), video.optString("id")));
			return new JSONObject().put("item", item);
		});
		// type 1 likes the video, 0 takes the like back
		s.register("OnlineTeach_ChangeLikes", call -> {
			String userId = call.user().optString("id");
			String id = video(s, call.param("id", "")).optString("id");
			boolean like = call.intParam("type", 1) == 1;
			JSONArray likes = s.list(Likes);
			for (int i = likes.length() - 1; i >= 0; i--) {
				JSONObject entry = likes.getJSONObject(i);
				if (entry.optString("videoId").equals(id) && entry.optString("userId").equals(userId)) {
					likes.remove(i);
				}
			}
			if (like) {
				likes.put(new JSONObject().put("videoId", id).put("userId", userId));
			}
			return new JSONObject().put("likesNum", likes(s, id, null)).put("likesStatus", like ? 1 : 0);
		});
		// courseware whose name contains "name", paged
		s.register("Courseware_List", call -> {
			String name = call.param("name", "");
			JSONArray found = new JSONArray();
			JSONArray coursewares = s.list(Coursewares);
			for (int i = 0; i < coursewares.length(); i++) {
				JSONObject courseware = coursewares.getJSONObject(i);
				if (courseware.optString("name").contains(name)) {
					found.put(courseware(call, courseware));
				}
			}
			return new JSONObject().put("data", CampusServer.page(found, call).getJSONArray("items"));
		});
		s.register("Courseware_Detail", call -> {
			JSONObject courseware = s.findById(Coursewares, call.param("id", ""));
			if (courseware == null) {
				throw new CampusServer.Fail("The courseware does not exist");
			}
			return new JSONObject().put("data", courseware(call, courseware));
		});
		// the caller's exams: status 0 not yet submitted, 1 submitted (with score)
		s.register("Teachingcenter_OnlineExamList", call -> {
			String userId = call.user().optString("id");
			boolean done = "1".equals(call.param("status", "0"));
			JSONArray found = new JSONArray();
			JSONArray exams = s.list(Exams);
			for (int i = 0; i < exams.length(); i++) {
				JSONObject exam = exams.getJSONObject(i);
				JSONObject answer = answer(s, userId, exam.optString("id"));
				boolean submitted = answer != null && answer.optBoolean("submitted");
				if (submitted == done) {
					JSONObject row = new JSONObject().put("id", exam.optString("id")).put("title", exam.optString("title"))
							.put("year", exam.optString("year")).put("semester", exam.optString("semester"))
							.put("examDate", exam.optString("examDate"));
					if (submitted) {
						row.put("score", answer.optInt("score")).put("isPass", answer.optInt("isPass"));
					}
					found.put(row);
				}
			}
			return new JSONObject().put("item", page(found, call.intParam("pageIndex", 1), call.intParam("pageSize", 20)).getJSONArray("items"));
		});
		// an exam's questions with the caller's saved answers; once submitted also score and right answers
		s.register("OnlineExam_OnlineExamInfos", call -> {
			String userId = call.user().optString("id");
			JSONObject exam = s.findById(Exams, call.param("id", ""));
			if (exam == null) {
				throw new CampusServer.Fail("The exam does not exist");
			}
			JSONObject answer = answer(s, userId, exam.optString("id"));
			JSONObject chosen = answer != null ? answer.getJSONObject("answers") : new JSONObject();
			boolean submitted = answer != null && answer.optBoolean("submitted");
			JSONArray questions = new JSONArray();
			int single = 0, multiple = 0, singleChecked = 0, multipleChecked = 0;
			JSONArray stored = exam.getJSONArray("questions");
			for (int i = 0; i < stored.length(); i++) {
				JSONObject question = CampusServer.copy(stored.getJSONObject(i));
				String value = "," + chosen.optString(question.optString("id")) + ",";
				JSONArray options = question.getJSONArray("options");
				for (int j = 0; j < options.length(); j++) {
					JSONObject option = options.getJSONObject(j);
					option.put("isCheck", value.contains("," + option.optString("id") + ",") ? 1 : 0);
					if (!submitted) {
						option.remove("isTrue");
					}
				}
				boolean answered = value.length() > 2;
				if (question.optInt("type") == 0) {
					single++;
					singleChecked += answered ? 1 : 0;
				} else {
					multiple++;
					multipleChecked += answered ? 1 : 0;
				}
				questions.put(question);
			}
			JSONObject item = new JSONObject().put("examId", exam.optString("id")).put("title", exam.optString("title"))
					.put("year", exam.optString("year")).put("semester", exam.optString("semester"))
					.put("examDate", exam.optString("examDate")).put("allNum", questions.length())
					.put("singleNum", single).put("multipleNum", multiple).put("singleCheckNum", singleChecked)
					.put("multipleCheckNum", multipleChecked).put("item", questions);
			if (submitted) {
				item.put("score", answer.optInt("score")).put("isPass", answer.optInt("isPass"));
			}
			return new JSONObject().put("item", item);
		});
		// items = {"id": exam id, "items": [{"id": question id, "value": "option ids"}]}; type 0 saves,
		// 1 submits and scores (100 spread over the questions; 60 passes)
		s.register("OnlineExam_OnlineExamSubmit", call -> {
			String userId = call.user().optString("id");
			JSONObject sent = new JSONObject(call.param("items", "{}"));
			JSONObject exam = s.findById(Exams, sent.optString("id"));
			if (exam == null) {
				throw new CampusServer.Fail("The exam does not exist");
			}
			JSONObject answer = answer(s, userId, exam.optString("id"));
			if (answer != null && answer.optBoolean("submitted")) {
				throw new CampusServer.Fail("The exam has already been submitted");
			}
			if (answer == null) {
				answer = new JSONObject().put("userId", userId).put("examId", exam.optString("id")).put("answers", new JSONObject());
				s.list(Answers).put(answer);
			}
			JSONArray items = sent.optJSONArray("items");
			for (int i = 0; items != null && i < items.length(); i++) {
				JSONObject item = items.getJSONObject(i);
				answer.getJSONObject("answers").put(item.optString("id"), item.optString("value"));
			}
			if (call.intParam("type", 0) == 1) {
				JSONArray questions = exam.getJSONArray("questions");
				int right = 0;
				for (int i = 0; i < questions.length(); i++) {
					JSONObject question = questions.getJSONObject(i);
					if (rightAnswer(question).equals(sorted(answer.getJSONObject("answers").optString(question.optString("id"))))) {
						right++;
					}
				}
				int score = questions.length() == 0 ? 0 : Math.round(right * 100f / questions.length());
				answer.put("submitted", true).put("score", score).put("isPass", score >= 60 ? 1 : 0);
			}
			return new JSONObject();
		});
	}

	static JSONObject video(CampusServer s, String id) throws Exception {
		JSONObject video = s.findById(Videos, id);
		if (video == null) {
			throw new CampusServer.Fail("The video does not exist");
		}
		return video;
	}

	// likes of a video, of one user when userId is given
	static int likes(CampusServer s, String videoId, String userId) throws Exception {
		int count = 0;
		JSONArray likes = s.list(Likes);
		for (int i = 0; i < likes.length(); i++) {
			JSONObject entry = likes.getJSONObject(i);
			if (entry.optString("videoId").equals(videoId) && (userId == null || entry.optString("userId").equals(userId))) {
				count++;
			}
		}
		return count;
	}

	static JSONObject courseware(CampusServer.Call call, JSONObject courseware) throws Exception {
		JSONObject copy = CampusServer.copy(courseware);
		return copy.put("attachmentPath", urls(call, copy.getJSONArray("attachmentPath"), "path"));
	}

	static JSONObject answer(CampusServer s, String userId, String examId) throws Exception {
		JSONArray answers = s.list(Answers);
		for (int i = 0; i < answers.length(); i++) {
			JSONObject answer = answers.getJSONObject(i);
			if (answer.optString("userId").equals(userId) && answer.optString("examId").equals(examId)) {
				return answer;
			}
		}
		return null;
	}

	static String rightAnswer(JSONObject question) throws Exception {
		StringBuilder ids = new StringBuilder();
		JSONArray options = question.getJSONArray("options");
		for (int i = 0; i < options.length(); i++) {
			if (options.getJSONObject(i).optInt("isTrue") == 1) {
				ids.append(ids.length() > 0 ? "," : "").append(options.getJSONObject(i).optString("id"));
			}
		}
		return sorted(ids.toString());
	}

	static String sorted(String ids) {
		String[] parts = ids.split(",");
		java.util.Arrays.sort(parts);
		return String.join(",", parts);
	}

	// copies of the entries with their key made a url on this server
	static JSONArray urls(CampusServer.Call call, JSONArray entries, String key) throws Exception {
		JSONArray copies = new JSONArray();
		for (int i = 0; i < entries.length(); i++) {
			JSONObject entry = CampusServer.copy(entries.getJSONObject(i));
			copies.put(entry.put(key, call.url(entry.optString(key))));
		}
		return copies;
	}

	static JSONObject page(JSONArray list, int pageNo, int pageSize) throws Exception {
		JSONArray items = new JSONArray();
		for (int i = (Math.max(1, pageNo) - 1) * pageSize; i < list.length() && items.length() < pageSize; i++) {
			items.put(list.opt(i));
		}
		return new JSONObject().put("items", items);
	}
}
