#!/usr/bin/env bash
# MariaDB 준비 : 없으면 설치(Debian mariadb-server), 기동, primarydb / kicinsadb 와 사용자 생성, 스키마 적재
set -euo pipefail
cd "$(dirname "$0")/.."

if ! command -v mariadbd >/dev/null 2>&1; then
	apt-get update -q
	DEBIAN_FRONTEND=noninteractive apt-get install -y -q mariadb-server
fi

if ! mariadb-admin ping --silent >/dev/null 2>&1; then
	service mariadb start || (mkdir -p /run/mysqld && chown mysql:mysql /run/mysqld && (mysqld_safe >/dev/null 2>&1 &))
	for i in $(seq 1 30); do mariadb-admin ping --silent >/dev/null 2>&1 && break; sleep 1; done
fi

mariadb -e "CREATE USER IF NOT EXISTS 'batch'@'localhost' IDENTIFIED BY 'Batch#2026'"
# *_test 는 mvn 테스트용 DB 이다 (모든 Job 을 켠다)
for db in primarydb kicinsadb primarydb_test kicinsadb_test; do
	mariadb -e "CREATE DATABASE IF NOT EXISTS $db DEFAULT CHARACTER SET utf8mb4; GRANT ALL ON $db.* TO 'batch'@'localhost'"
	mariadb $db < src/main/resources/db/${db%_test}.sql
done
mariadb primarydb_test -e "UPDATE sched_job SET use_yn = 'Y'"
echo "MariaDB ready"
