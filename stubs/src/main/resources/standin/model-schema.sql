-- Stand-in basedata data models: a code and the query (parameters as :name) that gives its rows.
CREATE TABLE IF NOT EXISTS basedata_model (
	id BIGINT NOT NULL PRIMARY KEY,
	model_code VARCHAR(100) NOT NULL,
	model_name VARCHAR(200),
	model_sql TEXT NOT NULL,
	is_deleted INT DEFAULT 0,
	UNIQUE KEY uk_basedata_model_code (model_code)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4;
