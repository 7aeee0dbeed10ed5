/*
 * MyBatis mapper: one query lists knowledge report history rows for the search-system job, and the
 * other updates one such row from a parameter map.
 */
package com.solvirel.itmsbatch.srm.dao;

import java.util.LinkedHashMap;
import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.springframework.stereotype.Repository;

/**
 * @class 설명 : 지식등록 이력 DB접근 Interface
 */
@Mapper
@Repository
public interface ReportHistDao {
    List<LinkedHashMap<String, Object>> getReportHistList();
    int updateReportHist(LinkedHashMap<String, Object> inMap);
}
