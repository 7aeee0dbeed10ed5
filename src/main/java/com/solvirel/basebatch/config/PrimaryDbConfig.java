/*
 * Builds the default MyBatis stack over the primarydb settings: a lazily connecting data source, a
 * session factory that loads the mapper/primarydb config and sqlmap XML, a session template and a
 * transaction manager. Mapper interfaces under com.solvirel.basebatch and com.solvirel.itmsbatch
 * are bound to primarySqlSessionFactory. When custom.client is not "kic", KicInsaDbConfig builds a
 * second, separate data source from these same primarydb settings.
 */
package com.solvirel.basebatch.config;

import com.solvirel.basebatch.common.crypto.Aes256Cipher;
import com.solvirel.basebatch.common.exception.CustomException;
import com.solvirel.basebatch.common.util.DataSourceUtil;

import java.io.IOException;

import javax.sql.DataSource;

import org.apache.ibatis.session.ExecutorType;
import org.apache.ibatis.session.SqlSessionFactory;
import org.mybatis.spring.SqlSessionTemplate;
import org.mybatis.spring.annotation.MapperScan;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.ApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Primary;
import org.springframework.core.env.Environment;
import org.springframework.jdbc.datasource.LazyConnectionDataSourceProxy;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.annotation.EnableTransactionManagement;

@Configuration
@EnableTransactionManagement
@MapperScan(value = { "com.solvirel.basebatch", "com.solvirel.itmsbatch" } , sqlSessionFactoryRef = "primarySqlSessionFactory")
public class PrimaryDbConfig {

	@Autowired
	private Environment env;

	@Autowired
	private Aes256Cipher aes256Cipher;

	@Bean(name = "primaryDataSource")
	public DataSource primaryDataSource() {
		return new LazyConnectionDataSourceProxy(DataSourceUtil.createDataSource("primarydb", env, aes256Cipher));
	}


	@Bean(name = "primarySqlSessionFactory")
	public SqlSessionFactory primarySqlSessionFactory(@Qualifier("primaryDataSource") DataSource dataSource, ApplicationContext context) throws CustomException, IOException {
		SqlSessionFactory sqlSessionFactory = DataSourceUtil.createSqlSessionFactory(dataSource, context.getResource("classpath:mapper/primarydb/config/MybatisConfig.xml"), context.getResources("classpath:mapper/primarydb/sqlmap/**/*Mapper*.xml"));
		// This is the same SIMPLE executor override as the kicinsa factory. It must happen before
		// primarySqlSessionTemplate is built from this factory.
		sqlSessionFactory.getConfiguration().setDefaultExecutorType(ExecutorType.SIMPLE);
		return sqlSessionFactory;
	}

	@Bean("primarySqlSessionTemplate")
	public SqlSessionTemplate primarySqlSessionTemplate(@Qualifier("primarySqlSessionFactory") SqlSessionFactory primarySqlSessionFactory) {

		return new SqlSessionTemplate(primarySqlSessionFactory);
	}


	// @Primary makes this the manager for @Transactional and for any injection of
	// PlatformTransactionManager that gives no qualifier, including work meant for the kicinsa
	// database.
	@Primary
	@Bean(name = "primaryTxManager")
	public PlatformTransactionManager primaryTxManager(@Qualifier("primaryDataSource") DataSource dataSource) {
    	
		return DataSourceUtil.createTxManager(dataSource);
	}
}
