-- Seed rows of the stand-in tables (see standin/schema.sql for the accounts they make).
-- INSERT IGNORE: rows already there (same id) are kept, so a restart changes nothing.

INSERT IGNORE INTO blade_client (id, client_id, client_secret, access_token_validity, refresh_token_validity, status, is_deleted)
VALUES (1123598811738675201, 'saber', 'saber_secret', 3600, 604800, 1, 0);

INSERT IGNORE INTO blade_role (id, tenant_id, parent_id, role_name, sort, role_alias, scope_type, is_deleted)
VALUES (1123598816738675201, '000000', 0, '超级管理员', 1, 'administrator', NULL, 0),
	(1123598816738675202, '000000', 0, '教师', 2, 'teacher', NULL, 0);

-- admin / admin123, teacher / teacher123
INSERT IGNORE INTO blade_user (id, tenant_id, account, password, name, real_name, role_id, create_time, status, is_deleted)
VALUES (1123598821738675201, '000000', 'admin', '240be518fabd2724ddb6f04eeb1da5967448d7e831c08c8fa822809f74c720a9',
		'admin', '管理员', '1123598816738675201', NOW(), 1, 0),
	(1123598821738675202, '000000', 'teacher', 'cde383eee8ee7a4400adf7a15f716f179a2eb97646b37e089eb8d6d04e663416',
		'teacher', '教师', '1123598816738675202', NOW(), 1, 0);

-- API paths granted to the teacher role (scope_category 2)
INSERT IGNORE INTO blade_scope_api (id, menu_id, resource_code, scope_name, scope_path, scope_type, remark,
	create_user, create_dept, create_time, update_user, update_time, status, is_deleted)
VALUES (1703654231932077001, 1703654231932076034, 'com:drarara:leave:controller:BatchController:list', '离校批次列表',
		'/drarara-leave/batch/list', 2, 'stand-in seed', 1123598821738675201, -1, NOW(), 1123598821738675201, NOW(), 1, 0),
	(1703654231932077002, 1703654231932076034, 'com:drarara:leave:controller:BatchController:page', '离校批次分页',
		'/drarara-leave/batch/page', 2, 'stand-in seed', 1123598821738675201, -1, NOW(), 1123598821738675201, NOW(), 1, 0),
	(1703654231932077003, 1703654231932076034, 'com:drarara:leave:api:ApiCountController:getRoleList', '获取当前用户角色列表(app)',
		'/drarara-leave/v1/api/leave/count/getRoleList', 2, 'stand-in seed', 1123598821738675201, -1, NOW(), 1123598821738675201, NOW(), 1, 0);

INSERT IGNORE INTO blade_role_scope (id, scope_category, scope_id, role_id)
VALUES (1703654231932078001, 2, 1703654231932077001, 1123598816738675202),
	(1703654231932078002, 2, 1703654231932077002, 1123598816738675202),
	(1703654231932078003, 2, 1703654231932077003, 1123598816738675202);
