/*
 * Stand-in for org.springblade.system.entity.Param of the platform's system service API
 * (blade-system-api, not served): a system setting, a row of blade_param.
 */
package org.springblade.system.entity;

import java.io.Serializable;

import lombok.Data;

/**
 * 参数: key and value of a system setting
 */
@Data
public class Param implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 参数键
	 */
	private String paramKey;

	/**
	 * 参数值
	 */
	private String paramValue;

}
