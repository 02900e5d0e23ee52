/*
 * Generic SQLite row access for any Model subclass. Subclasses give the table name, primary
 * column, ContentValues mapping and cursor reader, and these methods build inserts, updates,
 * deletes and lookups from them. The database handle is passed in and never opened or closed here.
 * Ids are always bound as string arguments to an equality test on a column.
 */
package com.melbevo.doctorapp.app.db.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.melbevo.doctorapp.app.db.models.Model;

/**
 * Row operations of DAO done on the subclass's table, primary column, values and cursor mapping.
 */
public abstract class BaseDAO<T extends Model> implements DAO<T> {

	protected Context mContext;
	protected SQLiteDatabase mDatabase;

	public BaseDAO(Context mContext, SQLiteDatabase mDatabase) {
		this.mContext = mContext;
		this.mDatabase = mDatabase;
	}

	@Override
	public void create(T t) {
		// insert returns -1 on failure. Only a real row id is written back into the model, so
		// after a failed insert the model keeps its old id.
		long id = mDatabase.insert(getTableName(), null, values(t));
		if (id != -1) {
			t.setId(id);
		}
	}

	@Override
	public void update(T t) {
		// Matches on the model's own id. A null id is bound as the text "null", which matches no
		// numeric key.
		updateWhereId(t, getPrimaryColumnName(), t.getId());
	}

	@Override
	public void updateWhereId(T t, String colName, Long id) {
		mDatabase.update(getTableName(), values(t), colName + " = ?", new String[]{String.valueOf(id)});
	}

	@Override
	public void createOrUpdate(T t) {
		// A null id, or an id with no row, leads to an insert; only an id that exists finds
		// updates. This costs one extra query per call.
		if (t.getId() != null && exists(t.getId())) {
			update(t);
		} else {
			create(t);
		}
	}

	@Override
	public void delete(Long id) {
		mDatabase.delete(getTableName(), getPrimaryColumnName() + " = ?", new String[]{String.valueOf(id)});
	}

	@Override
	public boolean exists(Long id) {
		Cursor c = mDatabase.query(getTableName(), new String[]{getPrimaryColumnName()},
				getPrimaryColumnName() + " = ?", new String[]{String.valueOf(id)}, null, null, null);
		try {
			// moveToFirst is true only when at least one row matched, and the cursor is closed
			// either way.
			return c.moveToFirst();
		} finally {
			c.close();
		}
	}

	@Override
	public T findByPrimaryKey(Long id) {
		Cursor c = mDatabase.query(getTableName(), null,
				getPrimaryColumnName() + " = ?", new String[]{String.valueOf(id)}, null, null, null);
		try {
			// fromCursor runs before the finally block closes the cursor, so it has to read what
			// it needs at once. No matching row gives null.
			return c.moveToFirst() ? fromCursor(c) : null;
		} finally {
			c.close();
		}
	}
}
