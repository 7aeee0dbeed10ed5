/*
 * MyBatis mapper for the job and job-parameter tables; each row comes back as an ordered map keyed
 * by column label, such as jobName or paramKey.
 */
package com.solvirel.basebatch.dao;

import java.util.LinkedHashMap;
import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.springframework.stereotype.Repository;

@Mapper
@Repository
public interface QuartzDao {

	List<LinkedHashMap<String, Object>> selectSchedJobInfo();

	List<LinkedHashMap<String, Object>> selectSchedJobParamInfo(String strJobName);
}
