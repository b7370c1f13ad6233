/*
 * Builds student view objects from leave-student entities by copying their properties. When the
 * wrapper was built with a batch map, it also fills in the batch name looked up by the entity's
 * batch id.
 */
package com.drarara.leave.wrapper;

import com.drarara.leave.entity.LeaveStudent;
import com.drarara.leave.vo.LeaveStudentVO;

import java.util.Map;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * 批量学生表视图包装类
 *
 *
 */
public class LeaveStudentWrapper extends BaseEntityWrapper<LeaveStudent, LeaveStudentVO>  {

	private Map<String , String> map; //批次Id -> 批次名称

	@Override
	public LeaveStudentVO entityVO(LeaveStudent entity) {
		LeaveStudentVO copy = BeanUtil.copy(entity, LeaveStudentVO.class);
		if (map != null){
			// A batch id that is missing from the map, or a null copy, leaves the batch name
			// unset.
			if(map.get(entity.getBatchId()+"") != null){
				if (copy != null) {
					copy.setBatchName(map.get(entity.getBatchId() + ""));
				}
			}
		}
		return copy;
	}

	public static LeaveStudentWrapper build(Map<String,String> map) {
		LeaveStudentWrapper leaveStudentWrapper = new LeaveStudentWrapper();
		leaveStudentWrapper.map = map;
		return leaveStudentWrapper;
 	}

}
