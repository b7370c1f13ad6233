/*
 * Exposes the app endpoints for handling leaving-school matters: paged and counted student lists
 * for one matter, submitting an approval result, reading approval history, and listing the matters
 * a student has under the caller's roles. Each handler checks its required inputs with Hutool
 * Assert, which throws on a failed check, then hands off to one of three services and wraps the
 * result in R. Role-scoped lookups read the logged-in user from AuthUtil. The role-alias variant
 * first narrows that user's role list to one checked role.
 */
package com.drarara.leave.api;

import cn.hutool.core.lang.Assert;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.leave.entity.Approve;
import com.drarara.leave.service.IApproveHistoryService;
import com.drarara.leave.service.IApproveService;
import com.drarara.leave.service.ILeaveStudentService;
import com.drarara.leave.vo.ApiApproveVO;
import com.drarara.leave.vo.ApproveHistoryVO;
import com.drarara.leave.vo.MatterApproveVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.tool.api.R;
import org.springblade.system.cache.SysCache;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 离校手续办理 控制器
 **/
@Slf4j
@AllArgsConstructor
@RestController
@RequestMapping("/v1/api/leave/procedures")
@PreAuth("permissionAllV2()")
@Api(value = "离校手续", tags = "app 离校手续接口")
public class ApiLeaveProceduresController {


    /**
     * Injected through the Lombok constructor; these services hold all query and update logic, and
     * the handlers only check input and wrap results.
     */
    private final ILeaveStudentService leaveStudentService;
    private final IApproveService approveService;
    private final IApproveHistoryService approveHistoryService;

    @GetMapping("/handleDetails")
    @ApiOperation(value = "离校事项办理列表（app）", notes = "点击首页下方的办理按钮")
    public R<IPage<ApiApproveVO>> handleDetails(Query query, ApiApproveVO apiApproveVO) {
        // Matter id is the only required filter; Condition.getPage turns the Query paging
        // parameters into a page object, which the service fills.
        Assert.notNull(apiApproveVO.getMatterId(), "事项id不能为空");
        return R.data(leaveStudentService.queryAPPApprovePage(Condition.getPage(query), apiApproveVO));
    }

    @GetMapping("/handleDetailCount")
    @ApiOperation(value = "离校事项办理页面统计（app）", notes = "点击首页下方的办理按钮")
    public R<Map<String, String>> handleDetailCount(ApiApproveVO apiApproveVO) {
        Assert.notNull(apiApproveVO.getMatterId(), "事项id不能为空");
        return R.data(leaveStudentService.queryAPPApproveCount(apiApproveVO));
    }

    @PostMapping("/approve")
    @ApiOperation(value = "提交离校事项审核(app)", notes = "app 离校事项审核接口")
    public R<Boolean> approve(@RequestBody Approve approve) {
        // All three fields are required before submitApprove runs; a missing one aborts the
        // request with an IllegalArgumentException, so no approval is submitted.
        Assert.notNull(approve.getStudentId(), "学生id 不能为空");
        Assert.notNull(approve.getMatterId(), "事项id 不能为空");
        Assert.notNull(approve.getApproveStatus(), "审批状态不能为空");
        return R.data(approveService.submitApprove(approve));
    }

    @GetMapping("/getHistoryByMatterId")
    @ApiOperation(value = "获取指定学生指定事项审批历史")
    public R<List<ApproveHistoryVO>> getHistoryByMatterId(Long studentId, Long matterId) {
        // Unlike the other handlers, neither id is checked here; both go straight to the history
        // service.
        return R.data(approveHistoryService.listVOByMatter(studentId, matterId));
    }

    @GetMapping("/getMattersByStudentId")
    @ApiOperation(value = "获取指定学生离校流程审批详情(app)", notes = "搜索后点击学生调用，返回当前用户下所有角色可以审批的事项列表")
    public R<List<MatterApproveVO>> getMattersByStudentId(Long studentId, String approveStatus) {
        Assert.notNull(studentId, "学生id 不能为空");
        return R.data(approveService.queryMatterApproveVO(studentId, approveStatus, AuthUtil.getUser()));
    }

    @GetMapping("/getMattersByStudentIdRole")
    @ApiOperation(value = "获取指定学生离校流程审批详情(需要传入角色别名)(app)", notes = "搜索后点击学生调用，返回 roleAlias 角色下可以审批的事项列表")
    public R<List<MatterApproveVO>> getMattersByStudentId(Long studentId, String approveStatus, String roleAlias) {
        Assert.notNull(studentId, "学生id 不能为空");
        // Resolves the alias through the system cache; a blank result fails the next check with
        // the alias error.
        String roleId = SysCache.getRoleIdByAlias(roleAlias);
        Assert.notBlank(roleId, "角色别名错误");
        BladeUser currentUser = AuthUtil.getUser();
        // The caller may only pick a role they hold. For example, roleId "3" against a user role
        // list "1, 3,5" splits and trims to [1, 3, 5] and passes, while "4" fails with the same
        // message as an unknown alias.
        Assert.isTrue(StrUtil.splitTrim(currentUser.getRoleId(), ',').contains(roleId), "角色别名错误");
        // Overwrites the comma-separated role list on the current user object with just the
        // checked role. The user fetched again below is passed to the same lookup that the general
        // variant uses.
        currentUser.setRoleId(roleId); // 设置角色
        // 根据指定角色搜索当前用户可以进行审批的事项列表
        return R.data(approveService.queryMatterApproveVO(studentId, approveStatus, AuthUtil.getUser()));
    }

    @GetMapping("/handleDetailsByMessage")
    @ApiOperation(value = "离校事项办理列表（app消息）", notes = "消息跳转用")
    public R<IPage<ApiApproveVO>> handleDetailsByMessage(Query query, ApiApproveVO apiApproveVO) {
        // No matter id check here, unlike handleDetails; the apiApproveVO filters go to the
        // message-specific page query as sent.
        return R.data(leaveStudentService.queryAPPApprovePageByMessage(Condition.getPage(query), apiApproveVO));
    }
}
