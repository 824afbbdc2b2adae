/*
 * ApiServer: a stand-in for the app's server (own code; it is not the real service and holds
 * none of its data). It answers the form posts to /api.aspx that the app sends, with the envelope
 * {"Result": 1|0, "Message": str, "Responsedata": ...} (Result 0 + Message = refusal), working on
 * the small data file stubs/api-data.txt beside it, and serves a plain solid PNG at
 * /upload/<imgname> and /upload/IOS_S_<imgname> for every imgname in that data.
 *
 * Run from the project root, no build needed (JDK only):  java stubs/ApiServer.java 8099
 * then point the JVM's proxy settings at it (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=8099):
 * as an HTTP proxy it receives absolute URLs and serves every host the same. Tests start it with
 * ApiServer.start(0) (a free port).
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public final class ApiServer {
	private static final String IMAGE_BASE = "http://app.example/upload/";
	private static final String SMALL_PREFIX = "IOS_S_";
	private static final int NEWS_PAGE_SIZE = 10;

	private final HttpServer server;
	private final Map<String, List<Map<String, Object>>> tables;
	private final Set<String> imageNames = new HashSet<>();
	private final List<Map<String, Object>> appointments = Collections.synchronizedList(new ArrayList<>());
	private boolean verbose;

	public static void main(String[] args) {
		ApiServer apiServer = start(args.length > 0 ? Integer.parseInt(args[0]) : 8099);
		apiServer.verbose = true;
		System.out.println("API stand-in listening on 127.0.0.1:" + apiServer.getPort()
				+ " (use it as the HTTP proxy: -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + apiServer.getPort() + ")");
	}

	/** Starts the stand-in on 127.0.0.1:port (0 = a free port). */
	public static ApiServer start(int port) {
		try {
			return new ApiServer(port, load(dataFile()));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private ApiServer(int port, Map<String, List<Map<String, Object>>> tables) throws IOException {
		this.tables = tables;
		for (String table : new String[] {"series", "car", "picture", "news"}) {
			for (Map<String, Object> row : rows(table)) {
				imageNames.add((String) row.get("imgname"));
			}
		}
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.setExecutor(Executors.newCachedThreadPool(runnable -> {
			Thread thread = new Thread(runnable, "ApiServer");
			thread.setDaemon(true);
			return thread;
		}));
		server.createContext("/", this::handle);
		server.start();
	}

	// ---- data file: "== table: col|col:int|@link" then rows of "|"-separated fields ----

	private static Path dataFile() {
		for (Path path : new Path[] {Paths.get("stubs", "api-data.txt"), Paths.get("api-data.txt")}) {
			if (Files.isRegularFile(path)) {
				return path;
			}
		}
		throw new IllegalStateException("stubs/api-data.txt not found: run from the project root");
	}

	private static Map<String, List<Map<String, Object>>> load(Path file) throws IOException {
		Map<String, List<Map<String, Object>>> tables = new LinkedHashMap<>();
		List<Map<String, Object>> rows = null;
		String[] columns = null;
		int number = 0;
		for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
			number++;
			if (line.trim().isEmpty() || line.startsWith("#")) {
				continue;
			}
			if (line.startsWith("== ")) {
				int colon = line.indexOf(':');
				columns = line.substring(colon + 1).trim().split("\\|");
				rows = new ArrayList<>();
				tables.put(line.substring(3, colon).trim(), rows);
				continue;
			}
			String[] fields = line.split("\\|", -1);
			if (columns == null || fields.length != columns.length) {
				throw new IllegalStateException(file + ":" + number + ": expected " + (columns == null ? 0 : columns.length) + " fields");
			}
			Map<String, Object> row = new LinkedHashMap<>();
			for (int i = 0; i < columns.length; i++) {
				if (columns[i].endsWith(":int")) {
					row.put(columns[i].substring(0, columns[i].length() - 4), Integer.parseInt(fields[i].trim()));
				} else {
					row.put(columns[i], fields[i]);
				}
			}
			rows.add(row);
		}
		return tables;
	}

	private List<Map<String, Object>> rows(String table) {
		List<Map<String, Object>> rows = tables.get(table);
		return rows != null ? rows : Collections.<Map<String, Object>>emptyList();
	}

	private List<Map<String, Object>> rowsWhere(String table, String column, Object value) {
		List<Map<String, Object>> found = new ArrayList<>();
		for (Map<String, Object> row : rows(table)) {
			if (String.valueOf(row.get(column)).equals(String.valueOf(value))) {
				found.add(row);
			}
		}
		return found;
	}

	/** The row's fields without the link columns ("@..."): what the app's model receives. */
	private static Map<String, Object> visible(Map<String, Object> row) {
		Map<String, Object> out = new LinkedHashMap<>();
		for (Map.Entry<String, Object> field : row.entrySet()) {
			if (!field.getKey().startsWith("@")) {
				out.put(field.getKey(), field.getValue());
			}
		}
		return out;
	}

	private static List<Object> visible(List<Map<String, Object>> rows) {
		List<Object> out = new ArrayList<>();
		for (Map<String, Object> row : rows) {
			out.add(visible(row));
		}
		return out;
	}

	private List<Object> news(String kind) {
		List<Object> out = new ArrayList<>();
		for (Map<String, Object> row : rowsWhere("news", "@kind", kind)) {
			Map<String, Object> item = visible(row);
			item.put("bigImgName", IMAGE_BASE + row.get("imgname"));
			item.put("smallImgName", IMAGE_BASE + SMALL_PREFIX + row.get("imgname"));
			out.add(item);
		}
		return out;
	}

	// ---- HTTP ----

	private void handle(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath();
			if (verbose) {
				System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI());
			}
			if (path.equals("/api.aspx")) {
				Map<String, String> params = new LinkedHashMap<>();
				parseForm(exchange.getRequestURI().getRawQuery(), params);
				parseForm(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), params);
				String body = toJson(answer(params));
				if (verbose) {
					System.out.println("  " + params + " -> " + (body.length() > 300 ? body.substring(0, 300) + "..." : body));
				}
				send(exchange, 200, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
			} else if (path.startsWith("/upload/") && isImage(path.substring("/upload/".length()))) {
				String name = path.substring("/upload/".length());
				send(exchange, 200, "image/png", png(name));
			} else {
				send(exchange, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
			}
		} finally {
			exchange.close();
		}
	}

	private boolean isImage(String name) {
		return imageNames.contains(name.startsWith(SMALL_PREFIX) ? name.substring(SMALL_PREFIX.length()) : name);
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0; ) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	private static void parseForm(String form, Map<String, String> params) {
		if (form == null || form.isEmpty()) {
			return;
		}
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			try {
				params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	/** A solid PNG, its colour taken from the name; the IOS_S_ one is smaller. */
	private static byte[] png(String name) throws IOException {
		boolean small = name.startsWith(SMALL_PREFIX);
		String base = small ? name.substring(SMALL_PREFIX.length()) : name;
		BufferedImage image = new BufferedImage(small ? 160 : 320, small ? 100 : 200, BufferedImage.TYPE_INT_RGB);
		int rgb = Color.HSBtoRGB((base.hashCode() & 0x7fffffff) % 360 / 360f, 0.55f, 0.8f);
		for (int y = 0; y < image.getHeight(); y++) {
			for (int x = 0; x < image.getWidth(); x++) {
				image.setRGB(x, y, rgb);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	// ---- the API methods ----

	/** A refusal: Result 0 with this Message. */
	private static final class Refusal extends Exception {
		Refusal(String message) {
			super(message);
		}
	}

	private Map<String, Object> answer(Map<String, String> params) {
		Map<String, Object> envelope = new LinkedHashMap<>();
		try {
			Object data = call(params);
			envelope.put("Result", 1);
			envelope.put("Message", "成功");
			envelope.put("Responsedata", data);
		} catch (Refusal refusal) {
			envelope.put("Result", 0);
			envelope.put("Message", refusal.getMessage());
			envelope.put("Responsedata", null);
		}
		return envelope;
	}

	private Object call(Map<String, String> params) throws Refusal {
		String method = required(params, "method");
		switch (method) {
			case "getbinner":
				return news("banner");
			case "getlastmoveinfo":
				return news("promotion");
			case "getnews": {
				int page = positive(params, "page");
				List<Object> all = news("list");
				if (all.isEmpty()) {
					throw new Refusal("暂无新闻");
				}
				Map<String, Object> data = new LinkedHashMap<>();
				data.put("page", pages(all.size(), NEWS_PAGE_SIZE));
				data.put("newshead", news("head"));
				data.put("newslist", pageOf(all, page, NEWS_PAGE_SIZE));
				return data;
			}
			case "getcarseries":
				positiveOrZero(params, "isuse");
				return visible(rows("series"));
			case "getcar": {
				int series = positive(params, "cartype");
				int page = positive(params, "page");
				int pageSize = positive(params, "pagesize");
				if (rowsWhere("series", "id", series).isEmpty()) {
					throw new Refusal("没有该车系");
				}
				return paged(visible(rowsWhere("car", "@series", series)), page, pageSize, "该车系暂无车型");
			}
			case "getcarimage": {
				int car = knownCar(params);
				int page = positive(params, "page");
				int pageSize = positive(params, "pagesize");
				return paged(visible(rowsWhere("picture", "@car", car)), page, pageSize, "该车型暂无图片");
			}
			case "getcarparameter":
				return parameters(knownCar(params));
			case "getserivcesite": {
				String county = required(params, "countyid");
				int page = positive(params, "page");
				int pageSize = positive(params, "pagesize");
				return paged(visible(rowsWhere("site", "@county", county)), page, pageSize, "该地区暂无服务站");
			}
			case "getdealer": {
				String city = required(params, "cityid");
				int page = positive(params, "page");
				int pageSize = positive(params, "pagesize");
				return paged(visible(rowsWhere("dealer", "@city", city)), page, pageSize, "该城市暂无经销商");
			}
			case "setappointment":
				return appoint(params);
			default:
				throw new Refusal("未知的方法：" + method);
		}
	}

	private static String required(Map<String, String> params, String name) throws Refusal {
		String value = params.get(name);
		if (value == null || value.trim().isEmpty()) {
			throw new Refusal("缺少参数：" + name);
		}
		return value.trim();
	}

	private static int positiveOrZero(Map<String, String> params, String name) throws Refusal {
		String value = required(params, name);
		try {
			int number = Integer.parseInt(value);
			if (number >= 0) {
				return number;
			}
		} catch (NumberFormatException e) {
			// refused below
		}
		throw new Refusal("参数有误：" + name);
	}

	private static int positive(Map<String, String> params, String name) throws Refusal {
		int number = positiveOrZero(params, name);
		if (number == 0) {
			throw new Refusal("参数有误：" + name);
		}
		return number;
	}

	private int knownCar(Map<String, String> params) throws Refusal {
		int car = positive(params, "carid");
		if (rowsWhere("car", "id", car).isEmpty()) {
			throw new Refusal("没有该车型");
		}
		return car;
	}

	private static int pages(int total, int pageSize) {
		return (total + pageSize - 1) / pageSize;
	}

	private static List<Object> pageOf(List<Object> all, int page, int pageSize) {
		int from = (int) Math.min((long) (page - 1) * pageSize, all.size());
		return new ArrayList<>(all.subList(from, Math.min(from + pageSize, all.size())));
	}

	/** {"pages": ceil(total / pagesize), "list": that page}; nothing at all is a refusal. */
	private static Map<String, Object> paged(List<Object> all, int page, int pageSize, String noneMessage) throws Refusal {
		if (all.isEmpty()) {
			throw new Refusal(noneMessage);
		}
		Map<String, Object> data = new LinkedHashMap<>();
		data.put("pages", pages(all.size(), pageSize));
		data.put("list", pageOf(all, page, pageSize));
		return data;
	}

	/** Sections [{"name", "content": [{"name", "value", "sort"}]}] for the car ("*" rows hold for every car). */
	private List<Object> parameters(int car) throws Refusal {
		Map<String, List<Object>> sections = new LinkedHashMap<>();
		for (Map<String, Object> row : rows("param")) {
			if (row.get("@car").equals("*") || row.get("@car").equals(String.valueOf(car))) {
				sections.computeIfAbsent((String) row.get("@section"), section -> new ArrayList<>()).add(visible(row));
			}
		}
		if (sections.isEmpty()) {
			throw new Refusal("该车型暂无参数");
		}
		List<Object> out = new ArrayList<>();
		for (Map.Entry<String, List<Object>> section : sections.entrySet()) {
			Map<String, Object> item = new LinkedHashMap<>();
			item.put("name", section.getKey());
			item.put("content", section.getValue());
			out.add(item);
		}
		return out;
	}

	/** Checks a test-drive booking and records it in memory. */
	private Object appoint(Map<String, String> params) throws Refusal {
		String name = required(params, "name");
		String phone = required(params, "phone");
		String sex = required(params, "sex");
		String usetime = required(params, "usetime");
		int car = knownCar(params);
		int dealer = positive(params, "dealerid");
		if (!phone.matches("1\\d{10}")) {
			throw new Refusal("参数有误：phone");
		}
		if (!sex.equals("1") && !sex.equals("2")) {
			throw new Refusal("参数有误：sex");
		}
		try {
			LocalDate.parse(usetime);
		} catch (DateTimeParseException e) {
			throw new Refusal("参数有误：usetime");
		}
		if (rowsWhere("dealer", "id", dealer).isEmpty()) {
			throw new Refusal("没有该经销商");
		}
		Map<String, Object> booking = new LinkedHashMap<>();
		booking.put("id", appointments.size() + 1);
		booking.put("name", name);
		booking.put("phone", phone);
		booking.put("sex", sex);
		booking.put("carid", car);
		booking.put("usetime", usetime);
		booking.put("dealerid", dealer);
		appointments.add(booking);
		return null;
	}

	// ---- JSON out ----

	private static String toJson(Object value) {
		StringBuilder out = new StringBuilder();
		writeJson(value, out);
		return out.toString();
	}

	private static void writeJson(Object value, StringBuilder out) {
		if (value == null) {
			out.append("null");
		} else if (value instanceof Number || value instanceof Boolean) {
			out.append(value);
		} else if (value instanceof Map) {
			out.append('{');
			boolean first = true;
			for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
				if (!first) {
					out.append(',');
				}
				first = false;
				writeJson(String.valueOf(entry.getKey()), out);
				out.append(':');
				writeJson(entry.getValue(), out);
			}
			out.append('}');
		} else if (value instanceof List) {
			out.append('[');
			boolean first = true;
			for (Object item : (List<?>) value) {
				if (!first) {
					out.append(',');
				}
				first = false;
				writeJson(item, out);
			}
			out.append(']');
		} else {
			out.append('"');
			for (char c : value.toString().toCharArray()) {
				if (c == '"' || c == '\\') {
					out.append('\\').append(c);
				} else if (c < 0x20) {
					out.append(String.format("\\u%04x", (int) c));
				} else {
					out.append(c);
				}
			}
			out.append('"');
		}
	}
}
