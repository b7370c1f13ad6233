/*
 * Maps a row of LEAVE_BATCH_MATTER, which links one matter to one batch and says how the matter is
 * used there: whether it must be done, its sort position, its approver role ids and its
 * prerequisite matter ids. Each column is named in upper case with @TableField. The id fields and
 * matterSort go to JSON as strings, so a sort of 3 is written as "3". Unlike the other entities
 * here, it extends BasicEntity rather than TenantBasicEntity.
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
 * BatchMatter实体
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("LEAVE_BATCH_MATTER")
@ApiModel(value = "BatchMatter对象", description = "BatchMatter对象")
public class BatchMatter extends BasicEntity {
/**
 * Java serialization version id, shared in form with the other entities in this package.
 */
private static final long serialVersionUID = 1L;

    /**
     * 批次id
     */
    @ApiModelProperty(value = "批次id")
    @TableField("BATCH_ID")
    @JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
    private Long batchId;
    /**
     * 事项id
     */
    @ApiModelProperty(value = "事项id")
    @TableField("MATTER_ID")
    @JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
    private Long matterId;
    /**
     * 是否必办
     */
    @ApiModelProperty(value = "事项是否必办")
    @TableField("IS_MUST")
    private String isMust;
    /**
     * 事项排序
     */
    @ApiModelProperty(value = "事项排序")
    @TableField("MATTER_SORT")
    @JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
    private Integer matterSort;
    /**
     * 角色ids
     */
    @ApiModelProperty(value = "事项审批角色")
    @TableField("ROLE_IDS")
    private String roleIds;

    /**
     * The prerequisite matters are kept as one String column, and this entity neither parses nor
     * checks them. It goes to JSON as a plain string, like roleIds.
     */
    @ApiModelProperty(value = "前置事项")
    @TableField("PRE_MATTER_IDS")
    private String preMatterIds;

}
