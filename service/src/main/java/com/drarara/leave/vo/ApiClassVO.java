/*
 * Holds one class row of the graduation-certificate list: the class id, name and college, plus
 * counts of students without a certificate and of abnormal marks, all kept as strings.
 */
package com.drarara.leave.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

import lombok.Data;

@Data
@ApiModel(value = "ApiClassVO", description = "离校班级VO")
public class ApiClassVO implements Serializable {
	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "班级id")
	private String classId;
	@ApiModelProperty(value = "班级名称")
	private String className;
	@ApiModelProperty(value = "院系名称")
	private String collegeName;
	@ApiModelProperty(value = "班级未发放毕业证人数")
	private String personNum;
	@ApiModelProperty(value = "异常标记人数")
	private String abnormalNum;
}
