/*
 * Builds a second MyBatis stack for mappers under com.solvirel.kicinsa: a data source, a session
 * factory, a session template and a transaction manager. The data source depends on the
 * custom.client property. Only "kic" reads the kicinsadb settings; any other value reuses the
 * primarydb settings, so the same mappers then run against the primary database. Each bean is
 * wired to the next by its qualifier name, so renaming a bean means updating every @Qualifier that
 * refers to it.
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
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.ApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.env.Environment;
import org.springframework.jdbc.datasource.LazyConnectionDataSourceProxy;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.annotation.EnableTransactionManagement;

/**
 * Mappers under com.solvirel.kicinsa run on kicinsaSqlSessionFactory, and their XML maps are read
 * from mapper/kicinsadb.
 */
@Configuration
@EnableTransactionManagement
@MapperScan(value="com.solvirel.kicinsa", sqlSessionFactoryRef = "kicinsaSqlSessionFactory")
public class KicInsaDbConfig {

	@Autowired
	private Environment env;

	@Autowired
	private Aes256Cipher aes256Cipher;
	
	@Value("${custom.client}")
	private String strClient;
	
	@Bean(name="kicinsaDataSource")
	public DataSource kicinsaDataSource() {
		
		// client 가 kic 일 때만 kicinsadb 를 사용하고, 그 외에는 primarydb 를 사용
		DataSource dataSource = null;
		
		// The comparison is case-sensitive, so "KIC" takes the else branch and connects with the
		// primarydb settings.
		if(strClient.equals("kic")) {
			// LazyConnectionDataSourceProxy holds off fetching a physical connection until a
			// statement actually runs, so a transaction that issues no SQL never takes one from
			// the pool.
			dataSource = new LazyConnectionDataSourceProxy(DataSourceUtil.createDataSource("kicinsadb", env, aes256Cipher));
		}else {
			dataSource = new LazyConnectionDataSourceProxy(DataSourceUtil.createDataSource("primarydb", env, aes256Cipher));
		}
		
		return dataSource;
	}

	@Bean(name = "kicinsaSqlSessionFactory")
	public SqlSessionFactory kicinsaSqlSessionFactory(@Qualifier("kicinsaDataSource") DataSource dataSource, ApplicationContext context) throws CustomException, IOException {
		
		SqlSessionFactory sqlSessionFactory = DataSourceUtil.createSqlSessionFactory(dataSource, context.getResource("classpath:mapper/kicinsadb/config/MybatisConfig.xml"), context.getResources("classpath:mapper/kicinsadb/sqlmap/**/*Mapper*.xml"));
		// The SIMPLE executor prepares a new statement for each call instead of reusing or
		// batching statements, and it overrides whatever MybatisConfig.xml sets. It has to be set
		// here, before the template bean is built, because SqlSessionTemplate reads the default
		// executor type in its constructor.
		sqlSessionFactory.getConfiguration().setDefaultExecutorType(ExecutorType.SIMPLE);
		return sqlSessionFactory;
	}

	@Bean("kicinsaSqlSessionTemplate")
	public SqlSessionTemplate kicinsaSqlSessionTemplate(@Qualifier("kicinsaSqlSessionFactory") SqlSessionFactory kicinsaSqlSessionFactory) {

		return new SqlSessionTemplate(kicinsaSqlSessionFactory);
	}


	@Bean(name = "kicinsaTxManager")
	public PlatformTransactionManager kicinsaTxManager(@Qualifier("kicinsaDataSource") DataSource dataSource) {
    	
		return DataSourceUtil.createTxManager(dataSource);
	}
}
