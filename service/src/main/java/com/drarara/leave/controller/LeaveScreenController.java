/*
 * Supplies the leave-school dashboard with employment-status share data for one batch, delegating
 * to ILeaveStudentJob and wrapping the rows in R.
 */
package com.drarara.leave.controller;

import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.leave.service.ILeaveStudentJob;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;

import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@AllArgsConstructor
@RequestMapping("/leaveScreen")
@PreAuth("permissionAllV2()")
@Api(value = "离校大屏", tags = "离校大屏接口")
public class LeaveScreenController{

    private ILeaveStudentJob iLeaveStudentJob;

    @ApiLog(value = "获取指定批次就业状况占比轮播接口数据")
    @GetMapping(value = "/getJobByBatchId")
    @ApiOperationSupport(order = 1)
    @ApiOperation(value = "获取指定批次就业状况占比轮播接口数据", notes = "")
    public R getJobByBatchId(Long batchId) {

        // A missing batchId yields an empty list instead of a query, so the dashboard gets an
        // empty result rather than an error.
        if (batchId == null) {
            return R.data(new ArrayList<>());
        }

        List<Map<String, Object>> mapList = iLeaveStudentJob.getJobByBatchId(batchId);

        return R.data(mapList);

    }

}
