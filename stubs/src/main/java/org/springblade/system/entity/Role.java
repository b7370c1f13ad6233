/*
 * Stand-in for org.springblade.system.entity.Role of the platform's system service API
 * (blade-system-api, not served): a row of blade_role, as ISysClient returns it.
 */
package org.springblade.system.entity;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import java.io.Serializable;

import lombok.Data;

/**
 * 角色
 */
@Data
public class Role implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 主键
	 */
	@JsonSerialize(using = ToStringSerializer.class)
	private Long id;

	/**
	 * 父主键 (0 at the top)
	 */
	@JsonSerialize(using = ToStringSerializer.class)
	private Long parentId;

	/**
	 * 租户ID
	 */
	private String tenantId;

	/**
	 * 角色名
	 */
	private String roleName;

	/**
	 * 角色别名, e.g. "administrator", "teacher"
	 */
	private String roleAlias;

	/**
	 * 数据权限类型, a DataScopeEnum code as text
	 */
	private String scopeType;

}
