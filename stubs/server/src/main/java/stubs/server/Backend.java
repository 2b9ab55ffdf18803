// Stand-in for the app's backend: in-memory state loaded from data.json, and the answer to each command.
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.FileInputStream;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

public class Backend {

	public static final int CMD_UPGRADE = 4509;
	public static final int CMD_SUBWAY_LINES = 2009;
	public static final int CMD_UNREAD_MESSAGES = 2013;
	public static final int CMD_LOGIN = 5001;
	public static final int CMD_HOUSE_DETAIL = 3007;
	public static final int CMD_HOUSE_PREVIEW = 3018;
	public static final int CMD_HOUSE_ONLINE_OFFLINE = 5024;
	public static final int CMD_HOUSE_UPDATE_PRICE = 5025;
	public static final int CMD_APPLY_OR_REJECT = 6001;
	/** BrokerEntry's state: the broker refused the user's refund application. */
	public static final int STATE_REFUND_REFUSED = 3;
	public static final int CMD_OPEN_CITIES = 3099;
	public static final int CMD_SMS_CODE = 501;
	public static final int CMD_REGISTER = 5000;
	public static final int CMD_USER_INFO = 1503;
	public static final int CMD_PERFECT_DATA = 5003;
	public static final int CMD_EXCELLENT_BROKERS = 5020;
	public static final int CMD_ORDER_NO = 5021;

	public static final int WRONG_SMS_CODE = -2006;
	public static final int MOBILE_REGISTERED = -2007;

	/** Gson for all output; keeps nulls so that {"result": null} is written. */
	public static final Gson GSON = new GsonBuilder().serializeNulls().create();

	public static class Version {
		public String versionCode;
		public String versionName;
		public String packageId;
		public String description;
		public String downUrl;
		public String platform;
	}

	public static class Message {
		public String id;
		public String title;
		public boolean read;
	}

	public static class User {
		public String userId;
		public String mobile;
		public String password;
		public String realName;
		public String serviceArea;
		public String safeToken;
		public int perfectData;
		public int payMent;
		public List<Message> messages = new ArrayList<Message>();
	}

	public static class ExcellentBroker {
		public String realName;
		public String serviceBusiness;
		/** A file of the pictures folder. */
		public String picture;
	}

	public static class SubwayLine {
		public String id;
		public String name;
		public List<String> stations = new ArrayList<String>();
	}

	/** A broker's service to a user, in the shape of the app's BrokerEntry, plus the refusal's reason. */
	public static class RefundService {
		public String serviceId;
		public String agentId;
		public String userId;
		public String mobile;
		public int state;
		public int hasContract;
		public String guid;
		public String returnNote;
		public String reason;
	}

	/** An uploaded picture: its group, its type and its name under /pictures/. */
	public static class PictureUpload {
		public String guid;
		public String picType;
		public String name;
	}

	/** One answer: the command and status code of the response frame, and the value of "result". */
	public static class Response {
		public final int command;
		public final int statusCode;
		public final JsonElement result;

		public Response(int command, int statusCode, JsonElement result) {
			this.command = command;
			this.statusCode = statusCode;
			this.result = result == null ? JsonNull.INSTANCE : result;
		}

		/** The response body: {"result": ...}. */
		public String bodyJson() {
			JsonObject body = new JsonObject();
			body.add("result", result);
			return GSON.toJson(body);
		}
	}

	// State; the field names are the keys of data.json.
	public Version latestVersion = new Version();
	public List<User> users = new ArrayList<User>();
	/** The open cities, {"v": version, "hotCity": [{"id", "name"}, ...]}. */
	public JsonObject openCities = new JsonObject();
	/** cityId -> lines of that city. */
	public Map<String, List<SubwayLine>> subwayLines = new LinkedHashMap<String, List<SubwayLine>>();
	public List<RefundService> refundServices = new ArrayList<RefundService>();
	public List<ExcellentBroker> excellentBrokers = new ArrayList<ExcellentBroker>();
	/**
	 * Houses with the fields the app reads, except: "pictures", names of files in the pictures
	 * folder, and "agentUserId", the broker who manages the house (the app gets isManageByAgent).
	 */
	public List<JsonObject> houses = new ArrayList<JsonObject>();

	/** Where the picture server serves /pictures/, set at start. */
	public transient String pictureBase;
	/** Uploaded pictures by name. */
	public transient Map<String, byte[]> pictures = new ConcurrentHashMap<String, byte[]>();
	public transient List<PictureUpload> uploads = new ArrayList<PictureUpload>();
	private transient File dataDir;
	/** mobile -> the last SMS code issued for it. */
	public transient Map<String, String> smsCodes = new ConcurrentHashMap<String, String>();
	/** orderNo -> userId of each order created. */
	public transient Map<String, String> orders = new ConcurrentHashMap<String, String>();
	private transient Random random = new Random();

