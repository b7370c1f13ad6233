/*
 * Serves the leaving-student list endpoints for pc and app. The caller's own leave record, matter
 * list and status counts are keyed by AuthUtil's current user id, and other endpoints look up any
 * student by id or keyword. Several parameters arrive through the ApiCrypto/ApiDecryptAes
 * annotations rather than as plain values. isStudentRole checks the student id, the caller, the
 * cached student and the scan type, in that order, and only for a tutor compares the student's
 * class with the classes the caller leads.
 */
package com.drarara.leave.api;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.lang.Assert;
import cn.hutool.core.util.StrUtil;

import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.entity.Class;
import com.drarara.basedata.entity.Student;
import com.drarara.leave.service.IApproveService;
import com.drarara.leave.service.ILeaveStudentService;
import com.drarara.leave.vo.LeaveStudentVO;
import com.drarara.leave.vo.MatterApproveVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import lombok.AllArgsConstructor;

import org.springblade.core.api.crypto.annotation.crypto.ApiCrypto;
import org.springblade.core.api.crypto.annotation.decrypt.ApiDecryptAes;
import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 离校名单 控制器
 **/
@RestController
@AllArgsConstructor
@RequestMapping("/v1/api/leave/leavestudent")
@PreAuth("permissionAllV2()")
@Api(value = "离校名单", tags = "app 离校名单接口")
public class ApiLeaveStudentController extends BladeController {


    private final ILeaveStudentService leaveStudentService;

    private final IApproveService approveService;

    @GetMapping("getMyLeaveInfo")
    @ApiOperation(value = "获取我的离校基本信息（pc+app）")
    public R<LeaveStudentVO> getMyLeaveInfo() {
        // The caller's user id is passed where getLeaveStudentInfo below takes a student id.
        return R.data(leaveStudentService.getLeaveStudentInfo(AuthUtil.getUserId()));
    }

    @GetMapping("/getLeaveStudentInfo")
    @ApiOperation(value = "获取离校学生信息（pc+app）")
    @ApiCrypto
    public R<LeaveStudentVO> getLeaveStudentInfo(@ApiParam(value = "学生id", required = true) @ApiDecryptAes String studentId) {
        // A blank id returns a success wrapper with null data instead of an error; a non-numeric
        // id makes Long.valueOf throw NumberFormatException.
        if (StrUtil.isBlank(studentId)) {
            return R.data(null);
        }
        LeaveStudentVO studentVO = leaveStudentService.getLeaveStudentInfo(Long.valueOf(studentId));
        return R.data(studentVO);
    }

    @GetMapping("countMyNotPass")
    @ApiOperation(value = "统计我的未办理完成事项数（pc）")
    public R<Integer> countMyNotPass() {
        return R.data(approveService.countNotPassMatterNum(AuthUtil.getUserId()));
    }

    @GetMapping("getMyMatterApprove")
    @ApiOperation(value = "获取我的事项办理列表（pc+app）", notes = "为了保险起见还是加上审批状态的筛选条件吧，万一又要了呢")
    public R<List<MatterApproveVO>> getMyMatterApprove(String approveStatus) {
        return R.data(approveService.queryMatterApproveView(AuthUtil.getUserId(), approveStatus));
    }

    @GetMapping("countMyMatterStatusNum")
    @ApiOperation(value = "统计我的各个状态事项个（pc）", notes = "但是前端大神并没有使用这个接口，而是直接在前端统计了，保留吧")
    public R<Map<String, String>> countMyMatterStatusNum() {
        return R.data(leaveStudentService.countApproveStatusNum(AuthUtil.getUserId()));
    }

    /**
     * app 版本的学生批量处理对象查询，关键字搜索
     */
    @GetMapping("/getListByKeyword")
    @ApiOperation(value = "app 根据学生姓名/学号等关键字查询学生信息 - 全部", notes = "关键字")
    @ApiCrypto
    public R<List<LeaveStudentVO>> getListByKeyword(@ApiDecryptAes String keyword) {
        // A null batch id is passed here; the overload below, on another path, takes both the
        // query key and the batch id from a bound LeaveStudentVO.
        return R.data(leaveStudentService.getListByKeyword(keyword, null));
    }

    @GetMapping("/getListByKeywordAndBatch")
    @ApiOperation(value = "app 根据学生姓名/学号等关键字查询学生信息 - 全部", notes = "关键字")
    @ApiCrypto
    public R<List<LeaveStudentVO>> getListByKeyword(LeaveStudentVO leaveStudentVO) {
        return R.data(leaveStudentService.getListByKeyword(leaveStudentVO.getQueryKey(), leaveStudentVO.getBatchId()));
    }

    @GetMapping("/getLeaveStudentCollege")
    @ApiOperation(value = "app 获取所有离校学生的院系")
    public R<?> getAllLeaveStudentCollege() {
        return R.data(leaveStudentService.getAllLeaveStudentCollege());
    }

    @GetMapping("/isStudentRole")
    @ApiOperation(value = "辅导员扫学生，验证是否是所带学生", notes = "辅导员扫学生，验证是否是所带学生")
    public R<?> isStudentRole(@ApiParam(value = "学生id", required = true) @RequestParam("studentId") String studentId, @ApiParam(value = "'tutor':辅导员 'teacher':业务老师", required = true) @RequestParam("type") String type) {
        // Each failed precondition returns R.fail with its own message rather than throwing, so
        // the client can tell which step stopped the scan.
        if (StrUtil.isBlank(studentId)) {
            return R.fail("studentId 为空");
        }
        Long userId = AuthUtil.getUserId();
        if (userId == null) {
            return R.fail("用户信息获取失败");
        }
        Student student = BaseCache.getBaseStudentById(Long.valueOf(studentId));
        if (Objects.isNull(student)) {
            return R.fail("学生信息获取失败");
        }
        // StrUtil.equals is exact and case-sensitive, so any type other than "tutor" (e.g.
        // "teacher", null or "Tutor") passes once the student exists; only tutors get the class
        // check.
        if (!StrUtil.equals("tutor", type)) {
            return R.success("业务老师扫码通过");
        }


        Long classId = student.getClassId();
        List<Class> classes = leaveStudentService.queryLeaveStudentClass(userId);
        // Collects the ids of the caller's classes so that membership is one set lookup. For
        // example, with classes 10 and 12, a student in class 12 passes and one in class 11 fails.
        Set<Long> set = new HashSet<>();
        if (CollUtil.isEmpty(classes)) {
            return R.fail("当前老师未获取带班信息");
        }
        classes.forEach(c -> set.add(c.getId()));
        if (!set.contains(classId)) {
            return R.fail("该学生不在你所带的班级中");
        }
        return R.success("辅导员扫学生扫码通过");
    }

    @GetMapping("/selectClassListByTeacherId")
    @ApiOperation(value = "获取教师所带班级[离校]", notes = "获取教师所带班级[离校]")
    public R<List<Class>> selectClassListByTeacherId() {
        Long userId = AuthUtil.getUserId();
        // Unlike isStudentRole, a missing user id throws here through Assert instead of returning
        // R.fail.
        Assert.notNull(userId, "用户身份获取失败");
        List<Class> list = leaveStudentService.queryLeaveStudentClass(userId);
        return R.data(list);
    }

}
