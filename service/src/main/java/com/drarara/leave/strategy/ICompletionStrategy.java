/*
 * Contract for deciding a student's completion from matter approvals; "0" means not completed.
 */
package com.drarara.leave.strategy;

import com.drarara.leave.vo.MatterApproveVO;

import java.util.Collection;

public interface ICompletionStrategy {
    /**
     * 学生完成策略
     * @return 0：未完成
     */
    String isCompletion(Collection<MatterApproveVO> matterApproveColl);
}
