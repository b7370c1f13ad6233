package com.drarara.halfway.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.halfway.dto.ProblemFeedBackDTO;
import com.drarara.halfway.entity.ProblemFeedBack;
import com.drarara.halfway.vo.ProblemFeedBackVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 问题反馈 Mapper 接口
 */
public interface ProblemFeedBackMapper extends BaseMapper<ProblemFeedBack> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param problemFeedBackDTO
	 * @return
	 */
	List<ProblemFeedBackVO> selectProblemFeedBackPage(IPage<ProblemFeedBackVO> page, @Param("query") ProblemFeedBackDTO problemFeedBackDTO);

	/**
	 * 查询列表
	 *
	 * @param problemFeedBackDTO
	 * @return
	 */
	List<ProblemFeedBackVO> selectProblemFeedBackList(@Param("query") ProblemFeedBackDTO problemFeedBackDTO);

}
