/*
 * Wraps the certificate-grant list response: class and student totals as strings, plus one
 * ApiClassVO per class. The totals are separate fields, not computed from the list.
 */
package com.drarara.leave.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * @Description: 毕业证发放列表封装返回数据对象
 */
@Data
@ApiModel(value = "ApiDiplomaGrantVO", description = "毕业证发放列表封装返回数据对象")
public class ApiDiplomaGrantVO implements Serializable {
	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "班级总数")
	private String classNum;

	@ApiModelProperty(value = "学生总数")
	private String studentNum;

	@ApiModelProperty(value = "班级列表")
	private List<ApiClassVO> classList;
}
