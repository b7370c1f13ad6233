-- Stand-in message service: each message it was asked to send, one row a receiver (person_no).
CREATE TABLE IF NOT EXISTS thirdpart_message (
	id BIGINT NOT NULL PRIMARY KEY,
	classify VARCHAR(64),
	name VARCHAR(255),
	title VARCHAR(255),
	content TEXT,
	send_type VARCHAR(64),
	person_no VARCHAR(64) NOT NULL,
	create_time DATETIME
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4;
