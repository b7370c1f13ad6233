/*
 * Serves paging, saving and detail lookup for leave notice settings under messageConfig, behind
 * the class-level PreAuth rule permissionAllV2(). Each handler hands its input to
 * IMessageConfigService and wraps what comes back in R. The page and submit handlers also carry
 * ApiLog, so those calls are logged under the given titles.
 */
package com.drarara.leave.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.leave.entity.MessageConfig;
import com.drarara.leave.service.IMessageConfigService;
import com.drarara.leave.vo.MessageConfigVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import javax.validation.Valid;

import lombok.AllArgsConstructor;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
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
 * 离校消息通知配置 控制器
 */
@RestController
@AllArgsConstructor
@RequestMapping("messageConfig")
@PreAuth("permissionAllV2()")
@Api(value = "离校消息通知配置", tags = "离校消息通知配置接口")
public class MessageConfigController extends BladeController {

	/**
	 * The only state, injected by the constructor and shared across requests.
	 */
	private final IMessageConfigService messageConfigService;

	/**
	 * 分页 离校消息通知配置
	 */
    @ApiLog("自定义分页 离校消息通知配置")
	@GetMapping("/page")
	@ApiOperation(value = "分页", notes = "传入messageConfig")
	public R<IPage<MessageConfigVO>> page(MessageConfigVO messageConfig, Query query) {
		// Paging fields come from Query through Condition.getPage; the bound VO fields are the
		// filter for the service's custom page query.
		IPage<MessageConfigVO> pages = messageConfigService.selectMessageConfigPage(Condition.getPage(query), messageConfig);
		return R.data(pages);
	}




	/**
	 * 新增或修改 离校消息通知配置
	 */
    @ApiLog("新增或修改 离校消息通知配置")
	@PostMapping("/submit")
	@ApiOperation(value = "新增或修改", notes = "传入messageConfig")
	public R<Boolean> submit(@Valid @RequestBody MessageConfig messageConfig) {
		// R.status turns the saveOrUpdate boolean into the response's success flag rather than its
		// data.
		return R.status(messageConfigService.saveOrUpdate(messageConfig));
	}


	/**
	 * 获取详情
	 */
	@GetMapping("detail")
	@ApiOperation(value = "详情",notes = "传入id")
	public R<MessageConfig> getDetail(Long id){
		// The id is passed on without a check here, so a missing parameter reaches queryDetail as
		// null.
		return R.data(messageConfigService.queryDetail(id));
	}


}
