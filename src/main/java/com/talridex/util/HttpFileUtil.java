/*
 * Performs blocking HTTP calls over HttpURLConnection, so callers must be on a worker thread.
 * Every request goes through open, which sets timeouts and turns off caching. Every text reply
 * goes through readText, which accepts only 2xx codes and always disconnects. Uploads build a
 * whole multipart body in memory in upload, then parse decodes the JSON reply with Gson. Downloads
 * stream to a temporary file that is renamed only after a complete read.
 */
package com.talridex.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.google.gson.Gson;
import com.talridex.activity.R;
import com.talridex.entity.StatusInfo;
import com.talridex.entity.WkReturnUploadInfo;
import com.talridex.service.ReConnectService;

import org.apache.http.NameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * HTTP 请求：表单提交、GET 文本、下载文件、multipart 上传。
 * 任何失败（网络、非 2xx 状态、解析）都返回 null 或 false，不抛异常。
 */
public class HttpFileUtil {

	/**
	 * Milliseconds: 10 s to connect and 30 s between reads, applied to every request by open.
	 */
	private static final int CONNECT_TIMEOUT = 10 * 1000;
	private static final int READ_TIMEOUT = 30 * 1000;
	/**
	 * Written both in the Content-Type header and between parts from this one constant, so the two
	 * always agree.
	 */
	private static final String BOUNDARY = "----TalridexFormBoundary7MA4YWxkTrZu0gW";
	private static final String LINE_END = "\r\n";

	/** 上传前压缩图片：最长边与 JPEG 质量 */
	private static final int COMPRESS_MAX_SIDE = 1280;
	private static final int COMPRESS_QUALITY = 80;

