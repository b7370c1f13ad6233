/*
 * Declares a single lookup returning rows as maps for a batch id.
 */
package com.drarara.leave.service;

import java.util.List;
import java.util.Map;

/**
 * 离校学生信息服务接口
 *
 */
public interface ILeaveStudentJob {
	List<Map<String, Object>> getJobByBatchId(Long batchId);
}
