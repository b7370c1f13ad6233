package com.drarara.leave.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.leave.entity.StudentWish;
import com.drarara.leave.vo.StudentWishVO;

import org.springblade.core.mp.basic.BasicService;

/**
 * 毕业收集-添加心愿 服务类
 *
 */
public interface IStudentWishService extends BasicService<StudentWish> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param studentWish
	 * @return
	 */
	IPage<StudentWishVO> selectStudentWishPage(IPage<StudentWishVO> page, StudentWishVO studentWish);

}
