/*
 * Exposes the app endpoints for handling leave-school matters: a paged list of approval records,
 * the matters one student has that the caller may approve, submitting one approval, and the
 * approval history of one matter. Each handler first checks its required ids with Hutool's Assert.
 * Assert throws IllegalArgumentException with the given message, so the service is never reached
 * on missing input. Valid requests go straight to the approve or history service, and the result
 * is wrapped in R.data.
 */
package com.drarara.halfway.api;

import cn.hutool.core.lang.Assert;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.halfway.entity.HalfwayApprove;
import com.drarara.halfway.entity.HalfwayApproveHistory;
import com.drarara.halfway.service.IHalfwayApproveHistoryService;
import com.drarara.halfway.service.IHalfwayApproveService;
import com.drarara.leave.vo.ApiApproveVO;
import com.drarara.leave.vo.MatterApproveVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import lombok.AllArgsConstructor;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * The PreAuth expression sits on the type, so it is evaluated before every handler in this class.
 */
@RestController
@RequestMapping("/halfway/api/leave/procedures")
@PreAuth("permissionAllV2()")
@AllArgsConstructor
@Api(value = "app 中途离校", tags = "app 中途离校")
public class ApiHalfwayApproveController extends BladeController {

    /**
     * Injected through the Lombok-generated constructor and used by the first three endpoints.
     */
    private final IHalfwayApproveService approveService;
    /**
     * Used only by the history endpoint.
     */
    private final IHalfwayApproveHistoryService historyService;

    @ApiOperationSupport(order = 1)
    @GetMapping("/handleDetails")
    @ApiOperation(value = "离校事项办理列表（app）", notes = "点击首页下方的办理按钮。必须[halfwayBatchId,matterId]")
    public R<IPage<ApiApproveVO>> handleDetails(Query query, ApiApproveVO apiApproveVO) {
        // Only matterId is checked here; halfwayBatchId is passed to the service as received, even
        // when absent.
        Assert.notNull(apiApproveVO.getMatterId(), "事项id不能为空");
        // Condition.getPage turns the Query into a MyBatis-Plus page object that the service
        // fills.
        return R.data(approveService.queryAppApprovePage(Condition.getPage(query), apiApproveVO));
    }

    @ApiOperationSupport(order = 2)
    @GetMapping("/getMattersByStudentId")
    @ApiOperation(value = "获取指定学生离校流程审批详情(app)", notes = "搜索后点击学生调用，返回当前用户下所有角色可以审批的事项列表。必须[halfwayBatchId,studentId]")
    public R<List<MatterApproveVO>> getMattersByStudentId(HalfwayApprove approve) {
        Assert.notNull(approve.getHalfwayBatchId(), "批次id 不能为空");
        Assert.notNull(approve.getStudentId(), "学生id 不能为空");
        return R.data(approveService.queryMatterApproveVO(approve));
    }

    @ApiOperationSupport(order = 3)
    @PostMapping("approve")
    @ApiOperation(value = "提交离校事项审核(app)", notes = "app 离校事项审核接口。必须[halfwayBatchId,studentId,matterId,approveStatus]")
    public R<Boolean> submitApprove(@RequestBody HalfwayApprove approve) {
        Assert.notNull(approve.getHalfwayBatchId(), "批次id 不能为空");
        Assert.notNull(approve.getStudentId(), "学生id 不能为空");
        Assert.notNull(approve.getMatterId(), "事项id 不能为空");
        Assert.notNull(approve.getApproveStatus(), "审批状态不能为空");
        return R.data(approveService.submitApprove(approve));
    }

    @ApiOperationSupport(order = 4)
    @GetMapping("/getHistoryByMatterId")
    @ApiOperation(value = "获取指定学生指定事项审批历史", notes = "必须[halfwayBatchId,studentId,matterId]")
    public R<List<HalfwayApproveHistory>> getHistoryByMatterId(Long halfwayBatchId, Long studentId, Long matterId) {
        Assert.notNull(halfwayBatchId, "批次id 不能为空");
        Assert.notNull(studentId, "学生id 不能为空");
        Assert.notNull(matterId, "事项id 不能为空");
        return R.data(historyService.getHistoryByMatterId(halfwayBatchId, studentId, matterId));
    }

}
