/*
 * Session for a TCP SocketChannel: it narrows the channel kept by the base class to SocketChannel
 * and exposes its Socket, its local and remote addresses and its options. The constructor creates
 * a SocketOptions whose overridden accessors go to that Socket on every call, then copies the
 * service's session config into it with setAll. The address getters return null instead of
 * throwing when the channel, its socket or the address is missing. getConfig returns that same
 * options object.
 */
package org.apache.mina.transport.socket.nio;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.file.FileRegion;
import org.apache.mina.core.RuntimeIoException;
import org.apache.mina.core.service.DefaultTransportMetadata;
import org.apache.mina.core.service.IoProcessor;
import org.apache.mina.core.service.IoService;
import org.apache.mina.core.service.TransportMetadata;
import org.apache.mina.transport.socket.AbstractSocketSessionConfig;
import org.apache.mina.transport.socket.SocketSessionConfig;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.nio.channels.SocketChannel;

public class NioSocketChannel extends AbstractNioChannel {

	// Describes this transport: NIO sockets addressed by InetSocketAddress, with the accepted message types
	public static final TransportMetadata socketType = new DefaultTransportMetadata("nio", "socket", false, true, InetSocketAddress.class, SocketSessionConfig.class, IoBuffer.class, FileRegion.class);

	/**
	 * Every option here reads or writes the live Socket of the enclosing channel; SocketException
	 * is rethrown as the unchecked RuntimeIoException.
	 */
	public class SocketOptions extends AbstractSocketSessionConfig {
        @Override
        public void setReuseAddress(boolean reuse) {
            try {
                // SO_REUSEADDR is consulted when a socket binds, so changing it on an already
                // bound socket does not alter that binding.
                NioSocketChannel.this.socket().setReuseAddress(reuse);
            } catch (SocketException e) {
                throw new RuntimeIoException(e);
            }
        }
        @Override
        public boolean isReuseAddress() {
            try {
            	return NioSocketChannel.this.socket().getReuseAddress();
            } catch (SocketException e) {
                throw new RuntimeIoException(e);
            }
        }
        @Override
        public void setTrafficClass(int tc) {
            try {
            	// Socket accepts 0 to 255 here; outside that range it throws
            	// IllegalArgumentException, which the catch below does not wrap, so it reaches the
            	// caller as is.
            	NioSocketChannel.this.socket().setTrafficClass(tc);
            } catch (SocketException e) {
                throw new RuntimeIoException(e);
            }
        }
        @Override
        public void setOobInline(boolean oobinline) {
            try {
            	// With this on, TCP urgent data arrives in the normal input stream instead of
            	// being discarded.
            	NioSocketChannel.this.socket().setOOBInline(oobinline);
            } catch (SocketException e) {
                throw new RuntimeIoException(e);
            }
        }
        @Override
        public boolean isTcpNoDelay() {
            // An unconnected socket reports false
            if (!NioSocketChannel.this.isConnected()) return false;
            // setTcpNoDelay below has no such check and writes to the socket whether or not it is
            // connected.
            try {
            	return NioSocketChannel.this.socket().getTcpNoDelay();
            } catch (SocketException e) {
                throw new RuntimeIoException(e);
            }
        }
        @Override
        public int getSoLinger() {
            // Socket reports -1 when lingering is off, so this value can be passed back to
            // setSoLinger unchanged.
            try {
            	return NioSocketChannel.this.socket().getSoLinger();
            } catch (SocketException e) {
                throw new RuntimeIoException(e);
            }
        }
        @Override
        public void setTcpNoDelay(boolean on) {
            try {
            	NioSocketChannel.this.socket().setTcpNoDelay(on);
            } catch (SocketException e) {
                throw new RuntimeIoException(e);
            }
        }
        @Override
        public void setKeepAlive(boolean keepalive) {
            try {
            	NioSocketChannel.this.socket().setKeepAlive(keepalive);
            } catch (SocketException e) {
                throw new RuntimeIoException(e);
            }
        }
        @Override
        public boolean isKeepAlive() {
            try {
            	return NioSocketChannel.this.socket().getKeepAlive();
            } catch (SocketException e) {
                throw new RuntimeIoException(e);
            }
        }
        @Override
        public void setSoLinger(int soLinger) {
            try {
                // A negative value turns lingering off
                if (soLinger < 0) {
                	NioSocketChannel.this.socket().setSoLinger(false, 0);
                } else {
                	// Lingering is given in seconds: 5 makes close wait up to 5 seconds for unsent
                	// data, and getSoLinger then reports 5, while -1 takes the branch above and
                	// reads back as -1. Socket caps values over 65535 at 65535.
                	NioSocketChannel.this.socket().setSoLinger(true, soLinger);
                }
            } catch (SocketException e) {
                throw new RuntimeIoException(e);
            }
        }
        @Override
        public void setSendBufferSize(int size) {
            try {
            	// The size is a hint to the platform, so getSendBufferSize may report a different
            	// value; a zero or negative size makes Socket throw IllegalArgumentException,
            	// which passes through unwrapped.
            	NioSocketChannel.this.socket().setSendBufferSize(size);
            } catch (SocketException e) {
                throw new RuntimeIoException(e);
            }
        }
        @Override
        public int getSendBufferSize() {
            try {
            	return NioSocketChannel.this.socket().getSendBufferSize();
            } catch (SocketException e) {
                throw new RuntimeIoException(e);
            }
        }
        @Override
        public void setReceiveBufferSize(int size) {
            try {
            	// As with the send buffer, the size is a hint that may be adjusted, and a
            	// non-positive size throws IllegalArgumentException unwrapped.
            	NioSocketChannel.this.socket().setReceiveBufferSize(size);
            } catch (SocketException e) {
                throw new RuntimeIoException(e);
            }
        }
        @Override
        public int getReceiveBufferSize() {
            try {
            	return NioSocketChannel.this.socket().getReceiveBufferSize();
            } catch (SocketException e) {
                throw new RuntimeIoException(e);
            }
        }
        @Override
        public int getTrafficClass() {
            try {
            	return NioSocketChannel.this.socket().getTrafficClass();
            } catch (SocketException e) {
                throw new RuntimeIoException(e);
            }
        }
        @Override
        public boolean isOobInline() {
            try {
            	return NioSocketChannel.this.socket().getOOBInline();
            } catch (SocketException e) {
                throw new RuntimeIoException(e);
            }
        }
	}

