/*
 * Records and reads the approval result of each student for each leave matter. submitApprove saves
 * one Approve row per student and matter, creating it or overwriting the existing one. It then
 * writes an ApproveHistory copy, recomputes the student's completion and sends pass or not-pass
 * messages. Batch submission and both Excel imports reuse these steps; imports go through
 * saveImported, which deletes the student's existing rows for that matter before inserting.
 * Completion is judged by a CompletionFactory strategy selected by the LEAVE_DEFINE_SIMPLE system
 * parameter. Page queries and the export attach each student's matter-id-to-status map taken from
 * queryMatterStatus.
 */
package com.drarara.leave.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.entity.Model;
import com.drarara.basedata.excel.utils.DataSetUtils;
import com.drarara.basedata.feign.ICommonModelClient;
import com.drarara.leave.constant.CommonConstant;
import com.drarara.leave.entity.Approve;
import com.drarara.leave.entity.ApproveHistory;
import com.drarara.leave.entity.Matter;
import com.drarara.leave.excel.template.ApproveStatusTemplate;
import com.drarara.leave.excel.template.ApproveTemplate;
import com.drarara.leave.factory.CompletionFactory;
import com.drarara.leave.mapper.ApproveHistoryMapper;
import com.drarara.leave.mapper.ApproveMapper;
import com.drarara.leave.service.IApproveService;
import com.drarara.leave.service.IBatchService;
import com.drarara.leave.service.IMessageService;
import com.drarara.leave.vo.ApproveVO;
import com.drarara.leave.vo.LeaveStudentVO;
import com.drarara.leave.vo.MatterApproveVO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.BeanUtil;
import org.springblade.core.tool.utils.Func;
import org.springblade.core.tool.utils.WebUtil;
import org.springblade.system.cache.DictBizCache;
import org.springblade.system.cache.SysCache;
import org.springblade.system.user.cache.UserCache;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 离校审批结果数据 服务实现类
 */
@Service
@AllArgsConstructor
public class ApproveServiceImpl extends BasicServiceImpl<ApproveMapper, Approve> implements IApproveService {

	/**
	 * 办结定义的系统参数：0 必办事项全部通过即办结，1 全部事项通过才办结
	 */
	private static final String LEAVE_DEFINE_SIMPLE = "LEAVE_DEFINE_SIMPLE";

	/**
	 * 办理状态字典
	 */
	private static final String APPROVE_STATUS_DICT = "leave_approve_status";

	/**
	 * The strategy result that counts as finished. handleCompletion and checkFinish both compare
	 * against it, and a completion message is sent only on a match.
	 */
	private static final String COMPLETED = "1";

	private final ApproveHistoryMapper approveHistoryMapper;

	private final IBatchService batchService;

	private final IMessageService messageService;

	private final ICommonModelClient commonModelClient;

	@Override
	public IPage<LeaveStudentVO> queryApprovePage(IPage<LeaveStudentVO> page, LeaveStudentVO leaveStudentVO) {
		// Trims the key and wraps it in % for a contains-style match. This changes the caller's VO
		// in place.
		if (StrUtil.isNotBlank(leaveStudentVO.getQueryKey())) {
			leaveStudentVO.setQueryKey("%" + leaveStudentVO.getQueryKey().trim() + "%");
		}
		List<LeaveStudentVO> records = baseMapper.selectApprovePage(page, leaveStudentVO);
		// Runs one extra queryMatterStatus per record so each row carries its matter-id-to-status
		// map.
		records.forEach(record -> record.setMatterStatusMap(matterStatusMap(record.getStudentId())));
		return page.setRecords(records);
	}

	@Override
	public List<Map<String, String>> countMatterStatus(Long studentId) {
		// 办理状态 -> 事项数
		Map<String, Long> countMap = baseMapper.queryMatterStatus(studentId).stream()
			.collect(Collectors.groupingBy(row -> row.get("APPROVE_STATUS"), TreeMap::new, Collectors.counting()));
		// The TreeMap above keeps the rows sorted by status string. Rows with statuses "1", "1",
		// "2" give [{APPROVE_STATUS=1, NUM=2}, {APPROVE_STATUS=2, NUM=1}].
		List<Map<String, String>> result = new ArrayList<>(countMap.size());
		countMap.forEach((status, num) -> {
			Map<String, String> row = new HashMap<>(2);
			row.put("APPROVE_STATUS", status);
			row.put("NUM", String.valueOf(num));
			result.add(row);
		});
		return result;
	}

	@Override
	public List<MatterApproveVO> queryAutoApprove(Long batchId) {
		return baseMapper.listAutoApproveMatter(batchId);
	}

