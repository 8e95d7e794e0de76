// Stand-in for the rates web site, which no run here can reach: a small server on the JDK's
// com.sun.net.httpserver, on 127.0.0.1. It serves /{fuel}-price-in-{city}/ (both lower-case) from
// rates.csv beside it (rows of date, city, fuel, rate, change) for the date it is set to, by
// default the newest in the file, as the page the app reads: a title "{Fuel} Price in {City}
// Today", div#current-date with the date and div#current-price with "₹ {rate} Per {unit}
// {change}". An unknown city, fuel or date answers 404.
package ratessite;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RatesSite {
    private static final Pattern PAGE = Pattern.compile("/([a-z]+)-price-in-([a-z]+)/?");
    private final List<String[]> rows = new ArrayList<>();
    private final HttpServer server;
    private volatile String date;

    public RatesSite() throws IOException {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                RatesSite.class.getResourceAsStream("rates.csv"), StandardCharsets.UTF_8))) {
            in.readLine();
            for (String line = in.readLine(); line != null; line = in.readLine()) {
                if (!line.trim().isEmpty()) {
                    rows.add(line.split(","));
                    date = rows.get(rows.size() - 1)[0];
                }
            }
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The address to give the app's "fuelprices.site" setting. */
    public String address() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** The site's current date, such as "16 December 2026". */
    public void setDate(String date) {
        this.date = date;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Matcher m = PAGE.matcher(exchange.getRequestURI().getPath());
        String page = null;
        for (String[] row : rows) {
            if (m.matches() && row[0].equals(date) && row[2].equalsIgnoreCase(m.group(1))
                    && row[1].equalsIgnoreCase(m.group(2))) {
                page = "<html><head><title>" + row[2] + " Price in " + row[1] + " Today</title></head><body>"
                        + "<div id=\"current-date\">" + row[0] + "</div>"
                        + "<div id=\"current-price\">₹ " + row[3] + (row[2].equals("CNG") ? " Per Kg " : " Per Litre ")
                        + row[4] + "</div></body></html>";
            }
        }
        byte[] body = (page != null ? page : "Not Found").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(page != null ? 200 : 404, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
