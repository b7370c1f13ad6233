package com.drarara.leave.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.leave.entity.StudentWish;
import com.drarara.leave.vo.StudentWishVO;

import java.util.List;

/**
 * 学生意愿 Mapper 接口
 */
public interface StudentWishMapper extends BaseMapper<StudentWish> {

	/**
	 * 自定义分页
	 *
	 * @param page        分页参数
	 * @param studentWish 学生意愿
	 * @return List<StudentWishVO>
	 */
	List<StudentWishVO> selectStudentWishPage(IPage page, StudentWishVO studentWish);

}
