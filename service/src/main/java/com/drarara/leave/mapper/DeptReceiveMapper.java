package com.drarara.leave.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.leave.entity.DeptReceive;
import com.drarara.leave.excel.template.DeptReceiveTemplate;
import com.drarara.leave.vo.DeptReceiveVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 学院领取 Mapper 接口
 */
@Deprecated
public interface DeptReceiveMapper extends BaseMapper<DeptReceive> {

	/**
	 * 自定义分页
	 *
	 * @param page 分页参数
	 * @param deptReceive 学院领取
	 * @return List<DeptReceiveVO>
	 */
	List<DeptReceiveVO> selectDeptReceivePage(IPage page, @Param("query") DeptReceiveVO deptReceive);
	/**
	 * 自定义导出
	 *
	 * @param deptReceive 学院领取
	 * @return List<DeptReceiveTemplate>
	 */
	List<DeptReceiveTemplate> exportExcelByQuery(@Param("query") DeptReceiveVO deptReceive);

	/**
	 * 根据学生id查询学院领取信息
	 * @return DeptReceive
	 */
	DeptReceive selectDeptReceiveByStudentId(@Param("studentId") Long studentId);
}
