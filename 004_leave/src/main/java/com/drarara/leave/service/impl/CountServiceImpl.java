/*
 * Computes leave-batch statistics: headcounts and completion rates, chart axes, and per-department
 * or per-major completion tables. Most query methods first call checkParam, which rejects a
 * request that lacks a batch id or role id. It also writes the role's data-scope filter (role
 * alias, scope type, id list) into the same CountParamVO, so it must run before that object
 * reaches CountMapper. Mapper counts are then formatted as grouped numbers or percentages.
 * Department rows are joined with maps of finished or unfinished counts, keyed by the row's id as
 * a string.
 */
package com.drarara.leave.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;

import com.drarara.basedata.util.ToMapResultHandler;
import com.drarara.basedata.vo.LineChartVO;
import com.drarara.leave.entity.Matter;
import com.drarara.leave.mapper.CountMapper;
import com.drarara.leave.service.IBatchService;
import com.drarara.leave.service.ICountService;
import com.drarara.leave.vo.ApiMatterDealCountVO;
import com.drarara.leave.vo.CountParamVO;
import com.drarara.leave.vo.DeptApproveStatusVO;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import lombok.AllArgsConstructor;
import org.springblade.core.datascope.enums.DataScopeEnum;
import org.springblade.core.datascope.handler.BladeScopeModelHandler;
import org.springblade.system.cache.SysCache;
import org.springblade.system.entity.Role;
import org.springframework.stereotype.Service;

/**
 * @Description 统计 服务实现类
 */
@Service
@AllArgsConstructor
public class CountServiceImpl implements ICountService {

	private final CountMapper countMapper;

	/**
	 * Supplies the department, building, class or student id lists that checkParam stores as the
	 * data-scope filter.
	 */
	private final BladeScopeModelHandler scopeModelHandler;

	/**
	 * Used only by getHeaderData, to list the matters of a batch.
	 */
	private final IBatchService batchService;

	/**
	 * 百分比格式化格式
	 */
	private static final ThreadLocal<DecimalFormat> RATE_FORMAT = ThreadLocal.withInitial(() -> new DecimalFormat("##.##%"));
	/**
	 * RATE_FORMAT multiplies by 100 and keeps up to two decimals (0.8333 gives "83.33%").
	 * NUM_FORMAT groups thousands and drops decimals (12345.0 gives "12,345").
	 * DecimalFormat is not thread-safe, so each thread keeps its own.
	 */
	private static final ThreadLocal<DecimalFormat> NUM_FORMAT = ThreadLocal.withInitial(() -> new DecimalFormat("###,###"));

	@Override
	public Map<String, String> queryLeaveStudentNum(CountParamVO countParamVO) {
		// A null return means the batch or role id was missing; an empty map means the mapper
		// returned no numbers.
		if(!checkParam(countParamVO))
			return null;
		// The list is read by position: index 0 is all students and index 1 is subtracted from it
		// to give allowLeave, so a non-empty result needs at least two entries.
		List<Float> numList = countMapper.selectLeaveStudentNum(countParamVO);
		if(CollUtil.isEmpty(numList)) {
			return new HashMap<>(0);
		}
		Map<String, String> resultMap = new HashMap<>(3);
		Float allStu = numList.get(0);
		Float allow = allStu - numList.get(1);
		resultMap.put("allStudent", NUM_FORMAT.get().format(allStu));
		resultMap.put("allowLeave", NUM_FORMAT.get().format(allow));
		String rate = "0%";
		// Zero totals give "0%" instead of a float division by zero; for example allStu 120 and
		// numList[1] 20 give allow 100 and rate 100/120 = "83.33%".
		if(allStu != 0 && allow != 0) {
			rate = RATE_FORMAT.get().format(allow/allStu);
		}
		resultMap.put("rate", rate);
		return resultMap;
	}

	@Override
	public LineChartVO queryApproveCountLineChart(CountParamVO countParamVO) {
		if(!checkParam(countParamVO))
			return null;
		List<Map<String, String>> maps = countMapper.selectMatterCountMap(countParamVO);
		List<String> x = new ArrayList<>(maps.size());
		List<String> y = new ArrayList<>(maps.size());
		if(CollUtil.isEmpty(maps)) {
			return new LineChartVO(x,y);
		}
		String format = "完成{}项";
		// Rows keep mapper order; a row with STU_NUM "35" and PASS_NUM "4" adds x "35" and y
		// "完成4项".
		for(Map<String, String> map: maps) {
			x.add(map.get("STU_NUM"));
			y.add(StrUtil.format(format, map.get("PASS_NUM")));
		}
		return new LineChartVO(x,y);
	}

