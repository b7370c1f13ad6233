package com.drarara.leave.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.leave.entity.Approve;
import com.drarara.leave.excel.template.ApproveStatusTemplate;
import com.drarara.leave.excel.template.ApproveTemplate;
import com.drarara.leave.vo.ApproveVO;
import com.drarara.leave.vo.LeaveStudentVO;
import com.drarara.leave.vo.MatterApproveVO;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.secure.BladeUser;

/**
 * 审批信息表 服务类
 *
 */
public interface IApproveService extends BasicService<Approve> {

	/**
	 * 查看每个事项的审批情况
	 * @param query
	 * @return
	 */
	IPage<LeaveStudentVO> queryApprovePage(IPage<LeaveStudentVO> page, LeaveStudentVO query);


	/**
	 * 查询事项的状态数量
	 * @param matterId 事项id
	 * @return
	 */
    List<Map<String, String>> countMatterStatus(Long matterId);

	/**
	 * 自动审批不存在数据的事项
	 * @param batchId
	 * @return
	 */
	List<MatterApproveVO> queryAutoApprove(Long batchId);

	/**
	 * 查询事项及其审批状态 admin时可以查询到所有的学生，班级辅导员查询只能查询到本班的学生
	 *
	 * @param matterId     事项ID
	 * @param approveScope 审批范围 0(批量审批) ; 1(个人审批) ;
	 * @return 人员列表
	 */
	List<MatterApproveVO> queryMatterApproveVO(Long matterId, String approveScope, BladeUser info);

	/**
	 * Returns a single MatterApproveVO, not a list, for one id and one student.
	 */
	MatterApproveVO getMattersApprove(Long id, Long studentId);

	/**
	 * 查询事项所有的数据，并且初始化数据，状态未审批
	 *
	 * admin时可以查询到所有的学生，班级辅导员查询只能查询到本班的学生
	 *
	 * @param matterId 事项ID
	 * @return 人员列表
	 */
	List<MatterApproveVO> queryMatterApproveView(Long matterId, String approveScope);

	/**
	 * 根据事项ID查询不通过的人员数量
	 *
	 * @param matterId 事项ID
	 * @return 人员数量
	 */
	@Deprecated
	Integer countNotPassMatterNum(Long matterId);
	/**
	 * 查询是否允许离校
	 *
	 * @param studentId 学生的ID
	 * @return String 1 允许
	 */
	String queryAllowLeave(Long studentId);

	/**
	 * 提交审批结果
	 *
	 * @param approve 审批信息
	 * @return 是否成功
	 */
	boolean submitApprove(Approve approve);


	/**
	 * Returns a boxed Boolean, unlike submitApprove. Unboxing the result directly throws if an
	 * implementation returns null.
	 */
	Boolean submitApproveBatch(ApproveVO approveVO);

	/**
	 * Takes a collection of student ids, so one call covers many students. Each row comes back as
	 * string pairs.
	 */
	List<Map<String, String>> queryMatterNameAndStatus(Long matterId, Collection<Long> studentId);

	/**
	 * 获取模板
	 *
	 * @param sheetName
	 * @return
	 */
	List<ApproveTemplate> getExcelImportHelp(String sheetName);

	/**
	 * 获取审批状态导入模板
	 * @param sheetName
	 * @return
	 */
	List<ApproveStatusTemplate> getApproveStatusImportHelp(String sheetName);

	/**
	 * 导入数据
	 *
	 * @param approveTemplateList
	 * @param user
	 * @return
	 */
	boolean importExcel(List<ApproveTemplate> approveTemplateList, BladeUser user, Long batchId, String accountUpdate);

	/**
	 * 导入审批状态
	 * @param approveTemplateList
	 * @param user
	 * @return
	 */
	boolean importApproveStatus(List<ApproveStatusTemplate> approveTemplateList, BladeUser user, Long batchId);

	/**
	 * 获取离校研究生信息
	 * @param leaveStudentVO
	 * @return
	 */
    List<List<Object>> getExportListData(LeaveStudentVO leaveStudentVO);


	/**
	 * The result is for one matter only. Check each matter separately.
	 */
	boolean checkFinish(Long matterId);
}
