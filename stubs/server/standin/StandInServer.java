// Stand-in for the hosts the app talks to, which this machine lacks: the speed-test file host, the
// SDK's config server (part of the ad service) and a DNS server. Test-only; runs by hand too:
//   mvn -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=standin.StandInServer
// HTTP on 127.0.0.1 (the test JVM reaches it as its proxy, so any host name lands here):
//   GET /test/1.gif -> 451293 bytes (chunked, with no length, while gifWithoutLength is set); any POST -> config.json, XOR-ed with the SDK's key and Base64-coded
//   as the SDK reads it; anything else -> 404.
// DNS over UDP on 127.0.0.1: A records for the names in the hosts file beside this folder, NXDOMAIN else.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import org.xbill.DNS.ARecord;
import org.xbill.DNS.DClass;
import org.xbill.DNS.Flags;
import org.xbill.DNS.Message;
import org.xbill.DNS.Rcode;
import org.xbill.DNS.Record;
import org.xbill.DNS.Section;
import org.xbill.DNS.Type;

public class StandInServer {
    public static final int GIF_SIZE = 451293;
    private static final int CONFIG_KEY = 0xb6;
    private static boolean started;
    public static volatile boolean gifWithoutLength;

    public static void main(String[] args) throws Exception {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 18321, args.length > 1 ? Integer.parseInt(args[1]) : 53,
                Path.of("stubs/server"));
        System.out.println("stand-in server running");
    }

    /** Starts both servers once per class loader; a port already taken means another copy serves. */
    public static synchronized void start(int httpPort, int dnsPort, Path dir) throws IOException {
        if (started) return;
        started = true;
        Map<String, InetAddress> hosts = new HashMap<>();
        for (String line : Files.readAllLines(dir.resolve("hosts"))) {
            String[] cols = line.trim().split("\\s+");
            for (int i = 1; i < cols.length; i++) {
                hosts.put(cols[i].toLowerCase() + ".", InetAddress.getByName(cols[0]));
            }
        }
        byte[] config = Files.readAllBytes(dir.resolve("config.json"));
        for (int i = 0; i < config.length; i++) {
            config[i] ^= CONFIG_KEY;
        }
        byte[] encoded = Base64.getEncoder().encode(config);
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", httpPort), 0);
            http.createContext("/", exchange -> answer(exchange, encoded));
            http.start();
            DatagramSocket dns = new DatagramSocket(new InetSocketAddress("127.0.0.1", dnsPort));
            Thread thread = new Thread(() -> serveDns(dns, hosts), "stand-in dns");
            thread.setDaemon(true);
            thread.start();
        } catch (java.net.BindException e) {
            System.out.println("stand-in server: port taken, assuming it already runs: " + e.getMessage());
        }
    }

    private static void answer(HttpExchange exchange, byte[] config) throws IOException {
        exchange.getRequestBody().readAllBytes();
        byte[] body;
        if ("POST".equals(exchange.getRequestMethod())) {
            body = config;
        } else if ("GET".equals(exchange.getRequestMethod()) && "/test/1.gif".equals(exchange.getRequestURI().getPath())) {
            body = new byte[GIF_SIZE];
        } else {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.sendResponseHeaders(200, gifWithoutLength && body.length == GIF_SIZE ? 0 : body.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(body);
        }
    }

    private static void serveDns(DatagramSocket socket, Map<String, InetAddress> hosts) {
        byte[] buf = new byte[512];
        while (!socket.isClosed()) {
            try {
                DatagramPacket packet = new DatagramPacket(buf, buf.length);
                socket.receive(packet);
                Message query = new Message(java.util.Arrays.copyOf(packet.getData(), packet.getLength()));
                Record question = query.getQuestion();
                Message reply = new Message(query.getHeader().getID());
                reply.getHeader().setFlag(Flags.QR);
                reply.getHeader().setFlag(Flags.RA);
                if (query.getHeader().getFlag(Flags.RD)) reply.getHeader().setFlag(Flags.RD);
                reply.addRecord(question, Section.QUESTION);
                InetAddress address = hosts.get(question.getName().toString().toLowerCase());
                if (address == null) {
                    reply.getHeader().setRcode(Rcode.NXDOMAIN);
                } else if (question.getType() == Type.A) {
                    reply.addRecord(new ARecord(question.getName(), DClass.IN, 60, address), Section.ANSWER);
                }
                byte[] wire = reply.toWire();
                socket.send(new DatagramPacket(wire, wire.length, packet.getSocketAddress()));
            } catch (IOException e) {
                System.out.println("stand-in dns: " + e.getMessage());
            }
        }
    }
}
