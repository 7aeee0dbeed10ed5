/*
 * Registers one Aes256Cipher bean named aes256Cipher, which the mail and database configurations
 * inject; the mail configuration uses it to decrypt its stored account id and password.
 */
package com.solvirel.basebatch.config;

import com.solvirel.basebatch.common.crypto.Aes256Cipher;

import java.io.IOException;
import java.security.InvalidKeyException;

import org.apache.commons.codec.DecoderException;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class EncryptConfig {

	@Bean(name = "aes256Cipher")
	public Aes256Cipher aes256Cipher() throws InvalidKeyException, IOException, DecoderException {
		return new Aes256Cipher();
	}
}
