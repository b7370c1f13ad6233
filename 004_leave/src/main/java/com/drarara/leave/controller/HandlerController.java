/*
 * Offers two POST endpoints that trigger the service's automatic approval, either overall or for
 * one batch, and return its boolean outcome as the response status.
 */
package com.drarara.leave.controller;

import cn.hutool.core.util.StrUtil;

import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.leave.service.IHandlerService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import lombok.AllArgsConstructor;

import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 定时通用审批功能
 **/
@RestController
@AllArgsConstructor
@RequestMapping("/handler")
@Api(value = "离校定时任务", tags = "离校定时任务接口")
public class HandlerController {
    private final IHandlerService handlerService;

    @PostMapping("/autoApprove")
    @ApiOperationSupport(order = 1)
    @ApiOperation(value = "通用自动审批", notes = "通用自动审批")
    public R<?> autoApprove() {
        return R.status(handlerService.autoApprove());
    }
    @PostMapping("/autoApproveByBatch")
    @ApiOperationSupport(order = 2)
    @ApiOperation(value = "通用自动审批指定批次", notes = "通用自动审批指定批次")
    public R<?> autoApproveByBatch(@RequestParam("batchId") String batchId) {
        // StrUtil.isBlank is true for null, empty or whitespace-only text, so batchId=" " is
        // refused here. A missing parameter never gets this far, because @RequestParam is required
        // by default and Spring rejects the request first.
        if(StrUtil.isBlank(batchId)){
            return R.fail("批次id不能为空");
        }
        return R.status(handlerService.autoApproveByBatch(batchId));
    }
}
