/*
 * Declares the department service: on top of the inherited BasicService operations for Dept, it
 * adds a paged DeptVO query and a keyword lookup returning R.
 */
package com.drarara.leave.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.leave.entity.Dept;
import com.drarara.leave.vo.DeptVO;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.tool.api.R;

/**
 * 部门 服务类
 *
 */
public interface IDeptService extends BasicService<Dept> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param dept
	 * @return
	 */
	IPage<DeptVO> selectDeptPage(IPage<DeptVO> page, DeptVO dept);

	R getListByKeyword(String keyword);

}
