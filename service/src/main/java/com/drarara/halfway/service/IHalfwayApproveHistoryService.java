package com.drarara.halfway.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.halfway.entity.HalfwayApprove;
import com.drarara.halfway.entity.HalfwayApproveHistory;
import com.drarara.halfway.vo.HalfwayApproveHistoryVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicService;

/**
 * getHistoryByMatterId takes three Longs in the order matter, student, batch. Swapping them still
 * compiles but queries the wrong rows. Other methods here take batch before student.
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
	* @Param: [matterId, studentId, batchId]
	* @return: java.util.List<com.drarara.halfway.entity.HalfwayApproveHistory>
	*/
	List<HalfwayApproveHistory> getHistoryByMatterId(Long matterId, Long studentId, Long batchId);

	/**
	* @Description: 待办转为审核历史
	* @Param: [approve]
	* @return: com.drarara.halfway.entity.HalfwayApproveHistory
	*/
	HalfwayApproveHistory approve2History(HalfwayApprove approve);
}
