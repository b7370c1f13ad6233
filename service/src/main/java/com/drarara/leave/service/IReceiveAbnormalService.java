package com.drarara.leave.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.leave.entity.ReceiveAbnormal;
import com.drarara.leave.excel.template.ReceiveAbnormalTemplate;
import com.drarara.leave.vo.ReceiveAbnormalVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicService;

/**
 * 异常分流表(仅供导入了毕业信息异常后使用) 服务类
 *
 */
public interface IReceiveAbnormalService extends BasicService<ReceiveAbnormal> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param receiveAbnormalVO
	 * @return
	 */
	IPage<ReceiveAbnormalVO> selectReceiveAbnormalPage(IPage<ReceiveAbnormalVO> page, ReceiveAbnormalVO receiveAbnormalVO);

	/**
	 * 根据条件导出excel
	 * @param query
	 * @return
	 */
	List<ReceiveAbnormalTemplate> exportExcelByQuery(ReceiveAbnormalVO query);
	/**
	 * 编辑异常信息  根据id进行编辑
	 * @param ids
	 * @param reasonValue
	 * @return
	 */
	boolean reasonEdit(List<Long> ids, String reasonValue);

	/**   根据StudentId进行编辑
	 * 编辑异常信息
	 * @param idList
	 * @param reasonValue
	 * @return
	 */
	boolean reasonEditByStudentId(List<Long> idList, String reasonValue);

	/**
	 * 增加异常原因，并标记已更正
	 * @param idList
	 * @param reasonValue
	 * @return
	 */
	boolean reasonEditByLeaveStudentId(List<Long> idList, String reasonValue);

	/**   根据StudentId集合进行删除
	 *
	 * @param idList
	 * @return
	 */
	boolean reasonRemoveByStudentId(List<Long> idList);

	/**
	 * 根据班级id查询
	 * @param page
	 * @param receiveAbnormal
	 * @return
	 */
	IPage<ReceiveAbnormalVO> getStudentByClassId(IPage<ReceiveAbnormalVO> page, ReceiveAbnormalVO receiveAbnormal);

	/**
	 * 标记异常学生签收并增加异常原因
	 * @param idList
	 * @param reasonValue
	 * @return
	 */
	boolean reasonAdd(List<Long> idList, String reasonValue);

	/**
	 * 异常学生标记为未更正，平台生成未签收数据,删除该异常数据
	 * @param ids
	 * @return
	 */
	boolean deleteReasonByClassIds(String ids);
}