	@Override
	public LineChartVO queryMatterApproveLineChart(CountParamVO countParamVO) {
		if(!checkParam(countParamVO))
			return null;
		List<Map<String, String>> maps = countMapper.selectMatterApproveList(countParamVO);
		List<String> x = new ArrayList<>(maps.size());
		List<String> y = new ArrayList<>(maps.size());
		if(CollUtil.isEmpty(maps)) {
			return new LineChartVO(x,y);
		}
		// Here x carries the pass count and y the matter name, one pair per row.
		for (Map<String, String> map : maps) {
			x.add(map.get("PASS_NUM"));
			y.add(map.get("MATTER_NAME"));
		}
		return new LineChartVO(x,y);
	}

	@Override
	public List<DeptApproveStatusVO> queryDeptApproveStatus(CountParamVO countParamVO) {
		if(!checkParam(countParamVO))
			return null;
		// One row per department with its leave student count; the rows are enriched in place and
		// returned.
		List<DeptApproveStatusVO> resultList = countMapper.selectDeptLeaveNum(countParamVO);
		if(CollUtil.isEmpty(resultList)) {
			return new ArrayList<>(0);
		}
		int allLeaveStuNum = 0;
		int allFinishStuNum = 0;
		// 获取院系未完成学生数
		Map<String, Integer> notFinishStuNum = queryNotFinishStuNum(countParamVO);
		// A null map is replaced so that mapGet treats every department as having zero unfinished
		// students.
		if(Objects.isNull(notFinishStuNum)) {
			notFinishStuNum = new HashMap<>();
		}
		// 获取院系各事项完成数
		Map<Long, Map<Long, Integer>> matterNumMap = queryDeptMatterNum(countParamVO);
		// Sums each matter's finish count over all departments for the "全部" summary row.
		Map<Long, Integer> allMap = new HashMap<>();
		for (DeptApproveStatusVO result : resultList) {
			if(Objects.isNull(result)) {
				continue;
			}
			Integer notFinish = mapGet(notFinishStuNum, result.getDeptId().toString());
			// A department with 50 leave students and 8 unfinished gets finishNum 42.
			int finishStuNum = result.getLeaveStudentNum() - notFinish;
			result.setFinishNum(finishStuNum);
			allLeaveStuNum += result.getLeaveStudentNum();
			allFinishStuNum += finishStuNum;
			Map<Long, Integer> map = matterNumMap.get(result.getDeptId());
			// A department without matter data still counts toward the totals but keeps no matter
			// map.
			if (CollUtil.isEmpty(map)) {
				continue;
			}
			// If matter 7 has 3 finished in one department and 5 in another, allMap ends with 7=8.
			for (Map.Entry<Long, Integer> entry: map.entrySet()) {
				Integer allValue = allMap.get(entry.getKey());
				if(Objects.isNull(allValue)) {
					allValue = 0;
				}
				allValue += entry.getValue();
				allMap.put(entry.getKey(), allValue);
			}
			result.setMatterNumMap(map);
		}
		DeptApproveStatusVO all = new DeptApproveStatusVO();
		all.setDeptName("全部");
		all.setLeaveStudentNum(allLeaveStuNum);
		all.setFinishNum(allFinishStuNum);
		all.setMatterNumMap(allMap);
		// The summary row, which has no department id, is put at index 0 so it comes first.
		resultList.add(0, all);
		return resultList;
	}

	@Override
	public List<DeptApproveStatusVO> queryDeptApproveStatusApp(CountParamVO countParamVO) {
		if(!checkParam(countParamVO))
			return null;
		List<DeptApproveStatusVO> resultList = countMapper.selectDeptLeaveNum(countParamVO);
		if(CollUtil.isEmpty(resultList)) {
			return new ArrayList<>(0);
		}
		Map<String, Integer> notFinishStuNum = queryNotFinishStuNum(countParamVO);
		for (DeptApproveStatusVO vo: resultList) {
			if(Objects.isNull(vo))
				continue;
			vo.setNotFinishNum(mapGet(notFinishStuNum, vo.getDeptId().toString()));
			vo.setFinishNum(vo.getLeaveStudentNum() - vo.getNotFinishNum());
			// For example, 42 finished of 50 gives "84%"; a department with no leave students gets
			// "0%".
			vo.setFinishRate(vo.getLeaveStudentNum() == 0 ? "0%" : RATE_FORMAT.get().format((float)vo.getFinishNum()/vo.getLeaveStudentNum()));
		}
		return resultList;
	}

	@Override
	public List<ApiMatterDealCountVO> queryMatterApproveStatus(CountParamVO countParamVO, String isApprove) {
		if(!checkParam(countParamVO))
			return null;
		return countMapper.selectMatterDealList(countParamVO, isApprove);
	}

