/*
 * REST endpoints under /problemfeedback page, list, show and submit problem feedback by handing
 * each request to IProblemFeedBackService and wrapping the result in R. Paging and detail take
 * their filters or id straight from the request, while list and submit tie the record to the
 * logged-in user through AuthUtil.
 */
package com.drarara.halfway.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.halfway.dto.ProblemFeedBackDTO;
import com.drarara.halfway.entity.ProblemFeedBack;
import com.drarara.halfway.service.IProblemFeedBackService;
import com.drarara.halfway.vo.ProblemFeedBackVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import javax.validation.Valid;

import lombok.RequiredArgsConstructor;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/problemfeedback")
@Api(value = "问题反馈", tags = "问题反馈接口")
@RequiredArgsConstructor
public class ProblemFeedBackController extends BladeController {

	private final IProblemFeedBackService iProblemFeedBackService;

	/**
	 * @Description 自定义分页
	 * @Param problemFeedBackDTO 传入问题反馈实体
	 * @Return 分页列表
	 */
	@GetMapping("/page")
	@ApiOperation(value = "自定义分页", notes = "传入problemFeedBackDTO")
	public R<IPage<ProblemFeedBackVO>> page(ProblemFeedBackDTO problemFeedBackDTO, Query query) {
		// Condition.getPage turns the paging fields bound into Query into a page object, and the
		// DTO's fields, bound from request parameters, go to the service as filters.
		IPage<ProblemFeedBackVO> pages = iProblemFeedBackService.selectProblemPage(Condition.getPage(query), problemFeedBackDTO);
		return R.data(pages);
	}

	/**
	 * @Description 查询当前用户的列表
	 * @Return list
	 */
	@GetMapping("/list")
	@ApiOperation(value = "查询列表", notes = "传入problemFeedBackDTO")
	public R<List<ProblemFeedBackVO>> list() {
		// A fresh DTO holds only the caller's user id as studentId, so no other filter from the
		// request can reach this query.
		ProblemFeedBackDTO problemFeedBackDTO = new ProblemFeedBackDTO();
		problemFeedBackDTO.setStudentId(AuthUtil.getUserId());
		List<ProblemFeedBackVO> list = iProblemFeedBackService.selectList(problemFeedBackDTO);
		return R.data(list);
	}

	/**
	 * @Description 详情
	 * @Param id 传入id
	 * @Return 问题反馈详情
	 */
	@GetMapping("detail")
	@ApiOperation(value = "详情", notes = "传入id")
	public R<ProblemFeedBackVO> getDetail(Long id) {
		// The data is null when no row has this id, since the service then returns null.
		return R.data(iProblemFeedBackService.getProblemDetail(id));
	}


	/**
	 * @Description 新增或修改当前用户自己的问题反馈
	 * @Param problemFeedBack 传入问题反馈实体
	 * @Return true为成功，false为失败
	 */
	@PostMapping("submit")
	@ApiOperation(value = "新增或修改", notes = "传入problemFeedBackDTO")
	public R<Boolean> submit(@Valid @RequestBody ProblemFeedBack problemFeedBack) {
		// An id is looked up only when present; a new record with a null id and an id that matches
		// no row both leave old null and skip the owner check.
		ProblemFeedBack old = problemFeedBack.getId() == null ? null : iProblemFeedBackService.getById(problemFeedBack.getId());
		if (old != null && !AuthUtil.getUserId().equals(old.getStudentId())) {
			return R.fail("只能修改自己的问题反馈");
		}
		// The owner is always reset to the caller, so a studentId sent in the body is ignored on
		// both insert and update.
		problemFeedBack.setStudentId(AuthUtil.getUserId());
		return R.data(iProblemFeedBackService.saveOrUpdate(problemFeedBack));
	}

}
