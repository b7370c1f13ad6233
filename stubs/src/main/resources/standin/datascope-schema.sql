-- Data scopes of users (stubs: org.springblade.core.datascope.handler.BladeScopeModelHandler, which
-- the leave service runs): the ids that a user's campus scope covers. scope_type is the type
-- number of DataScopeEnum (6 DEPT_MANAGER: department ids, 7 BUILDING_ADMIN: building ids,
-- 8 TEACHER_CLASSES: class ids, for the role role_id or any role when NULL, 9 STUDENT_INSTRUCTOR:
-- student ids). Run by the stand-in server at every start.
CREATE TABLE IF NOT EXISTS blade_scope_data (
	id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
	user_id BIGINT NOT NULL,
	scope_type INT NOT NULL,
	role_id BIGINT,
	data_id BIGINT NOT NULL,
	KEY idx_blade_scope_data_user (user_id, scope_type)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4;
