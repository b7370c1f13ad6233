/*
 * Serves the student-list endpoints of the app: a student's own matter approvals, a keyword search
 * over students, and a scan check that returns a batch id. For the first and last endpoints,
 * identity comes from AuthUtil rather than from request data. The last two take AES-encrypted
 * input that the framework decrypts before the method runs. The services do the lookups, while
 * this class only validates input and wraps results in R.
 */
package com.drarara.halfway.api;

import cn.hutool.core.lang.Assert;

import com.alibaba.fastjson.JSONObject;
import com.drarara.halfway.entity.HalfwayApprove;
import com.drarara.halfway.service.IHalfwayApproveService;
import com.drarara.halfway.service.IHalfwayStudentService;
import com.drarara.halfway.vo.HalfwayStudentVO;
import com.drarara.leave.vo.MatterApproveVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import lombok.AllArgsConstructor;

import org.springblade.core.api.crypto.annotation.crypto.ApiCrypto;
import org.springblade.core.api.crypto.annotation.decrypt.ApiDecryptAes;
import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/halfway/api/leave/leavestudent")
@PreAuth("permissionAllV2()")
@AllArgsConstructor
@Api(value = "中途离校学生名单", tags = "api中途离校学生名单接口")
public class ApiHalfwayStudentController extends BladeController {

    private final IHalfwayApproveService approveService;
    private final IHalfwayStudentService halfwayStudentService;

    @GetMapping("getMyMatterApprove")
    @ApiOperation(value = "获取我的事项办理列表（pc+app）", notes = "为了保险起见还是加上审批状态的筛选条件吧，万一又要了呢")
    public R<List<MatterApproveVO>> getMyMatterApprove(HalfwayApprove approve) {
        // This overwrites any studentId sent by the client, so a student sees only their own
        // matters. It runs before the asserts, so the second check tests the authenticated id.
        approve.setStudentId(AuthUtil.getUserId());
        Assert.notNull(approve.getHalfwayBatchId(), "批次id 不能为空");
        // Fails when no user id can be obtained from the auth context.
        Assert.notNull(approve.getStudentId(), "用户身份获取失败");
        return R.data(approveService.queryMatterApproveViewByStu(approve));
    }

    @GetMapping("/getListByKeyword")
    @ApiOperation(value = "搜一搜（app）", notes = "搜一搜学生信息，只查询前十条数据，加密哒~")
    @ApiCrypto
    public R<List<HalfwayStudentVO>> getListByKeyword(@ApiDecryptAes String keyword) {
        return R.data(halfwayStudentService.listByKeywordTop10(keyword));
    }

    @GetMapping("checkAndGetHalfWayBatch")
    @ApiOperation(value = "扫一扫（app）", notes = "校验学生是否是管理的学生，返回0表示不通过，反之表示为所在批次id")
    public R<String> checkAndGetHalfWayBatch(@ApiDecryptAes JSONObject jsonObject) {
        // The "type" key carries the role alias used for the check.
        String roleAlias = jsonObject.getString("type");
        Assert.notBlank(roleAlias, "角色别名不能为空");
        Long userId = AuthUtil.getUserId();
        // studentId is read from the same payload. Per the operation notes, the service answers
        // "0" when the check fails and the batch id otherwise.
        return R.data(halfwayStudentService.checkAndGetHalfWayBatch(roleAlias, userId, jsonObject.getLong("studentId")));
    }
}
