package com.drarara.leave.service;

import com.drarara.common.entity.Wish;
import com.drarara.leave.vo.ApiGraduateReportVO;

/**
 * 毕业报表 服务类
 */
public interface GraduateReportService {

	/**
	 * The report is built for a single student, chosen by studentId.
	 */
	ApiGraduateReportVO getReport(Long studentId);

	/**
	 * The lookup key is the student id, one Wish per call.
	 */
	Wish getWishByStudentId(Long studentId);
}
