/*
 * Wraps non-blank department search text in SQL LIKE wildcards before passing it to the mapper,
 * either for a paged query whose rows are set on the given page or for a full list wrapped in an R
 * response.
 */
package com.drarara.leave.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.leave.entity.Dept;
import com.drarara.leave.mapper.DeptMapper;
import com.drarara.leave.service.IDeptService;
import com.drarara.leave.vo.DeptVO;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.tool.api.R;
import org.springframework.stereotype.Service;

/**
 * 部门表 服务实现类
 *
 */
@Service
public class DeptServiceImpl extends BasicServiceImpl<DeptMapper, Dept> implements IDeptService {

	@Override
	public IPage<DeptVO> selectDeptPage(IPage<DeptVO> page, DeptVO dept) {
		// Changes the caller's DeptVO in place, so " hr " becomes "%hr%".
		if (dept != null && StrUtil.isNotBlank(dept.getQueryKey()))
			dept.setQueryKey("%" + dept.getQueryKey().trim() + "%");
		return page.setRecords(baseMapper.selectDeptPage(page, dept));
	}

	@Override
	public R getListByKeyword(String keyword) {
		// A null or blank keyword reaches the mapper unchanged.
		if (StrUtil.isNotBlank(keyword)){
			keyword = "%"+keyword.trim()+"%";
		}
		return R.data(baseMapper.getListByKeyword(keyword));
	}
}
