/*
 * Declares three batch-keyed lookups, each returning its results as a list of string-keyed maps.
 */
package com.drarara.leave.mapper;

import java.util.List;
import java.util.Map;

public interface LeaveStudentJobMapper {
    List<Map<String, Object>> getJobByBatchId(Long batchId);

    /**
     * Takes the college id before the batch id.
     */
    List<Map<String, Object>> getCollegeJobByBatchId(Long collegeId, Long batchId);

    List<Map<String, Object>> getLeaveStudentCollegeByBatchId(Long batchId);
}
