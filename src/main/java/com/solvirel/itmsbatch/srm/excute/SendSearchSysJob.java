/*
 * Quartz job that pushes change-history rows for incidents, knowledge reports and bulletin posts
 * to a search system over REST. Each run calls the three senders in a fixed order. Each sender
 * lists its history rows and builds a body with id, title, text, user, last_date and a metadata
 * map. It then picks a create, update or delete path from the row's eventType, calls it without
 * auth, and writes the outcome back to the same history row as Y or E. Afterwards the run
 * increments executeCount and stamps a date in the persisted job data.
 */
package com.solvirel.itmsbatch.srm.excute;

import com.solvirel.basebatch.common.util.CommonUtil;
import com.solvirel.basebatch.common.util.RestApiCallUtil;
import com.solvirel.itmsbatch.bbs.service.BbsInfoHistService;
import com.solvirel.itmsbatch.srm.service.IncidentHistService;
import com.solvirel.itmsbatch.srm.service.ReportHistService;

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

/**
 * @class 설명 : 검색시스템 전송 Job
 */
@Slf4j
@Component
@PersistJobDataAfterExecution
@DisallowConcurrentExecution
public class SendSearchSysJob implements Job {

    
    @Autowired
    IncidentHistService incidentHistService;
    
    @Autowired
    ReportHistService reportHistService;
    
    @Autowired
    BbsInfoHistService bbsInfoHistService;
    
