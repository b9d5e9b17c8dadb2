package net.valrenia;

import core.AbstractChannel;

import transport.ChannelConfig;
import transport.ChannelService;

import java.nio.channels.ByteChannel;
import java.nio.channels.Channel;
import java.nio.channels.SelectionKey;

import pipeline.DefaultPipeline;
import pipeline.Pipeline;

public abstract class AbstractNioChannel extends AbstractChannel {
	public final Channel channel;
	public final ChannelConfig config;
	public final Pipeline pipeline;
    /**
     * Must be set through setSelectionKey before isActive is called, which reads it directly.
     */
    public SelectionKey selectionKey;
	
	public AbstractNioChannel(ChannelConfig config, ChannelService global, Channel channel) {
		super(global);
		this.channel = channel;
		this.config = config;
		// The pipeline is handed this channel while the constructor is still running.
		pipeline = new DefaultPipeline(this);
	}

    public abstract ByteChannel getByteChannel();

    @Override
	public ChannelConfig getConfig() {
		return config;
	}
	@Override
	public Pipeline getPipeline() {
		return pipeline;
	}
	@Override
	public final boolean isActive() {
		// False once the key is cancelled, its channel closed or its selector closed.
		return selectionKey.isValid();
	}

    public SelectionKey getSelectionKey() {
        return selectionKey;
    }

    public void setSelectionKey(SelectionKey selectionKey) {
        this.selectionKey = selectionKey;
    }
}
