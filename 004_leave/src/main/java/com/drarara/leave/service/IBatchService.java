package com.drarara.leave.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.leave.entity.Batch;
import com.drarara.leave.entity.Matter;
import com.drarara.leave.vo.BatchVO;
import com.drarara.leave.vo.SchoolYearBatchTreeVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicService;

/**
 * 批次表 服务类
 *
 */
public interface IBatchService extends BasicService<Batch> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param batch
	 * @return
	 */
	IPage<BatchVO> selectBatchPage(IPage<BatchVO> page, BatchVO batch);

	/**
	 * 查看批次详情
	 * @param id
	 * @return
	 */
	BatchVO queryDetail(Long id);

	/**
	 * 查询所有事项
	 * @param id
	 * @return
	 */
	List<Matter> listMatterByBatchId(Long id);

	/**
	 * 保存所有信息，包括事项
	 * @param batch
	 * @return
	 */
	boolean submitVO(BatchVO batch);

	/**
	 * 复制批次信息
	 * @param batchId
	 * @return
	 */
	boolean copyBatch(Long batchId);

	/**
	 * 查询学年批次树
	 * @return
	 */
    List<SchoolYearBatchTreeVO> querySchoolYearBatchTree();
}
