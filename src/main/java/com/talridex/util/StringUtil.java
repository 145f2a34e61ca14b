/*
 * Static string helpers for several areas: emptiness tests, text measuring and cleanup, detection
 * of links and topics, and XMPP JID handling. The JID builders share getServiceName, which reads
 * the default preferences, so a JID built while neither service key is saved ends in a bare '@'.
 * In most groups, every public method after the first is a one-line alias, so changing the core
 * method changes all of its aliases too. The private isEmptyString differs from isEmpty: it
 * neither trims nor treats "null" as empty.
 */
package com.talridex.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Environment;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import java.util.HashMap;
import java.util.Map;

/**
 * 字符串工具类：判空、网址、JID、文本长度与格式等
 */
public class StringUtil {

	/** 群聊房间所在的域名前缀：群 JID 为 <群id>@conference.<服务名> */
	private static final String GROUP_DOMAIN_PREFIX = "conference.";

	/** 表情标记，例如 [wk_emoji012] */
	private static final String EMOJI_TAG_REGEX = "\\[wk_emoji\\d{3}\\]";

	/** 评论、回复等输入的最大字符数（200 个字符，约 15 个表情） */
	private static final int MAX_INPUT_LENGTH = 200;

	// ---------------------------------------------------------------- 判空

	/**
	 * 是否为空：null、去掉首尾空白后为空串，或文字 "null"
	 * @param obj 字符串或其他对象（按 toString 判断）
	 * @return
	 */
	public static boolean isEmpty(Object obj) {
		// The object's toString is trimmed, so "  " and the text "null" both count as empty, while
		// "NULL" in a different case does not.
		if (obj == null) {
			return true;
		}
		String str = obj.toString().trim();
		return str.length() == 0 || "null".equals(str);
	}

	/**
	 * Alias of isEmpty, as are the next three methods.
	 */
	public static boolean isNull(Object obj) {
		return isEmpty(obj);
	}

	public static boolean isBlank(Object obj) {
		return isEmpty(obj);
	}

	public static boolean isNullOrEmpty(Object obj) {
		return isEmpty(obj);
	}

	public static boolean isEmptyObject(Object obj) {
		return isEmpty(obj);
	}

	/** 上传后返回的文件名为空即失败 */
	public static boolean isErrorResponse(Object obj) {
		// Applies the same rule as isEmpty to the file name returned by an upload.
		return isEmpty(obj);
	}

	/**
	 * 是否不为空，与 {@link #isEmpty(Object)} 相反
	 */
	public static boolean isNotEmpty(Object obj) {
		// Every alias below shares this rule, so the text "null" also counts as missing for them.
		return !isEmpty(obj);
	}

	public static boolean isNotNull(Object obj) {
		return isNotEmpty(obj);
	}

	public static boolean hasValue(Object obj) {
		return isNotEmpty(obj);
	}

	public static boolean hasText(Object obj) {
		return isNotEmpty(obj);
	}

	public static boolean isPresent(Object obj) {
		return isNotEmpty(obj);
	}

	public static boolean isValid(Object obj) {
		return isNotEmpty(obj);
	}

	public static boolean isValidString(Object obj) {
		return isNotEmpty(obj);
	}

	public static boolean isValidObject(Object obj) {
		return isNotEmpty(obj);
	}

	public static boolean isPersistable(Object obj) {
		return isNotEmpty(obj);
	}

	/**
	 * 存入数据库的字符串：null 存为空串
	 */
	public static String toDbString(String str) {
		// Only null is replaced; blank strings pass through unchanged.
		return str == null ? "" : str;
	}

	public static String orEmpty(String str) {
		return toDbString(str);
	}

	// ---------------------------------------------------------------- 数字、长度

	/**
	 * 是否全为数字（验证码等）
	 */
	public static boolean isNumber(Object obj) {
		if (isEmpty(obj)) {
			return false;
		}
		// String.matches needs the whole trimmed text to be ASCII digits 0–9, so "12 34" and "-5"
		// fail.
		return obj.toString().trim().matches("\\d+");
	}

	public static boolean isValidCode(Object obj) {
		return isNumber(obj);
	}

