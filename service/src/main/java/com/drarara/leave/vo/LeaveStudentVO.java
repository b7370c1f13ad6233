/*
 * Carries one leave-list row between the web layer and callers. It inherits the LeaveStudent
 * columns and adds student profile, department, major, class, batch, tutor and filter fields, with
 * Lombok generating accessors and an equals/hashCode that also compares the inherited fields. The
 * same object works as filter input, through fields such as queryKey, studentIdList and matterId,
 * and as a response body, through fields such as matterStatusMap. Long ids and grade are written
 * to JSON as strings, so an id like 9007199254740993 keeps every digit in JavaScript clients,
 * whose numbers are exact only up to 2^53. Date fields bind from request parameters and JSON only
 * as yyyy-MM-dd, so the time of day is dropped.
 */
package com.drarara.leave.vo;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.basedata.config.BaseDataNullJsonSerializer;
import com.drarara.leave.entity.LeaveStudent;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;
import java.util.List;
import java.util.Map;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springframework.format.annotation.DateTimeFormat;

/**
 * 离校名单视图实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "LeaveStudentVO对象", description = "离校名单")
public class LeaveStudentVO extends LeaveStudent {
	/**
	 * A fixed serialVersionUID stops the JVM from deriving one from the class shape. Adding or
	 * removing fields in this view then keeps Java-serialized instances readable across builds,
	 * with new fields left at their defaults and vanished fields ignored. Java serialization keeps
	 * a separate descriptor and version id for each class level, so this value covers only the
	 * fields declared here, not those inherited from LeaveStudent. Change it only when old
	 * serialized forms must be rejected outright, since any mismatch makes deserialization throw
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;


	/**
	 * 快捷查询关键字
	 */
	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;

	/**
	 * 学生姓名
	 */
	@ApiModelProperty(value = "学生姓名")
	private String studentName;

	/**
	 * 学生学号
	 */
	@ApiModelProperty(value = "学生学号")
	private String studentNo;

	/**
	 * 性别
	 */
	@ApiModelProperty(value = "性别")
	private String sex;

	/**
	 * 批次名称
	 */
	@ApiModelProperty(value = "批次名称")
	private String batchName;

	/**
	 * 批次类型（离校类型）
	 */
	@ApiModelProperty(value = "批次类型（离校类型）")
	private String batchType;

	/**
	 * 院系名称
	 */
	@ApiModelProperty(value = "院系名称")
	private String deptName;

	/**
	 * 专业名称
	 */
	@ApiModelProperty("专业名称")
	private String majorName;

	/**
	 * 班级名称
	 */
	@ApiModelProperty("班级名称")
	private String className;

	/**
	 * 所属年级
	 */
	@ApiModelProperty("所属年级")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	private Integer grade;

	/**
	 * 学生状态
	 */
	@ApiModelProperty("学生状态")
	private String studentStatus;

	/**
	 * 培养层次
	 */
	@ApiModelProperty("培养层次")
	private String trainingLevel;

	/**
	 * 学生类别
	 */
	@ApiModelProperty("学生类别")
	private String studentType;

	/**
	 * 学制
	 */
	@ApiModelProperty("学制")
	private String educationalSystem;

	/**
	 * 入学日期
	 */
	@ApiModelProperty("入学日期")
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JsonFormat(pattern = "yyyy-MM-dd")
	private Date enrollmentDate;

	/**
	 * 预计毕业日期
	 */
	@ApiModelProperty("预计毕业日期")
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JsonFormat(pattern = "yyyy-MM-dd")
	private Date expectedGraduationDate;

	/**
	 * 所属校区名称
	 */
	@ApiModelProperty("所属校区名称")
	private String campusName;

	/**
	 * 学生照片
	 */
	@ApiModelProperty("学生照片")
	private String studentPhoto;

	/**
	 * 审批状态（用于查询条件）
	 */
	@ApiModelProperty(value = "审批状态（用于查询条件）")
	private String approveStatus;

	/**
	 * 证件类型
	 */
	@ApiModelProperty(value = "证件类型")
	private String idType;

	/**
	 * 身份证号
	 */
	@ApiModelProperty(value = "身份证号")
	private String idCard;

	/**
	 * 院系id
	 */
	@ApiModelProperty(value = "院系id")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	private Long deptId;

	/**
	 * 专业id
	 */
	@ApiModelProperty("专业id")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	private Long majorId;

	/**
	 * 班级id
	 */
	@ApiModelProperty("班级id")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	private Long classId;

	/**
	 * 事项id（用于查询条件）
	 */
	@ApiModelProperty(value = "事项id（用于查询条件）")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	private Long matterId;

	/**
	 * 所属校区id
	 */
	@ApiModelProperty("所属校区id")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	private Long campusId;

	/**
	 * 所属批次开始时间
	 */
	@ApiModelProperty("所属批次开始时间")
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JsonFormat(pattern = "yyyy-MM-dd")
	private Date startDate;

	/**
	 * 所属批次结束时间
	 */
	@ApiModelProperty("所属批次结束时间")
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JsonFormat(pattern = "yyyy-MM-dd")
	private Date endDate;

	/**
	 * 学生id 列表
	 */
	@ApiModelProperty("学生id 列表")
	private List<Long> studentIdList;

	/**
	 * 事项办理状态
	 */
	@ApiModelProperty("事项办理状态")
	private Map<String, String> matterStatusMap;

	/**
	 * 导师姓名
	 */
	@ApiModelProperty("导师姓名")
	private String teacherName;

	/**
	 * 导师工号
	 */
	@ApiModelProperty("导师工号")
	private String teacherNo;

	/**
	 * 生源地
	 */
	@ApiModelProperty("生源地")
	private String originPlace;

	/**
	 * 生源地名称
	 */
	@ApiModelProperty("生源地名称")
	private String originPlaceName;

	/**
	 * 政治面貌
	 */
	@ApiModelProperty("政治面貌")
	private String politicsCode;

	/**
	 * 民族
	 */
	@ApiModelProperty("民族")
	private String nation;

	/**
	 * 个人电话
	 */
	@ApiModelProperty("个人电话")
	private String phone;

	/**
	 * 添加人
	 */
	@ApiModelProperty("添加人")
	private String addUser;

}
