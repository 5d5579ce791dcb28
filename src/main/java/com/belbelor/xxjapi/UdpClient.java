/*
 * Wraps one DatagramSocket on a system-chosen local port. It sends datagrams to a named host and
 * waits for any reply, returning only the replier's IP text. The socket lives from the constructor
 * until close(), and send and receive can be mixed freely in between.
 */
package com.belbelor.xxjapi;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

public class UdpClient {
    /**
     * 用来收发消息的UDP客户套接字
     */
    private DatagramSocket socket = null;

    /**
     * 要接收的UDP数据报的缓存
     */
    private byte[] buffer = new byte[1024];

    /**
     * 创建套接字，接收超时为5秒
     */
    public UdpClient() throws Exception {
        socket = new DatagramSocket();
        // receive() gives up with a SocketTimeoutException after 5 seconds; XueXiJi counts that as
        // a failed search.
        socket.setSoTimeout(5000);
    }

    /**
     * 给一台主机发送数据报
     *
     * @param host	:目的主机IP点分十进制
     * @param port	:目的进程端口
     * @param message	:要发送的内容
     */
    public final DatagramPacket send(String host, int port, byte[] message) throws IOException {
        DatagramPacket trans = new DatagramPacket(
                message,
                message.length,
                InetAddress.getByName(host),
                port
        );
        socket.send(trans);
        return trans;
    }

    /**
     * 接收一个数据报，返回发送方的IP地址（host和port未使用）
     *
     * @param host	:要接收的socket所在地址
     * @param port	:要接收的socket所在端口
     */
    public final String receiveSenderAddress(String host, int port) throws Exception {
        // The one 1024-byte buffer is reused for every receive; the payload is never read, only
        // the sender address.
        DatagramPacket receivedPacket = new DatagramPacket(buffer, buffer.length);
        socket.receive(receivedPacket);
        InetAddress address = receivedPacket.getAddress();
        return address.getHostAddress();
    }

    /**
     * 关闭套接字，释放端口
     */
    public void close() {
        if (socket != null) {
            socket.close();
        }
    }
}
