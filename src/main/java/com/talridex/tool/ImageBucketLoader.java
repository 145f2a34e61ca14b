/*
 * Reads the device's external image store and groups the images into buckets by bucket id,
 * attaching each image's thumbnail path when one is known. loadBuckets first fills thumbnailMap
 * from the thumbnail table. It then walks the image table, creating an ImageBucket the first time
 * a bucket id is seen and appending an ImageItem for each non-GIF file. getBuckets decides whether
 * to reload, then copies the cached bucketMap values into a new list.
 */
package com.talridex.tool;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.Media;
import android.provider.MediaStore.Images.Thumbnails;

import com.talridex.entity.ImageBucket;
import com.talridex.entity.ImageItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map.Entry;

public class ImageBucketLoader {  
	final String TAG = getClass().getSimpleName();
	/**
	 * The key is the image id as a decimal string and the value is the thumbnail file path.
	 */
	HashMap<String, String> thumbnailMap = new HashMap<String, String>();
	List<HashMap<String, String>> thumbnailRows = new ArrayList<HashMap<String, String>>();
	/**
	 * Buckets keyed by bucket id, cleared at the start of each loadBuckets.
	 */
	HashMap<Long, ImageBucket> bucketMap = new HashMap<Long, ImageBucket>();
	/**
	 * Set after the first loadBuckets, so later getBuckets(false) calls reuse bucketMap without
	 * querying again.
	 */
	boolean loaded = false;
    ContentResolver resolver;
    Context context;
    public ImageBucketLoader(Context context){
		this.context = context;
		this.resolver = context.getContentResolver();
	} 
    
    private void loadThumbnails() {
    	String select = null;
        String[] args = null;
    	String[] projection = new String[] { 
    			  MediaStore.Images.Thumbnails._ID,
        		  MediaStore.Images.Thumbnails.IMAGE_ID,
        		  MediaStore.Images.Thumbnails.DATA    
    	};
    	
    	// A null selection and null arguments return every thumbnail row, in the provider's
    	// default order.
    	Cursor cursor = resolver.query(
    			                MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, 
    			                projection, 
    			                select, 
    			                args, 
    			                null);
    	readThumbnails(cursor);
    	cursor.close();
    }
    
