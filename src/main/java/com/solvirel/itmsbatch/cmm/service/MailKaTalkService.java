/*
 * Transactional pass-through to MailKaTalkDao for the batch that reads the mail and notification
 * send list and updates entries in it.
 */
package com.solvirel.itmsbatch.cmm.service;

import com.solvirel.itmsbatch.cmm.dao.MailKaTalkDao;

import java.util.LinkedHashMap;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * @class 설명 : 메일,카카오톡 배치 Service
 */
@Service
@Transactional
public class MailKaTalkService {
    @Autowired
    MailKaTalkDao           mailKaTalkDao;
    
    /** 메일,알림톡 리스트 */
    public List<LinkedHashMap<String, Object>> selectNctnProcSndInfo() {
        return mailKaTalkDao.selectNctnProcSndInfo();
    }

    /** 메일,알림톡 리스트 업데이트 */
    public int updateNtcnProcSndInfo(LinkedHashMap<String, Object> inMap) {
        // Returns the DAO's affected-row count unchanged; this method does not check whether any
        // row matched.
        return mailKaTalkDao.updateNtcnProcSndInfo(inMap);
    }
}
