/*
 * Registered as the fallback of SceneCustomClient; both methods ignore their arguments and return
 * a failed R with the same message, never data.
 */
package com.drarara.leave.feign;

import com.drarara.leave.vo.MatterDetailVO;

import org.springblade.core.tool.api.R;
import org.springframework.stereotype.Component;

/**
 * 情景化定制服务客户端兜底方法
 *
 */
@Component
public class SceneCustomClientFallback implements SceneCustomClient {
	@Override
	public R<String> getResultByStu(String code, Long studentId) {
		return R.fail("获取数据失败");
	}

	@Override
	public R<MatterDetailVO> getReferenceData(String code, Long studentId) {
		return R.fail("获取数据失败");
	}
}
