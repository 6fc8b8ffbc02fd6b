/*
 * Relays proxied traffic on a loopback port to the local HTTP and HTTPS servers whose ports the
 * constructor gets. A CONNECT request's target host is ignored, unlike a real proxy: its headers
 * are skipped, 200 is answered, and the tunnel goes to the HTTPS port. Any other request goes to
 * the HTTP port, with its first line re-sent after percent-encoding characters the JDK's URI
 * parser refuses. Each connection runs two pipes, one per direction, and each pipe closes both
 * sockets at end of stream. The TLS keystore is made once by keytool in the temp folder.
 */
package com.dalvavio.ewash.server;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.KeyStore;
import java.util.concurrent.ExecutorService;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * The port the app's proxy settings point at. Plain HTTP requests (absolute URLs) are relayed to the stand-in's
 * HttpServer; CONNECT (for the https:// call sites) is answered "established" and relayed to its HttpsServer,
 * whose certificate (made once with the JDK's keytool, SAN = the hosts the app names) is also the trust store
 * that {@link StandInServer#useAsProxy()} hands the JVM.
 */
class ProxyFront {

	static final String PASSWORD = "standin";
	/** The placeholder hosts of the app's URLs. */
	static final String[] HOSTS = { "api.example", "server.example", "service.example", "washservice.example",
			"washserver.example", "app-server.example", "appserver.example", "laundry-service.example",
			"api-server.example", "washer-server.example", "share.example", "localhost" };

	private final ServerSocket socket;
	private final int httpPort, httpsPort;
	private final ExecutorService executor;

	ProxyFront(int httpPort, int httpsPort, ExecutorService executor) throws IOException {
		this.httpPort = httpPort;
		this.httpsPort = httpsPort;
		this.executor = executor;
		socket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		executor.execute(this::acceptLoop);
	}

	int port() { return socket.getLocalPort(); }

	void close() throws IOException { socket.close(); }

	private void acceptLoop() {
		while (!socket.isClosed()) {
			try {
				Socket client = socket.accept();
				executor.execute(() -> serve(client));
			} catch (IOException e) {
				return;
			}
		}
	}

	private void serve(Socket client) {
		try {
			InputStream in = client.getInputStream();
			String line = readLine(in);
			if (line == null) {
				client.close();
				return;
			}
			Socket target;
			if (line.startsWith("CONNECT ")) {
				while (!readLine(in).isEmpty()) {
					// headers of the CONNECT request
				}
				client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
				target = new Socket(InetAddress.getLoopbackAddress(), httpsPort);
			} else {
				target = new Socket(InetAddress.getLoopbackAddress(), httpPort);
				target.getOutputStream().write((escape(line) + "\r\n").getBytes(StandardCharsets.ISO_8859_1));
			}
			executor.execute(() -> pipe(in, target, client));
			pipe(target.getInputStream(), client, target);
		} catch (IOException e) {
			try {
				client.close();
			} catch (IOException ignored) {
			}
		}
	}

	/** Copies until end of stream, then closes both sides. */
	private static void pipe(InputStream from, Socket to, Socket fromSocket) {
		try {
			OutputStream out = to.getOutputStream();
			byte[] buffer = new byte[8192];
			for (int n; (n = from.read(buffer)) > 0; ) {
				out.write(buffer, 0, n);
				out.flush();
			}
		} catch (IOException ignored) {
		} finally {
			try {
				to.close();
				fromSocket.close();
			} catch (IOException ignored) {
			}
		}
	}

	private static String readLine(InputStream in) throws IOException {
		ByteArrayOutputStream line = new ByteArrayOutputStream();
		for (int b; (b = in.read()) != -1; ) {
			if (b == '\n')
				return line.toString(StandardCharsets.ISO_8859_1).replaceAll("\r$", "");
			line.write(b);
		}
		return line.size() == 0 ? null : line.toString(StandardCharsets.ISO_8859_1);
	}

	/** Percent-encodes what OkHttp leaves raw in a query ({, }, |, …) but the JDK's URI parser refuses. */
	private static String escape(String requestLine) {
		StringBuilder sb = new StringBuilder();
		for (char c : requestLine.toCharArray())
			sb.append("{}|\\^`\"<>".indexOf(c) >= 0 ? String.format("%%%02X", (int) c) : String.valueOf(c));
		return sb.toString();
	}

	// ---- certificate ----

	/** The keystore (PKCS12) with the stand-in's certificate, made once per machine in the temp folder. */
	static synchronized File keyStore() throws IOException {
		File file = new File(System.getProperty("java.io.tmpdir"), "ewash-standin-" + HOSTS.length + ".p12");
		if (file.isFile())
			return file;
		File tmp = File.createTempFile("ewash-standin", ".p12");
		tmp.delete();
		StringBuilder san = new StringBuilder("SAN=ip:127.0.0.1");
		for (String host : HOSTS)
			san.append(",dns:").append(host);
		String keytool = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
		Process p = new ProcessBuilder(keytool, "-genkeypair", "-alias", "standin", "-keyalg", "RSA", "-keysize", "2048",
				"-validity", "3650", "-dname", "CN=api.example", "-ext", san.toString(), "-storetype", "PKCS12",
				"-keystore", tmp.getPath(), "-storepass", PASSWORD, "-keypass", PASSWORD)
				.redirectErrorStream(true).start();
		String output = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		try {
			if (p.waitFor() != 0)
				throw new IOException("keytool failed: " + output);
		} catch (InterruptedException e) {
			throw new IOException(e);
		}
		Files.move(tmp.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
		return file;
	}

	static SSLContext sslContext() throws IOException {
		try (InputStream in = new FileInputStream(keyStore())) {
			KeyStore ks = KeyStore.getInstance("PKCS12");
			ks.load(in, PASSWORD.toCharArray());
			KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			kmf.init(ks, PASSWORD.toCharArray());
			SSLContext context = SSLContext.getInstance("TLS");
			context.init(kmf.getKeyManagers(), null, null);
			return context;
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			throw new IOException(e);
		}
	}
}
