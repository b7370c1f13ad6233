/*
 * Extends the DeptReceive entity with batch, department, major, grade, class and instructor
 * details, a quick-search key and graduate and abnormal counts for department diploma collection.
 * Lombok generates accessors, and equality also compares the inherited entity fields.
 */
package com.drarara.leave.vo;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.basedata.config.BaseDataNullJsonSerializer;
import com.drarara.leave.entity.DeptReceive;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * With callSuper = true, equals and hashCode include the DeptReceive fields, so two views with the
 * same extra fields but different entity data are not equal.
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "DeptReceiveVO对象", description = "院系毕业证领取")
public class DeptReceiveVO extends DeptReceive {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty(value = "快捷查询条件")
    private String queryKey;

    /**
     * Unlike deptId and majorId, batchId sets no nullsUsing serializer, so a null value falls back
     * to Jackson's default null output.
     */
    @ApiModelProperty(value = "批次id")
    @JsonSerialize(using = ToStringSerializer.class)
    private Long batchId;
    @ApiModelProperty(value = "所属批次")
    private String batchName;
    @ApiModelProperty(value = "院系id")
    @JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
    private Long deptId;
    @ApiModelProperty(value = "专业id")
    @JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
    private Long majorId;
    /**
     * Though grade is an Integer, ToStringSerializer still writes it as a JSON string, and a null
     * grade goes through BaseDataNullJsonSerializer.
     */
    @ApiModelProperty(value = "所属年级")
    @JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
    private Integer grade;
    @ApiModelProperty(value = "院系名称")
    private String deptName;
    @ApiModelProperty(value = "专业名称")
    private String majorName;
    @ApiModelProperty(value = "班级名称")
    private String className;
    @ApiModelProperty(value = "辅导员")
    private String instructor;

    /**
     * Both counts are held as String, so they go out as JSON strings exactly as they were set.
     */
    @ApiModelProperty(value = "毕业人数")
    private String graduationNumber;
    @ApiModelProperty(value = "异常人数")
    private String abnormalNumber;
}
