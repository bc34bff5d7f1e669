/*
 * Stand-in for the SCM web service, for trying and testing the plug-in on one machine.
 * It is not the real service: it answers the requests the plug-in sends from the data file given
 * on its command line (stubs/endevor-data.txt), filtering that data by each request.
 *
 *   java stubs/EndevorServiceStandIn.java PORT DATAFILE      (listens on 127.0.0.1:PORT)
 *
 * SOAP 1.1 at /EndevorService/services/EndevorService (namespace urn:EndevorService): getVersion,
 * getConfigurations, getType, getSubSystem, getProcessorGroup, getElementSummary, submitSCL. The
 * list operations read the SCL statement (ENV, SYS, SUB, TYPE, STA and the name, with the
 * wildcards * and ?). A wrong user or password answers return code 20, reason 34; an unknown
 * operation or a malformed request answers a SOAP fault.
 * REST at /EndevorService/rest/{datasource}/packages[/{name}] with Basic credentials and the
 * query parameters status, type, enterprise, promotion, targetenv, targetstg and approver.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class EndevorServiceStandIn {

    static final String NS = "urn:EndevorService";
    static final List<String> KEYS = List.of("ENV", "SYS", "SUB", "TYPE", "STA");
    static final Pattern NAME = Pattern.compile("[A-Z0-9#@$*?]+");

    /** Records of the data file by kind; each record is its fields after the kind. */
    static final Map<String, List<String[]>> data = new HashMap<>();

    static class Fault extends Exception {
        Fault(String message) {
            super(message);
        }
    }

    public static void main(String[] args) throws Exception {
        for (String line : Files.readAllLines(Path.of(args[1]))) {
            if (line.isBlank() || line.startsWith("#")) continue;
            String[] f = line.trim().split("\\s+");
            int limit = f[0].equals("configuration") ? 3 : f[0].equals("package") ? 11 : 0;
            f = limit > 0 ? line.trim().split("\\s+", limit) : f;
            data.computeIfAbsent(f[0], k -> new ArrayList<>()).add(Arrays.copyOfRange(f, 1, f.length));
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.parseInt(args[0])), 0);
        server.createContext("/EndevorService/services/EndevorService", EndevorServiceStandIn::soap);
        server.createContext("/EndevorService/rest/", EndevorServiceStandIn::rest);
        server.start();
        System.err.println("Web service stand-in listening on 127.0.0.1:" + args[0]);
    }

    static List<String[]> records(String kind) {
        return data.getOrDefault(kind, List.of());
    }

    static void send(HttpExchange ex, int code, String type, String body) throws IOException {
        byte[] b = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().add("Content-Type", type);
        ex.sendResponseHeaders(code, b.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(b);
        }
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    static boolean matches(String value, String pattern) {
        return value.matches(pattern.replace("*", ".*").replace("?", "."));
    }

    // ---------------------------------------------------------------- SOAP

    static void soap(HttpExchange ex) throws IOException {
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        String answer;
        int code = 200;
        try {
            if (type.contains("multipart")) {   // MTOM: the envelope is the first part
                String boundary = type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
                String part = body.split(Pattern.quote("--" + boundary))[1];
                body = part.substring(part.indexOf("\r\n\r\n") + 4);
            }
            Element operation = firstElement(envelopeBody(body));
            if (operation == null) throw new Fault("No operation in the request");
            answer = "<ns:" + operation.getLocalName() + "Response xmlns:ns=\"" + NS + "\">" + operate(operation)
                    + "</ns:" + operation.getLocalName() + "Response>";
        } catch (Fault f) {
            code = 500;
            answer = "<soapenv:Fault><faultcode>soapenv:Client</faultcode><faultstring>" + esc(f.getMessage())
                    + "</faultstring></soapenv:Fault>";
        } catch (Exception e) {
            code = 500;
            answer = "<soapenv:Fault><faultcode>soapenv:Client</faultcode><faultstring>Malformed request: "
                    + esc(String.valueOf(e.getMessage())) + "</faultstring></soapenv:Fault>";
        }
        send(ex, code, "text/xml; charset=UTF-8", "<?xml version='1.0' encoding='UTF-8'?><soapenv:Envelope "
                + "xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\"><soapenv:Body>" + answer
                + "</soapenv:Body></soapenv:Envelope>");
    }

    static Element envelopeBody(String xml) throws Exception {
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        dbf.setNamespaceAware(true);
        Element envelope = dbf.newDocumentBuilder().parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
        for (Node n = envelope.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && n.getLocalName().equals("Body")) return (Element) n;
        }
        throw new Fault("No SOAP body");
    }

    static Element firstElement(Element parent) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) return (Element) n;
        }
        return null;
    }

    static String child(Element parent, String name) throws Fault {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && n.getLocalName().equals(name)) return n.getTextContent().trim();
        }
        throw new Fault("Missing " + name);
    }

    static Element childElement(Element parent, String name) throws Fault {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && n.getLocalName().equals(name)) return (Element) n;
        }
        throw new Fault("Missing " + name);
    }

    static String operate(Element op) throws Fault {
        switch (op.getLocalName()) {
            case "getVersion":
                return "<ns:return>" + records("version").get(0)[0] + "</ns:return>";
            case "getConfigurations": {
                StringBuilder sb = new StringBuilder();
                for (String[] c : records("configuration")) {
                    sb.append("<ns:return><ns:name>").append(c[0]).append("</ns:name><ns:description>")
                            .append(esc(c[1])).append("</ns:description></ns:return>");
                }
                return sb.toString();
            }
            case "getType":
            case "getSubSystem":
            case "getProcessorGroup":
            case "getElementSummary":
            case "submitSCL":
                break;
            default:
                throw new Fault("Unknown operation " + op.getLocalName());
        }
        Element login = childElement(op, "loginProperties");
        String statement = child(childElement(op, "scl"), "statement");
        String[] user = null;
        for (String[] u : records("user")) {
            if (u[0].equals(child(login, "userId"))) user = u;
        }
        boolean submit = op.getLocalName().equals("submitSCL");
        if (user == null || !user[1].equals(child(login, "password"))) {
            String message = "API0034E USER OR PASSWORD IS NOT VALID";
            return submit ? resultFields("20", "34", message) : result("20", "34", message, "");
        }
        String source = child(login, "dataSource");
        if (records("configuration").stream().noneMatch(c -> c[0].equals(source))) {
            String message = "API0012E CONFIGURATION " + source + " IS NOT DEFINED";
            return submit ? resultFields("12", "0", message) : result("12", "0", message, "");
        }
        Map<String, String> scl = parse(statement);
        System.err.println(op.getLocalName() + " [" + user[0] + "@" + source + "] " + statement);
        if (submit) {
            return submit(scl, statement);
        }
        // record kind, the fields the request filters on, the element names of the fields
        String kind, filter, item;
        String[] fields, names;
        switch (op.getLocalName()) {
            case "getType":
                kind = "type"; item = "type"; filter = "ENV STA - - SYS NAME";
                names = new String[] { "envName", "stgId", "stgName", "stgNum", "sysName", "typeName" };
                break;
            case "getSubSystem":
                kind = "subsystem"; item = "subSystem"; filter = "ENV STA SYS NAME";
                names = new String[] { "envName", "stgId", "sysName", "sbsName" };
                break;
            case "getProcessorGroup":
                kind = "procgroup"; item = "processorGroup"; filter = "ENV STA SYS TYPE NAME -";
                names = new String[] { "envName", "stgId", "sysName", "typeName", "procGroupName", "procType" };
                break;
            default:
                kind = "element"; item = "elementSummary"; filter = "ENV STA SYS SUB TYPE NAME";
                names = new String[] { "envName", "stgId", "sysName", "sbsName", "typeName", "elmName" };
        }
        fields = filter.split(" ");
        StringBuilder rows = new StringBuilder();
        int count = 0;
        for (String[] r : records(kind)) {
            boolean match = true;
            for (int i = 0; i < fields.length; i++) {
                if (!fields[i].equals("-") && !matches(r[i], scl.getOrDefault(fields[i], "*"))) match = false;
            }
            if (!match) continue;
            count++;
            rows.append("<ns:").append(item).append(">");
            for (int i = 0; i < names.length; i++) {
                rows.append("<ns:").append(names[i]).append(">").append(r[i]).append("</ns:").append(names[i]).append(">");
            }
            rows.append("</ns:").append(item).append(">");
        }
        return count == 0
                ? result("4", "0", "API0004W NO MATCHING " + kind.toUpperCase() + " FOUND", "")
                : result("0", "0", "API0000I " + count + " " + kind.toUpperCase() + " RECORDS RETURNED", rows.toString());
    }

    /** A result with the message also in an APIMSGS data set, followed by the rows. */
    static String result(String rc, String reason, String message, String rows) {
        return "<ns:result>" + resultFields(rc, reason, message) + "</ns:result>" + rows;
    }

    /** The fields of a result: submitSCL answers them as its response's content. */
    static String resultFields(String rc, String reason, String message) {
        String apimsgs = Base64.getEncoder().encodeToString(message.getBytes(StandardCharsets.UTF_8));
        return "<ns:returnCode>" + rc + "</ns:returnCode><ns:reasonCode>" + reason + "</ns:reasonCode><ns:message>"
                + esc(message) + "</ns:message><ns:attachments><ns:DDName>APIMSGS</ns:DDName><ns:DD>" + apimsgs
                + "</ns:DD></ns:attachments>";
    }

    /**
     * "LIST TYPE COBOL FROM ENV DEV SYS FIN OPTIONS ..." or "MOVE ELEMENT 'X' FROM ENV ..." gives
     * VERB, NAME and the ENV, SYS, SUB, TYPE, STA values; a key without a value stands for "*".
     */
    static Map<String, String> parse(String statement) throws Fault {
        List<String> t = new ArrayList<>(Arrays.asList(statement.trim().replace("'", "").split("\\s+")));
        Map<String, String> scl = new HashMap<>();
        if (t.size() < 4) throw new Fault("Invalid SCL: " + statement);
        scl.put("VERB", t.get(0));
        int i = t.get(1).equals("PROCESSOR") ? 3 : 2;
        scl.put("NAME", t.get(i));
        for (i++; i < t.size() && !t.get(i).equals("OPTIONS") && !t.get(i).equals("TO") && !t.get(i).equals("."); i++) {
            if (KEYS.contains(t.get(i))) {
                boolean value = i + 1 < t.size() && NAME.matcher(t.get(i + 1)).matches() && !KEYS.contains(t.get(i + 1))
                        && !t.get(i + 1).equals("OPTIONS");
                scl.put(t.get(i), value ? t.get(++i) : "*");
            } else if (!t.get(i).equals("FROM")) {
                throw new Fault("Invalid SCL at " + t.get(i) + ": " + statement);
            }
        }
        for (String v : scl.values()) {
            if (!NAME.matcher(v).matches()) throw new Fault("Invalid name " + v + " in SCL: " + statement);
        }
        return scl;
    }

    /** SIGNIN, RETRIEVE and MOVE of one element held in the data. */
    static String submit(Map<String, String> scl, String statement) throws Fault {
        // Only SIGNIN, RETRIEVE and MOVE are accepted and any other action answers a SOAP fault,
        // whereas the real service's SCL also takes element actions such as ADD, UPDATE, DELETE
        // and GENERATE.
        if (!List.of("SIGNIN", "RETRIEVE", "MOVE").contains(scl.get("VERB"))) throw new Fault("Unsupported action " + scl.get("VERB"));
        for (String[] e : records("element")) {
            if (e[0].equals(scl.get("ENV")) && e[1].equals(scl.get("STA")) && e[2].equals(scl.get("SYS"))
                    && e[3].equals(scl.get("SUB")) && e[4].equals(scl.get("TYPE")) && e[5].equals(scl.get("NAME"))) {
                // The data is never changed, so after a MOVE answers success a later
                // getElementSummary still lists the element at its old stage, whereas the real
                // service carries the action out.
                return resultFields("0", "0", "C1G0000I " + scl.get("VERB") + " OF ELEMENT " + e[5] + " PROCESSED: " + statement);
            }
        }
        return resultFields("8", "0", "C1G0208E ELEMENT " + scl.get("NAME") + " NOT FOUND: " + statement);
    }

    // ---------------------------------------------------------------- REST

    static void rest(HttpExchange ex) throws IOException {
        String[] path = ex.getRequestURI().getPath().substring("/EndevorService/rest/".length()).split("/");
        Map<String, List<String>> query = new HashMap<>();
        if (ex.getRequestURI().getRawQuery() != null) {
            for (String p : ex.getRequestURI().getRawQuery().split("&")) {
                String[] kv = p.split("=", 2);
                query.computeIfAbsent(kv[0], k -> new ArrayList<>()).add(URLDecoder.decode(kv.length > 1 ? kv[1] : "", StandardCharsets.UTF_8));
            }
        }
        String auth = String.valueOf(ex.getRequestHeaders().getFirst("Authorization"));
        String user = null;
        for (String[] u : records("user")) {
            String basic = "Basic " + Base64.getEncoder().encodeToString((u[0] + ":" + u[1]).getBytes(StandardCharsets.UTF_8));
            if (basic.equals(auth)) user = u[0];
        }
        System.err.println("REST GET " + ex.getRequestURI() + " [" + user + "]");
        if (user == null) {
            send(ex, 401, "application/json", "{\"returnCode\":20,\"reasonCode\":34,\"messages\":[\"API0034E USER OR PASSWORD IS NOT VALID\"]}");
            return;
        }
        if (path.length < 2 || !path[1].equals("packages") || records("configuration").stream().noneMatch(c -> c[0].equals(path[0]))) {
            send(ex, 404, "application/json", "{\"returnCode\":12,\"reasonCode\":0,\"messages\":[\"API0012E "
                    + esc(ex.getRequestURI().getPath()) + " NOT FOUND\"]}");
            return;
        }
        StringBuilder rows = new StringBuilder();
        for (String[] r : records("package")) {
            if (!r[0].equals(path[0])) continue;
            String[] p = Arrays.copyOfRange(r, 1, r.length);
            // ID STATUS TYPE ENTERPRISE PROMOTION TARGET-ENV TARGET-STAGE APPROVERS DESCRIPTION
            boolean match = path.length < 3 || path[2].equals(p[0]);
            String[][] filters = { { "status", p[1] }, { "type", p[2] }, { "enterprise", p[3] }, { "promotion", p[4] },
                    { "targetenv", p[5] }, { "targetstg", p[6] } };
            for (String[] f : filters) {
                if (query.containsKey(f[0]) && !query.get(f[0]).contains(f[1])) match = false;
            }
            if (query.containsKey("approver") && !(p[1].equals("INAPPROVAL")
                    && Arrays.asList(p[7].split(",")).containsAll(query.get("approver")))) match = false;
            if (!match) continue;
            rows.append(rows.length() == 0 ? "" : ",").append("{\"pkgId\":\"").append(p[0]).append("\",\"status\":\"").append(p[1])
                    .append("\",\"type\":\"").append(p[2]).append("\",\"enterprise\":\"").append(p[3]).append("\",\"promotion\":\"")
                    .append(p[4]).append("\",\"targetEnv\":\"").append(p[5]).append("\",\"targetStg\":\"").append(p[6])
                    .append("\",\"description\":\"").append(p[8].replace("\"", "'")).append("\"}");
        }
        send(ex, 200, "application/json", "{\"returnCode\":0,\"reasonCode\":0,\"messages\":[\"API0000I PACKAGE LIST RETURNED\"],\"data\":["
                + rows + "]}");
    }
}
