/*
 * Checks each imported Excel row of handling statuses for one matter in one leave batch, and hands
 * the rows that pass to the approve service. The constructor stores the services and ids, then
 * calls afterInit, which loads the batch's student-number-to-id map and the handling status
 * dictionary. verifyHandler checks each row against both maps and against the numbers already seen
 * in the sheet. saveDataBase receives only passing rows, each with its student id filled in and
 * its status label replaced by the dictionary key.
 */
package com.drarara.leave.excel.listener;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;

import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.entity.Student;
import com.drarara.basedata.excel.listener.ExcelTemplateReadListenerV1;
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

    private final IApproveService approveService;
    private final ILeaveStudentService leaveStudentService;

    // 事项id
    private final Long matterId;
    // 批次id
    private final Long batchId;
    // <学号, 学生id>Map
    private Map<String, Long> studentNIMap = new HashMap<>();
    // <办理状态value, 办理状态>Map
    private Map<String, String> approveStatusVKMap = new HashMap<>();
    // Excel中存在的学号
    private final Set<String> studentNoSetByExcel = new HashSet<>();

    /**
     *
     * @param user: 有关用户
     * @param leaveStudentService: sql
     * @param approveService: sql
     * @param matterId: 事项id
     * @param batchId: 批次id
     */
    public ApproveStatusListener(BladeUser user, ILeaveStudentService leaveStudentService, IApproveService approveService, Long matterId, Long batchId) {
        super(user);
        this.leaveStudentService = leaveStudentService;
        this.approveService = approveService;
        this.matterId = matterId;
        this.batchId = batchId;
        // afterInit runs last because it reads batchId and leaveStudentService, which must already
        // be assigned. Both lookup maps are loaded once here rather than once per row.
        afterInit();
    }

    @Override
    public String getRedisKeyPrefix() {
        // The prefix ends with the current user's id, so imports by different users get different
        // prefixes.
        return "leave:approveStatus" + ":" + user.getUserId();
    }

    @Override
    public void afterInit() {
        // <学号, 学生id>Map
        studentNIMap = leaveStudentService.getLeaveStudentIdAndNoByBatchId(batchId);
        /* <办理状态value, 办理状态>Map */
        approveStatusVKMap = DictBizCache.getValueKeyMap("leave_approve_status");
    }

    @Override
    public void importEnd() {

    }

    @Override
    public boolean saveDataBase(List<ApproveStatusTemplate> successList, BladeUser user) {
        // For a null or empty list it returns true without calling the service, so an import where
        // no row passed still counts as saved.
        if (CollUtil.isEmpty(successList)) {
            return true;
        }
        return approveService.importApproveStatus(successList, user, matterId);
    }

    @Override
    public boolean verifyHandler(ApproveStatusTemplate entity) {
        // 成功标识
        boolean isSuccess = true;
        // 学生id
        Long studentId = null;
        // 学号
        if (StrUtil.isBlank(entity.getStudentNo())) {
            setErrorMessage(entity, "[学号]不能为空;");
            isSuccess = false;
        }
        else {
            // studentId stays null when the number is not in this batch. That case is reported
            // further down by the containsKey check, not here.
            studentId = studentNIMap.get(entity.getStudentNo());
        }
        // 姓名
        if (StrUtil.isBlank(entity.getStudentName())) {
            setErrorMessage(entity, "[姓名]不能为空;");
            isSuccess = false;
        }
        // 学号和姓名不符
        else if (!Objects.isNull(studentId)) { // 学号对应的学生id存在
            // The name is compared only when the number resolved to an id in this batch. A row
            // with an unknown number gets the not-in-list error but no name-mismatch error.
            Student student = BaseCache.getBaseStudentById(studentId);
            if (!Objects.equals(student.getStudentName(), entity.getStudentName())) {
                isSuccess = false;
                super.setErrorMessage(entity, "[学号]与[姓名]不符;");
            }
        }
        // 办理状态
        if (StrUtil.isBlank(entity.getApproveStatus())) {
            // This adds a message without clearing isSuccess. Whether the row fails is decided by
            // the dictionary check below.
            super.setErrorMessage(entity, "[办理状态]不能为空;");
        }
        if (StrUtil.isNotBlank(entity.getStudentNo())) {
            // 判断当前学生是否存在于当前批次的离校名单
            if (!studentNIMap.containsKey(entity.getStudentNo())) {
                setErrorMessage(entity, "当前批次下指定[学号]学生不在离校学生名单;");
                isSuccess = false;
            }
            // 判断学号在excel表中是否重复
            if (studentNoSetByExcel.contains(entity.getStudentNo())) {
                setErrorMessage(entity, "[学号]在表格中已存在;");
                isSuccess = false;
            }
            // The number is recorded even when the row fails. So the first row with a given number
            // is judged on its own, and every later row with that number gets the duplicate error.
            studentNoSetByExcel.add(entity.getStudentNo());
        }
        // 检验当前办理状态是否存在于字典
        if (!approveStatusVKMap.containsKey(entity.getApproveStatus())) {
            super.setErrorMessage(entity, "[办理状态]校验错误;");
            isSuccess = false;
        }
        if (isSuccess) {
            // This is reached only when every check passed, so both lookups hit. The status label
            // is replaced by its dictionary key: a label mapped to "2" leaves "2" in approveStatus
            // for saveDataBase.
            entity.setStudentId(studentNIMap.get(entity.getStudentNo()));
            entity.setApproveStatus(approveStatusVKMap.get(entity.getApproveStatus()));
        }
        return isSuccess;
    }

}
