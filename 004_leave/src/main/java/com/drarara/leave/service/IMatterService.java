package com.drarara.leave.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.leave.entity.Matter;
import com.drarara.leave.vo.MatterDetailVO;
import com.drarara.leave.vo.MatterVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicService;

/**
 * 离校事项 服务类
 *
 */
public interface IMatterService extends BasicService<Matter> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param matter
	 * @return
	 */
	IPage<MatterVO> selectMattersPage(IPage<MatterVO> page, MatterVO matter);


	/**
	 * 根据关键字获取离校事项列表
	 *
	 * @param keyword
	 * @return
	 */
	List<MatterVO> getListByKeyword(String keyword);


	/**
	 * 查询事项资源
	 * @param id 事项id
	 * @param batchId 批次Id
	 * @return
	 */
    MatterDetailVO queryDetailResource(Long id, Long batchId);
}
