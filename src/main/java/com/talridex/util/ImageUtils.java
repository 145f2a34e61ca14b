/*
 * Bitmap helpers for an Android app: sampled decoding from files, scaling, rotation, JPEG size
 * reduction, rounded and masked copies, grid collages, view capture and saving to disk or the
 * gallery. The methods are static and keep no state of their own; most take a Bitmap or a path and
 * return a new Bitmap, a path or a flag. The save methods delete an existing file first and report
 * a write error by printing it and returning null or false. Several methods use the ImageLoader
 * singleton, and some build on others: compressToKb on scaleToMaxSide, downloadAndSave on
 * saveBitmapAsPng, saveImageToGallery on saveBitmapByType.
 */
package com.talridex.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.talridex.activity.R;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * 图片转换的类，例如图片缩放、旋转、保存
 */
public class ImageUtils {

	/**
	 * decodeSampledFile
	 * 位图抽样压缩
	 * @param _filePath
	 * @param _maxImageSize
	 * @return Bitmap new_bitmap
	 */
	public static Bitmap decodeSampledFile(String _filePath, int _maxImageSize) throws IOException {
	    // First decode with inJustDecodeBounds=true to check dimensions
		BufferedInputStream bis = new BufferedInputStream(new FileInputStream(new File(_filePath)));
	    // The first pass only fills outWidth and outHeight without allocating pixels. It consumes
	    // the stream, so the stream is closed and a new one is opened for the real decode.
	    final BitmapFactory.Options options = new BitmapFactory.Options();
	    options.inJustDecodeBounds = true;
	    BitmapFactory.decodeStream(bis, null, options);
	    bis.close();
	    // Calculate inSampleSize
	    int inSampleSize = 0;
	    // Finds the smallest shift k at which both sides, halved k times, fit the limit. For a
	    // 3000x2000 file with limit 1024, 3000>>1 is 1500, still too wide, and 3000>>2 is 750, so
	    // k ends at 2.
	    while (options.outWidth>>inSampleSize > _maxImageSize || options.outHeight>>inSampleSize > _maxImageSize) {
	        inSampleSize++;
	    }
	    // Decode bitmap with inSampleSize set
	    bis = new BufferedInputStream(new FileInputStream(new File(_filePath)));
	    // The decoder takes a sample factor, so the shift becomes 2 to the power k: k=2 gives 4,
	    // and the 3000x2000 file decodes to 750x500.
	    options.inSampleSize = (int) Math.pow(2.0, inSampleSize);
	    options.inJustDecodeBounds = false;
	    return BitmapFactory.decodeStream(bis, null, options);
	}
	/**
	 * 按照KB单位，对图片bitmap进行压缩
	 * @param _srcBitmap
	 * @param _maxKB
	 * @return bitmap
	 */
	public static Bitmap compressToKb(Bitmap _srcBitmap, int _maxKB){
	    if (_srcBitmap==null)
	        return _srcBitmap;
	    int width = _srcBitmap.getWidth();
	    int height = _srcBitmap.getHeight();
	    ByteArrayOutputStream bos = new ByteArrayOutputStream();
	    // Measures the size as a quality-100 JPEG in memory. Because of the integer division, any
	    // size up to (_maxKB+1)*1024-1 bytes already passes.
	    _srcBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
	    while (((bos.size()) / 1024) > _maxKB) {
	        // Each round shrinks the tracked sides to five sixths, so 1200x900 becomes 1000x750.
	        // It then rescales the current bitmap to match its longer side and repeats until the
	        // re-encoded size fits.
	        width = width * 5 / 6;
	        height = height * 5 / 6;
	        if (width>height)
	            _srcBitmap =scaleToMaxSide(_srcBitmap, width);
	        else if (width<=height)
	            _srcBitmap = scaleToMaxSide(_srcBitmap, height);
	        // Without the reset, the next compress would append to the old bytes and the measured
	        // size would only grow.
	        bos.reset();
	        _srcBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
	    }
	    return _srcBitmap;
	}

