/*
 * Validates rows of a sheet that records approval results for one matter within one batch, then
 * hands the passing rows to IHalfwayApproveService.importApproveStatus. At construction it loads
 * the batch's student numbers with their ids and the approval-status dictionary as a label-to-key
 * map. Each row is checked for required fields, a name matching the student, membership in the
 * batch, repeats within the file, a known status, and an opinion when the status is the not-passed
 * one. Rows that pass have studentId set and their status label swapped for the dictionary key.
 */
package com.drarara.halfway.excel.template;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;

import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.entity.Student;
import com.drarara.basedata.excel.listener.ExcelTemplateReadListenerV1;
import com.drarara.halfway.excel.listener.HalfApproveStatusTemplate;
import com.drarara.halfway.service.IHalfwayApproveService;
import com.drarara.halfway.service.IHalfwayStudentService;
import com.drarara.leave.constant.CommonConstant;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.springblade.core.secure.BladeUser;
import org.springblade.system.cache.DictBizCache;

public class HalfApproveStatusListener extends ExcelTemplateReadListenerV1<HalfApproveStatusTemplate> {

    private final IHalfwayApproveService halfwayApproveService;

    private final IHalfwayStudentService halfwayStudentService;

    /**
     * 办理事项
     */
    private final Long matterId;

    /**
     * 批次id
     */
    private final Long batchId;

    /**
     * Only students of this batch appear here, so a number missing from it means the student is
     * not on the batch's list.
     */
    private Map<String, Long> studentNIMap = new HashMap<>();
    /**
     * Dictionary labels to keys, used both to validate the sheet's status and to convert it.
     */
    private Map<String, String> approveStatusVKMap = new HashMap<>();
    private final Set<String> studentNoSetByExcel = new HashSet<>();

    public HalfApproveStatusListener(BladeUser user, IHalfwayStudentService halfwayStudentService,
                                     IHalfwayApproveService halfwayApproveService,
                                     Long matterId, Long batchId) {
        super(user);
        this.halfwayStudentService = halfwayStudentService;
        this.halfwayApproveService = halfwayApproveService;
        this.matterId = matterId;
        this.batchId = batchId;
        // Called after batchId is assigned because the student lookup is made by batch.
        afterInit();
    }

    public String getRedisKeyPrefix() {
        // Includes the user id, so the prefix differs for each importing user.
        return "halfLeave:approveStatus:" + this.user.getUserId();
    }

    public void afterInit() {
        // 学号-id
        this.studentNIMap = this.halfwayStudentService.getLeaveStudentIdAndNoByBatchId(batchId);
        // 办理状态key value
        this.approveStatusVKMap = DictBizCache.getValueKeyMap(CommonConstant.DICT_CODE_APPROVE_STATUS);
    }

    public void importEnd() {

    }

    public boolean saveDataBase(List<HalfApproveStatusTemplate> successList, BladeUser user) {
        // An empty list reports success without calling the service.
        if (CollUtil.isEmpty(successList)) {
            return true;
        }
        return this.halfwayApproveService.importApproveStatus(successList, user, batchId, matterId);
    }

    @Override
    public boolean verifyHandler(HalfApproveStatusTemplate entity) {
        boolean isSuccess = true;

        Long studentId = null;

        // 1 学号
        if (StrUtil.isBlank(entity.getStudentNo())) {
            setErrorMessage(entity, "[学号]不能为空;");
            isSuccess = false;
        } else {
            // Looked up untrimmed, so the number must match exactly; a miss leaves studentId null
            // and skips the name comparison.
            studentId = this.studentNIMap.get(entity.getStudentNo());
        }

        // 2 姓名
        if (StrUtil.isBlank(entity.getStudentName())) {
            setErrorMessage(entity, "[姓名]不能为空;");
            isSuccess = false;
        } else if (!Objects.isNull(studentId)) {
            Student student = BaseCache.getBaseStudentById(studentId);
            // The name is compared exactly with the cached student record.
            if (!Objects.equals(student.getStudentName(), entity.getStudentName())) {
                isSuccess = false;
                super.setErrorMessage(entity, "[学号]与[姓名]不符;");
            }
        }

        // 3 办理状态
        if (StrUtil.isBlank(entity.getApproveStatus())) {
            super.setErrorMessage(entity, "[办理状态]不能为空;");
        }

        // 校验学号
        if (StrUtil.isNotBlank(entity.getStudentNo())) {
            if (!this.studentNIMap.containsKey(entity.getStudentNo())) {
                setErrorMessage(entity, "当前批次下指定[学号]学生不在离校学生名单;");
                isSuccess = false;
            }

            // The number is recorded even when it is not in the batch, so repeats of a bad number
            // are flagged too.
            if (this.studentNoSetByExcel.contains(entity.getStudentNo())) {
                setErrorMessage(entity, "[学号]在表格中已存在;");
                isSuccess = false;
            }
            studentNoSetByExcel.add(entity.getStudentNo());
        }

        // The raw label from the sheet must be a dictionary value to pass.
        if (!this.approveStatusVKMap.containsKey(entity.getApproveStatus())) {
            super.setErrorMessage(entity, "[办理状态]校验错误;");
            isSuccess = false;
        }

        // 办理意见
        if (CommonConstant.APPROVE_STATUS_NO_PASS.equals(approveStatusVKMap.get(entity.getApproveStatus()))
                && StrUtil.isBlank(entity.getApproveOpinion())) {
            setErrorMessage(entity, "[办理意见]不通过事项请填写办理意见;");
            isSuccess = false;
        }

        if (isSuccess) {
            // fill id
            entity.setStudentId(this.studentNIMap.get(entity.getStudentNo()));
            // From here approveStatus holds the dictionary key, not the label, which is what
            // saveDataBase passes on.
            entity.setApproveStatus(approveStatusVKMap.get(entity.getApproveStatus()));
        }

        return isSuccess;
    }
}
