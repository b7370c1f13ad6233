package com.drarara.leave.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.leave.entity.Matter;
import com.drarara.leave.vo.MatterDetailVO;
import com.drarara.leave.vo.MatterVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicService;

/**
 * 离校事项  服务类
 */
public interface IMatterService extends BasicService<Matter> {

	/**
	 * 分页查询离校事项
	 */
	IPage<MatterVO> selectMattersPage(IPage<MatterVO> page, MatterVO matters);

	/**
	 * 根据关键字查询
	 */
	List<MatterVO> getListByKeyword(String keyword);


	/**
	 * 删除离校事项
	 */
	boolean removeByIds(List<Long> ids);

	/**
	 * 查询离校事项详情
	 *
	 * @param matterId 离校事项id
	 * @param resourceId 资源主键，可为null
	 * @return 离校事项详情
	 */
	MatterDetailVO queryDetailResource(Long matterId, Long resourceId);

}
