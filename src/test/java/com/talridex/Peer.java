/*
 * Second XMPP user for the start command, all in static state. act sends each peer action to
 * create, accept, near or send. create adds a user row to BackendServer, opens an account on the
 * XMPP server, logs in and installs receive. receive records incoming messages and presences and
 * notes a subscription request in asking. accept consumes asking and keeps it in accepted, which
 * send uses when no app user is logged in. printReceived drains what receive collected. elsewhere
 * logs the app's own account in on a separate connection.
 */
package com.talridex;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.talridex.service.ReConnectService;
import com.talridex.stub.BackendServer;

import org.jivesoftware.smack.AccountManager;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

/**
 * The start command's second account (README "Start"): a backend user with its own plain Smack
 * client on prosody, driven by the script's peer actions, the other side of a friendship or chat
 * with the app's user. It prints what its client receives.
 */
final class Peer {

	/**
	 * The peer's client: null until the first peer action, then replaced by each later one.
	 */
	private static XMPPConnection connection;
	/** The app's own account logged in on another device (elsewhere). */
	private static XMPPConnection elsewhere;
	/**
	 * The peer's backend user info id, used by near and accept.
	 */
	private static int userInfoId;
	/** The bare jid whose subscription request waits for peer-accept. */
	private static String asking;
	/** The bare jid the peer accepted: peer-send writes to it while the app is logged out. */
	private static String accepted;
	/**
	 * Filled on Smack's listener thread and drained on the test thread, so both sides lock it.
	 */
	private static final List<String> received = new ArrayList<String>();

	private Peer() {
	}

	/** peer NAME, peer-accept, peer-near LAT LNG, peer-send TEXT. */
	static void act(String action, String argument) throws Exception {
		// Any action other than peer, peer-accept and peer-near is handled as peer-send.
		switch (action) {
		case "peer":
			create(argument);
			break;
		case "peer-accept":
			accept();
			break;
		case "peer-near":
			// Split on single spaces; LAT and LNG are the first two parts.
			near(argument.split(" "));
			break;
		default:
			send(argument);
			break;
		}
	}

	/** A registered user (as user_register.do makes one) whose client is logged in and answers requests itself. */
	private static void create(String name) throws Exception {
		if (connection != null) {
			// A new peer ends the previous peer's session.
			connection.disconnect();
		}
		BackendServer backend = TestHosts.backend();
		// The id has at least 8 digits. The phone takes its last 8 digits, zero-padded: 123456789
		// gives 23456789.
		int userId = ThreadLocalRandom.current().nextInt(10000000, 2000000000);
		userInfoId = backend.nextId();
		String phone = "138" + String.format("%08d", userId % 100000000);
		String email = "peer" + userId + "@example.com";
		JsonObject user = new JsonObject();
		user.addProperty("userId", userId);
		user.addProperty("userInfoId", userInfoId);
		user.addProperty("phone", phone);
		user.addProperty("phoneStatus", 1);
		user.addProperty("email", email);
		user.addProperty("emailStatus", 1);
		user.addProperty("nickname", name);
		user.addProperty("gender", 1);
		user.addProperty("passwordStatus", 1);
		user.addProperty("userType", 0);
		user.add("tagList", new JsonArray());
		user.addProperty("password", "secret" + userId);
		// Written straight into the backend's user table, not sent through a registration request.
		backend.table("user").add(user);

		ConnectionConfiguration config = new ConnectionConfiguration("127.0.0.1", 5222, "localhost");
		config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
		connection = new XMPPConnection(config);
		connection.connect();
		// The account uses the same id and password as the backend row, so both logins match.
		new AccountManager(connection).createAccount(String.valueOf(userId), "secret" + userId);
		connection.login(String.valueOf(userId), "secret" + userId, "peer");
		// Manual mode leaves subscription requests waiting until peer-accept answers them.
		connection.getRoster().setSubscriptionMode(Roster.SubscriptionMode.manual);
		// Only messages and presences reach receive.
		connection.addPacketListener(Peer::receive, packet -> packet instanceof Message || packet instanceof Presence);
		// A new peer starts with no waiting request.
		asking = null;
		System.out.println("peer " + name + ": userId " + userId + ", userInfoId " + userInfoId
				+ ", phone " + phone + ", email " + email + ", jid " + userId + "@localhost");
	}

	/**
	 * The app's account logs in on another device: a client with the app's user id, password and
	 * resource (LoginTask's XmppConnectionManager.appName), so prosody ends the app's session with a conflict.
	 */
	static void elsewhere() throws Exception {
		com.talridex.entity.LoginConfig config = ReConnectService.getLoginConfig(RuntimeEnvironment.getApplication());
		ConnectionConfiguration device = new ConnectionConfiguration("127.0.0.1", 5222, "localhost");
		device.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
		// a device the app's next login ends stays off (Smack reads prosody's conflict as "text" and would reconnect it)
		device.setReconnectionAllowed(false);
		// Each call ends the earlier other-device session before logging in again.
		if (elsewhere != null) {
			elsewhere.disconnect();
		}
		elsewhere = new XMPPConnection(device);
		elsewhere.connect();
		// Logs in with the app's stored user id, password and resource, so this session has the
		// same full jid as the app's.
		elsewhere.login(String.valueOf(config.getUserId()), config.getPassword(), com.talridex.xmpp.XmppConnectionManager.appName);
		System.out.println("another device: logged in as " + elsewhere.getUser());
	}

