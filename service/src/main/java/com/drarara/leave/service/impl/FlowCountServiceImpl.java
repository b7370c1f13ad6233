/*
 * Builds leave-process statistics for the current school year by calling a remote model-query
 * client and turning the returned rows of column maps into view objects. Every method reads the
 * school year from BaseCache and sends it as graduateYear. It adds any optional filters to a
 * string parameter map and calls getModelJson with a fixed query name. On a failed, null or empty
 * result it returns an empty list or a zero-filled object. The dashboard method folds rows into
 * totals and a pass rate; the others copy rows one for one or group them under a parent chosen by
 * an id, in first-seen order.
 */
package com.drarara.leave.service.impl;

import cn.hutool.core.util.NumberUtil;
import cn.hutool.core.util.StrUtil;

import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.feign.ICommonModelClient;
import com.drarara.leave.service.FlowCountService;
import com.drarara.leave.vo.ApiApprovePassVO;
import com.drarara.leave.vo.ApiFlowDealCountVO;
import com.drarara.leave.vo.ApiMatterDealCountVO;
import com.drarara.leave.vo.ApiUrgeHandleClassStudentVO;
import com.drarara.leave.vo.ApiUrgeHandleClassVO;
import com.drarara.leave.vo.ApiUrgeHandleDeptMajorVO;
import com.drarara.leave.vo.ApiUrgeHandleDeptVO;
import com.drarara.leave.vo.ApiUrgeHandleMajorVO;
import com.drarara.leave.vo.ApiUrgeHandleStudentVO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.Func;
import org.springframework.stereotype.Service;

/**
 * Keeps no state between calls other than the injected client, so each call builds its result from
 * scratch.
 */
@Service
@AllArgsConstructor
public class FlowCountServiceImpl implements FlowCountService {

	/**
	 * Set through the constructor that Lombok generates; every method's data comes from this
	 * client's getModelJson.
	 */
	private ICommonModelClient commonModelClient;

