package campusserver;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.Base64;
import java.util.Random;
import java.util.UUID;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Account area: picture captcha, phone codes, registration (new flow by phone, old flow from the
 * school's rolls), identity verification, password find/reset/change, phone binding, profile,
 * privacy settings, photo upload and logout. Seed data: data/account.json (keys account_*): more
 * users (joined into "users"), the school's rolls of students and staff, the organizations.
 * No SMS leaves the machine: every code "sent" stays in "account_phoneCodes" ({phone, type, code,
 * key, createDate, used}); the current picture code of each session is in "account_captchas".
 * Registered accounts log in with their phone number as account and sign 1.
 */
class AccountMethods {
	static final String Captchas = "account_captchas", PhoneCodes = "account_phoneCodes", Photos = "account_photos";
	static final long CodeLife = 10 * 60 * 1000;
	static final Random sRandom = new Random();
	// 5x7 pixel digits of the picture code
	static final String[] Digits = {"01110100011001110101110011000101110", "00100011000010000100001000010001110",
			"01110100010000100010001000100011111", "11110000010000101110000010000111110", "00010001100101010010111110001000010",
			"11111100001111000001000011000101110", "00110010001000011110100011000101110", "11111000010001000100010000100001000",
			"01110100011000101110100011000101110", "01110100011000101111000010001001100"};

	static void register(CampusServer s) {
		try {
			MatesMethods.join(s, "account_users", "users");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}

		// ---- codes
		// GET by the image view: a new 4-digit code for the session, as a PNG
		s.register("UserVerifyimage", call -> {
			String sessionId = call.param("sessionId", "");
			String code = String.format("%04d", sRandom.nextInt(10000));
			JSONArray captchas = s.list(Captchas);
			for (int i = captchas.length() - 1; i >= 0; i--) {
				if (captchas.getJSONObject(i).optString("sessionId").equals(sessionId)) {
					captchas.remove(i);
				}
			}
			captchas.put(new JSONObject().put("sessionId", sessionId).put("code", code));
			CampusServer.send(call.exchange, 200, "image/png", picture(code));
			return null;
		});
		// type 1 register, 2 bind a phone, 3 reset the password (answers a key for the reset)
		s.register("UserSendPhoneCode", call -> {
			String phone = call.param("phone", ""), type = call.param("type", "");
			JSONArray captchas = s.list(Captchas);
			boolean match = false;
			for (int i = captchas.length() - 1; i >= 0; i--) {
				JSONObject captcha = captchas.getJSONObject(i);
				if (captcha.optString("sessionId").equals(call.param("sessionId", ""))) {
					match = captcha.optString("code").equalsIgnoreCase(call.param("imageCode", "").trim());
					captchas.remove(i);	// one try per picture
				}
			}
			if (!match) {
				throw new CampusServer.Fail("The picture code is wrong, please get a new one");
			}
			if (!phone.matches("1\\d{10}")) {
				throw new CampusServer.Fail("Please enter a valid mobile number");
			}
			JSONObject owner = byPhone(s, phone);
			if (("1".equals(type) || "2".equals(type)) && owner != null) {
				throw new CampusServer.Fail("This phone number is already used by an account");
			}
			if ("3".equals(type) && owner == null) {
				throw new CampusServer.Fail("No account uses this phone number");
			}
			String code = String.format("%06d", sRandom.nextInt(1000000)), key = UUID.randomUUID().toString();
			s.list(PhoneCodes).put(new JSONObject().put("phone", phone).put("type", type).put("code", code).put("key", key)
					.put("createDate", System.currentTimeMillis()).put("used", false));
			JSONObject result = new JSONObject().put("item", new JSONObject().put("seconds", 60));
			return "3".equals(type) ? result.put("key", key) : result;
		});

		// ---- registration
		s.register("UserNewregister", call -> {
			String phone = call.param("phone", "");
			if (call.param("nickName", "").trim().isEmpty() || call.param("password", "").isEmpty()) {
				throw new CampusServer.Fail("Please fill in every field");
			}
			useCode(s, phone, "1", call.param("code", ""), null);
			JSONObject user = newUser(s, phone, call.param("nickName"), call.param("password"));
			return new JSONObject().put("userId", user.optString("id"));
		});
		// sign 1: a person of the school's rolls (type 1 student by number, 2 staff by phone) not yet
		// registered -> its roll id; sign 2: that person's account with phone, code and password
		s.register("UserRegister", call -> {
			if (call.intParam("sign", 0) == 1) {
				String name = call.param("name", "").trim(), number = call.param("number", "").trim();
				int type = call.intParam("type", 1);
				JSONObject person = null;
				JSONArray roll = s.list(type == 2 ? "account_staff" : "account_students");
				for (int i = 0; i < roll.length(); i++) {
					JSONObject p = roll.getJSONObject(i);
					if (p.optString("xm").equals(name) && p.optString(type == 2 ? "phone" : "xh").equals(number)) {
						person = p;
					}
				}
				if (person == null) {
					throw new CampusServer.Fail("No one of this name and number is on the school's rolls");
				}
				if (byRoll(s, person.optString("id")) != null) {
					throw new CampusServer.Fail("This person already has an account");
				}
				return new JSONObject().put("id", person.optString("id"));
			}
			String rollId = call.param("id", "");
			JSONObject person = s.findById("account_students", rollId);
			boolean staff = person == null;
			if (staff) {
				person = MatesMethods.find(s, "account_staff", rollId, "Please start the registration again");
			}
			if (byRoll(s, rollId) != null) {
				throw new CampusServer.Fail("This person already has an account");
			}
			String phone = call.param("phone", "");
			useCode(s, phone, "1", call.param("code", ""), null);
			JSONObject user = newUser(s, phone, call.param("nickName", ""), call.param("password", ""));
			identify(user, person, staff ? 2 : 1);
			return new JSONObject().put("id", user.optString("id"));
		});

		// ---- identity
		s.register("UserGetOrganization", call -> new JSONObject().put("items", s.list("account_organizations")));
		s.register("UserGetStaff", call -> {
			JSONObject item = new JSONObject();
			JSONArray staff = s.list("account_staff");
			for (int i = 0; i < staff.length(); i++) {
				JSONObject p = staff.getJSONObject(i);
				if (p.optString("xm").equals(call.param("name", "").trim()) && p.optString("phone").equals(call.param("phone", ""))) {
					for (String key : new String[] {"id", "ecardNo", "organization", "organizationCode", "department", "departmentCode"}) {
						item.put(key, p.opt(key));
					}
				}
			}
			return new JSONObject().put("item", item);
		});
		// data: {userType, userId, ...the form}; a student or staff member found on the rolls is
		// verified at once, a parent waits for the child's consent, any other request for review
		s.register("UserVerifyUserType", call -> {
			JSONObject data = new JSONObject(call.param("data", "{}"));
			JSONObject user = caller(s, call, data.optString("userId")).getJSONObject("user");
			int type = data.optInt("userType");
			String name = data.optString("name").trim(), msg;
			if (type == 1 || type == 2 && !data.optString("id").isEmpty()) {
				JSONObject person = null;
				JSONArray roll = s.list(type == 1 ? "account_students" : "account_staff");
				for (int i = 0; i < roll.length(); i++) {
					JSONObject p = roll.getJSONObject(i);
					if (p.optString("xm").equals(name) && (type == 1 ? p.optString("sfzh").equals(data.optString("sfzh"))
							: p.optString("id").equals(data.optString("id")) && p.optString("phone").equals(data.optString("phone")))) {
						person = p;
					}
				}
				if (person == null) {
					throw new CampusServer.Fail(type == 1 ? "No student of this name and ID number is on the rolls"
							: "No staff member of this name and phone is on the rolls");
				}
				JSONObject other = byRoll(s, person.optString("id"));
				if (other != null && other.getJSONObject("user") != user) {
					throw new CampusServer.Fail("This person is already verified by another account");
				}
				identify(user, person, type);
				msg = "Verified: welcome, " + name;
			} else if (type == 3) {
				JSONObject child = null;
				JSONArray users = s.list("users");
				for (int i = 0; i < users.length(); i++) {
					JSONObject u = users.getJSONObject(i).getJSONObject("user");
					if (u.optInt("userType") == 1 && u.optString("xm").equals(data.optString("childName").trim())
							&& u.optString("sfzh").equals(data.optString("childSFZH"))) {
						child = u;
					}
				}
				if (child == null) {
					throw new CampusServer.Fail("No registered student of this name and ID number");
				}
				user.put("userType", 3).put("xm", name).put("relation", data.optInt("relation")).put("verifyStatus", 1);
				MatesMethods.message(s, child.optString("id"), user.optString("id"), 26,
						name + " asks to be verified as your parent", null).put("verifyStatus", 1);
				msg = "Your request has been sent to " + child.optString("xm") + " for consent";
			} else {
				user.put("userType", type).put("xm", name).put("verifyStatus", 1);
				for (String key : new String[] {"sfzh", "phone", "ecardNo", "organization", "organizationCode", "department",
						"departmentCode", "companyName", "imageFront", "imageReverse", "imageLicense"}) {
					if (data.has(key)) {
						user.put(key, data.get(key));
					}
				}
				msg = "Your request has been submitted and will be reviewed";
			}
			s.list("account_verifications").put(CampusServer.copy(data).put("userId", user.optString("id"))
					.put("createDate", System.currentTimeMillis()));
			return new JSONObject().put("msg", msg);
		});

		// ---- password
		s.register("UserCheckName", call -> {
			JSONArray users = s.list("users");
			for (int i = 0; i < users.length(); i++) {
				JSONObject u = users.getJSONObject(i).getJSONObject("user");
				if (u.optString("xm").equals(call.param("name", "").trim()) && u.optString("sfzh").equals(call.param("sfzh", "").trim())) {
					if (u.optString("phone").isEmpty()) {
						throw new CampusServer.Fail("This account has no phone number; please ask the school office");
					}
					String phone = u.optString("phone");
					return new JSONObject().put("phone", phone.substring(0, 3) + "****" + phone.substring(7));
				}
			}
			throw new CampusServer.Fail("No account matches this name and ID number");
		});
		s.register("UserResetPwd", call -> {
			JSONObject sent = useCode(s, null, "3", call.param("code", ""), call.param("key", ""));
			JSONObject record = byPhone(s, sent.optString("phone"));
			if (record == null || call.param("password", "").isEmpty()) {
				throw new CampusServer.Fail("The password could not be reset");
			}
			record.put("password", call.param("password"));
			return new JSONObject().put("result", "1");
		});
		s.register("UserUpdatePwd", call -> {
			JSONObject record = MatesMethods.find(s, "users", call.user().optString("id"), "Please log in first");
			if (!record.optString("password").equalsIgnoreCase(call.param("password", ""))) {
				throw new CampusServer.Fail("The old password is wrong");
			}
			record.put("password", call.param("newPassword", ""));
			return new JSONObject().put("result", "1");
		});

		// ---- account
		s.register("UserBangdingPhone", call -> {
			JSONObject record = MatesMethods.find(s, "users", call.user().optString("id"), "Please log in first");
			String phone = call.param("phone", "");
			useCode(s, phone, "2", call.param("code", ""), null);
			JSONObject user = record.getJSONObject("user");
			if (record.optString("account").equals(user.optString("phone"))) {
				record.put("account", phone);	// an account by phone follows the phone
			}
			user.put("phone", phone);
			return new JSONObject().put("result", "1");
		});
		s.register("UserSetProfile", call -> {
			JSONObject user = call.user();
			if (call.params.containsKey("nickName") && call.param("nickName").trim().isEmpty()) {
				throw new CampusServer.Fail("Please enter a nickname");
			}
			for (String key : new String[] {"nickName", "selfIntroduction", "speciality", "declaration"}) {
				if (call.params.containsKey(key)) {
					user.put(key, call.param(key));
				}
			}
			return new JSONObject().put("result", "1");
		});
		s.register("UserSetProperties", call -> {
			JSONObject user = call.user();
			for (String key : new String[] {"needApproval", "findable", "phoneVisible", "classVisible", "imagesVisible", "attentionable"}) {
				if (call.params.containsKey(key)) {
					user.put(key, Boolean.parseBoolean(call.param(key)));
				}
			}
			return new JSONObject().put("result", "1");
		});
		// a JPEG or PNG in Base64; resourceType 1 (the user) makes it the caller's photo
		s.register("UserUploadPhoto", call -> {
			JSONObject user = caller(s, call, call.exchange.getRequestHeaders().getFirst("XPS-UserId")).getJSONObject("user");
			byte[] bytes;
			try {
				bytes = Base64.getMimeDecoder().decode(call.param("imgStr", ""));
			} catch (IllegalArgumentException e) {
				bytes = new byte[0];
			}
			if (bytes.length < 4 || !(bytes[0] == (byte) 0xFF && bytes[1] == (byte) 0xD8 || bytes[0] == (byte) 0x89 && bytes[1] == 'P')) {
				throw new CampusServer.Fail("The picture could not be read");
			}
			String id = String.valueOf(s.nextId(Photos));
			s.list(Photos).put(new JSONObject().put("id", id).put("userId", user.optString("id"))
					.put("resourceType", call.param("resourceType", "")).put("data", Base64.getEncoder().encodeToString(bytes)));
			String path = call.url("/app/UserPhoto?id=" + id);
			if ("1".equals(call.param("resourceType"))) {
				user.put("gktx", path).put("headImage", path);
			}
			return new JSONObject().put("item", new JSONObject().put("id", id).put("path", path)).put("path", path);
		});
		// GET of an uploaded picture
		s.register("UserPhoto", call -> {
			JSONObject photo = MatesMethods.find(s, Photos, call.param("id"), "No such picture");
			byte[] bytes = Base64.getDecoder().decode(photo.optString("data"));
			CampusServer.send(call.exchange, 200, bytes[0] == (byte) 0xFF ? "image/jpeg" : "image/png", bytes);
			return null;
		});
		s.register("UserLogout", call -> {
			String token = call.exchange.getRequestHeaders().getFirst("XPS-Token");
			if (token != null) {
				s.mTokens.remove(token);
			}
			return new JSONObject().put("result", "1");
		});
	}

	/** The users record of the caller: the logged-in user, else a new account not yet verified. */
	static JSONObject caller(CampusServer s, CampusServer.Call call, String userId) throws Exception {
		JSONObject record = s.findById("users", call.userId != null ? call.userId : userId == null ? "" : userId);
		if (record == null || call.userId == null && record.getJSONObject("user").has("verifyStatus")) {
			throw new CampusServer.Fail(2, "Please log in first");
		}
		return record;
	}

	static JSONObject byPhone(CampusServer s, String phone) throws Exception {
		JSONArray users = s.list("users");
		for (int i = 0; i < users.length(); i++) {
			if (users.getJSONObject(i).getJSONObject("user").optString("phone").equals(phone)) {
				return users.getJSONObject(i);
			}
		}
		return null;
	}

	/** The users record of the person with this roll id. */
	static JSONObject byRoll(CampusServer s, String rollId) throws Exception {
		JSONArray users = s.list("users");
		for (int i = 0; i < users.length(); i++) {
			if (users.getJSONObject(i).getJSONObject("user").optString("rollId").equals(rollId)) {
				return users.getJSONObject(i);
			}
		}
		return null;
	}

	/** Marks as used the unexpired code of this type sent to phone (or answered with key); Fail if none. */
	static JSONObject useCode(CampusServer s, String phone, String type, String code, String key) throws Exception {
		JSONArray codes = s.list(PhoneCodes);
		for (int i = codes.length() - 1; i >= 0; i--) {
			JSONObject sent = codes.getJSONObject(i);
			if (sent.optString("type").equals(type) && (phone == null || sent.optString("phone").equals(phone))
					&& (key == null || sent.optString("key").equals(key)) && !sent.optBoolean("used")
					&& System.currentTimeMillis() - sent.optLong("createDate") < CodeLife && sent.optString("code").equals(code.trim())) {
				sent.put("used", true);
				return sent;
			}
		}
		throw new CampusServer.Fail("The SMS code is wrong or has expired");
	}

	/** A new account by phone (account = phone, sign 1) with the usual privacy settings. */
	static JSONObject newUser(CampusServer s, String phone, String nickName, String password) throws Exception {
		if (byPhone(s, phone) != null) {
			throw new CampusServer.Fail("This phone number is already used by an account");
		}
		String id = String.valueOf(s.nextId("users"));
		JSONObject user = new JSONObject().put("id", id).put("nickName", nickName).put("phone", phone).put("xm", "").put("gktx", "")
				.put("xxdm", "2").put("classVisible", true).put("needApproval", false).put("findable", true)
				.put("phoneVisible", false).put("imagesVisible", true).put("attentionable", true);
		s.list("users").put(new JSONObject().put("id", id).put("account", phone).put("sign", 1).put("password", password).put("user", user));
		return user;
	}

	/** Gives the user the identity of a person of the rolls. */
	static void identify(JSONObject user, JSONObject person, int type) throws Exception {
		for (String key : new String[] {"xm", "xh", "sfzh", "xb", "bjmc", "ecardNo", "organization", "department"}) {
			if (person.has(key)) {
				user.put(key, person.get(key));
			}
		}
		user.put("rollId", person.optString("id")).put("userType", type).put("verifyStatus", 2);
	}

	/** The code drawn as a PNG: scaled 5x7 digits over a light background with a few noise dots. */
	static byte[] picture(String code) throws Exception {
		int scale = 4, width = 100, height = 40;
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < width; x++) {
			for (int y = 0; y < height; y++) {
				image.setRGB(x, y, sRandom.nextInt(12) == 0 ? 0xb0b0b0 : 0xf2f2f2);
			}
		}
		for (int d = 0; d < code.length(); d++) {
			String glyph = Digits[code.charAt(d) - '0'];
			int left = 8 + d * 22, top = 6 + sRandom.nextInt(5);
			for (int i = 0; i < glyph.length(); i++) {
				if (glyph.charAt(i) == '1') {
					for (int dx = 0; dx < scale; dx++) {
						for (int dy = 0; dy < scale; dy++) {
							image.setRGB(left + i % 5 * scale + dx, top + i / 5 * scale + dy, 0x2a4d8f);
						}
					}
				}
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}
}
