package com.drarara.leave.service;

import com.drarara.leave.entity.Approve;
import com.drarara.leave.entity.ApproveHistory;

import java.util.List;

/**
 * autoApprove runs without a batch filter, while autoApproveByBatch is limited to one batch id.
 * saveBatch keeps new approvals, updated approvals and history rows in separate lists.
 */
public interface IHandlerService {

    /**
     * 更新离返校审核数据
     *
     * @return
     */
    boolean autoApprove();

    /**
     * 开始自动审核
     *
     * @param batchId 批次id
     * @return
     */
    boolean autoApproveByBatch(String batchId);

    /**
     * 保存批次
     *
     * @param saveList
     * @param updateList
     * @param historyList
     */
    void saveBatch(List<Approve> saveList, List<Approve> updateList, List<ApproveHistory> historyList);

}
