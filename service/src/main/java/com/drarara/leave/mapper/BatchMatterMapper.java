package com.drarara.leave.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.drarara.leave.entity.BatchMatter;
import com.drarara.leave.entity.Matter;
import com.drarara.leave.vo.BatchMatterVO;

import java.util.Collection;
import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 事项与批次关联表 Mapper 接口
 */
public interface BatchMatterMapper extends BaseMapper<BatchMatter> {

	/**
	 * 根据 批次名称、流程名称 查询关联信息
	 * @param batchName 批次名称
	 * @param flowName 流程名称
	 * @return BatchMatter
	 */
	List<BatchMatter> listDataChange(@Param("batchName") String batchName,@Param("flowName") String flowName);

	/**
	 * 根据批次id查询流程信息
	 * @param batchId 批次id
	 * @param roleIds 角色id集合
	 * @return List<Matter>
	 */
	List<Matter> selectMatterList(@Param("batchId") Long batchId,@Param("roleIdColl") Collection<String> roleIds);

	/**
	 * 根据 批次id 获取该批次中的事项信息
	 * @param batchId 批次id
	 * @return
	 */
	List<BatchMatterVO> selectVOByBatchId(@Param("batchId") Long batchId);

	/**
	 * 根据 批次名称 删除关联信息
	 * @param batchName 批次名称
	 * @return true/false
	 */
	Boolean removeByBatchName(@Param("batchName") String batchName);

	/**
	 * 查询菜单id
	 *
	 * @return List<Long>
	 */
	List<Long> selectAllLeaveMenuId(@Param("status") String status,@Param("parentIdColl") Collection<Long> parentIds);
}
