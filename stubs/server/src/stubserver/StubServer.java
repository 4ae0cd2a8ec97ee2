// Stand-in for the app's REST server (base URL R.string.api_root_url + "v1/"), which can't be had here:
// the HTTP plumbing. JDK HttpServer on 127.0.0.1:18080, form and multipart parsing, the session cookie
// "ptk", the success/code/msg envelope, the x-timestamp header and the placeholder picture. The state
// lives in State (seeded from seed.json); the paths are answered by Accounts, Content and Money.
package stubserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedDeque;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StubServer {

    public static final String HOST = "127.0.0.1";
    public static final int PORT = 18080;
    public static final String ROOT = "http://" + HOST + ":" + PORT + "/";
    public static final String API = "/v1/";

    /** One answer of a path; throws Fail for a success:false reply. */
    interface Handler {
        JsonObject handle(Req r) throws Exception;
    }

    /** A success:false reply: code is a number (401 = not signed in) or the name of the wrong field. */
    public static class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final Object code;

        Fail(Object code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    static final Map<String, Handler> ROUTES = new HashMap<>();

    static void route(String path, Handler h) {
        ROUTES.put(path, h);
    }

    static {
        Accounts.routes();
        Content.routes();
        Money.routes();
    }

    private static HttpServer server;
    private static ExecutorService executor;
    private static volatile State state;
    private static byte[] placeholder;

    public static synchronized void start() throws IOException {
        if (server != null)
            return;
        if (state == null)
            reset();
        placeholder = resource("/placeholder.png", "placeholder.png");
        server = HttpServer.create(new InetSocketAddress(HOST, PORT), 0);
        server.createContext("/", StubServer::exchange);
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.start();
    }

    public static synchronized void stop() {
        if (server == null)
            return;
        server.stop(0);
        executor.shutdownNow();
        server = null;
    }

    /** Back to the seed: accounts, content, sessions, codes and counters as seed.json says. */
    public static synchronized void reset() {
        try {
            state = State.load(new String(resource("/seed.json", "seed.json"), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException("seed.json not found", e);
        }
    }

    /** The live state, for tests: accounts, restoreCodes, emailCodes, deletionCodes, complaints, ad counters... */
    public static State state() {
        return state;
    }

    /** The code a password restore for this e-mail would have mailed, or null. */
    public static String restoreCode(String email) {
        return state.restoreCodes.get(email.toLowerCase());
    }

    /** The code an e-mail confirmation for this e-mail would have mailed, or null. */
    public static String emailCode(String email) {
        return state.emailCodes.get(email.toLowerCase());
    }

    /** The code of a begun account deletion of this user, or null. */
    public static String deletionCode(String nickName) {
        State.Account a = state.account(nickName);
        return a == null ? null : state.deletionCodes.get(a.id);
    }

    /** The account with this nick name or e-mail, or null. */
    public static State.Account account(String nickOrEmail) {
        return state.account(nickOrEmail);
    }

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("Stand-in server at " + ROOT + "v1/");
    }

    static byte[] resource(String name, String file) throws IOException {
        try (InputStream in = StubServer.class.getResourceAsStream(name)) {
            if (in != null)
                return in.readAllBytes();
        }
        Path p = Path.of("data", file);
        if (!Files.exists(p))
            p = Path.of("stubs", "server", "data", file);
        return Files.readAllBytes(p);
    }

    /** Exchanges begun and not yet answered, and the last few answered: what a test that waits in vain reports. */
    public static final Set<String> OPEN = ConcurrentHashMap.newKeySet();
    public static final Deque<String> ANSWERED = new ConcurrentLinkedDeque<>();

    private static void exchange(HttpExchange ex) throws IOException {
        String key = ex.getRequestURI().getRawPath() + " at " + System.currentTimeMillis();
        OPEN.add(key);
        try {
            String path = ex.getRequestURI().getRawPath().replaceAll("/{2,}", "/");
            ex.getResponseHeaders().set("x-timestamp", String.valueOf(System.currentTimeMillis()));
            // No kept-alive connections: a client never reuses a socket this server has since closed.
            ex.getResponseHeaders().set("Connection", "close");
            if (path.startsWith("/pictures/")) {
                send(ex, 200, "image/png", placeholder);
            } else if (path.startsWith(API)) {
                api(ex, path.substring(API.length()));
            } else {
                Req r = new Req(ex, state);
                String html;
                synchronized (state) {
                    html = Accounts.webPage(path, r);
                }
                send(ex, html == null ? 404 : 200, "text/html; charset=utf-8",
                        ("<html><body>" + (html == null ? "Not found" : html) + "</body></html>").getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException | IOException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
            OPEN.remove(key);
            ANSWERED.add(key);
            if (ANSWERED.size() > 5)
                ANSWERED.poll();
        }
    }

    private static void api(HttpExchange ex, String path) throws IOException {
        if (!path.isEmpty() && !path.endsWith("/"))
            path += "/";
        Handler h = ROUTES.get(path);
        JsonObject out;
        int status = 200;
        Req r = new Req(ex, state);
        if (h == null) {
            status = 404;
            out = State.o("success", false, "code", 404, "msg", "Unknown path " + path);
        } else {
            try {
                synchronized (r.state) {
                    out = h.handle(r);
                }
                out.addProperty("success", true);
                if (!out.has("code"))
                    out.addProperty("code", 0);
            } catch (Fail f) {
                out = State.o("success", false, "code", f.code, "msg", f.getMessage());
            } catch (Exception e) {
                e.printStackTrace();
                out = State.o("success", false, "code", 500, "msg", String.valueOf(e));
            }
        }
        for (String c : r.cookies)
            ex.getResponseHeaders().add("Set-Cookie", c);
        send(ex, status, "application/json; charset=utf-8", out.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** One request: its params (query, form or multipart text parts), files and session. */
    public static class Req {
        final State state;
        final Map<String, List<String>> params = new LinkedHashMap<>();
        final Map<String, byte[]> files = new LinkedHashMap<>();
        final List<String> cookies = new ArrayList<>();
        String token;

        Req(HttpExchange ex, State state) throws IOException {
            this.state = state;
            form(ex.getRequestURI().getRawQuery());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            byte[] body = ex.getRequestBody().readAllBytes();
            if (type != null && type.toLowerCase().startsWith("multipart/form-data"))
                multipart(body, type.replaceAll("(?i).*boundary=\"?([^\";]+)\"?.*", "$1"));
            else if (body.length > 0)
                form(new String(body, StandardCharsets.UTF_8));
            List<String> cs = ex.getRequestHeaders().get("Cookie");
            if (cs != null)
                for (String line : cs)
                    for (String c : line.split(";")) {
                        String[] kv = c.trim().split("=", 2);
                        if (kv.length == 2 && kv[0].equals("ptk") && !kv[1].isEmpty())
                            token = kv[1];
                    }
        }

        private void form(String s) {
            if (s == null || s.isEmpty())
                return;
            for (String pair : s.split("&")) {
                String[] kv = pair.split("=", 2);
                add(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }

        private void add(String name, String value) {
            params.computeIfAbsent(name, k -> new ArrayList<>()).add(value);
        }

        private void multipart(byte[] body, String boundary) {
            byte[] sep = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int at = indexOf(body, sep, 0);
            while (at >= 0) {
                int start = at + sep.length;
                if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-')
                    break;
                start += 2; // CRLF after the boundary
                int next = indexOf(body, sep, start);
                if (next < 0)
                    break;
                int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                if (headEnd < 0 || headEnd > next)
                    break;
                String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
                int dataEnd = next - 2; // CRLF before the boundary
                byte[] data = java.util.Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, dataEnd));
                String name = head.replaceAll("(?is).*?\\bname=\"([^\"]*)\".*", "$1");
                if (head.matches("(?is).*\\bfilename=.*"))
                    files.put(name, data);
                else
                    add(name, new String(data, StandardCharsets.UTF_8));
                at = next;
            }
        }

        private static int indexOf(byte[] a, byte[] b, int from) {
            outer:
            for (int i = from; i <= a.length - b.length; i++) {
                for (int j = 0; j < b.length; j++)
                    if (a[i + j] != b[j])
                        continue outer;
                return i;
            }
            return -1;
        }

        /** The param, or null when absent or blank. */
        String p(String name) {
            List<String> v = params.get(name);
            String s = v == null || v.isEmpty() ? null : v.get(0).trim();
            return s == null || s.isEmpty() || s.equals("null") ? null : s;
        }

        String need(String name, String msg) {
            String s = p(name);
            if (s == null)
                throw new Fail(name, msg);
            return s;
        }

        long l(String name, long def) {
            String s = p(name);
            try {
                return s == null ? def : (long) Double.parseDouble(s);
            } catch (NumberFormatException e) {
                throw new Fail(name, "Not a number: " + s);
            }
        }

        Boolean b(String name) {
            String s = p(name);
            return s == null ? null : Boolean.valueOf(s.equals("true") || s.equals("1"));
        }

        /** The session's user id: 0 for a guest, null without a valid session. */
        Long sessionUser() {
            Long id = token == null ? null : state.sessions.get(token);
            return id != null && id != 0 && !state.accounts.containsKey(id) ? null : id;
        }

        /** The signed-in user, or null for a guest or no session. */
        State.Account viewer() {
            Long id = sessionUser();
            return id == null ? null : state.accounts.get(id);
        }

        /** The signed-in user; success:false, code 401 for a guest or no session. */
        State.Account me() {
            State.Account a = viewer();
            if (a == null)
                throw new Fail(401, "Please sign in");
            return a;
        }

        void startSession(long userId) {
            if (token != null)
                state.sessions.remove(token);
            cookies.clear();
            token = State.code(24);
            state.sessions.put(token, userId);
            cookies.add("ptk=" + token + "; Path=/");
        }

        void endSession() {
            if (token != null)
                state.sessions.remove(token);
            token = null;
            cookies.clear();
            cookies.add("ptk=; Path=/; Max-Age=0");
        }
    }
}