	/**
	 * Returns class, student and received counts, a per-matter breakdown and a pass rate. It walks
	 * the rows once, using maps keyed by id as distinct sets. A student counts as fully passed
	 * when the summed AUDIT_PASS equals the number of rows seen for them. For example, rows with
	 * AUDIT_PASS 1, 1 and 0 give checkNum 3 and passNum 2, so that student is not counted.
	 */
	@Override
	public ApiFlowDealCountVO getFlowDealCount() {
		ApiFlowDealCountVO flowDealCountVO = new ApiFlowDealCountVO();
		String nowYear = BaseCache.getNowSchoolTerm().getSchoolYear();
		// These zero defaults are what the caller gets when the query fails or returns no rows.
		int classNum = 0;//班级数
		double passPercent = 0.0;//通过率
		int studentNum = 0;//总人数
		int receiveNum = 0;//已领取学生数
		Map<String, String> param = new HashMap<>();
		param.put("graduateYear", nowYear);
		//查询事项办理情况
		List<ApiMatterDealCountVO> matters = new ArrayList<>();
		// Attached before filling so an empty result still carries an empty list rather than null;
		// the same instance is filled in place below.
		flowDealCountVO.setMatter(matters);// 设置初始值
		R<List<Map<String, Object>>> resultR = commonModelClient.getModelJson("leave_flow_collect", param);
		// Any failed, null or empty response skips all aggregation and leaves the zero defaults.
		if (resultR.isSuccess() && resultR.getData() !=null && resultR.getData().size() > 0) {
			//班级
			Map<String, Integer> classCountMap = new HashMap<>();
			//学生
			Map<String, ApiApprovePassVO> studentCountMap   = new HashMap<>();
			//学生领取
			Map<String, Integer> receiveCountMap  = new HashMap<>();
			List<Map<String, Object>> result = resultR.getData();
			//获取班级数和事项办理情况(按事项分组获取)
			result.forEach(mat -> {
				//学生ID
				String studentId = mat.get("STUDENT_ID").toString();
				//事项名称
				String mattersName = mat.get("MATTERS_NAME").toString();
				//事项ID
				String mattersId = mat.get("MATTERS_ID").toString();
				//班级ID
				String classId = mat.get("CLASS_ID").toString();
				// Only the size of this map is read, so the stored value is irrelevant; it counts
				// distinct CLASS_ID values.
				if (!classCountMap.containsKey(classId)) {
					classCountMap.put(classId, 1);
				}
				// 待审核
				int waitAudit = Integer.valueOf(mat.get("WAIT_AUDIT").toString());
				// 审核通过
				int auditPass = Integer.valueOf(mat.get("AUDIT_PASS").toString());
				// 审核不通过
				int auditFailed = Integer.valueOf(mat.get("AUDIT_FAILED").toString());
				// 学生是否领取
				int isReceive = Integer.valueOf(mat.get("IS_RECEIVE").toString());
				// A student is counted once as received if any of their rows has IS_RECEIVE equal
				// to 1, whatever the order of the rows.
				if (!receiveCountMap.containsKey(studentId) && isReceive == 1) {
					receiveCountMap.put(studentId, 1);
				}
				// The first row for a student opens a record with one matter and that row's
				// AUDIT_PASS; later rows add one matter and their AUDIT_PASS.
				if (!studentCountMap.containsKey(studentId)) {
					ApiApprovePassVO apiApprovePassVO = new ApiApprovePassVO();
					apiApprovePassVO.setStudentId(Long.valueOf(studentId));
					// 1 为事项数, 即学生需要办理的事项数
					apiApprovePassVO.setCheckNum(1);
					apiApprovePassVO.setPassNum(auditPass);
					studentCountMap.put(studentId, apiApprovePassVO);
				} else {
					ApiApprovePassVO apiApprovePassVO = studentCountMap.get(studentId);
					// 事项数
					apiApprovePassVO.setCheckNum(apiApprovePassVO.getCheckNum() + 1);
					// 已通过的事项数
					apiApprovePassVO.setPassNum(apiApprovePassVO.getPassNum() + auditPass);
				}
				// 根据 mattersId 将不同事项的人数统计
				List<ApiMatterDealCountVO> existMatter = matters.stream().filter(m -> m.getMatterId().equals(mattersId)).collect(Collectors.toList());
				// Linear search over the matters gathered so far, so matters keep the order in
				// which each MATTERS_ID first appears and same-id rows merge into one entry.
				if (existMatter != null && existMatter.size() > 0) {
					// 该事项已存在, 累加到该事项上
					ApiMatterDealCountVO matterDealCountVO = existMatter.get(0);
					// 将同一事项的各项总个数值加在一起
					matterDealCountVO.setAuditFailed(matterDealCountVO.getAuditFailed() + auditFailed);
					matterDealCountVO.setAuditPass(matterDealCountVO.getAuditPass() + auditPass);
					matterDealCountVO.setWaitAudit(matterDealCountVO.getWaitAudit() + waitAudit);
				} else {
					// The first row for a matter fixes its name; later rows with the same id only
					// add to the counts.
					ApiMatterDealCountVO matterDealCountVO = new ApiMatterDealCountVO();
					matterDealCountVO.setWaitAudit(waitAudit);
					matterDealCountVO.setAuditPass(auditPass);
					matterDealCountVO.setAuditFailed(auditFailed);
					matterDealCountVO.setMatterId(mattersId);
					matterDealCountVO.setMatterName(mattersName);
					matters.add(matterDealCountVO);
				}
			});
			//班级数
			classNum = classCountMap.size();
			// 学生总人数
			studentNum = studentCountMap.size();
			//已领取
			receiveNum = receiveCountMap.size();
			// 已全部通过的学生个数
			List<ApiApprovePassVO> passStudentList = studentCountMap.values().stream().filter(ap -> ap.getCheckNum().equals(ap.getPassNum())).collect(Collectors.toList());
			// Reached only when at least one student fully passed, which means studentNum is at
			// least one and the division cannot be by zero. For example, 3 of 8 students gives
			// 37.5, and 2 of 3 gives 66.666… rounded to one decimal, 66.7.
			if (passStudentList != null && passStudentList.size() > 0) {
				// 通过率
				// passStudentList.size() * 100 / studentNum 通过率
				passPercent = NumberUtil.round((Double.valueOf(passStudentList.size()) * 100.0 / studentNum), 1).doubleValue();
			}
		}
		flowDealCountVO.setClassNum(classNum);
		// Receives the percentage computed above, not a count.
		flowDealCountVO.setPaseNum(passPercent);
		flowDealCountVO.setStudentNum(studentNum);
		flowDealCountVO.setReceiveNum(receiveNum);
		return flowDealCountVO;
	}

