/*
 * MyBatis mapper interface whose one query returns rows as insertion-ordered maps keyed by string.
 */
package com.solvirel.kicinsa.dao;

import java.util.LinkedHashMap;
import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.springframework.stereotype.Repository;

@Repository
@Mapper
public interface KicGroupwareDao {
	List<LinkedHashMap<String, Object>> getKicInsaList();
}
