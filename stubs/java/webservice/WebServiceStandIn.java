/*
 * Answers SOAP 1.2 posts on PATH from data that load reads out of pipe-separated lines: accounts,
 * users per location, and kits whose day fields count days back from today. handle takes the first
 * element in Body as the operation and its child elements as named fields, then wraps answer's
 * text in the operation's Response and Result elements. Any exception during this gives a 400
 * reply carrying the exception text. Apart from LocUP, which checks f1 and f2 against an account,
 * each operation maps f1 to the location of the last account matching it and sees only that
 * location's kits. Replies are either iRes 0 alone or iRes 1 followed by the data. PutLShip and
 * PutLInstall change a kit only while its status is 2, and load undoes every change.
 */
package webservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Node;

/**
 * Stand-in for the app's SOAP 1.2 web service, which can't be had here. It keeps accounts, each
 * location's users and kits in memory, loaded from stubs/webservice-data.txt, answers the
 * operations the screens call from that data and records what they change. JDK only, on
 * 127.0.0.1. Run: java webservice.WebServiceStandIn PORT [DATAFILE]
 */
public final class WebServiceStandIn {
    private static final String SOAP12 = "http://www.w3.org/2003/05/soap-envelope";
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("MM/dd/yyyy");
    private static final DateTimeFormatter MONTH = DateTimeFormatter.ofPattern("MM/yyyy");
    /** Where the service answers; other paths get 404. */
    public static final String PATH = "/arxgapia/ARXGAPIA.ASMX";

    /** One Take-Back Kit; dates are "MM/dd/yyyy", times "HH:mm", "" when none. */
    public static final class Kit {
        public String key, location, status, serial, ups, lbs;
        public String installDate = "", installTime = "", installWitness1 = "", installWitness2 = "";
        public String shipDate = "", shipTime = "", shipWitness1 = "", shipWitness2 = "";
        public String received = "", destroyed = "";
    }

    private final List<String[]> accounts = new ArrayList<>();
    private final Map<String, LocalDate> programStart = new HashMap<>();
    private final Map<String, List<String>> users = new HashMap<>();
    public final Map<String, Kit> kits = new LinkedHashMap<>();
    /** Orders as location, quantity, message. */
    public final List<String[]> orders = new ArrayList<>();
    /** Replies put a line break before each start tag, as a formatting server would. */
    public boolean indented;
    private final Path data;
    private final HttpServer server;

    private WebServiceStandIn(int port, Path data) throws IOException {
        this.data = data;
        load();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(PATH, this::handle);
        server.start();
    }

    /** (Re)loads the data file, dropping what earlier calls changed. */
    public void load() throws IOException {
        accounts.clear();
        programStart.clear();
        users.clear();
        kits.clear();
        orders.clear();
        indented = false;
        LocalDate today = LocalDate.now();
        for (String line : Files.readAllLines(data)) {
            String[] f = line.split("\\|", -1);
            switch (f[0]) {
                case "location":
                    programStart.put(f[1], today.minusDays(Long.parseLong(f[2])));
                    break;
                case "account":
                    accounts.add(f);
                    break;
                case "user":
                    users.computeIfAbsent(f[1], k -> new ArrayList<>()).add(f[2]);
                    break;
                case "kit":
                    Kit kit = new Kit();
                    kit.key = f[1];
                    kit.location = f[2];
                    kit.status = f[3];
                    kit.serial = f[4];
                    kit.ups = f[5];
                    kit.lbs = f[6];
                    String[] install = daysAgo(f[7], today), ship = daysAgo(f[8], today);
                    kit.installDate = install[0];
                    kit.installTime = install[1];
                    kit.shipDate = ship[0];
                    kit.shipTime = ship[1];
                    kit.received = daysAgo(f[9], today)[0];
                    kit.destroyed = daysAgo(f[10], today)[0];
                    if (!kit.installDate.isEmpty()) {
                        kit.installWitness1 = f[11];
                        kit.installWitness2 = f[12];
                    }
                    if (!kit.shipDate.isEmpty()) {
                        kit.shipWitness1 = f[11];
                        kit.shipWitness2 = f[12];
                    }
                    kits.put(kit.key, kit);
                    break;
                default:
            }
        }
    }

