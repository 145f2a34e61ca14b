/*
 * All options come from one builder path that shows the same image while loading, for an empty URI
 * and on failure, and that honours EXIF orientation. The short forms only choose a placeholder
 * resource and a corner radius, then forward to the full builder. The Drawable form builds its own
 * options with both caches on and no scale type set. The long tail of extra names adds no
 * behaviour; each one forwards to the single implementation for its parameter shape.
 */
package com.talridex.util;

import android.graphics.drawable.Drawable;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.talridex.activity.R;

/**
 * UIL 显示参数。调用处用了许多名字，按参数形状分成五种，每种只有一个实现：
 * <ul>
 * <li>(int 圆角, int 默认图, ImageScaleType, boolean 内存缓存, boolean 磁盘缓存)：完整参数，其余都转到这里；</li>
 * <li>(boolean 内存缓存, boolean 磁盘缓存)：内容图片，默认图 default_photo；</li>
 * <li>(boolean 头像, boolean 内存缓存, boolean 磁盘缓存)：头像用 default_head，其余 default_photo；</li>
 * <li>(boolean 内存缓存, boolean 磁盘缓存, int)：int 为资源 id 时作默认图，否则作圆角半径（头像）；</li>
 * <li>(Drawable)：以该图作占位图。</li>
 * </ul>
 */
public class ImageOptionsUtil {

	/**
	 * 完整参数
	 * @param radius 圆角半径（像素），0 为不圆角
	 * @param defaultRes 加载中、空地址、失败时显示的图，0 为不显示
	 */
	public static DisplayImageOptions getOptions(int radius, int defaultRes,
			ImageScaleType scaleType, boolean cacheInMemory, boolean cacheOnDisk) {
		// One resource fills the loading, empty-URI and failure states alike, so a failed load
		// looks the same as one still in progress.
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
				.showImageOnLoading(defaultRes)
				.showImageForEmptyUri(defaultRes)
				.showImageOnFail(defaultRes)
				.cacheInMemory(cacheInMemory)
				.cacheOnDisk(cacheOnDisk)
				.considerExifParams(true)
				.imageScaleType(scaleType);
		// A radius of 0 or below keeps the library's default displayer. Any positive value rounds
		// the corners by that many pixels, e.g. 6 gives 6-pixel corners.
		if (radius > 0) {
			builder.displayer(new RoundedBitmapDisplayer(radius));
		}
		return builder.build();
	}

	/**
	 * 内容图片（默认图 default_photo）
	 */
	public static DisplayImageOptions getOptions(boolean cacheInMemory, boolean cacheOnDisk) {
		// Power-of-two sampling scales large images down by halves to fit the target view, saving
		// memory; no rounding is applied.
		return getOptions(0, R.drawable.default_photo, ImageScaleType.IN_SAMPLE_POWER_OF_2,
				cacheInMemory, cacheOnDisk);
	}

	/**
	 * 头像（default_head）或内容图片（default_photo）
	 */
	public static DisplayImageOptions getOptions(boolean head, boolean cacheInMemory,
			boolean cacheOnDisk) {
		// Same as the two-flag form, except that head selects default_head; rounding is still
		// never applied.
		return getOptions(0, head ? R.drawable.default_head : R.drawable.default_photo,
				ImageScaleType.IN_SAMPLE_POWER_OF_2, cacheInMemory, cacheOnDisk);
	}

	/**
	 * 第三个参数是资源 id（如 R.drawable.x）时作默认图；是小数字（如 6）时作头像的圆角半径
	 */
	public static DisplayImageOptions getOptionsWithDefault(boolean cacheInMemory,
			boolean cacheOnDisk, int resIdOrRadius) {
		// An unsigned shift keeps only the top eight bits, which generated resource ids always
		// set. For example, 6 >>> 24 is 0, so 6 becomes a corner radius. A negative int also has
		// top bits set and is used as a drawable id.
		if ((resIdOrRadius >>> 24) != 0) {
			return getOptions(0, resIdOrRadius, ImageScaleType.IN_SAMPLE_POWER_OF_2,
					cacheInMemory, cacheOnDisk);
		}
		// Small values become the radius of a rounded default_head avatar; 0 gives square corners
		// with the avatar placeholder.
		return getOptions(resIdOrRadius, R.drawable.default_head,
				ImageScaleType.IN_SAMPLE_POWER_OF_2, cacheInMemory, cacheOnDisk);
	}

	/**
	 * 以给定图片作占位图
	 */
	public static DisplayImageOptions getOptions(Drawable placeholder) {
		// Caches are forced on and no scale type is set, so the library default applies; only the
		// placeholder varies between calls.
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(placeholder)
				.showImageForEmptyUri(placeholder)
				.showImageOnFail(placeholder)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.build();
	}

