/*
 * Turns a batch entity into its view object by copying the matching properties.
 */
package com.drarara.leave.wrapper;

import com.drarara.leave.entity.BatchMatter;
import com.drarara.leave.vo.BatchMatterVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * 批次表视图包装类
 *
 *
 */
public class BatchMatterWrapper extends BaseEntityWrapper<BatchMatter, BatchMatterVO>  {

	public static BatchMatterWrapper build() {
		return new BatchMatterWrapper();
 	}

	@Override
	public BatchMatterVO entityVO(BatchMatter batchMatter) {
		// A null result from the copy throws a NullPointerException here instead of being returned
		// as null.
		return Objects.requireNonNull(BeanUtil.copy(batchMatter, BatchMatterVO.class));
	}

}
