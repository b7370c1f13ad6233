/*
 * Carries a student's leaving-school matter approval data. It adds query, matter, batch, approval
 * and role-scope fields to the inherited student fields. Lombok generates the accessors, and
 * equality also compares the parent's fields.
 */
package com.drarara.leave.vo;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.basedata.config.BaseDataNullJsonSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "ApiApproveVO", description = "离校事项办理")
public class ApiApproveVO extends ApiBaseStudentVO {
    private static final long serialVersionUID = 1L;

    @ApiModelProperty("快捷查询字段")
    private String queryKey;

    /**
     * ToStringSerializer writes the id as a JSON string, so JavaScript clients read large ids
     * without rounding. A null goes to BaseDataNullJsonSerializer instead.
     */
    @ApiModelProperty(value = "事项id")
    @JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
    private Long matterId;

    @ApiModelProperty(value = "审核状态,1未审核,2审核通过，3审核不通过")
    private String approveStatus;

    @ApiModelProperty(value = "审核意见")
    private String approveOpinion;

    @ApiModelProperty(value = "当前角色别名")
    private String roleAlias;

    @ApiModelProperty(value = "所属角色权限")
    private String scopeType;

    @ApiModelProperty(value = "批次id")
    @JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
    private Long batchId;

    @ApiModelProperty(value = "权限idList")
    private List<Long> idList;
}
