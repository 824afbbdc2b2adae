/*
 * Maps plain classes to SQLite tables by reflection. Each public call reads the non-static
 * declared fields through columns(type) and opens the file through open(type), which first makes
 * sure the table exists. It then queries, inserts or deletes, and closes the database in a finally
 * block. The only shared state is the instance map, which only the synchronized getInstance
 * touches.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A small SQLite store over one database file. A model class has one table, named after the class
 * (its simple name), with one column per field: int fields INTEGER, float fields REAL, the others
 * TEXT. A field named id is the primary key; an int id of 0 is left for SQLite to assign. The
 * database is opened for each call and closed after it, so a file copied over getDatabaseFile() is
 * what the next call reads.
 */
public final class DataManager {
	/**
	 * Keyed by the database file's path and guarded by getInstance being synchronized.
	 */
	private static final Map<String, DataManager> instances = new HashMap<String, DataManager>();

	private final File databaseFile;

	private DataManager(File databaseFile) {
		this.databaseFile = databaseFile;
		// The folder must exist before a file is copied over getDatabaseFile().
		databaseFile.getParentFile().mkdirs();
	}

	/**
	 * One instance per database file, the file being the app's database of that name.
	 */
	public static synchronized DataManager getInstance(Context context, String name) {
		File file = context.getDatabasePath(name);
		DataManager manager = instances.get(file.getPath());
		if (manager == null) {
			manager = new DataManager(file);
			instances.put(file.getPath(), manager);
		}
		return manager;
	}

	public final File getDatabaseFile() {
		return databaseFile;
	}

	/**
	 * where and orderBy are SQL as given (null for all rows or no order); args fill the where
	 * clause's ? marks.
	 */
	public final <T> List<T> query(Class<T> type, String where, String orderBy, String... args) {
		// With no args, null bind arguments are passed to the query.
		return read(type, where, args.length == 0 ? null : args, orderBy);
	}

	public final <T> List<T> findAll(Class<T> type, String orderBy) {
		return read(type, null, null, orderBy);
	}

	/**
	 * Returns null when no row has that id.
	 */
	public final <T> T findById(Object id, Class<T> type) {
		// For example, id 5 is bound as "5", which SQLite compares with an INTEGER id column as
		// the number 5.
		List<T> rows = read(type, "id=?", new String[] { String.valueOf(id) }, null);
		// Only the first row is returned; the primary key allows at most one.
		return rows.isEmpty() ? null : rows.get(0);
	}

	/**
	 * Inserts the model, replacing the row with the same id.
	 */
	public final void save(Object model) {
		ContentValues values = new ContentValues();
		for (Field field : columns(model.getClass())) {
			Object value = valueOf(field, model);
			// The boxed values are compared, so only an int or Integer 0 is skipped.
			if (field.getName().equals("id") && Integer.valueOf(0).equals(value)) {
				continue;
			}
			// The boxed type picks the put overload. Any other value is cast to String, and null
			// is stored as NULL.
			if (value instanceof Integer) {
				values.put(field.getName(), (Integer) value);
			} else if (value instanceof Float) {
				values.put(field.getName(), (Float) value);
			} else {
				values.put(field.getName(), (String) value);
			}
		}
		SQLiteDatabase db = open(model.getClass());
		try {
			// When an id is assigned here, the model's field is not written back.
			db.insertWithOnConflict(tableName(model.getClass()), null, values, SQLiteDatabase.CONFLICT_REPLACE);
		} finally {
			db.close();
		}
	}

	/**
	 * Deletes the row with the model's id.
	 */
	public final void delete(Object model) {
		Object id;
		try {
			// getDeclaredField only finds an id declared in the model's own class; anything else
			// ends as IllegalArgumentException.
			Field field = model.getClass().getDeclaredField("id");
			field.setAccessible(true);
			id = field.get(model);
		} catch (NoSuchFieldException e) {
			throw new IllegalArgumentException(e);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
		SQLiteDatabase db = open(model.getClass());
		try {
			db.delete(tableName(model.getClass()), "id=?", new String[] { String.valueOf(id) });
		} finally {
			db.close();
		}
	}

	private <T> List<T> read(Class<T> type, String where, String[] args, String orderBy) {
		ArrayList<T> rows = new ArrayList<T>();
		List<Field> fields = columns(type);
		SQLiteDatabase db = open(type);
		try {
			Cursor cursor = db.query(tableName(type), null, where, args, null, null, orderBy);
			try {
				while (cursor.moveToNext()) {
					// Each row needs a no-argument constructor that newInstance can call.
					T row = type.newInstance();
					for (Field field : fields) {
						// A field with no column throws here, because CREATE TABLE IF NOT EXISTS
						// never adds columns to an existing table.
						int column = cursor.getColumnIndexOrThrow(field.getName());
						if (field.getType() == int.class) {
							field.setInt(row, cursor.getInt(column));
						} else if (field.getType() == float.class) {
							field.setFloat(row, cursor.getFloat(column));
						} else {
							field.set(row, cursor.getString(column));
						}
					}
					rows.add(row);
				}
			} finally {
				cursor.close();
			}
		} catch (InstantiationException e) {
			throw new IllegalStateException(e);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		} finally {
			// The cursor is closed in the inner finally, before the database.
			db.close();
		}
		return rows;
	}

	/**
	 * Opens the database and creates the class's table if it is not there yet.
	 */
	private SQLiteDatabase open(Class<?> type) {
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(databaseFile, null);
		// For example, a class Car with int id, String name and float price gives CREATE TABLE IF
		// NOT EXISTS Car (id INTEGER PRIMARY KEY, name TEXT, price REAL). Columns follow
		// getDeclaredFields order.
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(tableName(type)).append(" (");
		List<Field> fields = columns(type);
		for (int i = 0; i < fields.size(); i++) {
			Field field = fields.get(i);
			if (i > 0) {
				sql.append(", ");
			}
			sql.append(field.getName());
			if (field.getType() == int.class) {
				sql.append(" INTEGER");
			} else if (field.getType() == float.class) {
				sql.append(" REAL");
			} else {
				sql.append(" TEXT");
			}
			if (field.getName().equals("id")) {
				sql.append(" PRIMARY KEY");
			}
		}
		db.execSQL(sql.append(")").toString());
		return db;
	}

	private static String tableName(Class<?> type) {
		// Classes with the same simple name in different packages share one table.
		return type.getSimpleName();
	}

	private static List<Field> columns(Class<?> type) {
		List<Field> fields = new ArrayList<Field>();
		// Inherited fields are not included, and static fields are skipped.
		for (Field field : type.getDeclaredFields()) {
			if (!Modifier.isStatic(field.getModifiers())) {
				field.setAccessible(true);
				fields.add(field);
			}
		}
		return fields;
	}

	private static Object valueOf(Field field, Object model) {
		try {
			return field.get(model);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}
}
