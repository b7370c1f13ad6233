/*
 * Serves the staff home-page statistics for the app. Most endpoints bind query parameters into a
 * CountParamVO, overwrite its userId with the logged-in user's id, and pass it to the count
 * service, returning the result in R. For those endpoints the user id always comes from the
 * session rather than the request. Two endpoints deal with roles instead: one lists the caller's
 * roles from the system cache, and the other returns menu codes for a supplied role id.
 */
package com.drarara.leave.api;

import cn.hutool.core.lang.Assert;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.vo.LineChartVO;
import com.drarara.leave.service.ICountService;
import com.drarara.leave.vo.CountParamVO;
import com.drarara.leave.vo.DeptApproveStatusVO;
import com.drarara.leave.vo.LeaveStudentVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;

import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.tool.api.R;
import org.springblade.system.cache.SysCache;
import org.springblade.system.entity.Role;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * @description: 离校统计API
 */
@RestController
@AllArgsConstructor
@RequestMapping("v1/api/leave/count")
@PreAuth("permissionAllV2()")
@Api(tags = "api离校统计（教职工首页）")
public class ApiCountController {

    private final ICountService countService;

    /**
     * 获取事项办理统计（app）
     * @param countParamVO
     * @param isApprove 1 当前角色允许办理的事项；0 全部事项
     * @return R
     */
    @GetMapping("getMatterApproveStatus")
    @ApiOperation(value = "获取事项办理统计(app)", notes = "事项办理情况统计使用该接口<br/>isApprove = 0：全部事项；isApprove = 1：当前角色允许办理的事项")
    public R<?> getMatterApproveStatus(CountParamVO countParamVO, String isApprove) {
        // Hutool's Assert throws IllegalArgumentException when isApprove is null, empty or
        // whitespace, so the service is never reached without it.
        Assert.notBlank(isApprove,"isApprove 字段不能为空");
        // Set after validation and before the service call, so any userId sent by the client is
        // replaced.
        countParamVO.setUserId(AuthUtil.getUserId());
        return R.data(countService.queryMatterApproveStatus(countParamVO, isApprove));
    }

    /**
     * 整体办理情况（app）
     * @param countParamVO
     */
    @GetMapping("approveCount")
    @ApiOperation(value = "整体办理情况(app)")
    public R<?> getApproveCount(CountParamVO countParamVO) {
        // Uses the same service call as approveCountPieChart, so both endpoints return identical
        // data for identical parameters.
        countParamVO.setUserId(AuthUtil.getUserId());
        return R.data(countService.queryLeaveStudentNum(countParamVO));
    }

    /**
     * 离校统计环形图（app）
     * @param countParamVO
     */
    @GetMapping("approveCountPieChart")
    @ApiOperation(value = "离校统计环形图(app)")
    public R<?> getApproveCountPieChart(CountParamVO countParamVO) {
        countParamVO.setUserId(AuthUtil.getUserId());
        return R.data(countService.queryLeaveStudentNum(countParamVO));
    }

    /**
     * 总体办理情况柱状图（app）
     * @param countParamVO
     */
    @GetMapping("approveCountLineChart")
    @ApiOperation(value = "总体办理情况柱状图(app)")
    public R<LineChartVO> approveCountLineChart(CountParamVO countParamVO) {
        countParamVO.setUserId(AuthUtil.getUserId());
        return R.data(countService.queryApproveCountLineChartApp(countParamVO));
    }

    /**
     * 院系办理情况（app）
     * @param countParamVO
     */
    @GetMapping("deptApproveStatusList")
    @ApiOperation(value = "院系办理情况(app)")
    public R<List<DeptApproveStatusVO>> deptApproveStatusList(CountParamVO countParamVO) {
        countParamVO.setUserId(AuthUtil.getUserId());
        return R.data(countService.queryDeptApproveStatusApp(countParamVO));
    }

    /**
     * 获取当前用户角色列表
     */
    @GetMapping("getRoleList")
    @ApiOperation(value = "获取当前用户角色列表(app)")
    public R<List<Role>> getRoleList() {
        // Roles are resolved through SysCache using the role id value carried by the authenticated
        // user.
        BladeUser bladeUser = AuthUtil.getUser();
        List<Role> roleList = SysCache.getRoleByIds(bladeUser.getRoleId());
        // Drops roles whose alias is exactly "teacher". Because the literal is on the left of
        // equals, roles with a null alias are kept instead of causing a failure.
        List<Role> resultList = roleList.stream().filter(r->!"teacher".equals(r.getRoleAlias())).collect(Collectors.toList());
        return R.data(resultList);
    }

    @GetMapping("getRoleMenuCode")
    @ApiOperation(value = "获取用户菜单code(app)")
    public R<List<String>> getRoleMenuList(CountParamVO countParamVO) {
        // Unlike the statistics endpoints, this one never sets userId. The menu codes depend only
        // on the supplied roleId, which must be non-null or an IllegalArgumentException is thrown.
        Assert.notNull(countParamVO.getRoleId(),"角色id 不能为空");
        return R.data(countService.getRoleMenuList(countParamVO.getRoleId()));
    }

    /**
     * 离校统计页面列表（app）环形图点击进入
     * @param countParamVO
     */
    @GetMapping("/countDetails")
    @ApiOperation(value = "离校统计页面列表（app）", notes = "点击首页环形图")
    public R<IPage<LeaveStudentVO>> handleDetails(CountParamVO countParamVO, Query query) {
        countParamVO.setUserId(AuthUtil.getUserId());
        // Condition.getPage turns the paging parameters bound into Query into an IPage, and the
        // service returns the matching page of leave students.
        return R.data(countService.queryAPPApprovePage(Condition.getPage(query), countParamVO));
    }


}