	@Override
	public List<String> getRoleMenuList(Long roleId) {
		// A null role id returns an empty list without querying; otherwise the id is passed as a
		// one-element list.
		if(Objects.isNull(roleId)) {
			return new ArrayList<>(0);
		}
		return countMapper.selectAPPMenuCode(Collections.singletonList(roleId));
	}

	/**
	 * 获取院系各事项完成数
	 * @param countParamVO 参数对象
	 * @return Map key deptId value map k matterId v 完成数
	 */
	public Map<Long, Map<Long, Integer>> queryDeptMatterNum(CountParamVO countParamVO) {
		// One row per department and matter pair, with that matter's finish count in finishNum.
		List<DeptApproveStatusVO> voList = countMapper.selectDeptApproveList(countParamVO);
		Map<Long, Map<Long, Integer>> resultMap = new HashMap<>();
		for (DeptApproveStatusVO vo : voList) {
			// The inner map is created on a department's first row and put back each time; a
			// repeated matter id overwrites the earlier count.
			Map<Long, Integer> valMap = resultMap.get(vo.getDeptId());
			if(Objects.isNull(valMap)) {
				valMap = new HashMap<>();
			}
			valMap.put(vo.getMatterId(), vo.getFinishNum());
			resultMap.put(vo.getDeptId(), valMap);
		}
		return resultMap;
	}

	/**
	 * 学院请假环节未结束学生数
	 * @param countParamVO 参数对象
	 * @return map 学院 学院id value 人数
	 */
	public Map<String, Integer> queryNotFinishStuNum(CountParamVO countParamVO) {
		// The handler collects the rows the mapper streams into a map; callers look it up with
		// deptId.toString().
		ToMapResultHandler<Integer> resultHandler = new ToMapResultHandler<>(Integer.class);
		countMapper.selectDeptNotFinishMap(resultHandler, countParamVO);
		return resultHandler.getResultMap();
	}

	/**
	 * 检查必要参数是否为空
	 * @param countParamVO 参数对象
	 */
	private boolean checkParam(CountParamVO countParamVO) {
		// Missing batch or role id fails the check, and callers then return null or an empty list.
		if(Objects.isNull(countParamVO.getBatchId())) {
			return false;
		}
		if(Objects.isNull(countParamVO.getRoleId())) {
			return false;
		}
		Role role = SysCache.getRole(countParamVO.getRoleId());
		// With no scope type, no filter is written and the VO keeps whatever alias, scope type and
		// id list it already had.
		if(StrUtil.isBlank(role.getScopeType())) {
			return true;
		}
		DataScopeEnum dataScopeEnum = DataScopeEnum.of(Integer.valueOf(role.getScopeType()));
		List<Long> idList;
		// 数据权限过滤
		countParamVO.setRoleAlias(role.getRoleAlias());
		countParamVO.setScopeType(role.getScopeType());
		// Each handled scope fetches ids for the user id in the parameter; teacher classes also
		// pass the role id as a string, and other scopes get no list.
		switch (dataScopeEnum) {
			case DEPT_MANAGER:
				idList = scopeModelHandler.getManagerDeptIds(countParamVO.getUserId());
				break;
			case BUILDING_ADMIN:
				idList = scopeModelHandler.getAdminBuildingIds(countParamVO.getUserId());
				break;
			case TEACHER_CLASSES:
				idList = scopeModelHandler.getTeacherClassIds(countParamVO.getUserId(), countParamVO.getRoleId().toString());
				break;
			case STUDENT_INSTRUCTOR:
				idList = scopeModelHandler.getInstructorStudentIds(countParamVO.getUserId());
				break;
			default:
				idList = null;
				break;
		}
		// An empty id list is stored as null, the same as for unhandled scope types.
		if(CollUtil.isNotEmpty(idList)) {
			countParamVO.setIdList(idList);
		} else {
			countParamVO.setIdList(null);
		}
		return true;
	}

	/**
	 * A missing key reads as 0.
	 */
	private Integer mapGet(Map<String, Integer> map, String key) {
		return Objects.isNull(map.get(key)) ? 0 : map.get(key);
	}

