/*
 * Stand-in for org.springblade.system.user.entity.User of the platform's user service API
 * (blade-user-api, not served): a row of blade_user without its password, as IUserClient
 * returns it.
 */
package org.springblade.system.user.entity;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import java.io.Serializable;

import lombok.Data;

/**
 * 用户
 */
@Data
public class User implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 主键
	 */
	@JsonSerialize(using = ToStringSerializer.class)
	private Long id;

	/**
	 * 租户ID
	 */
	private String tenantId;

	/**
	 * 账号
	 */
	private String account;

	/**
	 * 昵称
	 */
	private String name;

	/**
	 * 真名
	 */
	private String realName;

	/**
	 * 角色id, comma-separated
	 */
	private String roleId;

}
