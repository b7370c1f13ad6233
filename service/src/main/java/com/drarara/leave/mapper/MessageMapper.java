package com.drarara.leave.mapper;

import com.drarara.basedata.entity.Student;
import com.drarara.leave.entity.Matter;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
import org.springblade.system.user.entity.User;

/**
 * 消息 Mapper
 *
 */
@Mapper
public interface MessageMapper {

	/**
	 * 查询申请事项信息
	 *
	 * @param matterId 申请ID
	 * @return Matter
	 */
	Matter selectMatter(@Param("matterId") Long matterId);

	/**
	 * 统计学生各状态的数量
	 *
	 * @param studentIdColl 学生ID集合
	 * @return List
	 */
	List<Map<String, String>> countStudentStatus(@Param("studentIdColl") Collection<Long> studentIdColl);

	/**
	 * 查询有未审批申请的角色ID
	 *
	 * @return List
	 */
	List<String> selectRoleIdsNotApprove();

	/**
	 * 查询角色ID的用户
	 *
	 * @param roleIdColl 角色ID集合
	 * @return List
	 */
	List<User> listUser(@Param("roleIdColl") Collection<Long> roleIdColl);

	/**
	 * 查询未完成办结流程的学生
	 *
	 * @return List
	 */
	List<Student> selectNotCompleteMap();

	/**
	 * 根据学生ID集合查询学生信息
	 *
	 * @param studentIdList 学生ID集合
	 * @return List
	 */
	List<Student> listStudent(@Param("studentIdList") List<Long> studentIdList);

	/**
	 * 查询当前消息配置
	 * @return String
	 */
	String selectMessageType();
}
