/*
 * Stand-in for smackx's PingManager (org.jivesoftware.smackx.ping, absent from Smack 3.2.1),
 * written over Smack 3.2.1. One manager per connection. While listeners are registered it pings
 * the server every SmackConfiguration.getKeepAliveInterval() ms when the connection is
 * authenticated: an XEP-0199 IQ get <ping xmlns='urn:xmpp:ping'/> to the service, waiting
 * SmackConfiguration.getPacketReplyTimeout() ms for the reply. Any reply (result or error) shows
 * the link is alive; no reply calls every listener's pingFailed().
 */
package org.jivesoftware.smackx.ping;

import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.filter.PacketIDFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Packet;

import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public class PingManager {

	private static final Map<Connection, PingManager> INSTANCES = new WeakHashMap<Connection, PingManager>();

	private static final ScheduledExecutorService SCHEDULER = Executors.newSingleThreadScheduledExecutor(
			new ThreadFactory() {
				@Override
				public Thread newThread(Runnable r) {
					Thread thread = new Thread(r, "Smack Ping");
					thread.setDaemon(true);
					return thread;
				}
			});

	private final Connection connection;
	private final Set<PingFailedListener> listeners = new CopyOnWriteArraySet<PingFailedListener>();
	private ScheduledFuture<?> task;

	/**
	 * Unlike smackx's PingManager, which also answers the server's own pings with a result, this
	 * one registers no handler for incoming pings.
	 */
	private PingManager(Connection connection) {
		this.connection = connection;
	}

	public static synchronized PingManager getInstanceFor(Connection connection) {
		PingManager manager = INSTANCES.get(connection);
		if (manager == null) {
			manager = new PingManager(connection);
			INSTANCES.put(connection, manager);
		}
		return manager;
	}

	/**
	 * Pings run only while a listener is registered, whereas smackx's PingManager pings on its own
	 * interval whatever the listeners.
	 */
	public synchronized void registerPingFailedListener(PingFailedListener listener) {
		listeners.add(listener);
		int interval = SmackConfiguration.getKeepAliveInterval();
		if (task == null && interval > 0) {
			task = SCHEDULER.scheduleWithFixedDelay(new Runnable() {
				@Override
				public void run() {
					pingIfAuthenticated();
				}
			}, interval, interval, TimeUnit.MILLISECONDS);
		}
	}

	public synchronized void unregisterPingFailedListener(PingFailedListener listener) {
		listeners.remove(listener);
		if (listeners.isEmpty() && task != null) {
			task.cancel(false);
			task = null;
		}
	}

	private void pingIfAuthenticated() {
		if (!connection.isConnected() || !connection.isAuthenticated()) {
			return;
		}
		if (!pingServer()) {
			for (PingFailedListener listener : listeners) {
				listener.pingFailed();
			}
		}
	}

	/** Sends one XEP-0199 ping to the server and waits for any reply. */
	private boolean pingServer() {
		IQ ping = new IQ() {
			@Override
			public String getChildElementXML() {
				return "<ping xmlns='urn:xmpp:ping'/>";
			}
		};
		ping.setType(IQ.Type.GET);
		ping.setTo(connection.getServiceName());
		PacketCollector collector = connection.createPacketCollector(new PacketIDFilter(ping.getPacketID()));
		try {
			connection.sendPacket(ping);
			Packet reply = collector.nextResult(SmackConfiguration.getPacketReplyTimeout());
			return reply != null;
		} catch (RuntimeException e) {
			return false;
		} finally {
			collector.cancel();
		}
	}
}
