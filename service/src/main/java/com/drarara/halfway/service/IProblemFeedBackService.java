package com.drarara.halfway.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.halfway.dto.ProblemFeedBackDTO;
import com.drarara.halfway.entity.ProblemFeedBack;
import com.drarara.halfway.vo.ProblemFeedBackVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicService;

/**
 * 问题反馈 服务类
 */
public interface IProblemFeedBackService extends BasicService<ProblemFeedBack> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param problemFeedBackDTO
	 * @return
	 */
	IPage<ProblemFeedBackVO> selectProblemPage(IPage<ProblemFeedBackVO> page, ProblemFeedBackDTO problemFeedBackDTO);

	/**
	 * 查询列表
	 *
	 * @param problemFeedBackDTO
	 * @return
	 */
	List<ProblemFeedBackVO> selectList(ProblemFeedBackDTO problemFeedBackDTO);

	/**
	 * 问题详情
	 *
	 * @param id
	 * @return
	 */
	ProblemFeedBackVO getProblemDetail(Long id);

}
