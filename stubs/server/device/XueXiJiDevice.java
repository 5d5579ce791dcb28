/*
 * Stand-in for the smart-piano learning device (the XueXiJi the app looks for over Wi-Fi), which
 * can't be had. It answers the app's UDP search: any datagram starting "req_search:" that reaches
 * its port gets a reply from the device's address, which is all the app reads; the key reports the
 * app sends to its data port are kept. It binds to loopback only; the app is pointed at it through
 * its search-host setting (XueXiJi.SEARCH_HOST).
 */
package device;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class XueXiJiDevice {
    /** The port the app sends its search to. */
    public static final int SEARCH_PORT = 25002;
    /** The port the app sends its key reports to (the data port its network setup names). */
    public static final int REPORT_PORT = 5000;

    private final DatagramSocket socket;
    private final DatagramSocket reportSocket;
    private final List<byte[]> reports = new CopyOnWriteArrayList<>();

    public XueXiJiDevice() throws Exception {
        socket = bind(SEARCH_PORT);
        reportSocket = bind(REPORT_PORT);
    }

    private DatagramSocket bind(int port) throws Exception {
        DatagramSocket bound = new DatagramSocket(null);
        bound.setReuseAddress(true);
        bound.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        Thread thread = new Thread(() -> serve(bound), "XueXiJiDevice:" + port);
        thread.setDaemon(true);
        thread.start();
        return bound;
    }

    /** The host to put in the app's search-host setting. */
    public String host() {
        return socket.getLocalAddress().getHostAddress();
    }

    /** The key reports received (25 bytes each), oldest first. */
    public List<byte[]> reports() {
        return reports;
    }

    public void stop() {
        socket.close();
        reportSocket.close();
    }

    /** Answers each search; keeps each other datagram as a report. */
    private void serve(DatagramSocket on) {
        byte[] buffer = new byte[1024];
        try {
            while (true) {
                DatagramPacket request = new DatagramPacket(buffer, buffer.length);
                on.receive(request);
                String text = new String(request.getData(), 0, request.getLength(), StandardCharsets.US_ASCII);
                if (text.startsWith("req_search:")) {
                    byte[] reply = "res_search:".getBytes(StandardCharsets.US_ASCII);
                    on.send(new DatagramPacket(reply, reply.length, request.getSocketAddress()));
                } else {
                    reports.add(Arrays.copyOf(request.getData(), request.getLength()));
                }
            }
        } catch (Exception e) {
            // closed by stop()
        }
    }
}
