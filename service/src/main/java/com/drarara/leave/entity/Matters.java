/*
 * Describes a leave-school matter, a row of the MyBatis-Plus table leave_matters, with department,
 * review-mode, contact and guide fields on top of the tenant-scoped fields inherited from
 * TenantBasicEntity. Lombok @Data generates the accessors, equals, hashCode and toString. During
 * Jackson serialization, id and deptId are written as strings through ToStringSerializer; a null
 * id is handed to BaseDataNullJsonSerializer, while a null deptId gets Jackson's default null
 * handling. The Swagger annotations only document the fields for the API description.
 */
package com.drarara.leave.entity;

import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.basedata.config.BaseDataNullJsonSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

import org.springblade.core.mp.basic.TenantBasicEntity;

/**
 * Matters对象
 */
@Data
@TableName("leave_matters")
@ApiModel(value = "Matters对象", description = "离校事项")
public class Matters extends TenantBasicEntity {
    /**
     * Java serialization compares this value when reading a stored instance, so changing it makes
     * instances written earlier fail to load.
     */
    private static final long serialVersionUID = 1L;

	/**
     * 主键id	
     */
	@ApiModelProperty(value = "离校事项id")
    @JsonSerialize(using = ToStringSerializer.class,nullsUsing = BaseDataNullJsonSerializer.class)
    private Long id;
	/**
     * 离校事项	
     */
	@ApiModelProperty(value = "离校事项")
    private String mattersName;
    /**
     * 事项图标
     */
    @ApiModelProperty(value = "事项图标")
    private String mattersIcon;
	/**
     * 离校部门	
     */
    @JsonSerialize(using = ToStringSerializer.class)
    @ApiModelProperty(value = "离校部门")
    private Long deptId;
    /**
     * 审核方式
     */
    @ApiModelProperty(value = "审核方式")
    private String approveStatus;
    /**
     * 自动审核方式
     */
    @ApiModelProperty(value = "自动审核方式")
    private String autoStatus;
	/**
     * 联系人	
     */
	@ApiModelProperty(value = "联系人")
    private String linkman;
	/**
     * 联系电话	
     */
	@ApiModelProperty(value = "联系电话")
    private String tel;
	/**
     * 职责	
     */
	@ApiModelProperty(value = "职责")
    private String duty;
	/**
     * 审核地址	
     */
	@ApiModelProperty(value = "审核地址")
    private String address;
	/**
     * 备注	
     */
	@ApiModelProperty(value = "备注")
    private String remark;
	/**
     * 办理指南
     */
	@ApiModelProperty(value = "办理指南")
    private String handleGuide;

}