	@Override
	public List<MatterApproveVO> queryMatterApproveVO(Long studentId, String approveStatus, BladeUser user) {
		// The user's comma-separated role ids are split into an array and passed to the query.
		List<MatterApproveVO> list = baseMapper.listMatterApproveVO(studentId, approveStatus, Func.toStrArray(user.getRoleId()));
		// 前置事项未通过（通过或无需办理）的事项不允许办理
		for (MatterApproveVO item : list) {
			// Every matter starts as allowed. A blank preMatterIds means there are no
			// prerequisites to check.
			item.setIsAllow("1");
			if (StrUtil.isBlank(item.getPreMatterIds())) {
				continue;
			}
			// Collects the names of this student's prerequisite matters whose status is neither
			// pass nor no-need. Any such name blocks the matter, and the names joined with 、 go
			// into the message.
			List<String> notPassNames = baseMapper.listMatterApprove(Func.toStrList(item.getPreMatterIds()), studentId).stream()
				.filter(pre -> !CommonConstant.APPROVE_STATUS_PASS.equals(pre.getApproveStatus())
					&& !CommonConstant.APPROVE_STATUS_NO_NEED.equals(pre.getApproveStatus()))
				.map(MatterApproveVO::getMatterName).collect(Collectors.toList());
			if (!notPassNames.isEmpty()) {
				item.setIsAllow("0");
				item.setMessage(StrUtil.format(CommonConstant.APPROVE_MESSAGE_FORMAT, String.join("、", notPassNames)));
			}
		}
		return list;
	}

	@Override
	public List<MatterApproveVO> queryMatterApproveView(Long studentId, String approveStatus) {
		return baseMapper.selectMatterApproveView(studentId, approveStatus);
	}

	@Override
	public Integer countNotPassMatterNum(Long studentId) {
		return baseMapper.countNotPassMatterNum(studentId);
	}

	@Override
	@Transactional(rollbackFor = Exception.class)
	public boolean submitApprove(Approve approve) {
		// Looks up the existing row by student and matter. Reusing its id makes saveOrUpdate
		// update it; a cleared id makes it insert.
		Approve existing = getOne(Wrappers.<Approve>lambdaQuery().eq(Approve::getStudentId, approve.getStudentId())
			.eq(Approve::getMatterId, approve.getMatterId()));
		Date currentDate = new Date();
		if (existing == null) {
			approve.setId(null);
			approve.setCreateTime(currentDate);
			approve.setIsDeleted(0);
		} else {
			approve.setId(existing.getId());
			approve.setUpdateTime(currentDate);
		}
		// The approver is the logged-in user and the IP comes from the current request, whatever
		// the caller set.
		approve.setApproverId(AuthUtil.getUserId());
		approve.setApproveTime(currentDate);
		// A blank type is treated as manual approval.
		if (StrUtil.isBlank(approve.getApproveType())) {
			approve.setApproveType(CommonConstant.APPROVE_TYPES_MANUAL);
		}
		approve.setIp(WebUtil.getIP());
		saveOrUpdate(approve);
		// History is written after the save, then completion is recomputed, so the completion
		// check sees this approval.
		approveHistoryMapper.insert(toHistory(approve));
		handleCompletion(approve.getStudentId());
		sendMatterMsg(Arrays.asList(approve));
		return true;
	}

	@Override
	public boolean handleCompletion(Long studentId) {
		// A blank or missing parameter falls back to "0", the rule where passing all required
		// matters completes.
		String completionDefine = StrUtil.blankToDefault(SysCache.getParamByKey(LEAVE_DEFINE_SIMPLE), "0");
		String completion = CompletionFactory.getCompletionStrategy(completionDefine)
			.isCompletion(baseMapper.selectMatterApproveView(studentId, null));
		// A completion message goes out only when the update reports changed rows and the result
		// is finished.
		int changed = baseMapper.updateCompletion(studentId, completion);
		if (changed > 0 && COMPLETED.equals(completion)) {
			messageService.sendCompleteStuMsg(studentId);
		}
		return true;
	}

	@Override
	public boolean checkFinish(Long studentId) {
		// Uses the same rule as handleCompletion but only evaluates it and writes nothing.
		String completionDefine = StrUtil.blankToDefault(SysCache.getParamByKey(LEAVE_DEFINE_SIMPLE), "0");
		return COMPLETED.equals(CompletionFactory.getCompletionStrategy(completionDefine)
			.isCompletion(baseMapper.selectMatterApproveView(studentId, null)));
	}

