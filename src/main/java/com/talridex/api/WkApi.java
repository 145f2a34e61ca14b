/*
 * Wraps the app's HTTP calls to the server whose base address is kept in the login config. Each
 * call posts or uploads to that host plus a path; when the first attempt yields null, it switches
 * the stored host to the other of two fixed addresses and tries once more. JSON replies become
 * entity objects through Gson, and the status helpers turn a StatusInfo into a numeric code or a
 * user-facing message. Because switchHost writes the new host back to the shared login config,
 * every later call in the app starts from whichever host was chosen last.
 */
package com.talridex.api;

import android.content.Context;

import com.google.gson.Gson;
import com.talridex.activity.R;
import com.talridex.entity.StatusInfo;
import com.talridex.entity.UploadData;
import com.talridex.entity.WkReturnUploadInfo;
import com.talridex.service.ReConnectService;
import com.talridex.util.StringUtil;
import com.talridex.util.CommonUtils;
import com.talridex.util.HttpFileUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class WkApi {
	/**
	 * 上传提交接口
	 */
	public static <T> T postAndParse(Context ctx, String path, String params,
			Class<T> class1) {
		String returnJson = null;
		// The host is read from the login config on every call, so a switch made after an earlier
		// failure carries over to this request.
		String host = ReConnectService.getLoginConfig(ctx).getWkHost();
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		// The whole request body travels as one form field named submit, with params sent
		// unchanged.
		nvps.add(new BasicNameValuePair("submit", params));
		returnJson = HttpFileUtil.postForm(host + path, nvps);
		// 网络转换
		if (returnJson == null) {
			if (CommonUtils.isNetworkAvailable(ctx)) {
				host = switchHost(ctx, host);
				returnJson = HttpFileUtil.postForm(host + path, nvps);
			}
		}

		// If both attempts fail, returnJson is null and Gson returns null for it, so callers must
		// check the result for null.
		return parseJson(returnJson, class1);
	};

	/**
	 * Toggles between two fixed base addresses: an empty or unrecognised current host maps to the
	 * first, and the first maps to the second. Repeated failures therefore alternate first,
	 * second, first, and the choice is saved in the login config before it is returned.
	 */
	public static String switchHost(Context ctx, String str) {
		String host = "";
		if (StringUtil.isEmpty(str)) {
			host = "http://api1.service.example/";
		} else if (str.equals("http://api1.service.example/")) {
			host = "http://api.service.example/";
		} else {
			host = "http://api1.service.example/";
		}
		ReConnectService.getLoginConfig(ctx).setWkHost(host);
		// The returned value is read back from the config, so it is exactly what later calls will
		// pick up.
		host = ReConnectService.getLoginConfig(ctx).getWkHost();
		return host;
	}

	/**
	 * 解析json返回的结果
	 */
	@SuppressWarnings("unchecked")
	public static <T> T parseJson(String jsonString, Class<T> class1) {
		// Any parse error, such as malformed JSON or a type mismatch, is swallowed and yields
		// null. That is the same result as a null input string, so a null return does not tell the
		// two cases apart.
		Object t = null;
		Gson gson = new Gson();
		try {
			t = gson.fromJson(jsonString, class1);
		} catch (Exception ex) {
		}
		return (T) t;
	}

	/**
	 * 取得请求返回CODE（1 OK）
	 */
	public static int getStatusCode(StatusInfo stateInfo) {
		// Returns 0 for a null status and 1 when status is 1; otherwise it returns the server's
		// error code. For example, status 0 with error code 1003 gives 1003.
		int rtn = 0;
		if (stateInfo != null) {
			if (stateInfo.getStatus() == 1) {
				// 返回成功
				rtn = stateInfo.getStatus();
			} else {
				// 返回失败
				rtn = stateInfo.getErrorCode();
			}
		}
		return rtn;
	}

	/**
	 * 取得错误消息内容
	 */
	public static String getErrorMessage(Context actionContext,
			StatusInfo stateInfo) {
		// Picks the message in priority order: first the server's describe text, then a localized
		// text looked up with the error code turned into a string. The fixed network-unavailable
		// text is used only when stateInfo or the context is null.
		String message = "";
		if (stateInfo != null && !StringUtil.isEmpty(stateInfo.getDescribe())) {
			message = stateInfo.getDescribe();
		} else {
			if (stateInfo != null && actionContext != null) {
				message = CommonUtils.getLocalizedMessage(actionContext,
						stateInfo.getErrorCode() + "");
			} else {
				message = "网络连接不可用, 请稍后重试";
			}
		}
		
		// Whichever source the message came from, one mentioning a server code exception is
		// replaced by a generic text saying the data was interrupted and to retry later.
		if (message.contains("服务器代码异常")) {
			message = "数据意外中断, 请稍后重试";
		}

		return message;
	}

	/**
	 * status 通用方法
	 */
	public static StatusInfo queryStatus(Context ctx, String path, String params) {
		// Shortcut for replies that carry only a StatusInfo; it is null when both hosts fail or
		// the reply does not parse.
		return postAndParse(ctx, path, params, StatusInfo.class);
	}

	/*
	 * upload_image.do
	 */
	public static WkReturnUploadInfo uploadImage(Context ctx, int type,
			int userInfoId, String filePath) {
		WkReturnUploadInfo uploadInfo = null;
		String host = ReConnectService.getLoginConfig(ctx).getWkHost();
		uploadInfo = HttpFileUtil.uploadCompressedImage(ctx, host
				+ "upload/upload_image.do", filePath, type, userInfoId);
		// Unlike postAndParse, this retry does not check the network first, and it sends -1 in
		// place of the caller's type.
		if (uploadInfo == null) {
			host = switchHost(ctx, host);
			uploadInfo = HttpFileUtil.uploadCompressedImage(ctx, host
					+ "upload/upload_image.do", filePath, -1, userInfoId);
		}
		
		return uploadInfo;
	}

	/*
	 * upload_file.do
	 */
	public static WkReturnUploadInfo uploadFile(Context ctx, int type,
			int userInfoId, String filePath) {
		WkReturnUploadInfo uploadInfo = null;
		String host = ReConnectService.getLoginConfig(ctx).getWkHost();
		uploadInfo = HttpFileUtil.uploadFile(ctx, host
				+ "upload/upload_file.do", filePath, type,
				userInfoId);
		// Same retry rule as uploadImage: the other host, with type replaced by -1.
		if (uploadInfo == null) {
			host = switchHost(ctx, host);
			uploadInfo = HttpFileUtil.uploadFile(ctx, host
					+ "upload/upload_file.do", filePath, -1, userInfoId);
		}
		
		return uploadInfo;
	}

	/*
	 * upload_image.do -> UploadData.imageUrl
	 */
	public static String getImageUrl(Context ctx, int type, int userInfoId, String filePath) {
		// Yields the first entry's image URL on success, an ERRORCODE-prefixed code on a server
		// error, and an empty string when both upload attempts returned null.
		WkReturnUploadInfo uploadInfo = uploadImage(ctx, type, userInfoId, filePath);
		return extractImageUrl(uploadInfo);
	}
	
	private static String extractImageUrl(WkReturnUploadInfo uploadInfo) {
		String rtn = "";

		// Outcomes are told apart by the string. An empty string means no reply, and ERRORCODE
		// followed by the code means a server-side failure (error code 7 gives "ERRORCODE7").
		// Anything else is the URL.
		if (uploadInfo != null) {
			// Expects statusInfo to be present and, when status is 1, at least one UploadData;
			// only the first entry is read.
			if (uploadInfo.getStatusInfo().getStatus() == 1) {
				UploadData uploadData = uploadInfo.getUploadDatas().get(0);
				String imgName = uploadData.getImageUrl();
				rtn = imgName;
			} else {
				rtn = "ERRORCODE" + uploadInfo.getStatusInfo().getErrorCode();
			}
		}

		return rtn;
	}

	/*
	 * upload_image.do -> all
	 */
	public static WkReturnUploadInfo uploadImageInfo(Context ctx,
			int type, int userInfoId, String filePath) {
		// Returns the whole reply, or null when both attempts fail.
		return uploadImage(ctx, type, userInfoId, filePath);
	}
	
	/*
	 * upload_image.do -> UploadData.fileName
	 */
	public static String getImageFileName(Context ctx, int type, int userInfoId, String filePath) {
		// Uses the same outcome encoding as getImageUrl, but returns the first entry's file name.
		WkReturnUploadInfo uploadInfo = uploadImage(ctx, type, userInfoId, filePath);
		return extractFileName(uploadInfo);
	};
	
	/*
	 * upload_file.do -> UploadData.fileName
	 */
	public static String getFileName(Context ctx, int type, int userInfoId, String filePath) {
		WkReturnUploadInfo uploadInfo = uploadFile(ctx, type, userInfoId, filePath);
		return extractFileName(uploadInfo);
	};
	
	/**
	 * Mirrors extractImageUrl, reading getFileName instead of getImageUrl.
	 */
	private static String extractFileName(WkReturnUploadInfo uploadInfo) {
		String rtn = "";

		if (uploadInfo != null) {
			if (uploadInfo.getStatusInfo().getStatus() == 1) {
				UploadData uploadData = uploadInfo.getUploadDatas().get(0);
				String imgName = uploadData.getFileName();
				rtn = imgName;
			} else {
				rtn = "ERRORCODE" + uploadInfo.getStatusInfo().getErrorCode();
			}
		}

		return rtn;
	}
	
	/*
	 * Uploads a file to the given path, retrying once on the other host.
	 */
	public static WkReturnUploadInfo uploadMedia(Context ctx, String path,
			int userInfoId, int groupId, String filePath) {
		WkReturnUploadInfo uploadInfo = null;
		String host = ReConnectService.getLoginConfig(ctx).getWkHost();
		uploadInfo = HttpFileUtil.uploadFileWithGroup(ctx, host + path,
				filePath, groupId, userInfoId);
		// The retry keeps groupId unchanged and, like the other uploads, skips the network check.
		if (uploadInfo == null) {
			host = switchHost(ctx, host);
			uploadInfo = HttpFileUtil.uploadFileWithGroup(ctx, host + path, filePath, groupId, userInfoId);
		}

		return uploadInfo;
	}
	
	/*
	 * Posts a status to the given path, retrying once on the other host.
	 */
	public static StatusInfo postStatus(Context ctx,String path, int userId, String token) {
		StatusInfo statusInfo = null;
		String host = ReConnectService.getLoginConfig(ctx).getWkHost();
		
		statusInfo = HttpFileUtil.uploadDeviceStatus(ctx, host + path, token, userId);
		// The token and userId are forwarded unchanged to both attempts; null from both hosts is
		// returned as null.
		if (statusInfo == null) {
			host = switchHost(ctx, host);
			statusInfo = HttpFileUtil.uploadDeviceStatus(ctx, host + path, token, userId);
		}

		return statusInfo;
	};

	public static String readRawResource(Context ctx, String name) {
		// Copies the bundled raw resource into memory in 1 KB chunks and decodes it as UTF-8. Any
		// read error is printed and an empty string is returned.
		ByteArrayOutputStream builder = new ByteArrayOutputStream();
		String rtn = "";
		InputStream in;
		try {
			in = ctx.getResources().openRawResource(R.raw.images);
			byte[] b = new byte[1024];
			int q = -1;
			while ((q = in.read(b)) != -1) {
				builder.write(b, 0, q);
			}
			rtn = builder.toString("UTF-8");
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rtn;
	}

	/**
	 * Works the same as readRawResource, but reads the alternate raw resource.
	 */
	public static String readAltRawResource(Context ctx, String name) {
		ByteArrayOutputStream builder = new ByteArrayOutputStream();
		String rtn = "";
		InputStream in;
		try {
			in = ctx.getResources().openRawResource(R.raw.alt_images);
			byte[] b = new byte[1024];
			int q = -1;
			while ((q = in.read(b)) != -1) {
				builder.write(b, 0, q);
			}
			rtn = builder.toString("UTF-8");
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rtn;
	}

}
