/*
 * Stand-in for the app's own web backend (an ASP.NET site answering JSON under /appdata/), which
 * can't be had: a small HTTP server on this machine. It answers the paths the app calls (matched
 * case-insensitively) from stubs/data/backend.json, keeps the members and feedback posted to it in
 * memory, serves the images and the update package of stubs/data under /files/, and, run as the
 * JVM's proxy (-Dhttp.proxyHost=localhost -Dhttp.proxyPort=8390), answers the thumbnail host that
 * ZoomImage names by scaling the picture named in its url parameter.
 * Start: BackendServer.start(port), or main() with -Dbackend.port (8390) and -Dbackend.data (DIR).
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public class BackendServer implements HttpHandler {

	private static HttpServer server;
	private File dir;
	private JSONObject data;
	private int lastFeedbackId;

	public static synchronized void start(int port) throws Exception {
		if (server != null) {
			return;
		}
		BackendServer backend = new BackendServer(new File(System.getProperty("backend.data", "stubs/data")));
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", backend);
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
	}

	public static void main(String[] args) throws Exception {
		start(Integer.getInteger("backend.port", 8390));
	}

	/** Reads the data file; dates "yyyy-MM-dd HH:mm" become "/Date(ms)/", channels get IsChild. */
	private BackendServer(File dir) throws Exception {
		this.dir = dir;
		data = new JSONObject(new String(Files.readAllBytes(new File(dir, "backend.json").toPath()), "UTF-8"));
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		String[] tables = { "Articles", "Contents", "Pictures", "Feedback" };
		for (String table : tables) {
			JSONArray items = data.getJSONArray(table);
			for (int i = 0; i < items.length(); i++) {
				JSONObject item = items.getJSONObject(i);
				String[] keys = { "AddTime", "ReTime" };
				for (String key : keys) {
					if (item.optString(key).length() > 0) {
						item.put(key, "/Date(" + format.parse(item.getString(key)).getTime() + ")/");
					}
				}
			}
		}
		for (JSONObject feedback : select(data.getJSONArray("Feedback"), null, null)) {
			lastFeedbackId = Math.max(lastFeedbackId, feedback.getInt("Id"));
		}
		JSONArray channels = data.getJSONArray("Channels");
		for (int i = 0; i < channels.length(); i++) {
			JSONObject channel = channels.getJSONObject(i);
			channel.put("IsChild", select(channels, "ParentId", channel.getString("Id")).isEmpty() ? 0 : 1);
		}
	}

	public void handle(HttpExchange ex) {
		try {
			String path = ex.getRequestURI().getPath();
			Map<String, String> q = params(ex.getRequestURI().getRawQuery());
			if (ex.getRequestMethod().equalsIgnoreCase("POST")) {
				q.putAll(params(new String(readAll(ex.getRequestBody()), "UTF-8")));
			}
			String lower = path.toLowerCase();
			if (lower.startsWith("/files/")) {
				sendFile(ex, new File(dir, path.substring(7)));
			} else if (lower.equals("/image/thumbnails")) {
				sendThumbnail(ex, q);
			} else {
				Object reply = reply(lower.substring(lower.lastIndexOf('/') + 1), q);
				if (reply == null || !lower.startsWith("/appdata/")) {
					send(ex, 404, "text/plain", "Not Found".getBytes("UTF-8"));
				} else {
					String text = reply.toString().replace("{server}", "http://" + ex.getRequestHeaders().getFirst("Host"));
					send(ex, 200, reply instanceof String ? "text/html; charset=utf-8" : "application/json; charset=utf-8", text.getBytes("UTF-8"));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			try {
				send(ex, 500, "text/plain", String.valueOf(e).getBytes("UTF-8"));
			} catch (Exception ignored) {
			}
		}
	}

	/** The answer of one /appdata/ method, computed from the data and the parameters (keys lower case). */
	private synchronized Object reply(String method, Map<String, String> q) throws Exception {
		String appId = q.get("appid");
		if (method.equals("getconfig")) {
			return data.getJSONObject("Settings");
		} else if (method.equals("getadpictures")) {
			return data.getJSONObject("AdPictures");
		} else if (method.equals("getupdate")) {
			return data.getJSONObject("Update");
		} else if (method.equals("getpush")) {
			List<JSONObject> push = new ArrayList<JSONObject>();
			for (JSONObject message : select(data.getJSONArray("Push"), "AppId", appId)) {
				if (message.getInt("Id") > Integer.parseInt(q.get("lastid"))) {
					push.add(message);
				}
			}
			return new JSONArray(push);
		} else if (method.equals("channel_getlist")) {
			return new JSONArray(channels(Integer.parseInt(q.get("kindid")), q.get("parentid"), Boolean.parseBoolean(q.get("isall"))));
		} else if (method.startsWith("article_") || method.startsWith("contents_") || method.startsWith("picture_")) {
			String table = method.startsWith("article_") ? "Articles" : method.startsWith("contents_") ? "Contents" : "Pictures";
			JSONArray items = data.getJSONArray(table);
			if (method.endsWith("_get")) {
				List<JSONObject> found = select(items, "Id", q.get("id"));
				if (found.isEmpty()) {
					return null;
				}
				JSONObject item = found.get(0);
				if (item.has("Click")) {
					item.put("Click", item.getInt("Click") + 1);
				}
				return item;
			}
			List<JSONObject> list = select(items, "ChannelId", q.get("channelid"));
			if (method.endsWith("_getcount")) {
				return new JSONObject().put("Count", list.size());
			}
			if ("TD".equalsIgnoreCase(q.get("order"))) {
				newestFirst(list, "AddTime");
			}
			return page(list, q);
		} else if (method.equals("members_add")) {
			String name = q.get("memname");
			if (name == null || name.length() == 0 || q.get("password") == null || q.get("password").length() == 0) {
				return msg("False");
			}
			if (member(appId, name) != null) {
				return msg("Error_MemName");
			}
			data.getJSONArray("Members").put(new JSONObject().put("AppId", appId).put("MemName", name)
					.put("Password", q.get("password")).put("RealName", q.get("realname")).put("Sex", q.get("sex")));
			return msg("True");
		} else if (method.equals("members_logon") || method.equals("feedback_add") && q.containsKey("memname")) {
			JSONObject member = member(appId, q.get("memname"));
			if (member == null) {
				return msg("Error_MemName");
			}
			if (!member.getString("Password").equals(q.get("password"))) {
				return msg("False");
			}
			if (method.equals("members_logon")) {
				return msg("True");
			}
			return addFeedback(appId, q.get("memname"), q);
		} else if (method.equals("feedback_add")) {
			return addFeedback(appId, q.get("username"), q);
		} else if (method.equals("feedback_getpagelist")) {
			List<JSONObject> list = select(data.getJSONArray("Feedback"), "AppId", appId);
			newestFirst(list, "Id");
			return page(list, q);
		} else if (method.equals("feedback_getcount")) {
			return new JSONObject().put("Count", select(data.getJSONArray("Feedback"), "AppId", appId).size());
		} else if (method.equals("about")) {
			JSONObject about = data.getJSONObject("About");
			return html(about.getString("Title"), about.getString("Html"));
		} else if (method.equals("search")) {
			StringBuilder body = new StringBuilder();
			for (JSONObject article : select(data.getJSONArray("Articles"), null, null)) {
				if (article.getString("Title").contains(q.get("key"))) {
					body.append("<p>").append(article.getString("Title")).append("</p>");
				}
			}
			return html("搜索:" + q.get("key"), body.length() > 0 ? body.toString() : "<p>没有找到相关内容</p>");
		}
		return null;
	}

	private JSONObject addFeedback(String appId, String userName, Map<String, String> q) throws Exception {
		JSONObject feedback = new JSONObject().put("AppId", appId).put("Id", ++lastFeedbackId).put("Title", q.get("title"))
				.put("UserName", userName).put("UserQQ", q.get("userqq")).put("UserTel", q.get("usertel"))
				.put("Content", q.get("content")).put("AddTime", "/Date(" + System.currentTimeMillis() + ")/")
				.put("ReContent", "").put("ReTime", "");
		data.getJSONArray("Feedback").put(feedback);
		return msg("True");
	}

	private JSONObject member(String appId, String name) throws Exception {
		for (JSONObject member : select(data.getJSONArray("Members"), "AppId", appId)) {
			if (member.getString("MemName").equals(name)) {
				return member;
			}
		}
		return null;
	}

	/** Channels under parentId of the kind (-1: any kind); with all, their sub-channels follow each. */
	private List<JSONObject> channels(int kind, String parentId, boolean all) throws Exception {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject channel : select(data.getJSONArray("Channels"), "ParentId", parentId)) {
			if (kind == -1 || channel.getInt("KindId") == kind) {
				list.add(channel);
				if (all) {
					list.addAll(channels(kind, channel.getString("Id"), true));
				}
			}
		}
		return list;
	}

	/** The items whose key has the value (as text), in data order; a null key selects all. */
	private static List<JSONObject> select(JSONArray items, String key, String value) throws Exception {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (int i = 0; i < items.length(); i++) {
			JSONObject item = items.getJSONObject(i);
			if (key == null || item.optString(key).equals(value)) {
				list.add(item);
			}
		}
		return list;
	}

	/** Sorts by the number in key (an Id or a "/Date(ms)/"), highest first. */
	private static void newestFirst(List<JSONObject> list, final String key) {
		Collections.sort(list, new Comparator<JSONObject>() {
			public int compare(JSONObject a, JSONObject b) {
				return Long.valueOf(number(b, key)).compareTo(number(a, key));
			}
		});
	}

	private static long number(JSONObject o, String key) {
		return Long.parseLong(o.optString(key).replaceAll("[^0-9]", ""));
	}

	/** Page "page" (from 1) of "pagesize" items; a page past the end is empty. */
	private static JSONArray page(List<JSONObject> list, Map<String, String> q) {
		int size = Integer.parseInt(q.get("pagesize"));
		int from = Math.min(list.size(), (Integer.parseInt(q.get("page")) - 1) * size);
		return new JSONArray(list.subList(from, Math.min(list.size(), from + size)));
	}

	private static JSONObject msg(String value) throws Exception {
		return new JSONObject().put("MSG", value);
	}

	private static String html(String title, String body) {
		return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title + "</h3>" + body
				+ "</body></html>";
	}

	/** Form or query text "a=1&b=2", keys in lower case. */
	private static Map<String, String> params(String text) throws Exception {
		Map<String, String> map = new HashMap<String, String>();
		if (text != null && text.length() > 0) {
			for (String pair : text.split("&")) {
				int i = pair.indexOf('=');
				if (i > 0) {
					map.put(pair.substring(0, i).toLowerCase(), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
				}
			}
		}
		return map;
	}

	/** A file of the data folder; a "Range: bytes=a-b" request gets that part. */
	private static void sendFile(HttpExchange ex, File file) throws Exception {
		if (!file.isFile()) {
			send(ex, 404, "text/plain", "Not Found".getBytes("UTF-8"));
			return;
		}
		byte[] bytes = Files.readAllBytes(file.toPath());
		String type = file.getName().endsWith(".png") ? "image/png"
				: file.getName().endsWith(".apk") ? "application/vnd.android.package-archive" : "application/octet-stream";
		String range = ex.getRequestHeaders().getFirst("Range");
		if (range == null) {
			send(ex, 200, type, bytes);
			return;
		}
		String[] r = range.substring(range.indexOf('=') + 1).split("-", -1);
		int from = Integer.parseInt(r[0]);
		int to = r[1].length() > 0 ? Math.min(Integer.parseInt(r[1]), bytes.length - 1) : bytes.length - 1;
		ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + bytes.length);
		send(ex, 206, type, Arrays.copyOfRange(bytes, from, to + 1));
	}

	/** Thumbnails?url=IMAGE&w=W[&h=H]: the image scaled to W x H (H kept in proportion when absent). */
	private static void sendThumbnail(HttpExchange ex, Map<String, String> q) throws Exception {
		BufferedImage source = ImageIO.read(new URL(q.get("url")));
		int w = Integer.parseInt(q.get("w"));
		int h = q.containsKey("h") ? Integer.parseInt(q.get("h")) : source.getHeight() * w / source.getWidth();
		BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = image.createGraphics();
		g.drawImage(source, 0, 0, w, h, null);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		send(ex, 200, "image/png", out.toByteArray());
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws Exception {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	private static byte[] readAll(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len;
		while ((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
		return out.toByteArray();
	}
}
