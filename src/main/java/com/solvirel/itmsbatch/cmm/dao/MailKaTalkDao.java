/*
 * A MyBatis mapper used by the notification send jobs: one query lists the records to send, and
 * one update writes back each record's result.
 */
package com.solvirel.itmsbatch.cmm.dao;

import java.util.LinkedHashMap;
import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.springframework.stereotype.Repository;

@Mapper
@Repository
public interface MailKaTalkDao {

     List<LinkedHashMap<String, Object>> selectNctnProcSndInfo();

     int updateNtcnProcSndInfo(LinkedHashMap<String, Object> inMap);
}
