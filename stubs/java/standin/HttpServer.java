/*
 * Stand-in for the app's HTTP server (Config.USE_HTTP_SERVER), reached at
 * http://FTP_SERVER_IP:FTP_SERVER_PORT. It keeps its files in one folder and answers:
 *  - POST /saveSaldo.php and /saveBon.php (HttpUtils, HttpPaketUploadUtil): a form with fileName,
 *    userName, userPassword and content. The content is written as <folder>/<fileName> (UTF-8,
 *    an older file of that name is replaced) and the answer is "OK", the text the app takes as
 *    success (Constants.SERVER_READ_SUCCESFULL_RESPONSE). Without a fileName, or when the server was
 *    started with a user and password that the posted userName or userPassword differ from, the
 *    answer is "ERROR" and nothing is written.
 *  - any other path (the open-tables sync GET /<FTP_SERVER_DIR>/dbupdate.lock and
 *    /<FTP_SERVER_DIR>/import_temp_mobilegastrolite.db, TempDownloadImportUtil): the file of that
 *    name in the folder, with its Content-Length, or 404. The directory part of the path is not
 *    used, so a test puts the files to serve straight into the folder.
 *
 * Start: java -cp target/classes standin.HttpServer [port [folder [user password]]]
 *        (port default 21 = Config.FTP_SERVER_PORT, which the app also uses for HTTP; folder
 *        default a new temp folder, printed at start; user and password as FTP_SERVER_USERNAME and
 *        FTP_SERVER_USERPASSWORD, default: any post is taken)
 * In a test: HttpServer http = HttpServer.start(0, folder, user, password); http.getPort(); ... http.stop();
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public class HttpServer {

	public static final int DEFAULT_PORT = 21;

	private static final String SUCCESS_RESPONSE = "OK";
	private static final String ERROR_RESPONSE = "ERROR";

	private final com.sun.net.httpserver.HttpServer server;
	private final File folder;
	private final String user;
	private final String password;

	private HttpServer(com.sun.net.httpserver.HttpServer server, File folder, String user, String password) {
		this.server = server;
		this.folder = folder;
		this.user = user;
		this.password = password;
	}

	/**
	 * Listens on 127.0.0.1:port (0 = any free port) and keeps its files in folder. With a user
	 * (not null), posts must carry that userName and userPassword.
	 */
	public static HttpServer start(int port, File folder, String user, String password) throws IOException {
		folder.mkdirs();
		com.sun.net.httpserver.HttpServer httpServer =
				com.sun.net.httpserver.HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		final HttpServer standIn = new HttpServer(httpServer, folder, user, password);
		httpServer.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				standIn.handle(exchange);
			}
		});
		httpServer.start();
		return standIn;
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
		File folder = args.length > 1 ? new File(args[1]) : Files.createTempDirectory("httpstandin").toFile();
		HttpServer standIn = start(port, folder, args.length > 3 ? args[2] : null, args.length > 3 ? args[3] : null);
		System.out.println("HTTP server stand-in on 127.0.0.1:" + standIn.getPort() + ", folder " + folder.getAbsolutePath());
	}

	private synchronized void handle(HttpExchange exchange) throws IOException {
		try {
			// only the last part counts ("//public/x", as the default FTP_SERVER_DIR gives, is even
			// read as host "public" and path "/x")
			String path = exchange.getRequestURI().getRawPath();
			String name = URLDecoder.decode(path.substring(path.lastIndexOf('/') + 1), "UTF-8");

			if (name.equals("saveSaldo.php") || name.equals("saveBon.php")) {
				reply(exchange, 200, save(exchange) ? SUCCESS_RESPONSE : ERROR_RESPONSE);
				return;
			}

			File file = new File(folder, name);
			if (name.isEmpty() || !file.isFile()) {
				reply(exchange, 404, "");
				return;
			}
			byte[] bytes = Files.readAllBytes(file.toPath());
			exchange.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
			OutputStream out = exchange.getResponseBody();
			out.write(bytes);
			out.close();
		} catch (Exception e) {
			reply(exchange, 500, "");
		}
	}

	/**
	 * Writes the posted content under the posted file name (without any directory part).
	 */
	private boolean save(HttpExchange exchange) throws IOException {
		Map<String, String> form = parseForm(exchange);
		if (user != null && !(user.equals(form.get("userName")) && password.equals(form.get("userPassword")))) {
			return false;
		}

		String fileName = form.get("fileName");
		if (fileName == null) {
			return false;
		}
		fileName = new File(fileName.replace('\\', '/')).getName();
		if (fileName.isEmpty() || fileName.equals("..")) {
			return false;
		}
		String content = form.get("content");
		Files.write(new File(folder, fileName).toPath(),
				(content == null ? "" : content).getBytes(StandardCharsets.UTF_8));
		return true;
	}

	/**
	 * application/x-www-form-urlencoded body, decoded with the charset the client names
	 * (httpclient's UrlEncodedFormEntity sends ISO-8859-1).
	 */
	private static Map<String, String> parseForm(HttpExchange exchange) throws IOException {
		Charset charset = StandardCharsets.ISO_8859_1;
		String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
		if (contentType != null && contentType.toLowerCase().contains("charset=")) {
			String charsetName = contentType.substring(contentType.toLowerCase().indexOf("charset=") + 8);
			charset = Charset.forName(charsetName.split(";")[0].trim());
		}

		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.US_ASCII);
		Map<String, String> form = new HashMap<String, String>();
		for (String pair : body.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int equals = pair.indexOf('=');
			String key = equals < 0 ? pair : pair.substring(0, equals);
			String value = equals < 0 ? "" : pair.substring(equals + 1);
			form.put(URLDecoder.decode(key, charset.name()), URLDecoder.decode(value, charset.name()));
		}
		return form;
	}

	private static void reply(HttpExchange exchange, int code, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
		exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}
}
