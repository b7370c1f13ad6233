/*
 * Passes each call on to AgentClientMapper. Only the student status update adds work: it stamps
 * audit fields before the write and clears the student cache after it.
 */
package com.drarara.leave.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.drarara.basedata.dto.StudentDTO;
import com.drarara.basedata.entity.SchoolCalendar;
import com.drarara.leave.mapper.AgentClientMapper;
import com.drarara.leave.service.IAgentClientService;
import com.drarara.leave.vo.BladeFileVO;

import java.util.List;

import lombok.extern.slf4j.Slf4j;

import org.springblade.core.cache.utils.CacheUtil;
import org.springblade.core.mp.base.BaseEntity;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.tool.utils.DateUtil;
import org.springframework.stereotype.Service;

@Service
@Slf4j
public class AgentClientServiceImpl extends ServiceImpl<AgentClientMapper, BaseEntity> implements IAgentClientService {

	@Override
	public boolean updateStudentStatus(StudentDTO student) {
		// Stamps the current time and signed-in user id on the caller's DTO itself, so the update
		// records who changed the status and when.
		student.setUpdateTime(DateUtil.now());
		student.setUpdateUser(AuthUtil.getUserId());
		int cnt = baseMapper.updateStudentStatus(student);
		// Drops the whole student cache after the update, so later reads fetch the new status
		// rather than a cached copy.
		CacheUtil.clear("basedata:student");
		// A student matching no row yields false, though the cache was already cleared.
		return cnt > 0;
	}

	@Override
	public List<SchoolCalendar> selectSchoolCalendarList() {
		return baseMapper.selectSchoolCalendarList();
	}

	@Override
	public List<BladeFileVO> selectRecordList(String recordIds) {
		// recordIds reaches the mapper unchanged, as a single string.
		return baseMapper.selectRecordList(recordIds);
	}

}
