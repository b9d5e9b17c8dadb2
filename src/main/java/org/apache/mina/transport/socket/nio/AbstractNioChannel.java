/*
 * Base NIO session that holds the raw Channel, the IoProcessor serving it, a DefaultIoFilterChain
 * built on this session, and the SelectionKey it is registered with. isActive reads that key, so
 * setSelectionKey must run before isActive is called.
 */
package org.apache.mina.transport.socket.nio;

import org.apache.mina.core.filterchain.DefaultIoFilterChain;
import org.apache.mina.core.filterchain.IoFilterChain;
import org.apache.mina.core.service.IoProcessor;
import org.apache.mina.core.service.IoService;
import org.apache.mina.core.session.AbstractIoSession;

import java.nio.channels.ByteChannel;
import java.nio.channels.Channel;
import java.nio.channels.SelectionKey;

public abstract class AbstractNioChannel extends AbstractIoSession {
	public final Channel channel;
	public final IoProcessor processor;
	public final IoFilterChain pipeline;
    public SelectionKey selectionKey;
	
	public AbstractNioChannel(IoProcessor processor, IoService global, Channel channel) {
		super(global);
		this.channel = channel;
		this.processor = processor;
		pipeline = new DefaultIoFilterChain(this);
	}

    public abstract ByteChannel getChannel();

    @Override
	public IoProcessor getProcessor() {
		return processor;
	}
	@Override
	public IoFilterChain getFilterChain() {
		return pipeline;
	}
	@Override
	public final boolean isActive() {
		// A cancelled key, or one whose channel has closed, is invalid, so this turns false; with
		// no key set yet it throws NullPointerException.
		return selectionKey.isValid();
	}

    public SelectionKey getSelectionKey() {
        return selectionKey;
    }

    public void setSelectionKey(SelectionKey selectionKey) {
        this.selectionKey = selectionKey;
    }
}
