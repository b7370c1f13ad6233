-- Counts, screens and count exports. The students' columns that the count export (民族、生源地、
-- 政治面貌、学生类别) and the data screens' campus filter read; the roles' menus, whose codes the app
-- asks for (ApiCountController.getRoleMenuList). Run at each start.

ALTER TABLE BASEDATA_STUDENT
    ADD COLUMN IF NOT EXISTS NATION VARCHAR(20),
    ADD COLUMN IF NOT EXISTS ORIGIN_PLACE VARCHAR(100),
    ADD COLUMN IF NOT EXISTS POLITICS_CODE VARCHAR(20),
    ADD COLUMN IF NOT EXISTS STUDENT_TYPE VARCHAR(20),
    ADD COLUMN IF NOT EXISTS CAMPUS_ID BIGINT;

CREATE TABLE IF NOT EXISTS blade_role_menu (
    ID BIGINT NOT NULL PRIMARY KEY,
    MENU_ID BIGINT,
    ROLE_ID BIGINT
);
