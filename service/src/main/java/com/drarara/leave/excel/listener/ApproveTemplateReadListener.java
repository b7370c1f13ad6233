/*
 * Validates and imports Excel rows that list student numbers, applying one approve status given up
 * front to the whole sheet. The constructor stores the services, ids and status, then calls
 * afterInit to load the student number to ID map for the batch. verifyHandler checks each row's
 * number for presence, membership in the batch and repetition within the sheet, then fills in the
 * student ID. saveDataBase hands the rows it receives to approveService.importExcel with matterId
 * and the shared status.
 */
package com.drarara.leave.excel.listener;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;

import com.drarara.basedata.excel.listener.ExcelTemplateReadListenerV1;
import com.drarara.leave.excel.template.ApproveTemplate;
import com.drarara.leave.service.IApproveService;
import com.drarara.leave.service.ILeaveStudentService;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springblade.core.secure.BladeUser;

/**
 * 已废弃
 */
@Deprecated
public class ApproveTemplateReadListener extends ExcelTemplateReadListenerV1<ApproveTemplate> {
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
	 * 办理状态
	 */
	private final String approveStatus;

	/**
	 * 学号和学生ID的映射表
	 * K：学号
	 * V: 学生ID
	 */
	private Map<String, Long> studentNoAndIdMap = new HashMap<>();

	/**
	 * 导入的在Excel表格中，学生学号的集合
	 * 主要用于校验导入的学生，是否有重复
	 */
	private final Set<String> studentNoSetByExcel = new HashSet<>();

	/**
	 * The given approveStatus applies to every row, and fields are set before afterInit reads
	 * batchId.
	 */
	public ApproveTemplateReadListener(BladeUser user,
									   ILeaveStudentService leaveStudentService,
									   IApproveService approveService, Long matterId, Long batchId, String approveStatus) {
		super(user);
		this.leaveStudentService = leaveStudentService;
		this.approveService = approveService;
		this.matterId = matterId;
		this.batchId = batchId;
		this.approveStatus = approveStatus;

		afterInit();
	}

	@Override
	public String getRedisKeyPrefix() {
		// This prefix differs from the leave:approveStatus: prefix of the status listener, so the
		// two imports use separate keys for each user.
		return "leave:approve:" + user.getUserId();
	}

	@Override
	public void afterInit() {


		// Only the student number map is loaded, because rows carry no status that needs a
		// dictionary lookup.
		studentNoAndIdMap = leaveStudentService.getLeaveStudentIdAndNoByBatchId(batchId);
	}

	@Override
	public void importEnd() {

	}

	@Override
	public boolean saveDataBase(List<ApproveTemplate> successList, BladeUser user) {

		// An empty or null list skips the service and falls through to return true.
		if (CollUtil.isNotEmpty(successList)) {

			// The constructor's single approveStatus is passed for all rows, instead of a status
			// read from each row.
			return approveService.importExcel(successList, user, matterId, approveStatus);
		}


		return true;
	}

	@Override
	public boolean verifyHandler(ApproveTemplate entity) {

		boolean isSuccess = true;

		// 校验学号
		if (StrUtil.isBlank(entity.getStudentNo())) {
			setErrorMessage(entity, "[学号]不能为空;");
			isSuccess = false;
		}

		// 校验当前批次下学号
		if (StrUtil.isNotBlank(entity.getStudentNo())) {
			if (!studentNoAndIdMap.containsKey(entity.getStudentNo())) {

				setErrorMessage(entity, "当前批次下指定[学号]学生不在离校学生名单;");
				isSuccess = false;
			}

			// 校验在表格中是否存在该学号
			if (studentNoSetByExcel.contains(entity.getStudentNo())) {

				setErrorMessage(entity, "[学号]在表格中已存在;");
				isSuccess = false;
			}

			// The number is added after the duplicate test, so the first occurrence passes and
			// only later repeats are flagged.
			studentNoSetByExcel.add(entity.getStudentNo());
		}
		// 因为根据上面的校验都通过了，就可以根据学号生成学生ID了
		if (isSuccess) {
			// This line is reached only when the number is non-blank, in the batch map and not yet
			// seen, so the lookup finds an ID.
			entity.setStudentId(studentNoAndIdMap.get(entity.getStudentNo()));
		}
		return isSuccess;
	}
}
