/*
 * Starts every stand-in of stubs/ on this machine's loopback, at the addresses that
 * application.yml points at: search API 18081, KIC mail API 18082, KIC message API 18083,
 * SENS AlimTalk 18084, SMTP 2525.
 */
package standin;

public class StandIns {

	public static void main(String[] args) throws Exception {
		new SearchApiStandIn(18081).start();
		new KicMailApiStandIn(18082).start();
		new KicMsgApiStandIn(18083).start();
		new SensAlimTalkStandIn(18084).start();
		new SmtpStandIn(2525).start();
	}
}
