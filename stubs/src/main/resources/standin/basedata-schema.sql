-- Basedata tables that only the stand-in basedata service reads (the students, classes and school
-- calendar are in the leave service's schema, which its own SQL joins). Run at every start.

-- Administrative regions (IRegionClient): region_level 1 province, 2 city, 3 county.
CREATE TABLE IF NOT EXISTS basedata_region (
	code VARCHAR(12) NOT NULL PRIMARY KEY,
	parent_code VARCHAR(12),
	name VARCHAR(64) NOT NULL,
	region_level INT NOT NULL
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4;

-- Campuses (IAreaClient).
CREATE TABLE IF NOT EXISTS basedata_area (
	id BIGINT NOT NULL PRIMARY KEY,
	area_name VARCHAR(100) NOT NULL,
	is_deleted INT DEFAULT 0
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4;

-- Students' photos (IStudentClient.getStudentPhoto), one row per photo type (e.g. the type that
-- the system setting student_photo_type names).
CREATE TABLE IF NOT EXISTS basedata_student_photo (
	id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
	student_id BIGINT NOT NULL,
	photo_type VARCHAR(20),
	photo_url VARCHAR(1000) NOT NULL,
	KEY idx_basedata_student_photo (student_id)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4;