	/**
	 * Fetches totals for one matter and reads only the first returned row, ignoring any others.
	 * The id is sent and stored as text through string concatenation.
	 */
	@Override
	public ApiMatterDealCountVO getMatterDealCountByMatterId(Long mattersId) {
		ApiMatterDealCountVO matterDealCountVO = new ApiMatterDealCountVO();
		String nowYear = BaseCache.getNowSchoolTerm().getSchoolYear();
		Map<String, String> param = new HashMap<>();
		param.put("graduateYear", nowYear);
		param.put("mattersId", mattersId + "");
		R<List<Map<String, Object>>> resultR = commonModelClient.getModelJson("leave_matter_collect", param);
		if (resultR.isSuccess() &&  resultR.getData() != null && resultR.getData().size() > 0) {
			// Each listed column must be present; a missing one makes toString throw
			// NullPointerException, and a non-integer text makes Integer.valueOf throw
			// NumberFormatException.
			Map<String, Object> matterMap = resultR.getData().get(0);
			// 事项名称
			String mattersName = matterMap.get("MATTERS_NAME").toString();
			//学生
			int studentNum = Integer.valueOf(matterMap.get("STUDENT_NUM").toString());
			// 待审核
			int waitAudit = Integer.valueOf(matterMap.get("WAIT_AUDIT").toString());
			// 审核通过
			int auditPass = Integer.valueOf(matterMap.get("AUDIT_PASS").toString());
			// 审核不通过
			int auditFailed = Integer.valueOf(matterMap.get("AUDIT_FAILED").toString());
			matterDealCountVO.setStudentCount(studentNum);
			matterDealCountVO.setWaitAudit(waitAudit);
			matterDealCountVO.setAuditPass(auditPass);
			matterDealCountVO.setAuditFailed(auditFailed);
			matterDealCountVO.setMatterId(mattersId + "");
			matterDealCountVO.setMatterName(mattersName);
		} else {
			// The fallback sets only the four counts to zero, leaving matter id and name unset on
			// the returned object.
			matterDealCountVO.setAuditFailed(0);
			matterDealCountVO.setAuditPass(0);
			matterDealCountVO.setWaitAudit(0);
			matterDealCountVO.setStudentCount(0);
		}
		return matterDealCountVO;
	}

	/**
	 * Maps each returned row to one department entry in row order, with no merging of repeated
	 * department ids.
	 */
	@Override
	public List<ApiUrgeHandleDeptVO> getUrgeHandleDeptListByMatterId(Long mattersId, String keyword) {
		List<ApiUrgeHandleDeptVO> urgeHandleDeptList = new ArrayList<>();
		String nowYear = BaseCache.getNowSchoolTerm().getSchoolYear();
		Map<String, String> param = new HashMap<>();
		param.put("graduateYear", nowYear);
		param.put("mattersId", mattersId + "");
		// A null, empty or whitespace-only keyword is left out of the parameters, so no keyword
		// filter is sent.
		if (StrUtil.isNotBlank(keyword)) {
			param.put("keyword", keyword);
		}
		R<List<Map<String, Object>>> resultR = commonModelClient.getModelJson("leave_matter_urge_handle_dept", param);
		if (resultR.isSuccess() && resultR.getData() != null && resultR.getData().size() > 0) {
			List<Map<String, Object>> result = resultR.getData();
			result.forEach(r -> {
				// 学院id
				String deptId = r.get("DEPT_ID").toString();
				// 学院名称
				String deptName = r.get("DEPT_NAME").toString();
				int waitAudit = Integer.valueOf(r.get("WAIT_AUDIT").toString());
				int auditFailed = Integer.valueOf(r.get("AUDIT_FAILED").toString());
				ApiUrgeHandleDeptVO urgeHandleDeptVO = new ApiUrgeHandleDeptVO();
				urgeHandleDeptVO.setCollegeName(deptName);
				urgeHandleDeptVO.setId(deptId);
				// The AUDIT_FAILED column is what the caller sees as noPassNum.
				urgeHandleDeptVO.setNoPassNum(auditFailed);
				urgeHandleDeptVO.setWaitAudit(waitAudit);
				urgeHandleDeptList.add(urgeHandleDeptVO);
			});
		}
		return urgeHandleDeptList;
	}

