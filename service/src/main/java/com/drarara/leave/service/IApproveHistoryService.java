package com.drarara.leave.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.leave.entity.Approve;
import com.drarara.leave.entity.ApproveHistory;
import com.drarara.leave.vo.ApproveHistoryVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicService;

/**
 * 离校审批历史记录 服务类
 *
 */
public interface IApproveHistoryService extends BasicService<ApproveHistory> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param approveHistory
	 * @return
	 */
	IPage<ApproveHistoryVO> selectApproveHistoryPage(IPage<ApproveHistoryVO> page, ApproveHistoryVO approveHistory);

	/**
	 * 根据事项查询历史记录
	 *
	 * @param studentId 学生id
	 * @param matterId  事项ID
	 * @return 历史记录
	 */
	List<ApproveHistoryVO> listVOByMatter(Long studentId, Long matterId);

	/**
	 * 同步审批记录到历史记录
	 *
	 * @param approve 审批对象
	 */
	ApproveHistory approve2History(Approve approve);
}
