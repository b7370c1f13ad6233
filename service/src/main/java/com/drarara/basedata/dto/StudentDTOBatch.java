/*
 * Request body for a batch student insert: the students to add plus the user on whose behalf they
 * are added.
 */
package com.drarara.basedata.dto;

import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

import org.springblade.core.secure.BladeUser;

/**
 * 学生批量新增 数据传输对象
 */
@Data
public class StudentDTOBatch implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Each element carries the full StudentDTO fields, including the extra contact fields.
	 */
	@ApiModelProperty(value = "待新增的学生")
	private List<StudentDTO> studentDTOList;

	@ApiModelProperty(value = "操作用户")
	private BladeUser user;
}
