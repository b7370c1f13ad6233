package com.drarara.leave.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * 事项的统计信息
 */

@ApiModel(value = "事项办理情况统计", description = "事项办理情况统计")
@Data
public class ApiMatterDealCountVO {
	/**
	 * 事项id
	 */
	@ApiModelProperty(value = "事项id")
	private String matterId;
	/**
	 * 事项名称
	 */
	@ApiModelProperty(value = "事项名称")
	private String matterName;
	/**
	 * 待审核人数
	 */
	@ApiModelProperty(value = "待审核人数")
	private Integer status1;

	/**
	 * 审核通过人数
	 */
	@ApiModelProperty(value = "审核通过人数")
	private Integer status2;

	/**
	 * 不通过人数
	 */
	@ApiModelProperty(value = "不通过人数")
	private Integer status3;

	/**
	 * 无需办理人数
	 */
	@ApiModelProperty(value = "无需办理人数")
	private Integer status4;

	/**
	 * 学生总人数
	 */
	@ApiModelProperty(value = "学生总人数")
	private Integer studentNum;

	/**
	 * 通过率
	 */
	@ApiModelProperty(value = "通过率")
	private String finishRate;

}
