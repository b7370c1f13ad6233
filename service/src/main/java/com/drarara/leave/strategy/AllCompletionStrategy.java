/*
 * Returns "1" only when every matter's status is pass or no-need, and "0" if any matter has some
 * other status, so an empty collection gives "1". A single instance is created lazily through a
 * nested holder class and reached via getInstance.
 */
package com.drarara.leave.strategy;

import com.drarara.leave.constant.CommonConstant;
import com.drarara.leave.vo.MatterApproveVO;

import java.util.Collection;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 所有事项都必需通过，才会校验通过
 *
 */
public class AllCompletionStrategy implements ICompletionStrategy {

    private static final Logger log = LoggerFactory.getLogger(AllCompletionStrategy.class);

    @Override
    public String isCompletion(Collection<MatterApproveVO> matterApproveColl) {
        log.info("AllCompletionStrategy.isCompletion");
        boolean isMatch = matterApproveColl.stream().anyMatch(item -> !CommonConstant.APPROVE_STATUS_PASS.equals(item.getApproveStatus()) && !CommonConstant.APPROVE_STATUS_NO_NEED.equals(item.getApproveStatus()));
        return isMatch ? "0" : "1";
    }

    public static AllCompletionStrategy getInstance() {
        return Inner.INSTANCE;
    }

    private static class Inner {
        private static final AllCompletionStrategy INSTANCE = new AllCompletionStrategy();
    }
    private AllCompletionStrategy() {}
}
