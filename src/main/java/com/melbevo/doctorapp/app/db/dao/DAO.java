/*
 * Generic persistence contract for one entity type: it maps entities to row values and back from a
 * cursor, plus create, update, delete, existence and lookup keyed by a Long id.
 */
package com.melbevo.doctorapp.app.db.dao;

import android.content.ContentValues;
import android.database.Cursor;

public interface DAO<T>{
	
	public String getTableName();

	public String getPrimaryColumnName();

	public ContentValues values(T t);

	public T fromCursor(Cursor c);

	public void create(T t);

	public void update(T t);

	public void updateWhereId(T t,String colName,Long id);

	public void createOrUpdate(T t);

	public void delete(Long id);

	public boolean exists(Long id);

	public T findByPrimaryKey(Long id);
	
}
