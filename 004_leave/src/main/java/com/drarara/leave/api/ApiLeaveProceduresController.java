/*
 * Handles the app side of leave procedures: paging students for a matter, submitting an approval
 * decision, and reading a student's matter statuses and approval history. Required ids are checked
 * with Hutool asserts, which throw IllegalArgumentException before any service call. Two endpoints
 * return a student's matter approvals together with the current user. The role-aware one first
 * resolves a role alias, checks it against the caller's own roles and sets it as the user's single
 * role id.
 */
package com.drarara.leave.api;

import cn.hutool.core.lang.Assert;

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
import io.swagger.annotations.ApiParam;

import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.Func;
import org.springblade.system.cache.SysCache;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/v1/api/leave/procedures")
@AllArgsConstructor
@Slf4j
@Api(value = "离校手续", tags = "app 离校手续接口")
public class ApiLeaveProceduresController {

    private final ILeaveStudentService leaveStudentService;
    private final IApproveService approveService;
    private final IApproveHistoryService approveHistoryService;


    @GetMapping("/handleDetails")
    @ApiOperation(value = "离校事项办理列表", notes = "app离校事项办理列表接口")
    public R<IPage<ApiApproveVO>> handleDetails(Query query, ApiApproveVO apiApproveVO) {
        // Paging values from Query become a page object, and matterId is the only required filter.
        Assert.notNull(apiApproveVO.getMatterId(), "事项id不能为空");
        return R.data(leaveStudentService.queryAPPApprovePage(Condition.getPage(query), apiApproveVO));
    }

    @PostMapping("/approve")
    @ApiOperation(value = "提交离校事项审核", notes = "app 离校事项审核接口")
    public R<Boolean> approve(@RequestBody Approve approve) {
        // Student, matter and approval status must all be present. Other fields of the body are
        // passed on as sent.
        Assert.notNull(approve.getStudentId(), "学生id 不能为空");
        Assert.notNull(approve.getMatterId(), "事项id 不能为空");
        Assert.notNull(approve.getApproveStatus(), "审批状态不能为空");
        // The service's boolean result is returned as data rather than as a status.
        return R.data(approveService.submitApprove(approve));
    }

    /**
     * 获取指定学生指定事项的审批详情
     *
     * @param studentId 学生id
     * @param matterId  事项id
     * @return R
     */
    @GetMapping("/getMattersApprove")
    @ApiOperation(value = "获取指定学生指定事项审批详情", notes = "传入学生id")
    @Deprecated
    public R<Map<String, Object>> getMattersApprove(@ApiParam(value = "学生id", required = true) Long studentId,
                                                   @ApiParam(value = "事项Id", required = true) Long matterId) {
        // Marked @Deprecated but still mapped and callable. The required flags in @ApiParam only
        // affect the Swagger docs, so missing ids arrive as null.
        return R.data(leaveStudentService.queryMatterStatusAndStuInfo(studentId, matterId));
    }


    /**
     * 获取对象事项审核历史记录
     *
     * @param studentId 学生id
     * @param matterId  事项id
     */
    @GetMapping("/getHistoryByMatterId")
    @ApiOperation("获取指定学生指定事项审批历史")
    public R<List<ApproveHistoryVO>> getHistoryByMatterId(Long studentId, Long matterId) {
        // No ids are asserted here; both go to the history service as received, and either may be
        // null.
        return R.data(approveHistoryService.listVOByMatter(studentId, matterId));
    }

    @GetMapping("/getMattersByStudentId")
    @ApiOperation("获取指定学生离校流程审批详情")
    public R<List<MatterApproveVO>> getMattersByStudentId(Long studentId, String approveStatus) {
        Assert.notNull(studentId, "学生id 不能为空");
        // approveStatus is optional and is forwarded with the current user.
        return R.data(approveService.queryMatterApproveVO(studentId, approveStatus, SecureUtil.getUser()));
    }


    @GetMapping("/getMattersByStudentIdRole")
    @ApiOperation("获取指定学生离校流程审批详情(需要传入角色别名)")
    public R<List<MatterApproveVO>> getMattersByStudentId(Long studentId, String approveStatus, String roleAlias) {
        Assert.notNull(studentId, "学生id 不能为空");
        // The alias is looked up in the role cache. If it maps to no id, the next assert fails
        // with the same message as a role the user lacks.
        String roleId = SysCache.getRoleIdByAlias(roleAlias);
        Assert.notBlank(roleId, "角色别名错误");
        BladeUser currentUser = SecureUtil.getUser();
        // The user's role id may list several ids separated by commas. For example, "3,7" becomes
        // ["3","7"], so an alias resolving to "7" passes while one resolving to "9" is rejected.
        Assert.isTrue(Func.toStrList(currentUser.getRoleId()).contains(roleId), "角色别名错误");
        // The current user's role id is replaced by the single chosen id before the query.
        currentUser.setRoleId(roleId);
        return R.data(approveService.queryMatterApproveVO(studentId, approveStatus, SecureUtil.getUser()));
    }

}
