/*
 * Builds the JavaMailSender bean for outgoing mail from the custom.sendmail properties. It
 * decrypts the stored account id and password with the shared Aes256Cipher before handing them to
 * the sender. SMTP authentication and mandatory STARTTLS are turned on through Java Mail
 * properties.
 */
package com.solvirel.basebatch.config;

import com.solvirel.basebatch.common.crypto.Aes256Cipher;

import java.util.Properties;

import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.mail.javamail.JavaMailSender;
import org.springframework.mail.javamail.JavaMailSenderImpl;
import org.springframework.stereotype.Component;

@Slf4j
@Component
public class MailConfig {

	@Value("${custom.sendmail.id}")
	private String strMailId;
	
	@Value("${custom.sendmail.password}")
	private String strMailPass;
	
	@Value("${custom.sendmail.port}")
	private int iMailPort;
	
	@Value("${custom.sendmail.host}")
	private String strMailHost;
	
	@Value("${custom.sendmail.socketFactory-class}")
	private String strSocketFactoryClass;
	
	@Autowired
	private Aes256Cipher aes256Cipher;
	
	// 이메일 설정
	Properties pt = new Properties();
	
	@Bean
	public JavaMailSender javaMailService() {
		JavaMailSenderImpl javaMailSender = new JavaMailSenderImpl();
		
		javaMailSender.setHost(strMailHost);
		// decrypt is applied to the raw property values, so both sendmail id and password must
		// hold cipher text made by this cipher, not plain text.
		javaMailSender.setUsername(aes256Cipher.decrypt(strMailId));
		javaMailSender.setPassword(aes256Cipher.decrypt(strMailPass));
		javaMailSender.setPort(iMailPort);
		
		// The socket factory port is set to the same port that the SMTP connection uses.
		pt.put("mail.smtp.socketFactory.port", iMailPort); 
		pt.put("mail.smtp.auth", true); 
		pt.put("mail.smtp.starttls.enable", true);
		// With starttls.required, the connection fails instead of going on in plain text when the
		// server does not offer STARTTLS.
		pt.put("mail.smtp.starttls.required", true);
		pt.put("mail.smtp.socketFactory.fallback", false);

		javaMailSender.setJavaMailProperties(pt);
		javaMailSender.setDefaultEncoding("UTF-8");
		
		return javaMailSender;
	}
}