	@Override
	public Map<String, String> queryCollectStudentNum(CountParamVO countParamVO) {
		if(!checkParam(countParamVO))
			return null;
		// Read by position like queryLeaveStudentNum: index 0 is all students and index 1 is the
		// finished count.
		List<Float> numList = countMapper.selectCollectStudentNum(countParamVO);
		if(CollUtil.isEmpty(numList)) {
			return new HashMap<>(0);
		}
		Map<String, String> resultMap = new HashMap<>(3);
		Float allStu = numList.get(0);
		// 完成的人数
		Float finishNum = numList.get(1);
		// 没有完成的人数
		Float noFinishNum = allStu - finishNum;
		resultMap.put("allStudent", NUM_FORMAT.get().format(allStu));
		resultMap.put("finishNum", NUM_FORMAT.get().format(finishNum));
		resultMap.put("noFinishNum", NUM_FORMAT.get().format(noFinishNum));
		String finishRate;
		// For example, 200 students with 150 finished give noFinishNum 50 and finishRate "75%"; a
		// zero total gives "0%".
		if(allStu == 0) {
			finishRate = "0%";
		} else {
			finishRate = RATE_FORMAT.get().format(finishNum/allStu);
		}
		resultMap.put("finishRate", finishRate);
		return resultMap;
	}

	@Override
	public List<DeptApproveStatusVO> queryDeptCollectStatus(CountParamVO countParamVO) {
		// Unlike the other queries, a failed check here yields an empty list, not null.
		if(!checkParam(countParamVO)) {
			return new ArrayList<>(0);
		}
		List<DeptApproveStatusVO> resultList = new ArrayList<>();
		// searchFlag picks the grouping: DEPT_ID gives department rows, MAJOR_ID gives major rows,
		// and any other value ends in an empty list.
		if("DEPT_ID".equals(countParamVO.getSearchFlag())){
			resultList = countMapper.selectDeptLeaveNum(countParamVO);
		}else if("MAJOR_ID".equals(countParamVO.getSearchFlag())){
			resultList = countMapper.selectMajorLeaveNum(countParamVO);
		}
		if(CollUtil.isEmpty(resultList)) {
			return new ArrayList<>(0);
		}
		Map<String, Integer> finishMap = queryCollectFinishStuNum(countParamVO);
		if(Objects.isNull(finishMap)) {
			finishMap = new HashMap<>();
		}
		for (DeptApproveStatusVO result : resultList) {
			if(Objects.isNull(result)) {
				continue;
			}
			String paramId = "";
			if("DEPT_ID".equals(countParamVO.getSearchFlag())){
				paramId = result.getDeptId().toString();
			}else if("MAJOR_ID".equals(countParamVO.getSearchFlag())){
				paramId = result.getMajorId().toString();
			}
			// Looked up by the same id the grouping used; a group absent from the map counts as 0
			// finished.
			Integer finishNum = mapGet(finishMap, paramId);
			Integer notFinishNum = result.getLeaveStudentNum() - finishNum;
			result.setFinishNum(finishNum);
			result.setNotFinishNum(notFinishNum);
			Integer allStuNum = result.getLeaveStudentNum();
			String finishRate;
			String notFinishRate;
			if(allStuNum == 0) {
				finishRate = "0%";
				notFinishRate = "0%";
			} else {
				// For example, 30 students with 24 finished give "80%" and "20%".
				finishRate = RATE_FORMAT.get().format(Float.valueOf(finishNum)/Float.valueOf(allStuNum));
				notFinishRate = RATE_FORMAT.get().format(Float.valueOf(notFinishNum)/Float.valueOf(allStuNum));
			}
			result.setFinishRate(finishRate);
			result.setNotFinishRate(notFinishRate);
		}
		return resultList;
	}

	public List<List<String>> getHeaderData(CountParamVO leaveStudent){
		///1.拼接基础表头数据，返回行集合
		String[] header = {"学号","姓名","性别","班级","专业","学院","批次","民族","生源地","政治面貌","培养层次","学生类别"};
		// Each column is a single-element list: the twelve fixed student columns, then one per
		// matter of the batch in the order listMatterByBatchId returns them.
		List<List<String>> resultList = new ArrayList<>();
		for (String s : header) {
			List<String> strList = new ArrayList<>();
			strList.add(s);
			resultList.add(strList);
		}
		//2.添加事项相关表头数据(根据批次id查询事项数据)
		List<Matter> matterList = batchService.listMatterByBatchId(leaveStudent.getBatchId());
		for (Matter matter : matterList) {
			List<String> strList = new ArrayList<>();
			strList.add(matter.getMatterName());
			resultList.add(strList);
		}
		return resultList;
	}

	/**
	 * 获取对应分组参数的完成数
	 * @param countParamVO 参数对象
	 * @return Map key 分组id value 完成数
	 */
	public Map<String, Integer> queryCollectFinishStuNum(CountParamVO countParamVO) {
		// Same pattern as queryNotFinishStuNum, but keys are department or major ids, depending on
		// the searchFlag in the parameter.
		ToMapResultHandler<Integer> resultHandler = new ToMapResultHandler<>(Integer.class);
		countMapper.selectCollectFinishMap(resultHandler, countParamVO);
		return resultHandler.getResultMap();
	}
}
