/*
 * Declares a service with two operations. One updates a student's status from a StudentDTO and
 * reports whether it succeeded. The other lists the school calendar entries.
 */
package com.drarara.leave.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.drarara.basedata.dto.StudentDTO;
import com.drarara.basedata.entity.SchoolCalendar;

import java.util.List;

import org.springblade.core.mp.base.BaseEntity;

public interface IAgentClientService extends IService<BaseEntity>{
    boolean updateStudentStatus(StudentDTO studentDTO);

    public List<SchoolCalendar> selectSchoolCalendarList();

}
