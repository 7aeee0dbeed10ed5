/*
 * Sends one HTML mail through the Spring JavaMailSender and reports the outcome as a return value
 * instead of an exception, so callers get the error text directly.
 */
package com.solvirel.basebatch.common.util;

import javax.mail.internet.MimeMessage;

import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mail.javamail.JavaMailSender;
import org.springframework.mail.javamail.JavaMailSenderImpl;
import org.springframework.mail.javamail.MimeMessageHelper;
import org.springframework.stereotype.Component;

/**
 * HTML 메일 발송. 보내는 사람은 메일 계정(custom.sendmail.id) 이다.
 */
@Slf4j
@Component
public class HtmlEmailUtil {

	@Autowired
	JavaMailSender javaMailSender;

	/** 발송되면 "" , 실패하면 오류 내용 */
	public String send(String strTo, String strSubject, String strHtml) {
		try {
			MimeMessage message = javaMailSender.createMimeMessage();
			MimeMessageHelper helper = new MimeMessageHelper(message, "UTF-8");
			// The cast requires a JavaMailSenderImpl; any other implementation throws
			// ClassCastException, which the catch turns into an error string.
			helper.setFrom(((JavaMailSenderImpl) javaMailSender).getUsername());
			helper.setTo(strTo);
			helper.setSubject(strSubject);
			// The true flag sends the body as text/html.
			helper.setText(strHtml, true);
			javaMailSender.send(message);
			return "";
		} catch (Exception e) {
			log.error("메일 발송 실패 : {}", strTo, e);
			// e.toString() always begins with the exception class name, so the result is never
			// empty, and an empty string means only success.
			return e.toString();
		}
	}
}
