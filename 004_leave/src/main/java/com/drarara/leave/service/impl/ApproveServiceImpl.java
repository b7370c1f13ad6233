/*
 * Keeps one approval record per student and leave matter: it upserts the Approve row, copies each
 * change into ApproveHistory and sends the student a notification. Before approving, approveMatter
 * reads the matter's prerequisite matter ids from the flow and refuses unless each one already has
 * a record with status "2", which the notification text treats as passed. Read paths rebuild the
 * same data for display: a student's progress list with an isPredict flag, a completion check,
 * prerequisite lists with isHandle flags, and the matters the current user's roles may handle. The
 * remaining methods aggregate approvals into chart rows and per-department pass percentages.
 */
package com.drarara.leave.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.lang.Assert;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.entity.Model;
import com.drarara.basedata.excel.utils.DataSetUtils;
import com.drarara.basedata.feign.ICommonModelClient;
import com.drarara.basedata.feign.IStudentClient;
import com.drarara.leave.dto.ApiApproveDTO;
import com.drarara.leave.dto.ApproveDTO;
import com.drarara.leave.entity.Approve;
import com.drarara.leave.entity.ApproveHistory;
import com.drarara.leave.entity.Batch;
import com.drarara.leave.entity.FlowIndex;
import com.drarara.leave.entity.LeaveStudent;
import com.drarara.leave.entity.Matters;
import com.drarara.leave.excel.template.ApproveTemplate;
import com.drarara.leave.mapper.ApproveMapper;
import com.drarara.leave.service.IApproveHistoryService;
import com.drarara.leave.service.IApproveService;
import com.drarara.leave.service.IBatchService;
import com.drarara.leave.service.IFlowIndexService;
import com.drarara.leave.service.ILeaveStudentService;
import com.drarara.leave.service.IMattersService;
import com.drarara.leave.vo.ApiApproveVO;
import com.drarara.leave.vo.ApproveVO;
import com.drarara.leave.vo.DeptMatterHandleDataColumnVO;
import com.drarara.leave.vo.DeptMatterHandleDataVO;
import com.drarara.leave.vo.FlowIndexVO;
import com.drarara.leave.vo.LeaveApproveReportVO;
import com.drarara.leave.vo.LeaveStudentVO;
import com.drarara.leave.vo.MatterHandleDataVO;
import com.drarara.leave.vo.MattersHandleStaticDataQueryParamVO;
import com.drarara.leave.vo.MattersHandleStaticDataVO;
import com.drarara.leave.vo.StudentMattersHandleCountVO;
import com.drarara.thirdpart.feign.ISendMessageClient;
import com.drarara.thirdpart.vo.MessageReceptionVO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.apache.commons.lang.StringUtils;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.BeanUtil;
import org.springblade.core.tool.utils.Func;
import org.springblade.core.tool.utils.WebUtil;
import org.springblade.system.entity.Dept;
import org.springblade.system.feign.ISysClient;
import org.springblade.system.user.cache.UserCache;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 审核信息 服务实现类
 *
 */
@Slf4j
@Service
@AllArgsConstructor
public class ApproveServiceImpl extends BasicServiceImpl<ApproveMapper, Approve> implements IApproveService {

	private IStudentClient studentClient;

	private IFlowIndexService iFlowIndexService;

	private IBatchService iBatchService;

	private IMattersService iMattersService;

	private ICommonModelClient iCommonModelClient;

	@Lazy
	private ILeaveStudentService leaveStudentService;

	/**
	 * Same service type as iBatchService; checkFinish reads the batch's matter list through this
	 * field.
	 */
	private IBatchService batchService;

	private IApproveHistoryService approveHistoryService;

	private ISendMessageClient sendMessageClient;

	private ISysClient sysClient;

	@Override
	public IPage<ApproveVO> selectApprovePage(IPage<ApproveVO> page, ApproveVO approve) {
		// The mapper gets the page for paging and the VO as the filter; its result list becomes
		// the page's records.
		return page.setRecords(baseMapper.selectApprovePage(page, approve));
	}

