/*
 * Links one batch to one matter with per-batch settings: whether it must be done, its sort
 * position, approving roles, preceding matters and picture upload. It maps to LEAVE_BATCH_MATTER
 * with upper-case column names set one by one, and it extends BasicEntity rather than a tenant
 * base. matterSort is an Integer but still goes through ToStringSerializer, so a sort of 3 is sent
 * in JSON as "3". roleIds and preMatterIds each hold several ids in one string, and this class
 * does not parse that string. supportPicture has no default set in Java, so a new object holds
 * null, not "0".
 */
package com.drarara.leave.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.basedata.config.BaseDataNullJsonSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.BasicEntity;

/**
 * @Description BatchMatter对象
 * @ClassName BatchMatter
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("LEAVE_BATCH_MATTER")
@ApiModel(value = "BatchMatter对象", description = "BatchMatter对象")
public class BatchMatter extends BasicEntity {

    /**
     * Stays at 1 for serialization compatibility; changing it breaks reading instances serialized
     * earlier.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 批次id
     */
    @TableField("BATCH_ID")
    @ApiModelProperty(value = "批次id")
    @JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
    private Long batchId;
    /**
     * 事项id
     */
    @TableField("MATTER_ID")
    @ApiModelProperty(value = "事项id")
    @JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
    private Long matterId;
    /**
     * 事项是否必办
     */
    @TableField("IS_MUST")
    @ApiModelProperty(value = "事项是否必办")
    private String isMust;
    /**
     * 事项排序
     */
    @TableField("MATTER_SORT")
    @ApiModelProperty(value = "事项排序")
    @JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
    private Integer matterSort;
    /**
     * 事项审批角色
     */
    @TableField("ROLE_IDS")
    @ApiModelProperty(value = "事项审批角色")
    private String roleIds;

    /**
     * 前置事项
     */
    @TableField("PRE_MATTER_IDS")
    @ApiModelProperty(value = "前置事项")
    private String preMatterIds;

    /**
     * 是否支持上传图片,默认为 0 不支持
     */
    @TableField("SUPPORT_PICTURE")
    @ApiModelProperty(value = "是否支持上传图片,默认为 0 不支持")
    private String supportPicture;

}
