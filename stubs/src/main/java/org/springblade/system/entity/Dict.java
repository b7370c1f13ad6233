/*
 * Stand-in for the dictionary entry of the platform's system service API (blade-system-api, not
 * served): an item of blade_dict (system) or blade_dict_biz (business), as ISysClient returns it
 * to DictCache and DictBizCache.
 */
package org.springblade.system.entity;

import java.io.Serializable;

import lombok.Data;

/**
 * 字典项: dictionary code, item key and shown value
 */
@Data
public class Dict implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 字典码, e.g. "sex"
	 */
	private String code;

	/**
	 * 字典值 (the stored key), e.g. "1"
	 */
	private String dictKey;

	/**
	 * 字典名称 (the shown value), e.g. "男"
	 */
	private String dictValue;

}
