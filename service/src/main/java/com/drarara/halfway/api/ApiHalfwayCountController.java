/*
 * Serves the statistics shown on the staff home page of the app. These cover matter handling
 * status, leave counts for a ring chart, per-department status, counts and a paged list for the
 * handling and statistics pages, and an overall chart. Every handler overwrites the userId in the
 * incoming CountParamVO with the authenticated user's id before calling the count service, so a
 * userId sent by the client has no effect. Two handlers also check extra input, and Hutool Assert
 * throws IllegalArgumentException when a check fails.
 */
package com.drarara.halfway.api;

import cn.hutool.core.lang.Assert;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.vo.LineChartVO;
import com.drarara.halfway.service.IHalfwayCountService;
import com.drarara.leave.vo.CountParamVO;
import com.drarara.leave.vo.DeptApproveStatusVO;
import com.drarara.leave.vo.LeaveStudentVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;

import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/halfway/api/leave/count")
@PreAuth("permissionAllV2()")
@AllArgsConstructor
@Api(tags = "api中途离校统计（教职工首页）")
public class ApiHalfwayCountController {

    private final IHalfwayCountService halfwayCountService;

    @GetMapping("getMatterApproveStatus")
    @ApiOperation(value = "获取事项办理统计(app)", notes = "事项办理情况统计使用该接口<br/>" +
            "isApprove = 0：全部事项；isApprove = 1：当前角色允许办理的事项")
    public R<?> getMatterApproveStatus(CountParamVO countParamVO, String isApprove) {
        // notBlank rejects null, empty and whitespace-only values before the user id is even set.
        Assert.notBlank(isApprove, "isApprove 字段不能为空");
        countParamVO.setUserId(AuthUtil.getUserId());
        return R.data(halfwayCountService.queryMatterApproveStatus(countParamVO, isApprove));
    }

    @GetMapping("approveCountPieChart")
    @ApiOperation(value = "离校统计环形图(app)")
    public R<?> getApproveCountPieChart(CountParamVO countParamVO) {
        // Feeds the ring chart; apart from the caller's id, the parameters pass through unchanged.
        countParamVO.setUserId(AuthUtil.getUserId());
        return R.data(halfwayCountService.queryLeaveStudentNum(countParamVO));
    }

    @GetMapping("deptApproveStatusList")
    @ApiOperation(value = "院系办理情况(app)")
    public R<List<DeptApproveStatusVO>> deptApproveStatusList(CountParamVO countParamVO) {
        countParamVO.setUserId(AuthUtil.getUserId());
        return R.data(halfwayCountService.queryDeptApproveStatusApp(countParamVO));
    }

    @GetMapping("handleDetailCount")
    @ApiOperation(value = "离校事项办理页面统计（app）", notes = "点击首页下方的办理按钮")
    public R<Map<String, String>> handleDetailCount(CountParamVO countParamVO) {
        countParamVO.setUserId(AuthUtil.getUserId());
        // The user id has already been set, but a missing matterId still stops the request here,
        // before the service runs.
        Assert.notNull(countParamVO.getMatterId(), "事项id不能为空");
        return R.data(halfwayCountService.queryAPPApproveCount(countParamVO));
    }


    @GetMapping("approveCountLineChart")
    @ApiOperation(value = "总体办理情况柱状图(app)")
    public R<LineChartVO> approveCountLineChart(CountParamVO countParamVO) {
        countParamVO.setUserId(AuthUtil.getUserId());
        return R.data(halfwayCountService.queryApproveCountLineChartApp(countParamVO));
    }

    @GetMapping("/countDetails")
    @ApiOperation(value = "离校统计页面列表（app）", notes = "点击首页环形图")
    public R<IPage<LeaveStudentVO>> handleDetails(CountParamVO countParamVO, Query query) {
        countParamVO.setUserId(AuthUtil.getUserId());
        return R.data(halfwayCountService.queryAPPApprovePage(Condition.getPage(query), countParamVO));
    }
}
