/*
 * Pairs a list of string-valued title maps with a list of content maps.
 */
package com.drarara.leave.vo;

import java.util.List;
import java.util.Map;

import lombok.Data;

@Data
public class MatterDetailVO {
	private List<Map<String,String>> titleList;
	private List<Map<String,Object>> contentList;
}
