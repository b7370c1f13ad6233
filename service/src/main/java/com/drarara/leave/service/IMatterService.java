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
	 * 查询学生在离校事项上的参考数据
	 *
	 * @param studentId 学生id
	 * @param matterId 离校事项id
	 * @return 参考数据
	 */
	MatterDetailVO queryDetailResource(Long studentId, Long matterId);

}
