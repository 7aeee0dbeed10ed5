/*
 * Checks the common lookup service: code details by code ID in sort order, one organization by ID,
 * one group by ID, and one code detail by code ID and code, which gives null when absent.
 */
package com.solvirel.itmsbatch.cmm.service;

import static org.assertj.core.api.Assertions.assertThat;

import com.solvirel.BatchTestSupport;

import java.util.LinkedHashMap;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;

class CmmUseServiceTest extends BatchTestSupport {

	@Autowired
	CmmUseService cmmUseService;

	/**
	 * Reads alternating key and value arguments, so ("codeId", "COM002", "code", "A") gives
	 * {codeId=COM002, code=A}; an odd count throws ArrayIndexOutOfBoundsException.
	 */
	LinkedHashMap<String, Object> key(String... keyValues) {
		LinkedHashMap<String, Object> inMap = new LinkedHashMap<>();
		for (int i = 0; i < keyValues.length; i += 2) {
			inMap.put(keyValues[i], keyValues[i + 1]);
		}
		return inMap;
	}

	@Test
	void lookupsAnswerTheRowsOfTheirKey() throws Exception {
		JdbcTemplate db = primaryDb();
		for (String strTable : new String[] { "cmm_code_detail", "orgnzt_info", "author_group_info" }) {
			db.update("DELETE FROM " + strTable);
		}
		// Rows go in out of sort order and COM002 reuses code A, so the lookups have to filter by
		// codeId and order by sort_ordr.
		db.update("INSERT INTO cmm_code_detail (code_id, code, code_nm, sort_ordr) VALUES ('COM001', 'B', '둘', 2), ('COM001', 'A', '하나', 1), ('COM002', 'A', '다른', 1)");
		db.update("INSERT INTO orgnzt_info (orgnzt_id, orgnzt_nm) VALUES ('ORGNZT_1', '개발팀'), ('ORGNZT_2', '운영팀')");
		db.update("INSERT INTO author_group_info (group_id, group_nm) VALUES ('GROUP_1', '관리자'), ('GROUP_2', '사용자')");

		// A (sort_ordr 1) comes before B (sort_ordr 2).
		assertThat(cmmUseService.selectCmmCodeDetail(key("codeId", "COM001"))).extracting(row -> row.get("codeNm")).containsExactly("하나", "둘");
		// Result keys are camel case, such as orgnztNm for column orgnzt_nm.
		assertThat(cmmUseService.selectOgrnztIdDetail(key("orgnztId", "ORGNZT_2"))).singleElement().satisfies(row -> assertThat(row).containsEntry("orgnztNm", "운영팀"));
		assertThat(cmmUseService.selectGroupIdDetail(key("groupId", "GROUP_1"))).singleElement().satisfies(row -> assertThat(row).containsEntry("groupNm", "관리자"));
		assertThat(cmmUseService.selectCmmCodeDetailAsCd(key("codeId", "COM002", "code", "A"))).containsEntry("codeNm", "다른");
		// No matching row gives null, not an empty map.
		assertThat(cmmUseService.selectCmmCodeDetailAsCd(key("codeId", "COM002", "code", "Z"))).isNull();
	}
}
