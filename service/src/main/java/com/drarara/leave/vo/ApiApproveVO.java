/*
 * Holds the query and approval fields used when handling a leave-school matter. It adds matter,
 * batch, role, scope and year details to the student fields inherited from ApiBaseStudentVO, and
 * equality and hashing also take in those parent fields.
 */
package com.drarara.leave.vo;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.basedata.config.BaseDataNullJsonSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.List;

/**
 * 离校事项办理
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "ApiApproveVO", description = "离校事项办理")
public class ApiApproveVO extends ApiBaseStudentVO {
    /**
     * The version stays fixed at 1, so Java deserialization does not reject data by version while
     * the fields still match.
     */
    private static final long serialVersionUID = 1L;

    @ApiModelProperty(value = "快捷查询字段")
    private String queryKey;

    /**
     * Written to JSON as a string when set; a null value is passed to BaseDataNullJsonSerializer
     * instead of Jackson's default null output.
     */
    @ApiModelProperty(value = "事项id")
    @JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
    private Long matterId;
    /**
     * 审核状态,1待审核,2已通过,3不通过,4无需办理
     */
    @ApiModelProperty(value = "审核状态,1待审核,2已通过,3不通过,4无需办理")
    private String approveStatus;
    /**
     * 审核意见
     */
    @ApiModelProperty(value = "审核意见")
    private String approveOpinion;

    @ApiModelProperty(value = "当前角色别名")
    private String roleAlias;

    @ApiModelProperty(value = "所属角色权限")
    private String scopeType;
    /**
     * 是否必办
     */
    @ApiModelProperty(value = "事项是否必办")
    private String isMust;

    /**
     * Serialized the same way as matterId: a string when present, and BaseDataNullJsonSerializer
     * when null.
     */
    @ApiModelProperty(value = "批次id")
    @JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
    private Long batchId;

    @ApiModelProperty(value = "权限idList")
    private List<Long> idList;

    @ApiModelProperty(value = "角色id")
    private String roleId;

    @ApiModelProperty(value = "学年")
    private String schoolYear;

    @ApiModelProperty(value = "离校年份")
    private String graduateYear;
}
