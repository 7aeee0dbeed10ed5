/*
 * Stand-in: eGovFrame's id generation is not on Maven Central. Only the member that
 * KicInsaInterService calls.
 */
package org.egovframe.rte.fdl.idgnr;

public interface EgovIdGnrService {

	/** 다음 ID */
	String getNextStringId() throws Exception;
}
