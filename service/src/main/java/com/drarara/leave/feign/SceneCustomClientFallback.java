package com.drarara.leave.feign;

import com.drarara.leave.vo.MatterDetailVO;

import org.springblade.core.tool.api.R;
import org.springframework.stereotype.Component;

/**
 * 定制服务Client 降级处理
 */
@Component
public class SceneCustomClientFallback implements SceneCustomClient {

	/**
	 * 获取审批结果
	 * @param code      编码
	 * @param studentId 学生ID
	 * @return R
	 */
	@Override
	public R<Object> getResultByStu(String code, Long studentId) {
		// Used when the remote call fails. Callers get a failed R with no data instead of an
		// exception.
		return R.fail("获取数据失败");
	}

	/**
	 * 获取申报审批参照数据
	 * @param code      编码
	 * @param studentId 学生ID
	 * @return R
	 */
	@Override
	public R<MatterDetailVO> getReferenceData(String code, Long studentId) {
		return R.fail("获取数据失败");
	}
}
