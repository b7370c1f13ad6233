/*
 * Holds a halfway-leave student record together with joined student, batch, department, campus and
 * tutor details for display, plus query inputs such as the quick-search key and the completion
 * date range. Lombok generates accessors and an equals/hashCode that also compares the inherited
 * HalfwayStudent fields. Long identifiers and the grade are written to JSON as strings, and the
 * two dates use yyyy-MM-dd for both request binding and JSON.
 */
package com.drarara.halfway.vo;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.basedata.config.BaseDataNullJsonSerializer;
import com.drarara.halfway.entity.HalfwayStudent;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springframework.format.annotation.DateTimeFormat;

/**
 * 中途离校学生名单视图实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "HalfwayStudentVO对象", description = "中途离校学生名单")
public class HalfwayStudentVO extends HalfwayStudent {
    private static final long serialVersionUID = 1L;
    @ApiModelProperty(value = "快捷查询关键字")
    private String queryKey;
    @ApiModelProperty(value = "学生姓名")
    private String studentName;
    @ApiModelProperty(value = "学生学号")
    private String studentNo;
    @ApiModelProperty(value = "性别")
    private String sex;
    @ApiModelProperty(value = "批次学年")
    private String batchSchoolYear;
    @ApiModelProperty(value = "批次名称")
    private String batchName;
    /**
     * Serialized with ToStringSerializer, so an id such as 1234567890123456789 reaches the client
     * as the string "1234567890123456789" and JavaScript clients do not round it to a double;
     * nulls go through BaseDataNullJsonSerializer instead.
     */
    @ApiModelProperty(value = "院系id")
    @JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
    private Long deptId;
    @ApiModelProperty(value = "专业id")
    @JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
    private Long majorId;
    @ApiModelProperty(value = "班级id")
    @JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
    private Long classId;
    @ApiModelProperty(value = "学院")
    private String deptName;
    @ApiModelProperty(value = "专业")
    private String majorName;
    @ApiModelProperty(value = "班级")
    private String className;
    /**
     * The grade is an Integer but is also emitted as a JSON string through the same serializer
     * pair as the ids.
     */
    @ApiModelProperty(value = "年级")
    @JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
    private Integer grade;
    @ApiModelProperty(value = "学生状态")
    private String studentStatus;
    @ApiModelProperty(value = "培养层次")
    private String trainingLevel;
    @ApiModelProperty(value = "学生类别")
    private String studentType;
    @ApiModelProperty(value = "离校类型")
    private String batchType;
    @ApiModelProperty(value = "学制")
    private String educationalSystem;
    /**
     * DateTimeFormat covers request-parameter binding and JsonFormat covers JSON output, so
     * changing the pattern in only one of them makes input and output disagree.
     */
    @ApiModelProperty(value = "入学日期")
    @DateTimeFormat(pattern = "yyyy-MM-dd")
    @JsonFormat(pattern = "yyyy-MM-dd")
    private Date enrollmentDate;
    @ApiModelProperty(value = "预计毕业日期")
    @DateTimeFormat(pattern = "yyyy-MM-dd")
    @JsonFormat(pattern = "yyyy-MM-dd")
    private Date expectedGraduationDate;
    @ApiModelProperty(value = "所属校区名称")
    private String campusName;
    @JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
    @ApiModelProperty(value = "校区id")
    private Long campusId;
    /**
     * Both completion bounds are plain strings and are not parsed or checked here.
     */
    @ApiModelProperty(value = "办结开始日期")
    private String completionTimeStart;
    @ApiModelProperty(value = "办结结束日期")
    private String completionTimeEnd;
    @ApiModelProperty(value = "导师姓名")
    private String teacherName;
    @ApiModelProperty(value = "导师工号")
    private String teacherNo;
}
