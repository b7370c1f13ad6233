package com.drarara.leave.service.impl;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.leave.entity.ApproveHistory;
import com.drarara.leave.mapper.ApproveHistoryMapper;
import com.drarara.leave.service.IApproveHistoryService;
import com.drarara.leave.vo.ApproveHistoryVO;

import java.util.List;

import lombok.AllArgsConstructor;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.tool.api.R;
import org.springblade.system.user.entity.User;
import org.springblade.system.user.feign.IUserClient;
import org.springframework.stereotype.Service;

@Service
@AllArgsConstructor
public class ApproveHistoryServiceImpl extends BasicServiceImpl<ApproveHistoryMapper, ApproveHistory> implements IApproveHistoryService {
    private IUserClient userClient;

    @Override
    public IPage<ApproveHistoryVO> selectApproveHistoryPage(IPage<ApproveHistoryVO> page, ApproveHistoryVO approveHistory) {
        // 获取当前的审批记录
        List<ApproveHistoryVO> resList = baseMapper.selectApproveHistoryPage(page, approveHistory);
        // This makes one userClient call per qualifying row.
        for(ApproveHistoryVO vo : resList) {
            // Rows with a null, zero or negative approver id are skipped, so their approver name
            // stays unset.
            if(vo.getApproveerId() != null && vo.getApproveerId() > 0) {
                // 获取相关的用户名称
                R<User> res = userClient.userInfoById(vo.getApproveerId());
                // A failed or empty lookup leaves the name unset instead of failing the whole
                // page.
                if(res.isSuccess() && res.getData() != null) {
                    vo.setApproveerName(res.getData().getRealName());
                }
            }
        }
        // The filled-in rows become this page's records.
        return page.setRecords(resList);
    }
}
