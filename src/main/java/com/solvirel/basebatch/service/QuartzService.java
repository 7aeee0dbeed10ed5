/*
 * Offers two read-only lookups of scheduled job data, both passed straight to QuartzDao inside a
 * Spring transaction. Rows come back as insertion-ordered maps, and the second lookup is narrowed
 * to one job name.
 */
package com.solvirel.basebatch.service;

import com.solvirel.basebatch.dao.QuartzDao;

import java.util.LinkedHashMap;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class QuartzService {

    @Autowired
    QuartzDao quartzDao;

    public List<LinkedHashMap<String, Object>> selectSchedJobInfo(){
        return quartzDao.selectSchedJobInfo();
    }

    public List<LinkedHashMap<String, Object>> selectSchedJobParamInfo(String strJobName){
        return quartzDao.selectSchedJobParamInfo(strJobName);
    }

}