	@Override
	public IPage<ApiApproveVO> selectApprovePageByApi(IPage<ApiApproveVO> page, ApiApproveDTO apiApproveDTO) {
		// Wraps the key for a contains match, so "Li" becomes "%Li%"; this rewrites the caller's
		// DTO in place.
		if (StrUtil.isNotBlank(apiApproveDTO.getQueryKey())) {
			apiApproveDTO.setQueryKey("%" + apiApproveDTO.getQueryKey() + "%");
		}
		return page.setRecords(baseMapper.selectApproveByApiPage(page, apiApproveDTO));
	}

	@Override
	public List<ApproveVO> selectApprovePage(ApproveVO approveVO) {
		// Unpaged variant of the same query, used by getMattersApprove to read the first matching
		// approval.
		return baseMapper.selectApprovePage(approveVO);
	}

	@Override
	public boolean importExcel(List<ApproveTemplate> items, BladeUser user, String batchId, String mattersId, String status) {
		// A null or empty list returns true without any database write or message.
		if (CollUtil.isEmpty(items)) {
			return true;
		}
		items.stream().forEach(e -> {
			Approve approve = new Approve();
			approve.setStudentId(e.getStudentId());
			// mattersId arrives as a string and is parsed here, so a non-numeric value throws
			// NumberFormatException before anything is saved.
			approve.setMattersId(Long.valueOf(mattersId));
			approve.setStatus(status);
			approve.setApproveOpinion("批量导入审批");
			approve.setApproveerId(user.getUserId());
			approve.setCreateUser(user.getUserId());
			approve.setApproveTime(new Date());
			approve.setApproveTypes("1");
			// Updates the row matching this student and matter, and inserts a new one when the
			// update hits no row, so repeated imports keep one record per pair.
			saveOrUpdate(approve, Wrappers.<Approve>lambdaQuery().eq(Approve::getStudentId, approve.getStudentId())
					.eq(Approve::getMattersId, approve.getMattersId()));
			// 存入审批历史
			ApproveHistory approveHistory = BeanUtil.copyProperties(approve, ApproveHistory.class);
			approveHistory.setApproveStatus(approve.getStatus());
			// Clearing the copied id makes the history save insert a new row instead of reusing
			// the approval's id.
			approveHistory.setId(null);
			approveHistoryService.save(approveHistory);
			// Runs after the history save, so the history keeps the import opinion while a
			// not-passed message carries an empty reason.
			approve.setApproveOpinion("");
			sendMessage(approve);
		});
		return true;
	}

	/**
	 * Looks up the student number and matter name, then sends a passed text for status "2" and a
	 * not-passed text with the opinion for any other status; both callers here ignore the returned
	 * success flag.
	 */
	private boolean sendMessage(Approve approve) {
		MessageReceptionVO messageReceptionVO = new MessageReceptionVO();
		LeaveStudentVO leaveStudentVO = leaveStudentService.getLeaveStudentInfo(approve.getStudentId());
		Matters matters = iMattersService.getById(approve.getMattersId());
		String content = "";
		if("2".equals(approve.getStatus())){
			content = StrUtil.format("离校事项【{}】审批已通过！", matters.getMattersName());
		}else{
			content = StrUtil.format("离校事项【{}】审批未通过！原因：{}", matters.getMattersName(),approve.getApproveOpinion());
		}
		messageReceptionVO.setClassify("drarara-leave");
		messageReceptionVO.setContent(content);
		// 消息标题
		messageReceptionVO.setName("离校消息提醒");
		messageReceptionVO.setTitle("离校消息提醒");
		messageReceptionVO.setPersonNo(leaveStudentVO.getStudentNo());
		// 调用消息发送的feign
		R res = sendMessageClient.sendMessageOne(messageReceptionVO);
		return res.isSuccess();
	}

