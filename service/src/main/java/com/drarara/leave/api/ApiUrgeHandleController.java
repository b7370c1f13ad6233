/*
 * Exposes app endpoints that send urge reminders to students, grouped by college, major, class or
 * individual id. Each handler passes its request parameters unchanged to IUrgeHandleService and
 * returns the Integer count that the service reports. @ApiLog records each call under its own
 * label.
 */
package com.drarara.leave.api;

import com.drarara.leave.service.IUrgeHandleService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import lombok.AllArgsConstructor;

import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 催办 控制器
 **/
@RestController
@AllArgsConstructor
@RequestMapping("/v1/api/leave/urgehandle")
@PreAuth("permissionAllV2()")
@Api(value = "离校催办", tags = "app 离校催办")
public class ApiUrgeHandleController {


    private final IUrgeHandleService urgeHandleService;

    @ApiLog("院系催办")
    @PostMapping("/handleCollege")
    @ApiOperation(value = "院系催办")
    public R<Integer> handleCollege(@RequestParam("mattersId") Long mattersId, @RequestParam("collegeIds") String collegeIds, @RequestParam(value = "approveStatus", required = false) String approveStatus, @RequestParam("sendTypes") String sendTypes) {
        // approveStatus is optional and reaches the service as null when absent; Spring requires
        // the matter id, college ids and send types.
        Integer urgeCount = urgeHandleService.handleCollege(mattersId, collegeIds, approveStatus, sendTypes);

        return R.data(urgeCount);
    }

    @ApiLog("专业催办")
    @PostMapping("/handleMajor")
    @ApiOperation(value = "专业催办")
    public R<Integer> handleMajor(@RequestParam("mattersId") Long mattersId, @RequestParam("majorIds") String majorIds, @RequestParam(value = "approveStatus", required = false) String approveStatus, @RequestParam("sendTypes") String sendTypes) {
        // Same parameter rules as handleCollege, with major ids in place of college ids.
        Integer urgeCount = urgeHandleService.handleMajor(mattersId, majorIds, approveStatus, sendTypes);

        return R.data(urgeCount);
    }

    @ApiLog("班级催办")
    @PostMapping("/handleClass")
    @ApiOperation(value = "班级催办")
    public R<Integer> handleClass(@RequestParam("classIds") String classIds, @RequestParam("sendTypes") String sendTypes) {
        // Class and student urges take no matter id or approval status, only the target ids and
        // the send types as strings.
        Integer urgeCount = urgeHandleService.handleClass(classIds, sendTypes);

        return R.data(urgeCount);
    }

    @ApiLog("学生催办")
    @PostMapping("/handleStudent")
    @ApiOperation(value = "学生催办")
    public R<Integer> handleStudent(@RequestParam("studentIds") String studentIds, @RequestParam("sendTypes") String sendTypes) {
        // The student ids arrive as one string and are not parsed in this controller.
        Integer urgeCount = urgeHandleService.handleStudent(studentIds, sendTypes);

        return R.data(urgeCount);
    }
}
