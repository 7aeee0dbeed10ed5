package com.solvirel.itmsbatch.cmm.excute;

import static org.assertj.core.api.Assertions.assertThat;

import com.solvirel.BatchTestSupport;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.jdbc.core.JdbcTemplate;

import standin.SensAlimTalkStandIn;
import standin.SmtpStandIn;

class MailKaTalkSendJobTest extends BatchTestSupport {

	JdbcTemplate db;

	@BeforeEach
	void clear() {
		db = primaryDb();
		// Each test starts with an empty queue, so results can be looked up by title without
		// collisions.
		db.update("DELETE FROM ntcn_proc_snd_info");
	}

	void insert(String strProcTy, String strRcvrAddr, String strTtl, String strBdy) {
		db.update("INSERT INTO ntcn_proc_snd_info (proc_ty, rcvr_addr, ttl, bdy) VALUES (?, ?, ?, ?)", strProcTy, strRcvrAddr, strTtl, strBdy);
	}

	/**
	 * Joins code and text with a space, so success with empty text reads "0 "; in MySQL, CONCAT
	 * gives NULL if either column is null.
	 */
	String result(String strTtl) {
		return db.queryForObject("SELECT CONCAT(proc_rslt_cd, ' ', proc_rslt_cn) FROM ntcn_proc_snd_info WHERE ttl = ?", String.class, strTtl);
	}

	@Test
	void mailAndAlimTalkAreSentAndEachRowGetsItsResult() throws Exception {
		// Fixed ports, which the test profile's mail and SENS settings have to name for the job to
		// reach these servers.
		SmtpStandIn smtp = new SmtpStandIn(12525);
		SensAlimTalkStandIn sens = new SensAlimTalkStandIn(28084);
		smtp.start();
		sens.start();
		try {
			insert("1", "user@kic.local", "메일 제목", "<b>본문</b>");
			insert("2", "01012345678", "TPL001", "알림톡 내용");
			// proc_ty 9 is neither mail (1) nor AlimTalk (2); it gets -1 and nothing is sent.
			insert("9", "x", "기타", "x");

			assertThat(runJob("MailKaTalkSendJob").get("executeCount")).isEqualTo(1);

			assertThat(result("메일 제목")).isEqualTo("0 ");
			// AlimTalk success keeps the response text, including its 202 status.
			assertThat(result("TPL001")).startsWith("0 ").contains("statusCode=202");
			assertThat(result("기타")).startsWith("-1 ");
			assertThat(smtp.mails).singleElement().satisfies(mail -> {
				assertThat(mail[0]).isEqualTo("itsm-batch@localhost");
				assertThat(mail[1]).isEqualTo("user@kic.local");
				// mail[2] holds the raw message, which has to carry the text/html type.
				assertThat(mail[2]).contains("text/html");
			});
			assertThat(sens.messages).singleElement().satisfies(msg -> {
				assertThat(msg.getString("to")).isEqualTo("01012345678");
				assertThat(msg.getString("content")).isEqualTo("알림톡 내용");
				assertThat(msg.getString("templateCode")).isEqualTo("TPL001");
			});
		} finally {
			// Stopping in finally frees the ports even when an assertion fails, so later servers
			// can bind them.
			smtp.stop();
			sens.stop();
		}
	}

	@Test
	void stoppedServersGiveMinusOneForMailAndMinusTwoForAlimTalk() throws Exception {
		insert("1", "user@kic.local", "메일 제목", "<b>본문</b>");
		insert("2", "01012345678", "TPL001", "알림톡 내용");

		// Nothing listens on the ports, so both sends fail with a connection error whose text
		// lands in proc_rslt_cn.
		runJob("MailKaTalkSendJob");

		assertThat(result("메일 제목")).startsWith("-1 ").contains("MailSendException");
		assertThat(result("TPL001")).startsWith("-2 ").contains("UnirestException");
	}
}
