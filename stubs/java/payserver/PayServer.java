package payserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.interfaces.RSAPublicKey;
import java.util.HexFormat;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the pay server of the payment SDK (001_com), on 127.0.0.1 at a free port. It
 * answers the six protocol steps (told apart by URL and CommandID) from each request, publishes
 * the secure pay app (update info and the APK, which it builds with aapt when it starts) and keeps
 * the behaviour reports it is sent. A step whose request lacks what the step needs gets RetCode 1.
 * Set the system property "paysdk.server" to url() to point the SDK's fixed URLs at it.
 */
public class PayServer {
	/** The pay app it publishes. */
	static final String PAY_APP = "com.coolpad.pay";
	static final int PAY_APP_VERSION = 2;
	static final String FRAMEWORK_RES = "/usr/share/android-framework-res/framework-res.apk";

	private final HttpServer server;
	private final RSAPublicKey key;
	private final byte[] apk;
	private final Set<String> tokens = ConcurrentHashMap.newKeySet();
	private final Set<String> transIds = ConcurrentHashMap.newKeySet();
	private final AtomicInteger ids = new AtomicInteger();
	private final List<JSONObject> reports = new CopyOnWriteArrayList<>();

	private PayServer() throws Exception {
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(1024);
		key = (RSAPublicKey) generator.generateKeyPair().getPublic();
		apk = buildPayApp();
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public static PayServer start() throws Exception {
		return new PayServer();
	}

	/** Such as http://127.0.0.1:40123 */
	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	/** The behaviour reports received so far, in order. */
	public List<JSONObject> reports() {
		return reports;
	}

	public void stop() {
		server.stop(0);
	}

	private static byte[] buildPayApp() throws IOException, InterruptedException {
		Path dir = Files.createTempDirectory("payapp");
		Path manifest = dir.resolve("AndroidManifest.xml");
		Path out = dir.resolve("payapp.apk");
		Files.writeString(manifest, "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\""
				+ " package=\"" + PAY_APP + "\" android:versionCode=\"" + PAY_APP_VERSION + "\">"
				+ "<application android:label=\"Pay\"/></manifest>");
		Process aapt = new ProcessBuilder("aapt", "package", "-f", "-M", manifest.toString(), "-I", FRAMEWORK_RES,
				"-F", out.toString()).inheritIO().start();
		if (aapt.waitFor() != 0) {
			throw new IOException("aapt could not build the pay app");
		}
		return Files.readAllBytes(out);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		try {
			if (path.equals("/update.pay.example/appinfo/")) {
				if (!("pkgName=" + PAY_APP).equals(exchange.getRequestURI().getQuery())) {
					send(exchange, 404, new byte[0]);
					return;
				}
				JSONObject info = new JSONObject();
				info.put("pkgName", PAY_APP);
				info.put("versionCode", PAY_APP_VERSION);
				info.put("apkUrl", url() + "/download.pay.example/" + PAY_APP + ".apk");
				info.put("fileMd5", HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(apk)));
				info.put("size", apk.length);
				send(exchange, 200, info.toString().getBytes(StandardCharsets.UTF_8));
			} else if (path.equals("/download.pay.example/" + PAY_APP + ".apk")) {
				send(exchange, 200, apk);
			} else if (!"POST".equals(exchange.getRequestMethod())) {
				send(exchange, 404, new byte[0]);
			} else {
				JSONObject request = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
				JSONObject reply;
				if (path.equals("/report.pay.example/behavior/")) {
					reports.add(request);
					reply = new JSONObject().put("RetCode", 0);
				} else {
					reply = answer(path, request);
				}
				send(exchange, 200, reply.toString().getBytes(StandardCharsets.UTF_8));
			}
		} catch (Exception e) {
			send(exchange, 400, String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	/** One protocol step: the reply header echoes the request's, with RetCode 0 or 1. */
	private JSONObject answer(String path, JSONObject request) throws JSONException {
		int command = request.getInt("CommandID");
		JSONObject body = request.optJSONObject("Body");
		JSONObject reply = new JSONObject().put("CommandID", command).put("MsgID", request.optInt("MsgID"));
		JSONObject replyBody = new JSONObject();
		boolean auth = path.equals("/auth.pay.example/command/");
		boolean known = tokens.contains(request.optString("TokenID"));
		boolean ok = false;
		if (auth && command == 0x301) {
			ok = body != null && has(body, "ClientModKey") && has(body, "ClientPublicKey") && has(body, "AppId");
			replyBody.put("ServPublicKey", key.getModulus().toString());
			replyBody.put("ServModKey", key.getPublicExponent().toString());
			replyBody.put("SignKeySeq", body == null ? null : body.optString("SignKeySeq"));
		} else if (auth && command == 1) {
			ok = body != null && has(body, "TempKey");
			if (ok) {
				String token = UUID.randomUUID().toString();
				tokens.add(token);
				reply.put("TokenID", token);
				replyBody.put("CfgVersion", "1");
			}
		} else if (auth && command == 7) {
			ok = known && body != null && has(body, "Imei");
		} else if (auth && command == 0x11) {
			ok = known;
		} else if (path.equals("/billing.pay.example/command/") && command == 0x102) {
			ok = known && body != null && has(body, "WaresID") && body.optInt("Price") > 0 && body.optInt("Quantity") > 0;
			if (ok) {
				int total = body.getInt("Price") * body.getInt("Quantity");
				String transId = "T" + ids.incrementAndGet();
				transIds.add(transId);
				reply.put("TokenID", request.getString("TokenID"));
				replyBody.put("TransID", transId);
				replyBody.put("FeeinfoList", new JSONArray().put(new JSONObject().put("FeeID", ids.incrementAndGet()).put("Price", total)));
				replyBody.put("Realprice", total);
			}
		} else if (path.equals("/orders.pay.example/") && command == 0x376) {
			ok = known && body != null && has(body, "FeeID") && transIds.contains(body.optString("TransID"));
			if (ok) {
				replyBody.put("PayTransID", "P" + ids.incrementAndGet());
			}
		}
		reply.put("RetCode", ok ? 0 : 1);
		if (ok) {
			reply.put("Body", replyBody);
		}
		return reply;
	}

	private static boolean has(JSONObject body, String name) {
		return body.optString(name).length() > 0;
	}

	private static void send(HttpExchange exchange, int status, byte[] data) throws IOException {
		exchange.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(data);
		}
	}
}
