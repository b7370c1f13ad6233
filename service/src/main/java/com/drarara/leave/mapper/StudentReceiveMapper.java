package com.drarara.leave.mapper;

import com.baomidou.mybatisplus.annotation.SqlParser;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.leave.entity.StudentReceive;
import com.drarara.leave.excel.template.StudentReceiveTemplate;
import com.drarara.leave.vo.StudentReceiveVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 学生领取 Mapper 接口
 */
@Deprecated
public interface StudentReceiveMapper extends BaseMapper<StudentReceive> {

	/**
	 * 自定义分页
	 *
	 * @param page 分页参数
	 * @param studentReceive 学生领取
	 * @return List<StudentReceiveVO>
	 */
	List<StudentReceiveVO> selectStudentReceivePage(IPage page, @Param("query") StudentReceiveVO studentReceive);

	/**
	 * 自定义导出
	 *
	 * @param studentReceive 学生领取
	 * @return List<StudentReceiveTemplate>
	 */
	List<StudentReceiveTemplate> exportExcelByQuery(@Param("query") StudentReceiveVO studentReceive);

	/**
	 * 学生毕业证信息
	 * @param studentId 学生id
	 * @return StudentReceiveVO
	 */
	@SqlParser(filter=true)
	StudentReceiveVO getDiplomaInfo(@Param("studentId") Long studentId);

	/**
	 *  学生可毕业状态
	 * @param studentId 学生id
	 * @return Integer
	 */
	Integer checkDiplomaReceive(@Param("studentId") Long studentId);
}
