package com.drarara.leave.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.leave.entity.Matter;
import com.drarara.leave.vo.MatterVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 离校事项 Mapper 接口
 */
public interface MatterMapper extends BaseMapper<Matter> {

	/**
	 * 自定义分页
	 *
	 * @param page   分页参数
	 * @param matter 离校事项
	 * @return List<MatterVO>
	 */
	List<MatterVO> selectMattersPage(IPage<MatterVO> page, @Param("query") MatterVO matter);


	/**
	 * 根据事项名称获取事项信息
	 * @param keyword 事项名称关键字
	 * @return 事项列表
	 */
	List<MatterVO> getListByKeyword(@Param("keyword") String keyword);

}
