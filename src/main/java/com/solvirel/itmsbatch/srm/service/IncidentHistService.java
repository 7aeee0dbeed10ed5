/*
 * Passes incident history list reads and updates straight to the DAO, adding nothing of its own.
 */
package com.solvirel.itmsbatch.srm.service;

import com.solvirel.itmsbatch.srm.dao.IncidentHistDao;

import java.util.LinkedHashMap;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class IncidentHistService {

	@Autowired
	IncidentHistDao incidentHistDao;

	public List<LinkedHashMap<String, Object>> getIncidentHistList() {
		return incidentHistDao.getIncidentHistList();
	}

	public int updateIncidentHist(LinkedHashMap<String, Object> inMap) {
		return incidentHistDao.updateIncidentHist(inMap);
	}
}
