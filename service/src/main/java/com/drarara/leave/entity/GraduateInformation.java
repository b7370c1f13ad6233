/*
 * MyBatis-Plus entity mapped to table leave_graduate_information, holding one graduate's
 * destination, employment, contact, bank, archive-mailing and leaving details, with shared columns
 * inherited from BasicEntity. Lombok @Data generates the accessors, and equals/hashCode also
 * compare the superclass fields. Jackson writes studentId as a JSON string, so ids above 2^53 keep
 * their exact digits in JavaScript clients, and a null id goes through BaseDataNullJsonSerializer.
 */
package com.drarara.leave.entity;

import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.basedata.config.BaseDataNullJsonSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.BasicEntity;
import org.springframework.format.annotation.DateTimeFormat;

/**
 * GraduateInformation实体类
 *
 */
	@Data
	@EqualsAndHashCode(callSuper = true)
	@TableName("leave_graduate_information")
	@ApiModel(value = "GraduateInformation对象", description = "毕业生信息")
	public class GraduateInformation extends BasicEntity implements Serializable {

	/**
	 * Fixed at 1L so instances serialized earlier still deserialize after compatible field
	 * changes; changing it makes those streams fail with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;


		/**
		* 学生id
		*/
		@ApiModelProperty(value = "学生id")
		@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
		private Long studentId;
		/**
		* 毕业去向
		*/
		@ApiModelProperty(value = "毕业去向")
		private String graduationPredict;
		/**
		* 就业状况
		*/
		@ApiModelProperty(value = "就业状况")
		private String jobStatus;
		/**
		* 就业单位性质
		*/
		@ApiModelProperty(value = "就业单位性质")
		private String companyType;
		/**
		* 就业单位名称
		*/
		@ApiModelProperty(value = "就业单位名称")
		private String company;
		/**
		* 紧急联系人
		*/
		@ApiModelProperty(value = "紧急联系人")
		private String emergencyPerson;
		/**
		* 紧急联系人电话
		*/
		@ApiModelProperty(value = "紧急联系人电话")
		private String emergencyTel;
		/**
		* 是否就业网登记
		*/
		@ApiModelProperty(value = "是否就业网登记")
		private String isRegister;
		/**
		* 微信
		*/
		@ApiModelProperty(value = "微信")
		private String wechat;
		/**
		* QQ
		*/
		@ApiModelProperty(value = "QQ")
		private String qq;
		/**
		* 联系电话
		*/
		@ApiModelProperty(value = "联系电话")
		private String personalTel;
		/**
		* 银行卡号
		*/
		@ApiModelProperty(value = "银行卡号")
		private String bankNumber;
		/**
		* 家庭地址
		*/
		@ApiModelProperty(value = "家庭地址")
		private String familyAddress;
		/**
		* 家庭详细地址
		*/
		@ApiModelProperty(value = "家庭详细地址")
		private String familyDetailAddress;
		/**
		* 就业省市
		*/
		@ApiModelProperty(value = "就业省市")
		private String employProvince;
		/**
		* 去向说明
		*/
		@ApiModelProperty(value = "去向说明")
		private String remark;
		/**
		* 待就业原因
		*/
		@ApiModelProperty(value = "待就业原因")
		private String waitJobReason;
		/**
		* 档案去向
		*/
		@ApiModelProperty(value = "档案去向")
		private String archivesPredict;
		/**
		* 档案邮寄地址
		*/
		@ApiModelProperty(value = "档案邮寄地址")
		private String archivesPostAddress;
		/**
		* 报到证邮寄地址
		*/
		@ApiModelProperty(value = "报到证邮寄地址")
		private String registerPostAddress;
		/**
		* 单位地址
		*/
		@ApiModelProperty(value = "单位地址")
		private String companyAddress;
		/**
		* 是否需要就业指导
		*/
		@ApiModelProperty(value = "是否需要就业指导")
		private String isNeedGuidance;
		/**
		* 最期望得到的帮助
		*/
		@ApiModelProperty(value = "最期望得到的帮助")
		private String expectHelpContent;
		/**
		* 银行名称
		*/
		@ApiModelProperty(value = "银行名称")
		private String bankName;

		/**
		 * Like the other yes/no fields here, this is a String rather than a Boolean, so the
		 * accepted values are whatever the callers store.
		 */
		@ApiModelProperty(value = "是否退还校园卡余额")
		private String isReturn;

		/**
		 * String flag for whether the graduation certificate was received; no values are checked
		 * in this class.
		 */
		@ApiModelProperty(value = "是否收到毕业证")
		private String isReceiveGraduate;

		/**
		 * String flag for whether the degree certificate was received; no values are checked in
		 * this class.
		 */
		@ApiModelProperty(value = "是否收到学位证")
		private String isReceiveDegree;

		@ApiModelProperty(value = "离校日期")
		@DateTimeFormat(pattern = "yyyy-MM-dd")
		@JsonFormat(pattern = "yyyy-MM-dd")
		private Date leaveDate;
		/**
		* 租户ID
		*/
		@ApiModelProperty(value = "租户ID")
		private String tenantId;


}
