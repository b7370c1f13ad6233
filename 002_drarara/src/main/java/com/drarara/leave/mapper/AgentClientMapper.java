package com.drarara.leave.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.drarara.basedata.dto.StudentDTO;
import com.drarara.basedata.entity.SchoolCalendar;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.springblade.core.mp.base.BaseEntity;

/**
 * 其他服务Mapper 接口
 *
 */
public interface AgentClientMapper extends BaseMapper<BaseEntity> {

	/**
	 * 更新学生身份
	 *
	 * @param student 参数
	 */
	int updateStudentStatus(@Param("student") StudentDTO student);

	/**
	 * 查询全校日历集合
	 *
	 * @return List
	 */
	List<SchoolCalendar> selectSchoolCalendarList();
}
