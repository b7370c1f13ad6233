/*
 * Declares the flow-index service over FlowIndex entities: a paged VO query, a save returning int,
 * and FlowIndexVO lookups by flow, batch or student id.
 */
package com.drarara.leave.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.leave.entity.FlowIndex;
import com.drarara.leave.vo.FlowIndexVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicService;

/**
 * 流程事务 服务类
 *
 */
public interface IFlowIndexService extends BasicService<FlowIndex> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param flowIndex
	 * @return
	 */
	IPage<FlowIndexVO> selectFlowIndexPage(IPage<FlowIndexVO> page, FlowIndexVO flowIndex);

	int saveFlowIndex(FlowIndex flowIndex);

	/**
	 * Both ids are Strings here, while the later lookups take Long ids.
	 */
	List<FlowIndexVO> selectFlowIndexByFlowId(String id,String batchId);

	/**
	 * One-argument overload that takes no batchId.
	 */
	List<FlowIndexVO> selectFlowIndexByFlowId(String id);

	/**
	 * Returns a single FlowIndexVO for one student and matter pair.
	 */
	FlowIndexVO getFlowMatterDetail(Long studentId, Long matterId);

	List<FlowIndexVO> getMattersByBatchIdOrStudentId(Long batchId, Long studentId);

	List<FlowIndexVO> selectFlowAndMatter(Long batchId);

}