	@Override
	public R getProducersByStudentId(Long studentId, String status) {
		Map<String, Object> result = new HashMap<>();
		LinkedList linkedList = new LinkedList<>();
		// 是否可预离校(0：不提供离校,1:可提供离校)
		String isPredict = "1";
		LeaveStudentVO leaveStudentVO = leaveStudentService.getLeaveStudentInfo(studentId);
		// A student without leave info or without a batch gets a failure result and no procedure
		// list.
		if (leaveStudentVO == null || leaveStudentVO.getBatchId() == null) {
			return R.fail("你还不是毕业生！");
		}
		List<FlowIndexVO> list = iFlowIndexService.selectFlowAndMatter(leaveStudentVO.getBatchId());
		// 任一事项未审批通过则不提供预离校
		for (FlowIndexVO e : list) {
			long s1 = System.currentTimeMillis();
			ApproveVO approveVO = baseMapper.getApproveDetail(studentId, e.getMattersId());
			ApproveDTO approveDTO = new ApproveDTO();
			approveDTO.setMattersName(e.getMattersName());
			approveDTO.setAddress(e.getAddress());
			approveDTO.setIsMust(e.getIsMust());
			long s2 = System.currentTimeMillis();
			// Elapsed milliseconds are integer-divided by 1000, so any call under one second logs
			// "0s".
			log.info("ApproveVO:" + (s2 - s1) / 1000 + "s");
			if (StringUtils.isNotBlank(e.getMattersId())) {
				String autoId = e.getAutoStatus();
				// autoStatus holds a common-model id; only matters that have one get detail form
				// data attached.
				if (StrUtil.isNotBlank(autoId)) {
					// 调用通用表单详情
					long s3 = System.currentTimeMillis();
					R<Model> re = iCommonModelClient.getModelById(autoId);
					if (re.isSuccess()) {
						Model m = re.getData();
						// The model code with a "detail_" prefix names the dataset that
						// getMatterDetailData reads.
						String code = "detail_" + m.getModelCode();
						approveDTO.setDetail(getMatterDetailData(code, studentId.toString()));
					}
					long s4 = System.currentTimeMillis();
					log.info("iCommonModelClient:" + (s4 - s3) / 1000 + "s");
				}
			}
			if (approveVO != null) {
				if (!"2".equals(approveVO.getStatus())) {
					isPredict = "0";
				}
				approveDTO.setApproveTime(approveVO.getApproveTime());
				approveDTO.setApproveerName(approveVO.getApproveerName());
				approveDTO.setStatus(approveVO.getStatus());
				approveDTO.setApproveOpinion(approveVO.getApproveOpinion());
			} else {
				// No approval record yet counts as not passed and is shown as waiting.
				isPredict = "0";
				// 等待审核
				approveDTO.setStatus("1");
			}
			linkedList.add(approveDTO);
		}
		result.put("isPredict", isPredict);
		result.put("procedure", linkedList);
		return R.data(result);
	}

	@Override
	public List<Matters> getMattersApprove(ApproveVO approve) {
		List<ApproveVO> approveList = selectApprovePage(approve);
		ApproveVO approveVO = approveList.isEmpty() ? null : approveList.get(0);
		List<Matters> listMas = new ArrayList<>();
		if (approveVO != null) {
			Batch batch = iBatchService.getById(approveVO.getBatchId());
			FlowIndex flowIndex = iFlowIndexService.getOne(Wrappers.<FlowIndex>lambdaQuery()
					.eq(FlowIndex::getFlowId, batch.getLeaveFlow()).eq(FlowIndex::getMattersId, approveVO.getMattersId()));
			if (flowIndex != null) {
				String matters = flowIndex.getMatters();
				if (StrUtil.isBlank(matters)) {
					return Collections.emptyList();
				}
				// matters is a comma-separated id list, for example "5,7,9".
				List<Long> listIds = Func.toLongList(",", matters);
				listIds.forEach(s -> listMas.add(iMattersService.getById(s)));
				//获取前置事项审批未通过的事项
				List result = listMas.stream()
						.filter(
								e -> getOne(Wrappers.<Approve>lambdaQuery().eq(Approve::getMattersId, e.getId())
										.eq(Approve::getStatus, "2").eq(Approve::getStudentId, approveVO.getStudentId())) == null)
						.collect(Collectors.toList());
				// Only the first unpassed prerequisite is kept; with "5,7,9" where 7 and 9 are
				// unpassed the result is [matter 7].
				if(result != null && result.size() > 1){
					return result.subList(0, 1);
				}else{
					return result;
				}

			}
		}
		return Collections.emptyList();
	}

