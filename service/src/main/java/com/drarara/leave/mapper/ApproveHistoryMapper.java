package com.drarara.leave.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.leave.entity.ApproveHistory;
import com.drarara.leave.vo.ApproveHistoryVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 归档 Mapper 接口
 */
public interface ApproveHistoryMapper extends BaseMapper<ApproveHistory> {

	/**
	 * 自定义分页
	 *
	 * @param page 分页参数
	 * @param approveHistory 归档
	 * @return List<ApproveHistoryVO>
	 */
	List<ApproveHistoryVO> selectApproveHistoryPage(IPage<ApproveHistoryVO> page, @Param("query") ApproveHistoryVO approveHistory);

}
