/*
 * Stand-in for the API-scope lookup of the blade framework's paid edition, which no served jar
 * holds: which request paths the user's roles are granted, read from the tables blade_scope_api
 * (one row per API path, as PreAuthGenerateSQLUtil writes them) and blade_role_scope (role ->
 * scope). Used by ApiScopeAuthFun.permissionAll().
 */
package org.springblade.core.secure.provider;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.util.AntPathMatcher;
import org.springframework.util.PathMatcher;
import org.springframework.util.StringUtils;

/**
 * A grant is a blade_scope_api row (is_deleted = 0) joined through a blade_role_scope row of
 * scope_category 2 (API scope). Its scope_path is the service path prefixed with the service
 * name, e.g. "/drarara-leave/batch/page"; a request path matches with or without that prefix.
 * A grant also covers the paths below it ("/x/detail" covers "/x/detail/12"), since the
 * generated rows drop path variables, and it may use Ant patterns ("/batch/**").
 */
public class ApiScopeProvider {

	/**
	 * scope_category of the API grants in blade_role_scope (1 is data scope).
	 */
	public static final int API_SCOPE_CATEGORY = 2;

	private static final String GRANTED_PATHS_SQL = "select distinct sa.scope_path from blade_scope_api sa"
		+ " join blade_role_scope rs on rs.scope_id = sa.id"
		+ " where rs.scope_category = ? and sa.is_deleted = 0 and rs.role_id in (%s)";

	private final JdbcTemplate jdbcTemplate;
	private final String servicePath;
	private final PathMatcher pathMatcher = new AntPathMatcher();

	/**
	 * @param jdbcTemplate database of the grant tables
	 * @param servicePath  service prefix of the granted paths, e.g. "/drarara-leave"
	 */
	public ApiScopeProvider(JdbcTemplate jdbcTemplate, String servicePath) {
		this.jdbcTemplate = jdbcTemplate;
		this.servicePath = normalize(servicePath);
	}

	/**
	 * @param roleIds role ids (blank and non-numeric ones are skipped)
	 * @param path    request path within the application, e.g. "/batch/page"
	 * @return whether one of the roles is granted the path
	 */
	public boolean isGranted(Collection<String> roleIds, String path) {
		List<Long> ids = roleIds.stream()
			.map(String::trim)
			.filter(id -> id.matches("\\d+"))
			.map(Long::valueOf)
			.distinct()
			.collect(Collectors.toList());
		if (ids.isEmpty() || !StringUtils.hasText(path)) {
			return false;
		}
		Set<String> candidates = candidates(normalize(path));
		return grantedPaths(ids).stream()
			.filter(StringUtils::hasText)
			.map(ApiScopeProvider::normalize)
			.anyMatch(grant -> candidates.stream().anyMatch(candidate -> matches(grant, candidate)));
	}

	/**
	 * @return scope_path of every API grant of the roles
	 */
	private List<String> grantedPaths(List<Long> roleIds) {
		String marks = roleIds.stream().map(id -> "?").collect(Collectors.joining(","));
		List<Object> args = new ArrayList<>(roleIds.size() + 1);
		args.add(API_SCOPE_CATEGORY);
		args.addAll(roleIds);
		return jdbcTemplate.queryForList(String.format(GRANTED_PATHS_SQL, marks), String.class, args.toArray());
	}

	/**
	 * The request path as it is, with the service prefix, and without it.
	 */
	private Set<String> candidates(String path) {
		Set<String> candidates = new LinkedHashSet<>();
		candidates.add(path);
		if (!servicePath.isEmpty()) {
			if (path.startsWith(servicePath + "/")) {
				candidates.add(path.substring(servicePath.length()));
			} else {
				candidates.add(servicePath + path);
			}
		}
		return candidates;
	}

	private boolean matches(String grant, String path) {
		return pathMatcher.match(grant, path) || pathMatcher.match(grant + "/**", path);
	}

	/**
	 * Leading slash, no trailing slash, no doubled slashes; "" for a blank path.
	 */
	private static String normalize(String path) {
		if (!StringUtils.hasText(path)) {
			return "";
		}
		String result = ("/" + path.trim()).replaceAll("/{2,}", "/");
		while (result.length() > 1 && result.endsWith("/")) {
			result = result.substring(0, result.length() - 1);
		}
		return "/".equals(result) ? "" : result;
	}

}
