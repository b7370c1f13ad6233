/*
 * Base class for Excel import and export rows; each subclass adds its own columns and inherits an
 * error-message column.
 */
package com.drarara.basedata.excel.template;

import com.alibaba.excel.annotation.ExcelProperty;

import java.io.Serializable;

import lombok.Data;

/**
 * Excel 导入导出模板 基类：每行带一列错误信息，导入校验不通过的行在此说明原因
 */
@Data
public class ExcelTemplate implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * 错误信息（导出模板与数据时不输出此列）
	 */
	public static final String ERROR_MSG = "errorMsg";

	/**
	 * 错误信息
	 */
	@ExcelProperty("错误信息")
	private String errorMsg;
}
