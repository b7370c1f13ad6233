package com.drarara.leave.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.leave.entity.FlowIndexTime;
import com.drarara.leave.vo.FlowIndexTimeVO;

import java.util.List;

/**
 * 流程索引时间记录表 Mapper 接口
 *
 */
public interface FlowIndexTimeMapper extends BaseMapper<FlowIndexTime> {

	/**
	 * 自定义分页
	 */
	List<FlowIndexTimeVO> selectFlowIndexTimePage(IPage page, FlowIndexTimeVO flowIndexTime);

}
