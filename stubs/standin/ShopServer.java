// Stand-in for the shop's web service (SOAP 1.1, .asmx style) and its image/file host, for runs and tests on 127.0.0.1.
package standin;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

public class ShopServer {
    static final String SOAP_NS = "http://schemas.xmlsoap.org/soap/envelope/";
    static final String NS = "http://microsoft.com/webservices/";
    static final String PATH = "/WebServices/WebService.asmx";

    private final HttpServer server;
    private final Store store;
    private final File files;
    private final List<Object> methods;

    private ShopServer(int port) throws IOException {
        File seed = new File(System.getProperty("standin.seed", "stubs/standin/seed.json"));
        store = new Store(seed);
        files = new File(seed.getAbsoluteFile().getParentFile(), "files");
        methods = Arrays.<Object>asList(new AccountMethods(store), new GoodsMethods(store),
                new CartMethods(store), new BuyMethods(store));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        // No executor: requests are handled one at a time on the server's thread, so the data needs no locking.
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts the server on 127.0.0.1; port 0 takes a free port. */
    public static ShopServer start(int port) throws IOException {
        return new ShopServer(port);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The last code the SMS stand-in sent to this phone (null if none). */
    public String lastCode(String phone) {
        return store.smsLog.get(phone);
    }

    public static void main(String[] args) throws IOException {
        ShopServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("-Dzdh.service.url=http://127.0.0.1:" + s.getPort() + PATH);
        System.out.println("-Dzdh.web.url=http://127.0.0.1:" + s.getPort());
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if ("POST".equals(ex.getRequestMethod()) && PATH.equalsIgnoreCase(path)) {
                soap(ex);
            } else if ("GET".equals(ex.getRequestMethod())) {
                file(ex, path);
            } else {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            ex.close();
        }
    }

    private void soap(HttpExchange ex) throws IOException {
        String name;
        String param = "";
        try {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setNamespaceAware(true);
            f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            Element body = (Element) f.newDocumentBuilder().parse(new ByteArrayInputStream(readAll(ex.getRequestBody())))
                    .getElementsByTagNameNS(SOAP_NS, "Body").item(0);
            Element call = child(body, null);
            name = call.getLocalName();
            Element arg = child(call, "param");
            if (arg == null) arg = child(call, null);
            if (arg != null) param = arg.getTextContent();
        } catch (Exception e) {
            fault(ex, "Bad SOAP request: " + e);
            return;
        }
        for (Object area : methods) {
            Method m;
            try {
                m = area.getClass().getMethod(name, JsonObject.class);
            } catch (NoSuchMethodException e) {
                continue;
            }
            String json;
            try {
                json = Store.GSON.toJson(m.invoke(area, Store.parse(param)));
            } catch (InvocationTargetException | IllegalAccessException e) {
                Throwable cause = e.getCause() != null ? e.getCause() : e;
                cause.printStackTrace();
                fault(ex, "Server error in " + name + ": " + cause);
                return;
            }
            String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + SOAP_NS + "\"><soap:Body>"
                    + "<" + name + "Response xmlns=\"" + NS + "\"><" + name + "Result>" + escape(json) + "</" + name + "Result></"
                    + name + "Response></soap:Body></soap:Envelope>";
            send(ex, 200, "text/xml; charset=utf-8", xml.getBytes(StandardCharsets.UTF_8));
            return;
        }
        fault(ex, "Unknown method: " + name);
    }

    /** The first element child of parent, or the first one with this local name. */
    private static Element child(Element parent, String localName) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && (localName == null || localName.equals(n.getLocalName()))) return (Element) n;
        }
        return null;
    }

    private void fault(HttpExchange ex, String message) throws IOException {
        String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + SOAP_NS + "\"><soap:Body><soap:Fault>"
                + "<faultcode>soap:Server</faultcode><faultstring>" + escape(message) + "</faultstring></soap:Fault></soap:Body></soap:Envelope>";
        send(ex, 500, "text/xml; charset=utf-8", xml.getBytes(StandardCharsets.UTF_8));
    }

    /** Uploaded images first, then the files under stubs/standin/files/. */
    private void file(HttpExchange ex, String path) throws IOException {
        byte[] data = store.uploads.get(path);
        if (data == null) {
            File f = new File(files, path).getCanonicalFile();
            if (f.isFile() && f.getPath().startsWith(files.getCanonicalPath() + File.separator)) data = Files.readAllBytes(f.toPath());
        }
        if (data == null) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = path.endsWith(".png") ? "image/png" : path.endsWith(".jpg") ? "image/jpeg"
                : path.endsWith(".apk") ? "application/vnd.android.package-archive" : "application/octet-stream";
        send(ex, 200, type, data);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length);
        OutputStream out = ex.getResponseBody();
        out.write(data);
        out.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
