/*
 * Stand-in for the agent service (not the real one): a small HTTPS server with mutual TLS that
 * answers GET /service/saccos.php with the societies of stubs/saccos.csv as a JSON array closed by
 * one empty object {}, as the service does. Its server certificate (stubs/server.p12, SAN
 * agent-service.example and api.agent-service.example) and the client certificates it accepts
 * come from the CA in stubs/ca.pem, the one the app bundles. Run it from the project folder:
 * java stubs/AgentService.java [port], or start it from a test with AgentService.start(port).
 */
package stubs;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsParameters;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;
import java.util.List;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.TrustManagerFactory;

public class AgentService {
    public static final int PORT = 55000;
    private static final char[] PASSWORD = "changeit".toCharArray();
    private static final Path DIR = Path.of("stubs");

    public static void main(String[] args) throws Exception {
        start(args.length > 0 ? Integer.parseInt(args[0]) : PORT);
        System.out.println("Agent service stand-in on port " + (args.length > 0 ? args[0] : PORT));
    }

    public static HttpsServer start(int port) throws Exception {
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(DIR.resolve("server.p12").toFile())) {
            keys.load(in, PASSWORD);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, PASSWORD);

        KeyStore trust = KeyStore.getInstance(KeyStore.getDefaultType());
        trust.load(null, null);
        try (InputStream in = new FileInputStream(DIR.resolve("ca.pem").toFile())) {
            trust.setCertificateEntry("ca", CertificateFactory.getInstance("X.509").generateCertificate(in));
        }
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(trust);

        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);

        HttpsServer server = HttpsServer.create(new InetSocketAddress(port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls) {
            @Override
            public void configure(HttpsParameters params) {
                SSLParameters required = getSSLContext().getDefaultSSLParameters();
                required.setNeedClientAuth(true);
                params.setSSLParameters(required);
            }
        });
        server.createContext("/service/saccos.php", exchange -> {
            byte[] body = saccos().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    /** The societies of saccos.csv (acc_no,owner,serviceid,senderId, after a header line), then {}. */
    static String saccos() throws java.io.IOException {
        List<String> lines = Files.readAllLines(DIR.resolve("saccos.csv"), StandardCharsets.UTF_8);
        StringBuilder json = new StringBuilder("[");
        String[] names = lines.get(0).split(",");
        for (String line : lines.subList(1, lines.size())) {
            if (line.isBlank()) continue;
            String[] values = line.split(",", -1);
            json.append('{');
            for (int i = 0; i < names.length; i++) {
                json.append(i > 0 ? "," : "").append(quote(names[i])).append(':').append(quote(values[i]));
            }
            json.append("},");
        }
        return json.append("{}]").toString();
    }

    private static String quote(String text) {
        return "\"" + text.trim().replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
