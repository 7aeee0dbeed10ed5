package com.solvirel.itmsbatch.cmm.dao;

import java.util.LinkedHashMap;

import org.apache.ibatis.annotations.Mapper;
import org.springframework.stereotype.Repository;

/**
 * MyBatis mapper. selectItmsOrgId and selectItsmUser return null when no row matches and fail when
 * more than one row matches. The int results are affected-row counts.
 */
@Mapper
@Repository
public interface KicItsmDao {

    /**
     * 부서코드로 ITSM 기관ID 조회
     * @param strDeptCd
     * @return String
     * @throws Exception
     */
    String selectItmsOrgId(String strDeptCd)throws Exception;

    /**
     * 공통코드관리 기관정보 생성 및 업데이트를 한다
     * @param inMap
     * @return int
     * @throws Exception
     */
    int insertDeptManage(LinkedHashMap<String, Object> inMap)throws Exception;


    /**
     * KIC 기관 매핑 정보 생성
     * @param inMap
     * @return int
     * @throws Exception
     */
    int insertKicOrgMap(LinkedHashMap<String, Object> inMap)throws Exception;


    /**
     * ITSM 데이터기준 사용자 생성
     * @param inMap
     * @return int
     * @throws Exception
     */
    int insertItsmUser(LinkedHashMap<String, Object> inMap)throws Exception;


    /**
     * ITSM 데이터기준 사용자별 메뉴(롤) 생성
     * @param inMap
     * @return int
     * @throws Exception
     */
    int insertItsmUserMenu(LinkedHashMap<String, Object> inMap)throws Exception;


    /**
     * ITSM 데이터기준 사용자 수정
     * @param inMap
     * @return int
     * @throws Exception
     */
    int updateItsmUser(LinkedHashMap<String, Object> inMap)throws Exception;


    /**
     * ITSM 사용자 조회
     * @param strStdId
     * @return LinkedHashMap<String, Object>
     * @throws Exception
     */
    LinkedHashMap<String, Object> selectItsmUser(String strStdId)throws Exception;


}