	/**
	 * Groups major rows under their college. For example, rows (D1, M1), (D2, M3), (D1, M2) give
	 * [D1: M1, M2], [D2: M3]. A null deptId is simply not sent.
	 */
	@Override
	public List<ApiUrgeHandleDeptMajorVO> getUrgeHandleMajorListByMatterIdDeptId(Long mattersId, Long deptId, String keyword) {
		List<ApiUrgeHandleDeptMajorVO> urgeHandleDeptMajorList = new ArrayList<>();
		String nowYear = BaseCache.getNowSchoolTerm().getSchoolYear();
		Map<String, String> param = new HashMap<>();
		param.put("graduateYear", nowYear);
		param.put("mattersId", mattersId + "");
		if (Func.notNull(deptId)) {
			param.put("deptId", deptId + "");
		}
		if (StrUtil.isNotBlank(keyword)) {
			param.put("keyword", keyword);
		}
		R<List<Map<String, Object>>> resultR = commonModelClient.getModelJson("leave_matter_urge_handle_major", param);
		if (resultR.isSuccess() &&  resultR.getData() != null && resultR.getData().size() > 0) {
			List<Map<String, Object>> result = resultR.getData();
			result.forEach(r -> {
				//学院
				String collegeId = r.get("DEPT_ID").toString();
				String collegeName = r.get("DEPT_NAME").toString();
				//专业id
				String majorId = r.get("MAJOR_ID").toString();
				//专业名称
				String majorName = r.get("MAJOR_NAME").toString();
				int waitAudit = Integer.valueOf(r.get("WAIT_AUDIT").toString());
				int auditFailed = Integer.valueOf(r.get("AUDIT_FAILED").toString());
				//是否存在当前的学院
				List<ApiUrgeHandleDeptMajorVO> filter = urgeHandleDeptMajorList.stream().filter(m -> m.getCollegeId().equals(collegeId)).collect(Collectors.toList());
				ApiUrgeHandleDeptMajorVO urgeHandleDeptMajorVO = null;
				if (filter != null && filter.size() > 0) {
					//存在拿到获取数组
					urgeHandleDeptMajorVO = filter.get(0);
				} else {
					//不存在新加
					urgeHandleDeptMajorVO = new ApiUrgeHandleDeptMajorVO();
					urgeHandleDeptMajorVO.setCollegeId(collegeId);
					urgeHandleDeptMajorVO.setCollegeName(collegeName);
					// Added to the result before its majors exist, so the majors list is filled on
					// this same object below.
					urgeHandleDeptMajorList.add(urgeHandleDeptMajorVO);
				}
				//构建专业对象
				ApiUrgeHandleMajorVO matterDealCountRemindMajorVO = new ApiUrgeHandleMajorVO();
				matterDealCountRemindMajorVO.setId(majorId);
				matterDealCountRemindMajorVO.setMajorName(majorName);
				matterDealCountRemindMajorVO.setNoPassNum(auditFailed);
				matterDealCountRemindMajorVO.setWaitAudit(waitAudit);
				// The majors list starts null on a new college and is created when its first major
				// arrives; later majors append to it.
				List<ApiUrgeHandleMajorVO> majors = urgeHandleDeptMajorVO.getMajors();
				if (majors != null) {
					//添加新插入的数据
					majors.add(matterDealCountRemindMajorVO);
				} else {
					//第一条数据
					majors = new ArrayList<>();
					majors.add(matterDealCountRemindMajorVO);
					urgeHandleDeptMajorVO.setMajors(majors);
				}
			});
		}
		return urgeHandleDeptMajorList;
	}

	/**
	 * One class entry per returned row, in row order, carrying that row's NO_PASS_NUM.
	 */
	@Override
	public List<ApiUrgeHandleClassVO> getUrgeHandleClassList() {
		List<ApiUrgeHandleClassVO> urgeHandleClassList = new ArrayList<>();
		String nowYear = BaseCache.getNowSchoolTerm().getSchoolYear();
		Map<String, String> param = new HashMap<>();
		param.put("graduateYear", nowYear);
		R<List<Map<String, Object>>> resultR = commonModelClient.getModelJson("leave_urge_handle_class", param);
		if (resultR.isSuccess() && resultR.getData() != null && resultR.getData().size() > 0) {
			List<Map<String, Object>> result = resultR.getData();
			result.forEach(r -> {
				//班级名称
				String className = r.get("CLASS_NAME").toString();
				//班级id
				String classId = r.get("CLASS_ID").toString();
				//未通过数
				Integer noPassNum = Integer.valueOf(r.get("NO_PASS_NUM").toString());
				ApiUrgeHandleClassVO urgeHandleClassVO = new ApiUrgeHandleClassVO();
				urgeHandleClassVO.setId(classId);
				urgeHandleClassVO.setClassName(className);
				urgeHandleClassVO.setNoPassNum(noPassNum);
				urgeHandleClassList.add(urgeHandleClassVO);
			});
		}
		return urgeHandleClassList;
	}