	/**
	 * POST application/x-www-form-urlencoded（UTF-8）
	 * @return 响应正文，失败为 null
	 */
	public static String postForm(String url, List<NameValuePair> params) {
		StringBuilder body = new StringBuilder();
		try {
			if (params != null) {
				for (NameValuePair pair : params) {
					if (body.length() > 0) {
						body.append('&');
					}
					// Names and values are percent-encoded as UTF-8. A null value is sent as an
					// empty value, e.g. "name=", rather than skipped.
					body.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
							.append(URLEncoder.encode(pair.getValue() == null ? "" : pair.getValue(), "UTF-8"));
				}
			}
			HttpURLConnection conn = open(url);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			byte[] bytes = body.toString().getBytes("UTF-8");
			// The body size is known in advance, so it is streamed with a fixed Content-Length
			// instead of being buffered by the connection.
			conn.setFixedLengthStreamingMode(bytes.length);
			OutputStream out = conn.getOutputStream();
			out.write(bytes);
			out.close();
			return readText(conn);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * GET 文本
	 * @return 响应正文，失败为 null
	 */
	public static String httpGetText(String url) {
		try {
			HttpURLConnection conn = open(url);
			conn.setRequestMethod("GET");
			return readText(conn);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 下载到指定文件（先写临时文件，成功后改名）
	 */
	public static boolean downloadToFile(String url, String path) {
		File file = new File(path);
		File temp = new File(path + ".tmp");
		InputStream in = null;
		OutputStream out = null;
		try {
			// Creates missing parent directories; a bare file name has no parent and skips this
			// step.
			if (file.getParentFile() != null) {
				file.getParentFile().mkdirs();
			}
			HttpURLConnection conn = open(url);
			conn.setRequestMethod("GET");
			// Integer division accepts 200–299 only. A 304 or 404 gives 3 or 4 and fails before
			// anything is written.
			if (conn.getResponseCode() / 100 != 2) {
				conn.disconnect();
				return false;
			}
			in = conn.getInputStream();
			// Bytes go to the path plus ".tmp", so an interrupted download never leaves a partial
			// file at the final path.
			out = new FileOutputStream(temp);
			byte[] buffer = new byte[8192];
			int count;
			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
			out.close();
			// Cleared so that the finally block does not close the stream a second time.
			out = null;
			// Any existing file is deleted first so the rename can take its name; the result of
			// renameTo becomes the method's result.
			if (file.exists()) {
				file.delete();
			}
			return temp.renameTo(file);
		} catch (Exception e) {
			e.printStackTrace();
			// Removes the partial temporary file on any failure, including a read timeout.
			temp.delete();
			return false;
		} finally {
			close(in);
			close(out);
		}
	}

	/**
	 * 下载聊天收到的图片（1）、语音（2）或视频（3）到聊天目录 R.string.imChatImage。
	 * 不是完整地址时（上传返回的文件名）拼在服务器地址 wkHost 之后。
	 * 图片另存一份缩略图，路径为文件路径加 "small"。
	 * @return 本地路径，失败为 null
	 */
	public static String downloadImage(Context context, String url, int contentType) {
		if (StringUtil.isEmpty(url)) {
			return null;
		}
		// A value without an http or https scheme is treated as a server-relative name and
		// prefixed with the logged-in host.
		if (!url.startsWith("http://") && !url.startsWith("https://")) {
			url = ReConnectService.getLoginConfig(context).getWkHost() + url;
		}
		// The local file name is the last path segment without its query string: ".../a/b.jpg?x=1"
		// becomes "b.jpg". A URL ending in "/" gets the current millisecond time instead.
		String name = url.substring(url.lastIndexOf('/') + 1);
		int query = name.indexOf('?');
		if (query >= 0) {
			name = name.substring(0, query);
		}
		if (name.length() == 0) {
			name = String.valueOf(System.currentTimeMillis());
		}
		String path = StringUtil.getStoragePath(context)
				+ context.getString(R.string.imChatImage) + "/" + name;
		if (!downloadToFile(url, path)) {
			return null;
		}
		// Only images get a thumbnail. If making it fails, the error is logged and the full-size
		// path is still returned.
		if (contentType == 1) {
			try {
				Bitmap small = ImageUtils.decodeSampledFile(path, 480);
				if (small != null) {
					ImageUtils.saveBitmapByType(context, path + "small", small, "jpg");
					small.recycle();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return path;
	}

	/**
	 * 上传图片（先缩小、压缩为 JPEG；不是图片时原样上传）
	 * @param type 上传类别（如 22 意见反馈，7 头像、商户 logo）
	 */
	public static WkReturnUploadInfo uploadCompressedImage(Context context, String url,
			String path, int type, int userInfoId) {
		// Insertion order is kept, so "type" is always written before "userInfoId" in the body.
		Map<String, String> fields = new LinkedHashMap<String, String>();
		fields.put("type", String.valueOf(type));
		fields.put("userInfoId", String.valueOf(userInfoId));
		return parse(upload(url, fields, path, true), WkReturnUploadInfo.class);
	}

	/**
	 * 上传文件（视频、语音等，原样上传）
	 * @param type 上传类别
	 */
	public static WkReturnUploadInfo uploadFile(Context context, String url, String path,
			int type, int userInfoId) {
		Map<String, String> fields = new LinkedHashMap<String, String>();
		fields.put("type", String.valueOf(type));
		fields.put("userInfoId", String.valueOf(userInfoId));
		return parse(upload(url, fields, path, false), WkReturnUploadInfo.class);
	}

	/**
	 * 上传聊天文件
	 * @param groupId 群聊的群 id，单聊为 -1
	 * @param userInfoId 单聊为接收方、群聊为自己的 userInfoId
	 */
	public static WkReturnUploadInfo uploadFileWithGroup(Context context, String url,
			String path, int groupId, int userInfoId) {
		Map<String, String> fields = new LinkedHashMap<String, String>();
		fields.put("groupId", String.valueOf(groupId));
		fields.put("userInfoId", String.valueOf(userInfoId));
		return parse(upload(url, fields, path, false), WkReturnUploadInfo.class);
	}

	/**
	 * 提交 userId 和 token；token 是已有文件的路径时（崩溃日志）作为文件上传，否则作为表单字段
	 */
	public static StatusInfo uploadDeviceStatus(Context context, String url, String token,
			int userId) {
		Map<String, String> fields = new LinkedHashMap<String, String>();
		fields.put("userId", String.valueOf(userId));
		String path = null;
		// A token that names an existing file is uploaded as the file part, and then no "token"
		// field is sent. A null token becomes an empty field.
		if (token != null && new File(token).isFile()) {
			path = token;
		} else {
			fields.put("token", token == null ? "" : token);
		}
		return parse(upload(url, fields, path, false), StatusInfo.class);
	}

	// ---------------------------------------------------------------- 内部

	private static HttpURLConnection open(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(CONNECT_TIMEOUT);
		conn.setReadTimeout(READ_TIMEOUT);
		conn.setUseCaches(false);
		return conn;
	}

	/** 2xx 时读出正文（UTF-8），否则 null */
	private static String readText(HttpURLConnection conn) throws IOException {
		try {
			if (conn.getResponseCode() / 100 != 2) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int count;
			while ((count = in.read(buffer)) != -1) {
				bytes.write(buffer, 0, count);
			}
			in.close();
			return bytes.toString("UTF-8");
		} finally {
			// Runs on every way out, including non-2xx codes and read errors, so callers never
			// disconnect themselves.
			conn.disconnect();
		}
	}

	/**
	 * multipart/form-data POST：文本字段，加上字段名为 "file" 的文件（path 为 null 时不带文件）
	 * @return 响应正文，失败为 null
	 */
	private static String upload(String url, Map<String, String> fields, String path,
			boolean compressImage) {
		try {
			byte[] fileBytes = null;
			String fileName = null;
			if (path != null) {
				File file = new File(path);
				// A path that is not a regular file ends the upload with null, rather than sending
				// a body without the file.
				if (!file.isFile()) {
					return null;
				}
				fileName = file.getName();
				if (compressImage) {
					fileBytes = compress(path);
					// A compressed image always holds JPEG data, so a ".jpg" suffix is added when
					// missing: "a.png" is sent as "a.png.jpg".
					if (fileBytes != null && !fileName.toLowerCase().endsWith(".jpg")) {
						fileName = fileName + ".jpg";
					}
				}
				// When compression is off, or the file cannot be decoded as an image, the original
				// bytes are sent unchanged.
				if (fileBytes == null) {
					fileBytes = readFile(file);
				}
			}
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			for (Map.Entry<String, String> field : fields.entrySet()) {
				body.write(("--" + BOUNDARY + LINE_END
						+ "Content-Disposition: form-data; name=\"" + field.getKey() + "\"" + LINE_END
						+ "Content-Type: text/plain; charset=UTF-8" + LINE_END + LINE_END
						+ field.getValue() + LINE_END).getBytes("UTF-8"));
			}
			if (fileBytes != null) {
				body.write(("--" + BOUNDARY + LINE_END
						+ "Content-Disposition: form-data; name=\"file\"; filename=\"" + fileName + "\"" + LINE_END
						+ "Content-Type: application/octet-stream" + LINE_END + LINE_END).getBytes("UTF-8"));
				body.write(fileBytes);
				body.write(LINE_END.getBytes("UTF-8"));
			}
			// The closing boundary has two trailing dashes, marking the end of the last part as
			// the multipart format requires.
			body.write(("--" + BOUNDARY + "--" + LINE_END).getBytes("UTF-8"));
			HttpURLConnection conn = open(url);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
			// The whole body was built in memory first so its exact size can be declared here;
			// this means a file is held fully in memory while it uploads.
			conn.setFixedLengthStreamingMode(body.size());
			OutputStream out = conn.getOutputStream();
			body.writeTo(out);
			out.close();
			return readText(conn);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** 缩小到最长边 COMPRESS_MAX_SIDE 并压缩为 JPEG；不能解码为图片时返回 null */
	private static byte[] compress(String path) {
		try {
			Bitmap bitmap = ImageUtils.decodeSampledFile(path, COMPRESS_MAX_SIDE);
			if (bitmap == null) {
				return null;
			}
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			// Quality 80 on a 0–100 scale; the bitmap is recycled as soon as its bytes are
			// written.
			bitmap.compress(Bitmap.CompressFormat.JPEG, COMPRESS_QUALITY, bytes);
			bitmap.recycle();
			return bytes.toByteArray();
		} catch (Exception e) {
			return null;
		}
	}

	private static byte[] readFile(File file) throws IOException {
		InputStream in = new FileInputStream(file);
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int count;
			while ((count = in.read(buffer)) != -1) {
				bytes.write(buffer, 0, count);
			}
			return bytes.toByteArray();
		} finally {
			in.close();
		}
	}

	/** Gson 解析，失败为 null */
	private static <T> T parse(String json, Class<T> type) {
		// A failed request also yields null here, so callers see the same null for network
		// failures and parse failures.
		if (json == null) {
			return null;
		}
		try {
			return new Gson().fromJson(json, type);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Close errors are swallowed and null is skipped, which lets downloadToFile clear out after
	 * its own close.
	 */
	private static void close(java.io.Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
			}
		}
	}
}
