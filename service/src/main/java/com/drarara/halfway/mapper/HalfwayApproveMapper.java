package com.drarara.halfway.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.halfway.entity.HalfwayApprove;
import com.drarara.halfway.vo.HalfwayApproveVO;
import com.drarara.leave.vo.ApiApproveVO;
import com.drarara.leave.vo.MatterApproveVO;

import java.util.Collection;
import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * Only selectAPPApprovePage returns an IPage; the other page methods take a page but return a
 * List, so the service fills the page itself. In listMatterApprove, SQL sees matterIds under the
 * name matterIdColl, so renaming either side breaks the binding. In queryAutoApproveByParam,
 * studentId is a String, while other methods here take it as a Long. updateCompletion and
 * listMatterApprove take batchId before studentId.
 */
public interface HalfwayApproveMapper extends BaseMapper<HalfwayApprove> {

	/**
	 * 获取学生所有待办信息自定义分页
	 *
	 * @param page
	 * @param query
	 * @return List<HalfwayApproveVO>
	 */
	List<HalfwayApproveVO> selectHalfwayApprovePage(IPage page, @Param("query") HalfwayApproveVO query);

	/**
	 * 获取学生所有待办信息自定义分页
	 *
	 * @param page
	 * @param query
	 * @return List<HalfwayApproveVO>
	 */
	List<HalfwayApproveVO> selectHalfwayApprovePageByMatterId(IPage page, @Param("query") HalfwayApproveVO query);

	/**
	 * 获取学生所有待办信息
	 *
	 * @param query
	 * @return List<HalfwayApproveVO>
	 */
	List<HalfwayApproveVO> selectApproveCountPage1(@Param("query") HalfwayApproveVO query);


	/**
	 * 获取学生待办事务
	 * @param query
	 * @param approveStatus
	 * @param roleIds
	 * @return
	 */
	List<MatterApproveVO> listMatterApproveVO(@Param("query") HalfwayApprove query, @Param("approveStatus") String approveStatus,
											  @Param("roleIds") String[] roleIds);

	/**
	 * 辅导员根据学生信息查询半路请假待办
	 * @param query
	 * @param approveStatus
	 * @return
	 */
    List<MatterApproveVO> listMatterApproveVOByStu(@Param("query") HalfwayApprove query,@Param("approveStatus") String approveStatus);

	/**
	 * 获取学生待办事务
	 * @param batchId
	 * @param studentId
	 * @param matterIds
	 * @return
	 */
	List<MatterApproveVO> listMatterApprove(@Param("batchId") Long batchId, @Param("studentId") Long studentId,
											@Param("matterIdColl") Collection<String> matterIds);

	/**
	 * APP端申批记录列表自定义分页
	 *
	 * @param page
	 * @param entity
	 * @return IPage<ApiApproveVO>
	 */
	IPage<ApiApproveVO> selectAPPApprovePage(IPage<ApiApproveVO> page, @Param("query") ApiApproveVO entity);

	/**
	* @Description: 修改批次状况
	* @Param: [batchId, studentId, completion]
	* @return: int
	*/
	int updateCompletion(@Param("batchId") Long batchId, @Param("studentId") Long studentId, @Param("completion") String completion);

	/**
	 * 获取待办
	 * @param batchId
	 * @return
	 */
	List<MatterApproveVO> queryAutoApprove(@Param("batchId") Long batchId);

	/**
	 * 获取待办
	 * @param batchId
	 * @param studentId
	 * @param matterId
	 * @return
	 */
	List<MatterApproveVO> queryAutoApproveByParam(@Param("batchId") Long batchId, @Param("studentId") String studentId, @Param("matterId") String matterId);

	/**
	 * 获取学生待办事务
	 * @param studentId
	 * @param approveStatus
	 * @return
	 */
	List<MatterApproveVO> selectMatterApproveView(@Param("studentId") Long studentId, @Param("approveStatus") String approveStatus);
}
