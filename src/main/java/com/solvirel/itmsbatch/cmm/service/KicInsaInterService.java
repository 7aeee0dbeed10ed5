/*
 * Copies users and departments from the groupware source into ITMS in one pass. A groupware row is
 * skipped if its user code is longer than 20 characters. Otherwise its department code is looked
 * up in the mapping table, and when no mapping exists a new ITMS org id, a mapping row and a
 * department row are created. The user is then either inserted with a new unique id plus menu
 * rights, or updated with the existing unique id; both paths set the mapped org id. The whole run
 * sits in one Spring transaction.
 */
package com.solvirel.itmsbatch.cmm.service;

import com.solvirel.basebatch.common.util.CommonUtil;
import com.solvirel.itmsbatch.cmm.dao.KicItsmDao;
import com.solvirel.kicinsa.dao.KicGroupwareDao;

import java.util.LinkedHashMap;
import java.util.List;

import javax.annotation.Resource;

import lombok.extern.slf4j.Slf4j;

import org.egovframe.rte.fdl.idgnr.EgovIdGnrService;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * @class 설명 : KIC 그룹웨어-ITSM 조직 I/F
 */
@Slf4j
@Service
@Transactional
public class KicInsaInterService {
    
    @Autowired
    KicGroupwareDao                                         groupwareDao;

    @Autowired
    KicItsmDao                                              kicItsmDao;
    
    /** 조직명 ID Generation */
    @Resource(name = "egovDeptManageIdGnrService")
    private EgovIdGnrService                                egovDeptManageIdGnrService;    

    /** 사용자 컨펌 ID Generation */
    @Resource(name = "egovUsrCnfrmIdGnrService")
    private EgovIdGnrService                                idgenUseService;    
    
    public void kicInsaItsmInter() throws Exception{
    
        List<LinkedHashMap<String, Object>> listKicInsaInfo = groupwareDao.getKicInsaList();
        LinkedHashMap<String, Object> mapInsUpd = new LinkedHashMap<>();
        
        for(LinkedHashMap<String, Object> mapTemp : listKicInsaInfo) {
            
            String strKicOrgId      = (String)mapTemp.get("deptCode");
            String strKicOrgIdNm    = (String)mapTemp.get("deptName");
            String strUserCode      = (String)mapTemp.get("userCode");
            
            // Rows with a user code over 20 characters are logged and skipped before any lookup,
            // so no department is created for them either.
            if(strUserCode.length()>20) {
                log.info("20자리 오버 strUserCode : {}", strUserCode);
                continue;
            }
            
            //그룹웨어 부서 ITMS 부서 매핑 조회
            String strItsmsOrgId = kicItsmDao.selectItmsOrgId(strKicOrgId);
            
            //매핑된 ITMS 부서가 없으면 신규 생성
            if(strItsmsOrgId==null || strItsmsOrgId.equals("")) {
                
                // A new org id is drawn only when the lookup returned null or empty. That same id
                // then serves as the mapping key, the department key and the user's orgId below.
                strItsmsOrgId = egovDeptManageIdGnrService.getNextStringId();      // ITMS 신규 부서 id
                
                mapInsUpd = new LinkedHashMap<>();
                mapInsUpd.put("orgId", strItsmsOrgId);
                mapInsUpd.put("kicOrgId", strKicOrgId);
                mapInsUpd.put("kicOrgIdNm", strKicOrgIdNm);
                
                
                //KIC-ITMS Mapping
                kicItsmDao.insertKicOrgMap(mapInsUpd);
                
                //ITMS 부서 Insert
                kicItsmDao.insertDeptManage(mapInsUpd);
                
            }

            // Whether the user already exists is decided by the user code alone; a null result
            // means the user is new.
            LinkedHashMap<String, Object> mapItmsUser = kicItsmDao.selectItsmUser(strUserCode);
            String strUniqId = "";
            if(mapItmsUser==null) {
                
                strUniqId = idgenUseService.getNextStringId();
                // The groupware row itself is reused as the insert parameter, so uniqId and orgId
                // are added to it alongside the groupware fields.
                mapTemp.put("uniqId", strUniqId);
                mapTemp.put("orgId", strItsmsOrgId);

                //ITMS 사용자 Insert
                kicItsmDao.insertItsmUser(mapTemp);

                //ITMS 사용자 메뉴 권한 Insert
                kicItsmDao.insertItsmUserMenu(mapTemp);
            }else {
                strUniqId = CommonUtil.nvl(mapItmsUser.get("uniqId"));
                mapTemp.put("uniqId", strUniqId);
                mapTemp.put("orgId", strItsmsOrgId);
                
                //ITMS 사용자 Update
                kicItsmDao.updateItsmUser(mapTemp);             
            }

        }
    }
}
