/*
 * Checks that start-up registration put every job row into the scheduler: one job per row,
 * carrying the row's class and cron expression, and a JobDataMap that holds each parameter plus
 * the seeded executeCount and date.
 */
package com.solvirel;

import static org.assertj.core.api.Assertions.assertThat;

import com.solvirel.basebatch.service.QuartzService;

import java.util.LinkedHashMap;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.quartz.CronTrigger;
import org.quartz.JobDataMap;
import org.quartz.JobDetail;
import org.quartz.JobKey;
import org.quartz.impl.matchers.GroupMatcher;
import org.springframework.beans.factory.annotation.Autowired;

class BaseBatchApplicationTest extends BatchTestSupport {

	@Autowired
	QuartzService quartzService;

	@Test
	void startSchedulesEachJobOfTheJobTableWithItsParameters() throws Exception {
		List<LinkedHashMap<String, Object>> listJob = quartzService.selectSchedJobInfo();
		// The test database holds exactly four job rows, and the scheduler must hold no jobs
		// besides them.
		assertThat(listJob).hasSize(4);
		assertThat(scheduler.getJobKeys(GroupMatcher.anyJobGroup())).hasSize(listJob.size());

		for (LinkedHashMap<String, Object> mapJob : listJob) {
			JobKey jobKey = JobKey.jobKey((String) mapJob.get("jobName"));
			JobDetail jobDetail = scheduler.getJobDetail(jobKey);
			assertThat(jobDetail.getJobClass().getName()).isEqualTo(mapJob.get("jobClass"));
			// Takes the first trigger, because registration attaches exactly one cron trigger to
			// each job.
			assertThat(((CronTrigger) scheduler.getTriggersOfJob(jobKey).get(0)).getCronExpression()).isEqualTo(mapJob.get("cronExp"));

			JobDataMap dataMap = jobDetail.getJobDataMap();
			// Compared as Integer 0, the type registration stores.
			assertThat(dataMap.get("executeCount")).isEqualTo(0);
			assertThat(dataMap.getString("date")).isNotBlank();
			for (LinkedHashMap<String, Object> mapParam : quartzService.selectSchedJobParamInfo(jobKey.getName())) {
				// Values are compared with whatever type the mapper returns for paramValue.
				assertThat(dataMap.get(mapParam.get("paramKey"))).isEqualTo(mapParam.get("paramValue"));
			}
		}
	}
}
