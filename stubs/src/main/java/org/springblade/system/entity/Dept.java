/*
 * Stand-in for org.springblade.system.entity.Dept of the platform's system service API
 * (blade-system-api, not served): a row of blade_dept, as ISysClient returns it.
 */
package org.springblade.system.entity;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import java.io.Serializable;

import lombok.Data;

/**
 * 机构
 */
@Data
public class Dept implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 主键
	 */
	@JsonSerialize(using = ToStringSerializer.class)
	private Long id;

	/**
	 * 机构名
	 */
	private String deptName;

}
