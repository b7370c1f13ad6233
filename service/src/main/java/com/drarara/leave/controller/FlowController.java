/*
 * Exposes REST endpoints for leave flows, and each one wraps its result in R. Simple CRUD goes
 * straight to the MyBatis-Plus service methods. Deleting or disabling a flow is refused while
 * Batch records point to it through their leaveFlow column. saveOrUpdateFlow keeps flow names
 * unique before delegating to saveFlow or updateFlow, and the remaining lookups return whatever R
 * the flow service builds.
 */
package com.drarara.leave.controller;

import cn.hutool.core.lang.Assert;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.leave.dto.FlowDTO;
import com.drarara.leave.entity.Batch;
import com.drarara.leave.entity.Flow;
import com.drarara.leave.service.IBatchService;
import com.drarara.leave.service.IFlowService;
import com.drarara.leave.vo.FlowVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import javax.validation.Valid;

import lombok.AllArgsConstructor;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.Func;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 离校流程表 控制器
 *
 */
@RestController
@AllArgsConstructor
@RequestMapping("/flow")
@Api(value = "离校流程", tags = "离校流程接口")
public class FlowController extends BladeController {

	private IFlowService flowService;

    private IBatchService batchService;

	/**
	 * 离校流程表 详情
	 */
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入flow")
	public R<Flow> detail(Flow flow) {
		// The wrapper is built from the flow's populated fields; MyBatis-Plus getOne with a
		// wrapper throws when more than one row matches, and it yields null data when none match.
		Flow detail = flowService.getOne(Condition.getQueryWrapper(flow));
		return R.data(detail);
	}

	/**
	 * 离校流程表 分页
	 */
	@GetMapping("/list")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入flow")
	public R<IPage<Flow>> list(Flow flow, Query query) {
		// Condition.getPage turns the Query's paging parameters into a page object, and the same
		// entity-derived wrapper filters the rows.
		IPage<Flow> pages = flowService.page(Condition.getPage(query), Condition.getQueryWrapper(flow));
		return R.data(pages);
	}

	/**
	 * 离校流程表 自定义分页
	 */
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入flow")
	public R<IPage<FlowVO>> page(FlowVO flow, Query query) {
		IPage<FlowVO> pages = flowService.selectFlowPage(Condition.getPage(query), flow);
		return R.data(pages);
	}

	/**
	 * 离校流程表 新增
	 */
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入flow")
	public R save(@Valid @RequestBody Flow flow) {
		// R.status turns the boolean from the service into a success or failure response, with no
		// name check made first.
		return R.status(flowService.save(flow));
	}

	/**
	 * 离校流程表 修改
	 */
	@PostMapping("/update")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入flow")
	public R update(@Valid @RequestBody Flow flow) {
		return R.status(flowService.updateById(flow));
	}

	/**
	 * 离校流程表 新增或修改
	 */
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入flow")
	public R submit(@Valid @RequestBody Flow flow) {
		// MyBatis-Plus inserts when the id is empty; otherwise it looks the row up and updates it
		// if found, or inserts if not.
		return R.status(flowService.saveOrUpdate(flow));
	}


	/**
	 * 离校流程表 删除
	 */
	@PostMapping("/remove")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {

        // 判断是否已经被使用
        String[] sids = ids.split(",");
        // Every id is checked before anything is deleted, so one flow in use aborts the whole
        // request; for "3,4", batches using 3 are counted first, then 4.
        for (String id : sids) {
            int count = batchService.count(Wrappers.<Batch>lambdaQuery().eq(Batch::getLeaveFlow, id));
            if (count > 0) {
                return R.fail("流程已经被使用,不能删除！");
            }
        }
		// This is reached only when no batch references any of the ids, and the comma list is
		// parsed again into Longs for the delete.
		return R.status(flowService.removeByIds(Func.toLongList(ids)));
	}

    @PostMapping("/saveFlow")
    @ApiOperationSupport(order = 9)
    @ApiOperation(value = "新增离校流程(自定义)", notes = "传入flowDTO")
    public R saveFlow(@Valid @RequestBody FlowDTO flowDTO) {
        // Delegates directly and returns the service result as data, without the duplicate-name
        // check that saveOrUpdateFlow makes.
        return R.data(flowService.saveFlow(flowDTO));
    }

