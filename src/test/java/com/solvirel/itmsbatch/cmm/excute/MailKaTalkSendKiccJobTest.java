package com.solvirel.itmsbatch.cmm.excute;

import static org.assertj.core.api.Assertions.assertThat;

import com.solvirel.BatchTestSupport;

import org.junit.jupiter.api.Test;
import org.springframework.jdbc.core.JdbcTemplate;

import standin.KicMailApiStandIn;
import standin.KicMsgApiStandIn;

class MailKaTalkSendKiccJobTest extends BatchTestSupport {

	@Test
	void kicMailAndNoticeAreSentAndEachRowGetsItsResult() throws Exception {
		JdbcTemplate db = primaryDb();
		db.update("DELETE FROM ntcn_proc_snd_info");
		String strInsert = "INSERT INTO ntcn_proc_snd_info (proc_ty, rcvr_addr, ttl, bdy) VALUES (?, ?, ?, ?)";
		db.update(strInsert, "1", "user@kic.local", "메일", "<b>본문</b>");
		// An empty address has to end in -1 with no call to the mail API.
		db.update(strInsert, "1", "", "주소없음", "x");
		// A notice body splits at its comma into text and link; U002 has no comma, gets -2, and is
		// never sent.
		db.update(strInsert, "3", "U001", "알림", "내용입니다,http://itsm/link");
		db.update(strInsert, "3", "U002", "콤마없음", "내용");
		// proc_ty 2 is not handled by this job and gets -1.
		db.update(strInsert, "2", "01012345678", "기타", "x");

		KicMailApiStandIn mailApi = new KicMailApiStandIn(28082);
		KicMsgApiStandIn msgApi = new KicMsgApiStandIn(28083);
		mailApi.start();
		msgApi.start();
		try {
			assertThat(runJob("MailKaTalkSendKiccJob").get("executeCount")).isEqualTo(1);
		} finally {
			mailApi.stop();
			msgApi.stop();
		}

		// Ordered by nctn_esntl_id, so the list follows the order the rows were inserted in.
		assertThat(db.queryForList("SELECT CONCAT(ttl, ' ', proc_rslt_cd) FROM ntcn_proc_snd_info ORDER BY nctn_esntl_id", String.class))
				.containsExactly("메일 0", "주소없음 -1", "알림 0", "콤마없음 -2", "기타 -1");
		// 주소가 없으면 호출하지 않는다 (호출했다면 응답 상태와 무관하게 0 이다)
		assertThat(db.queryForObject("SELECT proc_rslt_cn FROM ntcn_proc_snd_info WHERE ttl = '주소없음'", String.class)).isEqualTo("메일주소 존재하지 않음");
		assertThat(mailApi.mails).singleElement().satisfies(mail -> {
			assertThat(mail).containsEntry("to", "user@kic.local").containsEntry("subject", "메일");
			assertThat(mail).containsEntry("content", "<b>본문</b>").containsEntry("contentType", "text/html");
		});
		// Only U001 was sent; U002 failed before any call.
		assertThat(msgApi.notices).containsOnlyKeys("U001");
		assertThat(msgApi.notices.get("U001")).singleElement().satisfies(notice -> {
			assertThat(notice.getString("title")).isEqualTo("알림");
			assertThat(notice.getString("context")).isEqualTo("내용입니다");
			// The part after the comma travels as func.data.
			assertThat(notice.getJSONObject("func").getString("data")).isEqualTo("http://itsm/link");
		});
	}
}
