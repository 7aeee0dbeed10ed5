/*
 * Quartz job that runs the groupware-to-ITSM organization and user interface once per fire, then
 * records its run count and last run time in its JobDataMap. @PersistJobDataAfterExecution keeps
 * the changed map for the next fire, and @DisallowConcurrentExecution stops a slow run from
 * overlapping the next trigger.
 */
package com.solvirel.itmsbatch.cmm.excute;

import com.solvirel.itmsbatch.cmm.service.KicInsaInterService;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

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
 * @class 설명 : KIC 그룹웨어-ITSM 조직 I/F Job
 */
@Slf4j
@Component
@PersistJobDataAfterExecution
@DisallowConcurrentExecution
public class KicInsaInterJob implements Job {

	@Autowired
	KicInsaInterService kicInsaInterService;

	@Override
	public void execute(JobExecutionContext context) throws JobExecutionException {
		log.info(" >>>>>>>>>> KicInsaInterJob Executed <<<<<<<<<< ");

		JobDataMap dataMap = context.getJobDetail().getJobDataMap();
		log.info("dataMap date          : {}", dataMap.get("date"));
		log.info("dataMap executeCount  : {}", dataMap.get("executeCount"));

		try {
			// A failure is rethrown before the counters change, so executeCount and date move only
			// after a successful run.
			kicInsaInterService.kicInsaItsmInter();
		} catch (Exception e) {
			throw new JobExecutionException(e);
		}

		// 실행 횟수 증가
		int cnt = (int)dataMap.get("executeCount");
		cnt++;
		dataMap.put("executeCount", cnt);

		// 현재 일시
		dataMap.put("date", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));

		log.info(" <<<<<<<<<< KicInsaInterJob Executed >>>>>>>>>> ");
	}
}
