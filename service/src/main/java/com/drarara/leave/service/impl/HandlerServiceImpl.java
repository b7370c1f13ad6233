/*
 * Runs automatic approval of student matters for batches whose application window is open. The
 * matters needing auto approval are loaded per batch and cut into chunks. For each student, a
 * status comes from either a custom remote query (codes with the custom prefix) or a configured
 * data set, and its RESULT value is mapped to an approval status. Changed records are gathered
 * into insert, update and history lists, persisted in one transactional call per chunk, and then
 * completion is handled for each affected student.
 */
package com.drarara.leave.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.json.JSONUtil;

import com.alibaba.fastjson.JSONObject;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.entity.Student;
import com.drarara.basedata.excel.utils.DataSetUtils;
import com.drarara.basedata.feign.ICommonModelClient;
import com.drarara.leave.constant.CommonConstant;
import com.drarara.leave.entity.Approve;
import com.drarara.leave.entity.ApproveHistory;
import com.drarara.leave.entity.Batch;
import com.drarara.leave.feign.SceneCustomClient;
import com.drarara.leave.service.IApproveHistoryService;
import com.drarara.leave.service.IApproveService;
import com.drarara.leave.service.IBatchService;
import com.drarara.leave.service.IHandlerService;
import com.drarara.leave.service.IMessageService;
import com.drarara.leave.vo.MatterApproveVO;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.WebUtil;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 自动审批 服务实现类
 *
 */
@Service
public class HandlerServiceImpl implements IHandlerService {

	private static final Logger log = LoggerFactory.getLogger(HandlerServiceImpl.class);

	@Autowired
	private IBatchService batchService;

	@Autowired
	private IApproveService approveService;

	@Autowired
	private ICommonModelClient commonModelClient;

	@Autowired
	private IApproveHistoryService historyService;

	@Autowired
	private SceneCustomClient sceneCustomClient;

	@Autowired
	private IMessageService messageService;

	@Autowired
	private IHandlerService thisService;


	/**
	 * Scans every batch and processes the ones whose window contains the current instant. It
	 * returns true whatever happens.
	 */
	@Override
	public boolean autoApprove() {
		log.info("自动审批 begin");
		Date today = new Date();
		//1:找到当天在生效时间内的批次
		List<Batch> batchList = batchService.list();
		for (Batch batch : batchList) {
			Date begin = batch.getStartDate();
			Date end = batch.getEndDate();
			// Both bounds are exclusive, so a batch is skipped at the exact start or end instant, and
			// so is a batch missing either date.
			if (Objects.nonNull(begin) && Objects.nonNull(end) && today.after(begin) && today.before(end)) {
				autoApproveBatch(batch);
			}
		}
		return Boolean.TRUE;
	}

	/**
	 * Returns true both for an unknown id and outside the window, so callers cannot tell whether
	 * anything ran. Unlike autoApprove, a batch missing either date is processed at any time.
	 */
	@Override
	public boolean autoApproveByBatch(String batchId) {
		Batch batch = batchService.getById(batchId);
		if (batch == null) {
			return true;
		}
		//判断申请时间，如果在申请时间内才需要处理审批
		if (Objects.nonNull(batch.getStartDate()) && Objects.nonNull(batch.getEndDate())) {
			Date now = new Date();
			if (!(now.after(batch.getStartDate()) && now.before(batch.getEndDate()))) {
				log.error("当前不在办理时间内");
				return true;
			}
		}
		autoApproveBatch(batch);
		return true;
	}

	/**
	 * Chunks keep each save bounded. For example, 1,234 matters become chunks of 500, 500 and 234,
	 * and each chunk gets its own saveBatch call.
	 */
	public void autoApproveBatch(Batch batch) {
		//2:根据批次查询需要自动审批的事项
		List<MatterApproveVO> approveMatterList = approveService.queryAutoApprove(batch.getId());
		if (CollUtil.isEmpty(approveMatterList)) {
			return;
		}
		// 每批次500个
		List<List<MatterApproveVO>> splitList = CollUtil.split(approveMatterList, 500);
		for (List<MatterApproveVO> list : splitList) {
			autoApproveBatch(list);
		}
	}

