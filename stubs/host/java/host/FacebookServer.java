/*
 * Stand-in for the social network's server: a small HTTPS server on 127.0.0.1 that keeps its state
 * in memory, loaded from a seed file, and answers the requests the app makes from that state. It
 * makes its own certificate when it starts and routes by the Host header: graph. and graph-video.
 * to the Graph API, api. to the REST API, m. to the sign-in service.
 */
package host;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public final class FacebookServer {
    private static final String[] HOSTS = {"localhost", "graph.localhost", "graph-video.localhost", "api.localhost", "m.localhost"};
    private static FacebookServer instance;

    private final HttpsServer server;
    /** The state: the seed's collections, changed by writes. */
    JsonObject db;
    /** Access tokens the server has given out, with what each grants. */
    final Map<String, Grant> tokens = new HashMap<>();
    private final Graph graph = new Graph(this);
    private final SignIn signIn = new SignIn(this);
    private final List<String> requests = new ArrayList<>();

    static final class Grant {
        final String user;
        final Set<String> permissions;
        final long expires;

        Grant(String user, Set<String> permissions, long expires) {
            this.user = user;
            this.permissions = permissions;
            this.expires = expires;
        }
    }

    private FacebookServer() throws Exception {
        // One server a process: a test sandbox made later takes over the one already listening.
        HttpsServer running = (HttpsServer) System.getProperties().get(FacebookServer.class.getName());
        if (running == null) {
            running = listen(makeTls());
            System.getProperties().put(FacebookServer.class.getName(), running);
        } else {
            running.removeContext("/");
        }
        server = running;
        PhoneHttp.install();
        server.createContext("/", this::serve);
        // The app's setting: the engine and the SDK send to this domain.
        System.setProperty("facebook.domain", domain());
        com.facebook.Settings.setFacebookDomain(domain());
    }

    /** Starts the server once in this process, or gives the running one, with the seed's state. */
    public static synchronized FacebookServer start(String seed) {
        try {
            if (instance == null) {
                instance = new FacebookServer();
            }
        } catch (Exception e) {
            throw new IllegalStateException("server stand-in did not start", e);
        }
        instance.load(seed);
        return instance;
    }

    public synchronized void load(String seed) {
        db = JsonParser.parseString(seed).getAsJsonObject();
        tokens.clear();
        for (Map.Entry<String, JsonElement> token : object("tokens").entrySet()) {
            // Each seeded token is granted every permission that is not declined. Its expiry is
            // set to sixty days from this load, whatever the seed's token would hold at the real
            // network.
            tokens.put(token.getKey(), grant(token.getValue().getAsString(), allPermissions()));
        }
    }

    /**
     * Listens on the HTTPS port, so that the domain needs no port: the SDK writes the dialogs'
     * address with its port escaped. Where that port cannot be had, any free one serves the engine.
     */
    private static HttpsServer listen(SSLContext context) throws IOException {
        HttpsServer server;
        try {
            server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        } catch (IOException e) {
            server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        }
        server.setHttpsConfigurator(new HttpsConfigurator(context));
        server.start();
        return server;
    }

    public String domain() {
        int port = server.getAddress().getPort();
        return port == 443 ? "localhost" : "localhost:" + port;
    }

    /** The signed-in user and a friend are friends no more. */
    public synchronized void unfriend(String friend) {
        for (java.util.Map.Entry<String, JsonElement> entry : object("friends").entrySet()) {
            if (entry.getKey().equals(me()) || entry.getKey().equals(friend)) {
                entry.getValue().getAsJsonArray().remove(new com.google.gson.JsonPrimitive(entry.getKey().equals(me()) ? friend : me()));
            }
        }
    }

    /** Every token given out stops working. */
    public synchronized void revokeTokens() {
        tokens.clear();
    }

    /** Someone changes a field of an object at the social network. */
    public synchronized void set(String collection, String id, String field, String value) {
        object(collection).getAsJsonObject(id).addProperty(field, value);
    }

    /** The state as JSON, for printing. */
    public synchronized JsonObject state() {
        return db.deepCopy();
    }

    Graph graph() {
        return graph;
    }

    /** What the server was asked since the last call, a line a request. */
    public synchronized List<String> requests() {
        List<String> asked = new ArrayList<>(requests);
        requests.clear();
        return asked;
    }

    /** A new id, from the seed's "next_id" on. */
    synchronized String nextId() {
        // Ids count up from the seed's next_id, or from 9000 when the seed has none. They do not
        // look like the social network's real ids.
        long next = db.has("next_id") ? db.get("next_id").getAsLong() : 9000;
        db.addProperty("next_id", next + 1);
        return String.valueOf(next);
    }

    String me() {
        return db.get("me").getAsString();
    }

    JsonObject object(String name) {
        if (!db.has(name)) {
            db.add(name, new JsonObject());
        }
        return db.getAsJsonObject(name);
    }

    JsonArray array(String name) {
        if (!db.has(name)) {
            db.add(name, new JsonArray());
        }
        return db.getAsJsonArray(name);
    }

    /** Every permission the user has not declined in the seed. */
    Set<String> allPermissions() {
        Set<String> all = new LinkedHashSet<>();
        for (JsonElement p : array("permissions")) {
            all.add(p.getAsString());
        }
        all.removeAll(declined());
        return all;
    }

    /** The user declines a permission: tokens lose it, and the permission lists show it declined. */
    public synchronized void decline(String permission) {
        array("declined").add(permission);
        for (Grant grant : tokens.values()) {
            // Declining takes the permission away from every token already given out, at once.
            grant.permissions.remove(permission);
        }
    }

    Set<String> declined() {
        Set<String> declined = new HashSet<>();
        for (JsonElement p : array("declined")) {
            declined.add(p.getAsString());
        }
        return declined;
    }

    Grant grant(String user, Set<String> permissions) {
        return new Grant(user, permissions, System.currentTimeMillis() + 60L * 24 * 3600 * 1000);
    }

    /** Gives out a new token for the user. */
    synchronized String issue(String user, Set<String> permissions) {
        // Tokens are "tok-" followed by 32 hex digits from a random UUID. They are not in the
        // social network's own token format.
        String token = "tok-" + UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, grant(user, permissions));
        return token;
    }

    private void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Call call = Call.read(exchange);
            synchronized (this) {
                reply = "m".equals(call.host) ? signIn.handle(call) : graph.handle(call);
                requests.add(call.method + " " + call.host + "." + call.path);
            }
            if (Boolean.getBoolean("server.log")) {
                System.out.println("server: " + call.host + " " + call.method + " " + call.path + " " + call.params + " -> " + reply.body);
            }
        } catch (RuntimeException e) {
            // A runtime failure in a handler is answered as a 500 error with code 1. The app sees
            // a server error instead of the exchange breaking.
            reply = Reply.error(500, 1, "Exception", "server stand-in failed: " + e);
        }
        if (reply.location != null) {
            exchange.getResponseHeaders().set("Location", reply.location);
        }
        byte[] body = reply.body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(reply.status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * Makes a key and a self-signed certificate for the server's names with the JDK's keytool,
     * serves with them, and makes this process's HTTPS clients trust them.
     */
    private static SSLContext makeTls() throws Exception {
        File dir = java.nio.file.Files.createTempDirectory("fbserver").toFile();
        File store = new File(dir, "server.p12");
        StringBuilder san = new StringBuilder("SAN=ip:127.0.0.1");
        for (String host : HOSTS) {
            san.append(",dns:").append(host);
        }
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "server",
                "-keyalg", "RSA", "-keysize", "2048", "-validity", "30", "-dname", "CN=localhost", "-ext", san.toString(),
                "-keystore", store.getPath(), "-storetype", "PKCS12", "-storepass", "changeit", "-keypass", "changeit")
                .redirectErrorStream(true).start();
        Call.readAll(keytool.getInputStream());
        if (keytool.waitFor() != 0) {
            throw new IOException("keytool failed");
        }
        char[] password = "changeit".toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store)) {
            keys.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, password);
        SSLContext serverContext = SSLContext.getInstance("TLS");
        serverContext.init(kmf.getKeyManagers(), null, null);

        Certificate cert = keys.getCertificate("server");
        KeyStore trusted = KeyStore.getInstance(KeyStore.getDefaultType());
        trusted.load(null, null);
        trusted.setCertificateEntry("server", cert);
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(trusted);
        SSLContext clientContext = SSLContext.getInstance("TLS");
        clientContext.init(null, tmf.getTrustManagers(), null);
        HttpsURLConnection.setDefaultSSLSocketFactory(clientContext.getSocketFactory());
        SSLContext.setDefault(clientContext);
        return serverContext;
    }
}
