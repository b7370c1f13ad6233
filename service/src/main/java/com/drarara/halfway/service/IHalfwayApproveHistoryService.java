package com.drarara.halfway.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.halfway.entity.HalfwayApprove;
import com.drarara.halfway.entity.HalfwayApproveHistory;
import com.drarara.halfway.vo.HalfwayApproveHistoryVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicService;

/**
 * getHistoryByMatterId takes three Longs in the order batch, student, matter. Swapping them still
 * compiles but queries the wrong rows.
 */
public interface IHalfwayApproveHistoryService extends BasicService<HalfwayApproveHistory> {
	

	/**
	 * 请假审核记录自定义分页
	 *
	 * @param page
	 * @param leaveApproveHistory
	 * @return
	 */
	IPage<HalfwayApproveHistoryVO> selectHalfwayApproveHistoryPage(IPage<HalfwayApproveHistoryVO> page, HalfwayApproveHistoryVO leaveApproveHistory);

	/**
	* @Description: 根据matterId , studentId, batchId查询历史
	* @Param: [halfwayBatchId, studentId, matterId]
	* @return: java.util.List<com.drarara.halfway.entity.HalfwayApproveHistory>
	*/
	List<HalfwayApproveHistory> getHistoryByMatterId(Long halfwayBatchId, Long studentId, Long matterId);

	/**
	* @Description: 待办转为审核历史
	* @Param: [approve]
	* @return: com.drarara.halfway.entity.HalfwayApproveHistory
	*/
	HalfwayApproveHistory approve2History(HalfwayApprove approve);
}
