/*
 * Checks each imported Excel row listing students who completed one matter in one leave batch,
 * then saves the passing rows with the single handling status chosen for the whole import. The
 * constructor calls afterInit to load the batch's student-number-to-id map. verifyHandler requires
 * a number that is in that map and not repeated in the sheet, and fills in the student id.
 * saveDataBase passes the rows, matter id and status to the approve service.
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
 * 办理模板读取监听器
 */
public class ApproveTemplateReadListener extends ExcelTemplateReadListenerV1<ApproveTemplate> {
    private final IApproveService approveService;
    private final ILeaveStudentService leaveStudentService;

    // 事项id
    private final Long matterId;
    // 离校批次id
    private final Long batchId;
    // 办理状态
    private final String approveStatus;
    // 当前批次下的离校学生名单map
    private Map<String, Long> studentNoAndIdMap = new HashMap<>();
    // 整个Excel表中的学号
    private final Set<String> studentNoSetByExcel = new HashSet<>();



    public ApproveTemplateReadListener(BladeUser user, ILeaveStudentService leaveStudentService,
                                       IApproveService approveService, Long matterId, Long batchId, String approveStatus) {
        super(user);
        this.leaveStudentService = leaveStudentService;
        this.approveService = approveService;
        this.matterId = matterId;
        this.batchId = batchId;
        this.approveStatus = approveStatus;
        // This runs after the fields are set, because it reads batchId and leaveStudentService.
        afterInit();
    }

    @Override
    public String getRedisKeyPrefix() {
        // The prefix is scoped by the current user's id.
        return "leave:approve" + ":" + user.getUserId();
    }

    @Override
    public void afterInit() {
        // 获取离校名单 <学号, 学生id>
        this.studentNoAndIdMap = leaveStudentService.getLeaveStudentIdAndNoByBatchId(batchId);
    }

    @Override
    public void importEnd() {

    }

    @Override
    public boolean saveDataBase(List<ApproveTemplate> successList, BladeUser user) {
        // For a null or empty list nothing is sent to the service, and the method reports success.
        if (CollUtil.isNotEmpty(successList)) {
            return approveService.importExcel(successList, user, matterId, approveStatus);
        }
        return true;
    }

    @Override
    public boolean verifyHandler(ApproveTemplate entity) {
        boolean isSuccess = true;
        // 学号
        if (StrUtil.isBlank(entity.getStudentNo())) {
            setErrorMessage(entity, "[学号]不能为空;");
            isSuccess = false;
        }
        if (StrUtil.isNotBlank(entity.getStudentNo())) {
            // 判断当前学生是否存在于当前批次的离校学生名单By学号
            if (!this.studentNoAndIdMap.containsKey(entity.getStudentNo())) {
                setErrorMessage(entity, "当前批次下指定[学号]学生不在离校学生名单;");
                isSuccess = false;
            }
            // 判断学号在整个excel表中是否重复
            if (studentNoSetByExcel.contains(entity.getStudentNo())) {
                setErrorMessage(entity, "[学号]在表格中已存在;");
                isSuccess = false;
            }
            // The number is recorded even when the row fails, so only the first row with a given
            // number can pass.
            studentNoSetByExcel.add(entity.getStudentNo());
        }
        if (isSuccess) {
            // On success the number is known to be in the map, so the id set here is never null.
            entity.setStudentId(this.studentNoAndIdMap.get(entity.getStudentNo()));
        }
        return isSuccess;
    }

}
