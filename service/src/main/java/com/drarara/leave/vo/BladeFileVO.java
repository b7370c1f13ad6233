/*
 * Attachment record as returned to clients. It holds the id, the stored link and domain, the
 * stored and original names, the extension and the size. Lombok generates the accessors.
 */
package com.drarara.leave.vo;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

import lombok.Data;

/**
 * 附件记录 视图实体类
 */
@Data
@ApiModel(value = "BladeFileVO对象", description = "附件记录")
public class BladeFileVO implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Written as a JSON string so large ids keep every digit in JavaScript clients.
	 */
	@JsonSerialize(using = ToStringSerializer.class)
	@ApiModelProperty(value = "附件id")
	private Long id;

	/**
	 * Link and domain are kept as separate fields; nothing here joins them into one address.
	 */
	@ApiModelProperty(value = "附件地址")
	private String link;

	@ApiModelProperty(value = "附件域名")
	private String domain;

	@ApiModelProperty(value = "附件名称")
	private String name;

	@ApiModelProperty(value = "附件原名")
	private String originalName;

	@ApiModelProperty(value = "附件拓展名")
	private String extension;

	@ApiModelProperty(value = "附件大小")
	private Long attachSize;
}
