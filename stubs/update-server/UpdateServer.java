// Stand-in for the update server updateinfo.vendor.example that HelperUpdate asks at start (see
// README, "Stand-ins"). A small HTTPS server on this machine: it prints each query it receives and
// answers /update/ in the reply format HelperUpdate reads, the newest version on line 0.
// Started by start.sh, which makes the key store first:
//   java UpdateServer.java NEWEST_VERSION KEYSTORE.p12 PASSWORD [PORT]

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class UpdateServer {

  public static void main(String[] args) throws Exception {
    String version = args[0];
    char[] password = args[2].toCharArray();
    int port = args.length > 3 ? Integer.parseInt(args[3]) : 443;

    KeyStore keyStore = KeyStore.getInstance("PKCS12");
    try (FileInputStream in = new FileInputStream(args[1])) {
      keyStore.load(in, password);
    }
    KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
    kmf.init(keyStore, password);
    SSLContext ssl = SSLContext.getInstance("TLS");
    ssl.init(kmf.getKeyManagers(), null, null);

    HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
    server.setHttpsConfigurator(new HttpsConfigurator(ssl));
    server.createContext("/update/", exchange -> {
      System.out.println("> " + exchange.getRequestMethod() + " " + exchange.getRequestURI());
      // Line 0 is the newest version; HelperUpdate skips lines 1 and 2 and reads text from line 3.
      byte[] body = (version + "\n\n\n").getBytes(StandardCharsets.UTF_8);
      exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
      exchange.sendResponseHeaders(200, body.length);
      try (OutputStream out = exchange.getResponseBody()) {
        out.write(body);
      }
    });
    server.start();
    System.out.println("> Update server answers " + version + " on https://updateinfo.vendor.example:" + port + "/update/");
  }
}
