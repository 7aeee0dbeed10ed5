/*
 * At start-up, reads each row of the job table, collects its parameter rows into a JobDataMap, and
 * schedules the named class with a cron trigger of the same name. Jobs and triggers use the
 * default group, so a second row with the same jobName makes scheduleJob throw
 * ObjectAlreadyExistsException, which stops start-up. The executeCount and date entries seeded
 * here are the ones jobs such as KicInsaInterJob read and rewrite after each run.
 */
package com.solvirel.basebatch.config;

import com.solvirel.basebatch.service.QuartzService;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.LinkedHashMap;

import lombok.extern.slf4j.Slf4j;

import org.quartz.CronScheduleBuilder;
import org.quartz.Job;
import org.quartz.JobBuilder;
import org.quartz.JobDataMap;
import org.quartz.JobDetail;
import org.quartz.Scheduler;
import org.quartz.Trigger;
import org.quartz.TriggerBuilder;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.ApplicationArguments;
import org.springframework.boot.ApplicationRunner;
import org.springframework.stereotype.Component;

/**
 * 기동 시 Job 테이블의 Job 을 파라미터와 함께 cron 으로 등록한다.
 * Job 인스턴스의 @Autowired 는 Spring Boot 의 SpringBeanJobFactory 가 채운다.
 */
@Slf4j
@Component
public class QuartzJobRegister implements ApplicationRunner {

	@Autowired
	QuartzService quartzService;

	@Autowired
	Scheduler scheduler;

	@Override
	@SuppressWarnings("unchecked")
	public void run(ApplicationArguments args) throws Exception {
		for (LinkedHashMap<String, Object> mapJob : quartzService.selectSchedJobInfo()) {
			String strJobName = (String) mapJob.get("jobName");
			String strCronExp = (String) mapJob.get("cronExp");

			JobDataMap dataMap = new JobDataMap();
			for (LinkedHashMap<String, Object> mapParam : quartzService.selectSchedJobParamInfo(strJobName)) {
				// If a key repeats, the last value wins; each value keeps the type the mapper
				// returned.
				dataMap.put((String) mapParam.get("paramKey"), mapParam.get("paramValue"));
			}
			// Stored as an Integer; KicInsaInterJob casts it back to int, so it has to stay an
			// Integer.
			dataMap.put("executeCount", 0);
			// Registration time; a job overwrites it after each successful run.
			dataMap.put("date", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));

			// jobClass must name a Job class on the classpath; otherwise ClassNotFoundException
			// ends start-up, and rows scheduled before it stay scheduled.
			JobDetail jobDetail = JobBuilder.newJob((Class<? extends Job>) Class.forName((String) mapJob.get("jobClass")))
					.withIdentity(strJobName).usingJobData(dataMap).build();
			Trigger trigger = TriggerBuilder.newTrigger().withIdentity(strJobName)
					.withSchedule(CronScheduleBuilder.cronSchedule(strCronExp)).build();
			scheduler.scheduleJob(jobDetail, trigger);
			log.info("Job 등록 : {} [{}] {}", strJobName, strCronExp, dataMap.getWrappedMap());
		}
	}
}
