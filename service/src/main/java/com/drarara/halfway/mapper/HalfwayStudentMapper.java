package com.drarara.halfway.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.util.ToMapResultHandler;
import com.drarara.halfway.entity.HalfwayStudent;
import com.drarara.halfway.vo.HalfwayStudentVO;
import com.drarara.leave.vo.AddStuQueryVO;
import com.drarara.leave.vo.ApiApproveVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * In selectAddStudentPage, SQL sees filtrate under the name isLeave. The selectHalfwayStudentPage
 * method returns a List, so the caller fills the page. Any ten-row limit lives in the
 * listByKeywordTop10 statement, and the batch lookup fills a handler instead of returning rows.
 */
public interface HalfwayStudentMapper extends BaseMapper<HalfwayStudent> {

	/**
	 * 半路请假学生自定义分页
	 *
	 * @param page
	 * @param entity
	 * @return List<HalfwayStudentVO>
	 */
	List<HalfwayStudentVO> selectHalfwayStudentPage(IPage<HalfwayStudentVO> page, @Param("query") HalfwayStudentVO entity);

	/**
	 * 查询所有学生信息
	 *
	 * @param page
	 * @param query
	 * @param filtrate
	 * @return IPage<AddStuQueryVO>
	 */
	IPage<AddStuQueryVO> selectAddStudentPage(IPage<AddStuQueryVO> page, @Param("query") AddStuQueryVO query, @Param("isLeave") String filtrate);

	/**
	* @Description: 查询学生前十名模糊查询
	* @Param: [keyword]
	* @return: java.util.List<com.drarara.halfway.vo.HalfwayStudentVO>
	*/
	List<HalfwayStudentVO> listByKeywordTop10(@Param("keyword") String keyword);

	/**
	 * 涉及协同事务中，未完成学生列表（半路集结）
	 * @param query
	 * @return
	 */
	List<HalfwayStudent> notCompleteListInScope(@Param("query") ApiApproveVO query);

	/**
	 * 根据半路批次获取请假学生id和学号
	 * @param mapResultHandler
	 * @param batchId
	 */
	void getHalfLeaveStudentIdAndNoByBatchId(ToMapResultHandler<Long> mapResultHandler, @Param("batchId") Long batchId);
}
