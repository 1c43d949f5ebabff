// Stand-in for the SDK's server, for tests and the example app (not part of the SDK):
// the TLS its HTTPS server uses.
package stubs.server;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLContextSpi;
import javax.net.ssl.SSLEngine;
import javax.net.ssl.SSLServerSocketFactory;
import javax.net.ssl.SSLSessionContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

/**
 * An SSLContext that, for each new connection, uses the TLS of the first security provider when
 * that provider brings its own (Robolectric puts Conscrypt first in the JVM, and the JDK's TLS
 * then fails: it looks its key-exchange algorithms up in the first provider), else the JDK's.
 */
final class AdaptiveTls extends SSLContextSpi {
    private final KeyManager[] keyManagers;
    private final SSLContext jdk;
    private Provider otherProvider;
    private SSLContext other;

    private AdaptiveTls(KeyManager[] keyManagers) throws Exception {
        this.keyManagers = keyManagers;
        this.jdk = SSLContext.getInstance("TLS", "SunJSSE");
        jdk.init(keyManagers, null, null);
    }

    static SSLContext create(KeyManager[] keyManagers) throws Exception {
        AdaptiveTls spi = new AdaptiveTls(keyManagers);
        return new SSLContext(spi, spi.jdk.getProvider(), "TLS") {};
    }

    private synchronized SSLContext current() {
        Provider first = Security.getProviders()[0];
        if (first.getName().equals("SunJSSE") || first.getService("SSLContext", "TLS") == null) return jdk;
        if (first != otherProvider) {
            try {
                SSLContext c = SSLContext.getInstance("TLS", first);
                c.init(keyManagers, null, null);
                other = c;
                otherProvider = first;
            } catch (NoSuchAlgorithmException | KeyManagementException e) {
                return jdk;
            }
        }
        return other;
    }

    @Override
    protected void engineInit(KeyManager[] km, TrustManager[] tm, SecureRandom random) {}

    @Override
    protected SSLEngine engineCreateSSLEngine() {
        return current().createSSLEngine();
    }

    @Override
    protected SSLEngine engineCreateSSLEngine(String host, int port) {
        return current().createSSLEngine(host, port);
    }

    @Override
    protected SSLSocketFactory engineGetSocketFactory() {
        return current().getSocketFactory();
    }

    @Override
    protected SSLServerSocketFactory engineGetServerSocketFactory() {
        return current().getServerSocketFactory();
    }

    @Override
    protected SSLSessionContext engineGetServerSessionContext() {
        return current().getServerSessionContext();
    }

    @Override
    protected SSLSessionContext engineGetClientSessionContext() {
        return current().getClientSessionContext();
    }
}
