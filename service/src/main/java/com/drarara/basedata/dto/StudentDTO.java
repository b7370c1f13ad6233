package com.drarara.basedata.dto;

import com.drarara.basedata.entity.Student;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 学生 数据传输对象
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class StudentDTO extends Student {
	private static final long serialVersionUID = 1L;
}
