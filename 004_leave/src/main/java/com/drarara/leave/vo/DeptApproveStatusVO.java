/*
 * Holds one department or major row of leave-approval progress for JSON output: graduate head
 * count, finished and unfinished counts with their rates as text, and a per-matter count map.
 * Lombok @Data generates the accessors, equals, hashCode and toString.
 */
package com.drarara.leave.vo;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import io.swagger.annotations.ApiModelProperty;

import java.util.Map;

import lombok.Data;

import org.springblade.core.mp.basic.NumNullJsonSerializer;

@Data
public class DeptApproveStatusVO {

    /**
     * Long ids are written as JSON strings by ToStringSerializer, so JavaScript clients keep every
     * digit past 2^53; a null id is written by NumNullJsonSerializer instead.
     */
    @ApiModelProperty(value = "院系id")
    @JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
    private Long deptId;
    @ApiModelProperty(value = "事项id")
    @JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
    private Long matterId;
    @ApiModelProperty(value = "专业名称")
    private String majorName;
    @ApiModelProperty(value = "院系名称")
    private String deptName;
    @ApiModelProperty(value = "专业id")
    @JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
    private Long majorId;
    @ApiModelProperty(value = "离校学生人数（毕业生人数）")
    private Integer leaveStudentNum;
    @ApiModelProperty(value = "完成人数")
    private Integer finishNum;
    @ApiModelProperty(value = "未完成人数")
    private Integer notFinishNum;
    /**
     * Rates are held as text, so whoever fills these fields decides their formatting.
     */
    @ApiModelProperty(value = "完成率")
    private String finishRate;
    @ApiModelProperty(value = "未完成率")
    private String notFinishRate;

    /**
     * Maps a matter id to a handling count; Jackson writes the Long keys as JSON object field
     * names.
     */
    @ApiModelProperty(value = "事项办理人数")
    private Map<Long, Integer> matterNumMap;


}
