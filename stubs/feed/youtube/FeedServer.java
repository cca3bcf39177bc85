// Stand-in for YouTube's GData feeds, its thumbnail host and the connection check's host, none of
// which can be had here: an HTTP server on this machine's port 80, to which stubs/hosts points their
// names. It serves the videos of a data file (stubs/feed/videos.tsv) as Atom feeds.
package youtube;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class FeedServer {

	public static final Path DATA = Paths.get("stubs/feed/videos.tsv");
	static final String FEEDS = "/feeds/api/";

	/** Each row: source, video id, title, seconds. */
	final List<String[]> videos = new ArrayList<String[]>();
	/** The paths and queries asked for, in order. */
	public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
	final byte[] thumbnail;
	HttpServer server;

	public FeedServer(List<String> rows) throws IOException {
		for (String row : rows) {
			if (!row.isBlank() && !row.startsWith("#")) {
				videos.add(row.split("\t"));
			}
		}
		BufferedImage image = new BufferedImage(48, 36, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 48; x++) {
			for (int y = 0; y < 36; y++) {
				image.setRGB(x, y, Color.GRAY.getRGB());
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "jpg", out);
		thumbnail = out.toByteArray();
	}

	/** Starts a server of the data file's videos. */
	public static FeedServer start() throws IOException {
		return new FeedServer(Files.readAllLines(DATA)).listen();
	}

	public FeedServer listen() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 80), 0);
		server.createContext("/", this::handle);
		server.start();
		return this;
	}

	public void stop() {
		server.stop(0);
	}

	void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String query = exchange.getRequestURI().getRawQuery();
		requests.add(query == null ? path : path + "?" + query);
		byte[] body = new byte[0];
		String type = "text/plain";
		int status = 200;
		if (path.startsWith(FEEDS)) {
			body = feed(path.substring(FEEDS.length()), parameters(query));
			status = body == null ? 404 : 200;
			type = "application/atom+xml";
		} else if (path.startsWith("/vi/")) {
			// Every /vi/ path gets the same 48 by 36 gray JPEG, whereas YouTube's thumbnail host
			// serves each video's own image.
			body = thumbnail;
			type = "image/jpeg";
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body == null ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			if (body != null) {
				out.write(body);
			}
		}
	}

	static Map<String, String> parameters(String query) {
		Map<String, String> parameters = new HashMap<String, String>();
		if (query != null) {
			for (String pair : query.split("&")) {
				int equals = pair.indexOf('=');
				if (equals > 0) {
					parameters.put(pair.substring(0, equals),
							URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
				}
			}
		}
		return parameters;
	}

	/** One page of a source's videos, or of the search's for source "videos"; null for a source that has none. */
	byte[] feed(String source, Map<String, String> parameters) {
		List<String[]> found = new ArrayList<String[]>();
		for (String[] video : videos) {
			// Search here only requires every plain query word to be in the title and none of the
			// -words, whereas YouTube's search does not match by title words alone.
			if (source.equals("videos") ? matches(video[2], parameters.getOrDefault("q", "")) : video[0].equals(source)) {
				found.add(video);
			}
		}
		if (found.isEmpty() && !source.equals("videos")) {
			return null;
		}
		int start = Integer.parseInt(parameters.getOrDefault("start-index", "1"));
		int max = Integer.parseInt(parameters.getOrDefault("max-results", "25"));
		StringBuilder xml = new StringBuilder("<?xml version='1.0' encoding='UTF-8'?>\n"
				+ "<feed xmlns='http://www.w3.org/2005/Atom' xmlns:media='http://search.yahoo.com/mrss/'"
				+ " xmlns:openSearch='http://a9.com/-/spec/opensearchrss/1.0/' xmlns:yt='http://gdata.youtube.com/schemas/2007'>\n");
		xml.append("<title type='text'>").append(escape(source)).append("</title>\n");
		xml.append("<openSearch:totalResults>").append(found.size()).append("</openSearch:totalResults>\n");
		xml.append("<openSearch:startIndex>").append(start).append("</openSearch:startIndex>\n");
		for (int i = start - 1; i >= 0 && i < found.size() && i < start - 1 + max; i++) {
			String[] video = found.get(i);
			String id = escape(video[1]);
			xml.append("<entry>\n<id>http://gdata.youtube.com/feeds/api/videos/").append(id).append("</id>\n")
					.append("<title type='text'>").append(escape(video[2])).append("</title>\n")
					.append("<link rel='alternate' type='text/html' href='https://www.youtube.com/watch?v=").append(id)
					.append("&amp;feature=youtube_gdata'/>\n<media:group>\n")
					.append("<media:thumbnail url='http://i.ytimg.com/vi/").append(id).append("/0.jpg' height='36' width='48'/>\n")
					.append("<yt:duration seconds='").append(video[3]).append("'/>\n")
					.append("<yt:videoid>").append(id).append("</yt:videoid>\n</media:group>\n</entry>\n");
		}
		return xml.append("</feed>\n").toString().getBytes(StandardCharsets.UTF_8);
	}

	/** Whether the title holds every plain word of the query and none of its -words, case aside. */
	static boolean matches(String title, String query) {
		List<String> words = Arrays.asList(title.toLowerCase().split("[^\\p{L}\\p{N}]+"));
		for (String word : query.toLowerCase().trim().split("\\s+")) {
			boolean excluded = word.startsWith("-");
			String bare = excluded ? word.substring(1) : word;
			if (!bare.isEmpty() && words.contains(bare) == excluded) {
				return false;
			}
		}
		return true;
	}

	static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("'", "&apos;");
	}
}
