/*
 * Part of the device stand-in: makes this JVM's HTTPS client act as the phone's does where the two
 * differ. The phone's client sends a request without a body as it is, whatever streaming mode was
 * set; the JVM's turns a streaming GET into a write and fails. So streaming mode is applied only
 * to requests that send a body.
 */
package host;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.security.cert.Certificate;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLPeerUnverifiedException;

/**
 * Only the methods overridden here reach the real connection; the rest act on this wrapper's own
 * fields. So, unlike HttpsURLConnection, setSSLSocketFactory and setHostnameVerifier never reach
 * the real connection. After their setters are called, getConnectTimeout, getReadTimeout,
 * getDoInput and getUseCaches still report the wrapper's defaults, not the values passed on.
 */
final class PhoneHttp extends HttpsURLConnection {
    private final HttpsURLConnection real;
    private int chunkLength = -1;

    private PhoneHttp(HttpsURLConnection real) {
        super(real.getURL());
        this.real = real;
    }

    /** Installs the phone's behaviour for https URLs in this process, once. */
    static synchronized void install() throws ReflectiveOperationException {
        if (System.getProperties().containsKey(PhoneHttp.class.getName())) {
            return;
        }
        final URLStreamHandler jvm = (URLStreamHandler) Class.forName("sun.net.www.protocol.https.Handler").getConstructor().newInstance();
        URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL url) throws IOException {
                return new PhoneHttp((HttpsURLConnection) new URL(null, url.toString(), jvm).openConnection());
            }
        });
        System.getProperties().put(PhoneHttp.class.getName(), true);
    }

    @Override
    public void setChunkedStreamingMode(int chunkLength) {
        this.chunkLength = chunkLength;
        if (real.getDoOutput()) {
            real.setChunkedStreamingMode(chunkLength);
        }
    }

    @Override
    public void setDoOutput(boolean doOutput) {
        real.setDoOutput(doOutput);
        // A negative length given before setDoOutput(true) is dropped here. HttpURLConnection
        // would instead treat any length of zero or less as a request for its default chunk size.
        if (doOutput && chunkLength >= 0) {
            real.setChunkedStreamingMode(chunkLength);
        }
    }

    @Override public OutputStream getOutputStream() throws IOException { return real.getOutputStream(); }

    @Override public void connect() throws IOException { real.connect(); }
    @Override public void disconnect() { real.disconnect(); }
    @Override public boolean usingProxy() { return real.usingProxy(); }
    @Override public String getCipherSuite() { return real.getCipherSuite(); }
    @Override public Certificate[] getLocalCertificates() { return real.getLocalCertificates(); }
    @Override public Certificate[] getServerCertificates() throws SSLPeerUnverifiedException { return real.getServerCertificates(); }
    @Override public InputStream getInputStream() throws IOException { return real.getInputStream(); }
    @Override public InputStream getErrorStream() { return real.getErrorStream(); }
    @Override public int getResponseCode() throws IOException { return real.getResponseCode(); }
    @Override public String getResponseMessage() throws IOException { return real.getResponseMessage(); }
    @Override public String getHeaderField(String name) { return real.getHeaderField(name); }
    @Override public String getHeaderField(int n) { return real.getHeaderField(n); }
    @Override public String getHeaderFieldKey(int n) { return real.getHeaderFieldKey(n); }
    @Override public Map<String, List<String>> getHeaderFields() { return real.getHeaderFields(); }
    @Override public String getContentType() { return real.getContentType(); }
    @Override public String getContentEncoding() { return real.getContentEncoding(); }
    @Override public int getContentLength() { return real.getContentLength(); }
    @Override public void setRequestMethod(String method) throws java.net.ProtocolException { real.setRequestMethod(method); }
    @Override public String getRequestMethod() { return real.getRequestMethod(); }
    @Override public void setRequestProperty(String key, String value) { real.setRequestProperty(key, value); }
    @Override public void addRequestProperty(String key, String value) { real.addRequestProperty(key, value); }
    @Override public String getRequestProperty(String key) { return real.getRequestProperty(key); }
    @Override public Map<String, List<String>> getRequestProperties() { return real.getRequestProperties(); }
    @Override public boolean getDoOutput() { return real.getDoOutput(); }
    @Override public void setDoInput(boolean doInput) { real.setDoInput(doInput); }
    @Override public void setUseCaches(boolean useCaches) { real.setUseCaches(useCaches); }
    @Override public void setConnectTimeout(int timeout) { real.setConnectTimeout(timeout); }
    @Override public void setReadTimeout(int timeout) { real.setReadTimeout(timeout); }
    @Override public void setInstanceFollowRedirects(boolean follow) { real.setInstanceFollowRedirects(follow); }
    @Override public void setFixedLengthStreamingMode(int length) { real.setFixedLengthStreamingMode(length); }
    @Override public void setFixedLengthStreamingMode(long length) { real.setFixedLengthStreamingMode(length); }
    @Override public URL getURL() { return real.getURL(); }
}
