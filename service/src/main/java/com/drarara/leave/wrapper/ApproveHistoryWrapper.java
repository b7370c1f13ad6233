/*
 * Turns an approval-history entity into its view object. It copies the matching properties and,
 * when an approver id is set, looks that user up in the user cache to fill in the approver's real
 * name.
 */
package com.drarara.leave.wrapper;

import com.drarara.leave.entity.ApproveHistory;
import com.drarara.leave.vo.ApproveHistoryVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;
import org.springblade.system.user.cache.UserCache;
import org.springblade.system.user.entity.User;

/**
 * 审批历史表视图包装类
 *
 *
 */
public class ApproveHistoryWrapper extends BaseEntityWrapper<ApproveHistory, ApproveHistoryVO> {

	public static ApproveHistoryWrapper build() {
		return new ApproveHistoryWrapper();
	}

	@Override
	public ApproveHistoryVO entityVO(ApproveHistory approveHistory) {
		ApproveHistoryVO approveHistoryVO = new ApproveHistoryVO();
		BeanUtil.copy(approveHistory,approveHistoryVO);
		if (!Objects.isNull(approveHistory.getApproverId())) {
			User approver = UserCache.getUser(approveHistory.getApproverId());
			// A cache miss leaves the approver name unset instead of failing, so the view still
			// returns with the copied fields.
			if (!Objects.isNull(approver))
				approveHistoryVO.setApproverName(approver.getRealName());
		}
		return approveHistoryVO;
	}

}
