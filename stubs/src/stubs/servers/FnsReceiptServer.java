/*
 * Local stand-in for the FNS receipt check service (proverkacheka.nalog.ru:9999), for the app's
 * FnsRegisterHttpHelper (AuthApi) and FnsHttpHelper (TicketApi). Own code written from the
 * clients' calls: users are kept in memory, receipts come from a data file it is given.
 *
 * Start: java -cp <classes>:<gson jar> stubs.servers.FnsReceiptServer <receipts file> [port]
 * (port 0 = any free). It prints its base URL; run the app with -Dkeepfinance.fns.url=<that URL>.
 * The password the real service would send by SMS is printed ("SMS to ...") and can be read with
 * getPassword(phone).
 */
package stubs.servers;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * <ul>
 * <li>POST /v1/mobile/users/signup {"name","email","phone"}: 204 and a new password "sent by SMS";
 * 409 when the phone is already registered; 400 for a bad body (phone must be +7 and ten digits,
 * email must hold '@', name must not be empty).</li>
 * <li>POST /v1/mobile/users/restore {"phone"}: 204 and a new password for a registered phone; 404
 * for an unknown one; 400 for a bad body.</li>
 * <li>GET /v1/inns/&#42;/kkts/&#42;/fss/{fn}/tickets/{fd}?fiscalSign={fp}&amp;sendToEmail=..., Basic
 * auth phone:password: 200 {"document":{"receipt":{...}}}; 403 without valid credentials of a
 * registered user; 400 without fiscalSign; 404 when no receipt matches; 500 when the receipts file
 * cannot be read.</li>
 * </ul>
 * Receipts file (UTF-8 JSON): an array of
 * {"fn":"...","fd":"...","fiscalSign":"...","receipt":{"user":"...","dateTime":"...","totalSum":12345,
 * "items":[{"name":"...","price":4500,"quantity":1,"sum":4500}]}} (sums in kopecks); the receipt
 * object is sent as it is.
 */
public class FnsReceiptServer {
    private static final Pattern TICKET = Pattern.compile("/v1/inns/[^/]+/kkts/[^/]+/fss/([^/]+)/tickets/([^/]+)");
    private static final Pattern PHONE = Pattern.compile("\\+7\\d{10}");

    private final File receiptsFile;
    private final HttpServer server;
    private final Map<String, String> passwords = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();

