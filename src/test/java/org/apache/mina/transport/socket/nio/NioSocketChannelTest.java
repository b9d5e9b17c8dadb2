/*
 * Checks that the SocketSessionConfig of a NioSocketChannel reads and writes the options of the
 * live client socket it wraps, using a loopback server on an ephemeral port. It also checks that
 * an option set earlier on the acceptor's session config is applied to the socket when the channel
 * is built.
 */
package org.apache.mina.transport.socket.nio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.apache.mina.transport.socket.SocketSessionConfig;
import org.apache.mina.transport.socket.nio.NioSocketAcceptor;
import org.junit.Test;

import java.net.InetSocketAddress;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;

public class NioSocketChannelTest {

    @Test
    public void optionsReadAndWriteTheLiveSocket() throws Exception {
        NioSocketAcceptor service = new NioSocketAcceptor();
        // Keep-alive is set on the acceptor before the channel exists, and the check after
        // construction shows the channel copied it onto the socket.
        service.getSessionConfig().setKeepAlive(true);
        try (ServerSocketChannel server = ServerSocketChannel.open()) {
            // Port 0 makes the system pick a free port.
            server.bind(new InetSocketAddress("127.0.0.1", 0));
            try (SocketChannel client = SocketChannel.open(server.getLocalAddress());
                 SocketChannel accepted = server.accept()) {
                NioSocketChannel channel = new NioSocketChannel(service, null, client);
                SocketSessionConfig options = channel.getConfig();
                assertTrue(client.socket().getKeepAlive());

                options.setTcpNoDelay(true);
                assertTrue(client.socket().getTcpNoDelay());
                options.setSoLinger(3);
                assertEquals(3, client.socket().getSoLinger());
                // -1 turns lingering off, and the getter reports it back as -1.
                options.setSoLinger(-1);
                assertEquals(-1, options.getSoLinger());
                options.setKeepAlive(false);
                assertFalse(options.isKeepAlive());
                // The remote address is the server's address, as seen from the client socket.
                assertEquals(server.getLocalAddress(), channel.getRemoteAddress());
                assertEquals(client, channel.getChannel());
            }
        } finally {
            // The acceptor is disposed in finally, so it is released even when an assertion fails.
            service.dispose();
        }
    }
}
