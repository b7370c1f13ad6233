/*
 * Computes leave-school progress statistics: overall counts and percentages, per-department or
 * per-major breakdowns, per-matter completion rates, line-chart data and paged per-student status.
 * Most public methods first pass the CountParamVO through checkParam, which rewrites it in place
 * (wrapping the search key in SQL wildcards, resolving role, scope type and scoped id list). Those
 * methods return early when checkParam fails, otherwise the mapper queries read those filled-in
 * fields. Breakdown methods take a list of groups from one query and join it with id-keyed count
 * maps from others. The shared ThreadLocal formatters turn the numbers into display strings.
 */
package com.drarara.halfway.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.util.ToMapResultHandler;
import com.drarara.basedata.vo.LineChartVO;
import com.drarara.halfway.mapper.HalfwayApproveMapper;
import com.drarara.halfway.mapper.HalfwayCountMapper;
import com.drarara.halfway.service.IHalfwayCountService;
import com.drarara.leave.constant.CommonConstant;
import com.drarara.leave.vo.ApiMatterDealCountVO;
import com.drarara.leave.vo.ApproveStatusVO;
import com.drarara.leave.vo.CharLineVO;
import com.drarara.leave.vo.CountParamVO;
import com.drarara.leave.vo.DeptApproveStatusVO;
import com.drarara.leave.vo.LeaveStudentVO;
import com.drarara.leave.vo.MatterApproveVO;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;
import org.springblade.core.datascope.enums.DataScopeEnum;
import org.springblade.core.datascope.handler.BladeScopeModelHandler;
import org.springblade.system.cache.SysCache;
import org.springblade.system.entity.Role;
import org.springframework.stereotype.Service;

/**
 * 离校离校事项数据统计 实现类
 *
 */
@Service
@AllArgsConstructor
public class HalfwayCountServiceImpl implements IHalfwayCountService {

	// mapper
	private final HalfwayCountMapper halfwayCountMapper;
	// blade数据权限扩展
	private final BladeScopeModelHandler scopeModelHandler;
	// 查看离校办理相关数据
	private final HalfwayApproveMapper halfwayApproveMapper;

	// 百分比格式化（DecimalFormat 非线程安全，每个线程一个）
	private static final ThreadLocal<DecimalFormat> RATE_FORMAT = ThreadLocal.withInitial(() -> new DecimalFormat("##.##%"));
	// 数字格式化
	private static final ThreadLocal<DecimalFormat> NUM_FORMAT = ThreadLocal.withInitial(() -> new DecimalFormat("###,###"));

	/**
	 * 获取离校学生数以及各种状态数量
	 *
	 * @param countParamVO 查询条件实体
	 * @return Map<String, String>
	 */
	@Override
	public Map<String, String> queryLeaveStudentNum(CountParamVO countParamVO) {
		// checkParam must run before the mapper call because it fills roleId, scopeType and idList
		// on the same VO. A false result, meaning no role could be determined, makes this method
		// return null rather than an empty map.
		if (!checkParam(countParamVO)) {
			return null;
		}
		// The query is expected to return at least five values in a fixed order: total, not
		// started, finished, unusual and in progress. Fewer entries would fail on the index reads
		// below.
		List<Float> numList = halfwayCountMapper.selectLeaveStudentNum(countParamVO);
		if (CollUtil.isEmpty(numList)) {
			return new HashMap<>(0);
		}
		Map<String, String> resultMap = new HashMap<>(3);
		// 离校总人数
		Float allStu = numList.get(0);
		Float noHandleNum = numList.get(1);
		Float finishNum = numList.get(2);
		Float unusualNum = numList.get(3);
		Float processNum = numList.get(4);
		// NUM_FORMAT groups thousands and drops the fraction, so a float 1234567.0 becomes
		// "1,234,567".
		resultMap.put("allStudent", NUM_FORMAT.get().format(allStu));
		resultMap.put("noHandleNum", NUM_FORMAT.get().format(noHandleNum));
		resultMap.put("finishNum", NUM_FORMAT.get().format(finishNum));
		resultMap.put("unusualNum", NUM_FORMAT.get().format(unusualNum));
		resultMap.put("processNum", NUM_FORMAT.get().format(processNum));
		String noHandleRate;
		String finishRate;
		String unusualRate;
		String processRate;
		// The Float is unboxed for the comparison. A zero total takes the fixed "0%" branch so the
		// divisions below never run with a zero divisor.
		if (allStu == 0) {
			noHandleRate = "0%";
			finishRate = "0%";
			unusualRate = "0%";
			processRate = "0%";
		} else {
			// 百分比获取
			noHandleRate = RATE_FORMAT.get().format(noHandleNum / allStu);
			finishRate = RATE_FORMAT.get().format(finishNum / allStu);
			unusualRate = RATE_FORMAT.get().format(unusualNum / allStu);
			processRate = RATE_FORMAT.get().format(processNum / allStu);
		}
		resultMap.put("noHandleRate", noHandleRate);
		// The finished rate is stored under "completeRate", while its count uses the key
		// "finishNum".
		resultMap.put("completeRate", finishRate);
		resultMap.put("unusualRate", unusualRate);
		resultMap.put("processRate", processRate);
		return resultMap;
	}

