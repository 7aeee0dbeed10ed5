/*
 * Boots the Spring context; once it has started, ApplicationRunner beans such as the Quartz job
 * register run once.
 */
package com.solvirel;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

/**
 * basebatch, itmsbatch, kicinsa 를 모두 스캔한다.
 */
@SpringBootApplication
public class BaseBatchApplication {

	public static void main(String[] args) {
		SpringApplication.run(BaseBatchApplication.class, args);
	}
}
