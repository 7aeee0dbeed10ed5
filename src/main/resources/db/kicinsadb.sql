-- kicinsadb 스키마 : 그룹웨어 사용자 (custom.client 가 kic 가 아니면 primarydb 에 만든다)
CREATE TABLE IF NOT EXISTS kic_insa_user (
	user_code	VARCHAR(50)		NOT NULL PRIMARY KEY,
	user_name	VARCHAR(60),
	dept_code	VARCHAR(20)		NOT NULL,
	dept_name	VARCHAR(100),
	email		VARCHAR(100),
	mobile		VARCHAR(20)
);
