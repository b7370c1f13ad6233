/*
 * Pages through graduate wish records: the mapper runs the query with the page and the filter VO,
 * and its rows are set on that same page, which is returned.
 */
package com.drarara.leave.service.impl;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.leave.entity.StudentWish;
import com.drarara.leave.mapper.StudentWishMapper;
import com.drarara.leave.service.IStudentWishService;
import com.drarara.leave.vo.StudentWishVO;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springframework.stereotype.Service;

/**
 * 毕业生心愿 服务实现类
 */
@Service
public class StudentWishServiceImpl extends BasicServiceImpl<StudentWishMapper, StudentWish> implements IStudentWishService {

	@Override
	public IPage<StudentWishVO> selectStudentWishPage(IPage<StudentWishVO> page, StudentWishVO studentWish) {
		return page.setRecords(baseMapper.selectStudentWishPage(page, studentWish));
	}

}