	@Override
	public boolean checkFinish(Long studentId) {
		boolean result = true;
		LeaveStudent leaveStudent = leaveStudentService.getOne(
				Wrappers.<LeaveStudent>lambdaQuery().eq(LeaveStudent::getStudentId, studentId));
		// Hutool Assert throws IllegalArgumentException with these messages when the student or
		// the batch id is missing.
		Assert.notNull(leaveStudent, "离校学生不存在");
		Assert.notNull(leaveStudent.getBatchId(), "离校批次未设置");
		List<FlowIndexVO> flowList = batchService.getMattersList(leaveStudent.getBatchId().toString());
		//遍历所有事项并验证审批通过的事项
		for (FlowIndexVO matter : flowList) {
			// The loop does not stop at the first failure, so every matter is queried.
			Approve approve = getOne(Wrappers.<Approve>lambdaQuery().eq(Approve::getMattersId, matter.getMattersId())
					.eq(Approve::getStudentId, studentId));
			//未审批或审批未通过则未完成
			if (!(approve != null && "2".equals(approve.getStatus()))) {
				result = false;
			}
		}
		return result;
	}

	@Override
	public List<Map> checkHandle(Long studentId, List<Long> matterList) {
		List resList = new ArrayList();
		for (Long matterId : matterList) {
			Map map = new HashMap();
			Matters matter = iMattersService.getById(matterId);
			map.put("matter", matter);
			map.put("isHandle", this.checkHandleOne(studentId, matterId));
			resList.add(map);
		}
		return resList;
	}

	/**
	 * 验证单事项是否办理
	 *
	 * @return
	 */
	public boolean checkHandleOne(Long studentId, Long matterId) {
		log.info("checkHandleOne - studentId is {}, matterId is {}", studentId, matterId);
		Approve approve = getOne(
				Wrappers.<Approve>lambdaQuery().eq(Approve::getStudentId, studentId).eq(Approve::getMattersId, matterId)
						.eq(Approve::getStatus, "2"));
		return approve != null;
	}

	/**
	 * Strict comparison: a now equal to begin or end counts as outside, and a missing bound always
	 * gives false. Example: begin at 08:00 and end at 18:00 give true at 12:00 and false at
	 * exactly 18:00.
	 */
	public static boolean betweenCalendar(Date begin, Date end) {
		Date today = new Date();
		log.info("betweenCalendar - today = {}, begin = {}, end = {}", today, begin, end);
		if (begin == null || end == null) {
			return false;
		}
		if (today.after(begin) && today.before(end)) {
			return true;
		}
		return false;
	}

	@Override
	public List getMattersByBatchIdOrStudentId(Long batchId, Long studentId) {
		List<FlowIndexVO> flowList = iFlowIndexService.getMattersByBatchIdOrStudentId(batchId, studentId);
		BladeUser user = SecureUtil.getUser();
		String userRoles = "";
		if (user != null) {
			userRoles = user.getRoleId();
		}
		List<FlowIndexVO> resList = new ArrayList<>();
		for (FlowIndexVO flowIndexVO : flowList) {
			if (betweenCalendar(flowIndexVO.getStartTime(), flowIndexVO.getEndTime())) {
				flowIndexVO.setIsBetweenCalendar(true);
			} else {
				flowIndexVO.setIsBetweenCalendar(false);
			}
			if (StrUtil.isNotBlank(flowIndexVO.getRoles())) {
				String[] roleLost = flowIndexVO.getRoles().split(",");
				// Each listed role is tested with contains against the user's whole role-id
				// string; the first hit marks the matter handleable, adds it once and stops.
				for (String role : roleLost) {
					flowIndexVO.setIsCanHandle(false);
					if (userRoles.contains(role)) {
						flowIndexVO.setIsCanHandle(true);
						resList.add(flowIndexVO);
						break;
					}
				}
			} else {
				// Matters without roles are flagged not handleable and left out of the result.
				flowIndexVO.setIsCanHandle(false);
			}
		}
		return resList;
	}

