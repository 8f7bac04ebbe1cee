// Stand-in for the club's remoting server (used by tests and the start): a Hessian server on
// 127.0.0.1 that answers the app's four remoting services and serves files under /files/.
// Its public methods use JDK types only, so tests can call it from inside Robolectric's sandbox.
package stub.server;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.caucho.hessian.io.SerializerFactory;
import com.caucho.hessian.server.HessianSkeleton;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import tv.px.rmi.hessian.api.RemoteAccountService;
import tv.px.rmi.hessian.api.RemotePushNotificationService;
import tv.px.rmi.hessian.api.RemoteRecommendationService;
import tv.px.rmi.hessian.api.RemoteTemplateInstanceService;

public final class StubRemotingServer {

    public static final String URL_PROPERTY = "meinclub.remoting.url";

    private static StubRemotingServer instance;

    private final HttpServer server;
    private final String baseUrl;
    private final ClubData data;
    private final Map<String, HessianSkeleton> skeletons = new HashMap<String, HessianSkeleton>();
    private final SerializerFactory serializerFactory =
            new SerializerFactory(StubRemotingServer.class.getClassLoader());

    private StubRemotingServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        data = new ClubData(baseUrl);
        skeletons.put(RemoteAccountService.SERVICE_NAME,
                new HessianSkeleton(new Services.Accounts(data), RemoteAccountService.class));
        skeletons.put(RemoteTemplateInstanceService.SERVICE_NAME,
                new HessianSkeleton(new Services.TemplateInstances(data), RemoteTemplateInstanceService.class));
        skeletons.put(RemotePushNotificationService.SERVICE_NAME,
                new HessianSkeleton(new Services.PushNotifications(data), RemotePushNotificationService.class));
        skeletons.put(RemoteRecommendationService.SERVICE_NAME,
                new HessianSkeleton(new Services.Recommendations(data), RemoteRecommendationService.class));
        ExecutorService executor = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "stub-remoting-server");
            thread.setDaemon(true);
            thread.setContextClassLoader(StubRemotingServer.class.getClassLoader());
            return thread;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts the one server of this JVM on first call (127.0.0.1, port 0), sets System property URL_PROPERTY to "http://127.0.0.1:PORT/" and returns it. */
    public static synchronized StubRemotingServer get() {
        if (instance == null) {
            try {
                instance = new StubRemotingServer();
            } catch (IOException e) {
                throw new UncheckedIOException("cannot start the stand-in remoting server", e);
            }
        }
        System.setProperty(URL_PROPERTY, instance.baseUrl);
        return instance;
    }

    public String baseUrl() {
        return baseUrl;
    }

    /** Registered Android devices: registration id -> account id (a copy). */
    public Map<String, Long> registeredDevices() {
        return data.devices();
    }

    /** Every recommendation received, each as the 8 arguments in order, as strings (accountId as its decimal). */
    public List<String[]> recommendations() {
        return data.recommendations();
    }

    /** Raises the version (and TemplateInstanceDto.changes) of a template instance, so clients see a change. */
    public void bumpVersion(long templateInstanceId) {
        data.bumpVersion(templateInstanceId);
    }

    /** Ids of the template instances in an account's navigation, in navigation order (all API levels). */
    public List<Long> navigationIds(long accountId) {
        return data.navigationIds(accountId);
    }

    /** The current version of a template instance (for news: the newest item's create time in seconds), or null. */
    public Integer templateVersion(long templateInstanceId) {
        return data.template(templateInstanceId) == null ? null : data.template(templateInstanceId).getVersion();
    }

    /** Adds a news item, created now (newer than all others), to the account's news and returns its uid. */
    public String addNews(long accountId, String title, String message) {
        return data.addNews(accountId, title, message);
    }

    /** Rebuilds all club data as at start and forgets devices and recommendations. */
    public void reset() {
        data.reset();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/files/")) {
                serveFile(exchange, path.substring("/files/".length()));
                return;
            }
            HessianSkeleton skeleton = skeletons.get(path.substring(1));
            if (skeleton == null) {
                send(exchange, 404, "text/plain", "No service at " + path);
            } else if (!"POST".equals(exchange.getRequestMethod())) {
                send(exchange, 405, "text/plain", "Hessian requires POST");
            } else {
                ByteArrayOutputStream response = new ByteArrayOutputStream();
                try {
                    skeleton.invoke(new BufferedInputStream(exchange.getRequestBody()), response, serializerFactory);
                } catch (Exception e) {
                    send(exchange, 500, "text/plain", e.toString());
                    return;
                }
                send(exchange, 200, "x-application/hessian", response.toByteArray());
            }
        } finally {
            exchange.close();
        }
    }

    private void serveFile(HttpExchange exchange, String name) throws IOException {
        byte[] content = data.file(name);
        if (content == null) {
            send(exchange, 404, "text/plain", "No file " + name);
        } else {
            String type = name.endsWith(".pdf") ? "application/pdf" : name.endsWith(".png") ? "image/png"
                    : name.endsWith(".html") ? "text/html; charset=utf-8" : "application/octet-stream";
            send(exchange, 200, type, "HEAD".equals(exchange.getRequestMethod()) ? null : content);
        }
    }

    private static void send(HttpExchange exchange, int status, String type, String text) throws IOException {
        send(exchange, status, type + "; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body == null ? -1 : body.length == 0 ? -1 : body.length);
        if (body != null && body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }
}
