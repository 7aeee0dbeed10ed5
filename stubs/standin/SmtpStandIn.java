/*
 * Stand-in for the mail server (custom.sendmail.*): SMTP on subethasmtp that offers STARTTLS with
 * the certificate of stubs/smtp.p12, requires TLS and AUTH, checks the login against its own user
 * and password, and prints and keeps each mail it receives.
 */
package standin;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.subethamail.smtp.auth.EasyAuthenticationHandlerFactory;
import org.subethamail.smtp.auth.LoginFailedException;
import org.subethamail.smtp.server.SMTPServer;

public class SmtpStandIn {

	private static final String USER = "itsm-batch@localhost";
	private static final String PASSWORD = "Mail#2026";

	/** from, to and the raw message of each mail */
	public final List<String[]> mails = new CopyOnWriteArrayList<>();

	private final SMTPServer server;

	public SmtpStandIn(int port) throws Exception {
		KeyStore keyStore = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(System.getProperty("standin.keystore", "stubs/smtp.p12"))) {
			keyStore.load(in, "changeit".toCharArray());
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keyStore, "changeit".toCharArray());
		SSLContext sslContext = SSLContext.getInstance("TLS");
		sslContext.init(kmf.getKeyManagers(), null, null);

		server = SMTPServer.port(port)
				.bindAddress(InetAddress.getLoopbackAddress())
				.startTlsSocketFactory(sslContext)
				.enableTLS()
				.requireTLS()
				.requireAuth()
				.authenticationHandlerFactory(new EasyAuthenticationHandlerFactory((user, password, context) -> {
					if (!USER.equals(user) || !PASSWORD.equals(password)) {
						throw new LoginFailedException("bad user or password");
					}
				}))
				.messageHandler((context, from, to, data) -> {
					String message = new String(data, StandardCharsets.UTF_8);
					System.out.println("SmtpStandIn <- " + from + " -> " + to + "\n" + message);
					mails.add(new String[] { from, to, message });
				})
				.build();
	}

	public void start() {
		server.start();
		System.out.println("SmtpStandIn listening on smtp://localhost:" + server.getPortAllocated());
	}

	public void stop() {
		server.stop();
	}
}
