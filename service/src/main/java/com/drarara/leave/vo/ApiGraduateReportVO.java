/*
 * Everything the app's graduation report shows for one student: identity, school placement, report
 * and share texts, the matters handled and counts of days and books. Lombok generates accessors
 * and Jackson renders the dates as plain days.
 */
package com.drarara.leave.vo;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import lombok.Data;

/**
 * app 毕业报告
 */
@Data
@ApiModel(value = "ApiGraduateReportVO对象", description = "毕业报告")
public class ApiGraduateReportVO implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Written as a JSON string, so large ids keep every digit in JavaScript clients.
	 */
	@JsonSerialize(using = ToStringSerializer.class)
	@ApiModelProperty(value = "学生id")
	private Long studentId;

	@ApiModelProperty(value = "学号")
	private String studentNo;

	@ApiModelProperty(value = "姓名")
	private String studentName;

	@ApiModelProperty(value = "院系名称")
	private String deptName;

	@ApiModelProperty(value = "专业名称")
	private String majorName;

	@ApiModelProperty(value = "班级名称")
	private String className;

	/**
	 * The yyyy-MM-dd pattern drops any time of day on output, so a Date holding 2021-09-01 08:30
	 * is written as "2021-09-01".
	 */
	@JsonFormat(pattern = "yyyy-MM-dd")
	@ApiModelProperty(value = "入学日期")
	private Date enrollmentDate;

	@ApiModelProperty(value = "学校名称")
	private String universityName;

	@ApiModelProperty(value = "报告图标")
	private String icon;

	@ApiModelProperty(value = "分享简介")
	private String shareIntro;

	@ApiModelProperty(value = "分享图标")
	private String shareIcon;

	@ApiModelProperty(value = "祝福语")
	private String wish;

	/**
	 * Each element is an ApiGraduateMattersVO; nothing in this class keeps mattersNum equal to the
	 * size of this list.
	 */
	@ApiModelProperty(value = "办理的离校事项")
	private List<ApiGraduateMattersVO> matters;

	@ApiModelProperty(value = "办理的离校事项数")
	private Integer mattersNum;

	@JsonFormat(pattern = "yyyy-MM-dd")
	@ApiModelProperty(value = "离校事项办结日期")
	private Date mattersPassDate;

	/**
	 * Kept as text rather than a number, as is bookBorrowingNum below.
	 */
	@ApiModelProperty(value = "学制（年）")
	private String system;

	@ApiModelProperty(value = "在校天数")
	private Integer durationDays;

	@ApiModelProperty(value = "借阅图书数量")
	private String bookBorrowingNum;
}