	@Override
	public Boolean submitApproveBatch(ApproveVO approveVO) {
		// Every listed student gets the same matter, status, opinion and picture through
		// submitApprove. An empty list just returns true.
		for (Long studentId : approveVO.getStudentIdList()) {
			Approve approve = new Approve();
			approve.setStudentId(studentId);
			approve.setMatterId(approveVO.getMatterId());
			approve.setApproveStatus(approveVO.getApproveStatus());
			approve.setApproveOpinion(approveVO.getApproveOpinion());
			approve.setApprovePicture(approveVO.getApprovePicture());
			submitApprove(approve);
		}
		return true;
	}

	@Override
	public List<ApproveTemplate> getExcelImportHelp(String batchId) {
		ApproveTemplate template = new ApproveTemplate();
		// A single sample row whose student-number cell holds the hint text.
		template.setStudentNo("当前批次离校名单中学生的学号");
		return Arrays.asList(template);
	}

	@Override
	public List<ApproveStatusTemplate> getApproveStatusImportHelp(String batchId) {
		// Builds max(dictionary size, 1) rows, and row i takes the i-th status value. With three
		// statuses there are three rows and only the first carries hints; an empty dictionary
		// gives one hint row.
		List<String> statusList = DictBizCache.getValueList(APPROVE_STATUS_DICT);
		List<ApproveStatusTemplate> list = new ArrayList<>(Math.max(statusList.size(), 1));
		for (int i = 0; i < Math.max(statusList.size(), 1); i++) {
			ApproveStatusTemplate template = new ApproveStatusTemplate();
			if (i == 0) {
				template.setStudentNo("当前批次离校名单中学生的学号");
				template.setStudentName("与学号一致的姓名");
				template.setApproveOpinion("办理状态为不通过时必填");
			}
			if (i < statusList.size()) {
				template.setApproveStatus(statusList.get(i));
			}
			list.add(template);
		}
		return list;
	}

	@Override
	@Deprecated
	public boolean importExcel(List<ApproveTemplate> list, BladeUser user, Long matterId, String approveStatus) {
		// Every row gets the same matter and status and no opinion.
		List<Approve> approves = new ArrayList<>(list.size());
		for (ApproveTemplate template : list) {
			approves.add(importedApprove(template.getStudentId(), matterId, approveStatus, null, user));
		}
		return saveImported(approves);
	}

	@Override
	public boolean importApproveStatus(List<ApproveStatusTemplate> list, BladeUser user, Long matterId) {
		List<Approve> approves = new ArrayList<>(list.size());
		for (ApproveStatusTemplate template : list) {
			// Status and opinion come from each row, while the matter is shared by all rows.
			approves.add(importedApprove(template.getStudentId(), matterId, template.getApproveStatus(), template.getApproveOpinion(), user));
		}
		return saveImported(approves);
	}

	@Override
	public List<List<Object>> getExportListData(LeaveStudentVO leaveStudentVO) {
		// Each row has six fixed columns and then one column per matter of the batch, in the order
		// listMatterByBatchId returns them.
		List<Matter> matterList = batchService.listMatterByBatchId(leaveStudentVO.getBatchId());
		Set<Long> notAllowSet = baseMapper.notAllowLeaveStudentId(leaveStudentVO);
		Map<String, String> statusNameMap = DictBizCache.getKeyValueMap(APPROVE_STATUS_DICT);
		List<List<Object>> result = new ArrayList<>();
		for (LeaveStudentVO student : baseMapper.listExportApprove(leaveStudentVO)) {
			List<Object> row = new ArrayList<>();
			row.add(student.getStudentName());
			row.add(student.getStudentNo());
			row.add(student.getDeptName());
			row.add(student.getMajorName());
			row.add(student.getClassName());
			// Students in the not-allowed set show 否; all others show 是.
			row.add(notAllowSet.contains(student.getStudentId()) ? "否" : "是");
			Map<String, String> matterStatus = matterStatusMap(student.getStudentId());
			for (Matter matter : matterList) {
				String status = matterStatus.get(String.valueOf(matter.getId()));
				// A matter with no status gives an empty cell. A code missing from the dictionary
				// is shown as the raw code.
				row.add(status == null ? "" : statusNameMap.getOrDefault(status, status));
			}
			result.add(row);
		}
		return result;
	}

	@Override
	@Transactional(rollbackFor = Exception.class)
	public boolean saveImportData(List<Approve> approves, List<Long> ids, List<ApproveHistory> histories) {
		// Old rows are deleted before the new ones are inserted, then histories are added, all in
		// one transaction.
		if (CollUtil.isNotEmpty(ids)) {
			removeByIds(ids);
		}
		if (CollUtil.isNotEmpty(approves)) {
			saveBatch(approves);
		}
		histories.forEach(approveHistoryMapper::insert);
		return true;
	}

