package com.drarara.halfway.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.halfway.entity.HalfwayStudent;
import com.drarara.halfway.excel.template.HalfwayStudentTemplate;
import com.drarara.halfway.vo.HalfwayStudentVO;
import com.drarara.halfway.vo.QueryHalfwayStudentVO;
import com.drarara.leave.vo.AddStuQueryVO;
import com.drarara.leave.vo.AddStudentVO;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.secure.BladeUser;

/**
 * The saveBatch here is an overload taking ids, batchId and graduateYear, distinct from the
 * inherited saveBatch of entities. In checkAndGetHalfWayBatch, roleAlias is a String while
 * teacherId and studentId are Longs. The batch lookup returns a map with String keys and Long
 * values.
 */
public interface IHalfwayStudentService extends BasicService<HalfwayStudent> {

	/**
	 * 半路请假学生自定义分页
	 *
	 * @param page
	 * @param student
	 * @return
	 */
	IPage<HalfwayStudentVO> selectHalfwayStudentPage(IPage<HalfwayStudentVO> page, HalfwayStudentVO student);

	/**
	 * 查询所有学生信息
	 *
	 * @param page
	 * @param addStudent
	 * @param filtrate
	 * @return
	 */
	IPage<AddStuQueryVO> addStudentPage(IPage<AddStuQueryVO> page, AddStuQueryVO addStudent, String filtrate);

	/**
	 * 添加学生信息
	 * @param addStudentVO
	 * @return Boolean
	 */
	Boolean addAll(AddStudentVO addStudentVO);

	/**
	 * 提交已填报的半路请假单
	 *
	 * @param ids
	 * @param halfwayBatchId
	 * @return
	 */
	Boolean submitBatch(Collection<Long> ids, Long halfwayBatchId);


	/**
	 * Excel数据导入
	 *
	 * @param halfwayStudentTemplates
	 * @param user
	 * @return
	 */
	boolean importExcel(List<HalfwayStudentTemplate> halfwayStudentTemplates, BladeUser user);

	/**
	 * 导入帮助
	 *
	 * @return
	 */
	List<HalfwayStudentTemplate> getExcelImportHelp();

	/**
	* @Description: 保存集合
	* @Param: [ids, batchId, graduateYear]
	* @return: java.lang.Boolean
	*/
	Boolean saveBatch(List<Long> ids, Long batchId, String graduateYear);


	/**
	* @Description: 查询学生前十名模糊查询
	* @Param: [keyword]
	* @return: java.util.List<com.drarara.halfway.vo.HalfwayStudentVO>
	*/
	List<HalfwayStudentVO> listByKeywordTop10(String keyword);

	/**
	* @Description: 核查当前学生是否有半路批次
	* @Param: [roleAlias, teacherId, studentId]
	* @return: java.lang.String
	*/
	String checkAndGetHalfWayBatch(String roleAlias, Long teacherId,Long studentId);

	/**
	 * 根据半路批次获取请假信息集合(学生id和学号)
	 * @param batchId
	 * @return
	 */
	Map<String, Long> getLeaveStudentIdAndNoByBatchId(Long batchId);

	/**
	 * 通过关键字查询学生
	 * @param keyword
	 * @return
	 */
	List<QueryHalfwayStudentVO> getStudentInfoByQueryKey(String keyword);
}
