/*
 * Carries the filters for an approval query: a student number or name keyword, college, major,
 * grade, class, matter and a role value. Every field, ids included, is a String. auditState uses
 * the codes 1 unreviewed, 2 approved and 3 rejected, so callers must convert between these codes
 * and any other status form.
 */
package com.drarara.leave.dto;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * @ClassName ApiApproveDTO
 * @Description 审批查询参数
 **/
@Data
public class ApiApproveDTO {

    private static final long serialVersionUID = 1L;

    /**
     * 学号/姓名
     */
    @ApiModelProperty(value = "学号/姓名")
    private String queryKey;

    /**
     * 院系id
     */
    @ApiModelProperty(value = "院系id")
    private String collegeId;

    /**
     * 专业id
     */
    @ApiModelProperty(value = "专业id")
    private String majorId;

    /**
     * 年级
     */
    @ApiModelProperty(value = "年级")
    private String grade;

    /**
     * 班级id
     */
    @ApiModelProperty(value = "班级id")
    private String classId;

    /**
     * 审核状态,1未审核,2审核通过，3审核不通过
     */
    @ApiModelProperty(value = "审核状态,1未审核,2审核通过，3审核不通过")
    private String auditState;

    /**
     * 事项id
     */
    @ApiModelProperty(value = "事项id")
    private String mattersId;

    /**
     * 用来作业务老师还是辅导员的逻辑判断
     */
    @ApiModelProperty(value = "用来作业务老师还是辅导员的逻辑判断")
    private String role;
}
