/*
 * Stand-in for the library portal (portal.example) and its file host (library.example): a small
 * JDK-only HTTP server on port 80, which stubs/hosts points those names at. It is not the real
 * portal. It answers:
 *   POST /ddlib/login.json      sign-in stand-in: a non-empty account with a non-empty password
 *                               logs in as that account; anything else gets a message.
 *   POST /ddlib/addAdvice.json  records each advice (unit, uid, text) in ADVICES.
 *   GET or POST any other path  the file of that path under the served folder, with Range.
 * Run it by hand with `java stubs/PortalStub.java [folder]`; tests call start(folder).
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PortalStub {
	/** Each advice received: {unitID, uid, advice}. */
	public static final List<String[]> ADVICES = new CopyOnWriteArrayList<>();
	/** Milliseconds to wait after each 8 KB of a file, so a test can act while a download runs. */
	public static volatile int slowMillis = 0;

	private static HttpServer server;
	private static File root;

	public static synchronized void start(File folder) throws IOException {
		root = folder;
		ADVICES.clear();
		slowMillis = 0;
		if (server != null) {
			return;
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 16);
		server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
		server.createContext("/", PortalStub::handle);
		server.start();
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	public static void main(String[] args) throws IOException {
		start(new File(args.length > 0 ? args[0] : "."));
		System.out.println("PortalStub on 127.0.0.1:80 serving " + root.getCanonicalPath());
	}

	private static void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			if (path.equals("/ddlib/login.json")) {
				Map<String, String> form = form(ex);
				String account = form.getOrDefault("account", "");
				if (account.isEmpty() || form.getOrDefault("password", "").isEmpty()) {
					json(ex, "{\"result\":\"0\",\"message\":\"账号或密码错误\"}");
				} else {
					json(ex, "{\"result\":\"1\",\"message\":\"登录成功\",\"accountId\":\"" + esc(account)
							+ "\",\"ddlibUser\":{\"userName\":\"" + esc(account) + "\"}}");
				}
			} else if (path.equals("/ddlib/addAdvice.json")) {
				Map<String, String> form = form(ex);
				String uid = form.getOrDefault("uid", "");
				String advice = form.getOrDefault("advice", "");
				if (uid.isEmpty()) {
					json(ex, "{\"message\":\"提交失败：请先登录\"}");
				} else if (advice.isEmpty()) {
					json(ex, "{\"message\":\"提交失败：建议内容为空\"}");
				} else {
					ADVICES.add(new String[] { form.getOrDefault("unitID", ""), uid, advice });
					json(ex, "{\"message\":\"提交成功，感谢您的建议\"}");
				}
			} else {
				file(ex, path);
			}
		} finally {
			ex.close();
		}
	}

	private static void file(HttpExchange ex, String path) throws IOException {
		File f = new File(root, URLDecoder.decode(path, StandardCharsets.UTF_8));
		if (!f.getCanonicalPath().startsWith(root.getCanonicalPath() + File.separator) || !f.isFile()) {
			ex.sendResponseHeaders(404, -1);
			return;
		}
		long length = f.length();
		long from = 0, to = length - 1;
		int status = 200;
		String range = ex.getRequestHeaders().getFirst("Range");
		Matcher m = range == null ? null : Pattern.compile("bytes=(\\d*)-(\\d*)").matcher(range);
		if (m != null && m.matches() && length > 0) {
			from = m.group(1).isEmpty() ? 0 : Long.parseLong(m.group(1));
			if (!m.group(2).isEmpty()) {
				to = Math.min(to, Long.parseLong(m.group(2)));
			}
			if (from > to) {
				ex.getResponseHeaders().set("Content-Range", "bytes */" + length);
				ex.sendResponseHeaders(416, -1);
				return;
			}
			status = 206;
			ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + length);
		}
		long count = length == 0 ? 0 : to - from + 1;
		ex.getResponseHeaders().set("Accept-Ranges", "bytes");
		ex.getResponseHeaders().set("Content-Length", String.valueOf(count));
		ex.sendResponseHeaders(status, count == 0 ? -1 : count);
		if (count == 0) {
			return;
		}
		try (RandomAccessFile in = new RandomAccessFile(f, "r"); OutputStream out = ex.getResponseBody()) {
			in.seek(from);
			byte[] buf = new byte[8192];
			while (count > 0) {
				int n = in.read(buf, 0, (int) Math.min(buf.length, count));
				if (n < 0) {
					break;
				}
				out.write(buf, 0, n);
				out.flush();
				count -= n;
				if (slowMillis > 0) {
					Thread.sleep(slowMillis);
				}
			}
		} catch (InterruptedException | IOException e) {
			// the client went away (a paused download): nothing more to send
		}
	}

	private static Map<String, String> form(HttpExchange ex) throws IOException {
		Map<String, String> map = new ConcurrentHashMap<>();
		String body;
		try (InputStream in = ex.getRequestBody()) {
			body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return map;
	}

	private static void json(HttpExchange ex, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		ex.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}

	private static String esc(String s) {
		return s.replace("\\", "\\\\").replace("\"", "\\\"");
	}
}
