/*
 * Runs the organization interface on seeded groupware and ITSM tables and checks the result: a new
 * groupware department gets a generated organization and a mapping row, new users get generated
 * IDs and the ROLE_USER menu, and a known user keeps its ID but takes its groupware name.
 */
package com.solvirel.itmsbatch.cmm.excute;

import static org.assertj.core.api.Assertions.assertThat;

import com.solvirel.BatchTestSupport;

import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.jdbc.core.JdbcTemplate;

class KicInsaInterJobTest extends BatchTestSupport {

	@Test
	void groupwareUsersBecomeItsmDepartmentsAndUsers() throws Exception {
		JdbcTemplate db = primaryDb();
		JdbcTemplate groupware = kicinsaDb();
		// Empties every table the job touches, so all IDs and mappings come only from the rows
		// inserted below.
		for (String strTable : new String[] { "kic_org_map", "orgnzt_info", "itsm_user", "itsm_user_menu" }) {
			db.update("DELETE FROM " + strTable);
		}
		// D050 is already mapped, so the job has to reuse ORGNZT_EXIST instead of creating an
		// organization.
		db.update("INSERT INTO kic_org_map (kic_org_id, org_id, kic_org_nm) VALUES ('D050', 'ORGNZT_EXIST', '기획팀')");
		db.update("INSERT INTO orgnzt_info (orgnzt_id, orgnzt_nm) VALUES ('ORGNZT_EXIST', '기획팀')");
		// K0003 already exists under an old name, to check that it is updated in place.
		db.update("INSERT INTO itsm_user (uniq_id, user_code, org_id, user_nm) VALUES ('USRCNFRM_KNOWN', 'K0003', 'ORGNZT_EXIST', '옛이름')");
		groupware.update("DELETE FROM kic_insa_user");
		// Four groupware users: K0001 and K0002 in new department D100, K0003 renamed in D050, and
		// one with a 22-character code and null email that does not appear in itsm_user
		// afterwards.
		groupware.update("INSERT INTO kic_insa_user (user_code, user_name, dept_code, dept_name, email) VALUES"
				+ " ('K0001', '홍길동', 'D100', '개발팀', 'hong@kic.local'), ('K0002', '김철수', 'D100', '개발팀', 'kim@kic.local'),"
				+ " ('K0003', '새이름', 'D050', '기획팀', 'lee@kic.local'), ('K0000000000000000000021', '긴코드', 'D200', '운영팀', NULL)");

		// One run moves the seeded count from 0 to 1.
		assertThat(runJob("KicInsaInterJob").get("executeCount")).isEqualTo(1);

		Map<String, Object> mapDept = db.queryForMap("SELECT m.org_id, o.orgnzt_nm FROM kic_org_map m JOIN orgnzt_info o ON o.orgnzt_id = m.org_id WHERE m.kic_org_id = 'D100'");
		String strOrgId = (String) mapDept.get("org_id");
		// 13 digits follow the 7-character prefix, filling 20 characters.
		assertThat(strOrgId).matches("ORGNZT_\\d{13}");
		assertThat(mapDept.get("orgnzt_nm")).isEqualTo("개발팀");
		// D200, whose only user is left out, gets no mapping row.
		assertThat(db.queryForList("SELECT kic_org_id FROM kic_org_map ORDER BY 1", String.class)).containsExactly("D050", "D100");

		assertThat(db.queryForList("SELECT CONCAT(user_code, ' ', org_id, ' ', user_nm) FROM itsm_user ORDER BY user_code", String.class))
				.containsExactly("K0001 " + strOrgId + " 홍길동", "K0002 " + strOrgId + " 김철수", "K0003 ORGNZT_EXIST 새이름");
		// The new users' IDs are 11-digit generated IDs and distinct, and the ROLE_USER menu rows
		// name exactly these two, so K0003 gets none.
		assertThat(db.queryForList("SELECT uniq_id FROM itsm_user WHERE user_code IN ('K0001', 'K0002')", String.class))
				.allMatch(strUniqId -> strUniqId.matches("USRCNFRM_\\d{11}")).doesNotHaveDuplicates()
				.containsExactlyInAnyOrderElementsOf(db.queryForList("SELECT uniq_id FROM itsm_user_menu WHERE author_code = 'ROLE_USER'", String.class));
		assertThat(db.queryForObject("SELECT uniq_id FROM itsm_user WHERE user_code = 'K0003'", String.class)).isEqualTo("USRCNFRM_KNOWN");
	}
}
