/*
 * Exposes one read-only GET endpoint that returns every batch record from the batch service,
 * wrapped in the framework's R response. No year or other filter is applied, whatever the method
 * name suggests.
 */
package com.drarara.leave.api;

import com.drarara.leave.entity.Batch;
import com.drarara.leave.service.IBatchService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import lombok.AllArgsConstructor;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@AllArgsConstructor
@RequestMapping("/v1/api/leave/batch")
@Api(tags = "api离校批次接口")
public class ApiBatchController extends BladeController {
    private final IBatchService batchService;

    /**
     * 获取所有离校批次
     */
    @GetMapping("list")
    @ApiOperation("获取所有离校批次")
    public R<List<Batch>> getBatchListByYear() {
        // list() with no wrapper fetches all rows. An empty table yields an empty list inside a
        // successful R.
        return R.data(batchService.list());
    }


}