	/**
	 * 文本长度：汉字等非 ASCII 字符算 2，其余算 1
	 */
	public static int getTextLength(String str) {
		if (str == null) {
			return 0;
		}
		int length = 0;
		for (int i = 0; i < str.length(); i++) {
			// Each UTF-16 unit above 0x7F adds 2, so "ab中" counts 4, and a character stored as a
			// surrogate pair adds 4.
			length += str.charAt(i) > 0x7F ? 2 : 1;
		}
		return length;
	}

	/**
	 * 输入内容是否在 200 个字符以内（一个表情标记占 13 个字符，最多约 15 个表情）
	 */
	public static boolean isWithinLimit(String str) {
		// Counts UTF-16 units, not the weights from getTextLength; null passes.
		return str == null || str.length() <= MAX_INPUT_LENGTH;
	}

	public static boolean isLengthValid(String str) {
		return isWithinLimit(str);
	}

	/**
	 * sub 在 str 中出现的次数（不重叠）
	 */
	public static int countOccurrences(String str, String sub) {
		// An empty sub returns 0 here, which also stops the loop from searching at the same index
		// forever.
		if (str == null || isEmptyString(sub)) {
			return 0;
		}
		int count = 0;
		int index = str.indexOf(sub);
		while (index >= 0) {
			count++;
			// The search resumes after the whole match, so "aaaa" with "aa" counts 2, not 3.
			index = str.indexOf(sub, index + sub.length());
		}
		return count;
	}

	/**
	 * 数量显示：一万及以上显示为“x.x万”，例如 12345 显示为 1.2万
	 */
	public static String formatCount(int count) {
		if (count < 10000) {
			return String.valueOf(count);
		}
		// 以千为单位取整后保留一位小数，小数为 0 时不显示
		int thousands = count / 1000;
		// Digits are cut, not rounded: 12345 gives 12 thousands and "1.2万", 19999 gives "1.9万",
		// and 20500 gives "2万". Counts below 10000, negatives included, print as they are.
		String text = String.valueOf(thousands / 10);
		if (thousands % 10 != 0) {
			text += "." + thousands % 10;
		}
		return text + "万";
	}

	/**
	 * 超过 limit 个字符时截断，ellipsis 为 true 时在末尾加“...”
	 */
	public static String truncate(String str, int limit, boolean ellipsis) {
		if (str == null || str.length() <= limit) {
			return str;
		}
		// limit counts UTF-16 units, and "..." is added after the cut, so the result can be up to
		// limit + 3 long.
		return str.substring(0, limit) + (ellipsis ? "..." : "");
	}

	// ---------------------------------------------------------------- 文本整理

	/**
	 * 分享、收藏用的纯文本：去掉 html 标签和表情标记，合并空白
	 */
	public static String toPlainText(String content) {
		if (content == null) {
			return "";
		}
		// Tags are removed before "&nbsp;" turns into a space, then emoji tags are removed. The
		// last step collapses every whitespace run, newlines included, into one space.
		String text = content.replaceAll("<[^>]*>", "")
				.replace("&nbsp;", " ")
				.replaceAll(EMOJI_TAG_REGEX, "");
		return text.replaceAll("\\s+", " ").trim();
	}

	public static String formatContent(String content) {
		// This alias and those below all return the full plain text; none of them shortens it.
		return toPlainText(content);
	}

	public static String getPlainText(String content) {
		return toPlainText(content);
	}

	public static String getShareTitle(String content) {
		return toPlainText(content);
	}

	public static String stripHtml(String content) {
		return toPlainText(content);
	}

	public static String getSummary(String content) {
		return toPlainText(content);
	}

	public static String extractSummary(String content) {
		return toPlainText(content);
	}

	public static String formatShareContent(String content) {
		return toPlainText(content);
	}

	/**
	 * 提交用的输入文字：null 为空串，换行变空格，去掉首尾空白
	 */
	public static String normalizeText(String str) {
		if (str == null) {
			return "";
		}
		// Runs of CR, LF or tab become one space, while runs of ordinary spaces are kept.
		return str.replaceAll("[\\r\\n\\t]+", " ").trim();
	}

	public static String normalizeName(String str) {
		return normalizeText(str);
	}

	public static String normalizeAddress(String str) {
		return normalizeText(str);
	}

	public static String formatName(String str) {
		return normalizeText(str);
	}

