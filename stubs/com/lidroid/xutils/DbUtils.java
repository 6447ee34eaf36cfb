/* Stand-in for the xUtils 2 library (com.lidroid.xutils), which no registry serves: a small ORM on
 * android.database.sqlite. Table = the entity's simple class name, columns = its String/int/long/boolean/
 * double/float fields (non-static, non-transient), "id" the INTEGER PRIMARY KEY. */
package com.lidroid.xutils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteProgram;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.table.DbModel;
import com.lidroid.xutils.exception.DbException;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DbUtils {
	private static final Map<String, DbUtils> INSTANCES = new HashMap<String, DbUtils>();
	private static final Map<Class<?>, String> TYPES = new HashMap<Class<?>, String>();
	static {
		TYPES.put(String.class, "TEXT");
		for (Class<?> c : new Class<?>[] { int.class, Integer.class, long.class, Long.class, boolean.class, Boolean.class }) {
			TYPES.put(c, "INTEGER");
		}
		for (Class<?> c : new Class<?>[] { double.class, Double.class, float.class, Float.class }) {
			TYPES.put(c, "REAL");
		}
	}

	private final SQLiteDatabase db;
	private boolean allowTransaction;
	private boolean debug;

	private DbUtils(SQLiteDatabase db) {
		this.db = db;
	}

	/** 应用数据库目录下的 xUtils.db */
	public static DbUtils create(Context context) {
		return open(context.getDatabasePath("xUtils.db"));
	}

	public static DbUtils create(Context context, String dir, String dbName) {
		return open(new File(dir, dbName));
	}

	private static synchronized DbUtils open(File file) {
		String key = file.getAbsolutePath();
		DbUtils d = INSTANCES.get(key);
		if (d == null || !d.db.isOpen() || !file.exists()) {
			file.getAbsoluteFile().getParentFile().mkdirs();
			d = new DbUtils(SQLiteDatabase.openOrCreateDatabase(file, null));
			INSTANCES.put(key, d);
		}
		return d;
	}

	public DbUtils configAllowTransaction(boolean allowTransaction) {
		this.allowTransaction = allowTransaction;
		return this;
	}

	public DbUtils configDebug(boolean debug) {
		this.debug = debug;
		return this;
	}

	/** 表还不存在时返回 null */
	public <T> List<T> findAll(Class<T> entityType) throws DbException {
		return read(Selector.from(entityType), "");
	}

	public <T> T findById(Class<T> entityType, Object id) throws DbException {
		return first(this.<T>read(Selector.from(entityType).where("id", "=", id), " LIMIT 1"));
	}

	public <T> T findFirst(Selector selector) throws DbException {
		return first(this.<T>read(selector, " LIMIT 1"));
	}

	public List<DbModel> findDbModelAll(Selector selector) throws DbException {
		if (!tableExists(selector.getEntityType())) return null;
		try (Cursor c = query(selector.toString(), selector.getArgs())) {
			List<DbModel> list = new ArrayList<DbModel>();
			while (c.moveToNext()) {
				DbModel m = new DbModel();
				for (int i = 0; i < c.getColumnCount(); i++) {
					m.getDataMap().put(c.getColumnName(i), c.getString(i));
				}
				list.add(m);
			}
			return list;
		} catch (RuntimeException e) {
			throw new DbException(e);
		}
	}

	/** 表不存在时先建表；id 为 0 时自增并写回实体 */
	public void save(final Object entity) throws DbException {
		write(() -> {
			Class<?> type = entity.getClass();
			List<Field> fields = columns(type);
			StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(type.getSimpleName())
					.append("\" (\"id\" INTEGER PRIMARY KEY AUTOINCREMENT");
			StringBuilder names = new StringBuilder();
			StringBuilder marks = new StringBuilder();
			List<Object> args = new ArrayList<Object>();
			Field autoId = null;
			for (Field f : fields) {
				Object v = f.get(entity);
				if ("id".equals(f.getName())) {
					if (v == null || v instanceof Number && ((Number) v).longValue() == 0) {
						autoId = f;
						continue;
					}
				} else {
					sql.append(", \"").append(f.getName()).append("\" ").append(TYPES.get(f.getType()));
				}
				names.append(names.length() > 0 ? "," : "").append('"').append(f.getName()).append('"');
				marks.append(marks.length() > 0 ? ",?" : "?");
				args.add(v);
			}
			exec(sql.append(')').toString());
			String insert = args.isEmpty() ? "INSERT INTO \"" + type.getSimpleName() + "\" DEFAULT VALUES"
					: "INSERT INTO \"" + type.getSimpleName() + "\" (" + names + ") VALUES (" + marks + ")";
			debug(insert);
			SQLiteStatement st = db.compileStatement(insert);
			try {
				bind(st, args.toArray());
				long row = st.executeInsert();
				Class<?> t = autoId == null ? null : autoId.getType();
				if (t == int.class || t == Integer.class) autoId.set(entity, (int) row);
				else if (t == long.class || t == Long.class) autoId.set(entity, row);
			} finally {
				st.close();
			}
		});
	}

	public void deleteAll(final Class<?> entityType) throws DbException {
		if (tableExists(entityType)) {
			write(() -> exec("DELETE FROM \"" + entityType.getSimpleName() + "\""));
		}
	}

	private interface Work {
		void run() throws Exception;
	}

	private void write(Work work) throws DbException {
		if (allowTransaction) db.beginTransaction();
		try {
			work.run();
			if (allowTransaction) db.setTransactionSuccessful();
		} catch (Exception e) {
			throw new DbException(e);
		} finally {
			if (allowTransaction) db.endTransaction();
		}
	}

	private void exec(String sql) {
		debug(sql);
		db.execSQL(sql);
	}

	private void debug(String sql) {
		if (debug) Log.d("DbUtils", sql);
	}

	/** 参数按类型绑定（数字不转成字符串） */
	private Cursor query(String sql, final Object... args) {
		debug(sql);
		return db.rawQueryWithFactory((d, driver, table, q) -> {
			bind(q, args);
			return new SQLiteCursor(driver, table, q);
		}, sql, null, null);
	}

	private static void bind(SQLiteProgram p, Object[] args) {
		for (int i = 0; i < args.length; i++) {
			Object a = args[i];
			if (a == null) p.bindNull(i + 1);
			else if (a instanceof Boolean) p.bindLong(i + 1, (Boolean) a ? 1 : 0);
			else if (a instanceof Double || a instanceof Float) p.bindDouble(i + 1, ((Number) a).doubleValue());
			else if (a instanceof Number) p.bindLong(i + 1, ((Number) a).longValue());
			else p.bindString(i + 1, a.toString());
		}
	}

	private boolean tableExists(Class<?> entityType) throws DbException {
		try (Cursor c = query("SELECT 1 FROM sqlite_master WHERE type='table' AND name=?", entityType.getSimpleName())) {
			return c.moveToFirst();
		} catch (RuntimeException e) {
			throw new DbException(e);
		}
	}

	private static List<Field> columns(Class<?> type) {
		List<Field> list = new ArrayList<Field>();
		for (Field f : type.getDeclaredFields()) {
			int m = f.getModifiers();
			if (!Modifier.isStatic(m) && !Modifier.isTransient(m) && !f.isSynthetic() && TYPES.containsKey(f.getType())) {
				f.setAccessible(true);
				list.add(f);
			}
		}
		return list;
	}

	@SuppressWarnings("unchecked")
	private <T> List<T> read(Selector selector, String suffix) throws DbException {
		Class<T> type = (Class<T>) selector.getEntityType();
		if (!tableExists(type)) return null;
		try (Cursor c = query(selector + suffix, selector.getArgs())) {
			List<Field> fields = columns(type);
			Constructor<T> make = type.getDeclaredConstructor();
			make.setAccessible(true);
			List<T> list = new ArrayList<T>();
			while (c.moveToNext()) {
				T e = make.newInstance();
				for (Field f : fields) {
					int i = c.getColumnIndex(f.getName());
					if (i < 0 || c.isNull(i)) continue;
					Class<?> t = f.getType();
					if (t == String.class) f.set(e, c.getString(i));
					else if (t == int.class || t == Integer.class) f.set(e, c.getInt(i));
					else if (t == long.class || t == Long.class) f.set(e, c.getLong(i));
					else if (t == boolean.class || t == Boolean.class) f.set(e, c.getInt(i) != 0);
					else if (t == double.class || t == Double.class) f.set(e, c.getDouble(i));
					else f.set(e, c.getFloat(i));
				}
				list.add(e);
			}
			return list;
		} catch (ReflectiveOperationException | RuntimeException e) {
			throw new DbException(e);
		}
	}

	private static <T> T first(List<T> list) {
		return list == null || list.isEmpty() ? null : list.get(0);
	}
}
