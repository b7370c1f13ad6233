/*
 * Implements both operations by delegating to AgentClientMapper. The status update first clears
 * the student list cache, then sets the update time and user on the DTO, and only then writes the
 * change.
 */
package com.drarara.leave.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.drarara.basedata.dto.StudentDTO;
import com.drarara.leave.mapper.AgentClientMapper;
import com.drarara.leave.service.IAgentClientService;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.cache.utils.CacheUtil;
import org.springblade.core.mp.base.BaseEntity;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.tool.utils.DateUtil;
import org.springframework.stereotype.Service;

/**
 * 服务实现类
 */

@Service
public class AgentClientServiceImpl extends ServiceImpl<AgentClientMapper, BaseEntity> implements IAgentClientService {
    private static final Logger log = LoggerFactory.getLogger(AgentClientServiceImpl.class);

    @Override
    public boolean updateStudentStatus(StudentDTO studentDTO) {
        //清除学生列表缓存
        CacheUtil.clear("basedata:student");

        // The update time and user come from the current clock and the logged-in user, which
        // overwrites any values the caller set.
        studentDTO.setUpdateTime(DateUtil.now());
        studentDTO.setUpdateUser(AuthUtil.getUserId());
        int cnt = baseMapper.updateStudentStatus(studentDTO);
        // Returns true when the mapper changed at least one row; zero matched rows gives false.
        return cnt > 0 ? true : false;
    }

    @Override
    public List selectSchoolCalendarList() {
        return baseMapper.selectSchoolCalendarList();
    }
}
