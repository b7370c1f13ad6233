package com.drarara.leave.api;

import io.swagger.annotations.Api;

import org.springblade.core.boot.ctrl.BladeController;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * @description 离校事项审批api
 **/
@RestController
@RequestMapping("/v1/api/leave/approve")
@Api(value = "离校事项审批", tags = "离校事项审批接口")
public class ApiApproveController extends BladeController {

}
