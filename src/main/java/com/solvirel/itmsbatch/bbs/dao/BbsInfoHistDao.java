/*
 * A MyBatis mapper that lists history rows as ordered maps and updates rows from a parameter map,
 * returning the affected-row count.
 */
package com.solvirel.itmsbatch.bbs.dao;

import java.util.LinkedHashMap;
import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.springframework.stereotype.Repository;

@Mapper
@Repository
public interface BbsInfoHistDao {

    List<LinkedHashMap<String, Object>> getBbsInfoHistList();
    int updateBbsInfoHist(LinkedHashMap<String, Object> inMap);
}
