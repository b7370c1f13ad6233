/*
 * MyBatis-Plus mapper for FlowIndex rows that adds FlowIndexVO queries to BaseMapper's CRUD: a
 * paged list, a lookup by flow, by student and matter, or by batch or student, and a per-batch
 * flow-and-matter list.
 */
package com.drarara.leave.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.leave.entity.FlowIndex;
import com.drarara.leave.vo.FlowIndexVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 学生流程事项索引表 Mapper 接口
 *
 */
public interface FlowIndexMapper extends BaseMapper<FlowIndex> {

	/**
	 * 自定义分页
	 */
	List<FlowIndexVO> selectFlowIndexPage(IPage page, FlowIndexVO flowIndex);

	List<FlowIndexVO> selectFlowIndexByFlowId(String flowId);

	/**
	 * Returns a single VO, so MyBatis throws TooManyResultsException if the statement matches more
	 * than one row.
	 */
	FlowIndexVO getFlowMatterDetail(@Param("studentId")Long studentId, @Param("mattersId")Long mattersId);

	List<FlowIndexVO> getMattersByBatchIdOrStudentId(@Param("batchId")Long batchId, @Param("studentId")Long studentId);

	List<FlowIndexVO> selectFlowAndMatter(@Param("batchId") Long batchId);
}
