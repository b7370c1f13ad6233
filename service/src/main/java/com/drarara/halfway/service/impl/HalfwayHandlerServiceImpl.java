/*
 * Runs automatic approval of student leave matters. For each batch whose start and end dates
 * enclose the current time, it loads the matters due for automatic approval and fetches each one's
 * result from an external source. It then writes the approvals that changed, plus a history row
 * for each. Results come from a remote scene service for codes with the custom prefix, and from a
 * data set keyed by student number and id otherwise; either way they are mapped to an approval
 * status. Writes go through saveBatch on the injected proxy, one call per chunk of up to 500
 * matters, and completion handling then runs per collected student.
 */
package com.drarara.halfway.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.json.JSONUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.entity.Student;
import com.drarara.basedata.excel.utils.DataSetUtils;
import com.drarara.halfway.entity.HalfwayApprove;
import com.drarara.halfway.entity.HalfwayApproveHistory;
import com.drarara.halfway.service.IHalfwayApproveHistoryService;
import com.drarara.halfway.service.IHalfwayApproveService;
import com.drarara.halfway.service.IHalfwayHandlerService;
import com.drarara.leave.constant.CommonConstant;
import com.drarara.leave.entity.Batch;
import com.drarara.leave.feign.SceneCustomClient;
import com.drarara.leave.service.IBatchService;
import com.drarara.leave.vo.MatterApproveVO;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.redis.cache.BladeRedis;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.WebUtil;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 离校申请自动审批实现类
 *
 * @ClassName:HalfwayHandlerServiceImpl
 * @Package: com.drarara.halfway.service.impl
 */
@Service
public class HalfwayHandlerServiceImpl implements IHalfwayHandlerService {

	private static final Logger log = LoggerFactory.getLogger(HalfwayHandlerServiceImpl.class);


	@Autowired
	private IBatchService batchService;

	@Autowired
	private IHalfwayApproveService approveService;

	@Autowired
	private IHalfwayApproveHistoryService historyService;

	@Autowired
	private SceneCustomClient sceneCustomClient;

	@Autowired
	private IHalfwayHandlerService thisService;

	/**
	 * Used only by autoApproveByStu, to store the current time under a per-matter, per-student
	 * key.
	 */
	@Autowired
	private BladeRedis bladeRedis;


	/**
	 * 自动审批
	 *
	 * @return
	 */
	@Override
	public boolean autoApprove() {
		log.info("自动审批 begin");
		// 获取当前日期
		Date today = new Date();
		// 查询所有批次
		List<Batch> batchList = batchService.list();
		for (Batch batch : batchList) {
			// 当前时间在批次时间范围内就进行自动审批
			Date begin = batch.getStartDate();
			Date end = batch.getEndDate();
			// Both bounds are exclusive, so a batch is not processed at the exact start or end
			// instant. A batch missing either date has no window and is skipped.
			if (Objects.nonNull(begin) && Objects.nonNull(end) && today.after(begin) && today.before(end)) {
				autoApproveBatch(batch);
			}
		}
		return Boolean.TRUE;
	}

