/*
 * Serves leave matters: paged and keyword searches through the mapper, deletion through the base
 * service, and a student's reference data for one matter fetched from a remote client. Search keys
 * are trimmed and wrapped in % for a LIKE match before they reach the mapper. queryDetailResource
 * loads the matter, passes its detail resource and the student id to the remote call, and turns a
 * missing matter or a failed call into ServiceException.
 */
package com.drarara.leave.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.leave.entity.Matter;
import com.drarara.leave.feign.SceneCustomClient;
import com.drarara.leave.mapper.MatterMapper;
import com.drarara.leave.service.IMatterService;
import com.drarara.leave.vo.MatterDetailVO;
import com.drarara.leave.vo.MatterVO;

import java.util.List;
import java.util.Objects;

import lombok.AllArgsConstructor;

import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.tool.api.R;
import org.springframework.stereotype.Service;

/**
 * 离校事项 服务实现类
 */
@Service
@AllArgsConstructor
public class MatterServiceImpl extends BasicServiceImpl<MatterMapper, Matter> implements IMatterService {

	private final SceneCustomClient sceneCustomClient;

	@Override
	public IPage<MatterVO> selectMattersPage(IPage<MatterVO> page, MatterVO matter) {
		if (StrUtil.isNotBlank(matter.getQueryKey())) {
			// E.g. " exam " becomes "%exam%"; the caller's VO is overwritten.
			matter.setQueryKey("%" + matter.getQueryKey().trim() + "%");
		}
		return page.setRecords(baseMapper.selectMattersPage(page, matter));
	}

	@Override
	public List<MatterVO> getListByKeyword(String keyword) {
		// A blank or null keyword reaches the mapper as null rather than unchanged.
		return baseMapper.getListByKeyword(StrUtil.isBlank(keyword) ? null : "%" + keyword.trim() + "%");
	}

	@Override
	public boolean removeByIds(List<Long> ids) {
		return super.removeByIds(ids);
	}

	@Override
	public MatterDetailVO queryDetailResource(Long studentId, Long matterId) {
		Matter matter = super.getById(matterId);
		if (Objects.isNull(matter)) {
			throw new ServiceException("未查询到对应事项");
		}
		// 事项未配置参考数据来源时没有参考数据
		if (StrUtil.isBlank(matter.getDetailResource())) {
			// Null here means no reference data and is not an error, unlike a missing matter.
			return null;
		}
		R<MatterDetailVO> result = sceneCustomClient.getReferenceData(matter.getDetailResource(), studentId);
		if (!result.isSuccess()) {
			// The remote client's failure message is passed on as the exception text.
			throw new ServiceException(result.getMsg());
		}
		return result.getData();
	}
}