	public Backend() {
	}

	/** Reads the data file (UTF-8 JSON). */
	public static Backend load(String dataPath) {
		Reader in = null;
		try {
			in = new InputStreamReader(new FileInputStream(dataPath), "UTF-8");
			Backend b = new Gson().fromJson(in, Backend.class);
			if (b == null) {
				b = new Backend();
			}
			b.dataDir = new File(dataPath).getAbsoluteFile().getParentFile();
			if (b.latestVersion == null) {
				b.latestVersion = new Version();
			}
			if (b.users == null) {
				b.users = new ArrayList<User>();
			}
			if (b.subwayLines == null) {
				b.subwayLines = new LinkedHashMap<String, List<SubwayLine>>();
			}
			if (b.houses == null) {
				b.houses = new ArrayList<JsonObject>();
			}
			return b;
		} catch (IOException e) {
			throw new UncheckedIOException("cannot read " + dataPath, e);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException ignored) {
				}
			}
		}
	}

	/** Answers one request; body is the request's JSON text. */
	public synchronized Response handle(int command, String body) {
		JsonObject req;
		try {
			JsonElement e = JsonParser.parseString(body == null || body.isEmpty() ? "{}" : body);
			req = e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
		} catch (RuntimeException e) {
			System.out.println("cmd " + command + " bad body: " + body);
			return error(command);
		}
		JsonObject params = req.deepCopy();
		params.remove("extra");
		System.out.println("cmd " + command + " params " + GSON.toJson(params));

		if (needsUpgrade(req)) {
			return new Response(CMD_UPGRADE, 0, GSON.toJsonTree(latestVersion));
		}
		switch (command) {
		case CMD_UNREAD_MESSAGES:
			return unreadMessages(command, req);
		case CMD_SUBWAY_LINES:
			return subwayLines(command, req);
		case CMD_LOGIN:
			return login(command, req);
		case CMD_APPLY_OR_REJECT:
			return applyOrReject(command, req);
		case CMD_OPEN_CITIES:
			return openCities(command, req);
		case CMD_SMS_CODE:
			return smsCode(command, req);
		case CMD_REGISTER:
			return register(command, req);
		case CMD_USER_INFO:
			return userInfo(command, req);
		case CMD_PERFECT_DATA:
			return perfectData(command, req);
		case CMD_EXCELLENT_BROKERS:
			return excellentBrokers(command);
		case CMD_ORDER_NO:
			return orderNo(command, req);
		case CMD_HOUSE_DETAIL:
		case CMD_HOUSE_PREVIEW:
			return house(command, req);
		case CMD_HOUSE_ONLINE_OFFLINE:
			return houseState(command, req);
		case CMD_HOUSE_UPDATE_PRICE:
			return housePrice(command, req);
		default:
			return error(command);
		}
	}

	/** True when extra.version_code is below latestVersion.versionCode. */
	boolean needsUpgrade(JsonObject req) {
		JsonElement extra = req.get("extra");
		if (extra == null || !extra.isJsonObject()) {
			return false;
		}
		JsonElement code = extra.getAsJsonObject().get("version_code");
		if (code == null || !code.isJsonPrimitive()) {
			return false;
		}
		try {
			return code.getAsInt() < Integer.parseInt(latestVersion.versionCode);
		} catch (NumberFormatException e) {
			return false;
		}
	}

	// 2013: {"count": N}, N = the user's messages with read false
	Response unreadMessages(int command, JsonObject req) {
		User u = findUser(str(req, "userId"));
		if (u == null) {
			return error(command);
		}
		int count = 0;
		if (u.messages != null) {
			for (Message m : u.messages) {
				if (!m.read) {
					count++;
				}
			}
		}
		JsonObject result = new JsonObject();
		result.addProperty("count", count);
		return ok(command, result);
	}

	// 2009: the city's lines, [] for an unknown city
	Response subwayLines(int command, JsonObject req) {
		List<SubwayLine> lines = subwayLines.get(str(req, "cityId"));
		JsonArray result = new JsonArray();
		if (lines != null) {
			for (SubwayLine line : lines) {
				result.add(GSON.toJsonTree(line));
			}
		}
		return ok(command, result);
	}

	// 5001: the user whose mobile and password match
	Response login(int command, JsonObject req) {
		User u = findUserByMobile(str(req, "mobile"));
		if (u == null || u.password == null || !u.password.equals(str(req, "password"))) {
			return error(command);
		}
		return ok(command, userJson(u));
	}

	// 6001: REFUSE_RETURN records the reason and the refused state, UPLOAD_CONTRACT the contract;
	// both keep the pictures' guid. {"mobile": the user's mobile}
	Response applyOrReject(int command, JsonObject req) {
		for (RefundService s : refundServices) {
			if (s.serviceId.equals(str(req, "serviceId")) && s.agentId.equals(str(req, "agentId"))) {
				String state = str(req, "state");
				if ("REFUSE_RETURN".equals(state)) {
					s.reason = str(req, "reason");
					s.state = STATE_REFUND_REFUSED;
				} else if ("UPLOAD_CONTRACT".equals(state)) {
					s.hasContract = 1;
				} else {
					return error(command);
				}
				s.guid = str(req, "guid");
				JsonObject result = new JsonObject();
				result.addProperty("mobile", s.mobile);
				return ok(command, result);
			}
		}
		return error(command);
	}

	/** Stores an uploaded picture under its guid and type; its url, or null without guid, type or picture. */
	public synchronized String uploadPicture(String guid, String picType, byte[] picture) {
		if (guid == null || guid.isEmpty() || picType == null || picType.isEmpty() || picture.length == 0) {
			return null;
		}
		PictureUpload upload = new PictureUpload();
		upload.guid = guid;
		upload.picType = picType;
		upload.name = "upload" + (uploads.size() + 1) + ".png";
		pictures.put(upload.name, picture);
		uploads.add(upload);
		return pictureBase + upload.name;
	}

	// 501: a new 6-digit code for the mobile, printed instead of texted
	Response smsCode(int command, JsonObject req) {
		String mobile = str(req, "mobile");
		if (mobile == null) {
			return error(command);
		}
		String code = String.format("%06d", random.nextInt(1000000));
		smsCodes.put(mobile, code);
		System.out.println("sms " + str(req, "sendType") + " to " + mobile + ": " + code);
		return success(command);
	}

	// 5000: a new user for an unregistered mobile and the code issued for it
	Response register(int command, JsonObject req) {
		String mobile = str(req, "mobile");
		String password = str(req, "password");
		if (mobile == null || password == null) {
			return error(command);
		}
		if (findUserByMobile(mobile) != null) {
			return new Response(command, MOBILE_REGISTERED, null);
		}
		String code = smsCodes.get(mobile);
		if (code == null || !code.equals(str(req, "safeCode"))) {
			return new Response(command, WRONG_SMS_CODE, null);
		}
		smsCodes.remove(mobile);
		User u = new User();
		u.userId = "u" + mobile;
		u.mobile = mobile;
		u.password = password;
		u.realName = "";
		u.serviceArea = "";
		u.safeToken = "token-" + u.userId;
		users.add(u);
		return ok(command, userJson(u));
	}

	// 1503: the user's current record
	Response userInfo(int command, JsonObject req) {
		User u = findUser(str(req, "userId"));
		return u == null ? error(command) : ok(command, userJson(u));
	}

	// 5003: the user's real name and service area; the data is then complete
	Response perfectData(int command, JsonObject req) {
		User u = findUser(str(req, "userId"));
		String realName = str(req, "realName");
		String serviceArea = str(req, "serviceArea");
		if (u == null || realName == null || realName.isEmpty() || serviceArea == null || serviceArea.isEmpty()) {
			return error(command);
		}
		u.realName = realName;
		u.serviceArea = serviceArea;
		u.perfectData = 1;
		return ok(command, userJson(u));
	}

	// 5020: the excellent brokers of the data file, with their pictures' urls
	Response excellentBrokers(int command) {
		JsonArray result = new JsonArray();
		for (ExcellentBroker b : excellentBrokers) {
			JsonObject o = new JsonObject();
			o.addProperty("realName", b.realName);
			o.addProperty("serviceBusiness", b.serviceBusiness);
			o.addProperty("pictureUrl", pictureBase + b.picture);
			result.add(o);
		}
		return ok(command, result);
	}

	// 5021: a new order number for the user's deposit
	Response orderNo(int command, JsonObject req) {
		User u = findUser(str(req, "userId"));
		if (u == null) {
			return error(command);
		}
		String orderNo = System.currentTimeMillis() + String.format("%04d", orders.size() + 1);
		orders.put(orderNo, u.userId);
		JsonObject result = new JsonObject();
		result.addProperty("orderNo", orderNo);
		return ok(command, result);
	}

	// 3007, 3018: the house with its picture URLs, as the requesting user sees it; null when there is none
	Response house(int command, JsonObject req) {
		JsonObject h = findHouse(str(req, "houseId"));
		if (h == null) {
			return ok(command, null);
		}
		JsonObject result = h.deepCopy();
		JsonArray pictureList = new JsonArray();
		JsonElement names = result.remove("pictures");
		if (names != null && names.isJsonArray()) {
			for (JsonElement name : names.getAsJsonArray()) {
				JsonObject picture = new JsonObject();
				picture.addProperty("url", pictureBase + name.getAsString());
				pictureList.add(picture);
			}
		}
		result.add("pictureList", pictureList);
		String agent = str(h, "agentUserId");
		result.remove("agentUserId");
		result.addProperty("isManageByAgent", agent != null && agent.equals(str(req, "userId")) ? "1" : "0");
		return ok(command, result);
	}

	// 5024: puts a house the user manages online ("1") or offline ("0")
	Response houseState(int command, JsonObject req) {
		JsonObject h = managedHouse(req);
		String state = str(req, "state");
		if (h == null || !("0".equals(state) || "1".equals(state))) {
			return error(command);
		}
		h.addProperty("state", state);
		return success(command);
	}

	// 5025: sets the price, a whole number above 0, of a house the user manages
	Response housePrice(int command, JsonObject req) {
		JsonObject h = managedHouse(req);
		String price = str(req, "price");
		if (h == null || price == null || !price.matches("[1-9][0-9]*")) {
			return error(command);
		}
		h.addProperty("price", price);
		return success(command);
	}

	/** The house named by houseId when userId is the broker who manages it, else null. */
	JsonObject managedHouse(JsonObject req) {
		JsonObject h = findHouse(str(req, "houseId"));
		String userId = str(req, "userId");
		return h != null && userId != null && userId.equals(str(h, "agentUserId")) ? h : null;
	}

	public JsonObject findHouse(String houseId) {
		if (houseId == null) {
			return null;
		}
		for (JsonObject h : houses) {
			if (houseId.equals(str(h, "houseId"))) {
				return h;
			}
		}
		return null;
	}

	/** {"success": true} */
	static Response success(int command) {
		JsonObject result = new JsonObject();
		result.addProperty("success", true);
		return ok(command, result);
	}

	/** An uploaded picture, else the file of that name in the pictures folder beside the data file. */
	public byte[] picture(String name) {
		byte[] picture = pictures.get(name);
		File file = new File(new File(dataDir, "pictures"), name);
		if (picture == null && !name.contains("..") && file.isFile()) {
			try {
				picture = java.nio.file.Files.readAllBytes(file.toPath());
			} catch (IOException e) {
				return null;
			}
		}
		return picture;
	}

	// 3099: the open cities, or -3050 when the app already holds their version
	Response openCities(int command, JsonObject req) {
		JsonElement version = req.get("version");
		if (version != null && version.getAsInt() == openCities.get("v").getAsInt()) {
			return new Response(command, -3050, null);
		}
		return ok(command, openCities);
	}

	public User findUser(String userId) {
		if (userId == null) {
			return null;
		}
		for (User u : users) {
			if (userId.equals(u.userId)) {
				return u;
			}
		}
		return null;
	}

	public User findUserByMobile(String mobile) {
		if (mobile == null) {
			return null;
		}
		for (User u : users) {
			if (mobile.equals(u.mobile)) {
				return u;
			}
		}
		return null;
	}

	/** The user as the app receives it: every field except password and messages. */
	public JsonObject userJson(User u) {
		JsonObject o = new JsonObject();
		o.addProperty("userId", u.userId);
		o.addProperty("mobile", u.mobile);
		o.addProperty("realName", u.realName);
		o.addProperty("serviceArea", u.serviceArea);
		o.addProperty("safeToken", u.safeToken);
		o.addProperty("perfectData", u.perfectData);
		o.addProperty("payMent", u.payMent);
		return o;
	}

	public static Response ok(int command, JsonElement result) {
		return new Response(command, 0, result);
	}

	public static Response error(int command) {
		return new Response(command, -1, null);
	}

	/** A string parameter, or null when missing. */
	public static String str(JsonObject o, String name) {
		JsonElement e = o.get(name);
		if (e == null || e.isJsonNull() || !e.isJsonPrimitive()) {
			return null;
		}
		return e.getAsString();
	}
}
