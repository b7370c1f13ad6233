/*
 * Returns graduation content for the app: a graduation report and a graduate's wish text, both
 * fetched from the graduate report service and wrapped in R. Each endpoint falls back to the
 * logged-in user's id when no student is named.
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
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.Func;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * app 毕业报告,祝福语
 *
 */
@RestController
@AllArgsConstructor
@RequestMapping("/v1/api/leave/graduateReport")
@Api(value = "毕业报告",tags = "app 毕业报告")
@PreAuth("permissionAllV2()")
public class ApiGraduateReportController {

	private final GraduateReportService graduateReportService;

	/**
	 * 毕业报告
	 * @param studentId
	 */
	@ApiLog("获取毕业报告")
	@GetMapping("/getReport")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "获取毕业报告", notes = "")
	@ApiCrypto
	public R<ApiGraduateReportVO> getMatterDealCount(@ApiDecryptAes Long studentId) {
		// @ApiDecryptAes decrypts the incoming studentId. When none is supplied, the caller's own
		// report is loaded.
		if(Objects.isNull(studentId)){
			studentId = AuthUtil.getUserId();
		}
		ApiGraduateReportVO report = graduateReportService.getReport(studentId);
		return R.data(report);
	}

	/**
	 * 毕业生毕业宣言祝福语
	 * @param stuCode 学号
	 */
	@ApiLog("获取祝福语")
	@GetMapping("/getWish")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "获取祝福语", notes = "")
	public R getWish(@RequestParam( value = "code",required = false) Long stuCode) {
		// The request parameter is named code, not stuCode. Without it, the logged-in user's id is
		// used as the student id.
		if(Func.isNull(stuCode)){
			stuCode = AuthUtil.getUserId();
		}
			Wish wish = graduateReportService.getWishByStudentId(stuCode);
			// Only the wish name string is returned, not the whole Wish entity.
			return R.data(wish.getWishName());
	}
}
