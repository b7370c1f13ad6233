package com.drarara.leave.mapper;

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

/**
 * 统计 Mapper 接口
 *
 */
@Mapper
public interface CountMapper {

	/**
	 * 应离校学生人数
	 *
	 * @param query 查询参数
	 * @return List
	 */
	List<Float> selectLeaveStudentNum(@Param("query") CountParamVO query);

	/**
	 * 批次/院系 事项审批数量
	 *
	 * @param query 查询参数
	 * @return List
	 */
	List<Map<String, String>> selectMatterCountMap(@Param("query") CountParamVO query);

	/**
	 * APP 批次/院系 事项审批数量
	 *
	 * @param query 查询参数
	 * @return List
	 */
	List<Map<String, String>> selectMatterCountMapApp(@Param("query") CountParamVO query);

	/**
	 * 申请审批数据列表
	 *
	 * @param query 查询参数
	 * @return List
	 */
	List<Map<String, String>> selectMatterApproveList(@Param("query") CountParamVO query);

	/**
	 * 院系应离校、已离校人数
	 *
	 * @param query 查询参数
	 * @return List
	 */
	List<DeptApproveStatusVO> selectDeptLeaveNum(@Param("query") CountParamVO query);

	/**
	 * 院系审批数量
	 *
	 * @param query 查询参数
	 * @return List
	 */
	List<DeptApproveStatusVO> selectDeptApproveList(@Param("query") CountParamVO query);

	/**
	 * 专业审批数量
	 *
	 * @param query 查询参数
	 * @return List
	 */
	List<DeptApproveStatusVO> selectMajorApproveList(@Param("query") CountParamVO query);

	/**
	 * 部门/事项/学生状态 数量
	 *
	 * @param query 查询参数
	 */
	void selectDeptNotFinishMap(ToMapResultHandler<Integer> handler, @Param("query") CountParamVO query);

	/**
	 * 未提交 部门/事项/学生状态 数量
	 *
	 * @param query 查询参数
	 */
	void selectNoHandleMap(ToMapResultHandler<Integer> handler, @Param("query") CountParamVO query);

	/**
	 * 已完成 事项  数量
	 *
	 * @param query 查询参数
	 */
	void selectCompleteMap(ToMapResultHandler<Integer> handler, @Param("query") CountParamVO query);

	/**
	 * 异常 事项  数量
	 *
	 * @param query 查询参数
	 */
	void selectUnusualMap(ToMapResultHandler<Integer> handler, @Param("query") CountParamVO query);

	/**
	 * 办理中 事项  数量
	 *
	 * @param query 查询参数
	 */
	void selectProcessMap(ToMapResultHandler<Integer> handler, @Param("query") CountParamVO query);

	/**
	 * 申请统计导出数据
	 *
	 * @param query 查询参数
	 * @return List
	 */
	List<ApiMatterDealCountVO> selectMatterDealList(@Param("query") CountParamVO query, @Param("isApprove") String isApprove);

	/**
	 * 查询角色对应的 APP 菜单编码
	 *
	 * @param wholeRoleId 角色ID集合
	 * @return List
	 */
	List<String> selectAPPMenuCode(@Param("wholeRoleId") List<Long> wholeRoleId);

	/**
	 * 专业离校人数
	 *
	 * @param query 查询参数
	 * @return List
	 */
	List<DeptApproveStatusVO> selectMajorLeaveNum(@Param("query") CountParamVO query);

	/**
	 * 查询学生申请状态数量
	 *
	 * @param page  分页参数
	 * @param query 参数
	 * @return List
	 */
	List<LeaveStudentVO> selectApproveCountPage(IPage<LeaveStudentVO> page, @Param("query") CountParamVO query);


	/**
	 * 信息收集学生人数
	 *
	 * @param query 查询参数
	 * @return List
	 */
	List<Float> selectCollectStudentNum(@Param("query") CountParamVO query);


	/**
	 * 信息收集已完成 数量
	 *
	 * @param query 查询参数
	 */
	void selectCollectFinishMap(ToMapResultHandler<Integer> handler, @Param("query") CountParamVO query);

	/**
	 * 当前申请导出
	 *
	 * @param query 查询参数
	 * @return List
	 */
	List<LeaveStudentVO> listExportApprove(@Param("query") CountParamVO query);
}
