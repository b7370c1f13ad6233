/*
 * Stand-in for the platform's sign-in service (blade-auth): issues the tokens that the leave
 * service accepts, checking accounts against blade_user.
 */
package standin.server.auth;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

import org.springblade.core.launch.constant.TokenConstant;
import org.springblade.core.secure.TokenInfo;
import org.springblade.core.secure.constant.SecureConstant;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.Func;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * POST /blade-auth/token with account, password (and tenantId, default "000000") as request
 * parameters. The token is made by the served SecureUtil.createJWT, so it carries the claims that
 * SecureUtil.getUser() reads back and is signed with the served key; its lifetime is the client's
 * access_token_validity (table blade_client). The client is named by the header
 * "Authorization: Basic base64(client_id:client_secret)", as the platform's front ends send it;
 * without that header the client of the settings standin.auth.client-id/-secret is used.
 */
@RestController
@RequestMapping("/blade-auth")
public class AuthController {

	private static final String USER_SQL = "select id, tenant_id, account, password, name, real_name, role_id"
		+ " from blade_user where tenant_id = ? and account = ? and is_deleted = 0";

	private static final String ROLE_ALIAS_SQL = "select id, role_alias from blade_role where is_deleted = 0 and id in (%s)";

	private final JdbcTemplate jdbcTemplate;
	private final String clientId;
	private final String clientSecret;

	public AuthController(JdbcTemplate jdbcTemplate,
						  @Value("${standin.auth.client-id:saber}") String clientId,
						  @Value("${standin.auth.client-secret:saber_secret}") String clientSecret) {
		this.jdbcTemplate = jdbcTemplate;
		this.clientId = clientId;
		this.clientSecret = clientSecret;
	}

	/**
	 * @return 200 with access_token, token_type, expires_in, user_id, account, user_name,
	 * real_name, tenant_id, role_id and role_name; 400 with a failed R for a wrong account or
	 * password
	 */
	@PostMapping("/token")
	public ResponseEntity<Object> token(@RequestParam("account") String account,
										@RequestParam("password") String password,
										@RequestParam(value = "tenantId", defaultValue = "000000") String tenantId,
										HttpServletRequest request) {
		List<Map<String, Object>> users = jdbcTemplate.queryForList(USER_SQL, tenantId, account);
		if (users.isEmpty() || !PasswordHash.matches(password, Func.toStr(users.get(0).get("password")))) {
			return ResponseEntity.status(HttpStatus.BAD_REQUEST).body(R.fail(HttpStatus.BAD_REQUEST.value(), "用户名或密码不正确"));
		}
		Map<String, Object> user = users.get(0);
		String roleId = Func.toStr(user.get("role_id"));

		Map<String, String> claims = new LinkedHashMap<>();
		claims.put(TokenConstant.USER_ID, Func.toStr(user.get("id")));
		claims.put(TokenConstant.TENANT_ID, Func.toStr(user.get("tenant_id")));
		claims.put(TokenConstant.ACCOUNT, Func.toStr(user.get("account")));
		claims.put(TokenConstant.USER_NAME, Func.toStr(user.get("name")));
		claims.put("real_name", Func.toStr(user.get("real_name")));
		claims.put(TokenConstant.ROLE_ID, roleId);
		claims.put(TokenConstant.ROLE_NAME, roleAliases(roleId));
		TokenInfo tokenInfo = createAccessToken(claims, request);

		Map<String, Object> body = new LinkedHashMap<>();
		body.put(TokenConstant.ACCESS_TOKEN, tokenInfo.getToken());
		body.put(TokenConstant.TOKEN_TYPE, TokenConstant.BEARER);
		body.put(TokenConstant.EXPIRES_IN, tokenInfo.getExpire());
		claims.forEach(body::put);
		return ResponseEntity.ok(body);
	}

	/**
	 * @return the aliases of the roles, in the order of roleIds, comma-separated
	 */
	private String roleAliases(String roleIds) {
		List<Long> ids = Func.toLongList(roleIds);
		if (ids.isEmpty()) {
			return "";
		}
		String marks = ids.stream().map(id -> "?").collect(Collectors.joining(","));
		Map<Long, String> aliases = new LinkedHashMap<>();
		jdbcTemplate.queryForList(String.format(ROLE_ALIAS_SQL, marks), ids.toArray())
			.forEach(row -> aliases.put(Func.toLong(row.get("id")), Func.toStr(row.get("role_alias"))));
		return ids.stream().map(aliases::get).filter(Func::isNotBlank).collect(Collectors.joining(","));
	}

	/**
	 * SecureUtil.createJWT reads the client from the Authorization header of the current request;
	 * a request without it is given the configured client for the call.
	 */
	private TokenInfo createAccessToken(Map<String, String> claims, HttpServletRequest request) {
		String header = request.getHeader(SecureConstant.BASIC_HEADER_KEY);
		if (Func.isNotBlank(header) && header.replace(SecureConstant.BASIC_HEADER_PREFIX_EXT, SecureConstant.BASIC_HEADER_PREFIX)
			.startsWith(SecureConstant.BASIC_HEADER_PREFIX)) {
			return SecureUtil.createJWT(claims, "audience", "issuer", TokenConstant.ACCESS_TOKEN);
		}
		String basic = SecureConstant.BASIC_HEADER_PREFIX + Base64.getEncoder()
			.encodeToString((clientId + ":" + clientSecret).getBytes(StandardCharsets.UTF_8));
		HttpServletRequest withClient = new HttpServletRequestWrapper(request) {
			@Override
			public String getHeader(String name) {
				return SecureConstant.BASIC_HEADER_KEY.equalsIgnoreCase(name) ? basic : super.getHeader(name);
			}
		};
		RequestAttributes previous = RequestContextHolder.getRequestAttributes();
		RequestContextHolder.setRequestAttributes(new ServletRequestAttributes(withClient));
		try {
			return SecureUtil.createJWT(claims, "audience", "issuer", TokenConstant.ACCESS_TOKEN);
		} finally {
			RequestContextHolder.setRequestAttributes(previous);
		}
	}

}
