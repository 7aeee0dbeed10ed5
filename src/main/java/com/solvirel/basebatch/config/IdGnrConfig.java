/*
 * Declares two ID generators on the primary data source, one for organization IDs and one for user
 * IDs, each keyed by its own name in the ids table.
 */
package com.solvirel.basebatch.config;

import javax.sql.DataSource;

import org.egovframe.rte.fdl.idgnr.EgovIdGnrService;
import org.egovframe.rte.fdl.idgnr.impl.TableIdGnrService;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * ID Generation (primarydb 의 ids 테이블). ID 는 20자리로 부서 ID, 사용자 uniqId 컬럼에 맞춘다.
 */
@Configuration
public class IdGnrConfig {

	/** 조직명 ID Generation */
	@Bean(name = "egovDeptManageIdGnrService")
	public EgovIdGnrService egovDeptManageIdGnrService(@Qualifier("primaryDataSource") DataSource dataSource) {
		// A 20-character ID minus the 7-character prefix "ORGNZT_" leaves 13 digits, the form
		// KicInsaInterJobTest expects.
		return new TableIdGnrService(dataSource, "ORGNZT_ID", "ORGNZT_", 20);
	}

	/** 사용자 컨펌 ID Generation */
	@Bean(name = "egovUsrCnfrmIdGnrService")
	public EgovIdGnrService egovUsrCnfrmIdGnrService(@Qualifier("primaryDataSource") DataSource dataSource) {
		// The 9-character prefix "USRCNFRM_" leaves 11 digits out of 20.
		return new TableIdGnrService(dataSource, "USRCNFRM_ID", "USRCNFRM_", 20);
	}
}
