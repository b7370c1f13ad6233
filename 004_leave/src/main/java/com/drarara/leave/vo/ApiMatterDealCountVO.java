/*
 * Per-matter row of student counts, with Lombok @Data supplying accessors, equals, hashCode and
 * toString.
 */
package com.drarara.leave.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel(value = "事项办理情况统计", description = "事项办理情况统计")
public class ApiMatterDealCountVO {

    @ApiModelProperty(value = "事项id")
    private String matterId;

    @ApiModelProperty(value = "事项名称")
    private String matterName;

    /**
     * The status1 to status4 fields count pending, passed, rejected and no-handling-needed
     * students, as their annotations label them.
     */
    @ApiModelProperty(value = "待审核人数")
    private Integer status1;

    @ApiModelProperty(value = "审核通过人数")
    private Integer status2;

    @ApiModelProperty(value = "不通过人数")
    private Integer status3;

    @ApiModelProperty(value = "无需办理人数")
    private Integer status4;

    @ApiModelProperty(value = "学生总人数")
    private Integer studentNum;


}