	@Override
	public void sendMatterMsg(List<Approve> approves) {
		for (Approve approve : approves) {
			// Only pass and not-pass statuses send a message; any other status sends none.
			if (CommonConstant.APPROVE_STATUS_PASS.equals(approve.getApproveStatus())) {
				messageService.sendPassStuMsg(approve.getStudentId(), approve.getMatterId());
			} else if (CommonConstant.APPROVE_STATUS_NO_PASS.equals(approve.getApproveStatus())) {
				messageService.sendNotPassStuMsg(approve.getStudentId(), approve.getMatterId());
			}
		}
	}

	@Override
	public Map getMattersDetail(Long studentId, String autoStatus) {
		Map<String, Object> res = new HashMap<>();
		// A blank autoStatus returns an empty map, and so does a failed model lookup. Otherwise
		// the form code is "detail_" plus the model code.
		if (StrUtil.isBlank(autoStatus)) {
			return res;
		}
		R<Model> re = commonModelClient.getModelById(autoStatus);
		if (re.isSuccess()) {
			Model m = re.getData();
			String code = "detail_" + m.getModelCode();
			res = getMatterDetailData(code, studentId.toString());
		}
		return res;
	}

	/**
	 * 获取事项对应自定义表单数据
	 */
	private Map<String, Object> getMatterDetailData(String code, String studentId) {
		Map<String, Object> resultMap = new HashMap<>();
		// Title comes from the show-head list of the form code. Data is filtered by the student's
		// account, looked up by user id.
		resultMap.put("title", DataSetUtils.getShowHeadList(code));
		Map<String, String> param = new HashMap<>();
		// 按学生的用户账号（学号）取数
		param.put("studentNo", UserCache.getUser(Long.valueOf(studentId)).getAccount());
		resultMap.put("data", DataSetUtils.getData(code, param));
		return resultMap;
	}

	/**
	 * 导入的审批结果替换学生该事项已有的审批结果
	 */
	private boolean saveImported(List<Approve> approves) {
		// An empty import returns true without touching the database or sending messages.
		if (approves.isEmpty()) {
			return true;
		}
		// The matter is read from the first row. Both importers give every row the same matterId.
		Long matterId = approves.get(0).getMatterId();
		List<Long> studentIds = approves.stream().map(Approve::getStudentId).collect(Collectors.toList());
		// Ids of the existing rows for this matter and these students, which saveImportData
		// deletes before inserting.
		List<Long> ids = list(Wrappers.<Approve>lambdaQuery().eq(Approve::getMatterId, matterId).in(Approve::getStudentId, studentIds))
			.stream().map(Approve::getId).collect(Collectors.toList());
		List<ApproveHistory> histories = approves.stream().map(this::toHistory).collect(Collectors.toList());
		boolean result = saveImportData(approves, ids, histories);
		// Completion is recomputed for every imported student after saving, and messages are sent
		// after that.
		studentIds.forEach(this::handleCompletion);
		sendMatterMsg(approves);
		return result;
	}

	private Approve importedApprove(Long studentId, Long matterId, String approveStatus, String approveOpinion, BladeUser user) {
		Date currentDate = new Date();
		Approve approve = new Approve();
		approve.setStudentId(studentId);
		approve.setMatterId(matterId);
		approve.setApproveStatus(approveStatus);
		approve.setApproveOpinion(approveOpinion);
		approve.setApproverId(user.getUserId());
		approve.setApproveTime(currentDate);
		// Marked offline. Tenant, approver and creator come from the importing user passed in, not
		// from the request.
		approve.setApproveType(CommonConstant.APPROVE_TYPES_OFFLINE);
		approve.setTenantId(user.getTenantId());
		approve.setCreateUser(user.getUserId());
		approve.setCreateTime(currentDate);
		approve.setIsDeleted(0);
		return approve;
	}

	private ApproveHistory toHistory(Approve approve) {
		// All fields are copied and the id is cleared, so the history insert gets its own id
		// instead of the approval's id.
		ApproveHistory history = BeanUtil.copyProperties(approve, ApproveHistory.class);
		history.setId(null);
		return history;
	}

	/**
	 * 事项id -> 办理状态
	 */
	private Map<String, String> matterStatusMap(Long studentId) {
		Map<String, String> map = new HashMap<>();
		// Keys are matter ids as strings so they match the String.valueOf(matter.getId()) lookup
		// in getExportListData.
		baseMapper.queryMatterStatus(studentId).forEach(row -> map.put(String.valueOf(row.get("MATTER_ID")), row.get("APPROVE_STATUS")));
		return map;
	}
}
