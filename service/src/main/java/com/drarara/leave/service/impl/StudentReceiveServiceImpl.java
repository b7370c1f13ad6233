/*
 * Records whether each leave student has received an item, as StudentReceive rows keyed by leave
 * student id, and answers diploma queries. receiveEdit updates or creates these rows, and the
 * other methods pass straight to mapper queries.
 */
package com.drarara.leave.service.impl;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.leave.entity.StudentReceive;
import com.drarara.leave.excel.template.StudentReceiveTemplate;
import com.drarara.leave.mapper.StudentReceiveMapper;
import com.drarara.leave.service.IStudentReceiveService;
import com.drarara.leave.vo.StudentReceiveVO;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.secure.utils.SecureUtil;
import org.springframework.stereotype.Service;

/**
 * 学生领取信息表 服务实现类
 */
@Service
@Deprecated
public class StudentReceiveServiceImpl extends BasicServiceImpl<StudentReceiveMapper, StudentReceive> implements IStudentReceiveService {

	@Override
	public IPage<StudentReceiveVO> selectStudentReceivePage(IPage<StudentReceiveVO> page, StudentReceiveVO studentReceive) {
		return page.setRecords(baseMapper.selectStudentReceivePage(page, studentReceive));
	}

	/**
	 * Sets isReceive on the first row found through column leave_student_id. Without a row, one is
	 * created only when the value is "1", so e.g. "0" for a student with no row writes nothing.
	 * Returns true.
	 */
	@Override
	public boolean receiveEdit(List<Long> leaveStudentIds, String receiveValue) {
		SecureUtil.getUser();

		leaveStudentIds.forEach(leaveStudentId -> {
			Map<String, Object> map = new HashMap<>();
			map.put("leave_student_id", leaveStudentId);
			List<StudentReceive> studentReceives = baseMapper.selectByMap(map);
			if (studentReceives != null && studentReceives.size() > 0) {
				StudentReceive studentReceive = studentReceives.get(0);
				studentReceive.setIsReceive(receiveValue);

				updateById(studentReceive);
			} else {
				// 修改多条数据时，未领取行数据不存储
				if ("1".equals(receiveValue)) {
					StudentReceive studentReceive = new StudentReceive();
					studentReceive.setLeaveStudentId(leaveStudentId);
					studentReceive.setIsReceive(receiveValue);

					save(studentReceive);
				}
			}
		});
		return Boolean.TRUE;
	}

	@Override
	public List<StudentReceiveTemplate> exportExcelByQuery(StudentReceiveVO studentReceive) {
		return baseMapper.exportExcelByQuery(studentReceive);
	}

	@Override
	public StudentReceiveVO getDiplomaInfo(Long studentId) {
		return baseMapper.getDiplomaInfo(studentId);
	}

	/**
	 * retBool turns the count into true when it is at least 1, and false for zero or null.
	 */
	@Override
	public Boolean checkDiplomaReceive(Long studentId) {
		Integer num = baseMapper.checkDiplomaReceive(studentId);
		return retBool(num);
	}
}
