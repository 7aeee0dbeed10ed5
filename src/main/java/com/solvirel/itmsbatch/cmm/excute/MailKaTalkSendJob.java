/*
 * A Quartz job that reads notification records and, depending on procTy, sends each one as an HTML
 * email or as a KakaoTalk message through restApiCallUtil. It then writes a result text and code
 * back for that record. The job data carries an execution counter and a last-run timestamp that
 * are updated at the end of every run.
 */
package com.solvirel.itmsbatch.cmm.excute;

import com.solvirel.basebatch.common.util.CommonUtil;
import com.solvirel.basebatch.common.util.HtmlEmailUtil;
import com.solvirel.basebatch.common.util.RestApiCallUtil;
import com.solvirel.itmsbatch.cmm.service.MailKaTalkService;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import lombok.extern.slf4j.Slf4j;

import org.quartz.DisallowConcurrentExecution;
import org.quartz.Job;
import org.quartz.JobDataMap;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.quartz.PersistJobDataAfterExecution;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Slf4j
@Component
@PersistJobDataAfterExecution
@DisallowConcurrentExecution
public class MailKaTalkSendJob implements Job {

	@Autowired
	MailKaTalkService mailKaTalkService;

	@Autowired
	HtmlEmailUtil htmlEmailUtil;

	@Autowired
	RestApiCallUtil restApiCallUtil;

	public MailKaTalkSendJob() {

	}

	@Override
	public void execute(JobExecutionContext context) throws JobExecutionException {
		log.info(" >>>>>>>>>> MailKaTalkSendJob Executed <<<<<<<<<< ");

		JobDataMap dataMap = context.getJobDetail().getJobDataMap();
		log.info("dataMap date          : {}", dataMap.get("date"));
		log.info("dataMap executeCount  : {}", dataMap.get("executeCount"));

		List<LinkedHashMap<String, Object>> listNctn = mailKaTalkService.selectNctnProcSndInfo();

		for(LinkedHashMap<String, Object> tempMap : listNctn) {

			String strProcRsltCn = "";
			String strProcRsltCd = "";

			if(tempMap.get("procTy").equals("1")) {
				strProcRsltCn = htmlEmailUtil.send(CommonUtil.nvl(tempMap.get("rcvrAddr")),
						CommonUtil.nvl(tempMap.get("ttl")),
						CommonUtil.nvl(tempMap.get("bdy")));

				// An empty string from send counts as success and gets code 0; any other text it
				// returns is stored as the result content with code -1.
				strProcRsltCd = strProcRsltCn.equals("")? "0":"-1";
			}

			else if(tempMap.get("procTy").equals("2")) {
				// The REST call is wrapped per record, so a failure is recorded as code -2 with
				// the exception text and the loop moves on to the next record.
				try {
					Map<String, Object> retMap = restApiCallUtil.RestApiCallNaverCloudKaKao(
							CommonUtil.nvl(tempMap.get("ttl")),
							CommonUtil.nvl(tempMap.get("rcvrAddr")),
							CommonUtil.nvl(tempMap.get("bdy")));

					strProcRsltCn = retMap.toString();
					strProcRsltCd = "0";

				} catch (Exception e){
					strProcRsltCn = e.toString();
					strProcRsltCd = "-2";
				}
			}


			else {
				strProcRsltCn = "알수 없는 구분값";
				// The fixed message is never empty, so this branch always ends with code -1.
				strProcRsltCd = strProcRsltCn.equals("")? "0":"-1";
			}

			// Each record gets its own update, keyed by nctnEsntlId, holding the result content
			// and code.
			LinkedHashMap<String, Object> inputMap = new LinkedHashMap<>();
			inputMap.put("procRsltCn", strProcRsltCn);
			inputMap.put("procRsltCd", strProcRsltCd);
			inputMap.put("nctnEsntlId",tempMap.get("nctnEsntlId"));
			mailKaTalkService.updateNtcnProcSndInfo(inputMap);
		}

		// 실행 횟수 증가
		int cnt = (int)dataMap.get("executeCount");
		// executeCount must already be an integer in the job data; the cast in the line above
		// fails if the key is missing or holds another type.
		cnt++;
		dataMap.put("executeCount", cnt);

		// 현재 일시
		dataMap.put("date", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));

		log.info(" <<<<<<<<<< MailKaTalkSendJob Executed >>>>>>>>>> ");

	}

}
