/*
 * Stand-in for org.springblade.core.datascope.enums.DataScopeEnum of the blade framework's paid
 * edition: the served blade-core-datascope (3.2.0) has only the first five scopes; the leave
 * service also uses the campus scopes DEPT_MANAGER .. STUDENT_INSTRUCTOR. A role's scope_type
 * holds the type number.
 */
package org.springblade.core.datascope.enums;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * Data scope of a role.
 */
@Getter
@AllArgsConstructor
public enum DataScopeEnum {

	/**
	 * 全部数据
	 */
	ALL(1, "全部"),
	/**
	 * 本人可见
	 */
	OWN(2, "本人可见"),
	/**
	 * 所在机构可见
	 */
	OWN_DEPT(3, "所在机构可见"),
	/**
	 * 所在机构及子级可见
	 */
	OWN_DEPT_CHILD(4, "所在机构及子级可见"),
	/**
	 * 自定义
	 */
	CUSTOM(5, "自定义"),
	/**
	 * 所管理的院系
	 */
	DEPT_MANAGER(6, "院系管理员"),
	/**
	 * 所管理的楼栋
	 */
	BUILDING_ADMIN(7, "楼栋管理员"),
	/**
	 * 所带的班级
	 */
	TEACHER_CLASSES(8, "所带班级"),
	/**
	 * 所指导的学生
	 */
	STUDENT_INSTRUCTOR(9, "所指导学生");

	private final int type;

	private final String description;

	/**
	 * @param dataScopeType type number
	 * @return the scope, or null when no scope has that number
	 */
	public static DataScopeEnum of(Integer dataScopeType) {
		if (dataScopeType == null) {
			return null;
		}
		for (DataScopeEnum scope : values()) {
			if (scope.type == dataScopeType) {
				return scope;
			}
		}
		return null;
	}
}
