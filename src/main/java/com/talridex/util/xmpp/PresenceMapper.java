/*
 * Turns a Smack Presence into a number so that presences can be ranked against each other. An
 * unavailable presence ranks 100. An available presence is ranked by its mode through the lazily
 * built modeCodes table: chat 600, available 500, dnd 400, away 300 and xa 200, while a presence
 * with no mode ranks 500.
 */
package com.talridex.util.xmpp;

import org.jivesoftware.smack.packet.Presence;

public class PresenceMapper {
	private static int[] modeCodes;
	 /**
     * 根据Smack的Presence类型，获取对应的数字。
     * 可以根据此数字比较presence状态的优先级。
     */
    public static int getPresencePriority(Presence presence) {
		int result = 500;
		if (presence.getType().equals(
				Presence.Type.unavailable))
			result = 100;
		else {
			Presence.Mode mode = presence.getMode();
			int priority = 100;
			if (mode == null)
				priority = 500;
			else {
				// For example, away maps to code 3 and so to 300. A mode with no assigned code
				// reads 0, falls to the default case and keeps 100.
				switch (getModeCodes()[mode.ordinal()]) {
				case 1:
					priority = 600;
					break;
				case 2:
					priority = 500;
					break;
				case 3:
					priority = 300;
					break;
				case 4:
					priority = 200;
					break;
				case 5:
					priority = 400;
					break;
				default:
					break;
				}
			}
			result = priority;
		}
		return result;
    }
    
    /**
     * Builds a table indexed by mode ordinal once and caches it. Each assignment is guarded, so a
     * mode constant that does not exist at run time leaves its slot at 0.
     */
    static int[] getModeCodes() {
        int[] codes = modeCodes;
        if (modeCodes == null) {
            codes = new int[Presence.Mode.values().length];
            try {
                codes[Presence.Mode.available.ordinal()] = 2;
            } catch (NoSuchFieldError e) {
            }
            try {
                codes[Presence.Mode.away.ordinal()] = 3;
            } catch (NoSuchFieldError e) {
            }
            try {
                codes[Presence.Mode.chat.ordinal()] = 1;
            } catch (NoSuchFieldError e) {
            }
            try {
                codes[Presence.Mode.dnd.ordinal()] = 5;
            } catch (NoSuchFieldError e) {
            }
            try {
                codes[Presence.Mode.xa.ordinal()] = 4;
            } catch (NoSuchFieldError e) {
            }
            modeCodes = codes;
        }
        return codes;
    }
}
