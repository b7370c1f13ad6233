package com.drarara.leave.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.leave.entity.Matters;
import com.drarara.leave.vo.MattersVO;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.tool.api.R;

/**
 * 离校事务 服务类
 *
 */
public interface IMattersService extends BasicService<Matters> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param matters
	 * @return
	 */
	IPage<MattersVO> selectMattersPage(IPage<MattersVO> page, MattersVO matters);

	R getListByKeyword(String keyword);

	/**
	 * Takes the whole Matters entity rather than just a name, and returns only a boolean.
	 */
	boolean checkMatterName(Matters matters);

	R deptMatterReport(Long batchId);
	/**
	 * Takes the same batchId as deptMatterReport, and both return R.
	 */
	R deptMatterDetail(Long batchId);
}
