package com.drarara.leave.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.leave.entity.StudentReceive;
import com.drarara.leave.excel.template.StudentReceiveTemplate;
import com.drarara.leave.vo.StudentReceiveVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicService;

/**
 * 学生签收记录 服务类
 *
 */
@Deprecated
public interface IStudentReceiveService extends BasicService<StudentReceive> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param studentReceive
	 * @return
	 */
	IPage<StudentReceiveVO> selectStudentReceivePage(IPage<StudentReceiveVO> page, StudentReceiveVO studentReceive);

	/**
	 * 修改导入毕业证发放
	 *
	 * @param ids
	 * @param receiveValue
	 * @return
	 */
	boolean receiveEdit(List<Long> ids, String receiveValue);

	/**
	 * 实现导出全部个人领取毕业证情况
	 *
	 * @param query
	 * @return
	 */
	List<StudentReceiveTemplate> exportExcelByQuery(StudentReceiveVO query);

	/**
	 * 获取毕业领取信息
	 *
	 * @param studentId
	 * @return
	 */
    StudentReceiveVO getDiplomaInfo(Long studentId);

	/**
	 * 本科生是否领取证明材料
	 * @param studentId
	 * @return true:可以领取 false:不能领取
	 */
    Boolean checkDiplomaReceive(Long studentId);
}
