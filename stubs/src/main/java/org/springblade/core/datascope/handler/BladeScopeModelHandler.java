/*
 * Stand-in for org.springblade.core.datascope.handler.BladeScopeModelHandler of the blade
 * framework's paid edition (the served 3.2.0 one lacks the campus scopes): the ids that a user's
 * campus data scope covers, read from the table blade_scope_data (stand-in schema,
 * standin/datascope-schema.sql): one row per user, scope type and covered id.
 */
package org.springblade.core.datascope.handler;

import java.util.List;

import org.springblade.core.datascope.enums.DataScopeEnum;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Ids of the departments, buildings, classes or students in a user's data scope.
 */
public class BladeScopeModelHandler {

	private static final String IDS_SQL = "select data_id from blade_scope_data where user_id = ? and scope_type = ?";
	private static final String ROLE_IDS_SQL = IDS_SQL + " and (role_id is null or role_id = ?)";

	private final JdbcTemplate jdbcTemplate;

	public BladeScopeModelHandler(JdbcTemplate jdbcTemplate) {
		this.jdbcTemplate = jdbcTemplate;
	}

	/**
	 * @return ids of the departments that the user manages
	 */
	public List<Long> getManagerDeptIds(Long userId) {
		return ids(userId, DataScopeEnum.DEPT_MANAGER);
	}

	/**
	 * @return ids of the buildings that the user administers
	 */
	public List<Long> getAdminBuildingIds(Long userId) {
		return ids(userId, DataScopeEnum.BUILDING_ADMIN);
	}

	/**
	 * @return ids of the classes that the user teaches in the given role
	 */
	public List<Long> getTeacherClassIds(Long userId, String roleId) {
		return jdbcTemplate.queryForList(ROLE_IDS_SQL, Long.class, userId, DataScopeEnum.TEACHER_CLASSES.getType(), Long.valueOf(roleId));
	}

	/**
	 * @return ids of the students that the user instructs
	 */
	public List<Long> getInstructorStudentIds(Long userId) {
		return ids(userId, DataScopeEnum.STUDENT_INSTRUCTOR);
	}

	private List<Long> ids(Long userId, DataScopeEnum scope) {
		return jdbcTemplate.queryForList(IDS_SQL, Long.class, userId, scope.getType());
	}
}
