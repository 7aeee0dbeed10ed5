/*
 * Base for integration tests that boot the whole application under the test profile, which also
 * runs job registration, and then drive jobs by hand instead of waiting for cron. Subclasses get
 * JdbcTemplates on both databases to seed and inspect rows, and runJob to execute a registered job
 * once, synchronously, on the test thread.
 */
package com.solvirel;

import java.util.Date;

import javax.sql.DataSource;

import org.quartz.Job;
import org.quartz.JobDataMap;
import org.quartz.JobDetail;
import org.quartz.JobKey;
import org.quartz.Scheduler;
import org.quartz.impl.JobExecutionContextImpl;
import org.quartz.spi.OperableTrigger;
import org.quartz.spi.TriggerFiredBundle;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.ApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.ActiveProfiles;

/**
 * 서비스 전체를 테스트 DB 로 띄운다. Job 은 기동 시 등록된 JobDetail 로, Quartz 의 SpringBeanJobFactory 처럼
 * Spring 이 만든 인스턴스에서 실행한다.
 */
@SpringBootTest
@ActiveProfiles("test")
public abstract class BatchTestSupport {

	@Autowired
	protected Scheduler scheduler;

	@Autowired
	ApplicationContext context;

	@Autowired
	@Qualifier("primaryDataSource")
	DataSource primaryDataSource;

	@Autowired
	@Qualifier("kicinsaDataSource")
	DataSource kicinsaDataSource;

	/**
	 * Each call builds a new template; a template holds no state beyond its data source.
	 */
	protected JdbcTemplate primaryDb() {
		return new JdbcTemplate(primaryDataSource);
	}

	protected JdbcTemplate kicinsaDb() {
		return new JdbcTemplate(kicinsaDataSource);
	}

	/** 등록된 Job 을 한 번 실행하고 실행 후의 JobDataMap 을 돌려준다 */
	protected JobDataMap runJob(String strJobName) throws Exception {
		JobDetail jobDetail = scheduler.getJobDetail(JobKey.jobKey(strJobName));
		// createBean instantiates and autowires the job class, so its @Autowired services are
		// filled; each call makes a fresh instance.
		Job job = context.getAutowireCapableBeanFactory().createBean(jobDetail.getJobClass());
		// Uses the job's first trigger; a job without one throws IndexOutOfBoundsException here.
		OperableTrigger trigger = (OperableTrigger) scheduler.getTriggersOfJob(jobDetail.getKey()).get(0);
		// The hand-built fire bundle has null calendar, previous and next fire times, so a job
		// that reads them gets null.
		job.execute(new JobExecutionContextImpl(scheduler, new TriggerFiredBundle(jobDetail, trigger, null, false, new Date(), null, null, null), job));
		// This is the same JobDetail object the job reached through the context, so its map shows
		// the executeCount and date the run wrote.
		return jobDetail.getJobDataMap();
	}
}
