/*
 * Exposes read-only endpoints for leave batches under /v1/api/leave/batch, each handing its work
 * straight to the batch service and wrapping the result in R. No endpoint narrows results to the
 * caller; access is gated only by the class-level permissionAllV2() check.
 */
package com.drarara.leave.api;

import com.drarara.leave.entity.Batch;
import com.drarara.leave.service.IBatchService;
import com.drarara.leave.vo.BatchVO;
import com.drarara.leave.vo.SchoolYearBatchTreeVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import lombok.AllArgsConstructor;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 离校批次表 api
 *
 */
@RestController
@AllArgsConstructor
@RequestMapping("/v1/api/leave/batch")
@PreAuth("permissionAllV2()")
@Api(tags = "api离校批次接口")
public class ApiBatchController extends BladeController {

	private final IBatchService batchService;

	/**
	 * 获取所有离校批次
	 */
	@GetMapping("list")
	@ApiOperation(value = "获取所有离校批次")
	public R<List<Batch>> getBatchListByYear() {
		// Takes no parameters and calls list() with no condition, so every batch row is returned
		// regardless of year.
		return R.data(batchService.list());
	}

	/**
	 * 根据批次id 获取批次信息
	 */
	@GetMapping("getBatchVO")
	@ApiOperation(value = "根据批次id 获取批次信息")
	public R<BatchVO> getBatchVO(Long batchId) {
		// batchId is an optional query parameter and is passed to the service unchecked, including
		// when it is null.
		return R.data(batchService.queryBatchVO(batchId));
	}

	/**
	 * 查询离校学年批次树(app)
	 * @param batchType
	 */
    @GetMapping("getSchoolYearBatchTree")
	@ApiOperation(value = "查询离校学年批次树(app)")
    public R<List<SchoolYearBatchTreeVO>> getSchoolYearBatchTree(String batchType) {
        return R.data(batchService.querySchoolYearBatchTree(batchType));
    }

}
