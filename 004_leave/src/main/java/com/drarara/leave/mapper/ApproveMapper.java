package com.drarara.leave.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.leave.dto.ApiApproveDTO;
import com.drarara.leave.entity.Approve;
import com.drarara.leave.vo.ApiApproveVO;
import com.drarara.leave.vo.ApproveVO;
import com.drarara.leave.vo.LeaveApproveReportVO;
import com.drarara.leave.vo.LeaveStudentVO;
import com.drarara.leave.vo.MatterApproveVO;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.ibatis.annotations.Param;

/**
 * 审批 Mapper 接口
 */
public interface ApproveMapper extends BaseMapper<Approve> {

	/**
	 * 自定义分页
	 * @param page 分页参数
	 * @param approve 审批
	 * @return List<LeaveStudentVO>
	 */
	List<LeaveStudentVO> selectApprovePage(IPage<LeaveStudentVO> page, @Param("query") LeaveStudentVO approve);

	/**
	 * 查询学生的事项状态
	 * @param studentId 学生id
	 * @return key value
	 */
	List<Map<String, String>> queryMatterStatus(@Param("studentId") Long studentId);

	/**
     * 获取未审核的可以自动通过的事项
     *
     * @param batchId
     * @return
     */
    List<MatterApproveVO> listAutoApproveMatter(@Param("batchId") Long batchId);

	/**
	 *  根据学生id、事项状态查询事项流程信息
	 * @param studentId 学生id
	 * @param approveStatus 流程是否已办
	 * @param processRoleIdArr 角色id数组
	 * @return list
	 */
	List<MatterApproveVO> listMatterApproveVO(@Param("studentId") Long studentId,
										@Param("approveStatus") String approveStatus, @Param("roleIds") String[] processRoleIdArr);


	/**
	 *  根据学生Id获取事项信息，带用于查询审批页面的事项信息
	 * @param studentId 学生id
	 * @param approveStatus 审批状态
	 * @return List<MatterApproveVO>
	 */
	List<MatterApproveVO> selectMatterApproveView(@Param("studentId") Long studentId,@Param("approveStatus")String approveStatus);



	/**
	 *  获取该同学未通过事项的数量
	 * @param studentId 学生id
	 * @return Integer
	 */
	Integer countNotPassMatterNum(@Param("studentId") Long studentId);


	/**
	 *  获取该同学未通过事项
	 * @param matterIdColl 事项Id集合
	 * @param studentId 学生id
	 * @return String 事项名称
	 */
	String selectNotPassMatters(@Param("matterIdColl") Collection<String> matterIdColl
			, @Param("studentId") Long studentId);

	/**
	 * 根据学生id、事项id 获取 事项审批流程对象
	 * @param studentId 学生id
	 * @param matterId 事项id
	 * @return MatterApproveVO
	 */
	MatterApproveVO selectMatterApproveVO(@Param("studentId") Long studentId, @Param("matterId") Long matterId);

	/**
	 * 根据学生id、事项id 获取事项名称 和 审批状态
	 * @param studentId 学生id
	 * @param matterIdColl 事项id集合
	 * @return List<Map<String, String>>
	 */
	List<Map<String, String>> selectMatterNameAndStatus(@Param("studentId") Long studentId
			, @Param("matterIdColl") Collection<Long> matterIdColl);


	/**
	 *  导出离校管理功能
	 * @param approve
	 * @return
	 */
	List<LeaveStudentVO> listExportApprove(@Param("query") LeaveStudentVO approve);

	/**
	 * 获取到那些学生不允许提前离校
	 * @param approve
	 */
	Set<Long> notAllowLeaveStudentId(@Param("query") LeaveStudentVO approve);


	/**************************Api********************************/
	/**
	 * Api 自定义分页
	 *
	 * @param page 分页参数
	 * @param approveVO 审批
	 * @return
	 */
	List<ApiApproveVO> selectApproveByApiPage(IPage<ApiApproveVO> page, @Param("query") ApiApproveDTO approveVO);


	/**
	 *  Api 获取离校学生审批详情
	 * @param studentId 学生id
	 * @param mattersId 事项id
	 * @return ApproveVO
	 */
	ApproveVO getApproveDetail(@Param("studentId") Long studentId, @Param("mattersId") String mattersId);

	/**
	 *  离校事务审批表 统计功能
	 * @param currentBatch
	 * @param leaveDegree
	 * @param leaveCollege
	 * @return
	 */
	List<LeaveApproveReportVO> getLeaveApproveReport(@Param("batchId") String currentBatch, @Param("trainingLevel") String leaveDegree, @Param("deptId") String leaveCollege);

}