	/**
	 * Despite its name, config is the IoProcessor; the base constructor takes the processor first,
	 * hence the reordered arguments.
	 */
	public NioSocketChannel(IoService global, IoProcessor config, SocketChannel channel) {
		super(config, global, channel);
		this.config = new SocketOptions();
		// This runs after config is assigned, since setAll pushes the service's defaults into
		// these options, so any setter it calls writes straight to the live socket.
		this.config.setAll(global.getSessionConfig());
	}

    @Override
    public SocketChannel getChannel() {
        // The only constructor takes a SocketChannel, so this cast matches what was stored.
        return (SocketChannel) channel;
    }
    
	public final Socket socket() {
		// The Socket is fetched anew on each use, so SocketOptions and the address getters act on
		// this channel's socket.
		return ((SocketChannel) channel).socket();
	}
	
	@Override
	public TransportMetadata getTransportMetadata() {
		// One static instance, shared by every socket session.
		return socketType;
	}
	@Override
	public InetSocketAddress getLocalAddress() {
		if (channel == null) {
			return null;
		}
		Socket socket = socket();
		if (socket == null) {
			return null;
		}
		// This is null while the socket is unbound; the cast passes null through.
		return (InetSocketAddress) socket.getLocalSocketAddress();
	}
	@Override
	public InetSocketAddress getRemoteAddress() {
		if (channel == null) {
			return null;
		}
		Socket socket = socket();
		if (socket == null) {
			return null;
		}
		// This is null until the socket is connected; after close it still reports the last
		// connected peer.
		return (InetSocketAddress) socket.getRemoteSocketAddress();
	}
	@Override
	public SocketSessionConfig getConfig() {
		// The constructor stores a SocketOptions in config, so this returns the options backed by
		// the live socket.
		return (SocketSessionConfig) config;
	}
}
