/*
 * Backend replacement: a small HTTP server on the loopback interface that stands in for the
 * operator's servers the app calls through service.Service, service.dxl.Service and their Apis
 * (self-care REST, the CSM/DXL APIs, the web chat agent check, the SOAP listener) and for the
 * SecLib event collector. It keeps its data in a BackendState and computes every answer from the
 * request and that state: activating a bundle lowers the balance by its price, a recharge raises
 * it, redeeming a gift lowers the points, and so on. DXL sign-in (login, register, PIN, reset) is
 * a plain stand-in that checks the stored password or PIN and issues a token.
 *
 * The app reaches it when the system property backend.url (read by features.BaseServiceHelper)
 * names it, e.g. -Dbackend.url=http://localhost:8080; the operator's paths are kept, so any
 * prefix of theirs (/selfcare/, /csm-api/, /auth/, /SelfCare16/) is accepted in front of a route.
 *
 * Start: BackendServer.start(port) (0 = any free port; getUrl() gives the address), or standalone
 *   java -cp <classes>:<gson.jar> backend.BackendServer [port]
 * Errors are answered with a 4xx/5xx status and {"error-codes": [...], "message": "..."}.
 */
package backend;

import backend.BackendState.Account;
import backend.BackendState.ActiveBundle;
import backend.BackendState.BackendException;
import backend.BackendState.Bundle;
import backend.BackendState.Consent;
import backend.BackendState.Event;
import backend.BackendState.Gift;
import backend.BackendState.LoyaltyEntry;
import backend.BackendState.Store;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import static backend.Json.arr;
import static backend.Json.id;
import static backend.Json.money;
import static backend.Json.obj;
import static backend.Json.period;
import static backend.Json.scheme;
import static backend.Json.str;
import static backend.Json.unit;
import static backend.Json.v;

public final class BackendServer {

    private static final String CUR = BackendState.CURRENCY;

    private final HttpServer server;
    private final ExecutorService executor;
    private final BackendState state;
    private final List<Route> routes = new ArrayList<>();

    /** One request as the handlers see it. */
    static final class Req {
        String method, path, body;
        final Map<String, String> query = new HashMap<>();
        final Map<String, String> headers = new HashMap<>();
        Matcher m;
        private JsonElement json;

        String q(String name) {
            String value = query.get(name);
            return value == null ? "" : value;
        }

        String header(String name) {
            String value = headers.get(name.toLowerCase(Locale.ROOT));
            return value == null ? "" : value;
        }

        JsonElement json() {
            if (json == null) {
                try {
                    json = JsonParser.parseString(body == null || body.isEmpty() ? "{}" : body);
                } catch (RuntimeException e) {
                    throw new BackendException(400, "BAD_REQUEST", "The body is not JSON");
                }
            }
            return json;
        }

        String group(int i) {
            return m.group(i);
        }
    }

    /** An answer: status, content type and body text. */
    static final class Res {
        final int status;
        final String type, body;

        Res(int status, String type, String body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        static Res json(JsonElement e) {
            return new Res(200, "application/json; charset=utf-8", e.toString());
        }
    }

    interface Handler {
        Res handle(Req r) throws Exception;
    }

    private static final class Route {
        final String method;
        final Pattern pattern;
        final Handler handler;

        Route(String method, String path, Handler handler) {
            this.method = method;
            this.pattern = Pattern.compile("(?:.*/)?" + path + "/?");
            this.handler = handler;
        }
    }

    private BackendServer(int port, BackendState state) throws IOException {
        this.state = state;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::serve);
        routes();
    }

    /** Starts a server on the loopback interface; port 0 picks a free one. */
    public static BackendServer start(int port) throws IOException {
        return start(port, new BackendState());
    }

    public static BackendServer start(int port, BackendState state) throws IOException {
        BackendServer s = new BackendServer(port, state);
        s.server.start();
        return s;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The value for the backend.url setting, e.g. "http://localhost:8080". */
    public String getUrl() {
        return "http://localhost:" + getPort();
    }

    public BackendState getState() {
        return state;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        BackendServer s = start(port);
        System.out.println("Backend replacement listening on " + s.getUrl());
        System.out.println("Point the app at it with -Dbackend.url=" + s.getUrl() + " (SecLib: -Dseclib.base.url=" + s.getUrl() + "/seclib/)");
        for (Account a : s.state.accounts()) {
            System.out.println("  account " + a.msisdn + " (" + a.type + "), password " + a.password);
        }
    }

    // ------------------------------------------------------------------------------ plumbing

    private void serve(HttpExchange ex) throws IOException {
        Res res;
        try {
            Req r = read(ex);
            res = dispatch(r);
        } catch (BackendException e) {
            res = error(e.status, e.code, e.getMessage());
        } catch (Exception e) {
            res = error(500, "SERVER_ERROR", String.valueOf(e));
        }
        byte[] out = res.body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", res.type);
        ex.sendResponseHeaders(res.status, out.length == 0 ? -1 : out.length);
        if (out.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        }
        ex.close();
    }

    private static Req read(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
        r.path = ex.getRequestURI().getPath();
        String rawQuery = ex.getRequestURI().getRawQuery();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                r.query.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
            r.headers.put(h.getKey().toLowerCase(Locale.ROOT), String.join(",", h.getValue()));
        }
        InputStream in = ex.getRequestBody();
        if ("gzip".equalsIgnoreCase(r.header("Content-Encoding"))) {
            in = new GZIPInputStream(in);
        }
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        in.transferTo(buf);
        r.body = buf.toString(StandardCharsets.UTF_8);
        return r;
    }

    private Res dispatch(Req r) throws Exception {
        boolean pathKnown = false;
        for (Route route : routes) {
            Matcher m = route.pattern.matcher(r.path);
            if (m.matches()) {
                pathKnown = true;
                if (route.method.equals(r.method)) {
                    r.m = m;
                    return route.handler.handle(r);
                }
            }
        }
        return pathKnown ? error(405, "METHOD_NOT_ALLOWED", r.method + " is not served on " + r.path)
                : error(404, "NOT_FOUND", "Nothing is served on " + r.path);
    }

    private static Res error(int status, String code, String message) {
        return new Res(status, "application/json; charset=utf-8", Json.error(status, code, message).toString());
    }

    private void on(String method, String path, Handler handler) {
        routes.add(new Route(method, path, handler));
    }