	@Override
	public List<Map<Matters, Boolean>> checkBeforeHandle(Long studentId, Long mattersId) {
		List resList = new ArrayList();
		FlowIndexVO currentMatter = iFlowIndexService.getFlowMatterDetail(studentId, mattersId);
		if (currentMatter == null) {
			return null;
		}
		if (StrUtil.isBlank(currentMatter.getMatters())) {
			return resList;
		}
		// Splits the comma-separated prerequisite ids in flow order.
		List<Long> matterIdList = Func.toLongList(currentMatter.getMatters());
		for (Long matterId : matterIdList) {
			Map beforeMatter = new HashMap();
			Matters matter = iMattersService.getById(matterId);
			beforeMatter.put("matter", matter);
			boolean isHandle = checkHandleOne(studentId, matterId);
			beforeMatter.put("isHandle", isHandle);
			resList.add(beforeMatter);
		}
		return resList;
	}

	/**
	 * 获取事项对应自定义表单数据
	 * @param studentId
	 * @return
	 */
	private Map<String, Object> getMatterDetailData(String code, String studentId) {
		Map<String, Object> resultMap = new HashMap<>();
		if (StrUtil.isBlank(code)) {
			return resultMap;
		}
		List<Map<String, String>> showHeadList = DataSetUtils.getShowHeadList(code);
		resultMap.put("title", showHeadList);
		Map<String, String> param = new HashMap<>();
		// The student id is parsed back to Long to look up the cached user, whose account serves
		// as the student number.
		param.put("studentNo", UserCache.getUser(Long.valueOf(studentId)).getAccount());
		List<Map<String, Object>> re = DataSetUtils.getData(code,param);
		resultMap.put("data", re);
		return resultMap;
	}

	@Override
	@Transactional(rollbackFor = Exception.class)
	public R batchApproveBySelected(String studentIds, Long matterId, String statusT, String approveOpinion) {
		List<Long> studentIdList = Func.toLongList(studentIds);
		int cntNot = 0;
		for (Long studentId : studentIdList) {
			if (!approveMatter(studentId, matterId, statusT, approveOpinion, "1", SecureUtil.getUser())) {
				cntNot++;
			}
		}
		return R.data(cntNot);
	}

	@Override
	@Transactional(rollbackFor = Exception.class)
	public R batchApproveByCondition(LeaveStudentVO condition, Long matterId, String statusT, String approveOpinion) {
		List<LeaveStudentVO> resList = leaveStudentService.getApproveStudentList(condition);
		int cntNot = 0;
		for (LeaveStudentVO vo : resList) {
			if (!approveMatter(vo.getStudentId(), matterId, statusT, approveOpinion, "1", SecureUtil.getUser())) {
				cntNot++;
			}
		}
		return R.data(cntNot);
	}

	@Override
	@Transactional(rollbackFor = Exception.class)
	public boolean approveMatter(Long studentId, Long matterId, String statusT, String approveOpinion, String approveTypes, BladeUser user) {
		//验证当前事项前置流程是否处理完成
		List<Map<Matters, Boolean>> beforeMatters = checkBeforeHandle(studentId, matterId);
		// A null from checkBeforeHandle means the matter is not in the student's flow, and this
		// counts as a refusal.
		if (beforeMatters == null) {
			return false;
		}
		if (beforeMatters.size() > 0) {
			boolean isBeforeHandle = true;
			for (Map<Matters, Boolean> map : beforeMatters) {
				// A map without "isHandle" counts as handled.
				if (!map.getOrDefault("isHandle", true)) {
					isBeforeHandle = false;
					break;
				}
			}
			if (!isBeforeHandle) {
				return false;
			}
		}
		//新增或更新审批记录
		Approve approve = getOne(Wrappers.<Approve>lambdaQuery().eq(Approve::getStudentId, studentId)
				.eq(Approve::getMattersId, matterId));
		if (approve == null) {
			approve = new Approve();
			approve.setStudentId(studentId);
			approve.setMattersId(matterId);
		}
		approve.setStatus(statusT);
		approve.setApproveOpinion(approveOpinion);
		approve.setApproveerId(user.getUserId());
		approve.setApproveTime(new Date());
		approve.setApproveTypes(approveTypes);
		// The client IP of the current web request is stored on the approval.
		String currentIP = WebUtil.getIP();
		log.info("currentIP is {}", currentIP);
		approve.setIp(currentIP);
		log.info("事项审批， studentId = {}, matterId = {}, status = {} ", studentId, matterId, statusT);
		boolean res = saveOrUpdate(approve);
		if (!res) {
			return false;
		}
		//存入审批历史
		ApproveHistory approveHistory = BeanUtil.copyProperties(approve, ApproveHistory.class);
		approveHistory.setApproveStatus(approve.getStatus());
		// A fresh history id keeps one history row per approval action, while the Approve row
		// itself is overwritten.
		approveHistory.setId(null);
		approveHistoryService.save(approveHistory);
		sendMessage(approve);
		return true;
	}