	public void autoApproveBatch(List<MatterApproveVO> approveMatterList) {
		// The IP and timestamp are read once and shared by every record built in this chunk.
		String currentIp = WebUtil.getIP();
		Date currentDate = new Date();
		List<Approve> saveList = new ArrayList<>(approveMatterList.size());
		List<Approve> updateList = new ArrayList<>(approveMatterList.size());
		List<ApproveHistory> historyList = new ArrayList<>(approveMatterList.size());
		List<Long> studentIdList = new ArrayList<>(approveMatterList.size());
		for (MatterApproveVO approveMatter : approveMatterList) {
			//3:进行学生和事项的审批，已有审批记录则更新，没有则新增
			log.info("自动办理数据：{}", approveMatter);
			Map<String, String> statusMap = queryApproveStatus(approveMatter.getStudentId(), approveMatter.getAutoResource());
			log.info("自动审批结果：{}", statusMap);
			String approveStatus = statusMap.get(CommonConstant.HANDLE_STATUS);
			// Nothing is written when no status was resolved or the stored status already equals
			// the new one. Rerunning therefore adds no duplicate rows, history or messages.
			if (StrUtil.isBlank(approveStatus) || Objects.equals(approveStatus, approveMatter.getApproveStatus())) {
				continue;
			}
			Approve approve = new Approve();
			approve.setStudentId(approveMatter.getStudentId());
			approve.setMatterId(approveMatter.getMatterId());
			approve.setApproveStatus(approveStatus);
			approve.setApproveOpinion(statusMap.get(CommonConstant.HANDLE_REMARK));
			approve.setApproveType(CommonConstant.APPROVE_TYPES_AUTO);
			approve.setApproveTime(currentDate);
			approve.setIp(currentIp);
			// With no existing approval id, a new row is inserted as not deleted. Otherwise the
			// existing row is updated by that id.
			if (Objects.isNull(approveMatter.getApproveId())) {
				approve.setIsDeleted(0);
				approve.setCreateTime(currentDate);
				saveList.add(approve);
			} else {
				approve.setId(approveMatter.getApproveId());
				approve.setUpdateTime(currentDate);
				updateList.add(approve);
			}
			// One history entry is built from the same approval for every changed matter, whether
			// it is inserted or updated.
			historyList.add(historyService.approve2History(approve));
			studentIdList.add(approveMatter.getStudentId());
		}
		thisService.saveBatch(saveList, updateList, historyList);
		// Runs after saveBatch has returned, outside its transaction, once per changed matter. A
		// student with several changed matters is therefore handled several times.
		studentIdList.stream().forEach(approveService::handleCompletion);

	}

	/**
	 * Inserts and then notifies, updates and then notifies, then writes history. Because
	 * rollbackFor is Exception, checked exceptions also undo the whole chunk.
	 */
	@Override
	@Transactional(rollbackFor = Exception.class)
	public void saveBatch(List<Approve> saveList, List<Approve> updateList, List<ApproveHistory> historyList) {
		if (CollUtil.isNotEmpty(saveList)) {
			approveService.saveBatch(saveList);
			approveService.sendMatterMsg(saveList);
		}
		if (CollUtil.isNotEmpty(updateList)) {
			approveService.updateBatchById(updateList);
			approveService.sendMatterMsg(updateList);
		}
		historyService.saveBatch(historyList);
	}