    private void routes() {
        // self-care REST (Apis, default and weekend-day clients)
        on("GET", "service/service-balances", this::dashboard);
        on("GET", "customer/customer-accounts/([^/]+)/contact-people/manager", this::contactPerson);
        on("GET", "customer/customer-accounts/([^/]+)", this::customerAccount);
        on("GET", "customer/customer-service-usages", this::usages);
        on("GET", "payment/customer-bill", this::bills);
        on("GET", "technical/documents/([^/]+)/binary-attachments/([^/]+)", this::billPdf);
        on("GET", "product/product-offerings", this::bundles);
        on("POST", "order/sales-orders", this::salesOrder);
        on("POST", "service/service-account-adjustments", this::accountAdjustment);
        on("GET", "service/service-account-adjustments/([^/]+)", this::sosInfo);
        on("GET", "service/service-account-adjustments", this::sharingInfo);
        on("GET", "customer/loyalty-accounts/([^/]+)", this::loyaltyPoints);
        on("GET", "customer/loyalty-account-adjustments", this::loyaltyItems);
        on("POST", "customer/loyalty-account-adjustments", this::redeemGift);
        on("GET", "eligibleProductOffering", this::eligibleOfferings);
        on("PUT", "serviceOrder/([^/]+)", this::serviceOrder);
        on("GET", "technical/postal-addresses", this::stores);
        on("GET", "technical/configurations", this::launchProperties);
        on("POST", "public/paymentVoucherAPI-sparkling/v2/paymentVoucher/search", this::weekendDay);
        // CSM APIs (alternate client)
        on("GET", "networkAccessProfileAPI/v2/networkAccessProfile", this::networkAccessProfile);
        on("GET", "customerPrivacyProfileAPI/v2/customerPrivacyProfile", this::privacyProfiles);
        on("PATCH", "customerPrivacyProfileAPI/v2/customerPrivacyProfile/([^/]+)", this::updatePrivacyProfile);
        on("POST", "customerInteractionAPI/v2/customerInteraction", this::addComplaint);
        on("GET", "customerInteractionAPI/v2/customerInteraction", this::complaints);
        on("POST", "communicationAPI/v2/communication", this::addCallback);
        on("GET", "communicationAPI/v2/communication", this::callbacks);
        on("GET", "customerEligibilityAPI/customerEligibility", this::eligibility);
        on("POST", "processPaymentVoucherAPI/v2/processPaymentVoucher/redeem", this::redeemVoucher);
        on("GET", "customerMarketingProductAPI/v1/customerMarketingProduct", this::migrationOffers);
        // DXL sign-in, and the CocaCola code check that shares the validate path
        on("POST", "securityTokenAPI/v2/validateSecurityToken/([^/]+)", this::validateToken);
        on("POST", "securityTokenAPI/v2/generateSecurityToken", this::generatePin);
        on("POST", "changeAuthenticationCredentialAPI2/v2/authenticationCredential/check", this::login);
        on("POST", "changeAuthenticationCredentialAPI2/v2/authenticationCredential/reset/([^/]+)", this::resetPassword);
        on("POST", "customerSystemUserAccountAPI/v2/customerSystemUserAccount", this::register);
        // web chat (JSONP), SOAP listener, family page
        on("GET", "agentavailability/webchat/agentavailability/([^/]+)", this::agentAvailability);
        on("POST", "ListenerNew.asmx", this::soap);
        on("GET", "family/([^/]+)", this::familyPage);
        // SecLib collector
        on("GET", "seclib", this::seclibHome);
        on("GET", "seclib/settings", r -> Res.json(obj("flush_interval_seconds", 30, "flush_event_count", 20)));
        on("POST", "seclib/events", this::seclibEvents);
        on("GET", "seclib/events", this::seclibEventList);
        on("POST", "seclib/crash", this::seclibCrash);
        on("GET", "seclib/crash", r -> Res.json(arr(new ArrayList<>(state.seclibCrashes))));
        // a look at an account, for tests and manual runs
        on("GET", "backend/accounts/([^/]+)", this::accountView);
    }

    private static String plain(BigDecimal d) {
        return d.stripTrailingZeros().toPlainString();
    }

    // ------------------------------------------------------------------------------ account & usage

    private static final String[][] ALLOWANCES = {{"data", "Data", "MB"}, {"voice", "Voice", "min"}, {"sms", "SMS", "SMS"}};

    private static long total(Account a, String kind, boolean left) {
        long sum = 0;
        for (ActiveBundle ab : a.bundles) {
            switch (kind) {
                case "data":
                    sum += left ? ab.dataLeft : ab.bundle.dataMb;
                    break;
                case "voice":
                    sum += left ? ab.minutesLeft : ab.bundle.minutes;
                    break;
                default:
                    sum += left ? ab.smsLeft : ab.bundle.sms;
            }
        }
        return sum;
    }

    private Res dashboard(Req r) {
        Account a = state.account(r.q("id").isEmpty() ? r.q("serviceId") : r.q("id"));
        JsonArray out = new JsonArray();
        synchronized (state) {
            String lastActivity = a.events.isEmpty() ? state.today().toString() : a.events.get(0).date;
            out.add(obj("type", v("balance"), "name", "Balance", "desc", "", "status", v("active"),
                    "ids", arr(scheme(a.msisdn, "msisdn")), "service-identifier", scheme(a.msisdn, "msisdn"),
                    "details", obj("amount", money(plain(a.balance), CUR)),
                    "validity-period", period(state.today().toString(), a.validTo.toString()),
                    "last-activity-date", lastActivity, "last-modified", lastActivity));
            for (String[] kind : ALLOWANCES) {
                long all = total(a, kind[0], false);
                if (all == 0) {
                    continue;
                }
                long left = total(a, kind[0], true);
                out.add(obj("type", v(kind[0]), "name", kind[1], "desc", left == 0 ? "Used up" : "",
                        "status", v(left == 0 ? "invalid" : "active"), "last-modified", kind[2],
                        "ids", arr(scheme(kind[0], "allowance")), "service-identifier", scheme(a.msisdn, "msisdn"),
                        "details", obj("amount", money(all, kind[2]),
                                "allowance", obj("available-allowance", money(left, kind[2]), "used-allowance", money(all - left, kind[2]))),
                        "validity-period", period(state.today().toString(), a.validTo.toString())));
            }
            if (a.isPostpaid() && !a.bills.isEmpty()) {
                BackendState.Bill last = a.bills.get(a.bills.size() - 1);
                out.add(obj("type", v("total amount due"), "name", "Total amount due", "status", v("active"),
                        "details", obj("amount", money(plain(last.amount.add(last.overdue)), CUR)),
                        "validity-period", period(last.from, last.to), "service-identifier", scheme(a.msisdn, "msisdn")));
            }
            if (!a.mysteryBoxOpened) {
                Bundle box = state.bundle("DATA_1GB");
                out.add(obj("type", v("mysterybox"), "name", "Mystery box", "desc", "Open today's mystery box",
                        "status", v("available"), "categories", arr(obj("$", "bundle", "@list-name", box.name)),
                        "details", obj("amount", money(plain(box.price.divide(new BigDecimal("2"))), CUR),
                                "allowance", obj("available-allowance", money(1, CUR), "used-allowance", money(0, CUR))),
                        "validity-period", period(state.today().toString(), state.today().toString()),
                        "service-identifier", scheme(a.msisdn, "msisdn")));
            }
            int n = 0;
            for (Event e : a.events) {
                if (n++ == 5) {
                    break;
                }
                out.add(obj("type", v("lastevents"), "name", e.title, "desc", e.desc, "status", v("active"),
                        "ids", arr(scheme(e.kind, "event")), "service-identifier", scheme(e.kind, "event"),
                        "details", obj("amount", money(plain(e.amount), CUR)),
                        "validity-period", period(e.date, e.date)));
            }
        }
        return Res.json(out);
    }

    private Res customerAccount(Req r) {
        Account a = state.account(r.group(1));
        return Res.json(obj("ids", arr(scheme(a.msisdn, "msisdn")), "name", a.name, "desc", a.type + " account",
                "status", v("active"), "type", v(a.type), "categories", arr(v(a.type)),
                "related-customer-accounts", arr(obj("ids", arr(scheme(a.msisdn, "msisdn")), "name", v(a.name), "desc", a.type))));
    }

    private Res contactPerson(Req r) {
        Account a = state.account(r.group(1));
        if (!a.isPostpaid()) {
            throw new BackendException(404, "NO_ACCOUNT_MANAGER", "Prepaid lines have no account manager");
        }
        String manager = "355682" + a.msisdn.substring(a.msisdn.length() - 6);
        return Res.json(obj("ids", arr(scheme("AM-" + a.msisdn, "account manager")), "name", v(a.managerName),
                "desc", v("Account manager of " + a.name), "type", v("vip"),
                "contact-points", obj("contact-point", arr(obj(
                        "email", obj("full-address", v(a.managerEmail), "user-name", v(a.managerEmail.replaceAll("@.*", "")), "domain-name", v(a.managerEmail.replaceAll(".*@", ""))),
                        "telephone", obj("phone-type", v("Business"), "full-number", v(manager)))))));
    }

