/*
 * Chooses which job list to return for a batch by cycling through shared static counters. Three
 * calls return the whole batch's jobs, then each college listed for the batch is served for three
 * calls in turn, and then the cycle repeats.
 */
package com.drarara.leave.service.impl;

import com.drarara.leave.mapper.LeaveStudentJobMapper;
import com.drarara.leave.service.ILeaveStudentJob;

import java.util.List;
import java.util.Map;

import lombok.extern.slf4j.Slf4j;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Slf4j
@Service
public class LeaveStudentJobImpl implements ILeaveStudentJob {

    @Autowired
    private LeaveStudentJobMapper leaveStudentJobMapper;

    //记录当前学院在列表中的下标
    private static Integer collegeNum = -1;

    //记录当前学院已处理的请求次数
    private static Integer requestNum = 1;

    private static Integer requestAllNum = 0;

    // synchronized: the counters are shared by every request to this singleton.
    @Override
    public synchronized List<Map<String, Object>> getJobByBatchId(Long batchId) {
        //先得到所有学院
        List<Map<String,Object>> collegeList = leaveStudentJobMapper.getLeaveStudentCollegeByBatchId(batchId);
        // Trace: the first three calls raise requestAllNum from 0 to 1, 2 and 3, each returning
        // the full list. The fourth call sees 3, sets collegeNum to 0 and serves college 0. The
        // same happens once collegeNum reaches the list size after the last college.
        if (collegeNum == -1 || collegeNum >= collegeList.size()){
            //如果一轮请求结束以后（collegeNum >= length）执行以下代码
            if (requestAllNum == 0 || requestAllNum%3 != 0){
                requestAllNum++;
                return leaveStudentJobMapper.getJobByBatchId(batchId);
            }else {
                //所有学院循环结束之后，且请求计数满3次，将值赋值为0
                collegeNum = 0;
                requestAllNum = 0;
            }

        }
        if (collegeList.isEmpty()){
            return leaveStudentJobMapper.getJobByBatchId(batchId);
        }
        Map<String,Object>  collegeMap = collegeList.get(collegeNum);
        if (requestNum % 3 == 0){
            //如果3次请求后，开始下一个学院的请求
            collegeNum++;
            //请求次数重置
            requestNum = 1;
        }else {
            requestNum++;
        }
        List<Map<String, Object>> jobList = leaveStudentJobMapper.getCollegeJobByBatchId(Long.parseLong(collegeMap.get("id").toString()) ,batchId);
        return jobList;


    }
}
