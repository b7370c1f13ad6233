package com.drarara.leave.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.leave.dto.FlowDTO;
import com.drarara.leave.entity.Flow;
import com.drarara.leave.vo.ApiMattersVO;
import com.drarara.leave.vo.FlowVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.tool.api.R;

/**
 * 离校流程 服务类
 *
 */
public interface IFlowService extends BasicService<Flow> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param flow
	 * @return
	 */
	IPage<FlowVO> selectFlowPage(IPage<FlowVO> page, FlowVO flow);

	/**
	 * 新增流程
	 * @param flowDTO
	 * @return
	 */
	Flow saveFlow(FlowDTO flowDTO);

	/**
	 * 编辑流程
	 * @param flowDTO
	 * @return
	 */
	Flow updateFlow(FlowDTO flowDTO);

	R getListByKeyword(String keyword);

	/**
	 * 获取离校流程信息
	 * @param flowId
	 * @param batchId
	 * @return
	 */
	R getFlowDetailList(String flowId, String batchId);

	List<ApiMattersVO> getMatterListByRoleList(List<Long> roleIdList);

	/**
	 * Takes only flowId, unlike getFlowDetailList, which also takes batchId. Both use String ids,
	 * whereas getFlowInfo and getFlowMatterInfo take Longs.
	 */
	R getFlowIndexDetailList(String flowId);

	R getFlowInfo(Long flowId);

	R getFlowMatterInfo(Long flowId,Long matterId);

}
