package com.drarara.leave.excel.template;

import com.alibaba.excel.annotation.ExcelIgnore;
import com.alibaba.excel.annotation.ExcelProperty;
import com.drarara.basedata.excel.template.ExcelTemplate;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 学生领取 模板
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class StudentReceiveTemplate extends ExcelTemplate {
    /**
     * 所属批次名称
     */
    @ExcelProperty(value = "*所属批次" )
    private String batchName;
    /**
     * 是否领取
     */
    @ExcelProperty(value = "*是否领取" )
    private String isReceive;
    /**
     * 学号
     */
    @ExcelProperty(value = "*学号" )
    private String studentNo;
    /**
     * 姓名
     */
    @ExcelProperty(value = "*姓名" )
    private String studentName;
    /**
     * 学院名称
     */
    @ExcelProperty(value = "*学院名称" )
    private String deptName;
    /**
     * 专业名称
     */
    @ExcelProperty(value = "*专业名称" )
    private String majorName;
    /**
     * 年级
     */
    @ExcelProperty(value = "*年级" )
    private String grade;
    /**
     * 班级
     */
    @ExcelProperty(value = "*班级" )
    private String className;
    /**
     * 领取时间
     */
    @ExcelProperty(value = "*领取时间" )
    private String createTime;
	/**
	 * 是否准予离校，读写 Excel 时忽略该字段
	 */
	@ExcelIgnore
	@ExcelProperty("是否准予离校")
	private String isGrantLeave;

}