	@Override
	public boolean removeByStudentIds(List<Long> studentIds) {
		if (CollUtil.isEmpty(studentIds)) {
			return true;
		}
		baseMapper.delete(Wrappers.<Approve>lambdaQuery().in(Approve::getStudentId, studentIds));
		return true;
	}

	@Override
	public R<Map> getMattersApprove(Long studentId, Long matterId) {
		Assert.notNull(studentId, "学生id不能为空");
		Assert.notNull(matterId, "事项id不能为空");
		Map resMap = new HashMap();
		LeaveStudentVO studentVO = leaveStudentService.getLeaveStudentInfo(studentId);
		resMap.put("studentInfo", studentVO);
		Matters matter = iMattersService.getById(matterId);
		resMap.put("matter", matter);
		if (matter != null) {
			Map mapDetail = this.getMattersDetail(studentId, matter.getAutoStatus());
			resMap.put("detailData", mapDetail);
		}
		List<Map<Matters, Boolean>> beforeMatters = this.checkBeforeHandle(studentId, matterId);
		resMap.put("beforeMatters", beforeMatters);
		boolean isBeforeHandle = true;
		if (CollUtil.isNotEmpty(beforeMatters)) {
			for (Map<Matters, Boolean> map : beforeMatters) {
				if (!map.getOrDefault("isHandle", true)) {
					isBeforeHandle = false;
					break;
				}
			}
		}
		resMap.put("isBeforeHandle", isBeforeHandle);
		Approve approve = getOne(
				Wrappers.<Approve>lambdaQuery().eq(Approve::getStudentId, studentId).eq(Approve::getMattersId, matterId));
		resMap.put("approve", approve);
		return R.data(resMap);
	}

	@Override
	public Map getMattersDetail(Long studentId, String autoStatus) {
		Map<String, Object> res = new HashMap<>();
		if (StrUtil.isBlank(autoStatus)) {
			return res;
		}
		R<Model> re = iCommonModelClient.getModelById(autoStatus);
		if(re.isSuccess()){
			Model m = re.getData();
			String code = "detail_" + m.getModelCode();
			res = getMatterDetailData(code, studentId.toString());
		}
		return res;
	}

	@Override
	public LinkedList<List<String>> getLeaveApproveReport(String batchId, String trainingLevel, String deptId) {
		LinkedList<List<String>> linkedList = new LinkedList<>();
		List<LeaveApproveReportVO> list = baseMapper.getLeaveApproveReport(batchId, trainingLevel, deptId);
		if (!list.isEmpty()) {
			List<String> barList = new ArrayList<>();
			barList.add("types");
			barList.add("待审核");
			barList.add("通过");
			barList.add("不通过");
			linkedList.add(barList);
			list.forEach(leaveVO -> {
				List<String> lista = new ArrayList<>();
				lista.add(leaveVO.getMattersName());
				lista.add(leaveVO.getWaitApprove());
				lista.add(leaveVO.getIspass());
				lista.add(leaveVO.getDispass());
				linkedList.add(lista);
			});
		}
		return linkedList;
	}

