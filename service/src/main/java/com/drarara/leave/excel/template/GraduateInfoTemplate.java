/*
 * Maps one row of a graduate-information Excel sheet for EasyExcel. Each @ExcelProperty field
 * binds to the column whose header text matches its value, so renaming a header string changes
 * which column fills it, and every column is read as a String. The @ExcelIgnore fields below are
 * never bound to a column. Several of them share a stem with a column field that ends in "Name",
 * such as jobStatus and jobStatusName, so they can be set by code without touching the sheet.
 * Lombok @Data generates the accessors, and @EqualsAndHashCode(callSuper = true) makes equality
 * also compare the fields inherited from ExcelTemplate.
 */
package com.drarara.leave.excel.template;

import com.alibaba.excel.annotation.ExcelIgnore;
import com.alibaba.excel.annotation.ExcelProperty;
import com.drarara.basedata.excel.template.ExcelTemplate;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 毕业生信息Excel导入模板
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class GraduateInfoTemplate extends ExcelTemplate {


	/**
	 * 学生姓名
	 */
	@ExcelProperty("*姓名")
	private String studentName;
	/**
	 * 学号
	 */
	@ExcelProperty("*学号")
	private String studentNo;

	/**
	 * 个人电话
	 */
	@ExcelProperty("个人电话")
	private String personalTel;

	/**
	 * 银行卡号
	 */
	@ExcelProperty("银行卡号")
	private String bankNumber;

	/**
	 * 紧急联系人
	 */
	@ExcelProperty("紧急联系人")
	private String emergencyPerson;
	/**
	 * 紧急联系人电话
	 */
	@ExcelProperty("紧急联系人电话")
	private String emergencyTel;
	/**
	 * 毕业去向
	 */
	@ExcelProperty("毕业去向")
	private String graduationPredictName;
	/**
	 * 就业状况
	 */
	@ExcelProperty("就业状况")
	private String jobStatusName;
	/**
	 * 待就业原因
	 */
	@ExcelProperty("待就业原因")
	private String waitJobReasonName;
	/**
	 * 是否需要就业指导
	 */
	@ExcelProperty("是否需要就业指导")
	private String isNeedGuidanceName;
	/**
	 * 最期望得到的帮助
	 */
	@ExcelProperty("最期望得到的帮助")
	private String expectHelpContent;
	/**
	 * 是否就业网登记
	 */
	@ExcelProperty("是否就业网登记")
	private String isRegisterName;
	/**
	 * 档案去向
	 */
	@ExcelProperty("档案去向")
	private String archivesPredictName;
	/**
	 * 档案邮寄地址
	 */
	@ExcelProperty("档案邮寄地址")
	private String archivesPostAddress;
	/**
	 * 报到证邮寄地址
	 */
	@ExcelProperty("报到证邮寄地址")
	private String registerPostAddress;
	/**
	 * 就业单位
	 */
	@ExcelProperty("就业单位")
	private String company;
	/**
	 * 就业单位性质
	 */
	@ExcelProperty("就业单位性质")
	private String companyTypeName;
	/**
	 * 就业省市
	 */
	@ExcelProperty("就业省市")
	private String employProvinceName;
	/**
	 * 单位地址
	 */
	@ExcelProperty("单位地址")
	private String companyAddress;
	/**
	 * 微信
	 */
	@ExcelProperty("微信")
	private String wechat;
	/**
	 * QQ
	 */
	@ExcelProperty("QQ")
	private String qq;
	/**
	 * 家庭地址区域
	 */
	@ExcelProperty("家庭地址区域")
	private String familyAddressName;
	/**
	 * 家庭详细地址
	 */
	@ExcelProperty("家庭详细地址")
	private String familyDetailAddress;


	/**
	 * 忽略字段
	 */
	@ExcelIgnore
	private Long studentId;
	/**
	 * Not bound to any column, so EasyExcel neither reads nor writes it; it sits beside
	 * graduationPredictName, which holds the text taken from the 毕业去向 column.
	 */
	@ExcelIgnore
	private String graduationPredict;
	/**
	 * 就业状况
	 */
	@ExcelIgnore
	private String jobStatus;
	/**
	 * 是否需要就业指导
	 */
	@ExcelIgnore
	private String isNeedGuidance;
	/**
	 * 是否就业网登记
	 */
	@ExcelIgnore
	private String isRegister;
	/**
	 * 档案去向
	 */
	@ExcelIgnore
	private String archivesPredict;
	/**
	 * 就业单位性质
	 */
	@ExcelIgnore
	private String companyType;
	/**
	 * 待就业原因
	 */
	@ExcelIgnore
	private String waitJobReason;
	/**
	 * 就业省市
	 */
	@ExcelIgnore
	private String employProvince;

	/**
	 * 家庭地址区域
	 */
	@ExcelIgnore
	private String familyAddress;
}
