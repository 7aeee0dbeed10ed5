/*
 * Passes report history list reads and updates straight to the DAO unchanged, and the class-level
 * @Transactional wraps each public call in a transaction.
 */
package com.solvirel.itmsbatch.srm.service;

import com.solvirel.itmsbatch.srm.dao.ReportHistDao;

import java.util.LinkedHashMap;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class ReportHistService {

	@Autowired
	ReportHistDao reportDao;

	public List<LinkedHashMap<String, Object>> getReportHistList() {
		return reportDao.getReportHistList();
	}

	/**
	 * The map goes to the DAO as given, with no keys checked here.
	 */
	public int updateReportHist(LinkedHashMap<String, Object> inMap) {
		return reportDao.updateReportHist(inMap);
	}
}
