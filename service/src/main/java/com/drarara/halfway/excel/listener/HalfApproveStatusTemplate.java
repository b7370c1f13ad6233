/*
 * Maps one row of the approval-status import sheet: student number, name, status label and opinion
 * are read from the marked columns, and studentId is filled in by HalfApproveStatusListener after
 * validation.
 */
package com.drarara.halfway.excel.listener;

import com.alibaba.excel.annotation.ExcelIgnore;
import com.alibaba.excel.annotation.ExcelProperty;
import com.drarara.basedata.excel.template.ExcelTemplate;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class HalfApproveStatusTemplate extends ExcelTemplate {

    @ExcelProperty("*学号")
    private String studentNo;
    @ExcelProperty("*姓名")
    private String studentName;
    /**
     * Read as the status label shown in the sheet; HalfApproveStatusListener replaces it with the
     * matching dictionary key once the row passes.
     */
    @ExcelProperty("*办理状态")
    private String approveStatus;
    @ExcelProperty("办理意见")
    private String approveOpinion;

    /** 用于导入时储存的变量*/
    @ExcelIgnore
    private Long studentId;

}
