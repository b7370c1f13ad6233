/*
 * Maps a completion-definition code to a shared completion strategy: "0" gives
 * MustCompletionStrategy's instance, "1" gives AllCompletionStrategy's, and any other code raises
 * ServiceException, so callers never get null back.
 */
package com.drarara.leave.factory;

import com.drarara.leave.strategy.AllCompletionStrategy;
import com.drarara.leave.strategy.ICompletionStrategy;
import com.drarara.leave.strategy.MustCompletionStrategy;

import java.util.Objects;

import org.springblade.core.log.exception.ServiceException;

/**
 * 办结方式工厂
 */
public class CompletionFactory {
    /**
     * The private constructor keeps the class static-only.
     */
    private CompletionFactory() {
    }

    /**
     * 办结定义：必选办结
     */
    private static final String COMPLETION_DEFINE_MUST = "0";
    /**
     * 办结定义：所有办结
     */
    private static final String COMPLETION_DEFINE_ALL = "1";

    /**
     * 获取办结方式策略
     *
     * @return 办结方式策略
     */
    public static ICompletionStrategy getCompletionStrategy(String completionDefine) {
        ICompletionStrategy result = null;
        // A null code throws NullPointerException here, before the ServiceException check.
        switch (completionDefine) {
            case COMPLETION_DEFINE_MUST:
                result = MustCompletionStrategy.getInstance();
                break;
            case COMPLETION_DEFINE_ALL:
                result = AllCompletionStrategy.getInstance();
                break;
            default: {
                break;
            }
        }
        // An unknown code such as "2" falls to default, leaves result null and ends here.
        if (Objects.isNull(result)) {
            throw new ServiceException("办结定义配置有误，请检查！");
        }
        return result;
    }
}