	/**
	 * 获取图片的缩略图
	 * @param _filePathName
	 * @param _iconsize
	 * @return
	 */
	public static Bitmap loadThumbnail(String _filePathName, int _iconsize) {
		// With the memory cache cleared, the synchronous load below decodes from the file instead
		// of returning a bitmap already held in memory.
		ImageLoader.getInstance().clearMemoryCache();
		ImageSize targetSize = new ImageSize(_iconsize, _iconsize);
		// The target size asks ImageLoader for a bitmap decoded near the icon size. A null result,
		// such as an unreadable file, makes the method return null.
		Bitmap bitmap = ImageLoader.getInstance().loadImageSync("file://"+_filePathName, targetSize);
		if (bitmap != null) {
			int reWidth = 0;
			int reHeigth = 0;
			 // Fits the bitmap into an _iconsize square while keeping its proportions. With
			 // _iconsize 200, a 400x300 bitmap gives 200x150 and a 300x400 bitmap gives 150x200; a
			 // square bitmap takes the else branch.
			 if (bitmap.getWidth() > bitmap.getHeight()) {
				 reHeigth = _iconsize * bitmap.getHeight() / bitmap.getWidth();
				 reWidth = _iconsize;
			 } else {
				 reWidth = _iconsize * bitmap.getWidth() / bitmap.getHeight();
				 reHeigth = _iconsize;
			 }
			 // A bitmap already inside the square is scaled in memory to the fitted size, which
			 // may enlarge it. A larger bitmap is reloaded from the file with the fitted size as
			 // the new target.
			 if (bitmap.getWidth() <= _iconsize && bitmap.getHeight() <= _iconsize)
				 bitmap = Bitmap.createScaledBitmap(bitmap, reWidth, reHeigth, true);
			 else {
				 targetSize = new ImageSize(reWidth, reHeigth);
				 bitmap = ImageLoader.getInstance().loadImageSync("file://"+_filePathName, targetSize);
			 }
			 return bitmap;
		} else {
			return null;
		}
	 }
	
	/**
	 * 将图片按最大边长等比例压缩
	 * @param _source
	 * @param _max_side
	 * @return Bitmap
	 */
	public static Bitmap scaleToMaxSide(Bitmap _source, int _max_side) {
		 int new_width = 0;
		 int new_height = 0;
		 // The longer side becomes _max_side, and the other side keeps the ratio by multiplying
		 // before dividing. For example, 1200x900 with 600 gives 600x450, and a square becomes
		 // _max_side on both sides.
		 if (_source.getWidth() > _source.getHeight()) {
			 new_height = _source.getHeight() * _max_side / _source.getWidth();
			 new_width = _max_side;
		 } else {
			 new_width = _source.getWidth() * _max_side / _source.getHeight();
			 new_height = _max_side;
		 }
		 return Bitmap.createScaledBitmap(_source, new_width, new_height, true);
	 }
	/**
	 * 将图片矩阵缩放
	 * @param _source
	 * @param _dst_width
	 * @param _dst_height
	 * @return Bitmap
	 */
	public static Bitmap scaleBitmap(Bitmap _source, int _dst_width, int _dst_height) {
		// A null source or a zero target dimension gives null. Otherwise both sides are set
		// exactly, so the proportions are not kept.
		if (_source == null || _dst_width == 0 || _dst_height == 0)
			return null;
		return Bitmap.createScaledBitmap(_source, _dst_width, _dst_height, true);
	}
	/**
	 * 获取小图片路径
	 * @param _srcPath
	 * @return String
	 */
	public static String getSmallImagePath(String _srcPath) {
		String _smallPath = "";
		if (StringUtil.isEmpty(_srcPath)) {
			return _smallPath;
		} else {
			// Inserts a small folder before the file name and expects the path to contain at least
			// one slash. For example, /a/b/c.jpg splits into /a/b and /c.jpg, giving
			// /a/b/small/c.jpg, because the child part keeps its leading slash.
			String _parPath = _srcPath.substring(0,_srcPath.lastIndexOf("/"));
			String _childPath = _srcPath.substring(_srcPath.lastIndexOf("/"), _srcPath.length());
			_smallPath = _parPath + "/small" + _childPath;
			return _smallPath;
		}
	}
	
