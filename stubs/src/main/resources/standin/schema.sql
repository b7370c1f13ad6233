-- Tables that only the stand-ins use (stubs module), in the leave service's MariaDB database.
-- Run by the stand-in server at every start (classpath:standin/schema.sql); seed rows are in
-- standin/data.sql.
--
-- Seeded sign-in accounts (tenant 000000), for POST /blade-auth/token:
--   admin   / admin123    role administrator (passes every @PreAuth check)
--   teacher / teacher123  role teacher (passes only the paths granted in blade_scope_api)
-- Client (blade_client): saber / saber_secret.
-- blade_user.password holds the lower-case hex SHA-256 of the password: SHA2('secret', 256).

-- Clients of the sign-in service; read by the served SecureUtil.createJWT (blade-core-secure).
CREATE TABLE IF NOT EXISTS blade_client (
	id BIGINT NOT NULL PRIMARY KEY,
	client_id VARCHAR(48) NOT NULL,
	client_secret VARCHAR(256) NOT NULL,
	access_token_validity INT NOT NULL COMMENT 'seconds',
	refresh_token_validity INT NOT NULL COMMENT 'seconds',
	status INT DEFAULT 1,
	is_deleted INT DEFAULT 0,
	UNIQUE KEY uk_blade_client_id (client_id)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4;

-- Users (sign-in, IUserClient, UserCache). role_id and dept_id: comma-separated ids.
CREATE TABLE IF NOT EXISTS blade_user (
	id BIGINT NOT NULL PRIMARY KEY,
	tenant_id VARCHAR(12) NOT NULL DEFAULT '000000',
	account VARCHAR(45) NOT NULL,
	password VARCHAR(100) NOT NULL COMMENT 'hex SHA-256',
	name VARCHAR(20),
	real_name VARCHAR(10),
	email VARCHAR(45),
	phone VARCHAR(45),
	role_id VARCHAR(1000),
	dept_id VARCHAR(1000),
	create_user BIGINT,
	create_dept BIGINT,
	create_time DATETIME,
	update_user BIGINT,
	update_time DATETIME,
	status INT DEFAULT 1,
	is_deleted INT DEFAULT 0,
	UNIQUE KEY uk_blade_user_account (tenant_id, account)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4;

-- Roles (ISysClient, SysCache). role_alias is what tokens carry as role_name;
-- scope_type is a data-scope code of the leave service (text), or NULL for none.
CREATE TABLE IF NOT EXISTS blade_role (
	id BIGINT NOT NULL PRIMARY KEY,
	tenant_id VARCHAR(12) NOT NULL DEFAULT '000000',
	parent_id BIGINT NOT NULL DEFAULT 0,
	role_name VARCHAR(255),
	sort INT,
	role_alias VARCHAR(255),
	scope_type VARCHAR(10),
	is_deleted INT DEFAULT 0
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4;

-- Departments (ISysClient.getDept).
CREATE TABLE IF NOT EXISTS blade_dept (
	id BIGINT NOT NULL PRIMARY KEY,
	tenant_id VARCHAR(12) NOT NULL DEFAULT '000000',
	parent_id BIGINT NOT NULL DEFAULT 0,
	dept_name VARCHAR(45),
	full_name VARCHAR(45),
	sort INT,
	is_deleted INT DEFAULT 0
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4;

-- System settings (SysCache.getParamByKey, ISysClient.saveOrUpdateParamBatch), e.g. the batch
-- delivery settings LEAVE_DEFINE_SIMPLE and LEAVE_DEFINE_HALFWAY.
CREATE TABLE IF NOT EXISTS blade_param (
	id BIGINT NOT NULL PRIMARY KEY,
	param_name VARCHAR(255),
	param_key VARCHAR(255) NOT NULL,
	param_value VARCHAR(2000),
	remark VARCHAR(255),
	create_user BIGINT,
	create_dept BIGINT,
	create_time DATETIME,
	update_user BIGINT,
	update_time DATETIME,
	status INT DEFAULT 1,
	is_deleted INT DEFAULT 0,
	KEY idx_blade_param_key (param_key)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4;

-- System dictionaries (DictCache). A row with parent_id 0 heads a dictionary (dict_key '-1');
-- its items have parent_id = the head's id and the same code, ordered by sort.
CREATE TABLE IF NOT EXISTS blade_dict (
	id BIGINT NOT NULL PRIMARY KEY,
	parent_id BIGINT NOT NULL DEFAULT 0,
	code VARCHAR(255) NOT NULL,
	dict_key VARCHAR(255),
	dict_value VARCHAR(255),
	sort INT,
	remark VARCHAR(255),
	is_sealed INT DEFAULT 0,
	is_deleted INT DEFAULT 0,
	KEY idx_blade_dict_code (code)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4;

-- Business dictionaries (DictBizCache), laid out as blade_dict.
CREATE TABLE IF NOT EXISTS blade_dict_biz (
	id BIGINT NOT NULL PRIMARY KEY,
	tenant_id VARCHAR(12) NOT NULL DEFAULT '000000',
	parent_id BIGINT NOT NULL DEFAULT 0,
	code VARCHAR(255) NOT NULL,
	dict_key VARCHAR(255),
	dict_value VARCHAR(255),
	sort INT,
	remark VARCHAR(255),
	is_sealed INT DEFAULT 0,
	is_deleted INT DEFAULT 0,
	KEY idx_blade_dict_biz_code (code)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4;

-- API paths that can be granted, one row per path, as com.drarara.PreAuthGenerateSQLUtil writes
-- them: scope_path is the service path prefixed with "/drarara-leave", e.g. "/drarara-leave/batch/page".
CREATE TABLE IF NOT EXISTS blade_scope_api (
	id BIGINT NOT NULL PRIMARY KEY,
	menu_id BIGINT,
	resource_code VARCHAR(255),
	scope_name VARCHAR(255),
	scope_path VARCHAR(255),
	scope_type INT,
	remark VARCHAR(255),
	create_user BIGINT,
	create_dept BIGINT,
	create_time DATETIME,
	update_user BIGINT,
	update_time DATETIME,
	status INT DEFAULT 1,
	is_deleted INT DEFAULT 0
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4;

-- Grants of scopes to roles. scope_category 2: scope_id is a blade_scope_api id (an API grant,
-- the only kind that @PreAuth("permissionAll()"/"permissionAllV2()") reads); 1 is data scope.
CREATE TABLE IF NOT EXISTS blade_role_scope (
	id BIGINT NOT NULL PRIMARY KEY,
	scope_category INT NOT NULL,
	scope_id BIGINT NOT NULL,
	role_id BIGINT NOT NULL,
	KEY idx_blade_role_scope_role (role_id)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4;

-- Scene service: a student's result for a matter (code), e.g. an approval status "2";
-- with a remark the answer is {"RESULT": result, "REMARK": remark}.
CREATE TABLE IF NOT EXISTS scene_result (
	id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
	code VARCHAR(64) NOT NULL,
	student_id BIGINT NOT NULL,
	result VARCHAR(64),
	remark VARCHAR(500),
	UNIQUE KEY uk_scene_result (code, student_id)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4;

-- Scene service: a student's reference data for a matter, as JSON text in the shape of
-- MatterDetailVO: title_list [{"prop":"...","label":"..."}], content_list [{"prop":value}].
CREATE TABLE IF NOT EXISTS scene_reference (
	id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
	code VARCHAR(64) NOT NULL,
	student_id BIGINT NOT NULL,
	title_list LONGTEXT,
	content_list LONGTEXT,
	UNIQUE KEY uk_scene_reference (code, student_id)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4;
