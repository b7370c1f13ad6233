/*
 * Serves queries over approval history rows and turns a live approval record into a new history
 * row. Paged search wraps a non-blank query key in SQL LIKE wildcards before handing it to the
 * mapper. The per-matter lookup filters on batch, student and matter together. The copy helper
 * clones an approval, moves its update audit values into the create fields when those are empty,
 * and clears the id so insertion makes a new row.
 */
package com.drarara.halfway.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.halfway.entity.HalfwayApprove;
import com.drarara.halfway.entity.HalfwayApproveHistory;
import com.drarara.halfway.mapper.HalfwayApproveHistoryMapper;
import com.drarara.halfway.service.IHalfwayApproveHistoryService;
import com.drarara.halfway.vo.HalfwayApproveHistoryVO;

import java.util.List;
import java.util.Objects;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.tool.utils.BeanUtil;
import org.springframework.stereotype.Service;

/**
 * 接续赴雅审批历史表 服务实现类
 */
@Service
public class HalfwayApproveHistoryServiceImpl extends BasicServiceImpl<HalfwayApproveHistoryMapper, HalfwayApproveHistory> implements IHalfwayApproveHistoryService {

    @Override
    public IPage<HalfwayApproveHistoryVO> selectHalfwayApproveHistoryPage(IPage<HalfwayApproveHistoryVO> page, HalfwayApproveHistoryVO halfwayApproveHistory) {
        if (StrUtil.isNotBlank(halfwayApproveHistory.getQueryKey())) {
            // The caller's object is changed in place, so a key of "abc" reads "%abc%" afterwards
            // and matches it anywhere in the searched text.
            halfwayApproveHistory.setQueryKey("%" + halfwayApproveHistory.getQueryKey() + "%");
        }
        // The mapper's rows are set on the same page object that was passed in, and that page is
        // returned.
        return page.setRecords(baseMapper.selectHalfwayApproveHistoryPage(page, halfwayApproveHistory));
    }

    @Override
    public List<HalfwayApproveHistory> getHistoryByMatterId(Long halfwayBatchId, Long studentId, Long matterId) {
        // Rows come back with the latest approval time first, and an empty list when nothing
        // matches.
        return this.list(Wrappers.<HalfwayApproveHistory>lambdaQuery()
            .eq(HalfwayApproveHistory::getHalfwayBatchId, halfwayBatchId)
            .eq(HalfwayApproveHistory::getStudentId, studentId)
            .eq(HalfwayApproveHistory::getMatterId, matterId)
            .orderByDesc(HalfwayApproveHistory::getApproveTime)
        );
    }

    /**
     * 将审批信息拷贝一份，用于入库历史记录
     */
    @Override
    public HalfwayApproveHistory approve2History(HalfwayApprove approve) {
        HalfwayApproveHistory result = new HalfwayApproveHistory();
        BeanUtil.copyProperties(approve, result);
        // 创建人/创建时间为空时取修改人/修改时间, 修改人和修改时间置空
        result.setCreateUser(Objects.isNull(approve.getCreateUser()) ? approve.getUpdateUser() : approve.getCreateUser());
        // For example, a null create time with an update time T gives the history row a create
        // time of T.
        result.setCreateTime(Objects.isNull(approve.getCreateTime()) ? approve.getUpdateTime() : approve.getCreateTime());
        result.setUpdateTime(null);
        result.setUpdateUser(null);
        // ID置空, 入库时重新生成
        result.setId(null);
        return result;
    }

}
