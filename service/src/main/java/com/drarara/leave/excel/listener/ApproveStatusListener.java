/*
 * Validates and imports approve-status rows from an Excel sheet for one matter and one student
 * batch. The constructor stores the services and ids, then calls afterInit to load two lookup
 * maps: student number to student ID for the batch, and status display name to dictionary value.
 * verifyHandler checks each row against those maps and against a set of student numbers already
 * seen in the sheet. It rewrites each valid row with its student ID and the status dictionary
 * value. saveDataBase passes the list it receives to approveService.importApproveStatus together
 * with matterId.
 */
package com.drarara.leave.excel.listener;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;

import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.entity.Student;
import com.drarara.basedata.excel.listener.ExcelTemplateReadListenerV1;
import com.drarara.leave.constant.CommonConstant;
import com.drarara.leave.excel.template.ApproveStatusTemplate;
import com.drarara.leave.service.IApproveService;
import com.drarara.leave.service.ILeaveStudentService;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.springblade.core.secure.BladeUser;
import org.springblade.system.cache.DictBizCache;

public class ApproveStatusListener extends ExcelTemplateReadListenerV1<ApproveStatusTemplate> {

	/**
	 * 办理业务服务
	 */
	private final IApproveService approveService;

	/**
	 * 离校学生服务
	 */
	private final ILeaveStudentService leaveStudentService;

	/**
	 * 事项（MATTER）业务id
	 */
	private final Long matterId;

	/**
	 * 参与离校校检的学生批次
	 */
	private final Long batchId;

	/**
	 * 学号和学生ID的映射表
	 * K：学号
	 * V: 学生ID
	 */
	private Map<String, Long> studentNIMap = new HashMap<>();

	/**
	 * 离校办理状态字典健值互换Map
	 * K：字典名称
	 * V：字典值
	 */
	private Map<String, String> approveStatusVKMap = new HashMap<>();

	/**
	 * 导入的在Excel表格中，学生学号的集合
	 * 主要用于校验导入的学生，是否有重复
	 */
	private final Set<String> studentNoSetByExcel = new HashSet<>();

	/**
	 * Fields are assigned before afterInit runs because afterInit reads batchId and
	 * leaveStudentService; calling it earlier would see them unset.
	 */
	public ApproveStatusListener(BladeUser user,
								 ILeaveStudentService leaveStudentService,
								 IApproveService approveService, Long matterId, Long batchId) {
		super(user);
		this.leaveStudentService = leaveStudentService;
		this.approveService = approveService;
		this.matterId = matterId;
		this.batchId = batchId;

		afterInit();
	}

	@Override
	public String getRedisKeyPrefix() {
		// The prefix is scoped to the user, so user 42 gets leave:approveStatus:42 and each user
		// has a separate prefix.
		return "leave:approveStatus:" + user.getUserId();
	}

	/**
	 * Both maps are replaced wholesale here, so the empty maps created at declaration only remain
	 * if afterInit is never run.
	 */
	@Override
	public void afterInit() {

		// 获取学生“学号 & ID”的映射Map
		studentNIMap = leaveStudentService.getLeaveStudentIdAndNoByBatchId(batchId);

		// 获取离校办理状态的键值互换Map
		approveStatusVKMap = DictBizCache.getValueKeyMap(CommonConstant.DICT_CODE_APPROVE_STATUS);
	}

	@Override
	public void importEnd() {

	}

	@Override
	public boolean saveDataBase(List<ApproveStatusTemplate> successList, BladeUser user) {

		// An empty or null list counts as success, and the service is not called.
		if (CollUtil.isEmpty(successList)) {
			return true;
		}

		// The service result is returned as is, and the constructor's matterId ties every row to
		// one matter.
		return approveService.importApproveStatus(successList, user, matterId);

	}

	@Override
	public boolean verifyHandler(ApproveStatusTemplate entity) {

		// Every check below runs even after one fails, so a single row can collect several error
		// messages.
		boolean isSuccess = true;
		// studentId stays null when the number is blank or not in the batch map, and the name
		// comparison below is then skipped.
		Long studentId = null;

		// 校验学号
		if (StrUtil.isBlank(entity.getStudentNo())) {
			setErrorMessage(entity, "[学号]不能为空;");
			isSuccess = false;
		} else {
			// 根据学号获取学生ID
			studentId = studentNIMap.get(entity.getStudentNo());
		}

		// 校验姓名
		if (StrUtil.isBlank(entity.getStudentName())) {
			setErrorMessage(entity, "[姓名]不能为空;");
			isSuccess = false;
		} else if (!Objects.isNull(studentId)) {
			// 根据学生ID获取学生姓名
			Student student = BaseCache.getBaseStudentById(studentId);

			// Names are compared exactly with Objects.equals, so a difference in spacing or case
			// counts as a mismatch.
			if (!Objects.equals(student.getStudentName(), entity.getStudentName())) {
				isSuccess = false;
				super.setErrorMessage(entity, "[学号]与[姓名]不符;");
			}
		}

		// 校验办理状态
		if (StrUtil.isBlank(entity.getApproveStatus())) {
			super.setErrorMessage(entity, "[办理状态]不能为空;");
		}

		// 校验当前批次下学号
		if (StrUtil.isNotBlank(entity.getStudentNo())) {
			if (!studentNIMap.containsKey(entity.getStudentNo())) {
				setErrorMessage(entity, "当前批次下指定[学号]学生不在离校学生名单;");
				isSuccess = false;
			}

			// 校验在表格中是否存在该学号
			if (studentNoSetByExcel.contains(entity.getStudentNo())) {
				setErrorMessage(entity, "[学号]在表格中已存在;");
				isSuccess = false;
			}
			// The number is added after the duplicate test, so for rows A, A the first passes and
			// only the second is flagged, even if the first failed other checks.
			studentNoSetByExcel.add(entity.getStudentNo());
		}

		// 校验办理状态
		if (!approveStatusVKMap.containsKey(entity.getApproveStatus())) {
			// The lookup uses the display name from the cell, so any name not in the status
			// dictionary fails here.
			super.setErrorMessage(entity, "[办理状态]校验错误;");
			isSuccess = false;
		}

		// 如果办理状态是不通过，办理意见不能为空 , 注意状态的内容为3时才做校验
		if (CommonConstant.APPROVE_STATUS_NO_PASS.equals(approveStatusVKMap.get(entity.getApproveStatus()))
			&& StrUtil.isBlank(entity.getApproveOpinion())) {

			// An opinion is required only when the name maps to the APPROVE_STATUS_NO_PASS value;
			// other statuses may leave it blank.
			setErrorMessage(entity, "[办理意见]不通过事项请填写办理意见;");
			isSuccess = false;
		}

		// 校验通过后，设置学生ID，并将办理状态名称转换为字典值
		if (isSuccess) {
			// Both values are rewritten only for valid rows, and afterwards approveStatus holds
			// the dictionary value instead of the name.
			entity.setStudentId(studentNIMap.get(entity.getStudentNo()));
			entity.setApproveStatus(approveStatusVKMap.get(entity.getApproveStatus()));
		}

		return isSuccess;
	}
}