	public static String formatAddress(String str) {
		return normalizeText(str);
	}

	/**
	 * 过滤特殊字符，只留下文字、数字和空白
	 */
	public static String filterStr(String str) {
		if (str == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			// Character.isLetterOrDigit accepts letters of any script, so Chinese text stays while
			// punctuation and emoji units are dropped.
			if (Character.isLetterOrDigit(c) || Character.isWhitespace(c)) {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * 把 "a=1&b=2" 拆成键值对；值不解码
	 */
	public static Map<String, String> splitParams(String str, String separator) {
		Map<String, String> map = new HashMap<String, String>();
		if (isEmptyString(str)) {
			return map;
		}
		// The separator is quoted, so "." or "|" split literally. Example: "a=1&b=&c&=x&a=2" split
		// on "&" gives a→"2", b→"", c→"" and "=x"→"". Only the first '=' splits a pair, a piece
		// starting with '=' is kept whole as a key, and a repeated key keeps its last value.
		for (String pair : str.split(java.util.regex.Pattern.quote(separator))) {
			int index = pair.indexOf('=');
			if (index > 0) {
				map.put(pair.substring(0, index), pair.substring(index + 1));
			} else if (pair.length() > 0) {
				map.put(pair, "");
			}
		}
		return map;
	}

	public static Map<String, String> splitToMap(String str, String separator) {
		return splitParams(str, separator);
	}

	/**
	 * 把成对标记之间的文字（含标记，如 #话题#）设为指定颜色
	 */
	public static SpannableString highlightText(String content, String marker, int color) {
		SpannableString sp = new SpannableString(content == null ? "" : content);
		if (content == null || isEmptyString(marker)) {
			return sp;
		}
		// Markers pair up from left to right. In "#a# and #b" only "#a#" is coloured, and an
		// unpaired last marker is ignored.
		int start = content.indexOf(marker);
		while (start >= 0) {
			int end = content.indexOf(marker, start + marker.length());
			if (end < 0) {
				break;
			}
			end += marker.length();
			sp.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			start = content.indexOf(marker, end);
		}
		return sp;
	}

	/**
	 * 输入文字中出现 key 的地方，前 length 个字符加粗
	 */
	public static CharSequence styleText(CharSequence text, String key, int length) {
		if (text == null || isEmptyString(key) || length <= 0) {
			return text;
		}
		String str = text.toString();
		// Bold covers at most key.length() characters from each match start; matching is
		// case-sensitive and does not overlap.
		int spanLength = Math.min(length, key.length());
		SpannableString sp = new SpannableString(text);
		int start = str.indexOf(key);
		while (start >= 0) {
			sp.setSpan(new StyleSpan(Typeface.BOLD), start, start + spanLength,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			start = str.indexOf(key, start + key.length());
		}
		return sp;
	}

	// ---------------------------------------------------------------- 网址

	/**
	 * 是否网络地址（http:// 或 https:// 开头，不分大小写）
	 */
	public static boolean isUrl(String str) {
		if (str == null) {
			return false;
		}
		// Leading spaces are ignored only for this check; the string itself is not changed.
		String lower = str.trim().toLowerCase();
		return lower.startsWith("http://") || lower.startsWith("https://");
	}

	public static boolean isHttpUrl(String str) {
		return isUrl(str);
	}

	public static boolean isNetworkUrl(String str) {
		return isUrl(str);
	}

	public static boolean isNetUrl(String str) {
		return isUrl(str);
	}

	public static boolean isRemoteUrl(String str) {
		return isUrl(str);
	}

	public static boolean isNetworkPath(String str) {
		return isUrl(str);
	}

	/**
	 * 网址开头的协议名转为小写（"HTTP:" 变 "http:"），其余不变。
	 * 可传整个网址，也可只传前 5 个字符
	 */
	public static String formatUrlPrefix(String url) {
		if (url == null) {
			return "";
		}
		int end = 0;
		while (end < url.length() && Character.isLetter(url.charAt(end))) {
			end++;
		}
		// 只有后面紧跟 ':'、或整段都是字母（被截断的协议名）时才算协议名
		if (end == 0 || (end < url.length() && url.charAt(end) != ':')) {
			return url;
		}
		return url.substring(0, end).toLowerCase() + url.substring(end);
	}

	public static String normalizeUrlPrefix(String url) {
		return formatUrlPrefix(url);
	}

	public static String normalizeUrl(String url) {
		return formatUrlPrefix(url);
	}

	public static String normalizePrefix(String url) {
		return formatUrlPrefix(url);
	}

	public static String normalize(String url) {
		return formatUrlPrefix(url);
	}

	public static String convertScheme(String url) {
		return formatUrlPrefix(url);
	}

	// ---------------------------------------------------------------- 链接、话题

	/** 网址：http/https/ftp 开头 */
	private static final java.util.regex.Pattern URL_PATTERN = java.util.regex.Pattern
			.compile("(?i)(https?|ftp)://[\\w\\-]+(\\.[\\w\\-]+)+([\\w\\-.,@?^=%&:/~+#]*[\\w\\-@?^=%&/~+#])?");

	/** 话题：#话题# */
	private static final java.util.regex.Pattern TOPIC_PATTERN = java.util.regex.Pattern.compile("#[^#\\n]+#");

	/**
	 * 取出内容里的网址，按出现先后；每项的 content 为网址本身，start/end 为它在内容中的下标
	 */
	public static java.util.List<com.talridex.entity.HttpData> parseLinks(String content) {
		return findAll(URL_PATTERN, content);
	}

	/**
	 * 取出内容里的话题 (#话题#)，按出现先后；content 含两边的 #
	 */
	public static java.util.List<com.talridex.entity.HttpData> parseDetailLinks(String content) {
		// A topic needs at least one character and no '#' or newline between the two signs, so
		// "##" is not a topic.
		return findAll(TOPIC_PATTERN, content);
	}

	private static java.util.List<com.talridex.entity.HttpData> findAll(java.util.regex.Pattern pattern, String content) {
		java.util.List<com.talridex.entity.HttpData> list = new java.util.ArrayList<com.talridex.entity.HttpData>();
		if (content == null) {
			return list;
		}
		java.util.regex.Matcher matcher = pattern.matcher(content);
		while (matcher.find()) {
			// end is exclusive, as returned by Matcher.end(), so end − start is the match length.
			list.add(new com.talridex.entity.HttpData(matcher.group(), matcher.start(), matcher.end()));
		}
		return list;
	}

	/**
	 * 把 parseLinks 找到的每个网址的末 4 个字换成"网页链接"，长度不变，
	 * 所以各项的 start/end 在返回的文字里仍然对得上（前段由调用方盖上链接图标）
	 */
	public static String replaceLinks(java.util.List<com.talridex.entity.HttpData> links, String content) {
		if (content == null || links == null || links.isEmpty()) {
			return content;
		}
		// The copy has the same length as content, so the offsets in each link index it directly.
		StringBuilder sb = new StringBuilder(content);
		for (com.talridex.entity.HttpData link : links) {
			int len = link.getEnd() - link.getStart();
			if (len < 4) {
				continue;
			}
			// Example: a link at [10, 30) has characters 26 to 29 replaced. Links shorter than
			// four characters are skipped. The list must come from parseLinks on this same
			// content, or the offsets point at other text.
			sb.replace(link.getEnd() - 4, link.getEnd(), "网页链接");
		}
		return sb.toString();
	}

	// ---------------------------------------------------------------- JID

	/**
	 * XMPP 服务名：登录成功后保存的 xmpp_service_name；未保存时与服务器地址相同
	 */
	private static String getServiceName(Context context) {
		SharedPreferences prefs = PreferenceUtil.getPreferences(context);
		String serviceName = prefs.getString("xmpp_service_name", "");
		// When neither key is saved the result is "", and toJid then yields "12@".
		if (isEmptyString(serviceName)) {
			serviceName = prefs.getString("xmpp_host", "");
		}
		return serviceName;
	}

	/**
	 * 去掉资源部分："12@host/Smack" 变 "12@host"
	 */
	public static String getBareJid(String jid) {
		if (jid == null) {
			return null;
		}
		int index = jid.indexOf('/');
		// Only the first '/' matters, so "12@host/a/b" gives "12@host".
		return index >= 0 ? jid.substring(0, index) : jid;
	}

	public static String extractUserName(String jid) {
		return getBareJid(jid);
	}

	/**
	 * JID 的用户名部分（'@' 之前）；没有 '@' 时为整个字符串
	 */
	public static String getNameFromJid(String jid) {
		if (jid == null) {
			return null;
		}
		String bare = getBareJid(jid);
		// The resource is removed first, so a '@' inside the resource is never used as the split
		// point.
		int index = bare.indexOf('@');
		return index >= 0 ? bare.substring(0, index) : bare;
	}

	/**
	 * 用户 JID 对应的用户 id（群 JID 得到群 id）；不是数字时为 0
	 */
	public static int getUserIdFromJid(String jid) {
		String name = getNameFromJid(jid);
		if (name == null) {
			return 0;
		}
		try {
			return Integer.parseInt(name.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public static int getUserId(String jid) {
		return getUserIdFromJid(jid);
	}

	public static int userIdFromJid(String jid) {
		return getUserIdFromJid(jid);
	}

	public static int getIdFromJid(String jid) {
		return getUserIdFromJid(jid);
	}

	public static int toUserId(String jid) {
		return getUserIdFromJid(jid);
	}

	public static int parseUserId(String jid) {
		return getUserIdFromJid(jid);
	}

	public static int parseId(String jid) {
		return getUserIdFromJid(jid);
	}

	public static int parseInt(String jid) {
		return getUserIdFromJid(jid);
	}

	public static int toInt(String jid) {
		return getUserIdFromJid(jid);
	}

	/**
	 * Returns the int id from getUserIdFromJid, not a string.
	 */
	public static int toUserName(String jid) {
		return getUserIdFromJid(jid);
	}

	/**
	 * 用户 id 转为 JID：<用户id>@<服务名>；已是 JID 的去掉资源部分后返回
	 */
	public static String toJid(Context context, String userId) {
		if (userId == null) {
			return null;
		}
		// Anything that already contains '@' is treated as a JID, group JIDs included, and only
		// loses its resource.
		if (userId.indexOf('@') >= 0) {
			return getBareJid(userId);
		}
		// Example: "12" with service name s gives "12@s".
		return userId + "@" + getServiceName(context);
	}

	public static String getJid(Context context, String userId) {
		return toJid(context, userId);
	}

	public static String buildJid(Context context, String userId) {
		return toJid(context, userId);
	}

	public static String resolveJid(Context context, String userId) {
		return toJid(context, userId);
	}

	public static String resolveName(Context context, String userId) {
		return toJid(context, userId);
	}

	public static String getChatKey(Context context, String userId) {
		return toJid(context, userId);
	}

	public static String buildUserKey(Context context, String userId) {
		return toJid(context, userId);
	}

	public static String toChatUserName(Context context, String userId) {
		return toJid(context, userId);
	}

	public static String encodeId(Context context, String userId) {
		return toJid(context, userId);
	}

	/**
	 * Returns the JID, like the other aliases of toJid.
	 */
	public static String getHeadImageUrl(Context context, String userId) {
		return toJid(context, userId);
	}

	/**
	 * 群 id 转为群（聊天室）JID：<群id>@conference.<服务名>；已是 JID 的去掉资源部分后返回
	 */
	public static String toGroupJid(Context context, String groupId) {
		if (groupId == null) {
			return null;
		}
		if (groupId.indexOf('@') >= 0) {
			return getBareJid(groupId);
		}
		return groupId + "@" + GROUP_DOMAIN_PREFIX + getServiceName(context);
	}

	public static String getGroupJid(Context context, String groupId) {
		return toGroupJid(context, groupId);
	}

	public static String getGroupKey(Context context, String groupId) {
		return toGroupJid(context, groupId);
	}

	public static String getRoomJid(Context context, String groupId) {
		return toGroupJid(context, groupId);
	}

	public static String getGroupChatKey(Context context, String groupId) {
		return toGroupJid(context, groupId);
	}

	public static String buildTableName(Context context, String groupId) {
		return toGroupJid(context, groupId);
	}

	public static String getGroupName(Context context, String groupId) {
		return toGroupJid(context, groupId);
	}

	public static String getDisplayName(Context context, String groupId) {
		return toGroupJid(context, groupId);
	}

	/**
	 * 是否群 JID（域名以 conference. 开头）
	 */
	public static boolean isGroupJid(String jid) {
		if (jid == null) {
			return false;
		}
		String bare = getBareJid(jid);
		int index = bare.indexOf('@');
		return index >= 0 && bare.startsWith(GROUP_DOMAIN_PREFIX, index + 1);
	}

	/**
	 * Alias of isGroupJid; it checks the domain, not whether the text is digits.
	 */
	public static boolean isNumeric(String jid) {
		return isGroupJid(jid);
	}

	/**
	 * 群 JID 对应的群 id；不是群 JID 时为 0
	 */
	public static int toGroupId(String jid) {
		// A non-group JID gives 0 even when its name part is numeric.
		return isGroupJid(jid) ? getUserIdFromJid(jid) : 0;
	}

	public static int parseGroupId(String jid) {
		return toGroupId(jid);
	}

	public static int getNumericPart(String jid) {
		return toGroupId(jid);
	}

	/**
	 * 发送方的聊天类型：群 JID 为 1，其余为 0
	 */
	public static int getFromType(String jid) {
		// Null, or any JID that is not a group JID, gives 0.
		return isGroupJid(jid) ? 1 : 0;
	}

	public static int parseChatType(String jid) {
		return getFromType(jid);
	}

	// ---------------------------------------------------------------- 其他

	/**
	 * 复制文字到剪贴板
	 */
	public static void copyToClipboard(Context context, String text) {
		ClipboardManager clipboard = (ClipboardManager) context
				.getSystemService(Context.CLIPBOARD_SERVICE);
		// A null text is copied as an empty string under the label "text".
		clipboard.setPrimaryClip(ClipData.newPlainText("text", text == null ? "" : text));
	}

	/**
	 * 存储根目录，以 "/" 结尾：有存储卡时为存储卡根目录，否则为应用的 files 目录
	 */
	public static String getStoragePath(Context context) {
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			// The external root is used whenever the storage state is MEDIA_MOUNTED, and
			// StorageFiles builds all of its paths on this result.
			return Environment.getExternalStorageDirectory().getPath() + "/";
		}
		return context.getFilesDir().getPath() + "/";
	}

	public static String getAppDirPath(Context context) {
		return getStoragePath(context);
	}

	/**
	 * 两个经纬度之间的距离（米）
	 */
	public static double getDistance(double longitude1, double latitude1,
			double longitude2, double latitude2) {
		// Uses the haversine formula on a sphere with the WGS84 equatorial radius. Longitude comes
		// before latitude in the parameters. Two points on the equator one degree of longitude
		// apart are about 111,319 m apart.
		double earthRadius = 6378137.0;
		double lat1 = Math.toRadians(latitude1);
		double lat2 = Math.toRadians(latitude2);
		double dLat = lat2 - lat1;
		double dLng = Math.toRadians(longitude2 - longitude1);
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		// Clamping to 1.0 stops rounding error from passing asin a value above 1, which would give
		// NaN.
		return 2 * earthRadius * Math.asin(Math.min(1.0, Math.sqrt(h)));
	}

	/**
	 * 解析微博好友列表 JSON ({"users":[{"screen_name":..,"profile_image_url":..}],...}), 出错返回 null
	 */
	public static java.util.List<com.talridex.entity.WeiboUser> parseWeiboUsers(String json) {
		if (isEmptyString(json)) return null;
		try {
			// A root that is not an object makes getAsJsonObject throw, and malformed JSON makes
			// the parser throw. Both are RuntimeExceptions, caught below and turned into null.
			com.google.gson.JsonObject obj = new com.google.gson.JsonParser().parse(json).getAsJsonObject();
			// A missing or non-array "users" also gives null, while an empty array gives an empty
			// list.
			if (!obj.has("users") || !obj.get("users").isJsonArray()) return null;
			return new com.google.gson.Gson().fromJson(obj.get("users"),
					new com.google.gson.reflect.TypeToken<java.util.List<com.talridex.entity.WeiboUser>>() {}.getType());
		} catch (RuntimeException e) {
			return null;
		}
	}

	private static boolean isEmptyString(String str) {
		// Unlike isEmpty, this neither trims nor treats "null" as empty.
		return str == null || str.length() == 0;
	}
}
