package com.solvirel.basebatch.common.util;

import com.solvirel.basebatch.common.exception.CustomException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import kong.unirest.HttpResponse;
import kong.unirest.JsonNode;
import kong.unirest.Unirest;
import kong.unirest.json.JSONObject;

import lombok.extern.slf4j.Slf4j;

import org.apache.commons.codec.binary.Base64;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * Builds requests with Unirest and returns each JSON reply as a Map. Only the Naver Cloud call is
 * signed; the others carry no auth header.
 */
@Slf4j
@Component("RestApiCallUtil")
public class RestApiCallUtil {

	//** 네이버 알림톡 발송을 위한 변수 **//
	@Value("${custom.sendkakaoTalk.serviceId}")
	private String strServiceId;
	
	@Value("${custom.sendkakaoTalk.accessKey}")
	private String strAccessKey;
	
	@Value("${custom.sendkakaoTalk.secretKey}")
	private String strSecretKey;
	
	@Value("${custom.sendkakaoTalk.friendId}")
	private String strFriendId;
	
	@Value("${custom.sendkakaoTalk.server:https://sens.apigw.ntruss.com}")
	private String strSensSvr;
	
	//** API서버 URL **//
	@Value("${custom.api_search_server}")
	private String strApiSearchSvr;
	
	//** 관계사 메일 전송 API서버 URL **//
	@Value("${custom.api_kic_mail_server}")
	private String strKicMailSvr;
	
	//** 관계사 SMS 전송 API서버 URL **//
	@Value("${custom.api_kic_msg_server}")
	private String strKicMsgSvr;
	