	/**
	 * Lists students with unfinished matters, grouped by class in first-seen class order. The
	 * current user's id is always sent as userId, so a request with no current user fails when
	 * getUserId is called on the result of SecureUtil.getUser.
	 */
	@Override
	public List<ApiUrgeHandleClassStudentVO> getUrgeHandleClassStudentList(Long classId, String keyword) {
		BladeUser user = SecureUtil.getUser();
		List<ApiUrgeHandleClassStudentVO> urgeHandleClassStudentList = new ArrayList<>();
		String nowYear = BaseCache.getNowSchoolTerm().getSchoolYear();
		Map<String, String> param = new HashMap<>();
		param.put("graduateYear", nowYear);
		// classId and keyword are optional filters; a null id or blank keyword is not sent at all.
		if (Func.notNull(classId)) {
			param.put("classId", classId + "");
		}
		if (StrUtil.isNotBlank(keyword)) {
			param.put("keyword", keyword);
		}
		param.put("userId", user.getUserId().toString());
		R<List<Map<String, Object>>> resultR = commonModelClient.getModelJson("leave_urge_handle_student", param);
		if (resultR.isSuccess() && resultR.getData() != null && resultR.getData().size() > 0) {
			List<Map<String, Object>> result = resultR.getData();
			result.forEach(r -> {
				//班级id
				String classesId = r.get("CLASS_ID").toString();
				//班级名称
				String className = r.get("CLASS_NAME").toString();
				String studentId = r.get("STUDENT_ID").toString();
				String studentName = r.get("STUDENT_NAME").toString();
				String studentNo = r.get("STUDENT_NO").toString();
				//手机号
				String phone = r.get("PHONE") == null ? "" : r.get("PHONE").toString();
				//照片
				String graduationPicture = r.get("GRADUATION_PICTURE") == null ? "" : r.get("GRADUATION_PICTURE").toString();
				//性别
				String sex = r.get("SEX") == null ? "" : r.get("SEX").toString();
				//未办理事项
				String noPassMatter = r.get("NO_PASS_MATTER").toString();
				//催办状态
                String urgeHandleState = r.get("URGE_HANDLE_STATE").toString();
				// Splits the comma-joined matter names. "A,B" gives two entries, and an empty
				// string gives one empty entry rather than an empty list.
				List<String> mattersList = Arrays.asList(noPassMatter.split(","));
				// Class grouping works as in the major list: a linear scan, with the first class
				// having the same CLASS_ID reused.
				List<ApiUrgeHandleClassStudentVO> filter = urgeHandleClassStudentList.stream().filter(m -> m.getClassId().equals(classesId)).collect(Collectors.toList());
				ApiUrgeHandleClassStudentVO urgeHandleClassStudentVO =  null;
				if (filter != null && filter.size() > 0) {
					urgeHandleClassStudentVO = filter.get(0);
				} else {
					urgeHandleClassStudentVO = new ApiUrgeHandleClassStudentVO();
					urgeHandleClassStudentVO.setClassId(classesId);
					urgeHandleClassStudentVO.setClassName(className);
					urgeHandleClassStudentList.add(urgeHandleClassStudentVO);
				}
				ApiUrgeHandleStudentVO urgeHandleStudentVO =  new ApiUrgeHandleStudentVO();
				urgeHandleStudentVO.setStudentId(studentId);
				urgeHandleStudentVO.setStudentName(studentName);
				urgeHandleStudentVO.setPhone(phone);
				urgeHandleStudentVO.setStudentNo(studentNo);
				urgeHandleStudentVO.setPhoto(graduationPicture);
				urgeHandleStudentVO.setStudentSex(sex);
				//添加待处理的事项
				urgeHandleStudentVO.getNoPaseMatter().addAll(mattersList);
				urgeHandleStudentVO.setUrgeHandleState(urgeHandleState);
				// As with majors, the students list is created on the first student of a class and
				// appended to afterwards.
				List<ApiUrgeHandleStudentVO> students = urgeHandleClassStudentVO.getStudents();
				if (students != null) {
					students.add(urgeHandleStudentVO);
				} else {
					students = new ArrayList<>();
					students.add(urgeHandleStudentVO);
					urgeHandleClassStudentVO.setStudents(students);
				}
			});
		}
		return urgeHandleClassStudentList;
	}
}
