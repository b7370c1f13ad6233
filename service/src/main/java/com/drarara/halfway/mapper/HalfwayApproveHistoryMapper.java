/*
 * MyBatis-Plus mapper for approval history rows: it inherits BaseMapper CRUD for
 * HalfwayApproveHistory and adds one paged query that returns HalfwayApproveHistoryVO rows.
 */
package com.drarara.halfway.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.halfway.entity.HalfwayApproveHistory;
import com.drarara.halfway.vo.HalfwayApproveHistoryVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * The VO filter is bound as "query", and the untyped IPage argument lets MyBatis-Plus paginate the
 * result list.
 */
public interface HalfwayApproveHistoryMapper extends BaseMapper<HalfwayApproveHistory> {

	/**
	 * 半路请假审核记录自定义分页
	 *
	 * @param page
	 * @param entity
	 * @return List<HalfwayApproveHistoryVO>
	 */
	List<HalfwayApproveHistoryVO> selectHalfwayApproveHistoryPage(IPage page, @Param("query") HalfwayApproveHistoryVO entity);

}
