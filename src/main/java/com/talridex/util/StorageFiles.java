/*
 * Builds File objects for each kind of saved media under the root returned by
 * StringUtil.getStoragePath. It creates the parent directory along the way but never the file
 * itself. File names are fixed, the current millisecond time, or supplied by the caller with an
 * extension added when missing. Only copyFileIfMissing and saveSmallThumbnail actually write data.
 */
package com.talridex.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

import com.talridex.activity.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 应用的文件位置，都在 StringUtil.getStoragePath() 之下：
 * 图片目录 R.string.imagePath（启动图、拍照），保存目录 R.string.app_image_path（保存到相册的图片），
 * 其余放在 R.string.app_name 目录下的 voice、audio、video、download 子目录。
 * 目录不存在时创建。
 */
public class StorageFiles {

	/**
	 * 启动页图片
	 */
	public static File getStartFlagFile(Context context) {
		return new File(getDir(context, context.getString(R.string.imagePath)), "start_flag.jpg");
	}

	/**
	 * 升级包下载位置，文件名取自下载地址
	 */
	public static File getApkFile(Context context, String url) {
		// Example: "a/b/app.APK?v=2" gives "app.APK?v=2", and cutting the query leaves "app.APK".
		// The extension check ignores case, so no second ".apk" is added. A null URL, or one
		// ending in '/', falls back to the app name.
		String name = url == null ? "" : url.substring(url.lastIndexOf('/') + 1);
		int query = name.indexOf('?');
		if (query >= 0) {
			name = name.substring(0, query);
		}
		if (name.length() == 0) {
			name = context.getString(R.string.app_name);
		}
		return new File(getAppDir(context, "download"), withExtension(name, ".apk"));
	}

	/**
	 * 保存到相册的图片，不带扩展名（调用者在路径后加上 ".jpg" 等）
	 */
	public static File getCacheFile(Context context) {
		// The file name is only the current millisecond count, with no extension.
		return new File(getDir(context, context.getString(R.string.app_image_path)),
				String.valueOf(System.currentTimeMillis()));
	}

	/**
	 * 拍照的输出文件
	 */
	public static File getDefaultFile(Context context) {
		return new File(getDir(context, context.getString(R.string.imagePath)),
				System.currentTimeMillis() + ".jpg");
	}

	/**
	 * 录音的输出文件
	 */
	public static File getAmrFile(Context context) {
		return new File(getAppDir(context, "voice"), System.currentTimeMillis() + ".amr");
	}

	/**
	 * 聊天图片“另存为”的位置
	 */
	public static File getJpgFile(Context context, String name) {
		return new File(getDir(context, context.getString(R.string.app_image_path)),
				withExtension(name, ".jpg"));
	}

	/**
	 * 聊天语音“另存为”的位置
	 */
	public static File getMp3File(Context context, String name) {
		return new File(getAppDir(context, "audio"), withExtension(name, ".mp3"));
	}

	/**
	 * 聊天视频“另存为”的位置
	 */
	public static File getMp4File(Context context, String name) {
		return new File(getAppDir(context, "video"), withExtension(name, ".mp4"));
	}

	/**
	 * 目标不存在时复制文件
	 * @return 目标文件最终存在时为 true
	 */
	public static boolean copyFileIfMissing(String fromPath, String toPath) {
		if (fromPath == null || toPath == null) {
			return false;
		}
		File to = new File(toPath);
		// An existing target counts as success without comparing its content to the source.
		if (to.exists()) {
			return true;
		}
		InputStream in = null;
		OutputStream out = null;
		try {
			in = new FileInputStream(fromPath);
			out = new FileOutputStream(to);
			byte[] buffer = new byte[8192];
			int count;
			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			// A failed copy removes the partly written target, so a later call retries instead of
			// treating the file as present.
			to.delete();
			return false;
		} finally {
			close(in);
			close(out);
		}
	}

	/**
	 * 为视频生成缩略图，保存为视频路径加 "small"（与发送方 ChatActivity.createSmallImage 相同）
	 * @return 缩略图路径；生成失败时为空串
	 */
	public static String saveSmallThumbnail(String videoPath, Context context) {
		Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath,
				MediaStore.Images.Thumbnails.MINI_KIND);
		if (bitmap == null) {
			return "";
		}
		String path = videoPath + "small";
		// The bitmap is recycled after the save attempt whether or not it succeeded, so it must
		// not be used afterwards.
		boolean saved = ImageUtils.saveBitmapByType(context, path, bitmap, "jpg");
		bitmap.recycle();
		return saved ? path : "";
	}

	/** 存储根目录下的子目录 */
	private static File getDir(Context context, String name) {
		// The root always ends with "/", so plain concatenation forms the path; mkdirs also
		// creates any missing parents.
		File dir = new File(StringUtil.getStoragePath(context) + name);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}

	/** 应用目录（R.string.app_name）下的子目录 */
	private static File getAppDir(Context context, String name) {
		// Example: the name "voice" becomes <app_name>/voice under the storage root.
		return getDir(context, context.getString(R.string.app_name) + "/" + name);
	}

	private static String withExtension(String name, String extension) {
		// The test ignores case: "Photo.JPG" keeps its name, while "photo" becomes "photo.jpg".
		return name.toLowerCase().endsWith(extension) ? name : name + extension;
	}

	private static void close(java.io.Closeable closeable) {
		if (closeable != null) {
			try {
				// Close failures are ignored, so they never change the copy result.
				closeable.close();
			} catch (IOException e) {
			}
		}
	}
}
