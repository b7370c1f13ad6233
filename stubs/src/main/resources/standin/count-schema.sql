-- Stand-in basedata model classification: a model (basedata_model.model_code) may belong to
-- several classifications (type_id, e.g. the id of a data screen). Run at every start.
CREATE TABLE IF NOT EXISTS basedata_model_type (
	type_id VARCHAR(32) NOT NULL,
	model_code VARCHAR(100) NOT NULL,
	PRIMARY KEY (type_id, model_code)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4;
