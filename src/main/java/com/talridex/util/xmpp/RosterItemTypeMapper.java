/*
 * Maps a Smack roster subscription type to an integer code: none gives 0, to 1, from 2, both 3 and
 * remove 4, and any other type also gives 0.
 */
package com.talridex.util.xmpp;

import org.jivesoftware.smack.packet.RosterPacket;
import org.jivesoftware.smack.packet.RosterPacket.ItemType;

public final class RosterItemTypeMapper {
	/**
	 * rosterItemType must not be null, because equals is called on it.
	 */
	public static int getRosterItemCode(ItemType rosterItemType) {
        int code = 0;
        if (!rosterItemType.equals(RosterPacket.ItemType.none)) {
            if (rosterItemType.equals(RosterPacket.ItemType.to)) {
                code = 1;
            } else if (rosterItemType.equals(RosterPacket.ItemType.from)) {
                code = 2;
            } else if (rosterItemType.equals(RosterPacket.ItemType.both)) {
                code = 3;
            } else if (rosterItemType.equals(RosterPacket.ItemType.remove)) {
                code = 4;
            }
        }

        return code;
    }
    

}
