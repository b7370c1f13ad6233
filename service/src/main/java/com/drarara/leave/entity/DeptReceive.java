/*
 * Maps a row of leave_dept_receive, which records for each class whether graduation certificates
 * were received and how many were issued, with numberIssued kept as a String. The class has no
 * @EqualsAndHashCode, so Lombok's @Data equals and hashCode compare only these three fields and
 * ignore the inherited ones.
 */
package com.drarara.leave.entity;

import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

import org.springblade.core.mp.basic.TenantBasicEntity;

/**
 * DeptReceive实体
 */
@Data
@TableName("leave_dept_receive")
@ApiModel(value = "DeptReceive对象", description = "院系毕业证领取")
public class DeptReceive extends TenantBasicEntity {
    /**
     * Serialization version id, which applies only if the inherited entity chain is serializable.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 班级id
     */
    @ApiModelProperty(value = "班级id")
    @JsonSerialize(using = ToStringSerializer.class)
    private Long classId;
    /**
     * 是否领取
     */
    @ApiModelProperty(value = "是否领取")
    private String isReceive;
    /**
     * 发放数量
     */
    @ApiModelProperty(value = "已发放毕业证数量")
    private String numberIssued;


}