    private void readThumbnails(Cursor cursor){
    	// moveToFirst returns false on an empty result, so an empty table adds nothing.
    	if (cursor.moveToFirst()) {  
            int _id;  
            int image_id;  
            String image_path;  
            int _idColumn = cursor.getColumnIndex(Thumbnails._ID);  
            int image_idColumn = cursor.getColumnIndex(Thumbnails.IMAGE_ID);  
            int dataColumn = cursor.getColumnIndex(Thumbnails.DATA);  
            do {  
                // Get the field values  
            	_id = cursor.getInt(_idColumn);  
                image_id = cursor.getInt(image_idColumn);  
                image_path = cursor.getString(dataColumn);  
                // When several thumbnails share one image id, the last row read wins.
                thumbnailMap.put("" + image_id, image_path);
            } while (cursor.moveToNext());  

        }  
    }
    
      
    void loadBuckets(){
    	Long start = System.currentTimeMillis();
    	loadThumbnails();
    	// thumbnailMap is not cleared here, so thumbnails read by earlier loads stay available for
    	// lookup.
    	bucketMap.clear();
    	String[] projection = new String[]{Media._ID, 
    			                           Media.BUCKET_ID, 
    			                           Media.PICASA_ID, 
    			                           Media.DATA, 
    			                           Media.DISPLAY_NAME, 
    			                           Media.TITLE, 
    			                           Media.SIZE,
    			                           Media.BUCKET_DISPLAY_NAME,
    			                           Media.DATE_ADDED};
    	String  select = null;   			                  
    	String[] selectArgs = null;
    	String sortOrder = null;
    	Cursor cursor = resolver.query(
    			                Media.EXTERNAL_CONTENT_URI, 
    			                projection, 
    			                select, 
    			                selectArgs, 
    			                sortOrder);

    	
    	if (cursor.moveToFirst()) {  
            // 获取指定列的索引  
            int photoIDIndex = cursor.getColumnIndexOrThrow(Media._ID);  
            int photoPathIndex = cursor.getColumnIndexOrThrow(Media.DATA);  
            int photoNameIndex = cursor.getColumnIndexOrThrow(Media.DISPLAY_NAME);  
            int photoTitleIndex = cursor.getColumnIndexOrThrow(Media.TITLE);  
            int photoSizeIndex = cursor.getColumnIndexOrThrow(Media.SIZE);  
            int bucketDisplayNameIndex = cursor.getColumnIndexOrThrow(Media.BUCKET_DISPLAY_NAME);  
            int bucketIdIndex = cursor.getColumnIndexOrThrow(Media.BUCKET_ID);  
            int picasaIdIndex = cursor.getColumnIndexOrThrow(Media.PICASA_ID);  
            int date_added = cursor.getColumnIndexOrThrow(Media.DATE_ADDED);

            
            int size =  cursor.getCount();
            // 设置所有图片路径  
            do {  
            	String _id = cursor.getString(photoIDIndex);  
                String name = cursor.getString(photoNameIndex);  
                String path = cursor.getString(photoPathIndex);  
                String title = cursor.getString(photoTitleIndex);  
                String bucketDisplayName =  cursor.getString(bucketDisplayNameIndex); 
                String picasaId = cursor.getString(picasaIdIndex); 
                long bucketId = cursor.getLong(bucketIdIndex);  
                String size2 = cursor.getString(photoSizeIndex);  
                long time = cursor.getLong(date_added);
                // The first row of each bucket creates it and names it from that row's bucket
                // display name.
                ImageBucket bucket = bucketMap.get(bucketId);
                if(bucket == null){
                	bucket = new ImageBucket();
                	bucketMap.put(bucketId, bucket);
                	bucket.imageList = new ArrayList<ImageItem>();
                	bucket.bucketName = bucketDisplayName;
                	bucket.bucketId = bucketId;
                }
                // count rises before the GIF check, so it counts every image in the bucket while
                // imageList leaves GIFs out, e.g. 5 JPEGs and 2 GIFs give count 7 and 5 items.
                bucket.count++;
                // The extension is everything from the last dot, so /a/b.gif yields .gif. The
                // comparison is case-sensitive, so .GIF stays, and a null or dot-less path gives
                // an empty type and is kept.
                int dot = path == null ? -1 : path.lastIndexOf(".");
                String type = dot < 0 ? "" : path.substring(dot, path.length());
                if(type.equals(".gif")){
                	continue;
                }
                ImageItem imageItem = new ImageItem();
                imageItem.setImageId(_id);
                imageItem.setImagePath(path);
                imageItem.setBucketId(bucketId);
                imageItem.setTime(time);
                // Thumbnails are matched by the image id string, and an image with no thumbnail
                // row is passed null.
                imageItem.setThumbnailPath(thumbnailMap.get(_id));
                bucket.imageList.add(imageItem); 
                
            } while (cursor.moveToNext());  

        }  
    	cursor.close();
    	
    	for (Entry<Long, ImageBucket> entry : bucketMap.entrySet()) {  
    		ImageBucket bucket = entry.getValue();
    		 for(int i = 0; i < bucket.imageList.size(); i++) {  
    			ImageItem item = bucket.imageList.get(i);
            }  
    		
    	}  

    	loaded = true;

    	Long cost = System.currentTimeMillis() - start;
    	
    }
    
    public List<ImageBucket> getBuckets(boolean refresh){
    	// This is the same as refresh || !loaded: reload when asked or when nothing has been
    	// loaded yet.
    	if(refresh || (!refresh && !loaded)){
    		loadBuckets();
    	}
    	// A new list on each call, in HashMap iteration order, which follows no bucket ordering.
    	List<ImageBucket> list = new ArrayList<ImageBucket>();
    	for (Entry<Long, ImageBucket> entry : bucketMap.entrySet()) {  
    		list.add(entry.getValue());
    	}
    	
    	return list;
    }

}
