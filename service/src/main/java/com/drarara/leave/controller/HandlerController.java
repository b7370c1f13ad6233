/*
 * Exposes POST endpoints that trigger leave-school batch tasks on demand. These are automatic
 * approval across batches or for one batch, and progress reminders to students and staff who have
 * not finished. Handlers delegate directly to IHandlerService or IMessageService.
 */
package com.drarara.leave.controller;

import cn.hutool.core.util.StrUtil;

import com.drarara.leave.service.IHandlerService;
import com.drarara.leave.service.IMessageService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import lombok.AllArgsConstructor;

import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@AllArgsConstructor
@RequestMapping("/handler")
@Api(value = "离校定时任务", tags = "离校定时任务接口")
@PreAuth("permissionAllV2()")
public class HandlerController {

    private final IHandlerService handlerService;

    private final IMessageService messageService;

    /**
     * 通用自动审批
     */
    @PostMapping("/autoApprove")
    @ApiOperation(value = "通用自动审批", notes = "通用自动审批")
    public R<?> autoApprove(){
        return R.status(handlerService.autoApprove());
    }


    /**
     * 通用自动审批指定批次
     */
    @PostMapping("/autoApproveByBatch")
    @ApiOperation(value = "通用自动审批指定批次", notes = "通用自动审批指定批次")
    public R<?> autoApproveByBatch(@RequestParam(value = "batchId") String batchId){
        // StrUtil.isBlank rejects null, empty and whitespace-only ids, so the service is never
        // called without a usable batch id.
        if (StrUtil.isBlank(batchId)){
            return R.fail("批次id不能为空");
        }

        return R.status(handlerService.autoApproveByBatch(batchId));
    }

    @PostMapping("/sendNotCompStuMsg")
    @ApiOperation( " 给未办结离校手续的学生 发送未办结离校手续办理进度提醒")
    public R<?> sendNotCompStuMsg(){
        // R.data returns whatever the message service reports rather than a boolean status.
        return R.data(messageService.sendNotCompStuMsg());
    }

    @PostMapping("/sendNotCompTeaMsg")
    @ApiOperation("给业务办人员 发送 未办结离校手续办理进度提醒")
    public R<?> sendNotCompTeaMsg(){
        return R.data(messageService.sendNotCompTeaMsg());
    }


}
