package com.drarara.leave.service;

import com.drarara.leave.entity.BatchMatter;
import com.drarara.leave.entity.Matter;
import com.drarara.leave.vo.BatchMatterVO;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.secure.BladeUser;

/**
 * 事项批次学生关系表 服务类
 *
 */
public interface IBatchMatterService extends BasicService<BatchMatter> {

	/**
	 * 事项添加设置
	 * @param batchName
	 * @param flowName
	 * @return
	 */
	Boolean dataChange(String batchName, String flowName);

	/**
	 * 查询批次绑定事项并包含事项详细信息
	 * @param batchId
	 * @param user
	 * @return
	 */
	List<Matter> listMatter(Long batchId, BladeUser user);

	/**
	 * 根据批次ID查询所有事项
	 * @param batchId
	 * @return
	 */
	List<BatchMatterVO> listVOByBatchId(Long batchId);

	/**
	 * 删除批次绑定关系
	 * @param ids
	 * @return
	 */
    boolean removeByBatchId(Collection<? extends Serializable> ids);

	/**
	 * 保存批量事项
	 * @param batchId
	 * @param list
	 * @return
	 */
	boolean saveBatch(Long batchId, List<BatchMatterVO> list);

	/**
	 * 复制操作，但是有一些数据需要从数据库中调用
	 * @param batchId
	 * @param id
	 * @param user
	 * @return
	 */

	boolean copyBatchMatter(Long batchId, Long id, BladeUser user);

	/**
	 * The status is passed as a String here, while the menu ids come back as Long.
	 */
	List<Long> getAllLeaveMenu(String status);

}