	private static void receive(Packet packet) {
		// The resource is cut off so lines show bare jids; a packet without a sender gets an empty
		// name.
		String from = packet.getFrom() == null ? "" : packet.getFrom().split("/")[0];
		String line;
		if (packet instanceof Message) {
			Message message = (Message) packet;
			// Messages without a body are not recorded.
			if (message.getBody() == null) {
				return;
			}
			line = "message from " + from + ": " + message.getBody()
					+ " (chattype " + message.getProperty("imchatmsg.chattype") + ")";
		} else {
			Presence presence = (Presence) packet;
			// Presences from the peer's own account are ignored.
			if (from.equals(connection.getUser().split("/")[0])) {
				return;
			}
			if (presence.getType() == Presence.Type.subscribe) {
				// Only the latest requester is kept; an earlier one is overwritten.
				asking = from;
			}
			line = "presence " + presence.getType() + " from " + from
					+ (presence.getProperty("message") == null ? "" : ": " + presence.getProperty("message"));
		}
		synchronized (received) {
			received.add(line);
		}
	}

	/** Prints what the peer's client received since the last call. */
	static void printReceived() {
		// Printing and clearing under one lock, so a line added in between is not lost.
		synchronized (received) {
			for (String line : received) {
				System.out.println("peer got: " + line);
			}
			received.clear();
		}
	}

	/**
	 * Accepts the waiting request as the app's accepting side does (AddFriendRunnable, type 2):
	 * approves the subscription, subscribes back, and records the friendship both ways on the backend.
	 */
	private static void accept() throws Exception {
		// With no peer or no waiting request this only prints.
		if (connection == null || asking == null) {
			System.out.println("peer: no request to accept");
			return;
		}
		Presence subscribed = new Presence(Presence.Type.subscribed);
		subscribed.setTo(asking);
		connection.sendPacket(subscribed);
		// Adding the requester to the roster also sends a subscription back to it.
		connection.getRoster().createEntry(asking, null, null);
		// The requester's backend row is found by the jid's local part as userId; an unknown user
		// gives info id 0.
		JsonObject other = TestHosts.backend().find("user", "userId", Integer.parseInt(asking.split("@")[0]));
		int otherInfoId = other == null ? 0 : other.get("userInfoId").getAsInt();
		// Both directions are posted, the requester's first, and each reply prints as returned.
		System.out.println("peer: accepted " + asking + ", im_addFriend " + addFriend(otherInfoId, userInfoId)
				+ " " + addFriend(userInfoId, otherInfoId));
		accepted = asking;
		asking = null;
	}

	private static String addFriend(int me, int friend) throws Exception {
		JsonObject submit = new JsonObject();
		submit.addProperty("userInfoId", me);
		submit.addProperty("friendUserInfoId", friend);
		// Posts one direction of the friendship; accept calls it twice.
		return post("im/im_addFriend.do", submit);
	}

	/** The peer shares its place (LAT LNG) as the app's nearby tab does, for the app's nearby people. */
	private static void near(String[] place) throws Exception {
		JsonObject submit = new JsonObject();
		submit.addProperty("userInfoId", userInfoId);
		submit.addProperty("lat", Double.parseDouble(place[0]));
		submit.addProperty("lng", Double.parseDouble(place[1]));
		System.out.println("peer: near_updateUserLocation " + post("near/near_updateUserLocation.do", submit));
	}

	/**
	 * Sends the JSON as the URL-encoded submit form field and returns the raw reply. An error
	 * status makes getInputStream throw.
	 */
	private static String post(String path, JsonObject submit) throws Exception {
		HttpURLConnection http = (HttpURLConnection) new URL(TestHosts.backend().url() + path).openConnection();
		http.setDoOutput(true);
		http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		OutputStream out = http.getOutputStream();
		out.write(("submit=" + URLEncoder.encode(submit.toString(), "UTF-8")).getBytes(StandardCharsets.UTF_8));
		out.close();
		InputStream in = http.getInputStream();
		String reply = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		in.close();
		return reply;
	}

	/** A text to the app's logged-in user, with the properties the app's ChatMessageSender sets for a friend chat. */
	private static void send(String text) throws Exception {
		if (connection == null) {
			System.out.println("peer: no peer");
			return;
		}
		// A logged-in app user is addressed by id. With id 0 the jid accepted earlier is used,
		// which is null if none was accepted.
		int userId = ReConnectService.getLoginConfig(RuntimeEnvironment.getApplication()).getUserId();
		String to = userId != 0 ? userId + "@localhost" : accepted;
		Message message = new Message(to, Message.Type.chat);
		message.setBody(text);
		message.setProperty("imchatmsg.contenttype", 0);
		message.setProperty("imchatmsg.chattype", 0);
		message.setProperty("imchatmsg.fromusertype", 0);
		message.setProperty("imchatmsg.tousertype", 0);
		message.setProperty("imchatmsg.receivetype", 0);
		message.setProperty("imchatmsg.groupchange", 0);
		message.setProperty("imchatmsg.deluserid", 0);
		message.setProperty("imchatmsg.voicetime", 0);
		connection.getChatManager().createChat(to, null).sendMessage(message);
		System.out.println("peer: sent to " + to + ": " + text);
	}
}
