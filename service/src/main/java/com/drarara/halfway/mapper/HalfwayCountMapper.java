/*
 * Read-only statistics mapper: every query binds a CountParamVO as "query" and either returns rows
 * directly or, in the void methods, hands them to a ToMapResultHandler.
 */
package com.drarara.halfway.mapper;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.util.ToMapResultHandler;
import com.drarara.leave.vo.ApiMatterDealCountVO;
import com.drarara.leave.vo.CountParamVO;
import com.drarara.leave.vo.DeptApproveStatusVO;
import com.drarara.leave.vo.LeaveStudentVO;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface HalfwayCountMapper {
	/**
	 * Only each value's position in the returned list tells the counts apart.
	 */
	List<Float> selectLeaveStudentNum(@Param("query") CountParamVO param);

	List<DeptApproveStatusVO> selectDeptLeaveNum(@Param("query") CountParamVO param);

	List<DeptApproveStatusVO> selectMajorLeaveNum(@Param("query") CountParamVO param);

	/**
	 * The method returns nothing, so its results reach the caller only through the handler passed
	 * first.
	 */
	void selectNoHandleMap(ToMapResultHandler<Integer> mapResultHandler, @Param("query") CountParamVO query);

	void selectCompleteMap(ToMapResultHandler<Integer> mapResultHandler, @Param("query") CountParamVO query);

	void selectUnusualMap(ToMapResultHandler<Integer> mapResultHandler, @Param("query") CountParamVO query);

	void selectProcessMap(ToMapResultHandler<Integer> mapResultHandler, @Param("query") CountParamVO query);

	/**
	 * Each row comes back as a String-to-String map.
	 */
	List<Map<String, String>> selectMatterCountMap(@Param("query") CountParamVO param);

	/**
	 * The IPage argument carries paging; the returned list is just the current page.
	 */
	List<LeaveStudentVO> selectApproveCountPage(IPage<LeaveStudentVO> iPage, @Param("query") CountParamVO query);

	void selectDeptNotFinishMap(ToMapResultHandler<Integer> mapResultHandler, @Param("query") CountParamVO query);

	/**
	 * isApprove is bound separately from the query object, as "isApprove".
	 */
	List<ApiMatterDealCountVO> selectMatterDealList(@Param("query") CountParamVO query, @Param("isApprove") String isApprove);

	/**
	 * 审核状况统计
	 * @param query
	 * @return
	 */
	List<Map<String, String>> selectAPPApproveCount(@Param("query") CountParamVO query);
	/**
	* @Description: 根据条件查询各学院审批情况列表
	* @Param: [query]
	* @return: java.util.List<com.drarara.leave.vo.DeptApproveStatusVO>
	*/
	List<DeptApproveStatusVO> selectDeptApproveList(@Param("query") CountParamVO query);

	/**
	 * 按专业查询审批情况列表
	 * @param query
	 * @return
	 */
	List<DeptApproveStatusVO> selectMajorApproveList(@Param("query") CountParamVO query);

	/**
	* @Description: 查询集结学生
	* @Param: [query]
	* @return: java.util.List<java.lang.Float>
	*/
	List<Float> selectCollectStudentNum(@Param("query") CountParamVO query);

	/**
	* @Description: 查询集结情况
	* @Param: [mapResultHandler, query]
	* @return: void
	*/
	void selectCollectFinishMap(ToMapResultHandler<Integer> mapResultHandler, @Param("query") CountParamVO query);

	/**
	 * This has the same signature and binding as selectMatterCountMap.
	 */
	List<Map<String,String>> selectMatterCountMapApp(@Param("query") CountParamVO param);
}