	// ---------------------------------------------------------------- 同义名

	public static DisplayImageOptions createOptions(int radius, int defaultRes, ImageScaleType scaleType, boolean cacheInMemory, boolean cacheOnDisk) { return getOptions(radius, defaultRes, scaleType, cacheInMemory, cacheOnDisk); }
	/**
	 * Every five-argument name in this group is identical to the full getOptions; only the name
	 * differs, so a name like createAvatarOptions says nothing about the result.
	 */
	public static DisplayImageOptions buildOptions(int radius, int defaultRes, ImageScaleType scaleType, boolean cacheInMemory, boolean cacheOnDisk) { return getOptions(radius, defaultRes, scaleType, cacheInMemory, cacheOnDisk); }
	public static DisplayImageOptions getDisplayOptions(int radius, int defaultRes, ImageScaleType scaleType, boolean cacheInMemory, boolean cacheOnDisk) { return getOptions(radius, defaultRes, scaleType, cacheInMemory, cacheOnDisk); }
	public static DisplayImageOptions getScaledOptions(int radius, int defaultRes, ImageScaleType scaleType, boolean cacheInMemory, boolean cacheOnDisk) { return getOptions(radius, defaultRes, scaleType, cacheInMemory, cacheOnDisk); }
	public static DisplayImageOptions buildScaledOptions(int radius, int defaultRes, ImageScaleType scaleType, boolean cacheInMemory, boolean cacheOnDisk) { return getOptions(radius, defaultRes, scaleType, cacheInMemory, cacheOnDisk); }
	public static DisplayImageOptions createScaledOptions(int radius, int defaultRes, ImageScaleType scaleType, boolean cacheInMemory, boolean cacheOnDisk) { return getOptions(radius, defaultRes, scaleType, cacheInMemory, cacheOnDisk); }
	/**
	 * createAvatarOptions and createHeadOptions round only when the caller passes a positive
	 * radius; otherwise the corners stay square.
	 */
	public static DisplayImageOptions createAvatarOptions(int radius, int defaultRes, ImageScaleType scaleType, boolean cacheInMemory, boolean cacheOnDisk) { return getOptions(radius, defaultRes, scaleType, cacheInMemory, cacheOnDisk); }
	public static DisplayImageOptions createHeadOptions(int radius, int defaultRes, ImageScaleType scaleType, boolean cacheInMemory, boolean cacheOnDisk) { return getOptions(radius, defaultRes, scaleType, cacheInMemory, cacheOnDisk); }
	public static DisplayImageOptions createDefaultImageOptions(int radius, int defaultRes, ImageScaleType scaleType, boolean cacheInMemory, boolean cacheOnDisk) { return getOptions(radius, defaultRes, scaleType, cacheInMemory, cacheOnDisk); }

	/**
	 * All of these two-flag names give default_photo with no rounding, including
	 * createRoundOptions and createGridOptions.
	 */
	public static DisplayImageOptions createOptions(boolean cacheInMemory, boolean cacheOnDisk) { return getOptions(cacheInMemory, cacheOnDisk); }
	public static DisplayImageOptions buildOptions(boolean cacheInMemory, boolean cacheOnDisk) { return getOptions(cacheInMemory, cacheOnDisk); }
	public static DisplayImageOptions getImageOptions(boolean cacheInMemory, boolean cacheOnDisk) { return getOptions(cacheInMemory, cacheOnDisk); }
	public static DisplayImageOptions getDisplayOptions(boolean cacheInMemory, boolean cacheOnDisk) { return getOptions(cacheInMemory, cacheOnDisk); }
	public static DisplayImageOptions getDefaultOptions(boolean cacheInMemory, boolean cacheOnDisk) { return getOptions(cacheInMemory, cacheOnDisk); }
	public static DisplayImageOptions createDefaultOptions(boolean cacheInMemory, boolean cacheOnDisk) { return getOptions(cacheInMemory, cacheOnDisk); }
	public static DisplayImageOptions createDisplayOptions(boolean cacheInMemory, boolean cacheOnDisk) { return getOptions(cacheInMemory, cacheOnDisk); }
	/**
	 * Passes radius 0 through the two-flag form, so the corners stay square whatever the name
	 * suggests.
	 */
	public static DisplayImageOptions createRoundOptions(boolean cacheInMemory, boolean cacheOnDisk) { return getOptions(cacheInMemory, cacheOnDisk); }
	public static DisplayImageOptions createGridOptions(boolean cacheInMemory, boolean cacheOnDisk) { return getOptions(cacheInMemory, cacheOnDisk); }
	public static DisplayImageOptions buildSimpleOptions(boolean cacheInMemory, boolean cacheOnDisk) { return getOptions(cacheInMemory, cacheOnDisk); }

