/*
 * Service contract over the same three queries as AgentClientMapper, adding MyBatis-Plus IService
 * helpers typed on BaseEntity.
 */
package com.drarara.leave.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.drarara.basedata.dto.StudentDTO;
import com.drarara.basedata.entity.SchoolCalendar;
import com.drarara.leave.vo.BladeFileVO;

import java.util.List;

import org.springblade.core.mp.base.BaseEntity;

public interface IAgentClientService extends IService<BaseEntity> {

	/**
	 * True when at least one row was updated.
	 */
	boolean updateStudentStatus(StudentDTO student);

	List<SchoolCalendar> selectSchoolCalendarList();

	List<BladeFileVO> selectRecordList(String recordIds);
}
