/*
 * Maps one leave matter to the LEAVE_MATTER table, with tenant and base audit columns coming from
 * TenantBasicEntity. Lombok generates accessors, and equality also compares the parent's fields.
 * approveDeptId is written to JSON as a string, so JavaScript clients keep its full precision
 * above 2^53. The yes/no flag isRedirect is kept as a String.
 */
package com.drarara.leave.entity;

import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.TenantBasicEntity;

/**
 * Matter实体类
 */
@Data
@TableName("LEAVE_MATTER")
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "Matter对象", description = "离校事项")
public class Matter extends TenantBasicEntity {

	/**
	 * Fixed serialization version, so serialized instances stay readable while it is unchanged.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * 事项名称
	 */
	@ApiModelProperty(value = "事项名称")
	private String matterName;
	/**
	 * 事项名称英文
	 */
	@ApiModelProperty(value = "事项名称英文")
	private String englishMatterName;
	/**
	 * 办理审批部门
	 */
	@JsonSerialize(using = ToStringSerializer.class)
	@ApiModelProperty(value = "办理审批部门")
	private Long approveDeptId;
	/**
	 * 审核方式
	 */
	@ApiModelProperty(value = "审核方式")
	private String approveType;
	/**
	 * 自动办理来源
	 */
	@ApiModelProperty(value = "自动办理来源")
	private String autoResource;
	/**
	 * 参考数据来源
	 */
	@ApiModelProperty(value = "参考数据来源")
	private String detailResource;
	/**
	 * 办理地点
	 */
	@ApiModelProperty(value = "办理地点")
	private String approvePlace;
	/**
	 * 备注
	 */
	@ApiModelProperty(value = "备注")
	private String matterRemark;
	/**
	 * 指南详情
	 */
	@ApiModelProperty(value = "指南详情")
	private String guideDetail;
	/**
	 * 是否跳转第三方
	 */
	@ApiModelProperty(value = "是否跳转第三方")
	private String isRedirect;
	/**
	 * pc端地址
	 */
	@ApiModelProperty(value = "pc端地址")
	private String pcUrl;
	/**
	 * app地址
	 */
	@ApiModelProperty(value = "app地址")
	private String appUrl;


}
