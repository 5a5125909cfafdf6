/*
 * Stand-in for the app's own server, which can't be had: the merchant back office (login, picture
 * groups, advert and notice uploads, stored pictures), the adverts, the call-back, the feedback and
 * the MOBO POS forms. It answers from the data in stubs/server-data (data.json and pictures/), of
 * which each instance keeps its own copy in memory, together with everything it is sent.
 * Run by itself: java -cp <classes>:<fastjson.jar> com.belnovan.server.AppServer PORT
 * (from the project folder; the system property hbsw.server.data names another data folder).
 */
package com.belnovan.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class AppServer implements HttpHandler {

	public static final String SUCCESS = "000000";
	/** Authorization header missing or not a merchant's account and password. */
	public static final String AUTH_FAILED = "100001";
	/** A field of the request is missing or wrong. */
	public static final String BAD_REQUEST = "100002";
	/** The upload names an advert slot the merchant does not have. */
	public static final String NO_SLOT = "100003";

	/** The paths of the requests, each answered below. */
	private static final String[] PATHS = {"/merchant/login", "/merchant/pictures", "/merchant/business",
			"/merchant/advertise/upload", "/merchant/notice/upload", "/advertise", "/callback", "/feedback",
			"/MOBO/RefundTest", "/MOBO/DepositServlet", "/MOBO/Refund"};
	/** Numbers the uploaded pictures, so that no two uploads in one run share a file name. */
	private static final AtomicInteger UPLOADS = new AtomicInteger();

	private final JSONObject data;
	/** Path as served (e.g. "/pictures/ad-1.png") to the picture's bytes. */
	private final Map<String, byte[]> pictures = new HashMap<String, byte[]>();
	/** Path to the requests received on it, in order. */
	private final Map<String, List<JSONObject>> received = new HashMap<String, List<JSONObject>>();
	private HttpServer http;

	public AppServer(File dataDir) throws IOException {
		data = JSON.parseObject(new String(Files.readAllBytes(new File(dataDir, "data.json").toPath()),
				StandardCharsets.UTF_8));
		File[] files = new File(dataDir, "pictures").listFiles();
		if (files != null) {
			for (File f : files) {
				pictures.put("/pictures/" + f.getName(), Files.readAllBytes(f.toPath()));
			}
		}
		for (String path : PATHS) {
			received.put(path, new ArrayList<JSONObject>());
		}
	}

	/** Starts a server on 127.0.0.1:port (0 takes a free port) with a fresh copy of the data. */
	public static AppServer start(int port) throws IOException {
		AppServer server = new AppServer(new File(System.getProperty("hbsw.server.data", "stubs/server-data")));
		server.http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		server.http.createContext("/", server);
		server.http.start();
		return server;
	}

	public void stop() {
		http.stop(0);
	}

	public int port() {
		return http.getAddress().getPort();
	}

	/**
	 * The requests POSTed to path so far, oldest first: each is its body's fields (JSON, or the form
	 * of the /MOBO/ paths), plus its Authorization header under "Authorization" when one was sent.
	 */
	public synchronized List<JSONObject> received(String path) {
		List<JSONObject> list = received.get(path);
		return list == null ? new ArrayList<JSONObject>() : new ArrayList<JSONObject>(list);
	}

	public static void main(String[] args) throws IOException {
		AppServer server = start(Integer.parseInt(args[0]));
		System.out.println("AppServer on http://127.0.0.1:" + server.port());
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		try {
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			InputStream in = ex.getRequestBody();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				body.write(buffer, 0, len);
			}
			synchronized (this) {
				answer(ex, ex.getRequestURI().getPath(), new String(body.toByteArray(), StandardCharsets.UTF_8));
			}
		} finally {
			ex.close();
		}
	}

	private void answer(HttpExchange ex, String path, String body) throws IOException {
		String method = ex.getRequestMethod();
		if (path.startsWith("/pictures/")) {
			byte[] picture = pictures.get(path);
			if (!"GET".equals(method)) {
				send(ex, 405, "text/plain; charset=UTF-8", "GET only".getBytes(StandardCharsets.UTF_8));
			} else if (picture == null) {
				send(ex, 404, "text/plain; charset=UTF-8", ("no picture " + path).getBytes(StandardCharsets.UTF_8));
			} else {
				String type = URLConnection.guessContentTypeFromStream(new ByteArrayInputStream(picture));
				send(ex, 200, type == null ? "application/octet-stream" : type, picture);
			}
			return;
		}
		if (!received.containsKey(path)) {
			send(ex, 404, "text/plain; charset=UTF-8", ("no such path " + path).getBytes(StandardCharsets.UTF_8));
			return;
		}
		if (!"POST".equals(method)) {
			send(ex, 405, "text/plain; charset=UTF-8", "POST only".getBytes(StandardCharsets.UTF_8));
			return;
		}
		String auth = ex.getRequestHeaders().getFirst("Authorization");
		JSONObject req;
		try {
			req = path.startsWith("/MOBO/") ? form(body) : body.trim().isEmpty() ? new JSONObject() : JSON.parseObject(body);
		} catch (RuntimeException e) {
			if (path.startsWith("/MOBO/")) {
				text(ex, 400, "请求格式不对");
			} else {
				json(ex, fail(BAD_REQUEST, path.endsWith("/upload") ? "body" : "reason", "请求不是JSON"));
			}
			return;
		}
		JSONObject kept = new JSONObject();
		kept.putAll(req);
		if (auth != null) {
			kept.put("Authorization", auth);
		}
		received.get(path).add(kept);

		if ("/MOBO/RefundTest".equals(path)) {
			posForm(ex, req, "发货申请", "username", "telephone", "name", "account", "cash", "money", "remark");
		} else if ("/MOBO/DepositServlet".equals(path)) {
			posForm(ex, req, "提现申请", "username", "telephone", "posit_name", "posit_account", "deposit",
					"posit_money", "posit_remark");
		} else if ("/MOBO/Refund".equals(path)) {
			posForm(ex, req, "退款申请", "username", "name", "account", "cash", "money", "remark");
		} else if ("/advertise".equals(path)) {
			json(ex, advertise(req));
		} else if ("/callback".equals(path)) {
			json(ex, callBack(req));
		} else if ("/feedback".equals(path)) {
			json(ex, feedBack(req));
		} else {
			JSONObject merchant = merchant(auth);
			String key = path.endsWith("/upload") ? "body" : "reason";
			if (merchant == null) {
				json(ex, fail(AUTH_FAILED, key, auth == null ? "缺少验证信息" : "帐号或密码错误"));
			} else if ("/merchant/login".equals(path)) {
				json(ex, ok());
			} else if ("/merchant/pictures".equals(path)) {
				json(ex, groups(merchant, null));
			} else if ("/merchant/business".equals(path)) {
				json(ex, groups(merchant, "2"));
			} else if ("/merchant/advertise/upload".equals(path)) {
				json(ex, uploadAdvert(merchant, req));
			} else {
				json(ex, uploadNotice(merchant, req));
			}
		}
	}

	/**
	 * The merchant whose account and password the header carries, as Base64 of
	 * "account:password:AAA" (line breaks in the Base64 are ignored), or null.
	 */
	private JSONObject merchant(String auth) {
		if (auth == null) {
			return null;
		}
		String plain;
		try {
			plain = new String(Base64.getMimeDecoder().decode(auth.trim()), StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			return null;
		}
		int colon = plain.indexOf(':');
		if (!plain.endsWith(":AAA") || colon < 0 || colon > plain.length() - 4) {
			return null;
		}
		String account = plain.substring(0, colon);
		String password = plain.substring(colon + 1, plain.length() - 4);
		JSONArray merchants = data.getJSONArray("merchants");
		for (int i = 0; i < merchants.size(); i++) {
			JSONObject m = merchants.getJSONObject(i);
			if (account.equals(m.getString("account")) && password.equals(m.getString("password"))) {
				return m;
			}
		}
		return null;
	}

	/** The merchant's groups, only those of groupType when it is not null. */
	private JSONObject groups(JSONObject merchant, String groupType) {
		JSONArray all = merchant.getJSONArray("groups");
		JSONArray groups = new JSONArray();
		for (int i = 0; i < all.size(); i++) {
			if (groupType == null || groupType.equals(all.getJSONObject(i).getString("groupType"))) {
				groups.add(all.getJSONObject(i));
			}
		}
		JSONObject answer = ok();
		answer.put("groups", groups);
		return answer;
	}

	/** Stores the picture under a new path and puts it, the title and the link into the slot. */
	private JSONObject uploadAdvert(JSONObject merchant, JSONObject req) {
		String type = field(req, "advertType");
		String position = field(req, "position");
		String format = field(req, "fileFormat");
		if (type.isEmpty() || position.isEmpty()) {
			return fail(BAD_REQUEST, "body", "缺少广告位置");
		}
		if (field(req, "advertisementName").isEmpty()) {
			return fail(BAD_REQUEST, "body", "缺少广告标题");
		}
		if (!format.matches("[a-z0-9]+")) {
			return fail(BAD_REQUEST, "body", "图片格式不对：" + format);
		}
		JSONObject slot = null;
		for (JSONObject entry : entries(merchant)) {
			if (type.equals(entry.getString("advertType")) && position.equals(entry.getString("position"))) {
				slot = entry;
			}
		}
		if (slot == null) {
			return fail(NO_SLOT, "body", "没有这个广告位：" + type + "/" + position);
		}
		byte[] picture;
		try {
			picture = Base64.getMimeDecoder().decode(field(req, "fileData"));
		} catch (IllegalArgumentException e) {
			return fail(BAD_REQUEST, "body", "图片数据不是Base64");
		}
		if (picture.length == 0) {
			return fail(BAD_REQUEST, "body", "缺少图片");
		}
		String url = "/pictures/up-" + UPLOADS.incrementAndGet() + "." + format;
		pictures.put(url, picture);
		slot.put("advertisementUrl", url);
		slot.put("advertisementName", field(req, "advertisementName"));
		slot.put("hyperlink", field(req, "hyperlink"));
		JSONObject answer = ok();
		answer.put("advertisementUrl", url);
		return answer;
	}

	/** Keeps the notice (it is in received) and shows it in the merchant's notice entry. */
	private JSONObject uploadNotice(JSONObject merchant, JSONObject req) {
		if (field(req, "content").isEmpty()) {
			return fail(BAD_REQUEST, "body", "通知内容不能为空");
		}
		if (field(req, "noticeType").isEmpty()) {
			return fail(BAD_REQUEST, "body", "缺少通知类型");
		}
		for (JSONObject entry : entries(merchant)) {
			if (entry.containsKey("content")) {
				entry.put("content", field(req, "content"));
			}
		}
		return ok();
	}

	private List<JSONObject> entries(JSONObject merchant) {
		List<JSONObject> entries = new ArrayList<JSONObject>();
		JSONArray groups = merchant.getJSONArray("groups");
		for (int i = 0; i < groups.size(); i++) {
			JSONArray list = groups.getJSONObject(i).getJSONArray("groupList");
			for (int j = 0; j < list.size(); j++) {
				entries.add(list.getJSONObject(j));
			}
		}
		return entries;
	}

	/** advInfo: each advert of the type as a JSON string; none for a type the data doesn't have. */
	private JSONObject advertise(JSONObject req) {
		String type = field(req, "type");
		if (type.isEmpty()) {
			return fail(BAD_REQUEST, "reason", "缺少广告类型");
		}
		JSONArray adverts = data.getJSONObject("adverts").getJSONArray(type);
		JSONArray advInfo = new JSONArray();
		for (int i = 0; adverts != null && i < adverts.size(); i++) {
			advInfo.add(adverts.getJSONObject(i).toJSONString());
		}
		JSONObject answer = ok();
		answer.put("advInfo", advInfo);
		return answer;
	}

	private JSONObject callBack(JSONObject req) {
		String number = field(req, "number");
		if (field(req, "account").isEmpty()) {
			return fail(BAD_REQUEST, "reason", "帐号不能为空");
		}
		if (number.isEmpty()) {
			return fail(BAD_REQUEST, "reason", "号码不能为空");
		}
		JSONObject answer = ok();
		answer.put("reason", "回拨已发起，请留意 " + number + " 的来电");
		return answer;
	}

	private JSONObject feedBack(JSONObject req) {
		String title = field(req, "feedbackTitle");
		if (field(req, "feedbackContent").isEmpty()) {
			return fail(BAD_REQUEST, "reason", "反馈内容不能为空");
		}
		JSONObject answer = ok();
		answer.put("reason", title.isEmpty() ? "感谢您的反馈" : "感谢您的反馈：" + title);
		return answer;
	}

	/** 200 with the form's label and fields, or 400 naming the first missing field. */
	private void posForm(HttpExchange ex, JSONObject req, String label, String... fields) throws IOException {
		StringBuilder text = new StringBuilder("已收到" + label + "：");
		for (int i = 0; i < fields.length; i++) {
			if (field(req, fields[i]).isEmpty()) {
				text(ex, 400, "缺少字段：" + fields[i]);
				return;
			}
			text.append(i == 0 ? "" : "，").append(fields[i]).append("=").append(field(req, fields[i]));
		}
		text(ex, 200, text.toString());
	}

	private static JSONObject form(String body) throws IOException {
		JSONObject fields = new JSONObject();
		for (String pair : body.split("&")) {
			if (!pair.isEmpty()) {
				int eq = pair.indexOf('=');
				String key = eq < 0 ? pair : pair.substring(0, eq);
				String value = eq < 0 ? "" : pair.substring(eq + 1);
				fields.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
			}
		}
		return fields;
	}

	private static String field(JSONObject req, String key) {
		String value = req.getString(key);
		return value == null ? "" : value.trim();
	}

	private static JSONObject ok() {
		JSONObject answer = new JSONObject();
		answer.put("statuscode", SUCCESS);
		return answer;
	}

	private static JSONObject fail(String statuscode, String key, String message) {
		JSONObject answer = new JSONObject();
		answer.put("statuscode", statuscode);
		answer.put(key, message);
		return answer;
	}

	private static void json(HttpExchange ex, JSONObject answer) throws IOException {
		send(ex, 200, "application/json; charset=UTF-8", answer.toJSONString().getBytes(StandardCharsets.UTF_8));
	}

	private static void text(HttpExchange ex, int status, String text) throws IOException {
		send(ex, status, "text/plain; charset=UTF-8", text.getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange ex, int status, String contentType, byte[] bytes) throws IOException {
		ex.getResponseHeaders().set("Content-Type", contentType);
		ex.sendResponseHeaders(status, bytes.length);
		ex.getResponseBody().write(bytes);
	}
}
