/*
 * Runs the leave service on a random port against a MariaDB test database and starts the
 * StandInServer application, once per JVM, on the same database to issue sign-in tokens. The tests
 * call the service over HTTP with a token from signIn, through call or its get and post
 * shorthands, and always get JSON back, error answers included. aes, workbook and upload build the
 * encrypted parameters and the Excel files some endpoints expect.
 */
package com.drarara.leave;

import com.fasterxml.jackson.databind.JsonNode;
import com.alibaba.excel.EasyExcel;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.ByteArrayOutputStream;
import java.net.URI;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.web.server.LocalServerPort;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.core.io.ByteArrayResource;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.RestTemplate;

import standin.server.StandInServer;

/**
 * Starts the stand-in server and the leave service on a test database, as the README starts them,
 * and calls the service over HTTP with a token from the stand-in's sign-in.
 */
@SpringBootTest(classes = LeaveApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT,
	properties = {"spring.application.name=drarara-leave", "blade.env=dev", "spring.profiles.active=dev"})
public abstract class JobTestBase {

	// The database name comes from LEAVE_TEST_DB, defaulting otherwise; createDatabaseIfNotExist
	// lets the first run make it.
	static final String DB_URL = "jdbc:mariadb://127.0.0.1:3306/" + System.getenv().getOrDefault("LEAVE_TEST_DB", "drarara_leave_test")
		+ "?createDatabaseIfNotExist=true&useUnicode=true&characterEncoding=utf-8";

	static final ObjectMapper JSON = new ObjectMapper();

	// Static so that every test class in the JVM shares one StandInServer and its port.
	static ConfigurableApplicationContext standIn;

	@Autowired
	protected JdbcTemplate jdbc;

	@LocalServerPort
	int port;

	@Value("${blade.api.crypto.aes-key}")
	String aesKey;

	final RestTemplate http = new RestTemplate();

	// Spring calls this before building the test context, so the StandInServer is already running
	// when the service reads STANDIN_PORT; the null check starts it only once.
	@DynamicPropertySource
	static void settings(DynamicPropertyRegistry registry) {
		if (standIn == null) {
			// Port 0 takes a free port, read back from local.server.port; Nacos is turned off so
			// no registry is needed.
			standIn = new SpringApplicationBuilder(StandInServer.class).run("--spring.config.name=standin",
				"--server.port=0", "--spring.datasource.url=" + DB_URL, "--spring.profiles.active=dev", "--blade.env=dev",
				"--spring.cloud.nacos.discovery.enabled=false", "--spring.cloud.nacos.config.enabled=false");
		}
		registry.add("STANDIN_PORT", () -> standIn.getEnvironment().getProperty("local.server.port"));
		registry.add("spring.datasource.url", () -> DB_URL);
	}

	/** Signs in at the stand-in and returns the Blade-Auth header value. */
	String signIn(String account, String password) throws Exception {
		// Account and password go into the query string without encoding, so they must need none.
		String url = "http://127.0.0.1:" + standIn.getEnvironment().getProperty("local.server.port")
			+ "/blade-auth/token?account=" + account + "&password=" + password;
		JsonNode body = JSON.readTree(http.postForObject(url, null, String.class));
		return "bearer " + body.get("access_token").asText();
	}

	/** Calls the service (path already URL-encoded) and returns its JSON answer, whatever the HTTP status. */
	JsonNode call(HttpMethod method, String path, String token, Object body) throws Exception {
		HttpHeaders headers = new HttpHeaders();
		headers.setContentType(MediaType.APPLICATION_JSON);
		if (token != null) {
			headers.set("Blade-Auth", token);
		}
		String payload = body == null ? null : JSON.writeValueAsString(body);
		try {
			return JSON.readTree(http.exchange(URI.create("http://127.0.0.1:" + port + path), method,
				new HttpEntity<>(payload, headers), String.class).getBody());
		} catch (org.springframework.web.client.HttpStatusCodeException e) {
			// A 4xx or 5xx makes RestTemplate throw; its body is parsed here so tests can check
			// msg.
			return JSON.readTree(e.getResponseBodyAsString());
		}
	}

	JsonNode get(String path, String token) throws Exception {
		return call(HttpMethod.GET, path, token, null);
	}

	JsonNode post(String path, String token, Object body) throws Exception {
		return call(HttpMethod.POST, path, token, body);
	}

	/** A parameter as the app sends an @ApiDecryptAes one: AES-encrypted with the settings' key, URL-encoded. */
	String aes(String plain) throws Exception {
		// The key's UTF-8 bytes must be 16, 24 or 32 long for AES; the IV is its first 16 bytes,
		// and copyOf pads a shorter array with zeros.
		byte[] key = aesKey.getBytes(StandardCharsets.UTF_8);
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(Arrays.copyOf(key, 16)));
		// Base64 can hold '+', '/' and '=', which a query string would change, so the result is
		// URL-encoded as well.
		return URLEncoder.encode(Base64.getEncoder().encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8))), "UTF-8");
	}

	/** A workbook of the rows under the template's head, as an import reads it. */
	byte[] workbook(Class<?> head, List<?> rows) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The errorMsg column is left out so the upload has only the input columns; the sheet is
		// named "导入".
		EasyExcel.write(out, head).excludeColumnFiledNames(Collections.singleton("errorMsg")).sheet("导入").doWrite(rows);
		return out.toByteArray();
	}

	/** Uploads a workbook as the file of a multipart form and returns the service's JSON answer. */
	JsonNode upload(String path, String token, byte[] file) throws Exception {
		HttpHeaders headers = new HttpHeaders();
		headers.setContentType(MediaType.MULTIPART_FORM_DATA);
		headers.set("Blade-Auth", token);
		MultiValueMap<String, Object> form = new LinkedMultiValueMap<>();
		// ByteArrayResource has no filename, and without one the multipart part is not sent as a
		// file, so getFilename is overridden.
		form.add("file", new ByteArrayResource(file) {
			@Override
			public String getFilename() {
				return "import.xlsx";
			}
		});
		return JSON.readTree(http.postForObject(URI.create("http://127.0.0.1:" + port + path), new HttpEntity<>(form, headers), String.class));
	}
}
