package com.drarara.halfway.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.halfway.entity.HalfwayApprove;
import com.drarara.halfway.entity.HalfwayApproveHistory;
import com.drarara.halfway.excel.listener.HalfApproveStatusTemplate;
import com.drarara.halfway.vo.HalfwayApproveVO;
import com.drarara.leave.entity.Matter;
import com.drarara.leave.excel.template.ApproveStatusTemplate;
import com.drarara.leave.vo.ApiApproveVO;
import com.drarara.leave.vo.MatterApproveVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.secure.BladeUser;

/**
 * handleCompletion takes batchId before studentId, as the history service does, and
 * queryAutoApproveByParam takes studentId and matterId as Strings.
 */
public interface IHalfwayApproveService extends BasicService<HalfwayApprove> {

	/**
	 * 学生所有待办信息自定义分页
	 *
	 * @param page
	 * @param leaveApprove
	 * @return
	 */
	IPage<HalfwayApproveVO> selectHalfwayApprovePage(IPage<HalfwayApproveVO> page, HalfwayApproveVO leaveApprove);


	/**
	 * 待办事务的学生列表分页
	 *
	 * @param page
	 * @param leaveApprove
	 * @return
	 */
	IPage<HalfwayApproveVO> selectHalfwayApproveByMatterId(IPage<HalfwayApproveVO> page, HalfwayApproveVO leaveApprove);

	/**
	* @Description: 获取学生待办事务
	* @Param: [query]
	* @return: java.util.List<com.drarara.leave.vo.MatterApproveVO>
	*/
	List<MatterApproveVO> queryMatterApproveVO(HalfwayApprove query);


	/**
	 * 获取待办事务的 展现信息
	 * @param query 必须携带批次 和 用户id
	 * @return
	 */
	List<MatterApproveVO> queryMatterApproveView(HalfwayApprove query);

	/**
	 * Student-scoped counterpart of queryMatterApproveView, taking the same HalfwayApprove query.
	 */
	List<MatterApproveVO> queryMatterApproveViewByStu(HalfwayApprove query);


	/**
	* @Description: 提交审核
	* @Param: [halfwayApprove]
	* @return: boolean
	*/
	boolean submitApprove(HalfwayApprove halfwayApprove);

	/**
	 * The result reports success as a boolean.
	 */
	boolean approveHandle(HalfwayApprove query);

	/**
	 * APP端申批记录列表自定义分页
	 *
	 * @param page
	 * @param entity
	 * @return
	 */
	IPage<ApiApproveVO> queryAppApprovePage(IPage<ApiApproveVO> page, ApiApproveVO entity);

	/**
	 * Pass the same query and matter list as getExportListData, so the header columns line up with
	 * the data columns.
	 */
	List<List<String>> getHeaderData(HalfwayApproveVO query, List<Matter> matters);

	/**
	 * Each inner list is one export row, whose columns must follow the headers built from the same
	 * matters.
	 */
	List<List<Object>> getExportListData(HalfwayApproveVO query, List<Matter> matters);


	/**
	 * Argument order is batch, then student.
	 */
	boolean handleCompletion(Long batchId, Long studentId);

	/**
	 * 查询自动审核的待办
	 * @param batchId
	 * @return
	 */
	List<MatterApproveVO> queryAutoApprove(Long batchId);

	/**
	 * studentId and matterId are Strings here, but the batch is a Long.
	 */
	List<MatterApproveVO> queryAutoApproveByParam(Long batchId, String studentId, String matterId);

	/**
	 * 待办状态导入帮助
	 * @param batchId
	 * @return
	 */
	List<ApproveStatusTemplate> getApproveStatusImportHelp(String batchId);

	/**
	 * Returns a boxed Boolean rather than a primitive.
	 */
	Boolean submitApproveBatch(HalfwayApproveVO query);

	/**
	 * 更新事务状态信息
	 * @param list
	 * @param current
	 * @param batchId
	 * @param matterId
	 * @return
	 */
	boolean importApproveStatus(List<HalfApproveStatusTemplate> list, BladeUser current, Long batchId, Long matterId);

	/**
	 * approves, ids and histories are separate lists, and nothing in the signature pairs them, so
	 * callers keep them consistent.
	 */
	boolean saveImportData(List<HalfwayApprove> approves, List<Long> ids, List<HalfwayApproveHistory> histories);
}
