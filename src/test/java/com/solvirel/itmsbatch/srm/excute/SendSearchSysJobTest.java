package com.solvirel.itmsbatch.srm.excute;

import static org.assertj.core.api.Assertions.assertThat;

import com.solvirel.BatchTestSupport;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.jdbc.core.JdbcTemplate;

import standin.SearchApiStandIn;

class SendSearchSysJobTest extends BatchTestSupport {

	JdbcTemplate db;

	@BeforeEach
	void insertHistory() {
		db = primaryDb();
		// Cleared first, so marks() sees only the six rows inserted below.
		for (String strTable : new String[] { "incident_hist", "report_hist", "bbs_info_hist" }) {
			db.update("DELETE FROM " + strTable);
		}
		// Incident and report bodies are stored base64-encoded and the index has to hold the
		// decoded text; the board body is plain.
		String strIncident = Base64.getEncoder().encodeToString("사고 본문".getBytes(StandardCharsets.UTF_8));
		String strReport = Base64.getEncoder().encodeToString("지식 본문".getBytes(StandardCharsets.UTF_8));
		// Incident 1 is inserted and then updated, and incident 2 is inserted and then deleted, so
		// the index ends with only incident 1, under its updated title.
		db.update("INSERT INTO incident_hist (in_incident_seq, event_type, event_time, vc_incident_title, tx_incident_body, dt_receipt_datetime) VALUES"
				+ " (1, 'INSERT', '2026-12-01 10:00:00', '사고', ?, '2026-12-01 09:00:00'), (2, 'INSERT', '2026-12-01 10:00:00', '사고2', ?, NULL),"
				+ " (1, 'UPDATE', '2026-12-01 10:01:00', '사고 수정', ?, '2026-12-01 09:00:00'), (2, 'DELETE', '2026-12-01 10:02:00', '사고2', ?, NULL)",
				strIncident, strIncident, strIncident, strIncident);
		db.update("INSERT INTO report_hist (in_report_seq, event_type, event_time, vc_report_title, tx_report_body) VALUES (7, 'INSERT', '2026-12-01 10:00:00', '지식', ?)", strReport);
		db.update("INSERT INTO bbs_info_hist (ntt_id, event_type, event_time, ntt_sj, ntt_cn) VALUES (9, 'INSERT', '2026-12-01 10:00:00', '공지', '게시판 본문')");
	}

	/**
	 * Joins the sorted srch_proc_yn of all six rows, giving YYYYYY when all were sent;
	 * GROUP_CONCAT skips NULL marks, which shortens the string.
	 */
	String marks() {
		return db.queryForObject("SELECT GROUP_CONCAT(srch_proc_yn ORDER BY srch_proc_yn SEPARATOR '') FROM"
				+ " (SELECT srch_proc_yn FROM incident_hist UNION ALL SELECT srch_proc_yn FROM report_hist UNION ALL SELECT srch_proc_yn FROM bbs_info_hist) t", String.class);
	}

	@Test
	void historyReachesTheSearchIndexAndIsMarkedY() throws Exception {
		// Fixed port, which the test profile's search API setting has to name.
		SearchApiStandIn search = new SearchApiStandIn(28081);
		search.start();
		try {
			assertThat(runJob("SendSearchSysJob").get("executeCount")).isEqualTo(1);
		} finally {
			search.stop();
		}

		assertThat(marks()).isEqualTo("YYYYYY");
		// Index "1" holds incidents keyed by sequence; the deleted incident 2 is absent.
		assertThat(search.index.get("1")).containsOnlyKeys("1");
		assertThat(search.index.get("1").get("1").getString("title")).isEqualTo("사고 수정");
		assertThat(search.index.get("1").get("1").getString("text")).isEqualTo("사고 본문");
		// last_date comes from dt_receipt_datetime, not from event_time.
		assertThat(search.index.get("1").get("1").getString("last_date")).isEqualTo("2026-12-01 09:00:00");
		assertThat(search.index.get("2").get("7").getString("text")).isEqualTo("지식 본문");
		assertThat(search.index.get("3").get("9").getString("text")).isEqualTo("게시판 본문");
	}

	@Test
	void stoppedSearchSystemMarksE() throws Exception {
		// With no server running, every send fails and all six rows are marked E.
		runJob("SendSearchSysJob");

		assertThat(marks()).isEqualTo("EEEEEE");
	}
}
