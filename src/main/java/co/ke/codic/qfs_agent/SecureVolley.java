/*
 * Builds a Volley request queue for mutual TLS. The CA certificate, client certificate and PKCS#8
 * RSA key are read from raw resources into two in-memory key stores. Those stores feed a single
 * SSLContext. Its socket factory goes to a HurlStack subclass that also swaps in a hostname
 * verifier accepting one fixed host name. Any failure while loading this material is rethrown as
 * an unchecked RuntimeException, so callers get either a working queue or an exception.
 */
package co.ke.codic.qfs_agent;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyFactory;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.spec.PKCS8EncodedKeySpec;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

/**
 * Builds a Volley {@link RequestQueue} that presents the bundled mutual-TLS
 * client certificate and trusts only the bundled CA certificate.
 *
 * <p>Connections also get a hostname verifier that accepts only the
 * {@link #CODIC_HOSTNAME_VERIFIER} host.
 */
public class SecureVolley {

    /**
     * The same value protects the key entry and unlocks it in kmf.init, so the two uses must stay
     * identical or key manager setup fails.
     */
    private static final char[] CLIENT_CERT_PASSWORD = "".toCharArray();

    /**
     * Compares the requested host name, ignoring case, with one fixed name. A server whose
     * certificate chains to the bundled CA is still rejected when reached under any other name.
     */
    private static final HostnameVerifier CODIC_HOSTNAME_VERIFIER = new HostnameVerifier() {
        @Override
        public boolean verify(String hostname, SSLSession session) {
            return "agent-service.example".equalsIgnoreCase(hostname);
        }
    };

    /**
     * Build a {@link RequestQueue} whose connections present the bundled
     * client certificate and only trust the bundled server CA.
     *
     * @throws RuntimeException if the TLS material fails to load.
     */
    public static RequestQueue newRequestQueue(Context context) {
        try {
            CertificateFactory cf = CertificateFactory.getInstance("X.509");

            // 1. Trust anchor from the bundled CA certificate.
            Certificate caCert;
            // Try-with-resources closes each raw resource stream even when parsing throws.
            try (InputStream is = context.getResources().openRawResource(R.raw.codic_ca)) {
                caCert = cf.generateCertificate(is);
            }
            KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // load(null, null) creates an empty store in memory. Without it, setCertificateEntry
            // would throw because the store is uninitialised.
            trustStore.load(null, null);
            trustStore.setCertificateEntry("codic_ca", caCert);
            TrustManagerFactory tmf =
                    TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // The trust managers are built from this one-entry store, so only server chains ending
            // at the bundled CA are accepted, not the platform's default roots.
            tmf.init(trustStore);

            // 2. Client certificate + private key.
            Certificate clientCert;
            try (InputStream is = context.getResources().openRawResource(R.raw.codic_client_cert)) {
                clientCert = cf.generateCertificate(is);
            }
            byte[] keyDer;
            try (InputStream is = context.getResources().openRawResource(R.raw.codic_client_key)) {
                // The key resource is read as raw bytes because PKCS8EncodedKeySpec needs DER. A
                // PEM text file would fail in generatePrivate and surface as the wrapping
                // RuntimeException.
                keyDer = readAll(is);
            }
            PrivateKey privateKey = KeyFactory.getInstance("RSA")
                    .generatePrivate(new PKCS8EncodedKeySpec(keyDer));

            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            keyStore.load(null, null);
            // The key is stored with a chain of just the client certificate, which the key manager
            // presents during the handshake.
            keyStore.setKeyEntry("codic_client",
                    privateKey, CLIENT_CERT_PASSWORD, new Certificate[]{clientCert});
            KeyManagerFactory kmf =
                    KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keyStore, CLIENT_CERT_PASSWORD);

            // 3. Combined SSLContext.
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // Passing null for the SecureRandom lets the provider use its default source.
            sslContext.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
            SSLSocketFactory socketFactory = sslContext.getSocketFactory();

            return Volley.newRequestQueue(context, new PinnedHostnameHurlStack(socketFactory));
        } catch (Exception e) {
            // Every checked failure from certificate parsing, key decoding or context setup ends
            // here with its cause attached.
            throw new RuntimeException(
                    "Failed to set up mutual-TLS connection to agent-service.example", e);
        }
    }

    /**
     * Copies the stream into memory in chunks of up to 4096 bytes until read returns -1. For
     * example, a 1218-byte key could take one or several reads, depending on what each read
     * returns.
     */
    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /**
     * {@link HurlStack} subclass that installs the strict hostname verifier
     * on every HTTPS connection it creates.
     */
    private static class PinnedHostnameHurlStack extends HurlStack {

        PinnedHostnameHurlStack(SSLSocketFactory socketFactory) {
            // Null means no URL rewriter, so request URLs pass through unchanged. HurlStack
            // applies the socket factory to the HTTPS connections it opens.
            super(null, socketFactory);
        }

        @Override
        protected HttpURLConnection createConnection(URL url) throws IOException {
            // The superclass builds the connection and installs the socket factory. Only
            // afterwards is the verifier replaced, and plain HTTP connections are left as they
            // are.
            HttpURLConnection conn = super.createConnection(url);
            if (conn instanceof HttpsURLConnection) {
                ((HttpsURLConnection) conn).setHostnameVerifier(CODIC_HOSTNAME_VERIFIER);
            }
            return conn;
        }
    }
}
