/*
 * Automatically approves leave matters by asking an external source for each student's result and
 * writing only the records whose status changes. autoApprove walks every batch whose date window
 * contains the current time, and autoApproveByBatch handles a single batch by id; both hand off to
 * autoApproveBatch. That method gets the batch's matters and derives a status for each through
 * queryApproveStatus. The status comes either from the scene custom client or from a common
 * data-model query. It then collects inserts, updates and history rows, which saveBatch writes
 * together at the end.
 */
package com.drarara.leave.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;

import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.entity.Student;
import com.drarara.basedata.feign.ICommonModelClient;
import com.drarara.leave.entity.Approve;
import com.drarara.leave.entity.ApproveHistory;
import com.drarara.leave.entity.Batch;
import com.drarara.leave.feign.SceneCustomClient;
import com.drarara.leave.service.IApproveHistoryService;
import com.drarara.leave.service.IApproveService;
import com.drarara.leave.service.IBatchService;
import com.drarara.leave.service.IHandlerService;
import com.drarara.leave.vo.MatterApproveVO;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.WebUtil;
import org.springblade.system.user.cache.UserCache;
import org.springblade.system.user.entity.User;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Slf4j
@Service
@AllArgsConstructor
public class HandlerServiceImpl implements IHandlerService {

    private final IBatchService batchService;

    private final IApproveService approveService;

    private final ICommonModelClient  commonModelClient;

    private final IApproveHistoryService historyService;

    private final SceneCustomClient sceneCustomClient;

    /**
     * Always returns true. Every in-range batch is handled inside this one transaction, so an
     * exception in any batch rolls back the work of all of them.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public boolean autoApprove() {

        log.info("自动审批 begin");
        Date today  = new Date();

        List<Batch> batchList = batchService.list();
        for (Batch batch : batchList){
            Date begin = batch.getStartDate();
            Date end = batch.getEndDate();
            // Both bounds are exclusive, so a batch is skipped when the current time equals its
            // start or end date, and so is a batch missing either date.
            if (Objects.isNull(begin) || Objects.isNull(end) || !today.after(begin) || !today.before(end)){
                continue;
            }

            autoApproveBatch(batch);
        }

        return Boolean.TRUE;
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public boolean autoApproveByBatch(String batchId) {

        Batch batch = batchService.getById(batchId);
        // An unknown batch id is not an error: the method returns true and writes nothing.
        if (batch == null){
            return Boolean.TRUE;
        }

        autoApproveBatch(batch);

        return Boolean.TRUE;
    }

    public void autoApproveBatch(Batch batch){


        List<MatterApproveVO> approveMatterList = approveService.queryAutoApprove(batch.getId());
        if (CollUtil.isEmpty(approveMatterList)){
            // 无需要自动审批的数据
            return;
        }

        // IP, time and approver are read once, so every record written in this run shares them.
        String currentIp = WebUtil.getIP();
        Date currentDate = new Date();
        User currentUser = UserCache.getUser("000000", "admin");

        List<Approve> saveList = new ArrayList<Approve>(approveMatterList.size());
        List<Approve> updateList = new ArrayList<Approve>(approveMatterList.size());
        List<ApproveHistory> historyList = new ArrayList<ApproveHistory>(approveMatterList.size());
        for (MatterApproveVO approveMatter : approveMatterList){

            String approveStatus = queryApproveStatus(approveMatter.getStudentId(), approveMatter.getAutoResource());

            // Skips matters with no derivable status and those whose status would not change, so
            // only real changes produce approve and history rows.
            if (StrUtil.isBlank(approveStatus)  || Objects.equals(approveStatus, approveMatter.getApproveStatus())){
                continue;
            }

            Approve approve = new Approve();

            approve.setStudentId(approveMatter.getStudentId());
            approve.setMatterId(approveMatter.getMatterId());
            approve.setApproveStatus(approveStatus);
            approve.setApproveType("2");
            approve.setApproverId(currentUser.getId());
            approve.setApproveTime(currentDate);
            approve.setIp(currentIp);

            // A matter without an approveId has no approve row yet, so it is inserted with create
            // fields; otherwise the existing row is updated by that id.
            if (Objects.isNull(approveMatter.getApproveId())){
                approve.setIsDeleted(0);
                approve.setCreateTime(currentDate);
                approve.setCreateUser(currentUser.getId());

                saveList.add(approve);
            } else {
                approve.setId(approveMatter.getApproveId());
                approve.setUpdateTime(currentDate);
                approve.setUpdateUser(currentUser.getId());

                updateList.add(approve);
            }

            // Exactly one history row is built for each approve record queued above, whether it is
            // an insert or an update.
            ApproveHistory history = historyService.approve2History(approve);
            historyList.add(history);
        }

        saveBatch(saveList, updateList, historyList);
    }

    /**
     * Inserts run first, then updates, then history, and an empty insert or update list is
     * skipped.
     */
    @Transactional
    public void saveBatch(List<Approve> saveList, List<Approve> updateList, List<ApproveHistory> historyList){
        if (CollUtil.isNotEmpty(saveList)) {
            approveService.saveBatch(saveList);
        }
        if (CollUtil.isNotEmpty(updateList)){
            approveService.updateBatchById(updateList);
        }

        historyService.saveBatch(historyList);
    }

    private String queryApproveStatus(Long studentId, String code){
        if (StrUtil.isBlank(code)){
            return "";
        }
        String result;
        // Codes with the "custom" prefix go to the scene custom client; all other codes are
        // treated as data-model codes.
        if (code.startsWith("custom")){
            result = queryApproveStatusCustom(studentId, code);
        } else {
            result = queryApproveStatusDataSet(studentId, code);
        }

        // A blank code, a failed call or a blank result all yield "", which the caller reads as no
        // decision. For example, a data-model query returning no rows gives "-99", which maps to
        // "1".
        if (StrUtil.isBlank(result)){
            return "";
        }

        // 结果映射为审批状态："0" -> "3"，"-99" -> "1"，其他 -> "2"
        switch (result) {
            case "0" : return "3";
            case "-99":return "1";
            default:return "2";
        }
    }

    private String queryApproveStatusCustom(Long studentId, String code){

        R<String> res = sceneCustomClient.getResultByStu(code, studentId);
        // A failed call and blank data both return "", so neither can change an approval.
        if (!res.isSuccess()){
            return "";
        }

        if (StrUtil.isNotBlank(res.getData())){
            return res.getData();
        }

        return "";
    }

    private String queryApproveStatusDataSet(Long studentId, String code){

        Student  student  = BaseCache.getBaseStudentById(studentId);

        // The model query is given the student's number from the base cache and the id as text.
        Map<String, String >  paramMap = new HashMap<String, String >();
        paramMap.put("studentNo", student.getStudentNo());
        paramMap.put("studentId", String .valueOf(studentId));
        R<List<Map<String, Object>>> res = commonModelClient.getModelJson(code,
                paramMap);

        if (!res.isSuccess()){
            return "";
        }

        // An empty result set is treated as "-99" rather than as no decision, so it still produces
        // a status.
        if (CollUtil.isEmpty(res.getData())){
            return "-99";
        }

        List<Map<String, Object>> list = res.getData();
        // Only the RESULT value of the first row is used, and any further rows are ignored.
        Map<String, Object> map = list.get(0);
        return  (String )map.get("RESULT");
    }
}
