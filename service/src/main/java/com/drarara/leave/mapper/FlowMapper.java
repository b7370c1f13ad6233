/*
 * MyBatis-Plus mapper for Flow rows that adds a paged FlowVO query, a keyword search returning
 * ApiFlowVO, and a matter lookup by role ids.
 */
package com.drarara.leave.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.leave.entity.Flow;
import com.drarara.leave.vo.ApiFlowVO;
import com.drarara.leave.vo.ApiMattersVO;
import com.drarara.leave.vo.FlowVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 离校流程维护表 Mapper 接口
 *
 */
public interface FlowMapper extends BaseMapper<Flow> {

	/**
	 * 自定义分页
	 */
	List<FlowVO> selectFlowPage(IPage page, @Param("query") FlowVO flow);

	/**
	 * Bound as "query" in the XML, not as keyword.
	 */
	List<ApiFlowVO> getListByKeyword(@Param("query") String keyword);

	/**
	 * The role ids reach the mapped statement under the name list.
	 */
	List<ApiMattersVO> getMatterListByRoleList(@Param("list") List<Long> roleList);
}
