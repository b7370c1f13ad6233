/*
 * Like the all-matters check, but only matters whose isMust is "1" are examined. It returns "0" if
 * any of them is neither pass nor no-need, and "1" otherwise.
 */
package com.drarara.leave.strategy;

import com.drarara.leave.constant.CommonConstant;
import com.drarara.leave.vo.MatterApproveVO;

import java.util.Collection;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 所有【必办】事项都必需通过，才会校验通过
 *
 */
public class MustCompletionStrategy implements ICompletionStrategy {

    private static final Logger log = LoggerFactory.getLogger(MustCompletionStrategy.class);

    @Override
    public String isCompletion(Collection<MatterApproveVO> matterApproveColl) {
        log.info("MustCompletionStrategy.isCompletion");
        // Non-required matters are filtered out first, so their status never matters. A collection
        // with no required matters yields "1".
        boolean isMatch = matterApproveColl.stream().filter(item -> "1".equals(item.getIsMust())).anyMatch(item -> (!CommonConstant.APPROVE_STATUS_PASS.equals(item.getApproveStatus()) && !CommonConstant.APPROVE_STATUS_NO_NEED.equals(item.getApproveStatus())));
        return isMatch ? "0" : "1";
    }

    /**
     * The nested holder creates the single instance lazily the first time this method is called.
     */
    public static MustCompletionStrategy getInstance() {
        return MustCompletionStrategy.Inner.INSTANCE;
    }

    private static class Inner {
        private static final MustCompletionStrategy INSTANCE = new MustCompletionStrategy();
    }

    private MustCompletionStrategy() {}
}