	/**
	 * 查询各个部门审批离校状态数量和百分比
	 *
	 * @param countParamVO 查询类
	 * @return List<DeptApproveStatusVO>
	 */
	@Override
	public List<DeptApproveStatusVO> queryDeptApproveStatus(CountParamVO countParamVO) {
		if (!checkParam(countParamVO)) {
			return new ArrayList<>(0);
		}
		List<DeptApproveStatusVO> resultList = new ArrayList<>();
		// searchFlag chooses department or major grouping. Any other value leaves the list empty,
		// so the method returns an empty list below.
		if (CommonConstant.QUERY_DEPT.equals(countParamVO.getSearchFlag())) {
			resultList = halfwayCountMapper.selectDeptLeaveNum(countParamVO);
		} else if (CommonConstant.QUERY_MAJOR.equals(countParamVO.getSearchFlag())) {
			resultList = halfwayCountMapper.selectMajorLeaveNum(countParamVO);
		}
		if (CollUtil.isEmpty(resultList)) {
			return new ArrayList<>(0);
		}
		// Each status map is keyed by the group id as a string, matching the paramId built in the
		// loop. A null map is replaced with an empty one so mapGet can still be called.
		Map<String, Integer> noHandleMap = queryNoHandleStuNum(countParamVO);
		if (Objects.isNull(noHandleMap)) {
			noHandleMap = new HashMap<>();
		}
		Map<String, Integer> completeMap = queryCompleteStuNum(countParamVO);
		if (Objects.isNull(completeMap)) {
			completeMap = new HashMap<>();
		}
		Map<String, Integer> unusualMap = queryUnusualStuNum(countParamVO);
		if (Objects.isNull(unusualMap)) {
			unusualMap = new HashMap<>();
		}
		Map<String, Integer> processMap = queryProcessStuNum(countParamVO);
		if (Objects.isNull(processMap)) {
			processMap = new HashMap<>();
		}
		// 遍历设值
		for (DeptApproveStatusVO result : resultList) {
			if (Objects.isNull(result)) {
				continue;
			}
			// The id must be converted with toString so it matches the string keys of the count
			// maps. The id field read depends on the same searchFlag that chose the query.
			String paramId = "";
			if (CommonConstant.QUERY_DEPT.equals(countParamVO.getSearchFlag())) {
				paramId = result.getDeptId().toString();
			} else if (CommonConstant.QUERY_MAJOR.equals(countParamVO.getSearchFlag())) {
				paramId = result.getMajorId().toString();
			}
			Integer noHandleNum = mapGet(noHandleMap, paramId);
			Integer finishNum = mapGet(completeMap, paramId);
			Integer unusualNum = mapGet(unusualMap, paramId);
			Integer processNum = mapGet(processMap, paramId);
			result.setNoHandleNum(noHandleNum);
			result.setFinishNum(finishNum);
			result.setUnusualNum(unusualNum);
			result.setProcessNum(processNum);
			// 计算比率
			Integer allStuNum = result.getLeaveStudentNum();
			String noHandleRate;
			String finishRate;
			String unusualRate;
			String processRate;
			// Example: a department with 40 leaving students and 10 finished gets "25%". A group
			// with 0 students gets "0%" for all four rates.
			if (allStuNum == 0) {
				noHandleRate = "0%";
				finishRate = "0%";
				unusualRate = "0%";
				processRate = "0%";
			} else {
				// 百分比获取
				noHandleRate = RATE_FORMAT.get().format(Float.valueOf(noHandleNum) / Float.valueOf(allStuNum));
				finishRate = RATE_FORMAT.get().format(Float.valueOf(finishNum) / Float.valueOf(allStuNum));
				unusualRate = RATE_FORMAT.get().format(Float.valueOf(unusualNum) / Float.valueOf(allStuNum));
				processRate = RATE_FORMAT.get().format(Float.valueOf(processNum) / Float.valueOf(allStuNum));
			}
			result.setNoHandleRate(noHandleRate);
			result.setFinishRate(finishRate);
			result.setUnusualRate(unusualRate);
			result.setProcessRate(processRate);
		}
		return resultList;
	}

