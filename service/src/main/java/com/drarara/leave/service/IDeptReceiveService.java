package com.drarara.leave.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.leave.entity.DeptReceive;
import com.drarara.leave.excel.template.DeptReceiveTemplate;
import com.drarara.leave.vo.DeptReceiveVO;

import java.util.List;
import java.util.Map;

import org.springblade.core.mp.basic.BasicService;

/**
 * 学院签收记录 服务类
 *
 */
@Deprecated
public interface IDeptReceiveService extends BasicService<DeptReceive> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param deptReceive
	 * @return
	 */
	IPage<DeptReceiveVO> selectDeptReceivePage(IPage<DeptReceiveVO> page, DeptReceiveVO deptReceive);

	/**
	 * 标记学院签收
	 *
	 * @param ids
	 * @return
	 */
	boolean receive(List<Long> ids);

	/**
	 * 修改学院签收
	 *
	 * @param idList
	 * @param receiveValue
	 * @return
	 */
	boolean receiveEdit(List<Long> idList, String receiveValue);

	/**
	 * 学院签收导出excel
	 *
	 * @param query
	 * @return
	 */
	List<DeptReceiveTemplate> exportExcelByQuery(DeptReceiveVO query);

	/**
	 * 查询学院的班级学生数量
	 * @param classId
	 * @return
	 */
	int selectClassStudentNumber(String classId);

	/**
	 * 查询学院的班级异常学生数量
	 * @param classId
	 * @return
	 */
	int selectClassStudentExceptionNumber(String classId);

	/**
	 * 获取各班级毕业证明发放情况列表
	 *
	 * @param classIds
	 * @return
	 */
	List<Map<String, Object>> getDiplomaGrantList(String classIds);

	/**
	 * 是否允许本科生领取证明材料
	 * @param studentId
	 * @return 'true' 允许领取 'false' 不允许领取
	 */
	boolean getDeptReceiveByStudentId(Long studentId);
}