	/**
	 * 将图片以png格式保存到应用图片目录下
	 * @param _fileName
	 * @param _bitmap
	 * @return String
	 */
	public static String saveBitmapToAppDir(Context context, String _fileName, Bitmap _bitmap) {
		// Writes only when external storage is mounted; otherwise the method returns null without
		// touching any file.
		boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);   
		if (sdCardExist) {
			// The folder is the storage path followed by the app_image_path string resource. The
			// content is always PNG, whatever extension _fileName has.
			String _otherImgDir = StringUtil.getStoragePath(context)+context.getString(R.string.app_image_path)+"/";
			File _file = new File(_otherImgDir, _fileName);
			// 保存目录不一定已建（启动时只建了图片、头像、聊天目录）
			_file.getParentFile().mkdirs();
			if (_file.exists())
				_file.delete();
			FileOutputStream _fos = null;
			String _uri = null;
			try {
				_fos = new FileOutputStream(_file);
				_bitmap.compress(Bitmap.CompressFormat.PNG, 100, _fos);
				_fos.flush();
				_fos.close();
				// The path is returned only after compress, flush and close all succeed. Either
				// exception is printed, and the method then falls through to null.
				_uri = _file.getPath();
				_file = null;
				return _uri;
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	
	/**
	 * 将bitmap保存到磁盘中
	 * @param context
	 * @param _filePathName
	 * @param _bitmap
	 * @return boolean
	 */
	public static boolean saveBitmapByType(Context context, String _filePathName, Bitmap _bitmap, String _contentType) {
		boolean isSave = false;
		// A null bitmap returns false and leaves any existing file in place.
		if (_bitmap != null) {
			File _file = new File(_filePathName);
			if (_file.exists()) {
				_file.delete();
			}
			FileOutputStream _fos = null;
			try {
				_fos = new FileOutputStream(_file);
				// The format is chosen by a substring test: any _contentType containing png, such
				// as image/png or .png, writes PNG, and every other value writes JPEG, both at
				// quality 100. _contentType must be non-null.
				if (_contentType.contains("png"))
					_bitmap.compress(Bitmap.CompressFormat.PNG, 100, _fos);
				else
					_bitmap.compress(Bitmap.CompressFormat.JPEG, 100, _fos);
				_fos.flush();
				_fos.close();
				isSave = true;
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return isSave;
	}
	
	/**
	 * 将bitmap保存为png格式的文件到磁盘
	 * @param _context
	 * @param _filePathName
	 * @param _bitmap
	 * @return
	 */
	public static boolean saveBitmapAsPng(Context _context, String _filePathName, Bitmap _bitmap) {
		boolean isSave = false;
		// Follows the same delete, write, flush and close sequence as saveBitmapByType, but always
		// as PNG. It returns false for a null bitmap or a write error.
		if (_bitmap != null) {
			File file = new File(_filePathName);
			if (file.exists()) {
				file.delete();
			}
			FileOutputStream fos = null;
			try {
				fos = new FileOutputStream(file);
				_bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
				fos.flush();
				fos.close();
				isSave = true;
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return isSave;
	}

	/**
	 * 旋转图片，返回新的Bitmap
	 * @param _degree
	 * @param _bitmap
	 * @return bitmap
	 */
	public static Bitmap rotateBitmap(int _degree, Bitmap _bitmap) {
		if (_bitmap == null)
			return null;
		Bitmap resizedBitmap = null;
	    Matrix matrix = new Matrix();
	    // Setup our rotation matrix
	    matrix.postRotate(_degree);
	 
	    // The matrix is applied to the whole bitmap and the result is sized to the rotated bounds,
	    // so 90 or 270 degrees swaps width and height. The true flag filters pixels for angles
	    // that are not multiples of 90.
	    resizedBitmap = Bitmap.createBitmap(_bitmap, 0, 0, _bitmap.getWidth(), _bitmap.getHeight(), matrix, true);
	    return resizedBitmap;
	}
	/**
	 * 在android中使用ExifInterface获取图片旋转角度 
	 * @param imagePath
	 * @return
	 */
	public static int readExifRotation(String imagePath){
		int degree  = 0;
        try {
        	ExifInterface exifInterface = new ExifInterface(imagePath);;
            // The orientation defaults to normal when the tag is absent. Only the three pure
            // rotations map to degrees, so flipped values and unreadable files all leave 0.
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
	}

	/**
	 * 将Bitmap裁剪为圆角
	 */
	public static Bitmap toRoundedCorners(Bitmap _bitmap,int _pixels) {
		// ARGB_8888 lets the cut corners be transparent; _pixels is the corner radius on both
		// axes.
		Bitmap output = Bitmap.createBitmap(_bitmap.getWidth(), _bitmap.getHeight(), Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(output);

		final Paint paint = new Paint();
		final Rect rect = new Rect(0, 0, _bitmap.getWidth(), _bitmap.getHeight());
		final RectF rectF = new RectF(rect);
		final int color = 0xff424242;
		final float roundPx = _pixels;

		paint.setAntiAlias(true);
		// Clears to transparent, then paints an opaque rounded rectangle as the mask. Only the
		// mask's full alpha matters, not its colour.
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(color);
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

		// SRC_IN keeps source pixels only where the mask already has alpha, so the bitmap shows
		// inside the rounded rectangle and the corners stay clear. For this reason the mask must
		// be drawn first.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(_bitmap, rect, rect, paint);
		return output;
	}
	
	/**
	 * download image and save it as png
	 * @param _context
	 * @param _imgUrl
	 * @param _saveURI
	 * @return
	 */
	public static Bitmap downloadAndSave(Context _context, String _imgUrl, String _saveURI) {
		// The load blocks until it finishes. A null bitmap makes saveBitmapAsPng return false, so
		// a failed load or save returns null.
		Bitmap _bitmap = ImageLoader.getInstance().loadImageSync(_imgUrl);
		boolean flag = saveBitmapAsPng(_context, _saveURI, _bitmap);
		if (!flag)
			return null;
		return _bitmap;
	}
	
	/**
	 * 将bitmap转化为jpeg格式的byte array
	 * @param _bitmap
	 * @param _rotateDegree | 取值为0，表示不旋转
	 * @return 返回获取到的byte数组
	 */
	public static byte[] toJpegBytes(Bitmap _bitmap, int _rotateDegree) {
		// A nonzero degree encodes a rotated copy, and the caller's bitmap is left as it was.
		if (_rotateDegree != 0) {
			Bitmap _rotate_bitmap = ImageUtils.rotateBitmap(_rotateDegree, _bitmap);
			_bitmap = _rotate_bitmap;
			_rotate_bitmap = null;
		}
		ByteArrayOutputStream _baos = new ByteArrayOutputStream();
		_bitmap.compress(Bitmap.CompressFormat.JPEG, 80, _baos);
		return _baos.toByteArray();
	}

	/**
	 * 将多张图片拼成一张grid image
	 * @param _listBitmap 最多9张
	 * @param _itemTotalSize
	 * @param _space
	 * @param _bgColor
	 * @return
	 */
	public static Bitmap createGridImage(List<Bitmap> _listBitmap,int _itemTotalSize,int _space,int _bgColor){
		// Null, empty or zero-size input gives null. The canvas is square, with _space added on
		// each side, so 300 with space 10 gives 320x320.
		if (_listBitmap==null||_listBitmap.size()==0||_itemTotalSize==0)
			return null;
		Bitmap bitmap = Bitmap.createBitmap(_itemTotalSize+_space*2, _itemTotalSize+_space*2, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(_bgColor);
		int _sum = _listBitmap.size();
		// Every position is derived from the first bitmap's width, so the tiles are expected to be
		// equal squares. They are inset by _space, with a 1-pixel gap between neighbours.
		int _max4ItemSize = _listBitmap.get(0).getWidth();
		// Only 1 to 9 bitmaps are placed. A longer list matches no case and returns just the
		// background.
		switch (_sum) {
		case 1:
			canvas.drawBitmap(_listBitmap.get(0), _space, _space, null);
			break;
		case 2:
			int width = _listBitmap.get(0).getWidth();
			// Two tiles sit side by side, lowered by half a tile. With 150-pixel tiles and space
			// 10, they land at (10,85) and (161,85).
			canvas.drawBitmap(_listBitmap.get(0), _space, _max4ItemSize/2+_space, null);
			canvas.drawBitmap(_listBitmap.get(1), width+_space+1, _max4ItemSize/2+_space, null);
			break;
		case 3:
				// One tile is centred on top over two tiles below. With 150-pixel tiles and space
				// 10, they land at (85,10), then (10,161) and (161,161).
				canvas.drawBitmap(_listBitmap.get(0), _max4ItemSize/2+_space, _space, null);
				canvas.drawBitmap(_listBitmap.get(1), _space, _max4ItemSize+_space+1, null);
				canvas.drawBitmap(_listBitmap.get(2), _max4ItemSize+_space+1, _max4ItemSize+_space+1, null);
			break;
		case 4:
			canvas.drawBitmap(_listBitmap.get(0),_space, _space, null);
			canvas.drawBitmap(_listBitmap.get(1), _max4ItemSize+_space+1, _space, null);
			canvas.drawBitmap(_listBitmap.get(2),_space, _max4ItemSize+_space+1, null);
			canvas.drawBitmap(_listBitmap.get(3), _max4ItemSize+_space+1, _max4ItemSize+_space+1, null);
			break;
		case 5:
			// From five tiles on, the layout uses three columns. Five tiles put two on a
			// half-shifted top row and three below; with 100-pixel tiles and space 10, they land
			// at (60,60), (161,60), then (10,161), (111,161) and (211,161).
			canvas.drawBitmap(_listBitmap.get(0), _max4ItemSize/2+_space, _max4ItemSize/2+_space, null);
			canvas.drawBitmap(_listBitmap.get(1), _max4ItemSize*3/2+_space+1, _max4ItemSize/2+_space, null);
			canvas.drawBitmap(_listBitmap.get(2), _space, _max4ItemSize*3/2+_space+1, null);
			canvas.drawBitmap(_listBitmap.get(3), _max4ItemSize+_space+1, _max4ItemSize*3/2+_space+1, null);
			canvas.drawBitmap(_listBitmap.get(4), _max4ItemSize*2+_space+1, _max4ItemSize*3/2+_space+1, null);
			break;
		case 6:
			canvas.drawBitmap(_listBitmap.get(0), _space, _max4ItemSize/2+_space, null);
			canvas.drawBitmap(_listBitmap.get(1), _max4ItemSize+_space+1, _max4ItemSize/2+_space, null);
			canvas.drawBitmap(_listBitmap.get(2), _max4ItemSize*2+_space+1, _max4ItemSize/2+_space, null);
			canvas.drawBitmap(_listBitmap.get(3), _space, _max4ItemSize*3/2+_space+1, null);
			canvas.drawBitmap(_listBitmap.get(4), _max4ItemSize+_space+1, _max4ItemSize*3/2+_space+1, null);
			canvas.drawBitmap(_listBitmap.get(5), _max4ItemSize*2+_space+1, _max4ItemSize*3/2+_space+1, null);
			break;
		case 7:
			// Seven tiles put one tile in the middle column on top, then two full rows of three.
			canvas.drawBitmap(_listBitmap.get(0), _max4ItemSize+_space, _space, null);
			canvas.drawBitmap(_listBitmap.get(1), _space, _max4ItemSize+_space+1, null);
			canvas.drawBitmap(_listBitmap.get(2), _max4ItemSize+_space+1, _max4ItemSize+_space+1, null);
			canvas.drawBitmap(_listBitmap.get(3), _max4ItemSize*2+_space+1, _max4ItemSize+_space+1, null);
			canvas.drawBitmap(_listBitmap.get(4), _space, _max4ItemSize*2+_space+1, null);
			canvas.drawBitmap(_listBitmap.get(5), _max4ItemSize+_space+1, _max4ItemSize*2+_space+1, null);
			canvas.drawBitmap(_listBitmap.get(6), _max4ItemSize*2+_space+1, _max4ItemSize*2+_space+1, null);
			break;
		case 8:
			canvas.drawBitmap(_listBitmap.get(0), _max4ItemSize/2+_space, _space, null);
			canvas.drawBitmap(_listBitmap.get(1), _max4ItemSize*3/2+_space+1, _space, null);
			canvas.drawBitmap(_listBitmap.get(2), _space, _max4ItemSize+_space+1, null);
			canvas.drawBitmap(_listBitmap.get(3), _max4ItemSize+_space+1, _max4ItemSize+_space+1, null);
			canvas.drawBitmap(_listBitmap.get(4), _max4ItemSize*2+_space+1, _max4ItemSize+_space+1, null);
			canvas.drawBitmap(_listBitmap.get(5), _space, _max4ItemSize*2+_space+1, null);
			canvas.drawBitmap(_listBitmap.get(6), _max4ItemSize+_space+1, _max4ItemSize*2+_space+1, null);
			canvas.drawBitmap(_listBitmap.get(7), _max4ItemSize*2+_space+1, _max4ItemSize*2+_space+1, null);
			break;
		case 9:
			canvas.drawBitmap(_listBitmap.get(0), _space, _space, null);
			canvas.drawBitmap(_listBitmap.get(1), _max4ItemSize+_space+1, _space, null);
			canvas.drawBitmap(_listBitmap.get(2), _max4ItemSize*2+_space+1, _space, null);
			canvas.drawBitmap(_listBitmap.get(3), _space, _max4ItemSize+_space+1, null);
			canvas.drawBitmap(_listBitmap.get(4), _max4ItemSize+_space+1, _max4ItemSize+_space+1, null);
			canvas.drawBitmap(_listBitmap.get(5), _max4ItemSize*2+_space+1, _max4ItemSize+_space+1, null);
			canvas.drawBitmap(_listBitmap.get(6), _space, _max4ItemSize*2+_space+1, null);
			canvas.drawBitmap(_listBitmap.get(7), _max4ItemSize+_space+1, _max4ItemSize*2+_space+1, null);
			canvas.drawBitmap(_listBitmap.get(8), _max4ItemSize*2+_space+1, _max4ItemSize*2+_space+1, null);
			break;
		}
		return bitmap;
	}
	
	public static Bitmap applyCenterMask(Bitmap _imgBmp){
		if (_imgBmp == null){
			return null;
		}
		int width = _imgBmp.getWidth();
		int height = _imgBmp.getHeight();
		// Builds a layer where pixels whose row and column run from 40 through size minus 40,
		// inclusive, are opaque white, and the rest stay 0. A 100x100 image gets a white square
		// from 40 to 60.
		int space = 40;
		int[] pixels = new int[width*height];
		for (int row = 0; row < height; row++) {
			for (int col = 0; col < width; col++) {
				if (col >= space && col <= width-space && row >= space
						&& row <= height-space)
					pixels[row*width+col] = 0xffFFFFFF;
			}
		}
		Bitmap srcBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		srcBitmap.setPixels(pixels,0,width,0,0,width,height);
		pixels = null;
		
		pixels =new int[width*height];
		for (int row = 0; row < height; row++) {
			for (int col = 0; col < width; col++) {
				pixels[row*width+col] = 0;
			}
		}
		Bitmap destBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		destBitmap.setPixels(pixels,0,width,0,0,width,height);
		pixels=null;
		
		Bitmap resultBitmap = Bitmap.createBitmap( width, height, Bitmap.Config.ARGB_8888);
		Canvas mCanvas = new Canvas(resultBitmap);
		// Layers are drawn in order with the default paint and the image last. As a result, the
		// white rectangle shows only where the image itself is transparent or translucent.
		mCanvas.drawBitmap(srcBitmap, 0 , 0, null);
		mCanvas.drawBitmap(destBitmap, 0, 0, null);
		mCanvas.drawBitmap(_imgBmp, 0, 0, null);
		mCanvas.save(Canvas.ALL_SAVE_FLAG);
		mCanvas.restore();
		return resultBitmap;
	}

	public static Bitmap viewToBitmap(View view){
		// The view must already be laid out, because createBitmap needs a positive width and
		// height.
		Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(returnedBitmap);
		view.draw(canvas);
		return returnedBitmap;
	}

	/**
	 * 將圖片保存到相冊
	 * @param context
	 * @param imageUrl
	 * @return
	 */
	public static String saveImageToGallery(Context context,String imageUrl){
		String loadUrl;
		if (StringUtil.isUrl(imageUrl)){
			loadUrl = "file://" + ImageLoader.getInstance().getDiskCache().get(imageUrl).getPath();
			if (StringUtil.isEmpty(loadUrl))
				loadUrl = imageUrl;
		}else{
			loadUrl = "file://" + imageUrl;
		}

		if (!StringUtil.isEmpty(loadUrl)){
			Bitmap bitmap = ImageLoader.getInstance().loadImageSync(loadUrl);
			// The extension is taken from the last dot of the original argument, so the argument
			// must contain a dot. If CommonUtils.getMediaType does not report an image type for
			// it, .jpg is used instead.
			String _format = imageUrl.substring(imageUrl.lastIndexOf("."), imageUrl.length());
			if (!CommonUtils.getMediaType(_format).contains("image")){
				_format = ".jpg";
			}
			// The output path is the StorageFiles cache file path plus the extension. The same
			// extension makes saveBitmapByType choose PNG or JPEG.
			String outPath = StorageFiles.getCacheFile(context).getPath()+_format;
			boolean flag = ImageUtils.saveBitmapByType(context, outPath, bitmap, _format);
			if (flag){
				// After a successful write, the media store is notified. Before KitKat this is a
				// media-mounted broadcast for the app image folder; from KitKat on, the written
				// file is scanned.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
					context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory() + context.getString(R.string.app_image_path))));
				} else {
					MediaScannerConnection.scanFile(context, new String[]{outPath}, null, null);
				}
				return outPath;
			}
		}

		return null;
	}

}