	/**
	 * Sends a single AlimTalk message to one recipient using template strTemplateCd.
	 */
	public Map<String, Object> RestApiCallNaverCloudKaKao(String strTemplateCd, String to, String msg) throws CustomException{
		
		log.info(">>>>>>>>>>>>>>> RestApiCallNaverCloudKaKao <<<<<<<<<<<<<<<");
		
		// This one string is sent in the timestamp header and is also the signed timestamp, e.g.
		// "1700000000000" in milliseconds.
		long timestamp = System.currentTimeMillis();
		String strTime = timestamp + "";
		String strContentType = "application/json; charset=utf-8";
		
		// The signature covers method, path, timestamp and access key, so the path built in
		// makeSignature must stay identical to strFullUrl below.
		String strSignature = makeSignature(strTime, strServiceId, strAccessKey, strSecretKey);

		//header
		Map<String, String> headers = new HashMap<>();
		headers.put("Content-Type", strContentType);
		headers.put("x-ncp-apigw-timestamp", strTime);
		headers.put("x-ncp-iam-access-key", strAccessKey);
		headers.put("x-ncp-apigw-signature-v2", strSignature);
		//logging
		log.info("headers 입력값 확인 => [{}]", headers.toString());
		
		//body
		Map<String, Object> body = new HashMap<>();
		// The configured friend id is stored without the leading "@", which is added here.
		body.put("plusFriendId", "@"+strFriendId);
		
		body.put("templateCode", strTemplateCd);
		
		List<Map<String, Object>> listmessages  = new ArrayList<>();
		Map<String, Object> messages = new HashMap<>();
		// Country code is fixed to 82 for every recipient.
		messages.put("countryCode", "82");
		messages.put("to", to);//받는사람 전화번호
		messages.put("content", msg);//템플릿으로 만든 메세지 입력
		// Exactly one message goes in each request.
		listmessages.add(messages);
		body.put("messages", listmessages);
		//logging
		log.info("body 입력값 확인 json => [{}]", ConvertUtils.getJsonFromMap(body).toString());
		
		//최종 Url (end point)
		String strFullUrl = this.strSensSvr + "/alimtalk/v2/services/"+this.strServiceId+"/messages";
		log.info("strFullUrl => [{}]", strFullUrl);
		
		
		//최종 REST API 호출
		HttpResponse<JsonNode> jsonResponse = Unirest.post(strFullUrl)               
				  .headers(headers)
				  .body(body) 
				  .asJson(); 
		
		//API 요청 결과를 JSONObject 로 전환
		JSONObject returnObj = jsonResponse.getBody().getObject();
				   
		//리턴값을 Map객체로 변환
		// The reply body is parsed without reading the HTTP status, so callers judge success from
		// the returned map.
		Map<String, Object> returnMap = ConvertUtils.getMapFromJSONObject(returnObj);
		log.info("전체 리턴값 => [{}]", returnMap.toString());
				  
		log.info("<<<<<<<<<<<<<<< RestApiCallNaverCloudKaKao >>>>>>>>>>>>>>>");
		
		return returnMap;		
	}
	
	
	// 네이버 알림톡 API Call Signature 생성
	public String makeSignature(String timestamp, String strServiceId, String strAccessKey, String strSecretKey){
		// Stays empty if any step below throws, because the exception is only printed and not
		// rethrown.
		String encodeBase64String = "";
		try {
			String space = " ";					// one space
			String newLine = "\n";					// new line
			String method = "POST";					// method
			String url = "/alimtalk/v2/services/"+strServiceId+"/messages";	// url (include query string)
			String accessKey = strAccessKey;			// access key id
			String secretKey = strSecretKey;			// secret key
			
			// Signed text, e.g. "POST /alimtalk/v2/services/abc/messages\n1700000000000\nAK1":
			// method, one space, path, newline, timestamp, newline, access key, with no trailing
			// newline.
			String message = new StringBuilder()
					.append(method)
					.append(space)
					.append(url)
					.append(newLine)
					.append(timestamp)
					.append(newLine)
					.append(accessKey)
					.toString();
		
			// The secret key's UTF-8 bytes are the HMAC-SHA256 key, and the message is encoded in
			// UTF-8 as well.
			SecretKeySpec signingKey = new SecretKeySpec(secretKey.getBytes("UTF-8"), "HmacSHA256");
			Mac mac = Mac.getInstance("HmacSHA256");
			mac.init(signingKey);

			byte[] rawHmac = mac.doFinal(message.getBytes("UTF-8"));

			// The 32-byte digest becomes a 44-character Base64 string, which is the header value.
			encodeBase64String = Base64.encodeBase64String(rawHmac);
					
		} catch (Exception e) {
			e.printStackTrace();
		}
		return encodeBase64String;
	}
	
	
	/**
	 * API Call Method
	 * @param body
	 * @param strRestUrl
	 * @return
	 * @throws CustomException
	 */
	public Map<String, Object> RestApiCallNoAuth(Map<String, Object> body, String strRestUrl) throws CustomException{
		
		// body must not be null, since it is logged with toString before the request is sent.
		log.info(">>>>>>>>>>>>>>> RestApiCallNoAuth <<<<<<<<<<<<<<<");
		
		//header
		Map<String, String> headers = new HashMap<>();
		headers.put("Content-Type", "application/json");
		
		String strDomain = this.strApiSearchSvr;
		
		//최종 Url (end point)
		String strFullUrl = strDomain + strRestUrl;
		
		//logging
		log.info("입력값 확인       => [{}]", body.toString());
		log.info("입력값 확인 JSON  => [{}]", ConvertUtils.getJsonFromMap(body));
		log.info("입력 strFullUrl => [{}]", strFullUrl);
		
		
		//최종 REST API 호출
		HttpResponse<JsonNode> jsonResponse = Unirest.post(strFullUrl)               
				  .headers(headers)
				  .body(body) 
				  .asJson(); 
		
		//API 요청 결과를 JSONObject 로 전환
		JSONObject returnObj = jsonResponse.getBody().getObject();
		log.info("리턴값 확인 => [{}]", returnObj.toString());
				   
		//리턴값을 Map객체로 변환
		Map<String, Object> returnMap =  ConvertUtils.getMapFromJSONObject(returnObj);
				  
		log.info("<<<<<<<<<<<<<<< RestApiCallNoAuth >>>>>>>>>>>>>>>");
		
		return returnMap;
	}
	
	
	/**
	 * 관계사 메일보내기 텍스트 or HTML 양식 API Call Method ( form fields )
	 * @param body
	 * @param strRestUrl
	 * @return
	 * @throws CustomException
	 */
	public Map<String, Object> RestApiCallNoAuthKicMailTextHtml(Map<String, Object> body, String strRestUrl) throws CustomException{
		
		log.info(">>>>>>>>>>>>>>> RestApiCallNoAuthKicMailTextHtml <<<<<<<<<<<<<<<");
		
		// Fields are sent as form fields rather than a JSON body, so no Content-Type header is set
		// and Unirest picks the form encoding.
		String strDomain = this.strKicMailSvr;
		
		//최종 Url (end point)
		String strFullUrl = strDomain + strRestUrl;
		
		//logging
		log.info("입력값 확인 JSON  => [{}]", ConvertUtils.getJsonFromMap(body));
		log.info("입력 strFullUrl => [{}]", strFullUrl);
		
		//최종 REST API 호출
		HttpResponse<JsonNode> jsonResponse = Unirest.post(strFullUrl)               
				  .fields(body) 
				  .asJson(); 
		
		//API 요청 결과를 JSONObject 로 전환
		JSONObject returnObj = jsonResponse.getBody().getObject();
		log.info("리턴값 확인 => [{}]", returnObj.toString());
				   
		//리턴값을 Map객체로 변환
		Map<String, Object> returnMap =  ConvertUtils.getMapFromJSONObject(returnObj);
				  
		log.info("<<<<<<<<<<<<<<< RestApiCallNoAuthKicMailTextHtml >>>>>>>>>>>>>>>");
		
		return returnMap;
	}
	
	
	/**
	 * 관계사 SMS 보내기 API Call Method
	 * @param body
	 * @param strRestUrl
	 * @return
	 * @throws CustomException
	 */
	public Map<String, Object> RestApiCallNoAuthKicMsg(Map<String, Object> body, String strRestUrl) throws CustomException{
		
		log.info(">>>>>>>>>>>>>>> RestApiCallNoAuthKicMsg <<<<<<<<<<<<<<<");
		//header
		Map<String, String> headers = new HashMap<>();
		headers.put("Content-Type", "application/json");
		
		// Same JSON flow as RestApiCallNoAuth, only against the message server base URL.
		String strDomain = this.strKicMsgSvr;
		
		//최종 Url (end point)
		String strFullUrl = strDomain + strRestUrl;
		
		//logging
		log.info("입력값 확인       => [{}]", body.toString());
		log.info("입력값 확인 JSON  => [{}]", ConvertUtils.getJsonFromMap(body));
		log.info("입력 strFullUrl => [{}]", strFullUrl);
		
		
		//최종 REST API 호출
		HttpResponse<JsonNode> jsonResponse = Unirest.post(strFullUrl)               
				  .headers(headers)
				  .body(body) 
				  .asJson(); 
		
		//API 요청 결과를 JSONObject 로 전환
		JSONObject returnObj = jsonResponse.getBody().getObject();
		log.info("리턴값 확인 => [{}]", returnObj.toString());
				   
		//리턴값을 Map객체로 변환
		Map<String, Object> returnMap =  ConvertUtils.getMapFromJSONObject(returnObj);
				  
		log.info("<<<<<<<<<<<<<<< RestApiCallNoAuthKicMsg >>>>>>>>>>>>>>>");
		
		return returnMap;
	}
}
