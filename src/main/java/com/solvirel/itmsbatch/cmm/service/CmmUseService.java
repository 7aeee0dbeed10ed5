/*
 * Thin transactional service that passes each caller's parameter map straight to CmmUseDao and
 * returns the result unchanged, covering code, organization and group detail lookups.
 */
package com.solvirel.itmsbatch.cmm.service;

import com.solvirel.itmsbatch.cmm.dao.CmmUseDao;

import java.util.LinkedHashMap;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * @class 설명 : 공통 코드, 조직, 권한, 그룹 서비스 Implement
 */
@Service
@Transactional
public class CmmUseService {

    @Autowired
    CmmUseDao           cmmUseDao;
    
    public List<LinkedHashMap<String, Object>> selectCmmCodeDetail(LinkedHashMap<String, Object> inMap) throws Exception{
        return cmmUseDao.selectCmmCodeDetail(inMap);
    }
    
    public List<LinkedHashMap<String, Object>> selectOgrnztIdDetail(LinkedHashMap<String, Object> inMap) throws Exception{
        return cmmUseDao.selectOgrnztIdDetail(inMap);
    }
    
    public List<LinkedHashMap<String, Object>> selectGroupIdDetail(LinkedHashMap<String, Object> inMap) throws Exception{
        return cmmUseDao.selectGroupIdDetail(inMap);
    }
    
    /**
     * Unlike the three list lookups, this returns a single row map; all four forward the parameter
     * map as is and add no checks of their own.
     */
    public LinkedHashMap<String, Object> selectCmmCodeDetailAsCd(LinkedHashMap<String, Object> inMap) throws Exception{
        return cmmUseDao.selectCmmCodeDetailAsCd(inMap);
    }    
}
