/*
 * Stand-in for the fiscal TSE server that TSETransactionModul reaches with HTTP JSON
 * (http://TSE_SERVER_IP:TSE_SERVER_PORT). The JSON field names are those of fiskal/tse/bean.
 * It answers (always HTTP 200, as the client reads a body only then):
 *  - POST /tseInit (TSEInit) -> TSEStatus; POST /swissBitInit (TSEInit) -> TSEWORMStatus.
 *    The first init with a non-empty AdminPin sets the PIN; later ones must send the same PIN.
 *    The ClientId (TSE_CASSE_NAME) is registered as a client. Without a PIN or client id, or with
 *    a wrong PIN, the answer carries the error text in "Exception".
 *  - POST /tseExecuteTransaction and /swissBitExecuteTransaction (TSETransactionRequest)
 *    -> TSETransactionResult. A registered ClientId gets the next TransactionId and
 *    SignatureCounter, LogTime = the finish time in unix seconds, and SignatureValue = base64 of
 *    the plain ECDSA signature (SHA-256, P-256) over the UTF-8 text
 *    ClientId;Kassenbeleg-V1;ProcessData;TransactionId;SignatureCounter;LogTime
 *    An unknown ClientId gets Result -1 and no signature.
 *  - GET /tseStatus -> TSEStatus.
 * The key pair is made at start; SerialNumber = hex SHA-256 of the encoded public key, PublicKey =
 * that key in PEM, SignatureAlgorithm = ecdsa-plain-SHA256. ExpiryDate and SyncExpirationDate are
 * the start plus five years (unix seconds).
 *
 * Start: mvn -q compile exec:java -Dexec.mainClass=standin.TseServer -Dexec.args="[port]"
 *        (port default 8005)
 * In a test: TseServer tse = TseServer.start(0); tse.getPort(); ... tse.stop();
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.Signature;
import java.security.spec.ECGenParameterSpec;
import java.util.Base64;
import java.util.HashSet;
import java.util.Set;

public class TseServer {

	public static final int DEFAULT_PORT = 8005;

	private static final String SIGNATURE_ALGORITHM = "ecdsa-plain-SHA256";
	private static final String PROCESS_TYPE = "Kassenbeleg-V1";
	private static final int MAX_CLIENTS = 16;
	private static final long VALIDITY_SECONDS = 5L * 365 * 24 * 3600;

	private final com.sun.net.httpserver.HttpServer server;
	private final KeyPair keyPair;
	private final String serialNumber;
	private final String publicKeyPem;
	private final long expiryDate;

	private String adminPin = null;
	private final Set<String> clients = new HashSet<String>();
	private int transactionCounter = 0;
	private int signatureCounter = 0;

	private TseServer(com.sun.net.httpserver.HttpServer server) throws GeneralSecurityException {
		this.server = server;

		KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
		generator.initialize(new ECGenParameterSpec("secp256r1"));
		this.keyPair = generator.generateKeyPair();

		byte[] publicKey = keyPair.getPublic().getEncoded();
		StringBuilder hex = new StringBuilder();
		for (byte b : MessageDigest.getInstance("SHA-256").digest(publicKey)) {
			hex.append(String.format("%02x", b));
		}
		this.serialNumber = hex.toString();
		this.publicKeyPem = "-----BEGIN PUBLIC KEY-----\n"
				+ Base64.getMimeEncoder(64, "\n".getBytes(StandardCharsets.US_ASCII)).encodeToString(publicKey)
				+ "\n-----END PUBLIC KEY-----";
		this.expiryDate = System.currentTimeMillis() / 1000 + VALIDITY_SECONDS;
	}

	/**
	 * Listens on 127.0.0.1:port (0 = any free port).
	 */
	public static TseServer start(int port) throws IOException, GeneralSecurityException {
		com.sun.net.httpserver.HttpServer httpServer =
				com.sun.net.httpserver.HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		final TseServer tseServer = new TseServer(httpServer);
		httpServer.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				tseServer.handle(exchange);
			}
		});
		httpServer.start();
		return tseServer;
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
		TseServer tseServer = start(port);
		System.out.println("TSE server stand-in on 127.0.0.1:" + tseServer.getPort());
	}

	private synchronized void handle(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath();
			String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			JsonObject request = body.trim().isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();

			JsonObject answer;
			if (path.equals("/tseInit")) {
				answer = status(init(request));
			} else if (path.equals("/swissBitInit")) {
				answer = wormStatus(init(request));
			} else if (path.equals("/tseExecuteTransaction") || path.equals("/swissBitExecuteTransaction")) {
				answer = transaction(request);
			} else if (path.equals("/tseStatus")) {
				answer = status(null);
			} else {
				reply(exchange, 404, "");
				return;
			}
			reply(exchange, 200, answer.toString());
		} catch (Exception e) {
			reply(exchange, 500, "");
		}
	}

	/**
	 * Checks the PIN and registers the client. Returns the error text, or null.
	 */
	private String init(JsonObject request) {
		String pin = asciiOf(request.get("AdminPin"));
		String clientId = stringOf(request.get("ClientId"));

		if (pin.isEmpty() || clientId.isEmpty()) {
			return "AdminPin and ClientId are required";
		}
		if (adminPin == null) {
			adminPin = pin;
		} else if (!adminPin.equals(pin)) {
			return "wrong AdminPin";
		}
		clients.add(clientId);
		return null;
	}

	private JsonObject status(String exception) {
		JsonObject status = new JsonObject();
		if (exception != null) {
			status.addProperty("Exception", exception);
		}
		status.addProperty("MaxClients", MAX_CLIENTS);
		status.addProperty("MaxConcurrentTransactions", 1);
		status.addProperty("CurrentClients", clients.size());
		status.addProperty("CurrentTransactions", 0);
		status.addProperty("SyncInterval", -1);
		status.addProperty("SerialNumber", serialNumber);
		status.addProperty("ExpiryDate", expiryDate);
		status.addProperty("SyncExpirationDate", expiryDate);
		status.addProperty("PublicKey", publicKeyPem);
		status.addProperty("SignatureAlgorithm", SIGNATURE_ALGORITHM);
		status.addProperty("TransactionCounter", transactionCounter);
		status.addProperty("SignatureCounter", signatureCounter);
		return status;
	}

	private JsonObject wormStatus(String exception) {
		JsonObject status = new JsonObject();
		status.addProperty("IsInitialized", adminPin != null);
		status.addProperty("IsDecommissioned", false);
		status.addProperty("HasValidTime", true);
		status.addProperty("PassedSelfTest", true);
		status.addProperty("ErsActive", exception == null);
		status.addProperty("Exception", exception == null ? "" : exception);
		status.addProperty("PublicKey", publicKeyPem);
		return status;
	}

	private JsonObject transaction(JsonObject request) throws GeneralSecurityException {
		String clientId = stringOf(request.get("ClientId"));
		String processData = stringOf(request.get("ProcessData"));

		JsonObject result = new JsonObject();
		result.addProperty("ProcessData", processData);
		result.addProperty("SerialNumber", serialNumber);
		result.addProperty("SyncExpirationDate", expiryDate);

		if (!clients.contains(clientId)) {
			result.addProperty("Result", -1);
			return result;
		}

		transactionCounter++;
		signatureCounter++;
		long logTime = System.currentTimeMillis() / 1000;

		String signedText = clientId + ";" + PROCESS_TYPE + ";" + processData + ";" + transactionCounter
				+ ";" + signatureCounter + ";" + logTime;
		Signature signature = Signature.getInstance("SHA256withECDSAinP1363Format");
		signature.initSign(keyPair.getPrivate());
		signature.update(signedText.getBytes(StandardCharsets.UTF_8));

		result.addProperty("TransactionId", transactionCounter);
		result.addProperty("LogTime", logTime);
		result.addProperty("SignatureCounter", signatureCounter);
		result.addProperty("SignatureValue", Base64.getEncoder().encodeToString(signature.sign()));
		result.addProperty("Result", 0);
		return result;
	}

	private static void reply(HttpExchange exchange, int code, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	private static String stringOf(JsonElement element) {
		return element == null || element.isJsonNull() ? "" : element.getAsString();
	}

	/**
	 * Gson writes a byte[] as an array of numbers: [49,50,51] gives "123".
	 */
	private static String asciiOf(JsonElement element) {
		if (element == null || !element.isJsonArray()) {
			return "";
		}
		JsonArray array = element.getAsJsonArray();
		byte[] bytes = new byte[array.size()];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = array.get(i).getAsByte();
		}
		return new String(bytes, StandardCharsets.US_ASCII);
	}
}
