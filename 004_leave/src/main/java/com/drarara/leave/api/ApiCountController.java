/*
 * Serves the staff home-page statistics. Each counting endpoint binds query filters from request
 * parameters into a CountParamVO, overwrites its user id with the logged-in user's id, and hands
 * it to the count service, whose result is wrapped in R. Two endpoints deal with roles instead:
 * one lists the caller's roles minus the teacher role, and one returns the menu codes for a given
 * role id.
 */
package com.drarara.leave.api;

import cn.hutool.core.lang.Assert;

import com.drarara.basedata.vo.LineChartVO;
import com.drarara.leave.service.ICountService;
import com.drarara.leave.vo.CountParamVO;
import com.drarara.leave.vo.DeptApproveStatusVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;

import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.system.cache.SysCache;
import org.springblade.system.entity.Role;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@AllArgsConstructor
@RequestMapping("v1/api/leave/count")
@Api(tags = "api离校统计（教职工首页）")
public class ApiCountController {

    private final ICountService countService;

    /**
     * 获取事项办理统计
     */
    @GetMapping("getMatterApproveStatus")
    @ApiOperation(value = "获取事项办理统计(app)", notes = "isApprove = 0：全部事项<br/>isApprove = 1：当前角色允许办理的事项")
    public R<?> getMatterApproveStatus(CountParamVO countParamVO, String isApprove) {
        // Hutool's Assert throws IllegalArgumentException when isApprove is null, empty or
        // whitespace, so the service never receives a blank flag. Per the API notes, 0 means all
        // matters and 1 means the matters the current role may handle.
        Assert.notBlank(isApprove, "isApprove 字段不能为空");
        // The user id is always taken from the security context, so any userId sent in the request
        // is replaced before the service sees it.
        countParamVO.setUserId(SecureUtil.getUserId());
        return R.data(countService.queryMatterApproveStatus(countParamVO, isApprove));
    }

    /**
     * 获取整体办理情况
     */
    @GetMapping("approveCount")
    @ApiOperation("整体办理情况(app)")
    public R<?> getApproveCount(CountParamVO countParamVO) {
        countParamVO.setUserId(SecureUtil.getUserId());
        return R.data(countService.queryLeaveStudentNum(countParamVO));
    }

    @ApiOperation("总体办理情况柱状图")
    @GetMapping("approveCountLineChart")
    public R<LineChartVO> approveCountLineChart(CountParamVO countParamVO) {
        countParamVO.setUserId(SecureUtil.getUserId());
        return R.data(countService.queryApproveCountLineChart(countParamVO));
    }


    /**
     * 院系办理情况总览(app端)
     */
    @ApiOperation("院系办理情况")
    @GetMapping("deptApproveStatusList")
    public R<List<DeptApproveStatusVO>> deptApproveStatusList(CountParamVO countParamVO) {
        countParamVO.setUserId(SecureUtil.getUserId());
        return R.data(countService.queryDeptApproveStatusApp(countParamVO));
    }

    /**
     * 获取当前用户的角色列表
     * 排除教工角色
     */
    @GetMapping("getRoleList")
    @ApiOperation("获取当前用户角色列表(app)")
    public R<List<Role>> getRoleList() {
        BladeUser user = SecureUtil.getUser();
        // The user's role id string may hold several ids, and the cache turns them into Role
        // objects.
        List<Role> roleList = SysCache.getRoleByIds(user.getRoleId());
        // Roles whose alias equals "teacher" are dropped. Putting the literal first avoids a
        // null-pointer on a role with no alias.
        List<Role> resultList = roleList.stream().filter(role -> !"teacher".equals(role.getRoleAlias())).collect(Collectors.toList());
        return R.data(resultList);
    }

    /**
     * 获取指定角色的菜单列表
     */
    @GetMapping("getRoleMenuCode")
    @ApiOperation("获取用户菜单code(app)")
    public R<List<String>> getRoleMenuList(CountParamVO countParamVO) {
        // Only roleId is read from the bound VO, and a missing roleId fails here with
        // IllegalArgumentException. Unlike the counting endpoints, no user id is set.
        Assert.notNull(countParamVO.getRoleId(),"角色id 不能为空");
        return R.data(countService.getRoleMenuList(countParamVO.getRoleId()));
    }

}
