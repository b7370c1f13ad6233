/*
 * Carries one row of graduation-leave matter statistics for a college or major, pairing student
 * counts with rate strings. Lombok @Data generates its getters, setters, equals and toString, and
 * Jackson writes the id fields as JSON strings, with a separate serializer for nulls.
 */
package com.drarara.leave.vo;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import io.swagger.annotations.ApiModelProperty;

import java.util.Map;

import lombok.Data;

import org.springblade.core.mp.basic.NumNullJsonSerializer;

/**
 * 二级学院办理事项统计
 *
 */

@Data
public class DeptApproveStatusVO {

	/**
	 * ToStringSerializer emits the 64-bit id as a string, so JavaScript clients keep all its
	 * digits; a null value goes to NumNullJsonSerializer instead.
	 */
	@ApiModelProperty(value = "院系id")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	private Long deptId;

	@ApiModelProperty(value = "专业id")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	private Long majorId;

	@ApiModelProperty(value = "事项id")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	private Long matterId;

	@ApiModelProperty(value = "事项名称")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	private String matterName;

	@ApiModelProperty(value = "院系名称")
	private String deptName;

	@ApiModelProperty(value = "专业名称")
	private String majorName;

	@ApiModelProperty(value = "离校学生人数（毕业生人数）")
	private Integer leaveStudentNum;
	@ApiModelProperty(value = "完成人数")
	private Integer finishNum;
	@ApiModelProperty(value = "未完成人数")
	private Integer notFinishNum;
	/**
	 * Rates are plain strings, and this class computes nothing from the counts, so whoever fills
	 * it must keep rates and counts consistent.
	 */
	@ApiModelProperty(value = "完成率")
	private String finishRate;
	@ApiModelProperty(value = "未完成率")
	private String notFinishRate;
	@ApiModelProperty(value = "事项办理人数")
	private Map<String,ApproveStatusVO> matterNumMap;

	@ApiModelProperty(value = "未办理人数")
	private Integer noHandleNum;
	@ApiModelProperty(value = "办理异常人数")
	private Integer unusualNum;
	@ApiModelProperty(value = "办理中人数")
	private Integer processNum;
	@ApiModelProperty(value = "未办理率")
	private String noHandleRate;
	@ApiModelProperty(value = "办理异常率")
	private String unusualRate;
	@ApiModelProperty(value = "办理中率")
	private String processRate;
}