    @PostMapping("/saveOrUpdateFlow")
    @ApiOperationSupport(order = 9)
    @ApiOperation(value = "新增或修改离校流程", notes = "传入flowDTO")
    public R saveOrUpdateFlow(@Valid @RequestBody FlowDTO flowDTO) {
        //新增时，判断重复
        if (flowDTO.getId() == null) {
            // On creation, any existing flow with the same name blocks the insert.
            int cnt = flowService.count(Wrappers.<Flow>lambdaQuery().eq(Flow::getFlowName, flowDTO.getFlowName()));
            if (cnt > 0) {
                return R.fail("该流程名称已存在，不能重复");
            }
            return R.data(flowService.saveFlow(flowDTO));
        } else {
            // On update, the flow's own id is excluded, so keeping its name passes, but renaming
            // flow 5 to a name held by flow 7 fails.
            int cnt = flowService.count(Wrappers.<Flow>lambdaQuery()
                    .eq(Flow::getFlowName, flowDTO.getFlowName())
                    .ne(Flow::getId, flowDTO.getId())
            );
            if (cnt > 0) {
                return R.fail("该流程名称已存在，不能重复");
            }
            return R.data(flowService.updateFlow(flowDTO));
        }
    }

    /**
     * 根据流程名称关键字查询列表
     */
    @ApiLog("根据流程名称关键字查询列表")
    @GetMapping("/getListByKeyword")
    @ApiOperationSupport(order = 8)
    @ApiOperation(value = "根据流程名称关键字查询列表", notes = "")
    public R getListByKeyword(String keyword) {
        // The service builds the full R itself, and this controller returns it unchanged.
        return flowService.getListByKeyword(keyword);
    }


    /**
     * 根据流程id查询流程明细
     */
    @ApiLog("根据流程id查询流程明细")
    @GetMapping("/getFlowDetailList")
    @ApiOperationSupport(order = 9)
    @ApiOperation(value = "根据流程id查询流程明细", notes = "")
    public R getFlowDetailList(@RequestParam String id,String batchId) {
        // batchId is not marked @RequestParam, so it may be absent and reach the service as null,
        // while id is required.
        return flowService.getFlowDetailList(id,batchId);
    }

    /**
     * 变更启用状态
     */
    @ApiLog("变更启用状态")
    @PostMapping("/changeEnable")
    @ApiOperationSupport(order = 10)
    @ApiOperation(value = "变更启用状态", notes = "传入inspector")
    public R changeEnable(@Valid @RequestBody Flow flow) {
        // StrUtil.equals is null-safe, so any state other than "1", null included, counts as
        // disabling and triggers the check for enabled batches that use this flow; enabling skips
        // it.
        if (!StrUtil.equals(flow.getIsEnabled(), "1")) {
            int i = batchService.count(Wrappers.<Batch>lambdaQuery().eq(Batch::getLeaveFlow, flow.getId())
                    .eq(Batch::getIsEnabled, "1"));
            if (i > 0) {
                return R.fail("该流程正在被使用,不能禁用!");
            }
        }
        // The stored row is reloaded and only isEnabled is copied onto it, so other fields in the
        // request body are never written.
        Flow entity = flowService.getById(flow.getId());
        if (entity == null) {
            return R.fail("未查询到对应流程");
        }
        entity.setIsEnabled(flow.getIsEnabled());
        return R.status(flowService.updateById(entity));
    }



    /**
     * 根据流程id查询子流程
     */
    @ApiLog("根据流程id查询子流程")
    @GetMapping("/getFlowIndex")
    @ApiOperationSupport(order = 11)
    @ApiOperation(value = "根据流程id查询子流程", notes = "")
    public R getFlowDetailList(@RequestParam String id) {
        // Mapped to /getFlowIndex even though it shares its Java name with the two-argument
        // handler; Spring tells them apart by path.
        return flowService.getFlowIndexDetailList(id);
    }


    /**
     * 获取指定流程详细信息
     */
    @ApiLog("获取指定流程详细信息")
    @GetMapping("/getFlowInfo")
    @ApiOperationSupport(order = 12)
    @ApiOperation(value = "获取指定流程详细信息", notes = "")
    public R getFlowInfo(@RequestParam Long id) {
        // Hutool's Assert throws IllegalArgumentException with this message if the id is null.
        Assert.notNull(id, "流程id不能为空");
        return flowService.getFlowInfo(id);
    }


    /**
     * 获取指定流程事项详细信息
     */
    @ApiLog("获取指定流程事项详细信息")
    @GetMapping("/getFlowMatterInfo")
    @ApiOperationSupport(order = 12)
    @ApiOperation(value = "获取指定流程事项详细信息", notes = "")
    public R getFlowMatterInfo(Long flowId,Long MatterId) {
        // Neither id is required, so either may reach the service as null.
        return flowService.getFlowMatterInfo(flowId,MatterId);
    }



}