    public FnsReceiptServer(File receiptsFile, int port) throws IOException {
        this.receiptsFile = receiptsFile;
        this.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    answer(exchange);
                } finally {
                    exchange.close();
                }
            }
        });
    }

    public FnsReceiptServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /**
     * Base URL for -Dkeepfinance.fns.url.
     */
    public String getUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    /**
     * The password last "sent by SMS" to this phone, or null for an unregistered phone.
     */
    public String getPassword(String phone) {
        return passwords.get(phone);
    }

    private void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String method = exchange.getRequestMethod();
        if (path.equals("/v1/mobile/users/signup")) {
            if (!"POST".equals(method)) {
                CbrRatesServer.send(exchange, 405, "text/plain", "");
                return;
            }
            signUp(exchange);
        } else if (path.equals("/v1/mobile/users/restore")) {
            if (!"POST".equals(method)) {
                CbrRatesServer.send(exchange, 405, "text/plain", "");
                return;
            }
            restore(exchange);
        } else {
            Matcher m = TICKET.matcher(path);
            if (!m.matches()) {
                CbrRatesServer.send(exchange, 404, "text/plain", "Not found");
            } else if (!"GET".equals(method)) {
                CbrRatesServer.send(exchange, 405, "text/plain", "");
            } else {
                ticket(exchange, m.group(1), m.group(2));
            }
        }
    }

    private void signUp(HttpExchange exchange) throws IOException {
        JsonObject body = readObject(exchange);
        String name = string(body, "name");
        String email = string(body, "email");
        String phone = string(body, "phone");
        if (name == null || name.trim().isEmpty() || email == null || !email.contains("@")
                || phone == null || !PHONE.matcher(phone).matches()) {
            CbrRatesServer.send(exchange, 400, "text/plain", "Bad request");
            return;
        }
        synchronized (passwords) {
            if (passwords.containsKey(phone)) {
                CbrRatesServer.send(exchange, 409, "text/plain", "User exists");
                return;
            }
            sendPassword(phone);
        }
        CbrRatesServer.send(exchange, 204, "text/plain", "");
    }

    private void restore(HttpExchange exchange) throws IOException {
        JsonObject body = readObject(exchange);
        String phone = string(body, "phone");
        if (phone == null || !PHONE.matcher(phone).matches()) {
            CbrRatesServer.send(exchange, 400, "text/plain", "Bad request");
            return;
        }
        synchronized (passwords) {
            if (!passwords.containsKey(phone)) {
                CbrRatesServer.send(exchange, 404, "text/plain", "User not found");
                return;
            }
            sendPassword(phone);
        }
        CbrRatesServer.send(exchange, 204, "text/plain", "");
    }

    private void sendPassword(String phone) {
        String password = String.format("%06d", random.nextInt(1000000));
        passwords.put(phone, password);
        System.out.println("SMS to " + phone + ": password " + password);
    }

    private void ticket(HttpExchange exchange, String fn, String fd) throws IOException {
        if (!authorized(exchange.getRequestHeaders().getFirst("Authorization"))) {
            CbrRatesServer.send(exchange, 403, "text/plain", "Forbidden");
            return;
        }
        String fiscalSign = CbrRatesServer.queryParam(exchange.getRequestURI().getRawQuery(), "fiscalSign");
        if (fiscalSign == null || fiscalSign.isEmpty()) {
            CbrRatesServer.send(exchange, 400, "text/plain", "fiscalSign expected");
            return;
        }
        JsonArray receipts;
        try (Reader reader = new InputStreamReader(new FileInputStream(receiptsFile), StandardCharsets.UTF_8)) {
            receipts = JsonParser.parseReader(reader).getAsJsonArray();
        } catch (IOException | RuntimeException e) {
            CbrRatesServer.send(exchange, 500, "text/plain", "Cannot read receipts data: " + e.getMessage());
            return;
        }
        for (JsonElement element : receipts) {
            JsonObject entry = element.getAsJsonObject();
            if (fn.equals(string(entry, "fn")) && fd.equals(string(entry, "fd"))
                    && fiscalSign.equals(string(entry, "fiscalSign")) && entry.has("receipt")) {
                JsonObject document = new JsonObject();
                document.add("receipt", entry.get("receipt"));
                JsonObject answer = new JsonObject();
                answer.add("document", document);
                CbrRatesServer.send(exchange, 200, "application/json; charset=utf-8", answer.toString());
                return;
            }
        }
        CbrRatesServer.send(exchange, 404, "text/plain", "Receipt not found");
    }

    private boolean authorized(String header) {
        if (header == null || !header.startsWith("Basic ")) return false;
        String decoded;
        try {
            decoded = new String(Base64.getDecoder().decode(header.substring(6).trim()), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return false;
        }
        int colon = decoded.indexOf(':');
        if (colon < 0) return false;
        String password = passwords.get(decoded.substring(0, colon));
        return password != null && password.equals(decoded.substring(colon + 1));
    }

    /**
     * The JSON object of the request body, or null when the body is not one.
     */
    private static JsonObject readObject(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) out.write(buffer, 0, n);
        }
        try {
            JsonElement element = JsonParser.parseString(new String(out.toByteArray(), StandardCharsets.UTF_8));
            return element.isJsonObject() ? element.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String string(JsonObject object, String name) {
        if (object == null) return null;
        JsonElement value = object.get(name);
        return value != null && value.isJsonPrimitive() ? value.getAsString() : null;
    }

    public static void main(String[] args) throws IOException {
        if (args.length < 1 || args.length > 2) {
            System.err.println("usage: FnsReceiptServer <receipts file> [port]");
            System.exit(2);
        }
        FnsReceiptServer server = new FnsReceiptServer(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 0).start();
        System.out.println("FNS receipt stand-in at " + server.getUrl() + " (-Dkeepfinance.fns.url=" + server.getUrl() + ")");
    }
}
