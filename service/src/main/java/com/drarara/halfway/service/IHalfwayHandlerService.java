package com.drarara.halfway.service;

import com.drarara.halfway.entity.HalfwayApprove;
import com.drarara.halfway.entity.HalfwayApproveHistory;

import java.util.List;

/**
* @Description: 处理服务
*/
public interface IHalfwayHandlerService {
	/**
	* @Description: 自动审核
	* @Param: []
	* @return: boolean
	*/
	boolean autoApprove();

	/**
	 * 根据批次，自动审核
	 * @param batchId
	 * @return
	 */
	boolean autoApproveByBatch(String batchId);

	/**
	 * 根据参数自动审核
	 * @param batchId
	 * @param studentId
	 * @param matterId
	 * @return
	 */
	boolean autoApproveByStu(String batchId, String studentId, String matterId);

	/**
	 * 半路请假事务批量保存逻辑
	 * @param saveList
	 * @param updateList
	 * @param historyList
	 */
	void saveBatch(List<HalfwayApprove> saveList,List<HalfwayApprove> updateList, List<HalfwayApproveHistory> historyList);
}
