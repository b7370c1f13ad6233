-- Stand-in common service: the wishes (祝福语). wish_type e.g. '04' 毕业宣言; wish_label the
-- graduation prospect (dictionary predict_type), '07' for any; status 1 when in use.
CREATE TABLE IF NOT EXISTS common_wish (
	id BIGINT NOT NULL PRIMARY KEY,
	tenant_id VARCHAR(12) NOT NULL DEFAULT '000000',
	wish_type VARCHAR(20) NOT NULL,
	wish_label VARCHAR(20),
	wish_name VARCHAR(1000) NOT NULL,
	status INT DEFAULT 1,
	is_deleted INT DEFAULT 0,
	KEY idx_common_wish_type (wish_type, wish_label)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4;
