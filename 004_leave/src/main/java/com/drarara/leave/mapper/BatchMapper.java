package com.drarara.leave.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.leave.entity.Batch;
import com.drarara.leave.vo.BatchVO;
import com.drarara.leave.vo.SchoolYearBatchTreeVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 离校批次 Mapper 接口
 */
public interface BatchMapper extends BaseMapper<Batch> {

	/**
	 * 自定义分页
	 *
	 * @param page  分页参数
	 * @param batch 离校批次
	 * @return List<BatchVO>
	 */
	List<BatchVO> selectBatchPage(IPage<BatchVO> page, @Param("query") BatchVO batch);


	/**
	 *  根据 dictKey 查询离校批次名称
	 * @param dictKey 字典key
	 * @return List<String>
	 */
	List<String> selectBatchNameBySuffix(@Param("suffix") String dictKey);


	/**
	 * 获取学年 学期信息
	 * @return List<SchoolYearBatchTreeVO>
	 */
	List<SchoolYearBatchTreeVO> selectBatchSchoolYear();
}