	@Override
	public MattersHandleStaticDataVO getMattersHandleStatics(MattersHandleStaticDataQueryParamVO mattersHandleStaticDataQueryParamVO) {
		MattersHandleStaticDataVO mattersHandleStaticDataVO = new MattersHandleStaticDataVO();
		mattersHandleStaticDataVO.setTotalCountStudent(leaveStudentService.countStudentByBatchId(mattersHandleStaticDataQueryParamVO));
		List<MatterHandleDataVO> matterHandleDataVOS = iMattersService.selectMattersHandleStaitcs(mattersHandleStaticDataQueryParamVO);
		if (matterHandleDataVOS != null) {
			// Not passed is total minus passed, for example 120 - 37 = 83.
			matterHandleDataVOS.stream().forEach(matterHandleDataVO -> matterHandleDataVO.setNotPassCount(mattersHandleStaticDataVO.getTotalCountStudent() - matterHandleDataVO.getPassCount()));
		}
		mattersHandleStaticDataVO.setMatterHandleDataVOS(matterHandleDataVOS);
		Map<String, Integer> totalHandleData = new HashMap<>();
		// Key "0" is always present, even when no matter data exists.
		totalHandleData.put("0",0);
		if (matterHandleDataVOS != null && matterHandleDataVOS.size() > 0) {
			if (mattersHandleStaticDataQueryParamVO.getIsPc() != null && mattersHandleStaticDataQueryParamVO.getIsPc()) {
				List<Map<String, String>> deptMatterHandleDataVOS = new ArrayList<>();
				List<DeptMatterHandleDataColumnVO> headColumns = new ArrayList<>();
				// The first two columns are fixed; one column per matter follows, keyed by the
				// matter id string.
				headColumns.add(new DeptMatterHandleDataColumnVO(){
					{
						setColumnName("DEPT_NAME");
						setColumnDesc("学院");
					}
				});
				headColumns.add(new DeptMatterHandleDataColumnVO(){
					{
						setColumnName("DEPT_LEAVE_STUDENT_COUNT");
						setColumnDesc("毕业生人数");
					}
				});
				matterHandleDataVOS.stream().forEach(matterHandleDataVO -> {
					headColumns.add(new DeptMatterHandleDataColumnVO(){
						{
							setColumnName(String.valueOf(matterHandleDataVO.getMattersId()));
							setColumnDesc( matterHandleDataVO.getMattersName());
						}
					});
				});
				mattersHandleStaticDataVO.setDeptMatterHandleDataColumnVOS(headColumns);
				Map<String, String> map = new HashMap<>();
				StringBuffer headRowName = new StringBuffer("");
				// The summary row is labelled "全部" without a department filter; if the department
				// lookup fails, the label stays empty.
				if (mattersHandleStaticDataQueryParamVO.getDeptId() == null) {
					headRowName.append("全部");
				} else {
					R<Dept> bladeDept = sysClient.getDept(mattersHandleStaticDataQueryParamVO.getDeptId());
					if (bladeDept != null && bladeDept.getData() != null) {
						headRowName.append(bladeDept.getData().getDeptName());
					}
				}
				map.put("DEPT_NAME", headRowName.toString());
				map.put("DEPT_LEAVE_STUDENT_COUNT", String.valueOf(mattersHandleStaticDataVO.getTotalCountStudent()));
				matterHandleDataVOS.forEach(matterHandleDataVO -> {
					// Integer percentages truncate: 37 passed of 120 gives 3700 / 120 = 30, stored
					// as "30%"; a total of zero or less gives "0%".
					map.put(String.valueOf(matterHandleDataVO.getMattersId()), (mattersHandleStaticDataVO.getTotalCountStudent() <= 0 ? 0 : matterHandleDataVO.getPassCount()*100/mattersHandleStaticDataVO.getTotalCountStudent())+"%");
				});
				deptMatterHandleDataVOS.add(map);

				// The per-department breakdown is built only when no department filter is set.
				if (mattersHandleStaticDataQueryParamVO.getDeptId() == null) {
					List<DeptMatterHandleDataVO> deptMatterHandleDataVOList = iMattersService.selectDeptMattersHandleStaitcs(mattersHandleStaticDataQueryParamVO);
					if (deptMatterHandleDataVOList != null && deptMatterHandleDataVOList.size() > 0) {
						for (int idx = 0; idx < deptMatterHandleDataVOList.size(); idx++) {
							DeptMatterHandleDataVO deptMatterHandleDataVO = deptMatterHandleDataVOList.get(idx);
							if (deptMatterHandleDataVO.getDeptLeaveStudentCount() > 0) {
								Map<Long, MatterHandleDataVO> matterHandleDataVOMap;
								if (deptMatterHandleDataVO.getDeptMatterDatas() != null && deptMatterHandleDataVO.getDeptMatterDatas().size() > 0) {
									// Indexes the department's matter stats by matter id, so
									// matters missing for that department fall to "0%".
									matterHandleDataVOMap = deptMatterHandleDataVO.getDeptMatterDatas().stream().collect(HashMap::new, (m, c) -> m.put(c.getMattersId(), c), HashMap::putAll);
								} else {
									matterHandleDataVOMap = new HashMap<>();
								}
								Map<String, String> innerMap = new HashMap<>();
								innerMap.put("DEPT_NAME", deptMatterHandleDataVO.getDeptName());
								innerMap.put("DEPT_LEAVE_STUDENT_COUNT", String.valueOf(deptMatterHandleDataVO.getDeptLeaveStudentCount()));
								for (int innerIdx = 0; innerIdx < matterHandleDataVOS.size(); innerIdx++) {
									if (matterHandleDataVOMap.size() > 0 && matterHandleDataVOMap.containsKey(matterHandleDataVOS.get(innerIdx).getMattersId())) {
										// Same truncated percentage, but over the department's own
										// graduate count.
										innerMap.put(String.valueOf(matterHandleDataVOMap.get(matterHandleDataVOS.get(innerIdx).getMattersId()).getMattersId()), (matterHandleDataVOMap.get(matterHandleDataVOS.get(innerIdx).getMattersId()).getPassCount()*100 / deptMatterHandleDataVO.getDeptLeaveStudentCount())+ "%");
									} else {
										innerMap.put(String.valueOf(matterHandleDataVOS.get(innerIdx).getMattersId()), "0%");
									}
								}
								deptMatterHandleDataVOS.add(innerMap);
							} else {
								// Departments with no graduates get "-" in every matter column,
								// which keeps the percentage from dividing by zero.
								deptMatterHandleDataVOS.add(new HashMap<String, String>() {
									{
										put("DEPT_NAME", deptMatterHandleDataVO.getDeptName());
										put("DEPT_LEAVE_STUDENT_COUNT", String.valueOf(deptMatterHandleDataVO.getDeptLeaveStudentCount()));
										matterHandleDataVOS.stream().forEach(matterHandleDataVO -> {
											put(String.valueOf(matterHandleDataVO.getMattersId()), "-");
										});
									}
								});
							}
						}
					}
				}
				mattersHandleStaticDataVO.setDeptMatterHandleDataVOS(deptMatterHandleDataVOS);
			}
			// Pre-fills keys "1" to "n" with 0, so three matters give keys "0" to "3" even when no
			// student reached some counts.
			for(int idxM = 0; idxM < matterHandleDataVOS.size(); idxM++) {
				totalHandleData.put(String.valueOf(idxM + 1), 0);
			}
			List<StudentMattersHandleCountVO> studentMattersHandleCountVOS = baseMapper.selectAllMattersHandleStatics(mattersHandleStaticDataQueryParamVO);
			studentMattersHandleCountVOS.stream().forEach(studentMattersHandleCountVO -> {
				// Overwrites the pre-filled zero for each passed-matter count returned by the
				// query.
				totalHandleData.put(String.valueOf(studentMattersHandleCountVO.getMattersCount()),studentMattersHandleCountVO.getStudentHandlePassCount());
			});
		}
		mattersHandleStaticDataVO.setTotalHandleData(totalHandleData);
		return mattersHandleStaticDataVO;
	}
}
