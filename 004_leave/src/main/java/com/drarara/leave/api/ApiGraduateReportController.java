/*
 * Serves a student's graduation report and wish text to the app. Both endpoints accept an optional
 * student id and fall back to the logged-in user's id when it is absent, then read from the
 * graduate report service. The report endpoint is also marked for the framework's request and
 * response encryption handling, with its id parameter marked for AES decryption.
 */
package com.drarara.leave.api;

import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.common.entity.Wish;
import com.drarara.leave.service.GraduateReportService;
import com.drarara.leave.vo.ApiGraduateReportVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.Objects;

import lombok.AllArgsConstructor;

import org.springblade.core.api.crypto.annotation.crypto.ApiCrypto;
import org.springblade.core.api.crypto.annotation.decrypt.ApiDecryptAes;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.Func;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/v1/api/leave/graduateReport")
@AllArgsConstructor
@Api(value = "毕业报告", tags = "app 毕业报告")
public class ApiGraduateReportController {
    private final GraduateReportService graduateReportService;

    @ApiLog("获取毕业报告")
    @GetMapping("/getReport")
    @ApiOperationSupport(order = 1)
    @ApiOperation(value = "获取毕业报告", notes = "")
    @ApiCrypto
    public R<ApiGraduateReportVO> getMatterDealCount(@ApiDecryptAes Long studentId) {
        // When no id arrives, the caller's own id is used, so a student fetching their own report
        // can omit it.
        if (Objects.isNull(studentId)) {
            studentId = SecureUtil.getUserId();
        }
        ApiGraduateReportVO report = graduateReportService.getReport(studentId);
        return R.data(report);
    }

    @ApiLog("获取祝福语")
    @GetMapping("/getWish")
    @ApiOperationSupport(order = 1)
    @ApiOperation(value = "获取祝福语", notes = "")
    public R getWish(@RequestParam(value = "code", required = false) Long code) {
        // The parameter is named code but is used as a student id. Without it, the current user's
        // id is used.
        if (Func.isNull(code)) {
            code = SecureUtil.getUserId();
        }
        Wish wish = graduateReportService.getWishByStudentId(code);
        // Only the wish name string is returned, not the whole Wish object.
        return R.data(wish.getWishName());
    }
}
