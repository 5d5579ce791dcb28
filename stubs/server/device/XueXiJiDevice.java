/*
 * Stand-in for the smart-piano learning device (the XueXiJi the app looks for over Wi-Fi), which
 * can't be had. It answers the app's UDP search: any datagram starting "req_search:" that reaches
 * its port gets a reply from the device's address, which is all the app reads. It binds to
 * loopback only; the app is pointed at it through its search-host setting (XueXiJi.SEARCH_HOST).
 */
package device;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class XueXiJiDevice {
    /** The port the app sends its search to. */
    public static final int SEARCH_PORT = 25002;

    private final DatagramSocket socket;
    private volatile int searches = 0;

    public XueXiJiDevice() throws Exception {
        socket = new DatagramSocket(null);
        socket.setReuseAddress(true);
        socket.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), SEARCH_PORT));
        Thread thread = new Thread(this::serve, "XueXiJiDevice");
        thread.setDaemon(true);
        thread.start();
    }

    /** The host to put in the app's search-host setting. */
    public String host() {
        return socket.getLocalAddress().getHostAddress();
    }

    /** How many searches were answered. */
    public int searches() {
        return searches;
    }

    public void stop() {
        socket.close();
    }

    private void serve() {
        byte[] buffer = new byte[1024];
        try {
            while (true) {
                DatagramPacket request = new DatagramPacket(buffer, buffer.length);
                socket.receive(request);
                String text = new String(request.getData(), 0, request.getLength(), StandardCharsets.US_ASCII);
                if (text.startsWith("req_search:")) {
                    byte[] reply = "res_search:".getBytes(StandardCharsets.US_ASCII);
                    socket.send(new DatagramPacket(reply, reply.length, request.getSocketAddress()));
                    searches++;
                }
            }
        } catch (Exception e) {
            // closed by stop()
        }
    }
}