	/**
	 * 参数检查
	 *
	 * @param countParamVO 参数类
	 * @return boolean
	 */
	private boolean checkParam(CountParamVO countParamVO) {
		// Wraps the key for a LIKE match. The VO is changed in place, so passing the same VO
		// through twice gives "%%key%%".
		if (StrUtil.isNotBlank(countParamVO.getQueryKey())) {
			countParamVO.setQueryKey("%" + countParamVO.getQueryKey() + "%");
		}
		if (StrUtil.isNotBlank(countParamVO.getRoleAlias())) {
			// When a role alias is supplied, it replaces any roleId already on the VO. The alias
			// is resolved to a numeric id through the system cache.
			String roleId = SysCache.getRoleIdByAlias(countParamVO.getRoleAlias());
			Role role = SysCache.getRole(Long.valueOf(roleId));
			countParamVO.setScopeType(role.getScopeType());
			countParamVO.setRoleId(Long.parseLong(roleId));
		}
		// This is the only path that returns false, and every caller treats it as "no data".
		if (Objects.isNull(countParamVO.getRoleId())) {
			return false;
		}
		Role role = SysCache.getRole(countParamVO.getRoleId());
		// A role without a scope type applies no restriction, so idList and scopeType are left
		// exactly as the caller set them.
		if (StrUtil.isBlank(role.getScopeType())) {
			return true;
		}
		DataScopeEnum dataScopeEnum = DataScopeEnum.of(Integer.valueOf(role.getScopeType()));
		List<Long> idList;
		countParamVO.setRoleAlias(role.getRoleAlias());
		countParamVO.setScopeType(role.getScopeType());
		// Each data-scope kind fetches the ids visible to the current user from the Blade scope
		// handler. Scope kinds not listed here impose no id filter.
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
		}
		// An empty id list is turned into null, so the mapper sees one "no filter" value instead
		// of an empty collection.
		if (CollUtil.isNotEmpty(idList)) {
			countParamVO.setIdList(idList);
		} else {
			countParamVO.setIdList(null);
		}
		return true;
	}

	/**
	 * Reads a count from an id-keyed map and returns 0 when the key is absent or mapped to null.
	 * This lets groups with no matching rows still show zero counts.
	 */
	private Integer mapGet(Map<String, Integer> map, String key) {
		return Objects.isNull(map.get(key)) ? 0 : map.get(key);
	}

	/**
	 * 查询未开始人数
	 *
	 * @param countParamVO 查询参数类
	 * @return Map<String, Integer>
	 */
	public Map<String, Integer> queryNoHandleStuNum(CountParamVO countParamVO) {
		// ToMapResultHandler gathers the mapper's streamed rows into a map of group id string to
		// Integer count. The three count methods below use the same pattern with different
		// queries.
		ToMapResultHandler<Integer> resultHandler = new ToMapResultHandler<>(Integer.class);
		halfwayCountMapper.selectNoHandleMap(resultHandler, countParamVO);
		return resultHandler.getResultMap();
	}

	/**
	 * 查询异常人数
	 *
	 * @param countParamVO 查询参数类
	 * @return Map<String, Integer>
	 */
	public Map<String, Integer> queryUnusualStuNum(CountParamVO countParamVO) {
		ToMapResultHandler<Integer> resultHandler = new ToMapResultHandler<>(Integer.class);
		halfwayCountMapper.selectUnusualMap(resultHandler, countParamVO);
		return resultHandler.getResultMap();
	}

	/**
	 * 查询完成人数
	 *
	 * @param countParamVO 查询参数类
	 * @return Map<String, Integer>
	 */
	public Map<String, Integer> queryCompleteStuNum(CountParamVO countParamVO) {
		ToMapResultHandler<Integer> resultHandler = new ToMapResultHandler<>(Integer.class);
		halfwayCountMapper.selectCompleteMap(resultHandler, countParamVO);
		return resultHandler.getResultMap();
	}


	/**
	 * 查询进行中人数
	 *
	 * @param countParamVO 查询参数类
	 * @return Map<String, Integer>
	 */
	public Map<String, Integer> queryProcessStuNum(CountParamVO countParamVO) {
		ToMapResultHandler<Integer> resultHandler = new ToMapResultHandler<>(Integer.class);
		halfwayCountMapper.selectProcessMap(resultHandler, countParamVO);
		return resultHandler.getResultMap();
	}

	/**
	 * 查询各个事项审批完成数量(折线图)
	 *
	 * @param countParamVO 查询参数类
	 * @return CharLineVO
	 */
	@Override
	public CharLineVO queryApproveCountLineChart(CountParamVO countParamVO) {
		if (!checkParam(countParamVO)) {
			return null;
		}
		// Each row carries a STU_NUM column as a numeric string. The sum is the total shown with
		// the chart, e.g. rows with 3 and 5 give "8". With no rows the sum stays 0 and the list is
		// set as returned.
		List<Map<String, String>> maps = halfwayCountMapper.selectMatterCountMap(countParamVO);
		int sum = 0;
		if (!CollUtil.isEmpty(maps)) {
			sum = maps.stream().mapToInt(e -> Integer.parseInt(e.get("STU_NUM"))).sum();
		}
		CharLineVO vo = new CharLineVO();
		vo.setList(maps);
		vo.setNumCount(String.valueOf(sum));
		return vo;
	}

	/**
	 * 查询审批状态分页接口
	 *
	 * @param countParamVO 查询参数类
	 * @return IPage<LeaveStudentVO>
	 */
	@Override
	public IPage<LeaveStudentVO> queryApprovePage(IPage<LeaveStudentVO> page, CountParamVO countParamVO) {
		// The paged query is only run for a specific batch. Without a batch id the page comes back
		// with no records. checkParam is not applied here, so no role scope is added.
		if (Objects.isNull(countParamVO.getBatchId())) {
			return page.setRecords(new ArrayList<>(0));
		}
		if (StrUtil.isNotBlank(countParamVO.getQueryKey())) {
			countParamVO.setQueryKey("%" + countParamVO.getQueryKey() + "%");
		}
		List<LeaveStudentVO> resultList = halfwayCountMapper.selectApproveCountPage(page, countParamVO);
		if (CollUtil.isEmpty(resultList)) {
			return page.setRecords(new ArrayList<>(0));
		}
		resultList.forEach(e -> {
			// A raw origin-place code is translated into a readable province/city/county name from
			// the base-data cache. Empty codes are left unnamed.
			if (StrUtil.isNotBlank(e.getOriginPlace())) {
				e.setOriginPlaceName(BaseCache.getProvinceCityCountyName(e.getOriginPlace()));
			}
		});
		resultList.stream().forEach(item -> {
			// One approval query runs for each student on the page, using the student's own batch
			// and id. The same list feeds both the status map and the overall progress label.
			List<MatterApproveVO> matterList = halfwayApproveMapper.listMatterApprove(item.getBatchId(), item.getStudentId(), null);
			item.setMatterStatusMap(getMatterStatusMap(matterList));
			item.setApproveStatus(getProcessProgress(matterList));
		});
		return page.setRecords(resultList);
	}

	/**
	 * List<MatterApproveVO> 转换成Map<String, String>
	 *
	 * @param matterList
	 * @return
	 */
	private Map<String, String> getMatterStatusMap(List<MatterApproveVO> matterList) {
		// Keys are matter ids as strings. Rows without a matter id are skipped, and a repeated id
		// keeps the last status seen.
		Map<String, String> matterStatusMap = new HashMap<>(matterList.size());
		for (MatterApproveVO matterApprove : matterList) {
			if (Objects.isNull(matterApprove.getMatterId())) {
				continue;
			}
			matterStatusMap.put(matterApprove.getMatterId().toString(), matterApprove.getApproveStatus());
		}
		return matterStatusMap;
	}

	/**
	 * 判断进展状态(异常, 完成, 办理中, 未办理)
	 *
	 * @param matterList
	 * @return
	 */
	private String getProcessProgress(List<MatterApproveVO> matterList) {
		String processProgress = "";
		int finishNum = 0;
		int noHandleNum = 0;
		int unusualNum = 0;
		// A status counts toward finished whether it is PASS or NO_NEED. NO_PASS counts as unusual
		// and WAIT as not handled. Any other status adds to none of the counters.
		for (MatterApproveVO matterApprove : matterList) {
			if (CommonConstant.APPROVE_STATUS_NO_PASS.equals(matterApprove.getApproveStatus())) {
				unusualNum++;
			}
			if (CommonConstant.APPROVE_STATUS_NO_NEED.equals(matterApprove.getApproveStatus()) || CommonConstant.APPROVE_STATUS_PASS.equals(matterApprove.getApproveStatus())) {
				finishNum++;
			}
			if (CommonConstant.APPROVE_STATUS_WAIT.equals(matterApprove.getApproveStatus())) {
				noHandleNum++;
			}
		}
		// 异常
		if (unusualNum > 0) {
			processProgress = "办理异常";
		}
		// 完成
		if (finishNum == matterList.size()) {
			processProgress = "办理完成";
		}
		// 办理中
		if (unusualNum == 0 && finishNum > 0 && noHandleNum > 0) {
			processProgress = "办理中";
		}
		// 未办理
		if (noHandleNum == matterList.size()) {
			processProgress = "未办理";
		}
		return processProgress;
	}


	/**
	 * APP首页查询各个部门完成事项数量和百分比列表
	 *
	 * @param countParamVO 查询类
	 * @return List<DeptApproveStatusVO>
	 */
	@Override
	public List<DeptApproveStatusVO> queryDeptApproveStatusApp(CountParamVO countParamVO) {
		if (!checkParam(countParamVO)) {
			return new ArrayList<>(0);
		}
		// The app view always groups by department, whatever searchFlag holds.
		List<DeptApproveStatusVO> resultList = halfwayCountMapper.selectDeptLeaveNum(countParamVO);
		if (CollUtil.isEmpty(resultList)) {
			return new ArrayList<>(0);
		}
		Map<String, Integer> notFinishStuNum = queryNotFinishStuNum(countParamVO);
		for (DeptApproveStatusVO vo : resultList) {
			if (Objects.isNull(vo)) {
				continue;
			}
			// The finished count is derived as total minus not-finished. For example, 50 leaving
			// students with 20 not finished gives 30 finished and "60%".
			vo.setNotFinishNum(mapGet(notFinishStuNum, vo.getDeptId().toString()));
			vo.setFinishNum(vo.getLeaveStudentNum() - vo.getNotFinishNum());
			vo.setFinishRate(vo.getLeaveStudentNum() == 0 ? "0%" : RATE_FORMAT.get().format((float) vo.getFinishNum() / vo.getLeaveStudentNum()));
		}
		return resultList;
	}

	/**
	 * 查询未完成办理事项的学生人数(包括未开始和办理中)
	 *
	 * @param countParamVO
	 * @return key:departId  value:NOT_FINISH_NUM
	 */
	public Map<String, Integer> queryNotFinishStuNum(CountParamVO countParamVO) {
		ToMapResultHandler<Integer> resultHandler = new ToMapResultHandler<>(Integer.class);
		// The map is keyed by department id string, matching the deptId lookup in
		// queryDeptApproveStatusApp.
		halfwayCountMapper.selectDeptNotFinishMap(resultHandler, countParamVO);
		return resultHandler.getResultMap();
	}

	/**
	 * APP事项办理情况查询列表
	 *
	 * @param countParamVO 查询实体
	 * @return List<ApiMatterDealCountVO>
	 */
	@Override
	public List<ApiMatterDealCountVO> queryMatterApproveStatus(CountParamVO countParamVO, String isApprove) {
		if (!checkParam(countParamVO)) {
			return new ArrayList<>(0);
		}
		// isApprove is passed to the mapper unchanged. All filtering it implies happens in the
		// query.
		return halfwayCountMapper.selectMatterDealList(countParamVO, isApprove);
	}

	/**
	 * APP数据统计专用
	 * 查询离校和完成办理人数
	 *
	 * @param countParamVO
	 * @return
	 */
	@Override
	public Map<String, String> queryAPPApproveCount(CountParamVO countParamVO) {
		if (!checkParam(countParamVO)) {
			return new HashMap<>(0);
		}
		List<Map<String, String>> maps = halfwayCountMapper.selectAPPApproveCount(countParamVO);

		// Returns an empty map both when the role check fails and when no rows come back.
		if (CollUtil.isEmpty(maps)) {
			return new HashMap<>(0);
		}
		Map<String, String> resultMap = new HashMap<>(maps.size());
		for (Map<String, String> map : maps) {
			// Each row becomes one entry whose key is "status" followed by the row's
			// APPROVE_STATUS and whose value is its STU_NUM string. Two rows with the same status
			// keep the later count.
			resultMap.put("status" + map.get("APPROVE_STATUS"), map.get("STU_NUM"));
		}
		return resultMap;
	}

	/**
	 * 查询审批状态事项相关参数
	 *
	 * @param countParamVO
	 * @return
	 */
	@Override
	public List<DeptApproveStatusVO> queryMatterCount(CountParamVO countParamVO) {
		// Unlike the app list methods, a failed role check here returns null rather than an empty
		// list.
		if (!checkParam(countParamVO)) {
			return null;
		}
		List<DeptApproveStatusVO> resultList = new ArrayList<>();
		if (CommonConstant.QUERY_DEPT.equals(countParamVO.getSearchFlag())) {
			resultList = halfwayCountMapper.selectDeptLeaveNum(countParamVO);
		} else if (CommonConstant.QUERY_MAJOR.equals(countParamVO.getSearchFlag())) {
			resultList = halfwayCountMapper.selectMajorLeaveNum(countParamVO);
		}
		if (CollUtil.isEmpty(resultList)) {
			return new ArrayList<>(0);
		}

		// The result is keyed by the numeric group id (Long), not a string. The lookup below
		// therefore uses deptId or majorId directly.
		Map<Long, Map<String, ApproveStatusVO>> matterNumMap = queryMatterNum(countParamVO);
		// 遍历设值
		for (DeptApproveStatusVO result : resultList) {
			if (Objects.isNull(result)) {
				continue;
			}
			Long paramId = 0L;
			if (CommonConstant.QUERY_DEPT.equals(countParamVO.getSearchFlag())) {
				paramId = result.getDeptId();
			} else if (CommonConstant.QUERY_MAJOR.equals(countParamVO.getSearchFlag())) {
				paramId = result.getMajorId();
			}
			Map<String, ApproveStatusVO> map = matterNumMap.get(paramId);
			// Groups with no matter rows are skipped and keep no matter map.
			if (CollUtil.isEmpty(map)) {
				continue;
			}
			for (Map.Entry<String, ApproveStatusVO> entry : map.entrySet()) {
				ApproveStatusVO vo = entry.getValue();
				// Each matter's finished count is divided by the group's total leaving students.
				// For example, 30 of 120 gives "25%". The rate is written into the ApproveStatusVO
				// held by matterNumMap, which is then attached to the group.
				String finishRate = result.getLeaveStudentNum() == 0 ? "0%" : RATE_FORMAT.get().format(Float.valueOf(vo.getFinishNum()) / Float.valueOf(result.getLeaveStudentNum()));
				vo.setFinishRate(finishRate);
			}

			result.setMatterNumMap(map);
		}
		return resultList;
	}

	/**
	 * 查询离校事项
	 *
	 * @param countParamVO
	 * @return key:departId  value: Map<matterName, ApproveStatusVO>
	 */
	public Map<Long, Map<String, ApproveStatusVO>> queryMatterNum(CountParamVO countParamVO) {
		List<DeptApproveStatusVO> resultList = new ArrayList<>();
		// The same searchFlag rule as the callers applies. An unrecognised flag leaves the list
		// empty and yields an empty map.
		if (CommonConstant.QUERY_DEPT.equals(countParamVO.getSearchFlag())) {
			resultList = halfwayCountMapper.selectDeptApproveList(countParamVO);
		} else if (CommonConstant.QUERY_MAJOR.equals(countParamVO.getSearchFlag())) {
			resultList = halfwayCountMapper.selectMajorApproveList(countParamVO);
		}
		Map<Long, Map<String, ApproveStatusVO>> resultMap = new HashMap<>();
		for (DeptApproveStatusVO vo : resultList) {
			Long paramId = 0L;
			if (CommonConstant.QUERY_DEPT.equals(countParamVO.getSearchFlag())) {
				paramId = vo.getDeptId();
			} else if (CommonConstant.QUERY_MAJOR.equals(countParamVO.getSearchFlag())) {
				paramId = vo.getMajorId();
			}
			// Rows are grouped first by group id, then by matter name. A repeated matter name
			// within one group overwrites the earlier entry.
			Map<String, ApproveStatusVO> valMap = resultMap.get(paramId);
			if (Objects.isNull(valMap)) {
				valMap = new HashMap<>();
			}
			// Only the finished, not-handled and unusual counts are copied. The finish rate is
			// filled in later by queryMatterCount.
			ApproveStatusVO apv = new ApproveStatusVO();
			apv.setFinishNum(vo.getFinishNum());
			apv.setNoHandleNum(vo.getNoHandleNum());
			apv.setUnusualNum(vo.getUnusualNum());
			valMap.put(vo.getMatterName(), apv);
			resultMap.put(paramId, valMap);
		}
		return resultMap;
	}

	/**
	 * APP专用
	 * 查询各个事项审批完成数量(折线图)
	 *
	 * @param countParamVO 查询参数类
	 * @return LineChartVO
	 */
	@Override
	public LineChartVO queryApproveCountLineChartApp(CountParamVO countParamVO) {
		if (!checkParam(countParamVO)) {
			return null;
		}
		List<Map<String, String>> maps = halfwayCountMapper.selectMatterCountMapApp(countParamVO);
		List<String> x = new ArrayList<>(maps.size());
		List<String> y = new ArrayList<>(maps.size());
		if (CollUtil.isEmpty(maps)) {
			return new LineChartVO(x, y);
		}
		// StrUtil.format replaces {} with the argument, so a PASS_NUM of "3" produces "完成3项". x
		// and y are filled from the same row, so their indexes stay paired.
		String format = "完成{}项";
		for (Map<String, String> map : maps) {
			x.add(map.get("STU_NUM"));
			y.add(StrUtil.format(format, map.get("PASS_NUM")));
		}
		return new LineChartVO(x, y);
	}

	/**
	 * APP专用
	 * 查询审批状态分页接口
	 *
	 * @param page
	 * @param countParamVO
	 * @return
	 */
	@Override
	public IPage<LeaveStudentVO> queryAPPApprovePage(IPage<LeaveStudentVO> page, CountParamVO countParamVO) {
		// This app page has no batch-id guard and no checkParam call. Only the search key is
		// wrapped before the paged query.
		if (StrUtil.isNotBlank(countParamVO.getQueryKey())) {
			countParamVO.setQueryKey("%" + countParamVO.getQueryKey() + "%");
		}
		List<LeaveStudentVO> resultList = halfwayCountMapper.selectApproveCountPage(page, countParamVO);
		if (CollUtil.isEmpty(resultList)) {
			return page.setRecords(new ArrayList<>(0));
		}
		resultList.forEach(e -> {
			if (StrUtil.isNotBlank(e.getOriginPlace())) {
				e.setOriginPlaceName(BaseCache.getProvinceCityCountyName(e.getOriginPlace()));
			}
		});
		// Each student is filled with a separate approval query, as in queryApprovePage.
		resultList.forEach(this::fillLeaveStudentVOApp);
		return page.setRecords(resultList);
	}


	/**
	 * APP处理获取事项具体详情数据
	 *
	 * @param leaveStudentVO 离校学生VO
	 */
	private void fillLeaveStudentVOApp(LeaveStudentVO leaveStudentVO) {
		// 获取所有事项审批结果
		List<MatterApproveVO> matterApproveList = halfwayApproveMapper.selectMatterApproveView(leaveStudentVO.getStudentId(), null);
		// Statuses are keyed by matter name here, unlike the web page which keys them by matter
		// id. Rows without a matter id are still skipped, and two matters sharing a name keep the
		// last status.
		Map<String, String> matterStatusMap = new HashMap<>(matterApproveList.size());
		for (MatterApproveVO matterApprove : matterApproveList) {
			if (Objects.isNull(matterApprove.getMatterId())) {
				continue;
			}
			matterStatusMap.put(matterApprove.getMatterName(), matterApprove.getApproveStatus());
		}
		leaveStudentVO.setApproveStatus(getApproveStatus(matterApproveList));
		leaveStudentVO.setMatterStatusMap(matterStatusMap);
	}

	/**
	 * 获取离校审批进展
	 * 0 未办理 1 办理中 2 正常离校 3 离校办理异常
	 *
	 * @param matterApproveList
	 * @return
	 */
	private String getApproveStatus(List<MatterApproveVO> matterApproveList) {
		String approveStatus = "2";
		// Only the set of statuses present matters, not how many of each. Checks run in order and
		// later matches overwrite earlier ones. [WAIT, WAIT] gives "0", [PASS, WAIT] gives "1" and
		// [NO_PASS, WAIT] gives "3". An empty list or all PASS/NO_NEED keeps the default "2".
		List<String> list = matterApproveList.stream().map(item -> item.getApproveStatus()).collect(Collectors.toList());
		if (list.contains(CommonConstant.APPROVE_STATUS_NO_PASS)) {
			approveStatus = "3";
		}
		if (list.contains(CommonConstant.APPROVE_STATUS_WAIT) && !list.contains(CommonConstant.APPROVE_STATUS_NO_PASS) && !list.contains(CommonConstant.APPROVE_STATUS_NO_NEED) && !list.contains(CommonConstant.APPROVE_STATUS_PASS)) {
			approveStatus = "0";
		}
		if ((list.contains(CommonConstant.APPROVE_STATUS_PASS) || list.contains(CommonConstant.APPROVE_STATUS_NO_NEED)) && !list.contains(CommonConstant.APPROVE_STATUS_NO_PASS) && list.contains(CommonConstant.APPROVE_STATUS_WAIT)) {
			approveStatus = "1";
		}
		return approveStatus;
	}

}
