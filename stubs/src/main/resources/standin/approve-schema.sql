-- Stand-in basedata data models, the approvals' part: the columns (heads) of a data model (basedata_model), as the
-- matter details show them: field (prop), column name (label), shown ('1') or not, in sort order.
CREATE TABLE IF NOT EXISTS basedata_model_head (
	id BIGINT NOT NULL PRIMARY KEY,
	model_code VARCHAR(100) NOT NULL,
	prop VARCHAR(100) NOT NULL,
	label VARCHAR(200),
	is_show VARCHAR(2) DEFAULT '1',
	sort INT DEFAULT 0
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4;
