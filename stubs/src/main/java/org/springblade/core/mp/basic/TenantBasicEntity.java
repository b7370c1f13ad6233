/*
 * Stand-in for org.springblade.core.mp.basic.TenantBasicEntity of the blade framework's paid
 * edition, which no served jar holds: BasicEntity plus the tenant column.
 */
package org.springblade.core.mp.basic;

import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * BasicEntity with tenant_id.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class TenantBasicEntity extends BasicEntity {

	private static final long serialVersionUID = 1L;

	/**
	 * 租户ID
	 */
	@ApiModelProperty(value = "租户ID")
	private String tenantId;

}
