/*
 * Backs the app's urging screens for the leave process. Each endpoint passes its request
 * parameters to the urge-handle service and wraps the returned list in R, and @ApiLog records
 * every call. The department and major lists are keyed by a matter id. The class and student lists
 * take no matter id and are described as being for counsellors.
 */
package com.drarara.leave.api;

import cn.hutool.core.util.StrUtil;

import com.drarara.leave.service.IUrgeHandleService;
import com.drarara.leave.vo.ApiUrgeHandleClassStudentVO;
import com.drarara.leave.vo.ApiUrgeHandleClassVO;
import com.drarara.leave.vo.ApiUrgeHandleDeptMajorVO;
import com.drarara.leave.vo.ApiUrgeHandleDeptVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.List;

import lombok.AllArgsConstructor;

import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * @description: APP 离校流程催办
 */
@RestController
@AllArgsConstructor
@RequestMapping("/v1/api/leave/flowcount")
@PreAuth("permissionAllV2()")
@Api(tags = "app 离校流程催办")
public class ApiFlowCountController {

    private final IUrgeHandleService urgeHandleService;

    /**
     * 根据事项id获取催办院系列表
     * @param mattersId
     */
    @ApiLog(value = "根据事项id获取催办院系列表")
    @GetMapping("/getUrgeHandleDeptListByMatterId")
    @ApiOperation(value = "根据事项id获取催办院系列表")
    public R<List<ApiUrgeHandleDeptVO>> getRemindDeptListByMatterId(@RequestParam("mattersId") Long mattersId,@RequestParam(value = "keyword",required = false)String keyword){
        // mattersId is required, so Spring rejects a request without it before this method runs.
        // keyword is optional and reaches the service as null when absent.
        List<ApiUrgeHandleDeptVO> result = urgeHandleService.getUrgeHandleDeptListByMatterId(mattersId,keyword);
        return R.data(result);
    }

    /**
     * 根据事项id专业id获取催办专业列表
     *
     * @param mattersId   事项id
     * @param collegeId   学院id
     * @param keyword     关键字
     * @return 套壳R(催办专业列表)
     */
    @ApiLog(value = "根据事项id专业id获取催办专业列表")
    @GetMapping("/getUrgeHandleMajorListByMatterId")
    @ApiOperation(value = "根据事项id专业id获取催办专业列表")
    public R<List<?>> getUrgeHandleMajorListByMatterId(
            @RequestParam("mattersId") Long mattersId,
            @RequestParam(value = "collegeId",required = false)Long collegeId,
            @RequestParam(value = "keyword",required = false)String keyword) {
        // collegeId and keyword are both optional and are forwarded as null when missing.
        List<ApiUrgeHandleDeptMajorVO> result = urgeHandleService.getUrgeHandleMajorListByMatterIdDeptId(mattersId, collegeId, keyword);
        return R.data(result);
    }

    /**
     * 获取催办班级列表（辅导员使用）
     */
    @ApiLog(value = "获取催办班级列表（辅导员使用）")
    @GetMapping("/getUrgeHandleClassList")
    @ApiOperation(value = "获取催办班级列表（辅导员使用）")
    public R<List<?>> getUrgeHandleClassList(){
        // Takes no parameters, so the service alone decides which classes come back.
        List<ApiUrgeHandleClassVO> result = urgeHandleService.getUrgeHandleClassList();
        return R.data(result);
    }

    /**
     * 获取催办学生级列表(辅导员使用)
     * @param classId   班级id
     * @param keyword   关键字
     */
    @ApiLog(value = "获取催办学生级列表(辅导员使用)")
    @GetMapping("/getUrgeHandleStudentList")
    @ApiOperation(value = "获取催办学生级列表(辅导员使用)")
    public R<List<?>> getUrgeHandleStudentList(@ApiParam("classId") String classId,@ApiParam("keyword") String keyword){
        // classId arrives as text. A blank or missing value becomes null; otherwise Long.valueOf
        // parses it, so a non-numeric value such as "12a" throws NumberFormatException. @ApiParam
        // only documents the parameters, and Spring binds them by name.
        List<ApiUrgeHandleClassStudentVO> result = urgeHandleService.getUrgeHandleClassStudentList(StrUtil.isNotBlank(classId)?Long.valueOf(classId):null,keyword);
        return R.data(result);
    }

}
