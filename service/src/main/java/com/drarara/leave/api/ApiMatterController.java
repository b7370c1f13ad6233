/*
 * Serves two app endpoints for leave matters: reference data for one student's matter, and the
 * plain matter entity. Both pass the request to IMatterService and wrap the result in R.
 */
package com.drarara.leave.api;

import cn.hutool.core.lang.Assert;

import com.drarara.leave.entity.Matter;
import com.drarara.leave.service.IMatterService;
import com.drarara.leave.vo.MatterDetailVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import lombok.AllArgsConstructor;

import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 离校事项 控制器
 **/
@RestController
@AllArgsConstructor
@RequestMapping("/v1/api/leave/matter")
@PreAuth("permissionAllV2()")
@Api(tags = "app离校事项接口")
public class ApiMatterController {


    private final IMatterService matterService;


    @GetMapping("getMyDetailResource")
    @ApiOperation(value = "获取事项参考数据")
    public R<MatterDetailVO> getDetailResource(Long studentId, Long matterId) {
        // Both ids are required; Hutool Assert throws IllegalArgumentException before the service
        // is called.
        Assert.notNull(studentId, "学生id 不能为空");
        Assert.notNull(matterId, "事项id 不能为空");

        return R.data(matterService.queryDetailResource(studentId, matterId));
    }

    @GetMapping("getMatter")
    @ApiOperation(value = "获取事项")
    public R<Matter> getMatterVO(Long matterId) {
        // The id goes to getById without a null check, unlike getDetailResource above.
        return R.data(matterService.getById(matterId));
    }
}
