/*
 * Generic data access object that maps the rows of one table to instances of T by reflection. The
 * constructor caches the quoted table name and the column field list from AbDBHelper once. insert
 * builds a parameterized INSERT from the non-@Id fields, and toEntity fills a new T from a cursor
 * row according to each field's type. Public methods fetch the database from the helper on each
 * call, imInsertList wraps its inserts in one transaction, and queries need T to have a
 * no-argument constructor.
 */
package com.elladex.base.db.orm.dao;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.elladex.base.db.orm.AbDBHelper;
import com.elladex.base.db.orm.annotation.Id;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 表的增删查：T的@Table为表，@Column属性为列（见AbDBHelper）。
 * 每个方法自己取数据库连接。
 */
public abstract class ABaseDao<T> {

	private AbDBHelper dbHelper;
	private Class<T> clazz;
	private String tableName;
	/**
	 * Column fields in AbDBHelper's order; insert binds them and toEntity reads them in this
	 * order.
	 */
	private List<Field> fields;

	public ABaseDao(AbDBHelper dbHelper, Class<T> clazz) {
		this.dbHelper = dbHelper;
		this.clazz = clazz;
		this.tableName = AbDBHelper.quote(AbDBHelper.getTableName(clazz));
		this.fields = AbDBHelper.getColumnFields(clazz);
	}

	/**
	 * 插入一条，@Id列由数据库生成
	 * 
	 * @return 新行的id，失败为-1
	 */
	public long imInsert(T entity) {
		return insert(dbHelper.getWritableDatabase(), entity);
	}

	/**
	 * 在一个事务中插入全部
	 * 
	 * @return 插入的条数
	 */
	public long imInsertList(List<T> entityList) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		long count = 0;
		db.beginTransaction();
		try {
			for (T entity : entityList) {
				// executeInsert returns -1 for a row that was not inserted without throwing, so
				// such rows are left out of the count and the transaction goes on.
				if (insert(db, entity) != -1) {
					count++;
				}
			}
			// Without setTransactionSuccessful, endTransaction rolls back every insert in the
			// batch, including when an insert throws.
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		return count;
	}

	public List<T> imQueryList() {
		return imQueryList(null, null, null, null, null, null, null);
	}

	public List<T> imQueryList(String selection, String[] selectionArgs) {
		return imQueryList(null, selection, selectionArgs, null, null, null, null);
	}

	public List<T> imQueryList(String[] columns, String selection, String[] selectionArgs,
			String groupBy, String having, String orderBy, String limit) {
		List<T> list = new ArrayList<T>();
		// Null arguments mean all columns and no filter, grouping, ordering or limit.
		Cursor cursor = dbHelper.getReadableDatabase().query(tableName, columns, selection,
				selectionArgs, groupBy, having, orderBy, limit);
		try {
			while (cursor.moveToNext()) {
				list.add(toEntity(cursor));
			}
		} finally {
			// Closing in finally releases the cursor even when toEntity throws.
			cursor.close();
		}
		return list;
	}

	public int imQueryCount(String selection, String[] selectionArgs) {
		// queryNumEntries returns a long, which is cast to int here.
		return (int) DatabaseUtils.queryNumEntries(dbHelper.getReadableDatabase(), tableName,
				selection, selectionArgs);
	}

	/**
	 * @return 删除的条数
	 */
	public long imDelete(String whereClause, String[] whereArgs) {
		return dbHelper.getWritableDatabase().delete(tableName, whereClause, whereArgs);
	}

	/**
	 * @return 删除的条数
	 */
	public long imDeleteAll() {
		// Passing "1" as the where clause deletes every row and still reports how many were
		// removed.
		return dbHelper.getWritableDatabase().delete(tableName, "1", null);
	}

	public void execSql(String sql, Object[] bindArgs) {
		dbHelper.getWritableDatabase().execSQL(sql, bindArgs);
	}

	private long insert(SQLiteDatabase db, T entity) {
		StringBuilder names = new StringBuilder();
		StringBuilder marks = new StringBuilder();
		List<Field> insertFields = new ArrayList<Field>();
		for (Field field : fields) {
			// The @Id column is left out so SQLite assigns the autoincrement key.
			if (!field.isAnnotationPresent(Id.class)) {
				// Example: fields id (@Id), title and done give INSERT INTO "T" ("title","done")
				// VALUES (?,?).
				names.append(insertFields.isEmpty() ? "" : ",").append(AbDBHelper.quote(AbDBHelper.getColumnName(field)));
				marks.append(insertFields.isEmpty() ? "?" : ",?");
				insertFields.add(field);
			}
		}
		SQLiteStatement statement = db.compileStatement("INSERT INTO " + tableName + " (" + names
				+ ") VALUES (" + marks + ")");
		try {
			for (int i = 0; i < insertFields.size(); i++) {
				Object value = insertFields.get(i).get(entity);
				if (value == null) {
					// Bind indexes start at 1, so insertFields entry i goes to parameter i + 1.
					statement.bindNull(i + 1);
				} else if (value instanceof Number) {
					// int and long fields arrive boxed as Number and bind as integers; String and
					// boolean values bind as text through toString, so booleans become true or
					// false.
					statement.bindLong(i + 1, ((Number) value).longValue());
				} else {
					statement.bindString(i + 1, value.toString());
				}
			}
			return statement.executeInsert();
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		} finally {
			// The compiled statement is closed whether the insert succeeds or throws.
			statement.close();
		}
	}

	private T toEntity(Cursor cursor) {
		try {
			T entity = clazz.newInstance();
			for (Field field : fields) {
				// A column missing from the query's projection is skipped, leaving the field at
				// the value the constructor gave it.
				int index = cursor.getColumnIndex(AbDBHelper.getColumnName(field));
				if (index < 0) {
					continue;
				}
				Class<?> type = field.getType();
				if (type == int.class) {
					field.setInt(entity, cursor.getInt(index));
				} else if (type == long.class) {
					field.setLong(entity, cursor.getLong(index));
				} else if (type == boolean.class) {
					// parseBoolean turns the stored text true into true and anything else, null
					// included, into false.
					field.setBoolean(entity, Boolean.parseBoolean(cursor.getString(index)));
				} else {
					// Only String fields reach this branch, because getColumnFields admits no
					// other type.
					field.set(entity, cursor.getString(index));
				}
			}
			return entity;
		} catch (InstantiationException e) {
			throw new IllegalStateException(e);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

}
