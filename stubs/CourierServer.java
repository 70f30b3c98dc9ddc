/*
 * Stand-in for the courier company's PHP server, which can't be had here: its /app/*.php pages,
 * answered as the app's screens read them, with users, pick-ups, complaints and enquiries kept in
 * memory. Start it with: java stubs/CourierServer.java PORT
 * and point the app at it with the system property server.url=http://127.0.0.1:PORT
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class CourierServer {
	/** Registered users by email, each with the fields register.php and update_user.php got. */
	public static final Map<String, Map<String, String>> users = new ConcurrentHashMap<>();
	/** What sendpick.php, complain.php and enquiry.php got, by page. */
	public static final Map<String, List<Map<String, String>>> received = new ConcurrentHashMap<>();
	/** The rate table: country, weight, rate in rs/kg, working days. */
	static final String[][] RATES = {
			{ "United States", "0.5 kg", "1450", "5-7 days" }, { "United States", "1 kg", "1300", "5-7 days" },
			{ "United States", "5 kg", "1100", "6-8 days" }, { "United Kingdom", "0.5 kg", "1350", "4-6 days" },
			{ "United Kingdom", "1 kg", "1200", "4-6 days" }, { "United Kingdom", "5 kg", "1000", "5-7 days" },
			{ "United Arab Emirates", "0.5 kg", "800", "2-3 days" }, { "United Arab Emirates", "1 kg", "700", "2-3 days" },
			{ "United Arab Emirates", "5 kg", "600", "3-4 days" } };

	public static void main(String[] args) throws IOException {
		start(Integer.parseInt(args[0]));
		System.out.println("Courier stand-in server on http://127.0.0.1:" + args[0] + "/app/");
	}

	/** Serves the pages on the loopback port (0 takes a free one); returns the server. */
	public static HttpServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/app/", CourierServer::handle);
		server.start();
		return server;
	}

	static void handle(HttpExchange exchange) throws IOException {
		String page = exchange.getRequestURI().getPath().substring("/app/".length());
		Map<String, String> form = new LinkedHashMap<>();
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String part : (exchange.getRequestURI().getRawQuery() + "&" + body).split("&")) {
			String[] pair = part.split("=", 2);
			if (pair.length == 2) {
				form.put(decode(pair[0]), decode(pair[1]));
			}
		}
		String reply = answer(page, form);
		byte[] bytes = (reply == null ? "Not Found" : reply).getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(reply == null ? 404 : 200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	static String answer(String page, Map<String, String> form) {
		Map<String, String> user = users.get(form.getOrDefault("email", form.getOrDefault("user_email", "")));
		switch (page) {
		case "register.php":
			if (user != null) {
				return message(0, "Email already registered.");
			}
			form.put("id", String.valueOf(users.size() + 1));
			users.put(form.get("email"), form);
			return message(1, form.get("id"));
		case "login.php":
			if (user == null || !user.get("pass").equals(form.get("user_password"))) {
				return message(0, "Invalid email or password.");
			}
			return message(1, user.get("id"));
		case "forgot_pass.php":
			return user == null ? message(0, "User does not exists.") : message(1, "Password sent to your email.");
		case "getdetails.php":
			List<Map<String, String>> details = new ArrayList<>();
			if (user != null) {
				Map<String, String> row = new LinkedHashMap<>();
				for (String key : new String[] { "fname", "mname", "lname", "pass", "add1", "phone", "add2", "add3",
						"city", "country", "state", "pincode", "dob" }) {
					row.put(key.equals("pass") ? "password" : key.equals("phone") ? "mobile" : key, user.get(key));
				}
				details.add(row);
			}
			return array("details", details);
		case "update_user.php":
			if (user == null) {
				return array("success", List.of());
			}
			user.putAll(form);
			return array("success", List.of(form));
		case "sendpick.php":
		case "complain.php":
		case "enquiry.php":
			received.computeIfAbsent(page, p -> new ArrayList<>()).add(form);
			return array(page.equals("enquiry.php") ? "enquiry" : "success", List.of(form));
		case "rates.php":
			return rates(form);
		default:
			return null;
		}
	}

	static String rates(Map<String, String> form) {
		String list = form.getOrDefault("list", "");
		List<Map<String, String>> rows = new ArrayList<>();
		if (list.equals("ans")) {
			for (String[] rate : RATES) {
				if (rate[0].equals(form.get("country")) && rate[1].equals(form.get("weight"))) {
					rows.add(Map.of("country", rate[0], "weight", rate[1], "rate", rate[2], "workingdays", rate[3]));
				}
			}
			return array("rates", rows);
		}
		int column = list.equals("country") ? 0 : 1;
		Set<String> values = new LinkedHashSet<>();
		values.add(column == 0 ? "Select Country" : "Select Weight");
		for (String[] rate : RATES) {
			values.add(rate[column]);
		}
		for (String value : values) {
			rows.add(Map.of(list, value));
		}
		return array(list, rows);
	}

	static String message(int success, String message) {
		return "{\"success\":" + success + ",\"message\":" + quote(message) + "}";
	}

	static String array(String name, List<Map<String, String>> rows) {
		StringBuilder json = new StringBuilder("{" + quote(name) + ":[");
		for (Map<String, String> row : rows) {
			json.append(json.charAt(json.length() - 1) == '[' ? "{" : ",{");
			for (Map.Entry<String, String> field : row.entrySet()) {
				json.append(json.charAt(json.length() - 1) == '{' ? "" : ",")
						.append(quote(field.getKey())).append(':').append(quote(field.getValue()));
			}
			json.append('}');
		}
		return json.append("]}").toString();
	}

	static String quote(String text) {
		if (text == null) {
			return "null";
		}
		StringBuilder json = new StringBuilder("\"");
		for (char c : text.toCharArray()) {
			if (c == '"' || c == '\\') {
				json.append('\\').append(c);
			} else if (c < ' ') {
				json.append(String.format("\\u%04x", (int) c));
			} else {
				json.append(c);
			}
		}
		return json.append('"').toString();
	}

	static String decode(String text) {
		return URLDecoder.decode(text, StandardCharsets.UTF_8);
	}
}
