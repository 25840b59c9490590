// ScoreServer: a small local stand-in for the game's web server, not the real one.
// It serves the files of a folder (the applet's code base) and answers ScoreList's score CGI
// from scores kept in memory only. It checks no key or signature.
// Run: java stubs/ScoreServer.java <folder> <port>   (listens on 127.0.0.1 only)

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public class ScoreServer {
	// ScoreList.CGI_SCORE, relative to the code base "/"
	private static final String CGI_PATH = "/cgi/addScoreAF3.cgi";

	private static Path root;
	// best score per difficulty "no", then per name
	private static final Map<String, Map<String, Integer>> best = new HashMap<>();

	public static void main(String[] args) throws IOException {
		if (args.length != 2) {
			System.err.println("usage: java stubs/ScoreServer.java <folder> <port>");
			System.exit(2);
		}
		root = Paths.get(args[0]).toAbsolutePath().normalize();
		int port = Integer.parseInt(args[1]);
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext(CGI_PATH, ScoreServer::score);
		server.createContext("/", ScoreServer::file);
		server.start();
		System.out.println("serving " + root + " at http://localhost:" + port + "/");
	}

	// GET cgi/addScoreAF3.cgi?mode=..&score=..&area=..&lang=..&no=..&name=..
	// mode, area and lang are ignored.
	private static void score(HttpExchange ex) throws IOException {
		Map<String, String> q = query(ex.getRequestURI().getRawQuery());
		int sc;
		try {
			sc = Integer.parseInt(q.get("score"));
		} catch (Exception e) {
			send(ex, 400, "text/plain", "bad score\n".getBytes());
			return;
		}
		String no = q.getOrDefault("no", "0");
		String name = q.getOrDefault("name", "").trim();
		int rank;
		synchronized (best) {
			Map<String, Integer> list = best.computeIfAbsent(no, k -> new HashMap<>());
			Integer kept = list.get(name);
			if (kept != null && sc < kept) {
				rank = 0;	// lower than this name's best; an equal score counts as best
			} else {
				list.put(name, sc);
				rank = 1;	// 1 + number of kept scores above it (ties share a rank)
				for (int s : list.values())
					if (s > sc) rank++;
			}
		}
		System.out.println("score no=" + no + " name=\"" + name + "\" score=" + sc + " -> " + rank);
		send(ex, 200, "text/plain", (rank + "\n").getBytes());
	}

	private static Map<String, String> query(String raw) {
		Map<String, String> q = new HashMap<>();
		if (raw == null) return q;
		for (String pair : raw.split("&")) {
			int i = pair.indexOf('=');
			if (i < 0) continue;
			String v = pair.substring(i + 1);
			try {
				v = URLDecoder.decode(v, StandardCharsets.UTF_8);
			} catch (IllegalArgumentException e) {
				// keep the raw value
			}
			q.put(pair.substring(0, i), v);
		}
		return q;
	}

	private static void file(HttpExchange ex) throws IOException {
		String m = ex.getRequestMethod();
		if (!m.equals("GET") && !m.equals("HEAD")) {
			send(ex, 405, "text/plain", "method not allowed\n".getBytes());
			return;
		}
		Path p = root.resolve(ex.getRequestURI().getPath().replaceFirst("^/+", "")).normalize();
		if (!p.startsWith(root)) {
			send(ex, 403, "text/plain", "forbidden\n".getBytes());
			return;
		}
		if (!Files.isRegularFile(p)) {
			send(ex, 404, "text/plain", "not found\n".getBytes());
			return;
		}
		send(ex, 200, type(p.getFileName().toString()), Files.readAllBytes(p));
	}

	private static String type(String n) {
		n = n.toLowerCase();
		if (n.endsWith(".jnlp")) return "application/x-java-jnlp-file";
		if (n.endsWith(".jar")) return "application/java-archive";
		if (n.endsWith(".txt")) return "text/plain";
		if (n.endsWith(".au")) return "audio/basic";
		if (n.endsWith(".wav")) return "audio/wav";
		if (n.endsWith(".html") || n.endsWith(".htm")) return "text/html";
		return "application/octet-stream";
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.getResponseHeaders().set("Cache-Control", "no-cache");
		boolean head = ex.getRequestMethod().equals("HEAD");
		ex.sendResponseHeaders(code, head ? -1 : body.length);
		if (!head) {
			try (OutputStream o = ex.getResponseBody()) {
				o.write(body);
			}
		}
		ex.close();
	}
}
