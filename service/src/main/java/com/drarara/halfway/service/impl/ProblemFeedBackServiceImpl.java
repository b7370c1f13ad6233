/*
 * Runs the problem feedback queries through ProblemFeedBackMapper and then fills each result row's
 * attachment lists from IAgentClientService. Paging, listing and detail all end in getFileList, so
 * rows with a non-blank attachment value get their picture and file records looked up from the
 * stored attachment strings.
 */
package com.drarara.halfway.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.halfway.dto.ProblemFeedBackDTO;
import com.drarara.halfway.entity.ProblemFeedBack;
import com.drarara.halfway.mapper.ProblemFeedBackMapper;
import com.drarara.halfway.service.IProblemFeedBackService;
import com.drarara.halfway.vo.ProblemFeedBackVO;
import com.drarara.leave.service.IAgentClientService;

import java.util.List;

import lombok.RequiredArgsConstructor;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.tool.utils.StringUtil;
import org.springframework.stereotype.Service;

/**
* 问题反馈 服务实现类
*/
@Service
@RequiredArgsConstructor
public class ProblemFeedBackServiceImpl extends BasicServiceImpl<ProblemFeedBackMapper, ProblemFeedBack> implements IProblemFeedBackService {

	private final IAgentClientService iAgentClientService;

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param problemFeedBackDTO
	 * @return
	 */
	@Override
	public IPage<ProblemFeedBackVO> selectProblemPage(IPage<ProblemFeedBackVO> page, ProblemFeedBackDTO problemFeedBackDTO) {
		if (StrUtil.isNotBlank(problemFeedBackDTO.getQueryKey())) {
			// A key such as abc becomes %abc% for a LIKE match; the caller's DTO is changed in
			// place.
			problemFeedBackDTO.setQueryKey("%" + problemFeedBackDTO.getQueryKey() + "%");
		}
		List<ProblemFeedBackVO> result = baseMapper.selectProblemFeedBackPage(page, problemFeedBackDTO);
		this.getFileList(result);

		// The enriched rows become the page's records, and the page passed to the mapper is the
		// one returned.
		return page.setRecords(result);
	}

	/**
	 * 查询列表
	 *
	 * @param problemFeedBackDTO
	 * @return
	 */
	@Override
	public List<ProblemFeedBackVO> selectList(ProblemFeedBackDTO problemFeedBackDTO) {
		List<ProblemFeedBackVO> list = baseMapper.selectProblemFeedBackList(problemFeedBackDTO);

		this.getFileList(list);

		return list;
	}

	/**
	 * 问题详情
	 *
	 * @param id
	 * @return
	 */
	@Override
	public ProblemFeedBackVO getProblemDetail(Long id) {
		ProblemFeedBackDTO problemFeedBackDTO = new ProblemFeedBackDTO();
		problemFeedBackDTO.setId(id);
		// Reuses the list query with only id set, so the first matching row is returned, or null
		// when none match.
		List<ProblemFeedBackVO> list = baseMapper.selectProblemFeedBackList(problemFeedBackDTO);

		this.getFileList(list);

		if (CollUtil.isNotEmpty(list)) {
			return list.get(0);
		}

		return null;
	}

	/**
	 * 获取文件
	 *
	 * @param result
	 */
	private void getFileList(List<ProblemFeedBackVO> result) {
		if (CollUtil.isNotEmpty(result)) {
			// One remote lookup is made per non-blank attachment field per row, so a page of n
			// rows can cost up to 2n calls; a null or empty list makes none.
			result.forEach(e -> {
				if (StringUtil.isNotBlank(e.getAttachmentPic())) {
					e.setAttachmentPicList(iAgentClientService.selectRecordList(e.getAttachmentPic()));
				}
				if (StringUtil.isNotBlank(e.getAttachmentFile())) {
					e.setAttachmentFileList(iAgentClientService.selectRecordList(e.getAttachmentFile()));
				}
			});
		}
	}

}
