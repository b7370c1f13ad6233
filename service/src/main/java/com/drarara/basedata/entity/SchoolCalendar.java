/*
 * Tenant-scoped calendar entity. Each row is one term of a school year with its start and end
 * dates, used by BaseCache for year names and the current term.
 */
package com.drarara.basedata.entity;

import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.annotation.JsonFormat;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.TenantBasicEntity;
import org.springframework.format.annotation.DateTimeFormat;

/**
 * 校历（学年学期）实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("BASEDATA_SCHOOL_CALENDAR")
@ApiModel(value = "SchoolCalendar对象", description = "校历")
public class SchoolCalendar extends TenantBasicEntity {
	private static final long serialVersionUID = 1L;

	/**
	 * The same school year can appear on several rows, one per term; getSchoolYearMap collapses
	 * them into one key.
	 */
	@ApiModelProperty(value = "学年")
	private String schoolYear;

	@ApiModelProperty(value = "学年名称")
	private String schoolYearName;

	@ApiModelProperty(value = "学期")
	private String schoolTerm;

	/**
	 * DateTimeFormat binds request parameters and JsonFormat controls JSON, both as day only.
	 * Because there is no time part, getNowSchoolTerm extends the end date to the end of the day.
	 */
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JsonFormat(pattern = "yyyy-MM-dd")
	@ApiModelProperty(value = "开始日期")
	private Date startDate;

	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JsonFormat(pattern = "yyyy-MM-dd")
	@ApiModelProperty(value = "结束日期")
	private Date endDate;
}
