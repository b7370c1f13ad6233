/*
 * MyBatis-Plus mapper for receive-abnormal records: a paged VO query and an export query share one
 * ReceiveAbnormalVO filter under the name query. The export takes no page and returns Excel
 * template rows instead.
 */
package com.drarara.leave.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.leave.entity.ReceiveAbnormal;
import com.drarara.leave.excel.template.ReceiveAbnormalTemplate;
import com.drarara.leave.vo.ReceiveAbnormalVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 领取异常 Mapper 接口
 */
public interface ReceiveAbnormalMapper extends BaseMapper<ReceiveAbnormal> {

	/**
	 * 自定义分页
	 *
	 * @param page 分页参数
	 * @param receiveAbnormal 领取异常
	 * @return List<ReceiveAbnormalVO>
	 */
	List<ReceiveAbnormalVO> selectReceiveAbnormalPage(IPage page, @Param("query") ReceiveAbnormalVO receiveAbnormal);
	/**
	 * 自定义导出
	 *
	 * @param receiveAbnormal 领取异常
	 * @return List<ReceiveAbnormalTemplate>
	 */
	List<ReceiveAbnormalTemplate> exportExcelByQuery(@Param("query") ReceiveAbnormalVO receiveAbnormal);

	/**
	 * There is no separate class id argument, so the caller must put the class id inside the VO
	 * filter.
	 */
	List<ReceiveAbnormalVO> getStudentByClassId(IPage page, @Param("query") ReceiveAbnormalVO receiveAbnormal);
}
