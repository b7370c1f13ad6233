/*
 * Holds one student's row in the counsellor urge list: identity, contact, class, unpassed matters,
 * and whether the current user urged that student today. Lombok @Data supplies the accessors and
 * field-based equality.
 */
package com.drarara.leave.vo;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import lombok.Data;

import org.springblade.core.mp.basic.NumNullJsonSerializer;

/**
 *
 * 学生办理情况催办信息
 *
 */
@Data
@ApiModel(value = "学生办理情况催办列表（辅导员使用）", description = "学生办理情况催办列表")
public class ApiUrgeHandleStudentVO  {

    /**
     * Sent as a JSON string so large ids stay exact in JavaScript; nulls go through
     * NumNullJsonSerializer, as for classId.
     */
    @ApiModelProperty("学生id")
    @JsonSerialize(using= ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
    private Long studentId;

    @ApiModelProperty(value = "学生姓名")
    private String studentName;

    @ApiModelProperty(value = "学号")
    private String studentNo;

    @ApiModelProperty(value = "性别")
    private String studentSex;

    @ApiModelProperty(value = "照片")
    private String photo;

    @ApiModelProperty(value = "联系电话")
    private String phone;

    @ApiModelProperty(value = "班级id")
    @JsonSerialize(using= ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
    private Long classId;

    @ApiModelProperty(value = "班级名称")
    private String className;

    @ApiModelProperty(value = "未通过事项名称")
    private List<String> noPassMatter;

    /**
     * Nothing here derives this from noPassMatter or keeps the two in step.
     */
    @ApiModelProperty(value = "未通过事项名称字符串")
    private String noPassMatterStr;

    /**
     * A String holding "0" or "1" per its description, so callers compare text rather than a
     * boolean.
     */
    @ApiModelProperty(value = "催办状态" + "0未催办 1已催办  (当天当前用户是否催办过)")
    private String urgeHandleState;



}
