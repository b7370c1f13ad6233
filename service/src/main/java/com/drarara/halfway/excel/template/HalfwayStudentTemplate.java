/*
 * Maps one row of the halfway-student import sheet; batchId and studentId are not sheet columns
 * and are filled in by HalfwayStudentTemplateListener after the row passes validation.
 */
package com.drarara.halfway.excel.template;

import com.alibaba.excel.annotation.ExcelIgnore;
import com.alibaba.excel.annotation.ExcelProperty;
import com.drarara.basedata.excel.template.ExcelTemplate;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class HalfwayStudentTemplate extends ExcelTemplate {

    @ExcelProperty("*学号")
    private String studentNo;
    /**
     * The name column has no required mark, and the listener does not check it.
     */
    @ExcelProperty("姓名")
    private String studentName;
    @ExcelProperty("*所属批次")
    private String batchName;
    @ExcelProperty("*离校年份")
    private String graduateYear;

    /** 用于导入时储存的变量*/
    @ExcelProperty("批次id")
    @ExcelIgnore
    private Long batchId;
    @ExcelProperty("学生id")
    @ExcelIgnore
    private Long studentId;


}
