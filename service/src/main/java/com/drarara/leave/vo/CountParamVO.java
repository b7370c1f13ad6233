/*
 * Parameters of the leave statistics queries. The batch and matter ids, the keyword and the
 * grouping flag come from the caller. The user, role and data-scope fields are filled in by the
 * server side before the statistics run.
 */
package com.drarara.leave.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * 离校统计查询参数
 * userId、roleId 由控制器取自登录用户（app 端由前端传入 roleId）；roleAlias、scopeType、idList 由统计服务按角色的数据权限填入
 */
@Data
@ApiModel("离校统计查询参数")
public class CountParamVO implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * No serializer is set on these ids, as this object is read from requests rather than
	 * returned.
	 */
	@ApiModelProperty(value = "批次id")
	private Long batchId;

	@ApiModelProperty(value = "事项id")
	private Long matterId;

	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;

	/**
	 * Selects the grouping of the counts: "DEPT_ID" counts by department, "MAJOR_ID" by major.
	 */
	@ApiModelProperty(value = "统计口径（DEPT_ID：院系；MAJOR_ID：专业）")
	private String searchFlag;

	@ApiModelProperty(value = "用户id")
	private Long userId;

	@ApiModelProperty(value = "角色id")
	private Long roleId;

	@ApiModelProperty(value = "角色别名")
	private String roleAlias;

	@ApiModelProperty(value = "数据权限类型")
	private String scopeType;

	/**
	 * The ids inside the role's data scope. How they are read depends on scopeType.
	 */
	@ApiModelProperty(value = "数据权限范围内的id")
	private List<Long> idList;
}