    private Res usages(Req r) {
        Account a = state.account(r.q("customerAccountId"));
        JsonArray out = new JsonArray();
        synchronized (state) {
            for (String[] kind : ALLOWANCES) {
                long all = total(a, kind[0], false);
                if (all == 0) {
                    continue;
                }
                long left = total(a, kind[0], true);
                JsonArray items = new JsonArray();
                for (ActiveBundle ab : a.bundles) {
                    long t = "data".equals(kind[0]) ? ab.bundle.dataMb : "voice".equals(kind[0]) ? ab.bundle.minutes : ab.bundle.sms;
                    long l = "data".equals(kind[0]) ? ab.dataLeft : "voice".equals(kind[0]) ? ab.minutesLeft : ab.smsLeft;
                    if (t == 0) {
                        continue;
                    }
                    items.add(obj("quantity", obj("$", t, "@unitCode", kind[2]), "amount", obj("$", l, "@unitCode", kind[2]),
                            "characteristics", arr(obj("name", ab.bundle.name, "description", ab.bundle.desc,
                                    "creation-time", ab.from.toString(), "validity-period", period(ab.from.toString(), ab.to.toString())))));
                }
                out.add(obj("ids", arr(scheme(kind[0], "usage")), "name", kind[1], "type", v(kind[0]),
                        "parts", obj("usage-specification", obj("status", v("enabled"), "categories", arr(v(kind[0])),
                                "characteristics", arr(
                                        obj("@characteristicName", kind[2], "type", v("remaining"), "value", String.valueOf(left), "name", "Remaining", "creation-time", state.now()),
                                        obj("@characteristicName", kind[2], "type", v("total"), "value", String.valueOf(all), "name", "Total", "creation-time", state.now()))),
                                "usage-items", items)));
            }
        }
        return Res.json(out);
    }

    private static JsonObject billPeriod(String from, String to) {
        return obj("from-date", obj("@format", "yyyy-MM-dd", "date", from, "date-string", v(from)),
                "to-date", obj("@format", "yyyy-MM-dd", "date", to, "date-string", v(to)));
    }

    private Res bills(Req r) {
        Account a = state.account(r.q("holder-id"));
        JsonArray out = new JsonArray();
        synchronized (state) {
            for (int i = 0; i < a.bills.size(); i++) {
                BackendState.Bill b = a.bills.get(i);
                boolean last = i == a.bills.size() - 1;
                out.add(obj("type", v(last ? "lastBill" : "historyBill"), "name", v(b.period), "desc", "Bill " + b.period,
                        "ids", arr(scheme("BILL-" + b.from, "bill")), "validity-period", billPeriod(b.from, b.to),
                        "details", obj("last-billed-amount", money(plain(b.amount), CUR), "last-overdue-amount", money(plain(b.overdue), CUR))));
            }
        }
        return Res.json(out);
    }

    /** The last bill as a one-page PDF listing its period, amount and open balance. */
    private Res billPdf(Req r) {
        Account a = state.account(r.group(1));
        if (a.bills.isEmpty()) {
            throw new BackendException(404, "NO_BILL", "No bill for " + a.msisdn);
        }
        BackendState.Bill b = "lastBill".equals(r.group(2)) ? a.bills.get(a.bills.size() - 1) : null;
        for (BackendState.Bill each : a.bills) {
            if (b == null && ("BILL-" + each.from).equals(r.group(2))) {
                b = each;
            }
        }
        if (b == null) {
            throw new BackendException(404, "NO_BILL", "No bill " + r.group(2));
        }
        byte[] pdf = pdf("Bill " + b.period + " for " + a.name + " (" + a.msisdn + ")",
                "Period " + b.from + " to " + b.to + ": " + plain(b.amount) + " " + CUR + ", open " + plain(b.overdue) + " " + CUR);
        return Res.json(obj("name", "bill-" + b.from + ".pdf", "desc", "Bill " + b.period, "ids", arr(v("BILL-" + b.from)),
                "type", v("pdf"), "size", unit(pdf.length, "byte"),
                "binary-object", obj("@format", "base64", "mime-code", "application/pdf", "$", Base64.getEncoder().encodeToString(pdf))));
    }

