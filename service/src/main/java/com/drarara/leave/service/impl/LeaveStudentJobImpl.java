package com.drarara.leave.service.impl;

import com.drarara.leave.mapper.LeaveStudentJobMapper;
import com.drarara.leave.service.ILeaveStudentJob;

import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 定时任务处理类
 *
 */
@Service
public class LeaveStudentJobImpl implements ILeaveStudentJob {
	private static final Logger log = LoggerFactory.getLogger(LeaveStudentJobImpl.class);
	@Autowired
	private LeaveStudentJobMapper leaveStudentJobMapper;
	/**
	 * These counters are static and shared by every batchId, so the cycle position carries over
	 * between batches and calls; getJobByBatchId is synchronized, as every request moves them.
	 */
	private static Integer collegeNum = -1;
	private static Integer requestNum = 1;
	private static Integer requestAllNum = 0;

	/**
	 * 获取需要定时处理的数据：先查询三次全部数据，之后每个学院依次各查询三次，所有学院查询完后重复
	 */
	@Override
	public synchronized List<Map<String, Object>> getJobByBatchId(Long batchId) {
		List<Map<String, Object>> collegeList = leaveStudentJobMapper.getLeaveStudentCollegeByBatchId(batchId);
		// With two colleges, calls 1–3 return all data, 4–6 college 0, 7–9 college 1, and call 10
		// returns all data again. A batch with no college always returns all data.
		if (collegeNum == -1 || collegeNum >= collegeList.size()) {
			if (collegeList.isEmpty() || requestAllNum == 0 || requestAllNum % 3 != 0) {
				requestAllNum++;
				return leaveStudentJobMapper.getJobByBatchId(batchId);
			} else {
				collegeNum = 0;
				requestAllNum = 0;
			}
		}
		Map<String, Object> collegeMap = collegeList.get(collegeNum);
		// The third call for a college moves on to the next one, and the following call restarts
		// the count at 1.
		if (requestNum % 3 == 0) {
			collegeNum++;
			requestNum = 1;
		} else {
			requestNum++;
		}
		return leaveStudentJobMapper.getCollegeJobByBatchId(Long.parseLong(collegeMap.get("id").toString()), batchId);
	}

}
