-- Stand-in log service: every API, error and usual log that the leave service sends (kind Api, Error, Usual).
CREATE TABLE IF NOT EXISTS blade_log (
	id BIGINT NOT NULL PRIMARY KEY,
	kind VARCHAR(10) NOT NULL,
	service_id VARCHAR(64),
	request_uri VARCHAR(255),
	title VARCHAR(255),
	content LONGTEXT,
	create_time DATETIME
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4;