	/**
	 * Runs the approval for one batch on demand; an unknown batch id, or a time outside the
	 * window, returns true without doing any work. Unlike autoApprove, a batch lacking either date
	 * is processed rather than skipped.
	 */
	@Override
	public boolean autoApproveByBatch(String batchId) {
		Batch batch = batchService.getById(batchId);
		if (batch == null) {
			return true;
		}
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
	 * Applies the same window check as autoApproveByBatch, then narrows the query to one student
	 * and, optionally, one matter. The results are written as a single chunk, without the 500-row
	 * split.
	 */
	@Override
	public boolean autoApproveByStu(String batchId, String studentId, String matterId) {
		Batch batch = batchService.getById(batchId);
		if (batch == null) {
			return true;
		}
		if (Objects.nonNull(batch.getStartDate()) && Objects.nonNull(batch.getEndDate())) {
			Date now = new Date();
			if (!(now.after(batch.getStartDate()) && now.before(batch.getEndDate()))) {
				log.error("当前不在办理时间内");
				return true;
			}
		}

		if (StringUtils.isNotBlank(matterId)) {
			// The key is the two cache prefixes, then matterId, a colon and studentId, e.g. the
			// prefixes plus "12:345" for matter 12 and student 345; it is written only when a
			// matter is given.
			String key = CommonConstant.LEAVE_ALL_CACHE.concat(CommonConstant.APPROVE_CACHE).concat(matterId).concat(":").concat(studentId);
			bladeRedis.set(key, new Date());
		}
		List<MatterApproveVO> approveMatterList = approveService.queryAutoApproveByParam(batch.getId(), studentId, matterId);
		if (CollUtil.isEmpty(approveMatterList)) {
			return true;
		}
		autoApproveBatch(batch.getId(), approveMatterList);
		return true;
	}

	/**
	 * Loads every pending auto-approve matter of the batch and hands them on in chunks of 500. For
	 * example, 1,203 matters become chunks of 500, 500 and 203, each passed to saveBatch
	 * separately.
	 */
	public void autoApproveBatch(Batch batch) {
		// 当前批次中需要自动审批的学生事项
		List<MatterApproveVO> approveMatterList = approveService.queryAutoApprove(batch.getId());
		if (CollUtil.isEmpty(approveMatterList)) {
			return;
		}

		List<List<MatterApproveVO>> splitList = CollUtil.split(approveMatterList, 500);
		for (List<MatterApproveVO> list : splitList) {
			autoApproveBatch(batch.getId(), list);
		}
	}


	/**
	 * Builds an insert or update entity for each matter whose fetched status is non-blank and
	 * differs from the stored one, plus one history row each. Matters with no approve id are
	 * inserted; the others are updated by id.
	 */
	public void autoApproveBatch(Long batchId, List<MatterApproveVO> approveMatterList) {
		// 获取当前IP
		String currentIp = WebUtil.getIP();
		Date currentDate = new Date();
		// 需要添加的审批信息
		List<HalfwayApprove> saveList = new ArrayList<>(approveMatterList.size());

		// 需要修改的审批信息
		List<HalfwayApprove> updateList = new ArrayList<>(approveMatterList.size());

		// 需要添加的历史记录信息
		List<HalfwayApproveHistory> historyList = new ArrayList<>(approveMatterList.size());

		List<Long> studentIdList = new ArrayList<>(approveMatterList.size());

		// 遍历需要审批的学生事项信息
		for (MatterApproveVO approveMatter : approveMatterList) {

			// 自动获取学生事项状态
			Map<String, String> statusMap = queryApproveStatus(approveMatter.getStudentId(), approveMatter.getAutoResource());
			// 审批状态
			String approveStatus = statusMap.get(CommonConstant.HANDLE_STATUS);
			// A blank status means the source gave no result, and an equal status means nothing
			// changed. Either way the matter is skipped, and its student is not passed to
			// completion handling.
			if (StrUtil.isBlank(approveStatus) || Objects.equals(approveStatus, approveMatter.getApproveStatus())) {
				continue;
			}

			// 创建审批实体
			HalfwayApprove approve = new HalfwayApprove();
			// 设置学生ID
			approve.setStudentId(approveMatter.getStudentId());
			// 设置事项ID
			approve.setMatterId(approveMatter.getMatterId());
			// 设置批次ID
			approve.setHalfwayBatchId(approveMatter.getBatchId());
			// 设置审批状态
			approve.setApproveStatus(approveStatus);
			// 设置审批意见
			approve.setApproveOpinion(statusMap.get(CommonConstant.HANDLE_REMARK));
			// 设置审批类型（自动审批）
			approve.setApproveType(CommonConstant.APPROVE_TYPES_AUTO);
			// 设置审批时间
			approve.setApproveTime(currentDate);
			// 设置审批IP
			approve.setIp(currentIp);

			if (Objects.isNull(approveMatter.getApproveId())) {
				// 设置为未删除
				approve.setIsDeleted(0);
				// 设置创建时间
				approve.setCreateTime(currentDate);
				// 将数据加入待保存集合
				saveList.add(approve);
			} else {
				// 设置审批ID
				approve.setId(approveMatter.getApproveId());
				// 设置修改时间
				approve.setUpdateTime(currentDate);
				// 将数据加入待修改集合
				updateList.add(approve);
			}

			// 将审批信息创建为审批记录
			HalfwayApproveHistory history = historyService.approve2History(approve);
			// 历史记录列表
			historyList.add(history);
			// A student with several changed matters is added once per matter, so handleCompletion
			// runs that many times for that student.
			studentIdList.add(approveMatter.getStudentId());
		}

		// 保存数据
		thisService.saveBatch(saveList, updateList, historyList);

		// 处理离校完成
		studentIdList.stream().forEach(item -> {
			// Runs only after saveBatch has returned, with one call per collected entry.
			approveService.handleCompletion(batchId, item);
		});
	}

	/**
	 * 批量保存数据
	 *
	 * @param saveList
	 * @param updateList
	 * @param historyList
	 */
	@Override
	@Transactional(rollbackFor = Exception.class)
	public void saveBatch(List<HalfwayApprove> saveList, List<HalfwayApprove> updateList, List<HalfwayApproveHistory> historyList) {
		// 保存审批信息
		if (CollUtil.isNotEmpty(saveList)) {
			// Inserts, updates and history writes share one transaction, which is rolled back on
			// any exception. History is written even when both approval lists are empty.
			approveService.saveBatch(saveList);
		}

		// 修改审批信息
		if (CollUtil.isNotEmpty(updateList)) {
			approveService.updateBatchById(updateList);
		}

		// 保存记录信息
		historyService.saveBatch(historyList);
	}

	/**
	 * 查询事项的办理状态
	 *
	 * @param studentId
	 * @param code
	 * @return
	 */
	private Map<String, String> queryApproveStatus(Long studentId, String code) {
		// key：   RESULT  SharedData 中的值    REMARK 审批意见
		Map<String, String> resultMap = new HashMap<>(3);
		// A matter with no auto source code yields an empty map, so HANDLE_STATUS is absent and
		// the caller skips the matter.
		if (StrUtil.isBlank(code)) {
			return resultMap;
		}
		// 查询学生的 SharedData 结果（custom 开头走大平台服务，其余走数据集）
		if (code.startsWith(CommonConstant.CUSTOM_PREFIX)) {
			resultMap = queryApproveStatusCustom(studentId, code);
		} else {
			resultMap = queryApproveStatusDataSet(studentId, code);
		}
		// Both branches return a map that holds HANDLE_RESULT, which is empty or null when nothing
		// usable was found; both count as blank here.
		String handleResult = resultMap.get(CommonConstant.HANDLE_RESULT);
		if (StrUtil.isBlank(handleResult)) {
			resultMap.put(CommonConstant.HANDLE_STATUS, "");
			return resultMap;
		}
		// 结果映射：0 -> 3，-99 -> 1，其余 -> 2
		switch (handleResult) {
			case "0":
				resultMap.put(CommonConstant.HANDLE_STATUS, CommonConstant.APPROVE_STATUS_NO_PASS);
				break;
			case "-99":
				resultMap.put(CommonConstant.HANDLE_STATUS, CommonConstant.APPROVE_STATUS_WAIT);
				break;
			// Any other non-blank result counts as passed, e.g. "5" as well as "2".
			default:
				resultMap.put(CommonConstant.HANDLE_STATUS, CommonConstant.APPROVE_STATUS_PASS);
		}
		return resultMap;
	}

	/**
	 * 调用大平台接口获取结果集
	 *
	 * @param studentId
	 * @param code
	 * @return
	 */
	private Map<String, String> queryApproveStatusCustom(Long studentId, String code) {
		Map<String, String> resultMap = new HashMap<>(3);

		// The remote call takes the source code and the student id. Its data only counts when the
		// response is successful and the data is non-null and non-blank.
		R<Object> res = sceneCustomClient.getResultByStu(code, studentId);
		// An object payload arrives decoded as a map; it is turned back into JSON text.
		String dataStr = res.getData() instanceof Map ? JSON.toJSONString(res.getData()) : String.valueOf(res.getData());
		if (res.isSuccess() && Objects.nonNull(res.getData()) && !StrUtil.isBlank(dataStr)) {
			// JSON 格式返回时按如下格式解析
			// {
			// "RESULT":"2",
			// "REMARK":"审批意见"
			// }
			if (JSONUtil.isJson(dataStr)) {
				// A missing RESULT or REMARK key becomes a null value here, which
				// queryApproveStatus treats as blank.
				JSONObject json = JSON.parseObject(dataStr);
				resultMap.put(CommonConstant.HANDLE_RESULT, json.getString(CommonConstant.HANDLE_RESULT));
				resultMap.put(CommonConstant.HANDLE_REMARK, json.getString(CommonConstant.HANDLE_REMARK));
			} else {
				// Non-JSON data is taken whole, as text, as the result code, with an empty remark.
				resultMap.put(CommonConstant.HANDLE_RESULT, dataStr);
				// For example, plain data "2" gives result "2".
				resultMap.put(CommonConstant.HANDLE_REMARK, "");
			}
		} else {
			// A failure or empty data leaves a blank result, which later maps to a blank status,
			// and no remark is put.
			resultMap.put(CommonConstant.HANDLE_RESULT, "");
		}
		return resultMap;
	}

	/**
	 * 从数据集中同步获取结果
	 *
	 * @param studentId
	 * @param code
	 * @return
	 */
	private Map<String, String> queryApproveStatusDataSet(Long studentId, String code) {
		Map<String, String> resultMap = new HashMap<>(3);

		Student student = BaseCache.getBaseStudentById(studentId);
		Map<String, String> paramMap = new HashMap<>(2);
		paramMap.put("studentNo", student.getStudentNo());
		paramMap.put("studentId", String.valueOf(studentId));
		// The data set named by code receives the student's number, read from the base cache, and
		// the student id as text.
		List<Map<String, Object>> list = DataSetUtils.getData(code, paramMap);
		if (CollUtil.isEmpty(list)) {
			resultMap.put(CommonConstant.HANDLE_RESULT, "");
			return resultMap;
		}
		// Only the first row is read, and any further rows are ignored; null values become empty
		// strings.
		Map<String, Object> map = list.get(0);
		resultMap.put(CommonConstant.HANDLE_RESULT, Objects.isNull(map.get(CommonConstant.HANDLE_RESULT)) ? "" : map.get(CommonConstant.HANDLE_RESULT).toString());
		String remark = Objects.isNull(map.get(CommonConstant.HANDLE_REMARK)) ? "" : map.get(CommonConstant.HANDLE_REMARK).toString();
		resultMap.put(CommonConstant.HANDLE_REMARK, remark);

		return resultMap;
	}

}
