package com.drarara.leave.service;

/**
 * 任务处理服务
 *
 */
public interface IHandlerService {

	/**
	 * 离校事项自动审核
	 */
	boolean autoApprove();


	/**
	 * 离校事项自动审核(按批次)
	 * @param batchId
	 * @return
	 */
    boolean autoApproveByBatch(String batchId);
}
