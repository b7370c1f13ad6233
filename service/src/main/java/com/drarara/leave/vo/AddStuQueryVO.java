/*
 * Holds the criteria and result fields for looking up students, as a Serializable bean that Spring
 * binds from requests and Jackson writes to JSON. Each Long id, and the grade, is written through
 * ToStringSerializer, so clients receive it as a JSON string rather than a number. The department,
 * major, class, grade, batch and campus fields send null values to BaseDataNullJsonSerializer
 * instead of plain null output. Dates bind from request parameters through DateTimeFormat and from
 * JSON through JsonFormat, both as yyyy-MM-dd, while graduation and enrollment ranges also appear
 * as free strings beside those start and end dates.
 */
package com.drarara.leave.vo;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.basedata.config.BaseDataNullJsonSerializer;

import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

import org.springframework.format.annotation.DateTimeFormat;

/**
 * Lombok generates getters, setters, equals, hashCode and toString over every field, so the
 * annotations on each field alone drive request binding and JSON output; adding a field needs no
 * accessor code.
 */
@Data
public class AddStuQueryVO implements Serializable {
    /**
     * Unlike the ids below, this keyword has no serializer or format annotation, so it travels as
     * a plain string, and a null value goes through Jackson's default null handling rather than
     * BaseDataNullJsonSerializer.
     */
    @ApiModelProperty("快捷查询关键字")
    private String queryKey;

    /**
     * id
     */
    @JsonSerialize(using = ToStringSerializer.class)
    @ApiModelProperty("id")
    private Long id;

    /**
     * 学生id
     */
    @JsonSerialize(using = ToStringSerializer.class)
    @ApiModelProperty("学生id")
    private Long studentId;

    /**
     * 学生姓名
     */
    @ApiModelProperty("学生姓名")
    private String studentName;

    /**
     * 学生学号
     */
    @ApiModelProperty("学生学号")
    private String studentNo;

    /**
     * 院系名称
     */
    @ApiModelProperty("院系名称")
    private String deptName;

    /**
     * 专业名称
     */
    @ApiModelProperty("专业名称")
    private String majorName;

    /**
     * 班级名称
     */
    @ApiModelProperty("班级名称")
    private String className;
    /**
     * 最晚毕业年份
     */
    @ApiModelProperty("最晚毕业年份")
    private String latestGraduationYear;

    /**
     * 院系id
     */
    @JsonSerialize(using = ToStringSerializer.class,nullsUsing = BaseDataNullJsonSerializer.class)
    @ApiModelProperty("院系id")
    private Long deptId;

    /**
     * 专业id
     */
    @JsonSerialize(using = ToStringSerializer.class,nullsUsing = BaseDataNullJsonSerializer.class)
    @ApiModelProperty("专业id")
    private Long majorId;

    /**
     * 班级id
     */
    @JsonSerialize(using = ToStringSerializer.class,nullsUsing = BaseDataNullJsonSerializer.class)
    @ApiModelProperty("班级id")
    private Long classId;

    /**
     * 所属年级
     */
    @JsonSerialize(using = ToStringSerializer.class,nullsUsing = BaseDataNullJsonSerializer.class)
    @ApiModelProperty("所属年级")
    private Integer grade;

    /**
     * 学制
     */
    @ApiModelProperty("学制")
    private String educationalSystem;

    /**
     * 预计毕业日期
     */
    @ApiModelProperty("预计毕业日期")
    private String expectedGraduationDateRange;

    /**
     * 入学日期
     */
    @ApiModelProperty("入学日期")
    private String enrollmentDateRange;

    /**
     * 学生状态
     */
    @ApiModelProperty("学生状态")
    private String studentStatus;

    /**
     * 学生类别
     */
    @ApiModelProperty("学生类别")
    private String studentType;


    /**
     * 批次id
     */
    @JsonSerialize(using = ToStringSerializer.class,nullsUsing = BaseDataNullJsonSerializer.class)
    @ApiModelProperty("批次id")
    private Long batchId;

    /**
     * 学年
     */
    @ApiModelProperty(value = "学年")
    private String schoolYear;

    /**
     * 毕业年份
     */
    @ApiModelProperty(value = "毕业年份")
    private String graduateYear;

    /**
     * 所属校区id
     */
    @JsonSerialize(using = ToStringSerializer.class,nullsUsing = BaseDataNullJsonSerializer.class)
    @ApiModelProperty("所属校区id")
    private Long campusId;

    /**
     * 预计毕业日期开始时间
     */
    @DateTimeFormat(pattern = "yyyy-MM-dd")
    @JsonFormat(pattern = "yyyy-MM-dd")
    @ApiModelProperty("预计毕业日期开始时间")
    private Date expGraduationStartDate;
    /**
     * 预计毕业日期结束时间
     */
    @DateTimeFormat(pattern = "yyyy-MM-dd")
    @JsonFormat(pattern = "yyyy-MM-dd")
    @ApiModelProperty("预计毕业日期开始时间")
    private Date expGraduationEndDate;

    /**
     * 入学日期开始时间
     */
    @DateTimeFormat(pattern = "yyyy-MM-dd")
    @JsonFormat(pattern = "yyyy-MM-dd")
    @ApiModelProperty("入学日期开始时间")
    private Date enrollmentStartDate;
    /**
     * 入学日期结束时间
     */
    @DateTimeFormat(pattern = "yyyy-MM-dd")
    @JsonFormat(pattern = "yyyy-MM-dd")
    @ApiModelProperty("入学日期开始时间")
    private Date enrollmentEndDate;

    /**
     * 离校类型
     */
    @ApiModelProperty("离校类型")
    private String batchType;
}