	/**
	 * 查询学生的自动审批状态：RESULT 为 0 时状态为3，为 -99 时状态为1，其他值状态为2
	 */
	private Map<String, String> queryApproveStatus(Long studentId, String code) {
		// A blank code returns an empty map with no status key. The caller then reads null and
		// skips the matter.
		Map resultMap = new HashMap<>();
		if (StrUtil.isBlank(code)) {
			return resultMap;
		}
		if (code.startsWith(CommonConstant.CUSTOM_PREFIX)) {
			//自定义查询
			resultMap = queryApproveStatusCustom(studentId, code);
		} else {
			//数据集配置
			resultMap = queryApproveStatusDataSet(studentId, code);
		}
		// A blank or missing RESULT yields an empty status, which the caller treats as skip.
		String handleResult = (String) resultMap.get(CommonConstant.HANDLE_RESULT);
		if (StrUtil.isBlank(handleResult)) {
			resultMap.put(CommonConstant.HANDLE_STATUS, "");
			return resultMap;
		}
		// Any other non-blank value, such as "1" or "abc", falls to the default branch and counts
		// as pass.
		switch (handleResult) {
			case "0":
				resultMap.put(CommonConstant.HANDLE_STATUS, CommonConstant.APPROVE_STATUS_NO_PASS);
				break;
			case "-99":
				resultMap.put(CommonConstant.HANDLE_STATUS, CommonConstant.APPROVE_STATUS_WAIT);
				break;
			default:
				resultMap.put(CommonConstant.HANDLE_STATUS, CommonConstant.APPROVE_STATUS_PASS);
				break;
		}
		return resultMap;
	}

	private Map<String, String> queryApproveStatusCustom(Long studentId, String code) {
		Map resultMap = new HashMap<>();
		// Asks the remote scene service for this student's result under the given code.
		R<Object> res = sceneCustomClient.getResultByStu(code, studentId);
		log.info("custom返回：{}", res);
		// An object payload arrives decoded as a map; it is turned back into JSON text. Null data
		// counts as empty.
		String dataStr = res.getData() instanceof Map ? JSONObject.toJSONString(res.getData()) : String.valueOf(res.getData());
		if (res.isSuccess() && Objects.nonNull(res.getData()) && !StrUtil.isBlank(dataStr)) {
			// 若返回一个对象，需要对象含有RESULT和REMARK字段
			if (JSONUtil.isJson(dataStr)) {
				JSONObject json = JSONObject.parseObject(dataStr);
				resultMap.put(CommonConstant.HANDLE_RESULT, json.getString(CommonConstant.HANDLE_RESULT));
				resultMap.put(CommonConstant.HANDLE_REMARK, json.getString(CommonConstant.HANDLE_REMARK));
			} else {
				resultMap.put(CommonConstant.HANDLE_RESULT, dataStr);
				resultMap.put(CommonConstant.HANDLE_REMARK, "");
			}
		} else {
			// A failed call, null data or blank text leaves RESULT empty, so no status is set.
			resultMap.put(CommonConstant.HANDLE_RESULT, "");
		}
		return resultMap;
	}

	private Map<String, String> queryApproveStatusDataSet(Long studentId, String code) {
		Map resultMap = new HashMap<>();
		// The student is read from the base-data cache so that its student number can be passed to
		// the data set.
		Student student = BaseCache.getBaseStudentById(studentId);
		Map<String, String> paramMap = new HashMap<>();
		paramMap.put("studentNo", student.getStudentNo());
		paramMap.put("studentId", String.valueOf(studentId));
		// The code selects the data set, and the student number and id fill its parameters.
		List<Map<String, Object>> list = DataSetUtils.getData(code, paramMap);
		if (CollUtil.isEmpty(list)) {
			resultMap.put(CommonConstant.HANDLE_RESULT, "");
			return resultMap;
		}
		// Only the first row counts. A missing RESULT is blank, and REMARK may be absent.
		Map<String, Object> map = list.get(0);
		resultMap.put(CommonConstant.HANDLE_RESULT, Objects.isNull(map.get(CommonConstant.HANDLE_RESULT)) ? "" : map.get(CommonConstant.HANDLE_RESULT).toString());
		resultMap.put(CommonConstant.HANDLE_REMARK, Objects.isNull(map.get(CommonConstant.HANDLE_REMARK)) ? "" : map.get(CommonConstant.HANDLE_REMARK).toString());
		return resultMap;
	}
}
