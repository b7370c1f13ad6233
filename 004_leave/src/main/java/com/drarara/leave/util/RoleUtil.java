package com.drarara.leave.util;

import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

import org.springblade.system.cache.SysCache;
import org.springblade.system.entity.Role;

public class RoleUtil {

	/**
	 * Walks parent ids through the role cache until id 0 or an uncached role, prepending each, so
	 * the root comes first. The starting role is in the list once.
	 */
	public static List<Long> getWholeRoleId(Long roleId) {
		List<Long> resultList = new LinkedList<>();
		resultList.add(roleId);
		while(roleId != 0) {
			Role role = SysCache.getRole(roleId);
			if(Objects.isNull(role)){
				break;
			}
			if(!Objects.equals(role.getId(), resultList.get(0))){
				resultList.add(0, role.getId());
			}
			roleId = role.getParentId();
		}
		return resultList;
	}

}