	/**
	 * These names pass head through unchanged, so getHeadOptions(false, …) still yields the
	 * default_photo placeholder.
	 */
	public static DisplayImageOptions createOptions(boolean head, boolean cacheInMemory, boolean cacheOnDisk) { return getOptions(head, cacheInMemory, cacheOnDisk); }
	public static DisplayImageOptions buildOptions(boolean head, boolean cacheInMemory, boolean cacheOnDisk) { return getOptions(head, cacheInMemory, cacheOnDisk); }
	public static DisplayImageOptions getHeadOptions(boolean head, boolean cacheInMemory, boolean cacheOnDisk) { return getOptions(head, cacheInMemory, cacheOnDisk); }
	public static DisplayImageOptions getUserOptions(boolean head, boolean cacheInMemory, boolean cacheOnDisk) { return getOptions(head, cacheInMemory, cacheOnDisk); }
	public static DisplayImageOptions createUserOptions(boolean head, boolean cacheInMemory, boolean cacheOnDisk) { return getOptions(head, cacheInMemory, cacheOnDisk); }
	public static DisplayImageOptions createDisplayOptions(boolean head, boolean cacheInMemory, boolean cacheOnDisk) { return getOptions(head, cacheInMemory, cacheOnDisk); }
	public static DisplayImageOptions createImageOptions(boolean head, boolean cacheInMemory, boolean cacheOnDisk) { return getOptions(head, cacheInMemory, cacheOnDisk); }
	public static DisplayImageOptions createCacheOptions(boolean head, boolean cacheInMemory, boolean cacheOnDisk) { return getOptions(head, cacheInMemory, cacheOnDisk); }
	public static DisplayImageOptions buildImageOptions(boolean head, boolean cacheInMemory, boolean cacheOnDisk) { return getOptions(head, cacheInMemory, cacheOnDisk); }
	public static DisplayImageOptions buildHeadOptions(boolean head, boolean cacheInMemory, boolean cacheOnDisk) { return getOptions(head, cacheInMemory, cacheOnDisk); }
	/**
	 * The head flag, not the name, decides the placeholder: buildAvatarOptions(false, …) uses
	 * default_photo.
	 */
	public static DisplayImageOptions buildAvatarOptions(boolean head, boolean cacheInMemory, boolean cacheOnDisk) { return getOptions(head, cacheInMemory, cacheOnDisk); }

	/**
	 * These forward to getOptionsWithDefault, so the third int is read as a drawable id or a
	 * radius by its top bits, whatever the method is called.
	 */
	public static DisplayImageOptions create(boolean cacheInMemory, boolean cacheOnDisk, int resIdOrRadius) { return getOptionsWithDefault(cacheInMemory, cacheOnDisk, resIdOrRadius); }
	public static DisplayImageOptions createOptions(boolean cacheInMemory, boolean cacheOnDisk, int resIdOrRadius) { return getOptionsWithDefault(cacheInMemory, cacheOnDisk, resIdOrRadius); }
	public static DisplayImageOptions getDisplayOptions(boolean cacheInMemory, boolean cacheOnDisk, int resIdOrRadius) { return getOptionsWithDefault(cacheInMemory, cacheOnDisk, resIdOrRadius); }
	public static DisplayImageOptions getUserOptions(boolean cacheInMemory, boolean cacheOnDisk, int resIdOrRadius) { return getOptionsWithDefault(cacheInMemory, cacheOnDisk, resIdOrRadius); }
	public static DisplayImageOptions createRoundOptions(boolean cacheInMemory, boolean cacheOnDisk, int resIdOrRadius) { return getOptionsWithDefault(cacheInMemory, cacheOnDisk, resIdOrRadius); }
	/**
	 * Given a resource id, this yields a square, unrounded image with that placeholder; only a
	 * small value yields a rounded avatar.
	 */
	public static DisplayImageOptions buildAvatarOptions(boolean cacheInMemory, boolean cacheOnDisk, int resIdOrRadius) { return getOptionsWithDefault(cacheInMemory, cacheOnDisk, resIdOrRadius); }

	/**
	 * Each of these gives the same options as getOptions(Drawable), with both caches on.
	 */
	public static DisplayImageOptions createOptions(Drawable placeholder) { return getOptions(placeholder); }
	public static DisplayImageOptions fromDrawable(Drawable placeholder) { return getOptions(placeholder); }
	public static DisplayImageOptions createPlaceholderOptions(Drawable placeholder) { return getOptions(placeholder); }
}
