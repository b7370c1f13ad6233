/*
 * MyBatis-Plus mapper for Matters rows that adds a paged MattersVO query and a keyword search.
 */
package com.drarara.leave.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.leave.entity.Matters;
import com.drarara.leave.vo.MattersVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 离校事项表 Mapper 接口
 *
 */
public interface MattersMapper extends BaseMapper<Matters> {

	/**
	 * 自定义分页
	 */
	List<MattersVO> selectMattersPage(IPage page, @Param("query") MattersVO matters);

	/**
	 * Unlike the Dept and Flow keyword searches, this one binds its argument as keyword, not as
	 * query.
	 */
	List<MattersVO> getListByKeyword(@Param("keyword") String keyword);
}