    /** "N" or "N@HH:mm" days before today as date and time; blank gives blanks. */
    private static String[] daysAgo(String field, LocalDate today) {
        if (field.isEmpty()) {
            return new String[] {"", ""};
        }
        String[] dayTime = field.split("@");
        return new String[] {today.minusDays(Long.parseLong(dayTime[0])).format(DAY),
                dayTime.length > 1 ? dayTime[1] : ""};
    }

    public static WebServiceStandIn start(int port, Path data) throws IOException {
        return new WebServiceStandIn(port, data);
    }

    /** This host's root; the service is at PATH below it. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        Path data = Path.of(args.length > 1 ? args[1] : "stubs/webservice-data.txt");
        System.out.println("Web service stand-in at " + start(Integer.parseInt(args[0]), data).url() + PATH.substring(1));
    }

    private void handle(HttpExchange exchange) throws IOException {
        byte[] reply;
        int status = 200;
        try (InputStream body = exchange.getRequestBody()) {
            Node op = DocumentBuilderFactory.newDefaultNSInstance().newDocumentBuilder()
                    .parse(body).getElementsByTagNameNS(SOAP12, "Body").item(0).getFirstChild();
            while (op.getNodeType() != Node.ELEMENT_NODE) {
                op = op.getNextSibling();
            }
            Map<String, String> f = new HashMap<>();
            for (Node n = op.getFirstChild(); n != null; n = n.getNextSibling()) {
                if (n.getNodeType() == Node.ELEMENT_NODE) {
                    f.put(n.getLocalName(), n.getTextContent());
                }
            }
            String name = op.getLocalName();
            String text = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + SOAP12
                    + "\"><soap:Body><" + name + "Response xmlns=\"" + op.getNamespaceURI() + "\"><"
                    + name + "Result>" + answer(name, f) + "</" + name + "Result></" + name
                    + "Response></soap:Body></soap:Envelope>";
            reply = (indented ? text.replaceAll("><(?!/)", ">\n  <") : text).getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            status = 400;
            reply = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/soap+xml; charset=utf-8");
        exchange.sendResponseHeaders(status, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    private static String el(String tag, Object value) {
        String text = String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        return "<" + tag + ">" + text + "</" + tag + ">";
    }

    private static final String OK = el("iRes", 1), REFUSED = el("iRes", 0);

    /** The inside of the operation's result element. */
    private String answer(String op, Map<String, String> f) {
        if (op.equals("LocUP")) {
            for (String[] a : accounts) {
                if (a[1].equals(f.get("f1")) && a[2].equals(f.get("f2"))) {
                    return OK + el("f1", a[3]) + el("f2", a[4]);
                }
            }
            return REFUSED;
        }
        String location = null;
        for (String[] a : accounts) {
            if (a[3].equals(f.get("f1"))) {
                location = a[5];
            }
        }
        if (location == null) {
            return REFUSED;
        }
        List<Kit> own = new ArrayList<>();
        for (Kit kit : kits.values()) {
            if (kit.location.equals(location)) {
                own.add(kit);
            }
        }
        StringBuilder out = new StringBuilder(OK);
        switch (op) {
            case "GETLStatusCounts":
                String[] statuses = {"2", "3", "4", "7", "5"};
                for (int i = 0; i < statuses.length; i++) {
                    int count = 0;
                    for (Kit kit : own) {
                        count += kit.status.equals(statuses[i]) ? 1 : 0;
                    }
                    out.append(el("f" + (i + 1), count));
                }
                return out.toString();
            case "GETLStatusList":
                for (Kit kit : own) {
                    if (kit.status.equals(f.get("f2"))) {
                        String[] row = {kit.key, kit.status, kit.serial, kit.ups, kit.shipDate, kit.received,
                                kit.destroyed, kit.shipTime, kit.shipWitness1, kit.shipWitness2,
                                kit.installDate, kit.installTime, kit.installWitness1, kit.installWitness2};
                        out.append("<linerInfo2>");
                        for (int i = 0; i < row.length; i++) {
                            out.append(el("f" + (i + 1), row[i]));
                        }
                        out.append("</linerInfo2>");
                    }
                }
                return out.toString();
            case "GETLHistory":
                return out.append(history(own, location)).toString();
            case "GETL24History":
                LocalDate month = LocalDate.now().withDayOfMonth(1);
                for (int i = 0; i < 24; i++, month = month.minusMonths(1)) {
                    int lbs = 0;
                    for (Kit kit : own) {
                        if (!kit.destroyed.isEmpty()
                                && LocalDate.parse(kit.destroyed, DAY).withDayOfMonth(1).equals(month)) {
                            lbs += Integer.parseInt(kit.lbs);
                        }
                    }
                    out.append("<lhistmonth>").append(el("f1", month.format(MONTH))).append(el("f2", lbs))
                            .append("</lhistmonth>");
                }
                return out.toString();
            case "POSTLRQST":
                if (!f.getOrDefault("f2", "").matches("[1-9][0-9]*")) {
                    return REFUSED;
                }
                orders.add(new String[] {location, f.get("f2"), f.get("f3")});
                return OK;
            case "GetLInfo":
                for (Kit kit : own) {
                    if (("T".equals(f.get("f2")) ? kit.ups : kit.serial).equals(f.get("f3"))) {
                        return out.append(el("lstatus", kit.status)).append("<llinerinfo>")
                                .append(el("f1", kit.key)).append(el("f2", kit.status)).append(el("f3", kit.serial))
                                .append(el("f4", kit.ups)).append(el("f5", kit.lbs))
                                .append(el("f6", kit.installDate)).append("</llinerinfo>").toString();
                    }
                }
                return REFUSED;
            case "GetLU":
                out.append("<uNs>");
                for (String user : users.getOrDefault(location, List.of())) {
                    out.append(el("uN", user));
                }
                return out.append("</uNs>").toString();
            case "PutLShip":
            case "PutLInstall":
                Kit kit = kits.get(f.get("f2"));
                if (kit == null || !kit.location.equals(location) || !kit.status.equals("2")) {
                    return REFUSED;
                }
                if (op.equals("PutLShip")) {
                    String[] dayTime = f.get("f4").split(" ");
                    kit.status = "3";
                    kit.shipDate = dayTime[0];
                    kit.shipTime = dayTime.length > 1 ? dayTime[1] : "";
                    kit.lbs = f.get("f5");
                    kit.shipWitness1 = f.get("f6");
                    kit.shipWitness2 = f.get("f7");
                } else {
                    String[] dayTime = f.get("f3").split(" ");
                    kit.installDate = dayTime[0];
                    kit.installTime = dayTime.length > 1 ? dayTime[1] : "";
                    kit.installWitness1 = f.get("f4");
                    kit.installWitness2 = f.get("f5");
                }
                return OK;
            default:
                return REFUSED;
        }
    }

    /** f1..f15 of GETLHistory: pounds and counts of destroyed kits, kits on hand, start date. */
    private String history(List<Kit> own, String location) {
        LocalDate today = LocalDate.now();
        int[] lbs = new int[4], count = new int[4];
        int remaining = 0;
        for (Kit kit : own) {
            if (kit.status.equals("2") && kit.installDate.isEmpty()) {
                remaining++;
            }
            if (kit.destroyed.isEmpty()) {
                continue;
            }
            LocalDate day = LocalDate.parse(kit.destroyed, DAY);
            boolean[] in = {day.getYear() == today.getYear(), true,
                    day.isAfter(today.minusDays(31)), day.isAfter(today.minusDays(91))};
            for (int i = 0; i < in.length; i++) {
                if (in[i]) {
                    lbs[i] += Integer.parseInt(kit.lbs);
                    count[i]++;
                }
            }
        }
        Object[] fields = {lbs[0], lbs[1], "", lbs[2], lbs[3], "", "", "", remaining,
                programStart.get(location).format(DAY), count[0], count[1], "", count[2], count[3]};
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < fields.length; i++) {
            out.append(el("f" + (i + 1), fields[i]));
        }
        return out.toString();
    }
}
