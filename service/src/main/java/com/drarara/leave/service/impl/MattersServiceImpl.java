/*
 * Serves queries and reports on matters. Page and keyword queries wrap the search text in SQL LIKE
 * wildcards before calling the mapper, and the name check counts duplicates. The two per-batch
 * reports call the remote model client with the same batchId parameter map: one merges rows into a
 * map per department holding pass rates, the other groups rows by matter name.
 */
package com.drarara.leave.service.impl;

import cn.hutool.core.util.NumberUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.feign.ICommonModelClient;
import com.drarara.leave.entity.Matters;
import com.drarara.leave.mapper.MattersMapper;
import com.drarara.leave.service.IMattersService;
import com.drarara.leave.vo.MattersVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.tool.api.R;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 离校事项服务实现类
 *
 */
@Service
public class MattersServiceImpl extends BasicServiceImpl<MattersMapper, Matters> implements IMattersService {

	@Autowired
	private ICommonModelClient commonModelClient;

	@Override
	public IPage<MattersVO> selectMattersPage(IPage<MattersVO> page, MattersVO matters) {
		if(StrUtil.isNotBlank(matters.getQueryKey())){
			// Changes the caller's VO in place, so the same object is already wrapped if it is
			// reused.
			matters.setQueryKey("%"+matters.getQueryKey()+"%");
		}
		List<MattersVO> list=baseMapper.selectMattersPage(page,matters);
		return page.setRecords(list);
	}

	@Override
	public R getListByKeyword(String keyword) {
		if(StrUtil.isNotBlank(keyword)){
			keyword="%"+keyword+"%";
		}
		List<MattersVO> resList=baseMapper.getListByKeyword(keyword);
		return R.data(resList);
	}

	@Override
	public boolean checkMatterName(Matters matters){
		// When an id is given, that record is left out of the count, so saving an existing matter
		// under its own name is not a clash; retBool yields true when the count is one or more.
		int res = baseMapper.selectCount(Wrappers.<Matters>lambdaQuery()
			.eq(Matters::getMattersName,matters.getMattersName())
			.ne(matters.getId()!=null,Matters::getId,matters.getId())
		);

		return retBool(res);

	}

	@Override
	public R deptMatterReport(Long batchId) {
		// 查询模型参数
		Map<String, String> paramsMap = new HashMap<>();
		paramsMap.put("batchId", batchId.toString());

		// 模型查询各学院各事项审批情况数据
		R<List<Map<String, Object>>> resMatter = commonModelClient.getModelJson("dept_matter_approve", paramsMap);
		// A failed call for matter rows ends the report; a failed call for totals only defaults
		// the rate.
		if (!resMatter.isSuccess()){
			return R.fail("学院事项统计数据获取失败！");
		}
		List<Map<String, Object>> list = resMatter.getData();

		// 查询各学院总办理情况
		R<List<Map<String, Object>>> resTotal = commonModelClient.getModelJson("dept_handle_total", paramsMap);

		// 数据整理
		List<Map> resList = new ArrayList<>();
		// Each row is one department/matter pair, and rows are merged into one map per department
		// by a linear scan of resList.
		list.forEach(item -> {
			String deptName = item.get("DEPT_NAME").toString();
			boolean isExist = false;
			for (Map map : resList){
				if (map.containsValue(deptName)){
					isExist = true;
					map.put(item.get("MATTERS_ID").toString(), toHandlePer(item));
					break;
				}
			}
			if (!isExist){
				Map map = new HashMap<>();
				map.put("DEPT_NAME", deptName);
				// On failure getData is expected to be null, so the loop below is skipped and "0"
				// stays.
				if (!resTotal.isSuccess()){
					map.put("TOTAL_HANDLE_RAT", "0");
				}
				List<Map<String, Object>> handleList = resTotal.getData();
				if (handleList != null){
					for (Map<String, Object> handleMap : handleList){
						if (deptName.equals(handleMap.get("DEPT_NAME").toString())){
							map.put("TOTAL_HANDLE_RAT", toHandlePer(handleMap));
							break;
						}
					}
				}
				// Keyed by matter id, so each department map gains one percentage column per
				// matter.
				map.put(item.get("MATTERS_ID").toString(), toHandlePer(item));
				resList.add(map);
			}
		});

		return R.data(resList);
	}

	@Override
	public R deptMatterDetail(Long batchId) {
		Map resMap = new HashMap();

		// 查询模型参数
		Map<String, String> paramsMap = new HashMap<>();
		paramsMap.put("batchId", batchId.toString());

		// 模型查询各学院各事项审批情况数据
		R<List<Map<String, Object>>> resMatter = commonModelClient.getModelJson("dept_matter_approve", paramsMap);
		if (!resMatter.isSuccess()){
			return R.fail("学院事项统计数据获取失败！");
		}
		List<Map<String, Object>> list = resMatter.getData();

		// Grouping uses a HashMap, so matter order is not fixed; lstMatter and lstData are
		// parallel lists that pair up by index.
		Map<String, List<Map<String, Object>>> matterMap = list.stream().collect(Collectors.groupingBy(t-> t.get("MATTERS_NAME").toString()));
		List lstMatter = new ArrayList();
		List lstData = new ArrayList();
		for (Map.Entry<String, List<Map<String, Object>>> entry : matterMap.entrySet()) {
			lstMatter.add(entry.getKey());
			lstData.add(entry.getValue());
		}

		resMap.put("matter", lstMatter);
		resMap.put("data", lstData);

		return R.data(resMap);
	}

	private String toHandlePer(Map resMap){
		int passCnt = Integer.valueOf(resMap.get("PASS_CNT").toString());
		int totalCnt = Integer.valueOf(resMap.get("TOTAL_CNT").toString());
		// A zero total gives "0" rather than dividing by zero; 3 of 4 gives "75%", and 1 of 3
		// gives "33.33%".
		return totalCnt == 0 ? "0" : NumberUtil.decimalFormat("#.##%", ((double)passCnt / totalCnt));
	}
}
