/*
 * A Quartz job that reads notification records and picks a path by procTy. For "1" it posts an
 * HTML email request; for "3" it builds a JSON notice with a link button and posts it to a message
 * endpoint. Each record then gets a result text and code written back. A run counter and timestamp
 * are kept in job data that is persisted between runs, and runs are never concurrent.
 */
package com.solvirel.itmsbatch.cmm.excute;

import com.solvirel.basebatch.common.util.CommonUtil;
import com.solvirel.basebatch.common.util.HtmlEmailUtil;
import com.solvirel.basebatch.common.util.RestApiCallUtil;
import com.solvirel.itmsbatch.cmm.service.MailKaTalkService;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kong.unirest.json.JSONObject;

import lombok.extern.slf4j.Slf4j;

import org.quartz.DisallowConcurrentExecution;
import org.quartz.Job;
import org.quartz.JobDataMap;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.quartz.PersistJobDataAfterExecution;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Slf4j
@Component
@PersistJobDataAfterExecution
@DisallowConcurrentExecution
public class MailKaTalkSendKiccJob implements Job {

	@Autowired
	MailKaTalkService mailKaTalkService;

	@Autowired
	HtmlEmailUtil htmlEmailUtil;

	@Autowired
	RestApiCallUtil restApiCallUtil;

	/**
	 * A subject key sent as SubjectCode in every notice request, taken from the
	 * custom.api_kic_msg_key property.
	 */
	@Value("${custom.api_kic_msg_key}")
	private String strApiKicMsgKey;

	public MailKaTalkSendKiccJob() {

	}

	@Override
	public void execute(JobExecutionContext context) throws JobExecutionException {
		log.info(" >>>>>>>>>> MailKaTalkSendKiccJob Executed <<<<<<<<<< ");

		JobDataMap dataMap = context.getJobDetail().getJobDataMap();
		log.info("dataMap date          : {}", dataMap.get("date"));
		log.info("dataMap executeCount  : {}", dataMap.get("executeCount"));

		List<LinkedHashMap<String, Object>> listNctn = mailKaTalkService.selectNctnProcSndInfo();

		for(LinkedHashMap<String, Object> tempMap : listNctn) {

			String strProcRsltCn = "";
			String strProcRsltCd = "";

			if(tempMap.get("procTy").equals("1")) {
				Map<String, Object> bodyMap = new HashMap<>();
				// The same receiver value fills both email and to in the request body. It is also
				// checked first, so an empty address skips the call and records code -1.
				String strMailAddress = CommonUtil.nvl(tempMap.get("rcvrAddr"));
				bodyMap.put("email", CommonUtil.nvl(tempMap.get("rcvrAddr")));
				bodyMap.put("to", CommonUtil.nvl(tempMap.get("rcvrAddr")));
				bodyMap.put("subject", CommonUtil.nvl(tempMap.get("ttl")));
				bodyMap.put("content", CommonUtil.nvl(tempMap.get("bdy")));
				bodyMap.put("contentType","text/html");

				try {

					if(strMailAddress.equals("")) {
						strProcRsltCn = "메일주소 존재하지 않음";
						strProcRsltCd = "-1";
					}

					else {
						// The returned map is stored as text with code 0; failures arrive as
						// exceptions and are caught below as code -2.
						Map<String, Object> retMap = restApiCallUtil.RestApiCallNoAuthKicMailTextHtml(bodyMap,  "/api/mail/send/json");
						strProcRsltCn = retMap.toString();
						strProcRsltCd = "0";
					}
				} catch (Exception e){
					e.printStackTrace();
					strProcRsltCn = e.toString();
					strProcRsltCd = "-2";
				}
			}

			else if(tempMap.get("procTy").equals("3")) {
				String strTtl = CommonUtil.nvl(tempMap.get("ttl"));
				String strRcvrAddr = CommonUtil.nvl(tempMap.get("rcvrAddr"));
				String strBdy = CommonUtil.nvl(tempMap.get("bdy"));
				// bdy holds context and link separated by commas. For example, "Approved,/page/7"
				// gives context "Approved" and link data "/page/7". A bdy without a comma has no
				// second part and ends in the catch below with code -2.
				String[] srBdy = strBdy.split(",");

				try {

					// 메시지 형식: {"title": 제목, "context": 내용, "func": {"name": 버튼텍스트, "type": "link", "data": URL}}
					Map<String, Object> bodyMap = new HashMap<>();

					List<Map<String, Object>> targetsList = new ArrayList<>();
					Map<String, Object> targetMap = new HashMap<>();
					targetMap.put("targetCode", strRcvrAddr);
					// The receiver address becomes the only target of the notice, with target type
					// UR.
					targetMap.put("targetType", "UR");
					targetsList.add(targetMap);


					JSONObject jsonObj = new JSONObject();
					jsonObj.put("name", "상세페이지로이동");
					jsonObj.put("type", "link");
					jsonObj.put("data", srBdy[1]);

					JSONObject jObj = new JSONObject();
					jObj.put("title", strTtl);
					jObj.put("context", srBdy[0]);
					jObj.put("func", jsonObj);

					StringBuilder strBulider = new StringBuilder(100);
					strBulider.append(jObj.toString().replaceAll("\"", "\\\""));

					// The outer body pairs the configured subject key and the target list with the
					// notice JSON, which is serialized to a string.
					bodyMap.put("SubjectCode", this.strApiKicMsgKey);
					bodyMap.put("targets", targetsList);
					bodyMap.put("message", strBulider.toString());


					Map<String, Object> retMap = restApiCallUtil.RestApiCallNoAuthKicMsg(bodyMap,   "/server/na/notice");

					strProcRsltCn = retMap.toString();
					strProcRsltCd = "0";

				} catch (Exception e){
					strProcRsltCn = e.toString();
					strProcRsltCd = "-2";
				}
			}

			else {
				// Other procTy values, including "2", which the other send job handles, get a
				// fixed non-empty message and so always get code -1.
				strProcRsltCn = "알수 없는 구분값";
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

		log.info(" <<<<<<<<<< MailKaTalkSendKiccJob Executed >>>>>>>>>> ");

	}

}
