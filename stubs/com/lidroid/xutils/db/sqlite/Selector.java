/* Stand-in for the xUtils 2 library (com.lidroid.xutils), which no registry serves: a SELECT built with ? arguments. */
package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.List;

public class Selector {
	private final Class<?> entityType;
	private final StringBuilder where = new StringBuilder();
	private final List<Object> args = new ArrayList<Object>();
	private String[] columns;
	private String orderBy;

	private Selector(Class<?> entityType) {
		this.entityType = entityType;
	}

	public static Selector from(Class<?> entityType) {
		return new Selector(entityType);
	}

	public Selector where(String column, String op, Object value) {
		where.setLength(0);
		args.clear();
		return and(column, op, value);
	}

	/** value 为 null 时："=" 即 IS NULL，"!=" 即 IS NOT NULL */
	public Selector and(String column, String op, Object value) {
		if (where.length() > 0) where.append(" AND ");
		where.append('"').append(column).append('"');
		if (value == null) {
			where.append("=".equals(op) ? " IS NULL" : " IS NOT NULL");
		} else {
			where.append(' ').append(op).append(" ?");
			args.add(value);
		}
		return this;
	}

	public Selector select(String... columns) {
		this.columns = columns;
		return this;
	}

	public Selector orderBy(String column, boolean desc) {
		orderBy = '"' + column + '"' + (desc ? " DESC" : "");
		return this;
	}

	public Class<?> getEntityType() {
		return entityType;
	}

	/** 与 toString() 里的 ? 一一对应 */
	public Object[] getArgs() {
		return args.toArray();
	}

	@Override
	public String toString() {
		StringBuilder sql = new StringBuilder("SELECT ");
		if (columns == null || columns.length == 0) {
			sql.append('*');
		} else {
			for (int i = 0; i < columns.length; i++) {
				sql.append(i > 0 ? "," : "").append('"').append(columns[i]).append('"');
			}
		}
		sql.append(" FROM \"").append(entityType.getSimpleName()).append('"');
		if (where.length() > 0) sql.append(" WHERE ").append(where);
		if (orderBy != null) sql.append(" ORDER BY ").append(orderBy);
		return sql.toString();
	}
}
