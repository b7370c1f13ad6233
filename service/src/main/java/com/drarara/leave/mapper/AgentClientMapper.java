/*
 * Declares the custom queries behind AgentClientServiceImpl: a student status update, a school
 * calendar read and a file record lookup by ids.
 */
package com.drarara.leave.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.drarara.basedata.dto.StudentDTO;
import com.drarara.basedata.entity.SchoolCalendar;
import com.drarara.leave.vo.BladeFileVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.springblade.core.mp.base.BaseEntity;

public interface AgentClientMapper extends BaseMapper<BaseEntity> {

	/**
	 * Returns the affected row count, and the service treats any count above zero as success.
	 */
	int updateStudentStatus(@Param("student") StudentDTO student);

	List<SchoolCalendar> selectSchoolCalendarList();

	List<BladeFileVO> selectRecordList(String recordIds);
}
