/*
 * Keeps approval history entries in table leave_approve_history under a tenant, with the same
 * fields, JSON rules and date pattern as Approve. Lombok builds the accessors, and equals and
 * hashCode take in the base-class fields. Because the field names and types match Approve one for
 * one, a value can be moved between the two by copying properties by name, so any field added to
 * or renamed in one class needs the same change in the other. The Long ids come out as JSON
 * strings, for example 1234567890123456789 becomes "1234567890123456789", and null ids are handled
 * by BaseDataNullJsonSerializer.
 */
package com.drarara.leave.entity;

import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.basedata.config.BaseDataNullJsonSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.TenantBasicEntity;
import org.springframework.format.annotation.DateTimeFormat;

/**
 * @Description 离校审批历史数据
 * @ClassName ApproveHistory
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("leave_approve_history")
@ApiModel(value = "ApproveHistory对象", description = "离校审批历史数据")
public class ApproveHistory extends TenantBasicEntity implements Serializable {

    /**
     * Kept at 1 so that serialized forms stay compatible; any change stops earlier serialized
     * instances from being read back.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 学生id
     */
    @ApiModelProperty(value = "学生id")
    @JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
    private Long studentId;
    /**
     * 事项id
     */
    @ApiModelProperty(value = "事项id")
    @JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
    private Long matterId;
    /**
     * 审批状态
     */
    @ApiModelProperty(value = "审批状态(待审批，审批通过，审批未通过)")
    private String approveStatus;
    /**
     * 审批意见
     */
    @ApiModelProperty(value = "审批意见")
    private String approveOpinion;
    /**
     * 审批人Id
     */
    @ApiModelProperty(value = "审批人Id")
    @JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
    private Long approverId;
    /**
     * 审批时间
     */
    @ApiModelProperty(value = "审批时间")
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private Date approveTime;

    /**
     * 审核方式
     */
    @ApiModelProperty(value = "审核方式")
    private String approveType;

    /**
     * 备注
     */
    @ApiModelProperty(value = "备注")
    private String remark;

    /**
     * 操作IP
     */
    @ApiModelProperty(value = "操作IP")
    private String ip;

    /**
     * 审批图片
     */
    @ApiModelProperty(value = "审批图片")
    private String approvePicture;

}
