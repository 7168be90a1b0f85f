/*
 * SQLite helper that derives each table's schema by reflection from the model classes it is given.
 * onCreate builds one CREATE TABLE per class from getColumnFields, and onUpgrade drops every such
 * table and calls onCreate, so an upgrade discards all stored rows. The static helpers for table
 * name, column fields, column name and quoting are shared with ABaseDao, so that table creation
 * and the DAO's statements use the same names.
 */
package com.elladex.base.db.orm;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

import com.elladex.base.db.orm.annotation.Column;
import com.elladex.base.db.orm.annotation.Id;
import com.elladex.base.db.orm.annotation.Table;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * 数据库帮助类：为每个@Table类建一张表，@Column属性为列，@Id属性为自增主键；
 * 升级时删表重建。列类型：String为TEXT，int和long为INTEGER，boolean为TEXT（"true"/"false"），
 * 其他类型的属性不入库。
 */
public class AbDBHelper extends SQLiteOpenHelper {

	/**
	 * Model classes whose tables are created and dropped; a class missing from this array gets no
	 * table.
	 */
	private Class<?>[] modelClasses;

	public AbDBHelper(Context context, String name, CursorFactory factory,
			int version, Class<?>[] modelClasses) {
		super(context, name, factory, version);
		this.modelClasses = modelClasses;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		for (Class<?> clazz : modelClasses) {
			StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ")
					.append(quote(getTableName(clazz))).append(" (");
			List<Field> fields = getColumnFields(clazz);
			// Example: a class with an @Id @Column int id, a String title and a long start gives
			// ("id" INTEGER PRIMARY KEY AUTOINCREMENT, "title" TEXT, "start" INTEGER); an @Id
			// field also needs @Column to be listed at all.
			for (int i = 0; i < fields.size(); i++) {
				Field field = fields.get(i);
				sql.append(i > 0 ? ", " : "").append(quote(getColumnName(field)));
				if (field.isAnnotationPresent(Id.class)) {
					sql.append(" INTEGER PRIMARY KEY AUTOINCREMENT");
				} else if (field.getType() == int.class || field.getType() == long.class) {
					sql.append(" INTEGER");
				} else {
					sql.append(" TEXT");
				}
			}
			db.execSQL(sql.append(")").toString());
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		for (Class<?> clazz : modelClasses) {
			db.execSQL("DROP TABLE IF EXISTS " + quote(getTableName(clazz)));
		}
		onCreate(db);
	}

	public static String getTableName(Class<?> clazz) {
		Table table = clazz.getAnnotation(Table.class);
		// A missing @Table or an empty name falls back to the simple class name.
		return table == null || table.name().length() == 0 ? clazz.getSimpleName() : table.name();
	}

	/**
	 * 带@Column且类型可入库的属性，含父类的
	 */
	public static List<Field> getColumnFields(Class<?> clazz) {
		// The recursion collects superclass fields first, stopping at a direct subclass of Object,
		// so inherited columns come before the class's own.
		List<Field> fields = clazz.getSuperclass() == Object.class ? new ArrayList<Field>()
				: getColumnFields(clazz.getSuperclass());
		for (Field field : clazz.getDeclaredFields()) {
			Class<?> type = field.getType();
			if (field.isAnnotationPresent(Column.class) && !Modifier.isStatic(field.getModifiers())
					&& (type == String.class || type == int.class || type == long.class || type == boolean.class)) {
				// setAccessible lets ABaseDao read and write private fields by reflection.
				field.setAccessible(true);
				fields.add(field);
			}
		}
		return fields;
	}

	public static String getColumnName(Field field) {
		String name = field.getAnnotation(Column.class).name();
		return name.length() == 0 ? field.getName() : name;
	}

	public static String quote(String name) {
		// Double quotes make the name an SQL identifier, so names that are SQL keywords still work
		// as table or column names.
		return "\"" + name + "\"";
	}

}
