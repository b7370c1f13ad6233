/*
 * Serves approval history records: a paged query whose rows get approver real names from the
 * remote user client, a list of one student's history for one matter as view objects, and
 * conversion of a live approval into a new history entity. The page query depends on the mapper
 * returning approver ids that the user client can resolve.
 */
package com.drarara.leave.service.impl;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.leave.entity.Approve;
import com.drarara.leave.entity.ApproveHistory;
import com.drarara.leave.mapper.ApproveHistoryMapper;
import com.drarara.leave.service.IApproveHistoryService;
import com.drarara.leave.vo.ApproveHistoryVO;
import com.drarara.leave.wrapper.ApproveHistoryWrapper;

import java.util.List;
import java.util.Objects;

import lombok.AllArgsConstructor;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.BeanUtil;
import org.springblade.system.user.entity.User;
import org.springblade.system.user.feign.IUserClient;
import org.springframework.stereotype.Service;

@Service
@AllArgsConstructor
public class ApproveHistoryServiceImpl extends BasicServiceImpl<ApproveHistoryMapper, ApproveHistory> implements IApproveHistoryService {
    /**
     * Injected through the constructor that Lombok generates for all fields; used only to look up
     * approver names.
     */
    private IUserClient userClient;

    /**
     * The mapper applies the filter in approveHistory and the paging in page, and the loop then
     * adds names to the returned rows.
     */
    @Override
    public IPage<ApproveHistoryVO> selectApproveHistoryPage(IPage<ApproveHistoryVO> page, ApproveHistoryVO approveHistory) {
        // 获取当前的审批记录
        List<ApproveHistoryVO> resList = baseMapper.selectApproveHistoryPage(page, approveHistory);
        // This makes one userClient call per qualifying row.
        for(ApproveHistoryVO vo : resList) {
            // Rows with a null, zero or negative approver id are skipped, so their approver name
            // stays unset.
            if(vo.getApproverId() != null && vo.getApproverId() > 0) {
                // 获取相关的用户名称
                R<User> res = userClient.userInfoById(vo.getApproverId());
                // A failed or empty lookup leaves the name unset instead of failing the whole
                // page.
                if(res.isSuccess() && res.getData() != null) {
                    vo.setApproverName(res.getData().getRealName());
                }
            }
        }
        // The filled-in rows become this page's records.
        return page.setRecords(resList);
    }

    /**
     * Both ids are matched by equality, and ties on approve time fall back to id, newest first.
     */
    @Override
    public List<ApproveHistoryVO> listVOByMatter(Long studentId, Long matterId) {
        // 最近的审批在前（同一秒内的按记录先后）
        List<ApproveHistory> historyList = list(Wrappers.<ApproveHistory>lambdaQuery()
            .eq(ApproveHistory::getStudentId, studentId)
            .eq(ApproveHistory::getMatterId, matterId)
            .orderByDesc(ApproveHistory::getApproveTime)
            .orderByDesc(ApproveHistory::getId));
        // Turns the ordered entities into view objects in the same order.
        return ApproveHistoryWrapper.build().listVO(historyList);
    }

    /**
     * 将审批信息拷贝一份，用于入库历史记录
     */
    @Override
    public ApproveHistory approve2History(Approve approve) {
        ApproveHistory result = new ApproveHistory();
        // Copies every matching property, id and audit fields included, so the lines below must
        // overwrite them. For example, an Approve with createUser null and updateUser 5 yields a
        // history row with createUser 5 and updateUser null.
        BeanUtil.copyProperties(approve, result);
        // 创建人/创建时间为空时取修改人/修改时间, 修改人和修改时间置空
        result.setCreateUser(Objects.isNull(approve.getCreateUser()) ? approve.getUpdateUser() : approve.getCreateUser());
        result.setCreateTime(Objects.isNull(approve.getCreateTime()) ? approve.getUpdateTime() : approve.getCreateTime());
        result.setUpdateTime(null);
        result.setUpdateUser(null);
        // ID置空, 入库时重新生成
        result.setId(null);
        return result;
    }
}
