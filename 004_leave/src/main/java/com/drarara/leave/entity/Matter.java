/*
 * Describes one leave-school matter as a MyBatis-Plus row of table LEAVE_MATTER: its name, the
 * approving department, how and where approval happens, guide text, and optional PC and app
 * addresses for redirecting. Lombok generates the accessors, and Jackson writes the department id
 * as a JSON string so JavaScript clients keep all 64 bits.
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
 * Because callSuper is true, equality and hash code cover the fields inherited from
 * TenantBasicEntity as well as those declared here.
 */
@Data
@TableName("LEAVE_MATTER")
@ApiModel(value = "Matter对象", description = "离校事项")
@EqualsAndHashCode(callSuper = true)
public class Matter extends TenantBasicEntity {

    /**
     * Fixed so Java serialization keeps this id when fields change.
     */
    private static final long serialVersionUID = 1L;

	/**
	* 事项名称
	*/
		@ApiModelProperty(value = "事项名称")
		private String matterName;
	/**
	* 办理审批部门
	*/
		@ApiModelProperty(value = "办理审批部门")
		@JsonSerialize(
			using = ToStringSerializer.class
		)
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
