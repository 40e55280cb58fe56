/*
 * Local stand-in for the Central Bank of Russia daily rates service (www.cbr.ru), for the app's
 * CbrRateClient. Own code written from the client's calls; it serves rates from a data file it is
 * given, never fixed answers.
 *
 * Start: java -cp <classes> stubs.servers.CbrRatesServer <rates file> [port]   (port 0 = any free)
 * It prints its base URL; run the app with -Dkeepfinance.cbr.url=<that URL>.
 */
package stubs.servers;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * GET /scripts/XML_daily.asp[?date_req=dd/MM/yyyy] answers the XML
 * ValCurs/Valute@ID{NumCode,CharCode,Nominal,Name,Value} of the newest date in the data file that
 * is at or before the asked date (today when none is asked): 200, 404 when the file has no date
 * that early, 400 for a bad date_req, 500 when the file cannot be read.
 * <p>
 * Data file (UTF-8), one rate per line, fields separated by ';', '#' starts a comment line:
 * <pre>date(dd.MM.yyyy);ID;NumCode;CharCode;Nominal;Name;Value</pre>
 * e.g. {@code 01.03.2024;R01235;840;USD;1;US Dollar;91,2345} (a '.' in Value is sent as ',').
 */
public class CbrRatesServer {
    public static final String PATH = "/scripts/XML_daily.asp";

    private final File dataFile;
    private final HttpServer server;

    public CbrRatesServer(File dataFile, int port) throws IOException {
        this.dataFile = dataFile;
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

    public CbrRatesServer start() {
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
     * Base URL for -Dkeepfinance.cbr.url.
     */
    public String getUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    private void answer(HttpExchange exchange) throws IOException {
        if (!PATH.equals(exchange.getRequestURI().getPath())) {
            send(exchange, 404, "text/plain", "Not found");
            return;
        }
        if (!"GET".equals(exchange.getRequestMethod())) {
            send(exchange, 405, "text/plain", "Method not allowed");
            return;
        }
        Date asked;
        String dateReq = queryParam(exchange.getRequestURI().getRawQuery(), "date_req");
        if (dateReq == null) {
            asked = new Date();
        } else {
            try {
                asked = strictFormat("dd/MM/yyyy").parse(dateReq);
            } catch (ParseException e) {
                send(exchange, 400, "text/plain", "Bad date_req: " + dateReq);
                return;
            }
        }
        List<String[]> rows;
        try {
            rows = readRows();
        } catch (IOException | RuntimeException e) {
            send(exchange, 500, "text/plain", "Cannot read rates data: " + e.getMessage());
            return;
        }
        Date best = null;
        for (String[] row : rows) {
            Date d = parseDataDate(row[0]);
            if (!d.after(asked) && (best == null || d.after(best))) best = d;
        }
        if (best == null) {
            send(exchange, 404, "text/plain", "No rates at or before " + strictFormat("dd.MM.yyyy").format(asked));
            return;
        }
        // The XML is declared and sent as UTF-8 in this stub, unlike the Central Bank service,
        // which declares and sends its XML in windows-1251.
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
        xml.append("<ValCurs Date=\"").append(strictFormat("dd.MM.yyyy").format(best))
                .append("\" name=\"Foreign Currency Market\">\n");
        for (String[] row : rows) {
            if (!parseDataDate(row[0]).equals(best)) continue;
            xml.append("<Valute ID=\"").append(escape(row[1])).append("\">")
                    .append(element("NumCode", row[2]))
                    .append(element("CharCode", row[3]))
                    .append(element("Nominal", row[4]))
                    .append(element("Name", row[5]))
                    .append(element("Value", row[6].replace('.', ',')))
                    .append("</Valute>\n");
        }
        xml.append("</ValCurs>\n");
        send(exchange, 200, "application/xml; charset=utf-8", xml.toString());
    }

    private List<String[]> readRows() throws IOException {
        List<String[]> rows = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(new FileInputStream(dataFile), StandardCharsets.UTF_8))) {
            String line;
            int number = 0;
            while ((line = reader.readLine()) != null) {
                number++;
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) continue;
                String[] row = line.split(";", -1);
                if (row.length != 7) throw new IOException("line " + number + ": 7 fields expected");
                for (int i = 0; i < row.length; i++) row[i] = row[i].trim();
                try {
                    strictFormat("dd.MM.yyyy").parse(row[0]);
                } catch (ParseException e) {
                    throw new IOException("line " + number + ": bad date " + row[0]);
                }
                rows.add(row);
            }
        }
        return rows;
    }

    private static Date parseDataDate(String text) {
        try {
            return strictFormat("dd.MM.yyyy").parse(text);
        } catch (ParseException e) {
            throw new IllegalStateException(e);
        }
    }

    private static SimpleDateFormat strictFormat(String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        format.setLenient(false);
        return format;
    }

    static String queryParam(String rawQuery, String name) {
        if (rawQuery == null) return null;
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            if (key.equals(name)) {
                try {
                    return eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                } catch (IOException | IllegalArgumentException e) {
                    return pair.substring(eq + 1);
                }
            }
        }
        return null;
    }

    private static String element(String name, String value) {
        return "<" + name + ">" + escape(value) + "</" + name + ">";
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static void send(HttpExchange exchange, int code, String contentType, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    public static void main(String[] args) throws IOException {
        if (args.length < 1 || args.length > 2) {
            System.err.println("usage: CbrRatesServer <rates file> [port]");
            System.exit(2);
        }
        CbrRatesServer server = new CbrRatesServer(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 0).start();
        System.out.println("CBR rates stand-in at " + server.getUrl() + " (-Dkeepfinance.cbr.url=" + server.getUrl() + ")");
    }
}
