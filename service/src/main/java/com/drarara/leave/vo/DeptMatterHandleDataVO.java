/*
 * Serializable bean that holds one department's row of leave statistics: its name, a sort
 * position, the number of students leaving, and a nested list of MatterHandleDataVO entries, one
 * per matter. Lombok's @Data generates the accessors. The sort position is a nullable Integer,
 * while the count is a primitive int that defaults to 0.
 */
package com.drarara.leave.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

/**
 * DeptMatterHandleDataVO对象
 *
 */
@Data
@ApiModel(value = "DeptMatterHandleDataVO对象", description = "离校统计-PC各院系数据统计")
public class DeptMatterHandleDataVO implements Serializable {

    /**
     * This ID must stay unchanged for serialized forms to remain readable across compatible edits.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 院系名称
     */
    @ApiModelProperty(value = "院系名称")
    String deptName;

    /**
     * 院系顺序
     */
    @ApiModelProperty(value = "院系顺序")
    Integer deptNameSort;

    /**
     * 院系离校人数
     */
    @ApiModelProperty(value = "院系离校人数")
    int deptLeaveStudentCount;

    /**
     * 院系下各离校事项办理统计数据
     */
    @ApiModelProperty(value = "院系下各离校事项办理统计数据")
    List<MatterHandleDataVO> deptMatterDatas;
}
