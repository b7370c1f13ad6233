/*
 * Describes how one matter in a graduation report was handled: its id, name, handling time and
 * place.
 */
package com.drarara.leave.vo;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;

import lombok.Data;

import org.springframework.format.annotation.DateTimeFormat;

@Data
@ApiModel(value = "毕业报告事项办理情况", description = "毕业报告事项办理情况")
public class ApiGraduateMattersVO {

    @ApiModelProperty(value="事项id")
    @JsonSerialize(using= ToStringSerializer.class)
    private Long mattersId;

    @ApiModelProperty(value="事项名称")
    private String mattersName;

    /**
     * Only minute precision is kept both ways: Spring parses request text with DateTimeFormat and
     * Jackson writes JSON with JsonFormat. So 14:05:30 appears as 14:05, and with no timezone
     * given Jackson formats in UTC.
     */
    @ApiModelProperty(value="办理时间")
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm")
    private Date approveTime;

    @ApiModelProperty(value="办理地址")
    private String address;
}
