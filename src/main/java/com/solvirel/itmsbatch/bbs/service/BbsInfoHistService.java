/*
 * A transactional facade over BbsInfoHistDao: the list read and the update pass through unchanged,
 * each running in a Spring-managed transaction.
 */
package com.solvirel.itmsbatch.bbs.service;

import com.solvirel.itmsbatch.bbs.dao.BbsInfoHistDao;

import java.util.LinkedHashMap;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class BbsInfoHistService {

    @Autowired
    BbsInfoHistDao bbsInfoHistDao;

    public List<LinkedHashMap<String, Object>> getBbsInfoHistList(){
        return bbsInfoHistDao.getBbsInfoHistList();
    }

    /**
     * The mapper's count is returned as is, so zero means the keys in inMap updated nothing.
     */
    public int updateBbsInfoHist(LinkedHashMap<String, Object> inMap){
        return bbsInfoHistDao.updateBbsInfoHist(inMap);
    }

}
