/*
 * Background job that loads stored notices of type 2, keeps one per sender and chat type, and
 * hands the result to the fragment. It drops notices from a sender that is neither a friend nor a
 * cached group, unless the notice is chat type 3. For user type 0, type 3 notices with no head URL
 * get the merchant logo and name, which are saved back to storage. The result is then sent as code
 * 0.
 */
package com.talridex.ui.im;

import android.os.Message;

import com.talridex.data.ImDataCache;
import com.talridex.data.NoticeMsgManager;
import com.talridex.entity.IMNoticeMsg;
import com.talridex.entity.WkReturnMerchantBasicInfoData;
import com.talridex.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class MessageLoader implements Runnable {
    final MessageFragment fragment;

    MessageLoader(final MessageFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {
        List<IMNoticeMsg> notices = NoticeMsgManager.getInstance(fragment.context).queryNoticeMsgsByType(2, false, 0);
        if (notices != null && notices.size() > 0) {
            final Map<String, IMNoticeMsg> loaded = new HashMap<String, IMNoticeMsg>();
            List<IMNoticeMsg> emptyList = new ArrayList<IMNoticeMsg>();
            for (IMNoticeMsg notice : notices) {
                // Stored senders may carry the "merchant" suffix; stripping it lets the friend and
                // group lookups see the bare id.
                if (notice.getFrom().contains("merchant")) {
                    notice.setFrom(notice.getFrom().replaceAll("merchant", ""));
                }
                if (!ImDataCache.isFriend(notice.getFrom()) && !ImDataCache.isGroupCached(StringUtil.parseGroupId(notice.getFrom())) && notice.getChatType() != 3) {
                    emptyList.add(notice);
                } else {
                    if (notice.getChatType() == 3 && fragment.userType == 0) {
                        if (StringUtil.isBlank(notice.getHeadUrl())) {
                            WkReturnMerchantBasicInfoData.MerchantBasicInfo merchantInfo = ImDataCache.getMerchantInfo(fragment.context,
                                    0, 0, StringUtil.getIdFromJid(notice.getFrom()), false);
                            if (merchantInfo != null) {
                                notice.setHeadUrl(merchantInfo.getLogo());
                                notice.setTitle(merchantInfo.getMerchantName());
                                NoticeMsgManager.getInstance(fragment.context).updateNoticeMsg(notice, "id", String.valueOf(notice.getId()));
                            }
                        }
                    }
                    // merchant chats are kept under the sender with a "merchant" suffix
                    if ((loaded.get(notice.getFrom()) != null && loaded.get(notice.getFrom()).getChatType() == notice.getChatType())
                            || (loaded.get(notice.getFrom() + "merchant") != null && loaded.get(notice.getFrom() + "merchant").getChatType() == notice.getChatType())) {
                        // Duplicates are deleted from storage too, so they do not return on the
                        // next load.
                        emptyList.add(notice);
                        NoticeMsgManager.getInstance(fragment.context).deleteNoticeMsg(new String[]{"id"},
                                new String[]{String.valueOf(notice.getId())});
                    } else {
                        // Type 3 notices get the suffix back both as map key and on the notice
                        // itself, so sender "abc" is keyed "abcmerchant" as MessageHandler
                        // expects.
                        if (notice.getChatType() == 3) {
                            loaded.put(notice.getFrom() + "merchant", notice);
                            notices.get(notices.indexOf(notice)).setFrom(notice.getFrom() + "merchant");
                        } else {
                            loaded.put(notice.getFrom(), notice);
                        }
                    }
                }
            }
            // Removes filtered and duplicate notices so that the list sent to the adapter matches
            // the map.
            notices.removeAll(emptyList);
            // The map is swapped on the handler's thread, and this post is queued before code 0,
            // so the map is filled before the list reaches the adapter.
            fragment.handler.post(new Runnable() {
                public void run() {
                    fragment.notices.clear();
                    fragment.notices.putAll(loaded);
                }
            });
        }
        // Sent even when nothing was loaded; MessageHandler then keeps the current rows because
        // the list is null or empty.
        Message msg = new Message();
        msg.what = 0;
        msg.obj = notices;
        fragment.handler.sendMessage(msg);
    }
}
