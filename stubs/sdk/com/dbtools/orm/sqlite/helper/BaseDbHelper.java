/*
 * Stand-in for the dbtools ORM's base helper, which no registry serves. It creates, in the named
 * database, a table per record class (named as the class) with a column per declared field.
 */
package com.dbtools.orm.sqlite.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public abstract class BaseDbHelper extends SQLiteOpenHelper {

	private final Class[] classes;

	public BaseDbHelper(Context context, String name, Class[] classes) {
		super(context, name, null, 1);
		this.classes = classes;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		for (Class type : classes) {
			StringBuilder sql = new StringBuilder("CREATE TABLE " + type.getSimpleName()
					+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT");
			for (Field field : type.getDeclaredFields()) {
				if (!Modifier.isStatic(field.getModifiers())) {
					sql.append(", ").append(field.getName()).append(field.getType() == String.class ? " TEXT" : " INTEGER");
				}
			}
			db.execSQL(sql.append(")").toString());
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		for (Class type : classes) {
			db.execSQL("DROP TABLE IF EXISTS " + type.getSimpleName());
		}
		onCreate(db);
	}

}
