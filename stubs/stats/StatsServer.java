// Stand-in for the stats server that DataSDk reports to, run as `java stubs/stats/StatsServer.java PORT`.
// It listens on 127.0.0.1:PORT; the JVM's http.proxyHost=127.0.0.1 and http.proxyPort=PORT settings
// send DataSDk's posts here. Each POST under /interface/user/ (login, loginout, chargestart,
// chargestatus) is decoded from Base64 and DES with the key that EncodeDES uses, printed as one line,
// "action Field=value&Field=value...", and answered 200; a body that does not decode gets 400.
package stats;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.function.Consumer;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class StatsServer {
	private static final String DesKey = "YOUR_DES_KEY";
	private static final String Path = "/interface/user/";

	public static void main(String[] args) throws IOException {
		start(Integer.parseInt(args[0]), System.out::println);
		System.out.println("stats server on 127.0.0.1:" + args[0]);
	}

	public static HttpServer start(int port, Consumer<String> records) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext(Path, exchange -> {
			String action = exchange.getRequestURI().getPath().substring(Path.length());
			String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			try {
				records.accept(action + " " + decode(body));
				answer(exchange, 200, "OK");
			} catch (Exception e) {
				records.accept(action + " undecodable: " + e);
				answer(exchange, 400, "bad record");
			}
		});
		server.start();
		return server;
	}

	private static String decode(String body) throws Exception {
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES")
				.generateSecret(new DESKeySpec(DesKey.getBytes(StandardCharsets.UTF_8))));
		return new String(cipher.doFinal(Base64.getDecoder().decode(body.trim())), StandardCharsets.UTF_8);
	}

	private static void answer(HttpExchange exchange, int code, String text) throws IOException {
		byte[] reply = text.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(code, reply.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(reply);
		}
	}
}
