/*
 * MyBatis-Plus mapper for Dept rows that adds a paged DeptVO query and a keyword search returning
 * ApiFlowVO, both bound to the XML under the name query.
 */
package com.drarara.leave.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.leave.entity.Dept;
import com.drarara.leave.vo.ApiFlowVO;
import com.drarara.leave.vo.DeptVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 院系主任配置表 Mapper 接口
 *
 */
public interface DeptMapper extends BaseMapper<Dept> {

	/**
	 * 自定义分页
	 */
	List<DeptVO> selectDeptPage(IPage page, @Param("query") DeptVO dept);

	List<ApiFlowVO> getListByKeyword(@Param("query") String query);

}
