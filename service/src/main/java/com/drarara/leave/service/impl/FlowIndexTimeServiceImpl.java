/*
 * Keeps a start and end time for each matter within a batch. Paging is handed to the mapper's
 * custom query. updateIndexTime upserts one row per batch and matter pair and stretches each
 * window to cover whole days.
 */
package com.drarara.leave.service.impl;

import cn.hutool.core.date.DateUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.leave.entity.FlowIndexTime;
import com.drarara.leave.mapper.FlowIndexTimeMapper;
import com.drarara.leave.service.IFlowIndexTimeService;
import com.drarara.leave.vo.FlowIndexTimeVO;
import com.drarara.leave.vo.FlowIndexVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springframework.stereotype.Service;

/**
 * 毕业留校事项管理，服务实现类
 */
@Service
public class FlowIndexTimeServiceImpl extends BasicServiceImpl<FlowIndexTimeMapper, FlowIndexTime> implements IFlowIndexTimeService  {
	/**
	 * 自定义分页
	 * @param page
	 * @param flowIndexTime
	 * @return
	 */
	@Override
	public IPage<FlowIndexTimeVO> selectFlowIndexTimePage(IPage<FlowIndexTimeVO> page, FlowIndexTimeVO flowIndexTime) {
		// The page is passed into the mapper query so paging applies to it. The returned rows
		// become the page's records, and the same page object is returned.
		return page.setRecords(baseMapper.selectFlowIndexTimePage(page, flowIndexTime));
	}

	/**
	 * 更新时间配置
	 * @param batchId
	 * @param flowIndexList
	 * @return
	 */
	@Override
	public boolean updateIndexTime(Long batchId, List<FlowIndexVO> flowIndexList) {
		flowIndexList.forEach(flowIndex -> {
			// Rows are matched on both the batch id and the matter id, so an existing record for
			// the pair is reused rather than duplicated.
			FlowIndexTime flowIndexTime = baseMapper.selectOne(Wrappers.<FlowIndexTime>lambdaQuery()
				.eq(FlowIndexTime::getBatchId,batchId)
				.eq(FlowIndexTime::getMattersId,flowIndex.getMattersId()));
			// When no row exists yet, a new entity is created with only its keys set. saveOrUpdate
			// then inserts it, while a row that was found is updated in place.
			if (flowIndexTime == null){
				flowIndexTime = new FlowIndexTime();
				flowIndexTime.setBatchId(batchId);
				flowIndexTime.setMattersId(Long.valueOf(flowIndex.getMattersId()));
			}
			// Both bounds are widened to whole days. A start of 10:30 becomes 00:00:00 that day,
			// and an end of 10:30 becomes 23:59:59.999, so both boundary dates are included.
			flowIndexTime.setStartTime(DateUtil.beginOfDay(flowIndex.getStartTime()));
			flowIndexTime.setEndTime(DateUtil.endOfDay(flowIndex.getEndTime()));
			flowIndexTime.setIsMust(flowIndex.getIsMust());
			saveOrUpdate(flowIndexTime);
		});
		// True is returned once every item has been handled, including when the list is empty. The
		// boolean from each saveOrUpdate is not inspected.
		return true;
	}
}
