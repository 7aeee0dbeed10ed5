/*
 * Decrypts configuration values, such as data source user names and passwords, with one AES-256
 * key read from the classpath when the object is built. After construction the object holds only
 * the immutable key and IV specs.
 */
package com.solvirel.basebatch.common.crypto;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.DecoderException;
import org.apache.commons.codec.binary.Base64;
import org.apache.commons.codec.binary.Hex;

/**
 * 설정값 복호화 (AES-256-CBC, PKCS5 padding).
 * 키는 classpath:aes256.key 의 hex 64자리, IV 는 키의 앞 16 byte 이다.
 */
public class Aes256Cipher {

	private final SecretKeySpec keySpec;
	private final IvParameterSpec ivSpec;

	public Aes256Cipher() throws InvalidKeyException, IOException, DecoderException {
		byte[] key;
		try (InputStream in = Aes256Cipher.class.getResourceAsStream("/aes256.key")) {
			if (in == null) {
				throw new IOException("classpath:aes256.key 가 없습니다");
			}
			// The trim drops a trailing newline in the file before hex decoding; an odd length or
			// a non-hex character throws DecoderException.
			key = Hex.decodeHex(new String(in.readAllBytes(), StandardCharsets.US_ASCII).trim());
		}
		// Sixty-four hex characters decode to 32 bytes; a 32-character key gives 16 and is refused
		// here.
		if (key.length != 32) {
			throw new InvalidKeyException("AES-256 키는 32 byte 여야 합니다 : " + key.length);
		}
		this.keySpec = new SecretKeySpec(key, "AES");
		this.ivSpec = new IvParameterSpec(key, 0, 16);
	}

	/** base64 암호문을 평문으로 */
	public String decrypt(String strEncrypted) {
		try {
			// A Cipher keeps state from init to doFinal, so each call builds its own and
			// concurrent calls never share one.
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);
			return new String(cipher.doFinal(Base64.decodeBase64(strEncrypted)), StandardCharsets.UTF_8);
		} catch (Exception e) {
			// Bad base64, a wrong key or bad padding all end here as an unchecked exception, so
			// callers need no throws clause.
			throw new IllegalStateException("복호화 실패", e);
		}
	}
}
