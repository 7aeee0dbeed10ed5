/*
 * Builds the parts of one database connection from the environment: a Hikari pool named after the
 * prefix, a MyBatis session factory on a DataSource, and a transaction manager on a DataSource.
 * When the same DataSource is passed to the last two, MyBatis sessions join the transactions that
 * manager opens, because both use the one pool.
 */
package com.solvirel.basebatch.common.util;

import com.solvirel.basebatch.common.crypto.Aes256Cipher;
import com.solvirel.basebatch.common.exception.CustomException;

import javax.sql.DataSource;

import com.zaxxer.hikari.HikariDataSource;

import org.apache.ibatis.session.SqlSessionFactory;
import org.mybatis.spring.SqlSessionFactoryBean;
import org.springframework.core.env.Environment;
import org.springframework.core.io.Resource;
import org.springframework.jdbc.datasource.DataSourceTransactionManager;
import org.springframework.transaction.PlatformTransactionManager;

/**
 * DB 설정 공통. 접속정보는 application.yml 의 {name}.datasource.* 이며 username, password 는 암호화되어 있다.
 */
public class DataSourceUtil {

	public static DataSource createDataSource(String strName, Environment env, Aes256Cipher aes256Cipher) {
		// With strName "x", the keys read are x.datasource.driver-class-name,
		// x.datasource.jdbc-url, x.datasource.username and x.datasource.password.
		String strPrefix = strName + ".datasource.";
		HikariDataSource dataSource = new HikariDataSource();
		dataSource.setPoolName(strName);
		// getRequiredProperty throws IllegalStateException on a missing key, so start-up stops
		// instead of building a pool with no URL.
		dataSource.setDriverClassName(env.getRequiredProperty(strPrefix + "driver-class-name"));
		dataSource.setJdbcUrl(env.getRequiredProperty(strPrefix + "jdbc-url"));
		// The stored values are base64 AES ciphertext; a value that fails to decrypt throws
		// IllegalStateException from Aes256Cipher.
		dataSource.setUsername(aes256Cipher.decrypt(env.getRequiredProperty(strPrefix + "username")));
		dataSource.setPassword(aes256Cipher.decrypt(env.getRequiredProperty(strPrefix + "password")));
		return dataSource;
	}

	public static SqlSessionFactory createSqlSessionFactory(DataSource dataSource, Resource configLocation, Resource[] mapperLocations) throws CustomException {
		SqlSessionFactoryBean factoryBean = new SqlSessionFactoryBean();
		factoryBean.setDataSource(dataSource);
		factoryBean.setConfigLocation(configLocation);
		factoryBean.setMapperLocations(mapperLocations);
		try {
			// getObject builds the factory here and parses the config and mapper XML; any error
			// there comes back as CustomException.
			return factoryBean.getObject();
		} catch (Exception e) {
			throw new CustomException("SqlSessionFactory 생성 실패", e);
		}
	}

	public static PlatformTransactionManager createTxManager(DataSource dataSource) {
		return new DataSourceTransactionManager(dataSource);
	}
}