    private static byte[] pdf(String... lines) {
        StringBuilder text = new StringBuilder("BT /F1 12 Tf 50 780 Td 16 TL");
        for (String line : lines) {
            text.append(" (").append(line.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") Tj T*");
        }
        text.append(" ET");
        String[] objs = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream", "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder out = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objs.length; i++) {
            offsets.add(out.length());
            out.append(i + 1).append(" 0 obj\n").append(objs[i]).append("\nendobj\n");
        }
        int xref = out.length();
        out.append("xref\n0 ").append(objs.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) {
            out.append(String.format("%010d 00000 n \n", offset));
        }
        out.append("trailer\n<< /Size ").append(objs.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return out.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    private Res networkAccessProfile(Req r) {
        Account a = state.account(r.q("msisdn"));
        return Res.json(arr(obj("id", arr(id(a.iccid(), "ICCID")),
                "details", obj("iccid", a.iccid(), "pin1", a.pin1, "pin2", a.pin2, "puk1", a.puk(1), "puk2", a.puk(2)))));
    }

    // ------------------------------------------------------------------------------ bundles

    private static final String[] CATEGORY_ORDER = {"data", "voice", "sms", "combo"};

    private JsonObject bundleJson(Account a, Bundle b, ActiveBundle active) {
        JsonArray parts = new JsonArray();
        if (b.dataMb > 0) {
            parts.add(obj("name", v("Data"), "desc", v(active != null ? active.dataLeft + " of " + b.dataMb + " MB left" : b.dataMb + " MB")));
        }
        if (b.minutes > 0) {
            parts.add(obj("name", v("Minutes"), "desc", v(active != null ? active.minutesLeft + " of " + b.minutes + " min left" : b.minutes + " min")));
        }
        if (b.sms > 0) {
            parts.add(obj("name", v("SMS"), "desc", v(active != null ? active.smsLeft + " of " + b.sms + " SMS left" : b.sms + " SMS")));
        }
        int order = java.util.Arrays.asList(CATEGORY_ORDER).indexOf(b.category) + 1;
        String label = b.category.substring(0, 1).toUpperCase(Locale.ROOT) + b.category.substring(1);
        return obj("ids", arr(v(b.id)), "name", v(b.name), "desc", v(b.desc), "short-description", b.desc,
                "status", v(active != null ? "active" : "available"), "type", v(active != null ? b.category : "activate"),
                "categories", arr(obj("@name", label, "@list-hierarchy-id", order, "$", b.category)),
                "validity-period", active != null ? period(active.from.toString(), active.to.toString())
                        : period(state.today().toString(), state.today().plusDays(b.days).toString()),
                "parts", obj("price", obj("final-price", v(plain(b.price)), "unit-of-measure", v(CUR)), "product-offering-catalogues", parts),
                "related-product-offerings", new JsonArray());
    }

    private Res bundles(Req r) {
        Account a = state.account(r.q("manager-id"));
        boolean onlyActive = "active".equalsIgnoreCase(r.q("status")) || "active".equalsIgnoreCase(r.q("type"));
        JsonArray out = new JsonArray();
        synchronized (state) {
            for (Bundle b : state.catalog) {
                ActiveBundle active = BackendState.active(a, b.id);
                if (!onlyActive || active != null) {
                    out.add(bundleJson(a, b, active));
                }
            }
        }
        return Res.json(out);
    }

    /** order/sales-orders: the offerings' @actionCode (ADD or DELETE) and first id name the bundles. */
    private Res salesOrder(Req r) {
        JsonObject body = r.json().getAsJsonObject();
        JsonObject parts = body.has("parts") ? body.getAsJsonObject("parts") : new JsonObject();
        Account a = state.accountIn(Json.strings(parts.get("customer-account")));
        List<String[]> actions = new ArrayList<>();
        if (parts.has("line-items")) {
            for (JsonElement line : parts.getAsJsonArray("line-items")) {
                JsonElement offerings = line.getAsJsonObject().get("product-offerings");
                if (offerings == null) {
                    continue;
                }
                for (JsonElement o : offerings.getAsJsonArray()) {
                    String action = str(o, "@actionCode");
                    String bundleId = str(o, "ids");
                    if (bundleId == null || state.bundle(bundleId) == null) {
                        bundleId = str(o, "name");
                    }
                    actions.add(new String[]{action == null ? "ADD" : action, bundleId});
                }
            }
        }
        if (actions.isEmpty()) {
            throw new BackendException(400, "NO_OFFERING", "The order names no bundle");
        }
        List<ActiveBundle> conflicts = state.order(a, actions);
        if (!conflicts.isEmpty()) {
            JsonArray offerings = new JsonArray();
            for (ActiveBundle ab : conflicts) {
                offerings.add(obj("@actionCode", "DELETE", "ids", arr(scheme(ab.bundle.id, "Product Offering ID")), "name", ab.bundle.name,
                        "desc", ab.bundle.desc, "type", v(ab.bundle.category), "status", v("active")));
            }
            return Res.json(obj("status", v("bundle_conflict"), "desc", "An active bundle of the same kind has to end first",
                    "parts", obj("line-items", arr(obj("product-offerings", offerings)))));
        }
        return Res.json(obj("status", v("completed"), "desc", "Order completed. Balance: " + plain(a.balance) + " " + CUR));
    }

    // ------------------------------------------------------------------------------ recharge, sharing, SOS

    /** service-account-adjustments: recharge, data sharing or SOS credit, told apart by X-Source-Operator. */
    private Res accountAdjustment(Req r) {
        JsonObject body = r.json().getAsJsonObject();
        String operator = r.header("X-Source-Operator");
        JsonObject roles = body.has("roles") ? body.getAsJsonObject("roles") : new JsonObject();
        if ("recharge".equalsIgnoreCase(operator)) {
            Account receiver = state.accountIn(Json.strings(roles.get("receiver")));
            Account sender = state.find(str(roles, "sender", "ids"));
            BigDecimal amount = amount(str(body, "details", "adjustment-quantity"));
            BigDecimal balance = state.recharge(receiver, sender, amount);
            return Res.json(obj("reason-code", "200", "name", "recharge", "category", "recharge",
                    "message", "Recharged " + plain(amount) + " " + CUR + " to " + receiver.msisdn + ". New balance: " + plain(balance) + " " + CUR,
                    "timestamp", state.now()));
        }
        if ("DataShare".equalsIgnoreCase(operator)) {
            Account sender = state.accountIn(Json.strings(roles.get("sender")));
            Account receiver = state.accountIn(Json.strings(roles.get("receiver")));
            BigDecimal mb = amount(str(body, "details", "adjustment-quantity"));
            state.shareData(sender, receiver, mb.longValue());
            return Res.json(obj("status", v("Success"), "type", v("transfer"),
                    "desc", v(mb.longValue() + " MB shared with " + receiver.msisdn + ". " + sender.shareableMb + " MB left to share")));
        }
        if ("SosCredit".equalsIgnoreCase(operator)) {
            Account a = state.accountIn(Json.strings(roles.get("receiver")));
            BigDecimal amount = amount(str(body, "details", "adjustment-amount"));
            state.sosCredit(a, amount);
            return Res.json(obj("status", v("Success"), "type", v("sos"),
                    "desc", v("SOS credit of " + plain(amount) + " " + CUR + " added. You repay " + plain(a.sosDebt) + " " + CUR + " at your next recharge")));
        }
        throw new BackendException(400, "UNKNOWN_ADJUSTMENT", "Unknown adjustment " + operator);
    }

    private static BigDecimal amount(String text) {
        try {
            return new BigDecimal(text.trim());
        } catch (RuntimeException e) {
            throw new BackendException(400, "INVALID_AMOUNT", "Not an amount: " + text);
        }
    }

    private Res sosInfo(Req r) {
        Account a = state.account(r.group(1));
        JsonArray amounts = new JsonArray();
        List<Integer> open = state.sosAmounts(a);
        for (int amount : BackendState.SOS_AMOUNTS) {
            amounts.add(obj("name", v(String.valueOf(amount)), "desc", v(amount + " " + CUR), "status", v(String.valueOf(open.contains(amount)))));
        }
        int max = open.isEmpty() ? 0 : open.get(open.size() - 1);
        String desc = a.sosDebt.signum() > 0 ? "Repay " + plain(a.sosDebt) + " " + CUR + " before the next SOS credit"
                : a.isPostpaid() ? "SOS credit is for prepaid lines" : "Borrow up to " + max + " " + CUR;
        return Res.json(obj("desc", v(desc), "details", obj("adjustment-amount", obj("$", max, "@currency-id", CUR)),
                "related-service-account-adjustment", amounts));
    }

    private Res sharingInfo(Req r) {
        Account a = state.account(r.q("senderId"));
        JsonArray out = new JsonArray();
        synchronized (state) {
            for (int mb : BackendState.SHARE_AMOUNTS) {
                out.add(obj("name", v(mb + " MB"), "desc", v("Share " + mb + " MB"), "type", obj("$", "transfer"), "status", obj("$", "requested"),
                        "details", obj("adjustment-quantity", obj("$", String.valueOf(a.shareableMb), "@unit-code", "MB", "@unit-code-list-id", "MB")),
                        "parts", obj("transfer-from", obj("amount", obj("$", mb, "@currency-id", "MB"), "desc", v(mb + " MB from your data"))),
                        "related-service-account-adjustment", arr(obj("name", v(mb + " MB"), "status", obj("$", String.valueOf(a.shareableMb >= mb))))));
            }
        }
        return Res.json(out);
    }

    // ------------------------------------------------------------------------------ loyalty

    private Res loyaltyPoints(Req r) {
        Account a = state.account(r.group(1));
        return Res.json(obj("ids", arr(v(a.msisdn)), "name", v("Loyalty account of " + a.name), "desc", v(a.loyaltyPoints + " points"),
                "created", obj("@format", "yyyy-MM-dd", "$", state.today().toString()),
                "details", obj("loyalty-account-balance", unit(a.loyaltyPoints, "points"))));
    }

    private Res loyaltyItems(Req r) {
        Account a = state.account(r.q("id"));
        String type = r.q("type").toLowerCase(Locale.ROOT);
        JsonArray out = new JsonArray();
        synchronized (state) {
            if ("gift".equals(type) || type.isEmpty()) {
                for (Gift g : state.gifts) {
                    out.add(loyaltyItem("gift", g.id, g.name, g.desc, g.type, g.cost, state.today().plusMonths(1).toString()));
                }
            } else {
                for (LoyaltyEntry e : a.loyalty) {
                    if (e.type.equals(type)) {
                        out.add(loyaltyItem(e.type, e.type + "-" + e.date, e.name, e.desc, e.type, e.points,
                                LocalDate.parse(e.date).plusYears(1).toString()));
                    }
                }
            }
        }
        return Res.json(out);
    }

    private static JsonObject loyaltyItem(String kind, String id, String name, String desc, String type, int points, String expiry) {
        return obj("type", obj("$", kind), "desc", v(desc),
                "details", obj("requested-adjustment", unit(points, "points")),
                "parts", obj("product-offering", obj("ids", arr(v(id)), "name", v(name), "desc", v(desc), "type", v(type))),
                "validity-period", period(expiry, expiry));
    }

    private Res redeemGift(Req r) {
        JsonObject body = r.json().getAsJsonObject();
        Account a = state.accountIn(Json.strings(body.get("ids")).isEmpty() ? Json.strings(body) : Json.strings(body.get("ids")));
        String giftId = str(body, "parts", "product-offering", "ids");
        if (giftId == null || state.gift(giftId) == null) {
            giftId = str(body, "parts", "product-offering", "name");
        }
        Gift g = state.redeem(a, giftId);
        return Res.json(obj("status", v("success"), "desc", v(g.name + " redeemed. " + a.loyaltyPoints + " points left")));
    }

    // ------------------------------------------------------------------------------ roaming

    private static final String[] CAPS = {"cap_50", "cap_100", "no_cap"};

    private Res eligibleOfferings(Req r) {
        Account a = state.account(r.q("customerAccountId"));
        JsonArray options = new JsonArray();
        boolean any = false;
        synchronized (state) {
            for (Map.Entry<String, Boolean> e : a.roaming.entrySet()) {
                any |= e.getValue();
                options.add(obj("id", arr(id(e.getKey().toUpperCase(Locale.ROOT).replace(' ', '_'), "Product Offering ID")),
                        "name", e.getKey(), "desc", e.getKey() + " for your line", "status", e.getValue() ? "Active" : "Inactive",
                        "type", "roaming", "category", arr(obj("value", "roaming", "listHierarchyId", "1"))));
            }
        }
        JsonArray caps = new JsonArray();
        for (String cap : CAPS) {
            caps.add(obj("id", arr(id(cap, "Product Offering ID")), "name", cap, "desc", "Data cap " + cap,
                    "status", cap.equals(a.dataCap) ? "Active" : "Inactive", "type", "datacap",
                    "category", arr(obj("value", "datacap", "listHierarchyId", "2"))));
        }
        JsonObject customer = obj("id", arr(id(a.msisdn, "MSISDN")), "name", a.name, "type", a.type, "status", "active");
        return Res.json(arr(
                obj("id", arr(id("ROAMING", "Product Offering ID")), "name", "Roaming", "desc", "Use your line abroad",
                        "type", "roaming", "status", any ? "active" : "inactive", "category", arr(obj("value", "roaming", "listHierarchyId", "1")),
                        "validityPeriod", obj("fromDate", obj("date", state.today().toString()), "toDate", obj("date", a.validTo.toString())),
                        "parts", obj("customerAccount", customer), "relatedEligibleProductOffering", options),
                obj("id", arr(id("DATACAP", "Product Offering ID")), "name", "Data cap", "desc", "Limit of roaming data charges",
                        "type", "datacap", "status", "active", "category", arr(obj("value", "datacap", "listHierarchyId", "2")),
                        "validityPeriod", obj("fromDate", obj("date", state.today().toString()), "toDate", obj("date", a.validTo.toString())),
                        "parts", obj("customerAccount", customer), "relatedEligibleProductOffering", caps)));
    }

    /** Sets one roaming option (one at a time, as the screen's radio rows take them) or the data cap; returns what changed. */
    private String setOption(Account a, String name, boolean on) {
        synchronized (state) {
            for (String key : a.roaming.keySet()) {
                if (key.equalsIgnoreCase(name) || key.toUpperCase(Locale.ROOT).replace(' ', '_').equalsIgnoreCase(name)) {
                    if (on) {
                        a.roaming.replaceAll((k, was) -> false);
                    }
                    a.roaming.put(key, on);
                    return key + (on ? " on" : " off");
                }
            }
            for (String cap : CAPS) {
                if (cap.equalsIgnoreCase(name) && on) {
                    a.dataCap = cap;
                    return "data cap " + cap;
                }
            }
        }
        return null;
    }

    private Res serviceOrder(Req r) {
        Account a = state.account(r.group(1));
        JsonObject body = r.json().getAsJsonObject();
        List<String> changes = new ArrayList<>();
        if (body.get("relatedServiceOrder") instanceof JsonArray) {
            for (JsonElement e : body.getAsJsonArray("relatedServiceOrder")) {
                String name = str(e, "name");
                String status = str(e, "status");
                String change = name == null ? null : setOption(a, name, status == null || "Active".equalsIgnoreCase(status));
                if (change != null) {
                    changes.add(change);
                }
            }
        } else if ("ROAMING".equalsIgnoreCase(str(body, "id"))) {
            // The roaming switch's order: on starts the first option when none is on, off stops them all.
            boolean on = "Activation".equalsIgnoreCase(str(body, "type"));
            synchronized (state) {
                if (on && !a.roaming.containsValue(true) && !a.roaming.isEmpty()) {
                    changes.add(setOption(a, a.roaming.keySet().iterator().next(), true));
                } else if (!on && a.roaming.containsValue(true)) {
                    a.roaming.replaceAll((k, was) -> false);
                    changes.add("roaming off");
                }
            }
        }
        String status = changes.isEmpty() ? "Fail" : "Success";
        return Res.json(obj("id", arr(id(state.nextId("SO"), "Service Order ID")), "name", str(body, "name"), "type", str(body, "type"),
                "status", status, "desc", changes.isEmpty() ? "Nothing to change" : "Changed: " + String.join(", ", changes)));
    }

    // ------------------------------------------------------------------------------ stores, launch properties

    private Res stores(Req r) {
        // Towns as the app's city list names them ("Tiranë"); the app sends the name decomposed
        // (Utils.decompose, NFD), which is the same text in canonical form.
        String town = java.text.Normalizer.normalize(r.q("town").trim(), java.text.Normalizer.Form.NFC).toLowerCase(Locale.ROOT);
        String type = r.q("type").trim().toLowerCase(Locale.ROOT);
        JsonArray out = new JsonArray();
        for (Store s : state.stores) {
            boolean townOk = town.isEmpty() || s.town.toLowerCase(Locale.ROOT).contains(town) || s.name.toLowerCase(Locale.ROOT).contains(town);
            boolean typeOk = type.isEmpty() || s.type.equals(type);
            if (townOk && typeOk) {
                out.add(obj("ids", arr(scheme(s.id, "store")), "name", v(s.name), "desc", v(s.hours), "type", obj("$", s.type),
                        "details", obj("street", v(s.street), "street-nr", v(s.streetNr), "town", v(s.town), "country", v("Albania"),
                                "country-code", v("AL"), "type", v(s.type),
                                "characteristics", arr(obj("characteristic-name", "opening-hours", "value", v(s.hours)))),
                        "parts", obj("geographic-location", obj("latitude-measure", unit(s.latitude, "deg"), "longitude-measure", unit(s.longitude, "deg")))));
            }
        }
        return Res.json(out);
    }

    /**
     * The launch properties document of the request's language: the app's own asset under the folder
     * named by -Dbackend.assets (default src/main/assets), lp_al.json for Albanian (or no locale),
     * else lp_en.json, with config.hash set to the digest of its content.
     */
    private Res launchProperties(Req r) throws Exception {
        // The app's Apis.GetLaunchProperties sends the language under the "msisdn" query name.
        String locale = (r.q("locale").isEmpty() && r.q("msisdn").matches("[A-Za-z_-]+") ? r.q("msisdn") : r.q("locale")).toLowerCase(Locale.ROOT);
        String lang = locale.isEmpty() || locale.startsWith("al") || locale.startsWith("sq") ? "al" : "en";
        File dir = new File(System.getProperty("backend.assets", "src/main/assets"));
        File file = new File(dir, "lp_" + lang + ".json");
        JsonObject doc;
        if (file.isFile()) {
            doc = JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        } else {
            doc = obj("config", obj("regex", obj("usernameRule", "^(355|0)?6[0-9]{8}$", "passwordRule", "^.{8,}$",
                    "phoneNumber", "^(355|0)?6[0-9]{8}$", "securityAnswerRule", "^.{2,}$", "emailRegex", "^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$")),
                    "pages", new JsonArray(), "menu", new JsonArray(), "faults", new JsonArray());
        }
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(doc.toString().getBytes(StandardCharsets.UTF_8));
        StringBuilder hash = new StringBuilder();
        for (int i = 0; i < 8; i++) {
            hash.append(String.format("%02x", digest[i]));
        }
        if (!doc.has("config")) {
            doc.add("config", new JsonObject());
        }
        doc.getAsJsonObject("config").addProperty("hash", hash.toString());
        return Res.json(doc);
    }

    // ------------------------------------------------------------------------------ GDPR

    private static JsonObject consents(Account a) {
        JsonArray permissions = new JsonArray();
        for (Consent c : a.permissions) {
            permissions.add(obj("id", arr(id(c.id, "Permission ID")), "name", c.name, "desc", c.desc, "status", c.status, "type", "permission",
                    "category", arr(obj("value", "gdpr", "listHierarchyId", "1"))));
        }
        JsonArray preferences = new JsonArray();
        for (Consent c : a.preferences) {
            preferences.add(obj("id", arr(id(c.id, "Preference ID")), "name", c.name, "desc", c.desc, "status", c.status, "type", "preference",
                    "value", "On".equals(c.status) ? "true" : "false", "category", arr(obj("value", "contact", "listHierarchyId", "2"))));
        }
        return obj("partyPermission", obj("permission", obj("partyPermission", permissions)),
                "partyPreference", obj("partyPreference", preferences));
    }

    private JsonObject privacyProfile(Account a) {
        String today = state.today().toString();
        return obj("id", arr(id("privacy-" + a.msisdn, "Privacy Profile ID")), "name", "Privacy profile of " + a.name,
                "desc", "GDPR permissions and contact preferences", "type", "privacy", "status", "active", "version", "1",
                "category", arr(obj("value", "gdpr", "listHierarchyId", "1")), "created", obj("value", today),
                "createdBy", obj("value", "selfcare"), "lastModified", obj("value", today), "lastActivityDate", obj("value", today),
                "lastModifiedBy", id(a.msisdn, "MSISDN"),
                "validityPeriod", obj("fromDate", obj("date", today), "toDate", obj("date", a.validTo.toString())),
                "parts", consents(a));
    }

    private Res privacyProfiles(Req r) {
        Account a = state.account(r.q("partyId"));
        synchronized (state) {
            return Res.json(arr(privacyProfile(a)));
        }
    }

    /** Sets the status of each permission and preference the request lists, matched by id. */
    private Res updatePrivacyProfile(Req r) {
        String profile = r.group(1);
        Account a = state.account(profile.startsWith("privacy-") ? profile.substring(8) : profile);
        JsonObject parts = r.json().getAsJsonObject().has("parts") ? r.json().getAsJsonObject().getAsJsonObject("parts") : new JsonObject();
        int changed = 0;
        synchronized (state) {
            for (JsonElement e : listAt(parts, "partyPermission", "permission", "partyPermission")) {
                changed += apply(a.permissions, str(e, "id"), str(e, "status"));
            }
            for (JsonElement e : listAt(parts, "partyPreference", "partyPreference")) {
                changed += apply(a.preferences, str(e, "id"), str(e, "status"));
            }
            if (changed == 0) {
                throw new BackendException(400, "NOTHING_TO_CHANGE", "The request changes no permission or preference");
            }
            return Res.json(privacyProfile(a));
        }
    }

    private static int apply(List<Consent> consents, String id, String status) {
        for (Consent c : consents) {
            if (c.id.equals(id) && status != null) {
                c.status = "on".equalsIgnoreCase(status) ? "On" : "Off";
                return 1;
            }
        }
        return 0;
    }

    private static JsonArray listAt(JsonObject o, String... path) {
        JsonElement cur = o;
        for (String key : path) {
            if (cur == null || !cur.isJsonObject() || !cur.getAsJsonObject().has(key)) {
                return new JsonArray();
            }
            cur = cur.getAsJsonObject().get(key);
        }
        return cur.isJsonArray() ? cur.getAsJsonArray() : new JsonArray();
    }

    // ------------------------------------------------------------------------------ complaints, call-back

    /** Values that tie a stored request to a line: every value in it that is a known MSISDN or the raw id given. */
    private static boolean belongsTo(JsonObject stored, String who) {
        String n = BackendState.normalize(who);
        for (String value : Json.strings(stored)) {
            if (value.equals(who) || (n != null && !n.isEmpty() && n.equals(BackendState.normalize(value)))) {
                return true;
            }
        }
        return false;
    }

    private Res addComplaint(Req r) {
        JsonObject body = r.json().getAsJsonObject().deepCopy();
        // A customer's message on a complaint comes back with that complaint's id: it is kept on it.
        JsonObject known = complaint(str(body, "id"));
        if (known != null) {
            synchronized (state) {
                if (!known.has("messages")) {
                    known.add("messages", new JsonArray());
                }
                known.getAsJsonArray("messages").add(obj("desc", str(body, "desc"), "relatedParty", body.get("relatedParty"), "created", obj("value", state.now())));
                known.add("lastModified", obj("value", state.now()));
            }
            return Res.json(obj("id", known.get("id"), "name", str(known, "name"), "desc", "Your message on " + str(known, "id") + " was sent",
                    "type", str(known, "type"), "status", str(known, "status")));
        }
        String id = state.nextId("CI");
        String now = state.now();
        body.add("id", arr(id(id, "Customer Interaction ID")));
        body.addProperty("status", "open");
        body.add("created", obj("value", now));
        body.add("lastModified", obj("value", now));
        if (!body.has("name")) {
            body.addProperty("name", "Complaint " + id);
        }
        synchronized (state) {
            state.complaints.add(body);
        }
        return Res.json(obj("id", arr(id(id, "Customer Interaction ID")), "name", str(body, "name"),
                "desc", "Your complaint " + id + " was registered", "type", str(body, "type"), "status", "open",
                "created", obj("value", now), "category", body.has("category") && body.get("category").isJsonArray() ? body.get("category") : null));
    }

    private JsonObject complaint(String id) {
        synchronized (state) {
            for (JsonObject c : state.complaints) {
                if (id != null && id.equals(str(c, "id"))) {
                    return c;
                }
            }
        }
        return null;
    }

    private Res complaints(Req r) {
        String who = r.q("telephoneNumber");
        int page = parseInt(r.q("count"));
        int size = parseInt(r.q("limit"));
        List<JsonElement> mine = new ArrayList<>();
        synchronized (state) {
            for (JsonObject c : state.complaints) {
                if (belongsTo(c, who)) {
                    mine.add(c.deepCopy());
                }
            }
        }
        if (size > 0) {
            int from = Math.min(mine.size(), page * size);
            mine = mine.subList(from, Math.min(mine.size(), from + size));
        }
        JsonArray out = new JsonArray();
        mine.forEach(out::add);
        return Res.json(out);
    }

    private static int parseInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private Res addCallback(Req r) {
        JsonObject body = r.json().getAsJsonObject();
        // The requester is the sender; the number asked to call back is the receiver (the line itself, or another).
        String sender = str(body, "roles", "sender", "id");
        Account a = state.find(sender);
        if (a == null) {
            a = state.accountIn(Json.strings(body));
        }
        String receiver = str(body, "roles", "receiver", "id");
        receiver = receiver == null || receiver.trim().isEmpty() ? a.msisdn : BackendState.normalize(receiver);
        if (!state.callbackEligible(a)) {
            throw new BackendException(409, "CALLBACK_OPEN", "A call-back request of " + a.msisdn + " is still open");
        }
        String id = state.nextId("CB");
        JsonObject stored = obj("id", arr(id(id, "Communication ID")), "name", "Call me back", "desc", str(body, "desc"),
                "type", "callmeback", "status", "open", "category", arr(obj("value", "callmeback", "listHierarchyId", "1")),
                "created", obj("value", state.now()), "details", obj("sentDateTime", obj("value", state.now()), "subject", str(body, "details", "subject")),
                "roles", obj("sender", obj("id", arr(id(a.msisdn, "MSISDN"))), "receiver", obj("id", arr(id(receiver, "MSISDN")))));
        synchronized (state) {
            state.callbacks.add(stored);
        }
        return Res.json(stored);
    }

    private Res callbacks(Req r) {
        String who = r.q("msisdn");
        JsonArray out = new JsonArray();
        synchronized (state) {
            for (JsonObject c : state.callbacks) {
                // The history is the requester's: the requests this line sent, each naming its receiver.
                if (belongsTo(obj("sender", c.getAsJsonObject("roles").get("sender")), who)) {
                    out.add(c.deepCopy());
                }
            }
        }
        return Res.json(out);
    }

    private Res eligibility(Req r) {
        Account a = state.account(r.q("customerId"));
        String offering = r.q("productOfferingId");
        if ("callmeback".equalsIgnoreCase(offering) && !state.callbackEligible(a)) {
            throw new BackendException(409, "CALLBACK_OPEN", "A call-back request of " + a.msisdn + " is still open");
        }
        return Res.json(obj("id", arr(id(state.nextId("EL"), "Eligibility ID")), "name", offering, "desc", a.msisdn + " may use " + offering,
                "status", "eligible", "type", "eligibility",
                "parts", obj("customerAccount", obj("id", arr(id(a.msisdn, "MSISDN"))),
                        "productOffering", obj("id", arr(id(offering, "Product Offering ID")), "name", offering, "status", "eligible"))));
    }

    private Res agentAvailability(Req r) {
        JsonObject answer = obj("language", r.group(1), "agents", state.chatAgentsOnline, "available", state.chatAgentsOnline > 0);
        return new Res(200, "application/javascript; charset=utf-8", "cb(" + answer + ")");
    }

    // ------------------------------------------------------------------------------ promotions

    /** processPaymentVoucher/redeem: the mystery box (vf-operator: mysterybox) or a shake coupon. */
    private Res redeemVoucher(Req r) {
        JsonObject body = r.json().getAsJsonObject();
        if ("mysterybox".equalsIgnoreCase(r.header("vf-operator"))) {
            Account a = state.accountIn(Json.strings(body.get("roles")).isEmpty() ? Json.strings(body) : Json.strings(body.get("roles")));
            Bundle b = state.openMysteryBox(a);
            return Res.json(obj("name", b.name, "desc", "You won " + b.name + ": " + b.desc + ". Balance: " + plain(a.balance) + " " + CUR,
                    "status", "redeemed", "category", arr(obj("value", "bundle", "listHierarchyId", "1"))));
        }
        Account a = state.accountIn(Json.strings(body.get("roles")).isEmpty() ? Json.strings(body) : Json.strings(body.get("roles")));
        String[] prize = state.shake(a);
        return Res.json(obj("name", prize[1], "desc", prize[2] + ". Shakes left today: " + a.shakesLeft, "status", "redeemed",
                "category", arr(obj("value", prize[0], "listHierarchyId", "1")),
                "parts", obj("specification", obj("characteristicsValue", arr(obj("characteristicName", "prize", "value", prize[1]))))));
    }

    /**
     * Weekend-day offers: valid until the end of the coming Sunday (UTC). Each offer's action is a
     * "bundle" deep link (dl=bundle&bundleId=...) on this server's own address.
     */
    private Res weekendDay(Req r) {
        String host = r.header("Host").isEmpty() ? "localhost" : r.header("Host");
        LocalDate sunday = state.today().with(TemporalAdjusters.nextOrSame(DayOfWeek.SUNDAY));
        String end = sunday + "T23:59:59Z";
        JsonArray out = new JsonArray();
        int n = 1;
        for (Bundle b : state.catalog) {
            out.add(obj("id", arr(obj("value", "WD-" + b.id, "schemeID", String.valueOf(n++), "schemeName", "Offer", "schemeAgencyName", "Operator")),
                    "desc", b.name + " at half price", "name", "Until Sunday: " + plain(b.price.divide(new BigDecimal("2"))) + " " + CUR,
                    "status", end, "parts", obj("specification", obj("characteristicsValue", arr(obj("characteristicName", "bundle",
                            "value", "http://" + host + "/deeplink?dl=bundle&bundleId=" + b.id, "type", "offer", "description", b.desc))))));
        }
        return Res.json(out);
    }

    private Res migrationOffers(Req r) {
        Account a = state.account(r.q("customerAccountId"));
        JsonArray out = new JsonArray();
        String category = a.isPostpaid() ? "renewal" : "p2h";
        out.add(obj("id", arr(scheme("MIG-" + category.toUpperCase(Locale.ROOT), "offer")),
                "name", a.isPostpaid() ? "Renew your plan" : "Move to a monthly plan",
                "desc", a.isPostpaid() ? "Renew your contract with more data" : "Keep your number and pay monthly",
                "type", r.q("type"), "status", "active", "category", arr(obj("value", category, "listHierarchyId", "1")),
                "created", obj("value", state.now())));
        return Res.json(out);
    }

    // ------------------------------------------------------------------------------ DXL sign-in

    private Res validateToken(Req r) {
        if ("cola".equalsIgnoreCase(r.header("X-Source-Operator"))) {
            String code = r.group(1);
            state.usePromoCode(code);
            return Res.json(obj("id", arr(id(code, "Security Token ID")), "name", "cola", "desc", "Code " + code + " accepted",
                    "status", "validated", "type", "cola"));
        }
        Account a = state.account(r.group(1));
        state.checkPin(a, Json.strings(r.json()));
        return Res.json(obj("id", arr(id(state.nextId("ST"), "Security Token ID")), "desc", "PIN validated for " + a.msisdn,
                "status", "validated", "roles", obj("requestor", obj("id", arr(id(a.msisdn, "Requestor ID"))))));
    }

    private Res generatePin(Req r) {
        JsonObject body = r.json().getAsJsonObject();
        List<String> values = Json.strings(body.get("roles"));
        Account a = state.accountIn(values.isEmpty() ? Json.strings(body) : values);
        state.issuePin(a);
        String requestor = str(body, "roles", "requestor", "id");
        return Res.json(obj("id", arr(id(state.nextId("ST"), "Security Token ID")), "desc", "A PIN was sent to " + a.msisdn,
                "status", "sent", "type", "pin", "roles", obj("requestor", obj("id", arr(id(requestor != null ? requestor : a.msisdn, "Requestor ID"))))));
    }

    private Res login(Req r) throws Exception {
        JsonObject body = r.json().getAsJsonObject();
        Account a = state.login(String.valueOf(str(body, "details", "usernameText")), str(body, "details", "passwordText"));
        byte[] hash = MessageDigest.getInstance("SHA-256").digest(a.msisdn.getBytes(StandardCharsets.UTF_8));
        StringBuilder hashed = new StringBuilder();
        for (byte b : hash) {
            hashed.append(String.format("%02x", b));
        }
        return Res.json(obj("id", arr(id(state.nextId("AC"), "Authentication Credential ID")), "name", "Check Authentication Credential",
                "type", "password", "status", "active",
                "details", obj("validateCredentialResponse", "valid", "usernameText", a.msisdn, "credentialType", "password"),
                "parts", obj("specification", obj("characteristicsValue", arr(
                                obj("characteristicName", "access_token", "value", a.token),
                                obj("characteristicName", "refresh_token", "value", state.token()),
                                obj("characteristicName", "hashedMsisdn", "value", hashed.toString()))),
                        "customerAccount", arr(obj("id", arr(id(a.msisdn, "MSISDN")), "name", a.name, "type", a.type, "status", "active",
                                "category", arr(obj("value", a.type, "listHierarchyId", "1")))))));
    }

    /**
     * Registration names the user name (the line number or an e-mail) and password; with an
     * e-mail it goes on for the line whose PIN was validated last.
     */
    private Res register(Req r) {
        JsonObject body = r.json().getAsJsonObject();
        JsonArray credentials = listAt(body, "parts", "credential");
        String username = credentials.size() > 0 ? str(credentials.get(0), "usernameText") : null;
        String password = credentials.size() > 0 ? str(credentials.get(0), "passwordText") : null;
        String msisdn;
        if (username != null && (state.find(username) != null || username.replaceAll("[\\s+]", "").matches("[0-9]{9,15}"))) {
            msisdn = username;
        } else if (state.lastValidated() != null) {
            msisdn = state.lastValidated().msisdn;
        } else {
            throw new BackendException(400, "NUMBER_NOT_VALIDATED", "Validate your number with a PIN first");
        }
        Account a = state.register(msisdn, username, password);
        return Res.json(obj("id", arr(id(a.msisdn, "MSISDN")), "name", a.name, "desc", "The account of " + a.msisdn + " is ready",
                "status", "active", "type", "individual"));
    }

    private Res resetPassword(Req r) {
        Account a = state.account(r.group(1));
        state.resetPassword(a, str(r.json(), "details", "passwordText"));
        return Res.json(obj("id", arr(id(a.msisdn, "MSISDN")), "status", "changed", "description", "The password of " + a.msisdn + " was changed"));
    }

    // ------------------------------------------------------------------------------ SOAP listener

    private Res soap(Req r) throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setNamespaceAware(true);
        Document doc = f.newDocumentBuilder().parse(new ByteArrayInputStream(r.body.getBytes(StandardCharsets.UTF_8)));
        Element call = null;
        Node body = first(doc.getDocumentElement(), "Body");
        for (Node n = body == null ? null : body.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                call = (Element) n;
                break;
            }
        }
        if (call == null) {
            return new Res(500, "text/xml; charset=utf-8", "<error>No call in the SOAP body</error>");
        }
        String name = call.getLocalName();
        String ns = call.getNamespaceURI() == null ? "" : call.getNamespaceURI();
        Account a = state.find(text(call, "UserName"));
        boolean authenticated = a != null && a.password.equals(text(call, "Password"));
        StringBuilder result = new StringBuilder("<result><authenticated>").append(authenticated ? 1 : 0).append("</authenticated>");
        try {
            if (!authenticated) {
                throw new BackendException(401, "NOT_AUTHENTICATED", "Wrong user name or password");
            }
            switch (name) {
                case "getFamilyPropositionLink": {
                    // The family screen asks with the line's own number (its family page); another
                    // known line joins the family.
                    Account member = state.find(text(call, "MSISDN"));
                    if (member == null) {
                        throw new BackendException(400, "INVALID_MEMBER", "The number can't join the family");
                    }
                    synchronized (state) {
                        if (member != a) {
                            a.family.add(member.msisdn);
                        }
                    }
                    ok(result).append("<link>").append(escape(linkBase(r) + "/family/" + a.msisdn + "?member=" + member.msisdn)).append("</link>");
                    break;
                }
                case "getTopUpLink": {
                    BigDecimal amount = amount(text(call, "Ammount"));
                    Account target = state.account(text(call, "Msisdn"));
                    ok(result).append("<link>").append(escape(linkBase(r) + "/topup/" + target.msisdn + "?amount=" + plain(amount))).append("</link>");
                    break;
                }
                default:
                    throw new BackendException(400, "UNKNOWN_CALL", "Unknown call " + name);
            }
        } catch (BackendException e) {
            result.setLength(0);
            result.append("<result><authenticated>").append(authenticated ? 1 : 0).append("</authenticated><error>1</error><errorDesc>")
                    .append(escape(e.getMessage())).append("</errorDesc>");
        }
        result.append("</result>");
        String envelope = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
                + "<" + name + "Response xmlns=\"" + ns + "\"><" + name + "Result>" + escape(result.toString()) + "</" + name + "Result></" + name + "Response>"
                + "</soap:Body></soap:Envelope>";
        return new Res(200, "text/xml; charset=utf-8", envelope);
    }

    private static StringBuilder ok(StringBuilder result) {
        return result.append("<error>0</error><errorDesc></errorDesc>");
    }

    private static String linkBase(Req r) {
        String host = r.header("Host");
        return "http://" + (host.isEmpty() ? "localhost" : host);
    }

    private static Node first(Node parent, String localName) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && localName.equals(n.getLocalName())) {
                return n;
            }
        }
        return null;
    }

    private static String text(Element parent, String localName) {
        Node n = first(parent, localName);
        return n == null ? null : n.getTextContent().trim();
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private Res familyPage(Req r) {
        Account a = state.account(r.group(1));
        StringBuilder html = new StringBuilder("<html><body><h1>Family of ").append(escape(a.name)).append("</h1><ul>");
        synchronized (state) {
            for (String member : a.family) {
                html.append("<li>").append(member).append("</li>");
            }
        }
        return new Res(200, "text/html; charset=utf-8", html.append("</ul></body></html>").toString());
    }

    // ------------------------------------------------------------------------------ SecLib collector

    private Res seclibHome(Req r) {
        String base = linkBase(r) + "/seclib/";
        return Res.json(obj("links", obj(
                "http://a42.ixvoza.com/rels/sec/submit-events", obj("href", base + "events"),
                "http://a42.ixvoza.com/rels/sec/submit-crash", obj("href", base + "crash"),
                "http://a42.ixvoza.com/rels/sec/settings", obj("href", base + "settings"))));
    }

    private Res seclibEvents(Req r) {
        JsonObject headers = new JsonObject();
        r.headers.forEach(headers::addProperty);
        JsonElement events = r.json();
        synchronized (state) {
            state.seclibBatches.add(obj("headers", headers, "events", events.isJsonArray() ? events : arr(events)));
        }
        return new Res(200, "application/json; charset=utf-8", "");
    }

    private Res seclibEventList(Req r) {
        JsonArray out = new JsonArray();
        synchronized (state) {
            for (JsonObject batch : state.seclibBatches) {
                if ("1".equals(r.q("withHeaders"))) {
                    out.add(batch);
                } else {
                    batch.getAsJsonArray("events").forEach(out::add);
                }
            }
        }
        return Res.json(out);
    }

    private Res seclibCrash(Req r) {
        synchronized (state) {
            state.seclibCrashes.add(r.json().isJsonObject() ? r.json().getAsJsonObject() : obj("report", r.json()));
        }
        return new Res(200, "application/json; charset=utf-8", "");
    }

    private Res accountView(Req r) {
        Account a = state.account(r.group(1));
        synchronized (state) {
            JsonArray bundles = new JsonArray();
            for (ActiveBundle ab : a.bundles) {
                bundles.add(obj("id", ab.bundle.id, "name", ab.bundle.name, "dataLeft", ab.dataLeft, "minutesLeft", ab.minutesLeft,
                        "smsLeft", ab.smsLeft, "to", ab.to.toString()));
            }
            return Res.json(obj("msisdn", a.msisdn, "type", a.type, "name", a.name, "balance", plain(a.balance),
                    "loyaltyPoints", a.loyaltyPoints, "shareableMb", a.shareableMb, "sosDebt", plain(a.sosDebt),
                    "pin", a.pin, "bundles", bundles, "roaming", new Gson().toJsonTree(a.roaming), "dataCap", a.dataCap,
                    "shakesLeft", a.shakesLeft));
        }
    }
}
