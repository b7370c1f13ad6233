/*
 * Extends the ProblemFeedBack entity with display-only fields for a feedback record: the student's
 * name and number, and the batch, department, major and class names. Attachments are split into a
 * picture list and a file list of BladeFileVO. Equality includes the inherited entity fields
 * because callSuper is true.
 */
package com.drarara.halfway.vo;

import com.drarara.halfway.entity.ProblemFeedBack;
import com.drarara.leave.vo.BladeFileVO;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 视图实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "ProblemFeedBackVO对象", description = "问题反馈")
public class ProblemFeedBackVO extends ProblemFeedBack {
	private static final long serialVersionUID = 1L;

	/**
	 * 学生姓名
	 */
	@ApiModelProperty("学生姓名")
	private String studentName;
	/**
	 * 学生学号
	 */
	@ApiModelProperty("学生学号")
	private String studentNo;
	/**
	 * 批次
	 */
	@ApiModelProperty("批次")
	private String batchName;
	/**
	 * 院系
	 */
	@ApiModelProperty("院系")
	private String deptName;
	/**
	 * 专业
	 */
	@ApiModelProperty("专业")
	private String majorName;
	/**
	 * 班级
	 */
	@ApiModelProperty("班级")
	private String className;

	/**
	 * 图片列表
	 */
	private List<BladeFileVO> attachmentPicList;
	/**
	 * 文件列表
	 */
	private List<BladeFileVO> attachmentFileList;
}
