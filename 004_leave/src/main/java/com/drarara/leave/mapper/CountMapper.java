package com.drarara.leave.mapper;

import com.drarara.basedata.util.ToMapResultHandler;
import com.drarara.leave.vo.ApiMatterDealCountVO;
import com.drarara.leave.vo.CountParamVO;
import com.drarara.leave.vo.DeptApproveStatusVO;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 *  离校统计功能
 */
@Mapper
public interface CountMapper {

	/**
	 * 查询符合条件的离校毕业生数量
	 * @param countVO
	 * @return
	 */
	List<Float> selectLeaveStudentNum(@Param("query")CountParamVO countVO);

	/**
	 * 查询离校事项的学生完成数量和总数量
	 * @param countVO
	 * @return 批次为key,完成数量为v1，总数量为v2
	 */
	List<Map<String, String>> selectMatterCountMap(@Param("query") CountParamVO countVO);
	
	/**
	 * 查询离校事项的完成审批数量和总审批数量
	 * @param countVO
	 * @return 
	 * key：离校事项
	 * v1：完成审批的数量
	 * v2：未完成审批的数量
	 */
	List<Map<String, String>> selectMatterApproveList(@Param("query") CountParamVO countVO);

	/**
	 * 查询某个学院的离校毕业生数量
	 * @param countVO
	 * @return
	 */
	List<DeptApproveStatusVO> selectDeptLeaveNum(@Param("query") CountParamVO countVO);

	/**
	 * 查询离校事项的已完成审批的数量，统计为专业下的数量
	 * @param countVO
	 * @return 
	 * 名字：专业名称或行政班名称
	 * deptName:学院名称
	 * v1：完成审批的数量
	 * v2：未完成审批的数量
	 */
	List<DeptApproveStatusVO> selectDeptApproveList(@Param("query") CountParamVO countVO);
	
	/**
	 * 查询某个专业未完成审批的数量列表
	 * @param handler
	 * @param countVO
	 * key:专业名称
	 * v1:未完成审批的离校毕业生数量
	 */
	void selectDeptNotFinishMap(ToMapResultHandler<Integer> handler,@Param("query") CountParamVO countVO);

	/**
	 * 查询某个流程的完成数量
	 * @param countVO
	 * @return
	 * key:离校流程名称
	 * v1:离校毕业生数量
	 */
	List<ApiMatterDealCountVO> selectMatterDealList(@Param("query") CountParamVO countVO, @Param("isApprove") String isApprove);

	/**
	 * 根据角色id列表获取对应的事项
	 * @param wholeRoleId
	 * @return
	 */
	List<String> selectAPPMenuCode(@Param("wholeRoleId") List<Long> wholeRoleId);

	/**
	 * 查询某个专业下各班级的离校毕业生数量
	 * @param countVO
	 * @return
	 */
	List<DeptApproveStatusVO> selectMajorLeaveNum(@Param("query") CountParamVO countVO);

	/**
	 * 查询离校事项的学生完成总数量
	 * @param countVO
	 * @return
	 */
	List<Float> selectCollectStudentNum(@Param("query") CountParamVO countVO);

	/**
	 * 查询离校离校事项完成数量
	 * @param handler
	 * @param countVO
	 */
	void selectCollectFinishMap(ToMapResultHandler<Integer> handler, @Param("query") CountParamVO countVO);
}
