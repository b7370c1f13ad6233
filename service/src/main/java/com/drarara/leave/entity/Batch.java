/*
 * Maps a row of LEAVE_BATCH, one leaving-school batch. It holds the batch's name, school year,
 * training level and type, a start and end date, the flow it runs and an enabled flag. It also
 * holds the student status and absentee values to apply once the batch is finished. Both dates use
 * a date-only yyyy-MM-dd pattern for request binding and for JSON, so any time of day is left out
 * of the JSON output. A parsed value starts at midnight. The flags are Strings, not booleans.
 */
package com.drarara.leave.entity;

import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.annotation.JsonFormat;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.TenantBasicEntity;
import org.springframework.format.annotation.DateTimeFormat;

/**
 * Batch实体
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("LEAVE_BATCH")
@ApiModel(value = "Batch对象", description = "离校批次")
public class Batch extends TenantBasicEntity {
/**
 * This class does not declare Serializable itself, so this version id only takes effect if the
 * inherited TenantBasicEntity chain is serializable.
 */
private static final long serialVersionUID = 1L;

    /**
     * 批次名
     */
    @ApiModelProperty(value = "批次名称")
    private String batchName;
    /**
     * 学年
     */
    @ApiModelProperty(value = "学年")
    private String schoolYear;
    /**
     * 层次
     */
    @ApiModelProperty(value = "培养层次")
    private String trainingLevel;
    /**
     * 批次类型
     */
    @ApiModelProperty(value = "批次类型（离校类型）")
    private String batchType;
    /**
     * 开始时间
     */
    @DateTimeFormat(pattern = "yyyy-MM-dd")
    @JsonFormat(pattern = "yyyy-MM-dd")
    @ApiModelProperty(value = "开始时间")
    private Date startDate;
    /**
     * 结束时间
     */
    @DateTimeFormat(pattern = "yyyy-MM-dd")
    @JsonFormat(pattern = "yyyy-MM-dd")
    @ApiModelProperty(value = "结束时间")
    private Date endDate;
    /**
     * 离校流程（流程id）
     */
    @ApiModelProperty(value = "离校流程")
    private String leaveFlow;
    /**
     * 是否启用
     */
    @ApiModelProperty(value = "是否启用")
    private String isEnabled;
    /**
     * 办结后变更的学生状态
     */
    @ApiModelProperty(value = "办结后变更的学生状态")
    private String changeStudentStatus;
    /**
     * 办结后变更的学生是否离校
     */
    @ApiModelProperty(value = "办结后变更的学生是否离校")
    private String changeStudentAbsentee;

}
