-- primarydb 스키마 (여러 번 실행해도 된다)

-- Quartz Job 목록 : use_yn 'Y' 인 Job 만 기동 시 cron 으로 등록된다
CREATE TABLE IF NOT EXISTS sched_job (
	job_name	VARCHAR(100)	NOT NULL PRIMARY KEY,
	job_class	VARCHAR(200)	NOT NULL,
	cron_exp	VARCHAR(100)	NOT NULL,
	use_yn		CHAR(1)			NOT NULL DEFAULT 'Y'
);

-- Job 파라미터 (JobDataMap)
CREATE TABLE IF NOT EXISTS sched_job_param (
	job_name	VARCHAR(100)	NOT NULL,
	param_key	VARCHAR(100)	NOT NULL,
	param_value	VARCHAR(1000),
	PRIMARY KEY (job_name, param_key)
);

-- ID Generation
CREATE TABLE IF NOT EXISTS ids (
	table_name	VARCHAR(20)		NOT NULL PRIMARY KEY,
	next_id		BIGINT			NOT NULL DEFAULT 0
);

-- 메일(1), 알림톡(2), 그룹웨어 알림(3) 발송 : proc_rslt_cd 가 NULL 이면 미처리, 0 성공, -1 실패, -2 오류
CREATE TABLE IF NOT EXISTS ntcn_proc_snd_info (
	nctn_esntl_id	BIGINT			NOT NULL AUTO_INCREMENT PRIMARY KEY,
	proc_ty			VARCHAR(2)		NOT NULL,
	rcvr_addr		VARCHAR(200),
	ttl				VARCHAR(500),
	bdy				TEXT,
	proc_rslt_cd	VARCHAR(5),
	proc_rslt_cn	TEXT,
	proc_dt			DATETIME
);

-- 검색시스템 전송 이력 : srch_proc_yn N 미전송, Y 전송, E 오류(다음 실행에 다시 보낸다)
CREATE TABLE IF NOT EXISTS incident_hist (
	in_incident_seq		INT				NOT NULL,
	event_type			VARCHAR(10)		NOT NULL,
	event_time			DATETIME		NOT NULL,
	vc_incident_num		VARCHAR(50),
	vc_charge_user		VARCHAR(50),
	vc_incident_title	VARCHAR(500),
	tx_incident_body	MEDIUMTEXT,
	vc_reg_user			VARCHAR(50),
	dt_receipt_datetime	DATETIME,
	srch_proc_yn		CHAR(1)			NOT NULL DEFAULT 'N',
	srch_proc_snd_msg	TEXT,
	PRIMARY KEY (in_incident_seq, event_time, event_type)
);

CREATE TABLE IF NOT EXISTS report_hist (
	in_report_seq		INT				NOT NULL,
	event_type			VARCHAR(10)		NOT NULL,
	event_time			DATETIME		NOT NULL,
	vc_report_id		VARCHAR(50),
	in_task				INT,
	vc_report_title		VARCHAR(500),
	tx_report_body		MEDIUMTEXT,
	vc_reg_user			VARCHAR(50),
	dt_last_update		DATETIME,
	srch_proc_yn		CHAR(1)			NOT NULL DEFAULT 'N',
	srch_proc_snd_msg	TEXT,
	PRIMARY KEY (in_report_seq, event_time, event_type)
);

CREATE TABLE IF NOT EXISTS bbs_info_hist (
	ntt_id				INT				NOT NULL,
	event_type			VARCHAR(10)		NOT NULL,
	event_time			DATETIME		NOT NULL,
	bbs_id				VARCHAR(20),
	ntt_no				INT,
	ntt_sj				VARCHAR(2000),
	ntt_cn				MEDIUMTEXT,
	frst_register_nm	VARCHAR(60),
	frst_register_pnttm	DATETIME,
	srch_proc_yn		CHAR(1)			NOT NULL DEFAULT 'N',
	srch_proc_snd_msg	TEXT,
	PRIMARY KEY (ntt_id, event_time, event_type)
);

-- 공통코드 상세
CREATE TABLE IF NOT EXISTS cmm_code_detail (
	code_id		VARCHAR(6)		NOT NULL,
	code		VARCHAR(15)		NOT NULL,
	code_nm		VARCHAR(60),
	code_dc		VARCHAR(200),
	sort_ordr	INT,
	use_at		CHAR(1)			NOT NULL DEFAULT 'Y',
	PRIMARY KEY (code_id, code)
);

-- 기관(부서) : KIC 연동이 insertDeptManage 로 만든다
CREATE TABLE IF NOT EXISTS orgnzt_info (
	orgnzt_id	VARCHAR(20)		NOT NULL PRIMARY KEY,
	orgnzt_nm	VARCHAR(100),
	orgnzt_dc	VARCHAR(100)
);

-- 그룹
CREATE TABLE IF NOT EXISTS author_group_info (
	group_id	VARCHAR(20)		NOT NULL PRIMARY KEY,
	group_nm	VARCHAR(60),
	group_dc	VARCHAR(100)
);

-- KIC 부서 - ITSM 부서 매핑
CREATE TABLE IF NOT EXISTS kic_org_map (
	kic_org_id	VARCHAR(20)		NOT NULL PRIMARY KEY,
	org_id		VARCHAR(20)		NOT NULL,
	kic_org_nm	VARCHAR(100)
);

-- ITSM 사용자
CREATE TABLE IF NOT EXISTS itsm_user (
	uniq_id		VARCHAR(20)		NOT NULL PRIMARY KEY,
	user_code	VARCHAR(20)		NOT NULL UNIQUE,
	org_id		VARCHAR(20),
	user_nm		VARCHAR(60),
	email		VARCHAR(100),
	mobile		VARCHAR(20),
	reg_dt		DATETIME,
	upd_dt		DATETIME
);

-- ITSM 사용자 메뉴 권한
CREATE TABLE IF NOT EXISTS itsm_user_menu (
	uniq_id		VARCHAR(20)		NOT NULL,
	author_code	VARCHAR(30)		NOT NULL,
	PRIMARY KEY (uniq_id, author_code)
);

INSERT IGNORE INTO ids (table_name, next_id) VALUES ('ORGNZT_ID', 0), ('USRCNFRM_ID', 0);

-- MailKaTalkSendJob 과 MailKaTalkSendKiccJob 은 같은 발송 테이블을 읽으므로 하나만 켠다
INSERT IGNORE INTO sched_job (job_name, job_class, cron_exp, use_yn) VALUES
	('MailKaTalkSendJob',		'com.solvirel.itmsbatch.cmm.excute.MailKaTalkSendJob',		'0 * * * * ?',		'N'),
	('MailKaTalkSendKiccJob',	'com.solvirel.itmsbatch.cmm.excute.MailKaTalkSendKiccJob',	'30 * * * * ?',		'Y'),
	('SendSearchSysJob',		'com.solvirel.itmsbatch.srm.excute.SendSearchSysJob',		'0 0/5 * * * ?',	'Y'),
	('KicInsaInterJob',			'com.solvirel.itmsbatch.cmm.excute.KicInsaInterJob',		'0 0 2 * * ?',		'Y');

INSERT IGNORE INTO sched_job_param (job_name, param_key, param_value) VALUES
	('MailKaTalkSendJob',		'jobDesc',	'메일,알림톡 발송'),
	('MailKaTalkSendKiccJob',	'jobDesc',	'KIC 메일,그룹웨어 알림 발송'),
	('SendSearchSysJob',		'jobDesc',	'검색시스템 전송'),
	('KicInsaInterJob',			'jobDesc',	'KIC 그룹웨어-ITSM 조직 I/F');
