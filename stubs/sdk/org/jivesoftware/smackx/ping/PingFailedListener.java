/* Stand-in for smackx's PingFailedListener (org.jivesoftware.smackx.ping, absent from Smack 3.2.1): told when a periodic server ping gets no answer. */
package org.jivesoftware.smackx.ping;

public interface PingFailedListener {

	void pingFailed();
}
