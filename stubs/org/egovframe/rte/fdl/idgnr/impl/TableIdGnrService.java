/*
 * Stand-in: a table-backed id generator. Each id is a prefix and a zero-padded number taken from
 * the row tableName of the ids table (next_id is raised by one, atomically, on the caller's
 * connection, so it joins the caller's transaction).
 */
package org.egovframe.rte.fdl.idgnr.impl;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.sql.DataSource;

import org.egovframe.rte.fdl.idgnr.EgovIdGnrService;
import org.springframework.jdbc.core.ConnectionCallback;
import org.springframework.jdbc.core.JdbcTemplate;

public class TableIdGnrService implements EgovIdGnrService {

	private final JdbcTemplate jdbcTemplate;
	private final String tableName;
	private final String prefix;
	private final int length;

	public TableIdGnrService(DataSource dataSource, String tableName, String prefix, int length) {
		this.jdbcTemplate = new JdbcTemplate(dataSource);
		this.tableName = tableName;
		this.prefix = prefix;
		this.length = length;
	}

	@Override
	public String getNextStringId() {
		// Each call raises next_id in the database by one; eGovFrame's table generator instead
		// reserves a block of IDs and hands them out from memory.
		long id = jdbcTemplate.execute((ConnectionCallback<Long>) con -> {
			try (PreparedStatement ps = con.prepareStatement("UPDATE ids SET next_id = LAST_INSERT_ID(next_id + 1) WHERE table_name = ?")) {
				ps.setString(1, tableName);
				if (ps.executeUpdate() != 1) {
					throw new SQLException("ids has no row " + tableName);
				}
			}
			try (PreparedStatement ps = con.prepareStatement("SELECT LAST_INSERT_ID()"); ResultSet rs = ps.executeQuery()) {
				rs.next();
				return rs.getLong(1);
			}
		});
		return prefix + String.format("%0" + (length - prefix.length()) + "d", id);
	}
}
