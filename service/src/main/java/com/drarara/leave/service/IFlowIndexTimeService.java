package com.drarara.leave.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.leave.entity.FlowIndexTime;
import com.drarara.leave.vo.FlowIndexTimeVO;
import com.drarara.leave.vo.FlowIndexVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicService;

/**
 * 流程事务时间 服务类
 *
 */
public interface IFlowIndexTimeService extends BasicService<FlowIndexTime> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param flowIndexTime
	 * @return
	 */
	IPage<FlowIndexTimeVO> selectFlowIndexTimePage(IPage<FlowIndexTimeVO> page, FlowIndexTimeVO flowIndexTime);

	/**
	 * Takes the batch id and the FlowIndexVO list whose times are set. Returns a boolean, not a count.
	 */
	boolean updateIndexTime(Long batchId, List<FlowIndexVO> flowIndexList);
}
