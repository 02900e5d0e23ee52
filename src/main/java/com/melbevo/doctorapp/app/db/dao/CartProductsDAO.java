/*
 * Binds CartProductsModel to the generic BaseDAO. The four write methods only delegate to BaseDAO,
 * while the table name, the primary column, values and fromCursor all return null here.
 */
package com.melbevo.doctorapp.app.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.melbevo.doctorapp.app.db.models.CartProductsModel;

public class CartProductsDAO extends BaseDAO<CartProductsModel> {

	public CartProductsDAO(Context mContext, SQLiteDatabase mDatabase) {
		super(mContext, mDatabase);
		
	}

	

	@Override
	public void create(CartProductsModel t) {
		super.create(t);
	}

	@Override
	public void update(CartProductsModel t) {
		super.update(t);
	}

	@Override
	public void createOrUpdate(CartProductsModel t) {
		super.createOrUpdate(t);
	}
	
	@Override
	public void updateWhereId(CartProductsModel t, String colName, Long id) {
		super.updateWhereId(t, colName, id);
	}

	@Override
	public String getTableName() {
		return null;
	}

	@Override
	public String getPrimaryColumnName() {
		return null;
	}

	@Override
	public ContentValues values(CartProductsModel t) {
		return null;
	}

	@Override
	public CartProductsModel fromCursor(Cursor c) {
		// The cursor is never read, so every call returns null.
		CartProductsModel entity = null;

		return entity;
	}
	
	

}
