/*
 * Writes product type entries into the product_type table of the logged-in user's database, and
 * checks whether an entry exists. A single shared instance opens that database the first time it
 * is requested. release drops the instance, so the next getInstance opens the database for the
 * user current at that time. saveProductType does no lookup of its own, so productTypeExists is
 * the way to test for a row first.
 */
package com.talridex.data;

import android.content.ContentValues;
import android.content.Context;

import com.talridex.db.DatabaseManager;
import com.talridex.db.DatabaseSession;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.entity.WkReturnProductTypeData.WkProductTypeChild;

/**
 * 商品类型
 */
public class ProductTypeDao {
	private static ProductTypeDao instance = null;
	private static DatabaseManager db = null;

	private ProductTypeDao(Context context) {
		String dbName = "" + LoginSuccessInfo.getInstance(context).getUserId();
		if (dbName.equals("0")) {
			dbName = "" + LoginSuccessInfo.getInstance(context).getUserId();
		}
		db = DatabaseManager.getInstance(context, dbName);
	}

	public static ProductTypeDao getInstance(Context context) {
		if (instance == null) {
			instance = new ProductTypeDao(context);
		}
		return instance;
	}

	public void release() {
		if (instance != null) {
			instance = null;
		}
	}

	/**
	 * Inserts a new row with count set to 1 and returns what session.insert reports. Unlike the
	 * AuthDao methods, it is not synchronized.
	 */
	public long saveProductType(WkProductTypeChild productTypeChildren) {

		DatabaseSession session = DatabaseSession.getInstance(db, false);
		ContentValues values = new ContentValues();
		values.put("productId", productTypeChildren.getProductId());
		values.put("name", productTypeChildren.getName());
		values.put("imageUrl", productTypeChildren.getImageUrl());
		values.put("description", productTypeChildren.getDescription());
		values.put("count", 1);
		return session.insert("product_type", values);
	}

	/**
	 * Tests whether a row with this productId exists; true means it exists.
	 */
	public boolean productTypeExists(String productId) {
		boolean exists = false;
		DatabaseSession session = DatabaseSession.getInstance(db, false);
		// The productId argument is bound to the single placeholder in productId=?.
		exists = session.existsByKey("product_type","productId=?", productId);
	
		return exists;

	}
}