    @Autowired
    RestApiCallUtil restApiCallUtil;    
    
    
    /**
     * Only one instance of this job detail runs at a time. Because job data is persisted after
     * execution, the counter and date written at the end are what the next run reads.
     */
    @Override
    public void execute(JobExecutionContext context) throws JobExecutionException {
        
        log.info(" >>>>>>>>>> SendSearchSysJob Executed <<<<<<<<<< ");
        
        // ********************* Job 데이터 읽기 *********************
        JobDataMap dataMap  = context.getJobDetail().getJobDataMap();
        // These values are the ones saved by the previous run; on the first run they are whatever
        // the job was scheduled with.
        log.info("dataMap date          : {}", dataMap.get("date"));
        log.info("dataMap executeCount  : {}", dataMap.get("executeCount"));
        // ********************* 업무 Start *********************

        SearchSendIncidentHist();
        // The senders run one after another. An exception escaping one of them, such as from its
        // list query, stops the later senders and the counter update. A failing REST call does
        // not, because it is caught inside each loop.
        SearchSendReportHist();
        SearchSendBbsInfoHist();
        
        
        // ********************* 업무 End *********************
        
        // ********************* Job 임시 데이터 저장 *********************
        // param cnt update
        int cnt = (int)dataMap.get("executeCount");
        // The cast requires executeCount to be stored as an Integer in the job data; for example,
        // a stored 4 becomes 5 and is saved below.
        cnt++;
        
        // Job param 저장
        dataMap.put("executeCount", cnt);
        // Stores the finish time as text in yyyy-MM-dd HH:mm:ss form, taken from the server's
        // local clock.
        dataMap.put("date", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        
        log.info(" <<<<<<<<<< SendSearchSysJob Executed >>>>>>>>>> ");

    }

    /**
     * @name        : SearchSendIncidentHist
     * @description : 사고등록 검색 전송
     * @param       : null
     * @return      : null
     * @throws      : null
     */
    public void SearchSendIncidentHist() {
        
        // Each listed row is one incident change event; this method does no filtering, so the
        // mapper query decides which rows come back.
        List<LinkedHashMap<String, Object>> listIncidentHist = incidentHistService.getIncidentHistList();

        for (LinkedHashMap<String, Object> tempMap : listIncidentHist){
            Map<String, Object>     bodyMap         = new LinkedHashMap<String, Object>();
            Map<String, Object>     metaDataMap     = new LinkedHashMap<String, Object>();
            
            // Outgoing keys are written in snake_case, while the row map is read with camelCase
            // keys.
            metaDataMap.put("vc_incident_num", tempMap.get("vcIncidentNum"));
            metaDataMap.put("vc_charge_user", tempMap.get("vcChargeUser"));
            

            bodyMap.put("id", tempMap.get("inIncidentSeq"));                                            // seq number
            bodyMap.put("title", tempMap.get("vcIncidentTitle"));                                       // 사고등록 제목
            // The stored body is Base64 text and is decoded before sending; the row value must be
            // a String or the cast fails.
            bodyMap.put("text", CommonUtil.base64decode( (String)tempMap.get("txIncidentBody")) );      // base64로 decode
            bodyMap.put("user", tempMap.get("vcRegUser"));
            bodyMap.put("last_date", tempMap.get("dtReceiptDatetime"));                                 // 수신일
            bodyMap.put("metadata", metaDataMap);

            // The suffix is C, U or D for INSERT, UPDATE or DELETE; any other eventType leaves the
            // path ending at the slash, and the call is still made.
            String strUrl           = "/api/v1/1/";  // 사고등록은 1 번
            if(tempMap.get("eventType").equals("INSERT")){
                // 사고등록 추가
                strUrl = strUrl + "C";
            }else if(tempMap.get("eventType").equals("UPDATE")){
                // 사고등록 수정
                strUrl = strUrl + "U";
            }else if(tempMap.get("eventType").equals("DELETE")){
                // 사고등록 삭제
                strUrl = strUrl + "D";
            }
            
            // These key fields are read before the call so the history update below can address
            // the same row whatever the REST call does. Here the seq is cast directly, so it must
            // arrive as an Integer.
            int         inIncidentSeq       = (int)tempMap.get("inIncidentSeq");
            String      strEventTime        = (String)tempMap.get("eventTime");
            String      strEventType        = (String)tempMap.get("eventType");
            String      strSrchProcYn       = "";
            String      strSrchProcSndMsg   = "";
            
            try{
    
                // A returned map marks the row Y, with the map's text as the message. Any
                // exception marks it E, with the exception text, and the loop moves on to the next
                // row.
                Map<String, Object> returnMap = restApiCallUtil.RestApiCallNoAuth(bodyMap, strUrl);
                strSrchProcYn       = "Y";
                strSrchProcSndMsg   = returnMap.toString();
    
            }catch (Exception e){
                e.printStackTrace();
                strSrchProcYn       = "E";
                strSrchProcSndMsg   = e.toString();
            }

            // The history update runs for every row, success or failure, and carries the row's
            // seq, event time and event type along with the outcome.
            LinkedHashMap<String, Object> inMap = new LinkedHashMap<String, Object>();
            inMap.put("inIncidentSeq", inIncidentSeq);
            inMap.put("eventTime", strEventTime);
            inMap.put("eventType", strEventType);
            inMap.put("srchProcYn", strSrchProcYn);
            inMap.put("srchProcSndMsg", strSrchProcSndMsg);
            incidentHistService.updateIncidentHist(inMap);
        }
    }

    /**
     * @name        : SearchSendReportHist
     * @description : 지식등록 검색 전송
     * @param       : null
     * @return      : null
     * @throws      : null
     */
    public void SearchSendReportHist() {

        List<LinkedHashMap<String, Object>> listReportHist = reportHistService.getReportHistList();

        for (LinkedHashMap<String, Object> tempMap : listReportHist){
            Map<String, Object>     bodyMap         = new LinkedHashMap<String, Object>();
            Map<String, Object>     metaDataMap     = new LinkedHashMap<String, Object>();

            // Report metadata carries the report id and task in place of the incident fields.
            metaDataMap.put("vc_report_id", tempMap.get("vcReportId"));
            metaDataMap.put("in_task", tempMap.get("inTask"));

            bodyMap.put("id", tempMap.get("inReportSeq"));                                              // seq number
            bodyMap.put("title", tempMap.get("vcReportTitle"));
            // Report bodies are also stored Base64-encoded and are decoded before sending.
            bodyMap.put("text", CommonUtil.base64decode( (String)tempMap.get("txReportBody")) );        // base64로 decode
            bodyMap.put("user", tempMap.get("vcRegUser"));
            // last_date takes the report's last update time, whereas incidents send their receipt
            // time.
            bodyMap.put("last_date", tempMap.get("dtLastUpdate"));
            bodyMap.put("metadata", metaDataMap);

            String strUrl           = "/api/v1/2/";  // 지식등록은 2 번
            if(tempMap.get("eventType").equals("INSERT")){
                // 지식등록 추가
                strUrl = strUrl + "C";
            }else if(tempMap.get("eventType").equals("UPDATE")){
                // 지식등록 수정
                strUrl = strUrl + "U";
            }else if(tempMap.get("eventType").equals("DELETE")){
                // 지식등록 삭제
                strUrl = strUrl + "D";
            }

            // Unlike the incident sender, the seq goes through CommonUtil.zeroConvert instead of
            // an int cast.
            int         inReportSeq         = CommonUtil.zeroConvert(tempMap.get("inReportSeq"));
            String      strEventTime        = (String)tempMap.get("eventTime");
            String      strEventType        = (String)tempMap.get("eventType");
            String      strSrchProcYn       = "";
            String      strSrchProcSndMsg   = "";

            try{

                Map<String, Object> returnMap = restApiCallUtil.RestApiCallNoAuth(bodyMap, strUrl);
                strSrchProcYn       = "Y";
                strSrchProcSndMsg   = returnMap.toString();

            }catch (Exception e){
                e.printStackTrace();
                strSrchProcYn       = "E";
                strSrchProcSndMsg   = e.toString();
            }

            // The report history row is addressed by inReportSeq plus event time and event type.
            LinkedHashMap<String, Object> inMap = new LinkedHashMap<String, Object>();
            inMap.put("inReportSeq", inReportSeq);
            inMap.put("eventTime", strEventTime);
            inMap.put("eventType", strEventType);
            inMap.put("srchProcYn", strSrchProcYn);
            inMap.put("srchProcSndMsg", strSrchProcSndMsg);
            reportHistService.updateReportHist(inMap);
        }
    }

    /**
     * @name        : SearchSendBbsInfoHist
     * @description : 게시판 검색 전송
     * @param       : null
     * @return      : null
     * @throws      : null
     */
    public void SearchSendBbsInfoHist() {

        // Bulletin post history rows follow the same send-and-record flow as the two senders
        // above.
        List<LinkedHashMap<String, Object>> listBbsInfoHist = bbsInfoHistService.getBbsInfoHistList();

        for (LinkedHashMap<String, Object> tempMap : listBbsInfoHist){
            Map<String, Object>     bodyMap         = new LinkedHashMap<String, Object>();
            Map<String, Object>     metaDataMap     = new LinkedHashMap<String, Object>();

            metaDataMap.put("bbs_id", tempMap.get("bbsId"));
            metaDataMap.put("ntt_no", tempMap.get("nttNo"));


            // The post id nttId is the search document id here, and the body text nttCn is sent as
            // stored, with no Base64 decoding.
            bodyMap.put("id", tempMap.get("nttId"));
            bodyMap.put("title", tempMap.get("nttSj"));
            bodyMap.put("text", tempMap.get("nttCn"));
            bodyMap.put("user", tempMap.get("frstRegisterNm"));
            bodyMap.put("last_date", tempMap.get("frstRegisterPnttm"));
            bodyMap.put("metadata", metaDataMap);

            String strUrl           = "/api/v1/3/";                     // 게시판이 3 번이다
            if(tempMap.get("eventType").equals("INSERT")){              // 추가
                strUrl = strUrl + "C";
            }else if(tempMap.get("eventType").equals("UPDATE")){        // 수정
                strUrl = strUrl + "U";
            }else if(tempMap.get("eventType").equals("DELETE")){        // 삭제
                strUrl = strUrl + "D";
            }

            // nttId is read twice: raw into the body above, and through zeroConvert here as the
            // key for the history update.
            int         nttId               = CommonUtil.zeroConvert(tempMap.get("nttId"));     // seq number
            String      strEventTime        = (String)tempMap.get("eventTime");
            String      strEventType        = (String)tempMap.get("eventType");
            String      strSrchProcYn       = "";
            String      strSrchProcSndMsg   = "";

            try{

                Map<String, Object> returnMap = restApiCallUtil.RestApiCallNoAuth(bodyMap, strUrl);
                strSrchProcYn       = "Y";
                strSrchProcSndMsg   = returnMap.toString();

            }catch (Exception e){
                e.printStackTrace();
                strSrchProcYn       = "E";
                strSrchProcSndMsg   = e.toString();
            }

            // The history update is keyed by nttId, event time and event type, and carries Y or E
            // with the response or exception text.
            LinkedHashMap<String, Object> inMap = new LinkedHashMap<String, Object>();
            inMap.put("nttId", nttId);
            inMap.put("eventTime", strEventTime);
            inMap.put("eventType", strEventType);
            inMap.put("srchProcYn", strSrchProcYn);
            inMap.put("srchProcSndMsg", strSrchProcSndMsg);
            bbsInfoHistService.updateBbsInfoHist(inMap);
        }
    }
}
