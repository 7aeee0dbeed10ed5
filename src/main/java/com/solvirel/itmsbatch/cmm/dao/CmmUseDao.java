package com.solvirel.itmsbatch.cmm.dao;

import java.util.LinkedHashMap;
import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.springframework.stereotype.Repository;

/**
 * MyBatis mapper, where each method runs the statement of the same name. selectCmmCodeDetailAsCd
 * returns null when no row matches and fails when more than one row matches.
 */
@Mapper
@Repository
public interface CmmUseDao {

    /**
     * 공통코드 상세 조회
     * @param inMap
     * @return List<LinkedHashMap<String, Object>>
     * @throws Exception
     */
    List<LinkedHashMap<String, Object>> selectCmmCodeDetail(LinkedHashMap<String, Object> inMap)throws Exception;


    /**
     * 기관 상세 조회
     * @param inMap
     * @return List<LinkedHashMap<String, Object>>
     * @throws Exception
     */
    List<LinkedHashMap<String, Object>> selectOgrnztIdDetail(LinkedHashMap<String, Object> inMap)throws Exception;


    /**
     * 그룹ID 상세 조회
     * @param inMap
     * @return List<LinkedHashMap<String, Object>>
     * @throws Exception
     */
    List<LinkedHashMap<String, Object>> selectGroupIdDetail(LinkedHashMap<String, Object> inMap)throws Exception;


    /**
     * 공통코드 상세 조회
     * @param inMap
     * @return LinkedHashMap<String, Object>
     * @throws Exception
     */
    LinkedHashMap<String, Object> selectCmmCodeDetailAsCd(LinkedHashMap<String, Object> inMap)throws Exception;
}
